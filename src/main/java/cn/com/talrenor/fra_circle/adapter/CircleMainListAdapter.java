/*
 * Feeds a RecyclerView of circle posts. Position 0 is a header holding a network-state bar,
 * position 1 is a horizontal strip of followed entries, and the last position is a load-more
 * footer. Every position between them is one post, and the post's stored item type picks its
 * holder. Binding fills each post's CircleItemTypeLayout at once with names, counts and ownership.
 * A worker thread then turns comments and likes into CircleCommentBean rows and parses the post's
 * JSON message, and posts the result back to the UI thread only if the holder still shows that
 * item. The context must be an Activity, since it is cast to one for UI-thread posting and for
 * opening the image pager.
 */
package cn.com.talrenor.fra_circle.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.talrenor.fra_circle.R;
import cn.com.talrenor.fra_circle.activity.dynamic.DynamicListActivity;
import cn.com.talrenor.fra_circle.listener.MyItemClickListener;
import cn.com.talrenor.lib_utils.base.BaseRecyclerAdapter;
import cn.com.talrenor.lib_utils.bean.TestCircleState;
import cn.com.talrenor.lib_utils.bean.circle.CircleCommentBean;
import cn.com.talrenor.lib_utils.bean.httpbean.ESAttentionDataBean;
import cn.com.talrenor.lib_utils.bean.httpbean.ESCircleMainDataList;
import cn.com.talrenor.lib_utils.bean.httpbean.ESCircleMessageContentBean;
import cn.com.talrenor.lib_utils.library.ninegrideimageview.ItemImageClickListener;
import cn.com.talrenor.lib_utils.library.ninegrideimageview.ItemImageLongClickListener;
import cn.com.talrenor.lib_utils.library.ninegrideimageview.NineGridImageView;
import cn.com.talrenor.lib_utils.library.ninegrideimageview.NineGridImageViewAdapter;
import cn.com.talrenor.lib_utils.utils.DensityUtil;
import cn.com.talrenor.lib_utils.utils.L;
import cn.com.talrenor.lib_utils.utils.SystemBroadUtils.NetWorkBroadReceiver;
import cn.com.talrenor.lib_utils.utils.glide.GlideUtls;
import cn.com.talrenor.lib_utils.weight.InfoStateLayout;
import cn.com.talrenor.lib_utils.weight.circleitemtype.CircleItemTypeLayout;
import cn.com.talrenor.lib_utils.weight.circleitemtype.ESCircleImagesLayout;
import cn.com.talrenor.lib_utils.weight.image.PhotosInfoBean;
import cn.com.talrenor.lib_utils.weight.image.imageloop.BaseImagePagerLookActivity;
import cn.com.talrenor.lib_utils.weight.srcoll.HorizontalListView;

import com.google.gson.Gson;
import com.hyphenate.easeui.utils.PreferenceUtils;
import com.laojiang.imagepickers.data.MediaDataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the item layout's callback interfaces so one adapter instance can be handed to every
 * row. Each callback relays to the listener supplied through the matching setter further down.
 */
public class CircleMainListAdapter extends BaseRecyclerAdapter< BaseRecyclerAdapter.BaseRecyclerViewHolder
        ,CircleAdapterBean<ESCircleMainDataList.ResultEntity.ListEntity>> implements
        CircleItemTypeLayout.CommonClickListerner
        ,CircleItemTypeLayout.ItemImagsClickListener
        , InfoStateLayout.TSClickListener
        ,CircleItemTypeLayout.CommentPersonClickListener
        ,CircleItemTypeLayout.LinkItemOnClickListener
        ,CircleItemTypeLayout.VideoItemOnClickListener{

    /**
     * Receiver for like, unlike, comment, avatar, forward and delete taps, set by
     * setItemPingZanListener. The relays call it directly, so it must be set before any of those
     * taps can arrive.
     */
    private CircleItemTypeLayout.CommonClickListerner commonClickListerner;
    /**
     * Used for preferences, dp conversion and resource lookups, and cast to Activity during
     * binding and in gotoImageLook, so callers must pass an Activity.
     */
    private Context context;
    //获取到网络切换的requestcode
    private int netWorkState = 0;
    //头部以下的网络异常提示
    private InfoStateLayout netWorkLayout;
    /**
     * Horizontal list inside the attention row. It is assigned by the ViewHolderAttention
     * constructor and gets a fresh CircleNewAttentionAdapter each time position 1 is bound.
     */
    private HorizontalListView horListView;
    /**
     * Root view of the header row, set together with netWorkLayout. hindInfo and showInfo treat a
     * non-null value as the sign that the network layout is ready.
     */
    private View viewHead;
    private List<TestCircleState> listState = new ArrayList<>();
    //瀑布流图片浏览数据
    private ArrayList<PhotosInfoBean> listdata;
    /**
     * Receives info-bar taps after infoOnClick has already collapsed the bar. It is set by
     * setOnClickInfoListener.
     */
    private InfoClickListener listener;
    private CircleItemTypeLayout.CommentPersonClickListener commentListener;
    private MyItemClickListener mOnItemClickListener;
    /**
     * Called by CircleOnClikListener when the root view of a post row is tapped.
     */
    private ESCircleItemOnClickListener onItemlistener;
    private CircleItemTypeLayout.LinkItemOnClickListener linkItemClickListener;
    private CircleItemTypeLayout.VideoItemOnClickListener videoListener;
    /**
     * Fixed-row view types. They are kept apart from the small numbers (1, 2, 3, 4, 6, 7) that
     * posts report as item types, so getItemViewType can return either kind through one int.
     */
    public static final int TYPE_HEAD = 10011111;
    public static final int TYPE_FOOTER = 101111;
    public static final int TYPE_ATTENTION = 10211111;
    /**
     * Container around the horizontal strip. showAttentionList and hindAttentionList toggle it,
     * and it is assigned alongside horListView.
     */
    private LinearLayout llAttention;
    /**
     * Click handler attached to each post row's root view. It keeps its holder so the callback can
     * pass that holder's typeLayout along with the tapped view.
     */
    private class CircleOnClikListener implements View.OnClickListener {
        private BaseRecyclerViewHolder holder;

        public CircleOnClikListener(BaseRecyclerViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onClick(View view) {
            // The view's tag is the adapter position written at the end of onBindViewHolder. The
            // reported position therefore includes the header and attention rows: data index 0
            // arrives as 2.
            onItemlistener.onItemClick(holder.typeLayout,view,(int)view.getTag());
        }
    }
    /**
     * Hands the list to the base adapter, which exposes it as getDataList(). addItem and
     * addMoreItem later edit the list returned by getDataList().
     */
    public CircleMainListAdapter(List<CircleAdapterBean<ESCircleMainDataList.ResultEntity.ListEntity>> mDataList, Context context) {
        super(mDataList);
        this.context = context;
        L.i("数据大小==",""+mDataList.size());
    }
    /**
     * 创建ViewHolder
     */
    @Override
    public BaseRecyclerViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // All six post types inflate the same circle_weight_item layout; each holder class differs
        // only in the item type it sets on its CircleItemTypeLayout. Only post rows get the root
        // click listener; the header, attention and footer rows do not.
        BaseRecyclerViewHolder holder = null;
        if (viewType == 2) {
            View view = inflater.inflate(R.layout.circle_weight_item, parent, false);
            holder= new ViewHolderImage(view);
            view.setOnClickListener(new CircleOnClikListener(holder));
        } else if (viewType == 4) {
            View view = inflater.inflate(R.layout.circle_weight_item, parent, false);
            holder=  new ViewHolderMusic(view);
            view.setOnClickListener(new CircleOnClikListener(holder));
        }else if (viewType == 1) {
            View view = inflater.inflate(R.layout.circle_weight_item, parent, false);
            holder= new ViewHolderLink(view);
            view.setOnClickListener(new CircleOnClikListener(holder));
        } else if (viewType == 7) {
            View view = inflater.inflate(R.layout.circle_weight_item, parent, false);
            holder= new ViewHolderText(view);
            view.setOnClickListener(new CircleOnClikListener(holder));
        }else if (viewType == 6) {
            View view = inflater.inflate(R.layout.circle_weight_item, parent, false);
            holder= new ViewHolderArtical(view);
            view.setOnClickListener(new CircleOnClikListener(holder));
        } else if (viewType == 3) {
            View view = inflater.inflate(R.layout.circle_weight_item, parent, false);
            holder=  new ViewHolderVideo(view);
            view.setOnClickListener(new CircleOnClikListener(holder));
        }else if (viewType == TYPE_HEAD) {
            View view = inflater.inflate(R.layout.circle_item_head,parent,false);
            holder= new ViewHolderHead(view);
        }else if(viewType == TYPE_ATTENTION){
            View view = inflater.inflate(R.layout.circle_item_attention,parent,false);
            holder=  new ViewHolderAttention(view);
        }else {
            View viewFoot = inflater.inflate(R.layout.test_item_foot,parent,false);
            holder= new ViewHolderFoot(viewFoot);
        }
        return holder;

    }
    /**
     * 绑定数据
     */
    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position, CircleAdapterBean<ESCircleMainDataList.ResultEntity.ListEntity> data) {
        // Every post branch follows the same order. It registers this adapter as listener with the
        // data index position-2, fills the header fields and decides ownership. It then starts the
        // worker thread for comments and message, and finally sets the counts synchronously. For
        // example, adapter position 5 is data index 3.
        if (getItemViewType(position) == 2) {
            final ViewHolderImage viewHolderImage = (ViewHolderImage) holder;
            viewHolderImage.setTag("2,"+(position-2));
            viewHolderImage.typeLayout.setCommonListener(position-2,this);
            viewHolderImage.typeLayout.setTranspondItemType(data.getDetailDataBean().getRelay());
            viewHolderImage.typeLayout.setUserFace(""+data.getDetailDataBean().getUserface());
            viewHolderImage.typeLayout.setTvName(data.getDetailDataBean().getName());
            // Ownership check: the post's zoneId is compared with the integer stored under
            // person_userId, which defaults to "0". If the stored value does not parse, the
            // exception is printed and isMine stays false, so the row is treated as another user's
            // post.
            boolean isMine = false;
            try {
                if(data.getDetailDataBean().getZoneId() == Integer.parseInt(PreferenceUtils.getPrefString(context,"person_userId","0"))){
                    isMine = true;
                }else {
                    isMine = false;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // setTranspondOrDelete receives true for posts by other users and false for the
            // current user's own posts.
            viewHolderImage.typeLayout.setTranspondOrDelete(!isMine);
            // The lists are captured in finals so the worker thread can read them. commentBeanList
            // is filled off the UI thread and is handed to the layout only inside the UI runnable,
            // after the filling is done.
            final List<ESCircleMainDataList.ResultEntity.ListEntity.DynamicCommentListEntity> dynamicCommentList
                    = data.getDetailDataBean().getDynamicCommentList();
            final List<ESCircleMainDataList.ResultEntity.ListEntity.ZoneDynamicPraiseListEntity> zoneDynamicPraiseList
                    = data.getDetailDataBean().getZoneDynamicPraiseList();
            final List<CircleCommentBean> commentBeanList = new ArrayList<>();
            // Records which data object this holder now shows. The UI runnable compares by
            // identity, so a holder recycled for another post discards the late result instead of
            // showing the wrong comments.
            viewHolderImage.boundData = data;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Comments go in first and likes after them, so the layout gets one combined
                    // list in that order. A state other than 1 adds the second person's name and
                    // id, and the bean type is state minus 1: state 1 gives type 0, state 2 gives
                    // type 1.
                    for (ESCircleMainDataList.ResultEntity.ListEntity.DynamicCommentListEntity bean:dynamicCommentList) {
                        CircleCommentBean commentBean = new CircleCommentBean();
                        commentBean.setCommentContent(bean.getContent());
                        commentBean.setCommentMan(bean.getName());
                        commentBean.setCommentManId(""+bean.getUserId());
                        commentBean.setPingLunId(""+bean.getId());
                        if(bean.getState() !=1){
                            commentBean.setCommentTwoMan(""+bean.getCommentName().toString());
                            commentBean.setCommentTwoManId(""+bean.getCommentId());
                        }

                        commentBean.setTime(bean.getCreatedTime());
                        commentBean.setType(bean.getState()-1);
                        commentBeanList.add(commentBean);
                    }
                    // Each like becomes a CircleCommentBean built from just the liker's name and
                    // user id, appended after all comments.
                    for (ESCircleMainDataList.ResultEntity.ListEntity.ZoneDynamicPraiseListEntity bean:zoneDynamicPraiseList) {
                        CircleCommentBean beanZan = new CircleCommentBean(bean.getName(),bean.getUserId()+"");
                        commentBeanList.add(beanZan);
                    }
                    // The post body is stored as a JSON string. Gson parses it here on the worker
                    // thread into ESCircleMessageContentBean, so the UI thread only receives the
                    // parsed object.
                    String messageStr = data.getDetailDataBean().getMessage();
                    Gson gson = new Gson();
                    final ESCircleMessageContentBean message = gson.fromJson(messageStr,ESCircleMessageContentBean.class);
                    ((Activity)context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Stale check: if the holder was bound to a different data object
                            // after this thread started, nothing is applied.
                            if (viewHolderImage.boundData != data) {
                                return;
                            }
                            // bind fills the nine-grid from the message's file paths before the
                            // comment list and text fields are set.
                            viewHolderImage.bind(message);
                            viewHolderImage.typeLayout.setCommentListData(commentBeanList, position-2, CircleMainListAdapter.this);
                            viewHolderImage.typeLayout.setContentMessage(message,false);
                            viewHolderImage.typeLayout.setTvContent(""+message.getText());
                        }
                    });

                }
            }).start();
            // These fields come straight from the data bean and are set at once, so they appear
            // before the worker thread finishes. A praise flag of 1 shows the liked state; any
            // other value shows not liked.
            viewHolderImage.typeLayout.setItemtypeImageListener(this);
            viewHolderImage.typeLayout.setTvZanNum(""+data.getDetailDataBean().getPraiseCount());
            viewHolderImage.typeLayout.setTvCommentNum(""+data.getDetailDataBean().getCommentCount());
            viewHolderImage.typeLayout.setLikeState(data.getDetailDataBean().getDynamicPraise() == 1);
            viewHolderImage.typeLayout.setTvTime(data.getDetailDataBean().getCreatedTime());

        } else if (getItemViewType(position) == 4) {
            final ViewHolderMusic viewHolderMusic = (ViewHolderMusic) holder;
            viewHolderMusic.typeLayout.setCommonListener(position-2,this);
            viewHolderMusic.typeLayout.setTranspondItemType(data.getDetailDataBean().getRelay());
            viewHolderMusic.typeLayout.setUserFace(""+data.getDetailDataBean().getUserface());
            viewHolderMusic.typeLayout.setTvName(data.getDetailDataBean().getName());
            boolean isMine = false;
            try {
                if(data.getDetailDataBean().getZoneId() == Integer.parseInt(PreferenceUtils.getPrefString(context,"person_userId","0"))){
                    isMine = true;
                }else {
                    isMine = false;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            viewHolderMusic.typeLayout.setTranspondOrDelete(!isMine);
            final List<ESCircleMainDataList.ResultEntity.ListEntity.DynamicCommentListEntity> dynamicCommentList
                    = data.getDetailDataBean().getDynamicCommentList();
            final List<ESCircleMainDataList.ResultEntity.ListEntity.ZoneDynamicPraiseListEntity> zoneDynamicPraiseList
                    = data.getDetailDataBean().getZoneDynamicPraiseList();
            final List<CircleCommentBean> commentBeanList = new ArrayList<>();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (ESCircleMainDataList.ResultEntity.ListEntity.DynamicCommentListEntity bean:dynamicCommentList) {
                        CircleCommentBean commentBean = new CircleCommentBean();
                        commentBean.setCommentContent(bean.getContent());
                        commentBean.setCommentMan(bean.getName());
                        commentBean.setCommentManId(""+bean.getUserId());
                        commentBean.setPingLunId(""+bean.getId());
                        if(bean.getState() !=1){
                            commentBean.setCommentTwoMan(""+bean.getCommentName().toString());
                            commentBean.setCommentTwoManId(""+bean.getCommentId());
                        }

                        commentBean.setTime(bean.getCreatedTime());
                        commentBean.setType(bean.getState()-1);
                        commentBeanList.add(commentBean);
                    }
                    for (ESCircleMainDataList.ResultEntity.ListEntity.ZoneDynamicPraiseListEntity bean:zoneDynamicPraiseList) {
                        CircleCommentBean beanZan = new CircleCommentBean(bean.getName(),bean.getUserId()+"");
                        commentBeanList.add(beanZan);
                    }
                    String messageStr = data.getDetailDataBean().getMessage();
                    Gson gson = new Gson();
                    final ESCircleMessageContentBean message = gson.fromJson(messageStr,ESCircleMessageContentBean.class);

                    ((Activity)context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The tag compared here is written at the end of onBindViewHolder.
                            // This runnable is posted from the worker thread, so it runs on the UI
                            // thread after that write. If the holder has since been bound at
                            // another position, the tag differs and the update is dropped.
                            if (!Integer.valueOf(position).equals(viewHolderMusic.itemView.getTag())) {
                                return;
                            }
                            viewHolderMusic.typeLayout.setCommentListData(commentBeanList, position-2, CircleMainListAdapter.this);
                            viewHolderMusic.typeLayout.setContentMessage(message,false);
                            viewHolderMusic.typeLayout.setTvContent(""+message.getText());
                        }
                    });

                }
            }).start();
            viewHolderMusic.typeLayout.setTvZanNum(""+data.getDetailDataBean().getPraiseCount());
            viewHolderMusic.typeLayout.setTvCommentNum(""+data.getDetailDataBean().getCommentCount());
            viewHolderMusic.typeLayout.setLikeState(data.getDetailDataBean().getDynamicPraise() == 1);
            viewHolderMusic.typeLayout.setTvTime(data.getDetailDataBean().getCreatedTime());
        } else if (getItemViewType(position) == 1) {
            final ViewHolderLink viewHolderLink = (ViewHolderLink) holder;
            viewHolderLink.typeLayout.setCommonListener(position-2,this);
            viewHolderLink.typeLayout.setTranspondItemType(data.getDetailDataBean().getRelay());
            viewHolderLink.typeLayout.setUserFace(""+data.getDetailDataBean().getUserface());
            viewHolderLink.typeLayout.setTvName(data.getDetailDataBean().getName());
            boolean isMine = false;
            try {
                if(data.getDetailDataBean().getZoneId() == Integer.parseInt(PreferenceUtils.getPrefString(context,"person_userId","0"))){
                    isMine = true;
                }else {
                    isMine = false;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            viewHolderLink.typeLayout.setTranspondOrDelete(!isMine);
            final List<ESCircleMainDataList.ResultEntity.ListEntity.DynamicCommentListEntity> dynamicCommentList
                    = data.getDetailDataBean().getDynamicCommentList();
            final List<ESCircleMainDataList.ResultEntity.ListEntity.ZoneDynamicPraiseListEntity> zoneDynamicPraiseList
                    = data.getDetailDataBean().getZoneDynamicPraiseList();
            final List<CircleCommentBean> commentBeanList = new ArrayList<>();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (ESCircleMainDataList.ResultEntity.ListEntity.DynamicCommentListEntity bean:dynamicCommentList) {
                        CircleCommentBean commentBean = new CircleCommentBean();
                        commentBean.setCommentContent(bean.getContent());
                        commentBean.setCommentMan(bean.getName());
                        commentBean.setCommentManId(""+bean.getUserId());
                        commentBean.setPingLunId(""+bean.getId());
                        if(bean.getState() !=1){
                            commentBean.setCommentTwoMan(""+bean.getCommentName().toString());
                            commentBean.setCommentTwoManId(""+bean.getCommentId());
                        }

                        commentBean.setTime(bean.getCreatedTime());
                        commentBean.setType(bean.getState()-1);
                        commentBeanList.add(commentBean);
                    }
                    for (ESCircleMainDataList.ResultEntity.ListEntity.ZoneDynamicPraiseListEntity bean:zoneDynamicPraiseList) {
                        CircleCommentBean beanZan = new CircleCommentBean(bean.getName(),bean.getUserId()+"");
                        commentBeanList.add(beanZan);
                    }
                    String messageStr = data.getDetailDataBean().getMessage();
                    Gson gson = new Gson();
                    final ESCircleMessageContentBean message = gson.fromJson(messageStr,ESCircleMessageContentBean.class);
                    ((Activity)context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Same position-tag stale check as the music branch: results for a
                            // holder that has moved to another position are dropped.
                            if (!Integer.valueOf(position).equals(viewHolderLink.itemView.getTag())) {
                                return;
                            }
                            viewHolderLink.typeLayout.setCommentListData(commentBeanList, position-2, CircleMainListAdapter.this);
                            viewHolderLink.typeLayout.setContentMessage(message,false);
                            viewHolderLink.typeLayout.setTvContent(""+message.getText());
                        }
                    });

                }
            }).start();
            viewHolderLink.typeLayout.setTvZanNum(""+data.getDetailDataBean().getPraiseCount());
            viewHolderLink.typeLayout.setTvCommentNum(""+data.getDetailDataBean().getCommentCount());
            viewHolderLink.typeLayout.setLikeState(data.getDetailDataBean().getDynamicPraise() == 1);
            viewHolderLink.typeLayout.setTvTime(data.getDetailDataBean().getCreatedTime());
            // Registers this adapter for link taps. linkClick forwards them only when a link
            // listener has been set.
            viewHolderLink.typeLayout.setLinkOnClick(this);
        } else if (getItemViewType(position) == 7) {
            final ViewHolderText viewHolderText = (ViewHolderText) holder;
            viewHolderText.typeLayout.setCommonListener(position-2,this);
            viewHolderText.typeLayout.setTranspondItemType(data.getDetailDataBean().getRelay());
            viewHolderText.typeLayout.setUserFace(""+data.getDetailDataBean().getUserface());
            viewHolderText.typeLayout.setTvName(data.getDetailDataBean().getName());
            boolean isMine = false;
            try {
                if(data.getDetailDataBean().getZoneId() == Integer.parseInt(PreferenceUtils.getPrefString(context,"person_userId","0"))){
                    isMine = true;
                }else {
                    isMine = false;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            viewHolderText.typeLayout.setTranspondOrDelete(!isMine);
            final List<ESCircleMainDataList.ResultEntity.ListEntity.DynamicCommentListEntity> dynamicCommentList
                    = data.getDetailDataBean().getDynamicCommentList();
            final List<ESCircleMainDataList.ResultEntity.ListEntity.ZoneDynamicPraiseListEntity> zoneDynamicPraiseList
                    = data.getDetailDataBean().getZoneDynamicPraiseList();
            final List<CircleCommentBean> commentBeanList = new ArrayList<>();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (ESCircleMainDataList.ResultEntity.ListEntity.DynamicCommentListEntity bean:dynamicCommentList) {
                        CircleCommentBean commentBean = new CircleCommentBean();
                        commentBean.setCommentContent(bean.getContent());
                        commentBean.setCommentMan(bean.getName());
                        commentBean.setCommentManId(""+bean.getUserId());
                        commentBean.setPingLunId(""+bean.getId());
                        if(bean.getState() !=1){
                            commentBean.setCommentTwoMan(""+bean.getCommentName().toString());
                            commentBean.setCommentTwoManId(""+bean.getCommentId());
                        }

                        commentBean.setTime(bean.getCreatedTime());
                        commentBean.setType(bean.getState()-1);
                        commentBeanList.add(commentBean);
                    }
                    for (ESCircleMainDataList.ResultEntity.ListEntity.ZoneDynamicPraiseListEntity bean:zoneDynamicPraiseList) {
                        CircleCommentBean beanZan = new CircleCommentBean(bean.getName(),bean.getUserId()+"");
                        commentBeanList.add(beanZan);
                    }
                    String messageStr = data.getDetailDataBean().getMessage();
                    Gson gson = new Gson();
                    final ESCircleMessageContentBean message = gson.fromJson(messageStr,ESCircleMessageContentBean.class);
                    ((Activity)context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!Integer.valueOf(position).equals(viewHolderText.itemView.getTag())) {
                                return;
                            }
                            viewHolderText.typeLayout.setCommentListData(commentBeanList, position-2, CircleMainListAdapter.this);
                            viewHolderText.typeLayout.setContentMessage(message,false);
                            viewHolderText.typeLayout.setTvContent(""+message.getText());
                        }
                    });

                }
            }).start();
            viewHolderText.typeLayout.setTvZanNum(""+data.getDetailDataBean().getPraiseCount());
            viewHolderText.typeLayout.setTvCommentNum(""+data.getDetailDataBean().getCommentCount());
            viewHolderText.typeLayout.setLikeState(data.getDetailDataBean().getDynamicPraise() == 1);
            viewHolderText.typeLayout.setTvTime(data.getDetailDataBean().getCreatedTime());
        } else if (getItemViewType(position) == 6) {
            final ViewHolderArtical viewHolderArtical = (ViewHolderArtical) holder;
            viewHolderArtical.typeLayout.setCommonListener(position-2,this);
            viewHolderArtical.typeLayout.setTranspondItemType(data.getDetailDataBean().getRelay());
            viewHolderArtical.typeLayout.setUserFace(""+data.getDetailDataBean().getUserface());
            viewHolderArtical.typeLayout.setTvName(data.getDetailDataBean().getName());
            boolean isMine = false;
            try {
                if(data.getDetailDataBean().getZoneId() == Integer.parseInt(PreferenceUtils.getPrefString(context,"person_userId","0"))){
                    isMine = true;
                }else {
                    isMine = false;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            viewHolderArtical.typeLayout.setTranspondOrDelete(!isMine);
            final List<ESCircleMainDataList.ResultEntity.ListEntity.DynamicCommentListEntity> dynamicCommentList
                    = data.getDetailDataBean().getDynamicCommentList();
            final List<ESCircleMainDataList.ResultEntity.ListEntity.ZoneDynamicPraiseListEntity> zoneDynamicPraiseList
                    = data.getDetailDataBean().getZoneDynamicPraiseList();
            final List<CircleCommentBean> commentBeanList = new ArrayList<>();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (ESCircleMainDataList.ResultEntity.ListEntity.DynamicCommentListEntity bean:dynamicCommentList) {
                        CircleCommentBean commentBean = new CircleCommentBean();
                        commentBean.setCommentContent(bean.getContent());
                        commentBean.setCommentMan(bean.getName());
                        commentBean.setCommentManId(""+bean.getUserId());
                        commentBean.setPingLunId(""+bean.getId());
                        if(bean.getState() !=1){
                            commentBean.setCommentTwoMan(""+bean.getCommentName().toString());
                            commentBean.setCommentTwoManId(""+bean.getCommentId());
                        }

                        commentBean.setTime(bean.getCreatedTime());
                        commentBean.setType(bean.getState()-1);
                        commentBeanList.add(commentBean);
                    }
                    for (ESCircleMainDataList.ResultEntity.ListEntity.ZoneDynamicPraiseListEntity bean:zoneDynamicPraiseList) {
                        CircleCommentBean beanZan = new CircleCommentBean(bean.getName(),bean.getUserId()+"");
                        commentBeanList.add(beanZan);
                    }
                    String messageStr = data.getDetailDataBean().getMessage();
                    Gson gson = new Gson();
                    final ESCircleMessageContentBean message = gson.fromJson(messageStr,ESCircleMessageContentBean.class);

                    ((Activity)context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!Integer.valueOf(position).equals(viewHolderArtical.itemView.getTag())) {
                                return;
                            }
                            viewHolderArtical.typeLayout.setCommentListData(commentBeanList, position-2, CircleMainListAdapter.this);
                            viewHolderArtical.typeLayout.setContentMessage(message,false);
                            viewHolderArtical.typeLayout.setTvContent(""+message.getText());
                        }
                    });

                }
            }).start();
            viewHolderArtical.typeLayout.setTvZanNum(""+data.getDetailDataBean().getPraiseCount());
            viewHolderArtical.typeLayout.setTvCommentNum(""+data.getDetailDataBean().getCommentCount());
            viewHolderArtical.typeLayout.setLikeState(data.getDetailDataBean().getDynamicPraise() == 1);
            viewHolderArtical.typeLayout.setTvTime(data.getDetailDataBean().getCreatedTime());
        } else if (getItemViewType(position) == 3) {
            final ViewHolderVideo viewHolderVideo = (ViewHolderVideo) holder;
            viewHolderVideo.typeLayout.setCommonListener(position-2,this);
            viewHolderVideo.typeLayout.setTranspondItemType(data.getDetailDataBean().getRelay());
            viewHolderVideo.typeLayout.setUserFace(""+data.getDetailDataBean().getUserface());
            viewHolderVideo.typeLayout.setTvName(data.getDetailDataBean().getName());
            boolean isMine = false;
            try {
                if(data.getDetailDataBean().getZoneId() == Integer.parseInt(PreferenceUtils.getPrefString(context,"person_userId","0"))){
                    isMine = true;
                }else {
                    isMine = false;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            viewHolderVideo.typeLayout.setTranspondOrDelete(!isMine);
            final List<ESCircleMainDataList.ResultEntity.ListEntity.DynamicCommentListEntity> dynamicCommentList
                    = data.getDetailDataBean().getDynamicCommentList();
            final List<ESCircleMainDataList.ResultEntity.ListEntity.ZoneDynamicPraiseListEntity> zoneDynamicPraiseList
                    = data.getDetailDataBean().getZoneDynamicPraiseList();
            final List<CircleCommentBean> commentBeanList = new ArrayList<>();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (ESCircleMainDataList.ResultEntity.ListEntity.DynamicCommentListEntity bean:dynamicCommentList) {
                        CircleCommentBean commentBean = new CircleCommentBean();
                        commentBean.setCommentContent(bean.getContent());
                        commentBean.setCommentMan(bean.getName());
                        commentBean.setCommentManId(""+bean.getUserId());
                        commentBean.setPingLunId(""+bean.getId());
                        if(bean.getState() !=1){
                            commentBean.setCommentTwoMan(""+bean.getCommentName().toString());
                            commentBean.setCommentTwoManId(""+bean.getCommentId());
                        }

                        commentBean.setTime(bean.getCreatedTime());
                        commentBean.setType(bean.getState()-1);
                        commentBeanList.add(commentBean);
                    }
                    for (ESCircleMainDataList.ResultEntity.ListEntity.ZoneDynamicPraiseListEntity bean:zoneDynamicPraiseList) {
                        CircleCommentBean beanZan = new CircleCommentBean(bean.getName(),bean.getUserId()+"");
                        commentBeanList.add(beanZan);
                    }
                    String messageStr = data.getDetailDataBean().getMessage();
                    Gson gson = new Gson();
                    final ESCircleMessageContentBean message = gson.fromJson(messageStr,ESCircleMessageContentBean.class);

                    ((Activity)context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!Integer.valueOf(position).equals(viewHolderVideo.itemView.getTag())) {
                                return;
                            }
                            viewHolderVideo.typeLayout.setCommentListData(commentBeanList, position-2, CircleMainListAdapter.this);
                            viewHolderVideo.typeLayout.setContentMessage(message,false);
                            viewHolderVideo.typeLayout.setTvContent(""+message.getText());
                        }
                    });

                }
            }).start();
            viewHolderVideo.typeLayout.setTvZanNum(""+data.getDetailDataBean().getPraiseCount());
            viewHolderVideo.typeLayout.setTvCommentNum(""+data.getDetailDataBean().getCommentCount());
            viewHolderVideo.typeLayout.setLikeState(data.getDetailDataBean().getDynamicPraise() == 1);
            viewHolderVideo.typeLayout.setTvTime(data.getDetailDataBean().getCreatedTime());
            viewHolderVideo.typeLayout.setVideoOnClickListener(this);
        } else if (getItemViewType(position)==TYPE_HEAD){
            ViewHolderHead head = (ViewHolderHead) holder;
        }else if(getItemViewType(position)==TYPE_ATTENTION){
            ViewHolderAttention attention = (ViewHolderAttention) holder;
            // A new CircleNewAttentionAdapter is built over attionList on every bind of this row.
            // That rebind is how the notifyDataSetChanged in addAttionList reaches the strip.
            mAdapterNew = new CircleNewAttentionAdapter(context,attionList);
            horListView.setAdapter(mAdapterNew);
            horListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    DynamicListActivity.start(context,attionList.get(position).getCompanyId(),attionList.get(position).getId());
                }
            });
        } else {
            // load_more_status belongs to the base adapter; noMoreData passes 2 to its
            // changeMoreStatus. Case 2 also collapses the footer through hindView, and a value
            // outside 0 to 2 leaves the footer unchanged.
            final ViewHolderFoot viewHolderFoot = (ViewHolderFoot) holder;
            //加载状态：0上拉加载，1正在加载更多，2没有更多数据
            switch (load_more_status) {
                case 0:
                    viewHolderFoot.showView();
                    viewHolderFoot.tvText.setText("上拉加载更多...");
                    break;
                case 1:
                    viewHolderFoot.showView();
                    viewHolderFoot.tvText.setText("正在加载更多数据...");
                    break;
                case 2:
                    viewHolderFoot.hindView();
                    viewHolderFoot.tvText.setText("没有更多数据...");
                    break;
            }
        }
        // Written after every branch, header and footer included. CircleOnClikListener and the
        // stale checks of the music, link, text, article and video branches read this value.
        holder.itemView.setTag(position);



    }

    @Override
    public void likeOnClick(CircleItemTypeLayout circleItem, int position) {
        // Forwards unchanged. The position is the data index the layout was given in
        // setCommonListener, not the adapter position.
        commonClickListerner.likeOnClick(circleItem, position);


    }

    @Override
    public void unLikeOnClick(CircleItemTypeLayout circleItem, int posittion) {
        commonClickListerner.unLikeOnClick(circleItem, posittion);
    }

    @Override
    public void commentOnClick(CircleItemTypeLayout circleItem, int posittion) {
        commonClickListerner.commentOnClick(circleItem, posittion);
    }

    @Override
    public void leftHeadOnClick(CircleItemTypeLayout itemTypeLayout, int position) {
        commonClickListerner.leftHeadOnClick(itemTypeLayout, position);
    }

    @Override
    public void transpondOnClick(int position) {
        commonClickListerner.transpondOnClick(position);
    }

    /**
     * The int named type is forwarded as received.
     */
    @Override
    public void deleteOnClick(int type) {
        commonClickListerner.deleteOnClick(type);
    }

    /**
     * Only logs the tap. Opening the image viewer goes through the nine-grid adapter's
     * onItemImageClick and gotoImageLook instead.
     */
    @Override
    public void imageOnclick(View iv, int position, String filePath,ArrayList<MediaDataBean> list) {
        L.i("图片点击===",position+"---"+filePath);
    }

    /**
     * Wraps each path in a PhotosInfoBean with an empty album name and its list index, then opens
     * the pager at the tapped index. For three paths and position 1, the beans get positions 0, 1
     * and 2 and the pager starts on the second image.
     */
    public void gotoImageLook(int position, List<String> listImage){
        if(listdata != null){
            listdata.clear();
        }else{
            listdata = new ArrayList<>();
        }
        int i =0;
        for (String bean:listImage) {
            PhotosInfoBean beana = new PhotosInfoBean(bean);
            beana.setAlbumName("");
            beana.setPosition(i);
            listdata.add(beana);
            i++;
        }

        BaseImagePagerLookActivity.start((Activity) context,listdata,position);
    }

    @Override
    public void infoOnClick(View view, int whichInfo) {
        // The bar is collapsed before forwarding, so the listener sees it already hidden. The
        // listener must be set through setOnClickInfoListener.
        hindInfo();
        listener.infOnClick(view,whichInfo);
    }

    /**
     * 获取到网络布局
     */
    public InfoStateLayout getNetWorkLayout() {
        return netWorkLayout;
    }

    @Override
    public void personOnClick(int position,String userId, String plid, String name, int isCommentToComment) {
        // Logs the tapped person, then forwards to commentListener, which is set through
        // setCommentPersonInfoListener.
        L.i("点击名字=======",userId+"---"+plid+"==="+name+"---"+isCommentToComment);
        commentListener.personOnClick(position,userId, plid, name, isCommentToComment);
    }

    @Override
    public void linkClick(String url) {
        // Without a link listener the tap is ignored.
        if(linkItemClickListener != null){
            linkItemClickListener.linkClick(url);
        }
    }

    @Override
    public void videoClick(String videoUrl) {
        // Forwards the video url to the listener set through setVideoOnClickListener.
        videoListener.videoClick(videoUrl);
    }

    public RecyclerView getRecyclerHor() {
        return recyclerHor;
    }

    private RecyclerView recyclerHor;

    private GalleryAttentionAdapter mAdapter;
    private CircleNewAttentionAdapter mAdapterNew;
    /**
     * Holder for image posts. It owns a nine-grid adapter that loads each path with Glide and
     * opens the image pager when a cell is tapped.
     */
    public class ViewHolderImage extends BaseRecyclerViewHolder{

        private final NineGridImageView mNglContent;
        /**
         * Identity marker compared by the image branch's UI runnable. It is replaced on each bind,
         * before the worker thread starts.
         */
        private Object boundData;

        /**
         * Adapter for this holder's grid cells. onDisplayImage loads through GlideUtls, a tap
         * calls the outer gotoImageLook with the tapped index and the full path list, and a long
         * press returns true to mark it handled.
         */
        private NineGridImageViewAdapter<String> mAdapter = new NineGridImageViewAdapter<String>() {
            @Override
            protected void onDisplayImage(Context context, ImageView imageView, String s) {
                GlideUtls.glideCommon(context,s,imageView);
            }

            @Override
            protected ImageView generateImageView(Context context) {
                return super.generateImageView(context);
            }

            @Override
            protected void onItemImageClick(Context context, ImageView imageView, int index, List<String> list) {
                gotoImageLook(index,list);
            }

            @Override
            protected boolean onItemImageLongClick(Context context, ImageView imageView, int index, List<String> list) {
                return true;
            }
        };

        /**
         * item构造
         */
        public ViewHolderImage(View itemView) {
            // Finds the CircleItemTypeLayout, fixes it to type 2 and takes the grid from its image
            // section. It also registers item listeners that log the tapped path.
            super(itemView);
            L.i("==初始化布局执行了几次");
            typeLayout = (CircleItemTypeLayout) findView(R.id.es_circle_type);
            typeLayout.setItemType(2);
            ESCircleImagesLayout esImagesLayout = typeLayout.getEsImagesLayout();
            mNglContent = esImagesLayout.getGrideView();
            mNglContent.setAdapter(mAdapter);
            mNglContent.setItemImageClickListener(new ItemImageClickListener<String>() {
                @Override
                public void onItemImageClick(Context context, ImageView imageView, int index, List<String> list) {
                    Log.d("onItemImageClick", list.get(index));
                }
            });
            mNglContent.setItemImageLongClickListener(new ItemImageLongClickListener<String>() {
                @Override
                public boolean onItemImageLongClick(Context context, ImageView imageView, int index, List<String> list) {
                    Log.d("onItemImageLongClick", list.get(index));
                    return true;
                }
            });
        }

        public void bind(ESCircleMessageContentBean bean) {
            // Splits the file path on commas, so "a.jpg,b.jpg" gives two grid cells in that order.
            String[] paths = (""+bean.getFilePath()).split(",");
            List<String> list = new ArrayList<>();
            for (int i = 0; i < paths.length; i++) {
                list.add(paths[i]);
                MediaDataBean beans = new MediaDataBean();
                beans.setType(0);
                beans.setMediaPath(paths[i]);
                beans.setPosition(i);
            }
            // The list is passed to the grid, and the measured heights below are logged for layout
            // checks.
            mNglContent.setImagesData(list,0);
            Log.d("jaeger", "九宫格高度: " + mNglContent.getMeasuredHeight());
            Log.d("jaeger", "item 高度: " + itemView.getMeasuredHeight());
        }
    }
    /**
     * The music (4), link (1), text (7), article (6) and video (3) holders differ only in the item
     * type they set on the shared layout; they keep no extra state.
     */
    public class ViewHolderMusic extends BaseRecyclerViewHolder{

        /**
         * item构造
         */
        public ViewHolderMusic(View itemView) {
            super(itemView);
            typeLayout = (CircleItemTypeLayout) findView(R.id.es_circle_type);
            typeLayout.setItemType(4);

        }
    }
    /**
     * Link holder: type 1, with tap routing added during binding.
     */
    public class ViewHolderLink extends BaseRecyclerViewHolder{

        /**
         * item构造
         */
        public ViewHolderLink(View itemView) {
            super(itemView);
            typeLayout = (CircleItemTypeLayout) findView(R.id.es_circle_type);
            typeLayout.setItemType(1);

        }
    }
    public class ViewHolderText extends BaseRecyclerViewHolder{

        /**
         * item构造
         */
        public ViewHolderText(View itemView) {
            super(itemView);
            typeLayout = (CircleItemTypeLayout) findView(R.id.es_circle_type);
            typeLayout.setItemType(7);

        }
    }
    public class ViewHolderArtical extends BaseRecyclerViewHolder{

        /**
         * item构造
         */
        public ViewHolderArtical(View itemView) {
            super(itemView);
            typeLayout = (CircleItemTypeLayout) findView(R.id.es_circle_type);
            typeLayout.setItemType(6);

        }
    }
    /**
     * Video holder: type 3, with tap routing added during binding.
     */
    public class ViewHolderVideo extends BaseRecyclerViewHolder{

        /**
         * item构造
         */
        public ViewHolderVideo(View itemView) {
            super(itemView);
            typeLayout = (CircleItemTypeLayout) findView(R.id.es_circle_type);
            typeLayout.setItemType(3);

        }
    }
    /**
     * Footer holder. Visibility and height are switched together so that a collapsed footer takes
     * almost no space in the list.
     */
    public class ViewHolderFoot extends BaseRecyclerViewHolder{
        private View view;

        private final TextView tvText;

        /**
         * item构造
         */
        public ViewHolderFoot(View itemView) {
            super(itemView);
            view = itemView;
            tvText = (TextView) findView(R.id.tv_text);

        }
        /**
         * Sets the footer to GONE and replaces its layout params with a 0.5dp height.
         */
        public void hindView(){
            view.setVisibility(View.GONE);
            ViewGroup.LayoutParams vl = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            vl.height = DensityUtil.dip2px(context,0.5f);
            view.setLayoutParams(vl);
        }
        /**
         * Makes the footer visible and sets its height from the app_foot_height integer resource,
         * read as dp.
         */
        public void showView(){
            view.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams vl = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            vl.height = DensityUtil.dip2px(context,context.getResources().
                    getInteger(R.integer.app_foot_height));
            view.setLayoutParams(vl);
        }
    }
    /**
     * Callback for taps on the header's info bar. whichInfo is passed through from InfoStateLayout
     * unchanged.
     */
    public static interface InfoClickListener {
        public void infOnClick(View view, int whichInfo);
    }

    @Override
    public int getItemCount() {
        // Three extra rows wrap the posts: header, attention strip and footer. Five posts give a
        // count of 8, and an empty list gives 3.
        return getDataList().size()+3;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is checked first, then positions 0 and 1, and every other position maps to
        // data index position-2. With five posts: 0 is the header, 1 the attention strip, 2 to 6
        // the posts at indices 0 to 4, and 7 the footer. With no posts, position 2 is already the
        // footer.
        return (position + 1) == getItemCount()? TYPE_FOOTER :
                (position == 0) ? TYPE_HEAD :
                        (position == 1) ? TYPE_ATTENTION :getDataList().get(position-2).getItemType();
    }
    /**
     * 添加数据
     */
    public void addItem(List<CircleAdapterBean<ESCircleMainDataList.ResultEntity.ListEntity>> newDatas) {
        // Prepends new items. The incoming list is extended with the current items, the current
        // list is emptied and then refilled from it. Current [A, B] plus new [C] gives [C, A, B],
        // and the caller's list ends up holding the merged items too.
        newDatas.addAll(getDataList());
        getDataList().removeAll(getDataList());
        getDataList().addAll(newDatas);
        notifyDataSetChanged();
    }
    private List<ESAttentionDataBean.ResultEntity> attionList = new ArrayList<>();
    /**
     * Copies the entries into the adapter's own list, replacing the earlier ones, then redraws
     * everything so the attention row rebinds with a new strip adapter.
     */
    public void addAttionList(List<ESAttentionDataBean.ResultEntity> attionList){
        this.attionList.clear();
        this.attionList.addAll(attionList);
        notifyDataSetChanged();
    }
    /**
     * 添加数据
     */
    public void addMoreItem(List<CircleAdapterBean<ESCircleMainDataList.ResultEntity.ListEntity>> newDatas) {
        // Appends after the current posts. The footer stays last because getItemViewType always
        // places it at getItemCount()-1.
        getDataList().addAll(newDatas);
        notifyDataSetChanged();
    }

    public void setOnClickInfoListener(InfoClickListener listener) {
        this.listener = listener;
    }

    /**
     * Listener for the like, comment, avatar, forward and delete relays above.
     */
    public void setItemPingZanListener(CircleItemTypeLayout.CommonClickListerner listener) {
        this.commonClickListerner = listener;
    }

    public void setCommentPersonInfoListener(CircleItemTypeLayout.CommentPersonClickListener listener) {
        this.commentListener = listener;

    }

    /**
     * position here is the adapter position read from the row tag, unlike the data index used by
     * the CircleItemTypeLayout callbacks.
     */
    public static interface ESCircleItemOnClickListener {
        public void onItemClick(CircleItemTypeLayout rootView, View view, int position);
    }

    public void setOnItemClickListener(ESCircleItemOnClickListener listener) {
        this.onItemlistener = listener;

    }

    /**
     * 连接消息的点击监听事件
     */
    public void setLinkItemClickListener(CircleItemTypeLayout.LinkItemOnClickListener linkItemClickListener) {
        this.linkItemClickListener = linkItemClickListener;
    }
    /**
     * 视频消息的点击监听事件
     */
    public void setVideoOnClickListener(CircleItemTypeLayout.VideoItemOnClickListener listener) {
        this.videoListener = listener;
    }


    /**
     * Does nothing until the header holder exists. It shows the bar with the given text, a 30dp
     * bar height and this adapter as click listener, then resizes the whole layout to the height
     * from the integer_title_height resource in dp.
     */
    public void setShowInfo(String info) {
        if (netWorkLayout != null) {
            L.i("执行到了----");
            netWorkLayout.setToastText(info)
                    .setToastBackGround(R.drawable.circle_info_pop_bg)
                    .setToastTextColor(R.color.white)
                    .setTSHeight(DensityUtil.dip2px(context,30)).setShowType(true)
                    .setInfoOnclickListener(this).tsShow();
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            llp.height = DensityUtil.dip2px(context,context.getResources().
                    getInteger(R.integer.integer_title_height));
            netWorkLayout.setLayoutParams(llp);
        }
    }

    /**
     * Guarded by viewHead rather than netWorkLayout; the header constructor sets both together. It
     * dismisses the bar and shrinks the layout to 1dp.
     */
    public void hindInfo() {
        if (viewHead != null) {
            netWorkLayout.dissMissTs();
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            llp.height = DensityUtil.dip2px(context,1);
            netWorkLayout.setLayoutParams(llp);
        }
    }
    /**
     * Dismisses the toast first, then sizes the layout to 48dp, matching the bar height set in the
     * header constructor.
     */
    public void showInfo() {
        if (viewHead != null) {
            netWorkLayout.dissMissTs();
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            llp.height = DensityUtil.dip2px(context,48);
            netWorkLayout.setLayoutParams(llp);
        }
    }
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Checks horListView and also uses llAttention; the attention holder constructor assigns both
     * together. It shows the container and gives the strip a 94dp height.
     */
    public void showAttentionList(){
        if(horListView != null){
            llAttention.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.height =  DensityUtil.dip2px(context,94);
            horListView.setLayoutParams(layoutParams);
        }

    }
    /**
     * Hides the container and shrinks the strip to 1dp.
     */
    public void hindAttentionList(){
        if(horListView != null){
            llAttention.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.height =  DensityUtil.dip2px(context,1);
            horListView.setLayoutParams(layoutParams);
        }

    }
    /**
     * Header holder. It registers itself as the network-state listener of the bar, so connectivity
     * callbacks toggle the bar through showInfo and hindInfo.
     */
    public class ViewHolderHead extends BaseRecyclerViewHolder implements NetWorkBroadReceiver.NetWorkInfoStateListener{

        /**
         * item构造
         */
        public ViewHolderHead(View itemView) {
            super(itemView);
            // Publishing these views into adapter fields is what lets setShowInfo, hindInfo and
            // showInfo act.
            viewHead = itemView;
            netWorkLayout = (InfoStateLayout) findView(R.id.net_work_layout);
            netWorkLayout.setShowType(true);
            netWorkLayout.setCanShowNet(true);
            netWorkLayout.setTSHeight(DensityUtil.dip2px(context,48));
            netWorkLayout.setNetInfoListener(this);

        }

        /**
         * NetWorkBroadReceiver执行此回调函数，网络变化时
         * @param state 网络状态
         * @param requestCode 网络状态类型
         */
        @Override
        public void callBackInternetInfo(String state, int requestCode) {
           // requestCode 444 expands the bar to 48dp; any other code collapses it to 1dp.
           if(requestCode == 444){
               showInfo();
           }else{
               hindInfo();
           }
        }
    }
    /**
     * Attention holder. Its constructor publishes the strip and its container to the adapter and
     * installs the touch handling that lets the strip scroll sideways.
     */
    public class ViewHolderAttention extends BaseRecyclerViewHolder{
        /**
         * item构造
         */
        public ViewHolderAttention(View itemView) {
            super(itemView);
            horListView = (HorizontalListView) findView(R.id.horizon_listview);
            llAttention = (LinearLayout) findView(R.id.ll_attention);
            // Lets the horizontal strip scroll inside the vertical list. On a move with any
            // horizontal change from the down point, the parent is told not to intercept and the
            // event is consumed. Otherwise it returns false so normal handling continues.
            horListView.setOnTouchListener(new View.OnTouchListener() {
                private float oldX;
                private float oldY;
                private float newX;
                private float newY;

                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        oldX = motionEvent.getX();
                        oldY = motionEvent.getY();
                    } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                        newX = motionEvent.getX();
                        newY = motionEvent.getY();
                        // Any nonzero horizontal offset counts, even when the vertical movement is
                        // larger, so a drag that starts on the strip is claimed by it.
                        if (Math.abs(newX - oldX) > 0) {
                            horListView.getParent().requestDisallowInterceptTouchEvent(true);
                            return true;
                        }
                    }
                    return false;
                }
            });

        }
    }
    /**
     * Passes 2 to the base adapter's changeMoreStatus; 2 is the value the footer branch treats as
     * no more data and collapses the footer for.
     */
    public void noMoreData(){
        changeMoreStatus(2);
    }
}
