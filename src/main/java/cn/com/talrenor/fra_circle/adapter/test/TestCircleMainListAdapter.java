/*
 * Drives a RecyclerView feed of posts. Adapter position 0 is a header holding an info banner,
 * position 1 is a horizontal strip of followed entries, and the last position is a load-more
 * footer; every position between them shows the data item at position minus 2. Each post row fills
 * its counts, name and like state at once. It then builds its comment list and parses its message
 * JSON on a background thread, and posts the result back to the UI thread only if the row still
 * carries the same position tag. Clicks raised by the item layouts come back to this adapter,
 * which relays them to listeners registered through the setter methods. The header and strip
 * holders store their views in adapter fields, so the banner and strip show/hide methods do
 * nothing until those rows have been created.
 */
package cn.com.talrenor.fra_circle.adapter.test;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.talrenor.fra_circle.R;
import cn.com.talrenor.fra_circle.activity.dynamic.DynamicListActivity;
import cn.com.talrenor.fra_circle.adapter.CircleAdapterBean;
import cn.com.talrenor.fra_circle.adapter.CircleNewAttentionAdapter;
import cn.com.talrenor.fra_circle.adapter.GalleryAttentionAdapter;
import cn.com.talrenor.fra_circle.listener.MyItemClickListener;
import cn.com.talrenor.lib_utils.base.BaseRecyclerAdapter;
import cn.com.talrenor.lib_utils.bean.TestCircleState;
import cn.com.talrenor.lib_utils.bean.circle.CircleCommentBean;
import cn.com.talrenor.lib_utils.bean.httpbean.ESAttentionDataBean;
import cn.com.talrenor.lib_utils.bean.httpbean.ESCircleMainDataList;
import cn.com.talrenor.lib_utils.bean.httpbean.ESCircleMessageContentBean;
import cn.com.talrenor.lib_utils.utils.DensityUtil;
import cn.com.talrenor.lib_utils.utils.L;
import cn.com.talrenor.lib_utils.utils.SystemBroadUtils.NetWorkBroadReceiver;
import cn.com.talrenor.lib_utils.weight.InfoStateLayout;
import cn.com.talrenor.lib_utils.weight.circleitemtype.CircleItemTypeLayout;
import cn.com.talrenor.lib_utils.weight.srcoll.HorizontalListView;

import com.google.gson.Gson;
import com.hyphenate.easeui.utils.PreferenceUtils;
import com.laojiang.imagepickers.data.MediaDataBean;
import com.laojiang.imagepickers.ui.pager.view.ImagePagerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the item layout's click interfaces itself so that every post row can be handed this
 * adapter as its listener; each callback is then relayed to the matching listener field below.
 */
public class TestCircleMainListAdapter extends BaseRecyclerAdapter<BaseRecyclerAdapter.BaseRecyclerViewHolder, CircleAdapterBean<ESCircleMainDataList.ResultEntity.ListEntity>> implements CircleItemTypeLayout.CommonClickListerner, CircleItemTypeLayout.ItemImagsClickListener, InfoStateLayout.TSClickListener, CircleItemTypeLayout.CommentPersonClickListener, CircleItemTypeLayout.LinkItemOnClickListener, CircleItemTypeLayout.VideoItemOnClickListener {
    /**
     * Cast to Activity whenever results are posted to the UI thread or the image pager is opened,
     * so the constructor must receive an Activity.
     */
    private Context context;
    /**
     * Receives like, unlike, comment, avatar, forward and delete clicks from every post row; it is
     * called without a null check, so setItemPingZanListener must run before any of those clicks
     * can happen.
     */
    private CircleItemTypeLayout.CommonClickListerner commonClickListerner;
    private MyItemClickListener mOnItemClickListener;
    /**
     * Receives whole-row taps from CircleOnClikListener together with the adapter position; set
     * through setOnItemClickListener before post rows can be tapped.
     */
    private ESCircleItemOnClickListener onItemlistener;
    //网络信息提示
    private InfoStateLayout netWorkLayout;
    /**
     * Assigned only by the ViewHolderHead constructor, together with netWorkLayout; showInfo and
     * hindInfo test it so they do nothing before the header row exists.
     */
    private View viewHead;
    private int netWorkState = 0;

    /**
     * Assigned by the ViewHolderAttention constructor and reused when binding position 1 and by
     * showAttentionList and hindAttentionList; a later attention holder would overwrite it.
     */
    private HorizontalListView horListView;
    private RecyclerView recyclerHor;
    private GalleryAttentionAdapter mAdapter;
    private CircleNewAttentionAdapter mAdapterNew;
    private LinearLayout llAttention;
    private List<TestCircleState> listState = new ArrayList<>();
    private CircleItemTypeLayout.CommentPersonClickListener commentListener;
    private CircleItemTypeLayout.LinkItemOnClickListener linkItemClickListener;
    private CircleItemTypeLayout.VideoItemOnClickListener videoListener;

    /**
     * View-type values for the three fixed rows, kept apart from the post types 1, 2, 3, 4, 6 and
     * 7 that createViewHolder handles; TYPE_FOOTER has no branch of its own there and is served by
     * the final else.
     */
    public static final int TYPE_HEAD = 10011111;
    public static final int TYPE_FOOTER = 101111;
    public static final int TYPE_ATTENTION = 10211111;

    /**
     * The adapter's own copy of the followed entries shown in the strip; replaced wholesale by
     * addAttionList and indexed directly by the strip's click handler.
     */
    private List<ESAttentionDataBean.ResultEntity> attionList = new ArrayList<>();

    /**
     * The given list becomes the adapter's data list through the base constructor, and later add
     * methods modify that list in place.
     */
    public TestCircleMainListAdapter(List<CircleAdapterBean<ESCircleMainDataList.ResultEntity.ListEntity>> mDataList, Context context) {
        super(mDataList);
        this.context = context;

        L.i("数据大小==", "" + mDataList.size());

    }


    /**
     * Maps each view type to a holder. Post types 2, 4, 1, 7, 6 and 3 all inflate the same row
     * layout and differ only in the holder class, which tells the layout its item type; each of
     * them gets a CircleOnClikListener. The header and attention rows get their own layouts and no
     * row click.
     */
    @Override
    public BaseRecyclerViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        BaseRecyclerViewHolder holder = null;
        if (viewType == 2) {
            View view = inflater.inflate(R.layout.circle_weight_item, parent, false);
            holder = new ViewHolderImage(view);
            // The listener reads the row's position from the view tag that onBindViewHolder sets
            // at its very end, so the reported position follows the row's latest bind.
            view.setOnClickListener(new CircleOnClikListener(holder));

        } else if (viewType == 4) {
            View view = inflater.inflate(R.layout.circle_weight_item, parent, false);
            holder = new ViewHolderMusic(view);
            view.setOnClickListener(new CircleOnClikListener(holder));
        } else if (viewType == 1) {
            View view = inflater.inflate(R.layout.circle_weight_item, parent, false);
            holder = new ViewHolderLink(view);
            view.setOnClickListener(new CircleOnClikListener(holder));
        } else if (viewType == 7) {
            View view = inflater.inflate(R.layout.circle_weight_item, parent, false);
            holder = new ViewHolderText(view);
            view.setOnClickListener(new CircleOnClikListener(holder));
        } else if (viewType == 6) {
            View view = inflater.inflate(R.layout.circle_weight_item, parent, false);
            holder = new ViewHolderArtical(view);
            view.setOnClickListener(new CircleOnClikListener(holder));
        } else if (viewType == 3) {
            View view = inflater.inflate(R.layout.circle_weight_item, parent, false);
            holder = new ViewHolderVideo(view);
            view.setOnClickListener(new CircleOnClikListener(holder));
        } else if (viewType == TYPE_HEAD) {
            View view = inflater.inflate(R.layout.circle_item_head, parent, false);
            // Creating this holder publishes the banner layout into adapter fields; see
            // ViewHolderHead.
            holder = new ViewHolderHead(view);
        } else if (viewType == TYPE_ATTENTION) {
            View view = inflater.inflate(R.layout.circle_item_attention, parent, false);
            holder = new ViewHolderAttention(view);
        } else {
            // Reached for TYPE_FOOTER and also for any view type not matched above, so an unknown
            // post type is shown as a footer row.
            View view = inflater.inflate(R.layout.test_item_foot, parent, false);
            holder = new ViewHolderFoot(view);
        }
        return holder;
    }

    /**
     * Binds by view type. Post branches share one pattern: listener with data index position minus
     * 2, forward type, avatar, name, delete-or-forward choice, counts, like state and time are set
     * right away, while the comment list and parsed message are produced on a new thread and
     * applied later. At the end every row, fixed rows included, gets its adapter position as its
     * view tag; the deferred UI step and CircleOnClikListener both depend on that tag.
     */
    @Override
    public void onBindViewHolder(BaseRecyclerAdapter.BaseRecyclerViewHolder holder, final int position, final CircleAdapterBean<ESCircleMainDataList.ResultEntity.ListEntity> data) {
        //绑定数据的操作-------
        if (getItemViewType(position) == 2) {
            // Image posts bind through ViewHolderImage.refresh, which repeats the pattern of the
            // other post branches and also registers the image click listener.
            ViewHolderImage viewHolderImage = (ViewHolderImage) holder;
            viewHolderImage.setTag("2");
            viewHolderImage.refresh(data, position);

        } else if (getItemViewType(position) == 4) {
            // Declared final so the worker thread and the UI runnable below can reach this holder.
            final ViewHolderMusic viewHolderMusic = (ViewHolderMusic) holder;
            // Layout callbacks report the data-list index, not the adapter position: adapter
            // position 5 reports 3, matching getDataList().get(3).
            viewHolderMusic.typeLayout.setCommonListener(position - 2, this);
            viewHolderMusic.typeLayout.setTranspondItemType(data.getDetailDataBean().getRelay());
            viewHolderMusic.typeLayout.setUserFace(data.getDetailDataBean().getUserface() + "");
            viewHolderMusic.typeLayout.setTvName(data.getDetailDataBean().getName());
            // The post counts as the user's own when its zone id equals the stored "person_userId"
            // read as an int; "0" is the fallback string passed to the preference read.
            boolean isCanDelete = false;
            try {
                if (data.getDetailDataBean().getZoneId() == Integer.parseInt(PreferenceUtils.getPrefString(context, "person_userId", "0"))) {
                    isCanDelete = true;
                } else {
                    isCanDelete = false;
                }
            } catch (NumberFormatException e) {
                // A stored value that is not an integer, such as "abc", lands here and leaves
                // isCanDelete false, so the row is treated as someone else's post.
                e.printStackTrace();
            }
            // Note the negation: true is passed for posts that are not the user's own and false
            // for the user's own posts.
            viewHolderMusic.typeLayout.setTranspondOrDelete(!isCanDelete);

            // Read on the UI thread and captured as finals so the worker thread iterates these
            // same list objects.
            final List<ESCircleMainDataList.ResultEntity.ListEntity.DynamicCommentListEntity> dynamicCommentList = data.getDetailDataBean().getDynamicCommentList();
            final List<ESCircleMainDataList.ResultEntity.ListEntity.ZoneDynamicPraiseListEntity> zoneDynamicPraiseList = data.getDetailDataBean().getZoneDynamicPraiseList();

            final List<CircleCommentBean> commentBeanList = new ArrayList<>();
            // Conversion and JSON parsing run on a fresh thread for every bind of this row; the
            // results reach the views only through runOnUiThread below.
            new Thread(new Runnable() {
                @Override
                public void run() {

                    // Each comment becomes a CircleCommentBean carrying content, author name,
                    // author id and comment id, the ids turned into strings.
                    for (ESCircleMainDataList.ResultEntity.ListEntity.DynamicCommentListEntity bean : dynamicCommentList) {
                        CircleCommentBean commentBean = new CircleCommentBean();
                        commentBean.setCommentContent(bean.getContent());
                        commentBean.setCommentMan(bean.getName());
                        commentBean.setCommentManId(bean.getUserId() + "");
                        commentBean.setPingLunId(bean.getId() + "");
                        // Any state other than 1 also copies a second person's name and id; with
                        // state 1 those fields stay unset. getCommentName() is dereferenced, so it
                        // must be non-null whenever the state is not 1.
                        if (bean.getState() != 1) {
                            commentBean.setCommentTwoMan(bean.getCommentName().toString());
                            commentBean.setCommentTwoManId(bean.getCommentId() + "");
                        }
                        commentBean.setTime(bean.getCreatedTime());
                        // The bean type is the state minus one: state 1 gives type 0, state 2
                        // gives type 1.
                        commentBean.setType(bean.getState() - 1);

                        commentBeanList.add(commentBean);
                    }
                    // Praises are appended after all comments in the same list, each built from
                    // only a name and user id; with 3 comments and 2 praises, indexes 0 to 2 hold
                    // comments and 3 to 4 hold praises.
                    for (ESCircleMainDataList.ResultEntity.ListEntity.ZoneDynamicPraiseListEntity bean : zoneDynamicPraiseList) {
                        CircleCommentBean beanZan = new CircleCommentBean(bean.getName(), bean.getUserId() + "");
                        commentBeanList.add(beanZan);
                    }

                    String messageStr = data.getDetailDataBean().getMessage();
                    // The post's message field is a JSON string decoded into
                    // ESCircleMessageContentBean; the decoded object supplies both the content
                    // block and the text shown.
                    Gson gson = new Gson();
                    final ESCircleMessageContentBean message = gson.fromJson(messageStr, ESCircleMessageContentBean.class);
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // By the time this runs the holder may have been recycled and bound to
                            // another position; its tag then differs from the captured position
                            // and the stale result is dropped. This relies on the tag set at the
                            // end of onBindViewHolder.
                            if (!Integer.valueOf(position).equals(viewHolderMusic.itemView.getTag())) {
                                return;
                            }
                            // Passes the data index so commenter taps reach personOnClick with
                            // that index.
                            viewHolderMusic.typeLayout.setCommentListData(commentBeanList, position - 2, TestCircleMainListAdapter.this);
                            viewHolderMusic.typeLayout.setContentMessage(message, false);
                            viewHolderMusic.typeLayout.setTvContent(message.getText() + "");
                        }
                    });
                }
            }).start();

            //【评论数据】
            viewHolderMusic.typeLayout.setTvZanNum(data.getDetailDataBean().getPraiseCount() + "");
            viewHolderMusic.typeLayout.setTvCommentNum(data.getDetailDataBean().getCommentCount() + "");

            // Only a value of exactly 1 shows the liked state; 0 or any other value shows it as
            // not liked.
            if (data.getDetailDataBean().getDynamicPraise() == 1) {
                viewHolderMusic.typeLayout.setLikeState(true);
            } else {
                viewHolderMusic.typeLayout.setLikeState(false);
            }
            viewHolderMusic.typeLayout.setTvTime(data.getDetailDataBean().getCreatedTime());
        } else if (getItemViewType(position) == 1) {
            // Same binding as the music branch; additionally registers this adapter for link taps
            // at the end.
            final ViewHolderLink viewHolderLink = (ViewHolderLink) holder;
            viewHolderLink.typeLayout.setCommonListener(position - 2, this);
            viewHolderLink.typeLayout.setTranspondItemType(data.getDetailDataBean().getRelay());
            viewHolderLink.typeLayout.setUserFace(data.getDetailDataBean().getUserface() + "");
            viewHolderLink.typeLayout.setTvName(data.getDetailDataBean().getName());
            boolean isCanDelete = false;
            try {
                if (data.getDetailDataBean().getZoneId() == Integer.parseInt(PreferenceUtils.getPrefString(context, "person_userId", "0"))) {
                    isCanDelete = true;
                } else {
                    isCanDelete = false;
                }

            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            viewHolderLink.typeLayout.setTranspondOrDelete(!isCanDelete);


            final List<ESCircleMainDataList.ResultEntity.ListEntity.DynamicCommentListEntity> dynamicCommentList = data.getDetailDataBean().getDynamicCommentList();
            final List<ESCircleMainDataList.ResultEntity.ListEntity.ZoneDynamicPraiseListEntity> zoneDynamicPraiseList = data.getDetailDataBean().getZoneDynamicPraiseList();

            final List<CircleCommentBean> commentBeanList = new ArrayList<>();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (ESCircleMainDataList.ResultEntity.ListEntity.DynamicCommentListEntity bean : dynamicCommentList) {
                        CircleCommentBean commentBean = new CircleCommentBean();
                        commentBean.setCommentContent(bean.getContent());
                        commentBean.setCommentMan(bean.getName());
                        commentBean.setCommentManId(bean.getUserId() + "");
                        commentBean.setPingLunId(bean.getId() + "");
                        if (bean.getState() != 1) {
                            commentBean.setCommentTwoMan(bean.getCommentName().toString());
                            commentBean.setCommentTwoManId(bean.getCommentId() + "");
                        }
                        commentBean.setTime(bean.getCreatedTime());
                        commentBean.setType(bean.getState() - 1);

                        commentBeanList.add(commentBean);
                    }
                    for (ESCircleMainDataList.ResultEntity.ListEntity.ZoneDynamicPraiseListEntity bean : zoneDynamicPraiseList) {
                        CircleCommentBean beanZan = new CircleCommentBean(bean.getName(), bean.getUserId() + "");
                        commentBeanList.add(beanZan);
                    }

                    String messageStr = data.getDetailDataBean().getMessage();
                    Gson gson = new Gson();
                    final ESCircleMessageContentBean message = gson.fromJson(messageStr, ESCircleMessageContentBean.class);
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!Integer.valueOf(position).equals(viewHolderLink.itemView.getTag())) {
                                return;
                            }
                            viewHolderLink.typeLayout.setCommentListData(commentBeanList, position - 2, TestCircleMainListAdapter.this);
                            viewHolderLink.typeLayout.setContentMessage(message, false);
                            viewHolderLink.typeLayout.setTvContent(message.getText() + "");
                        }
                    });
                }
            }).start();

            // 【评论数据】
            viewHolderLink.typeLayout.setTvZanNum(data.getDetailDataBean().getPraiseCount() + "");
            viewHolderLink.typeLayout.setTvCommentNum(data.getDetailDataBean().getCommentCount() + "");

            if (data.getDetailDataBean().getDynamicPraise() == 1) {
                viewHolderLink.typeLayout.setLikeState(true);
            } else {
                viewHolderLink.typeLayout.setLikeState(false);
            }
            viewHolderLink.typeLayout.setTvTime(data.getDetailDataBean().getCreatedTime());
            // Link taps come back through linkClick, which forwards them only when a link listener
            // is set.
            viewHolderLink.typeLayout.setLinkOnClick(this);

        } else if (getItemViewType(position) == 7) {
            // Text posts: same binding as the music branch with no extra listener.
            final ViewHolderText viewHolderText = (ViewHolderText) holder;
            viewHolderText.typeLayout.setCommonListener(position - 2, this);
            viewHolderText.typeLayout.setTranspondItemType(data.getDetailDataBean().getRelay());
            viewHolderText.typeLayout.setUserFace(data.getDetailDataBean().getUserface() + "");
            viewHolderText.typeLayout.setTvName(data.getDetailDataBean().getName());
            boolean isCanDelete = false;
            try {
                if (data.getDetailDataBean().getZoneId() == Integer.parseInt(PreferenceUtils.getPrefString(context, "person_userId", "0"))) {
                    isCanDelete = true;
                } else {
                    isCanDelete = false;
                }

            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            viewHolderText.typeLayout.setTranspondOrDelete(!isCanDelete);

            final List<ESCircleMainDataList.ResultEntity.ListEntity.DynamicCommentListEntity> dynamicCommentList = data.getDetailDataBean().getDynamicCommentList();
            final List<ESCircleMainDataList.ResultEntity.ListEntity.ZoneDynamicPraiseListEntity> zoneDynamicPraiseList = data.getDetailDataBean().getZoneDynamicPraiseList();

            final List<CircleCommentBean> commentBeanList = new ArrayList<>();
            new Thread(new Runnable() {
                @Override
                public void run() {

                    for (ESCircleMainDataList.ResultEntity.ListEntity.DynamicCommentListEntity bean : dynamicCommentList) {
                        CircleCommentBean commentBean = new CircleCommentBean();
                        commentBean.setCommentContent(bean.getContent());
                        commentBean.setCommentMan(bean.getName());
                        commentBean.setCommentManId(bean.getUserId() + "");
                        commentBean.setPingLunId(bean.getId() + "");
                        if (bean.getState() != 1) {
                            commentBean.setCommentTwoMan(bean.getCommentName().toString());
                            commentBean.setCommentTwoManId(bean.getCommentId() + "");
                        }
                        commentBean.setTime(bean.getCreatedTime());
                        commentBean.setType(bean.getState() - 1);

                        commentBeanList.add(commentBean);
                    }
                    for (ESCircleMainDataList.ResultEntity.ListEntity.ZoneDynamicPraiseListEntity bean : zoneDynamicPraiseList) {
                        CircleCommentBean beanZan = new CircleCommentBean(bean.getName(), bean.getUserId() + "");
                        commentBeanList.add(beanZan);
                    }


                    String messageStr = data.getDetailDataBean().getMessage();
                    Gson gson = new Gson();
                    final ESCircleMessageContentBean message = gson.fromJson(messageStr, ESCircleMessageContentBean.class);
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!Integer.valueOf(position).equals(viewHolderText.itemView.getTag())) {
                                return;
                            }

                            viewHolderText.typeLayout.setCommentListData(commentBeanList, position - 2, TestCircleMainListAdapter.this);

                            viewHolderText.typeLayout.setContentMessage(message, false);
                            viewHolderText.typeLayout.setTvContent(message.getText() + "");


                        }
                    });

                }
            }).start();


            //【评论数据】
            viewHolderText.typeLayout.setTvZanNum(data.getDetailDataBean().getPraiseCount() + "");
            viewHolderText.typeLayout.setTvCommentNum(data.getDetailDataBean().getCommentCount() + "");
            if (data.getDetailDataBean().getDynamicPraise() == 1) {
                viewHolderText.typeLayout.setLikeState(true);
            } else {
                viewHolderText.typeLayout.setLikeState(false);
            }
            viewHolderText.typeLayout.setTvTime(data.getDetailDataBean().getCreatedTime());

        } else if (getItemViewType(position) == 6) {
            // Article posts: same binding as the music branch with no extra listener.
            final ViewHolderArtical viewHolderArtical = (ViewHolderArtical) holder;
            viewHolderArtical.typeLayout.setCommonListener(position - 2, this);
            viewHolderArtical.typeLayout.setTranspondItemType(data.getDetailDataBean().getRelay());
            viewHolderArtical.typeLayout.setUserFace(data.getDetailDataBean().getUserface() + "");
            viewHolderArtical.typeLayout.setTvName(data.getDetailDataBean().getName());
            boolean isCanDelete = false;
            try {
                if (data.getDetailDataBean().getZoneId() == Integer.parseInt(PreferenceUtils.getPrefString(context, "person_userId", "0"))) {
                    isCanDelete = true;
                } else {
                    isCanDelete = false;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            viewHolderArtical.typeLayout.setTranspondOrDelete(!isCanDelete);

            final List<ESCircleMainDataList.ResultEntity.ListEntity.DynamicCommentListEntity> dynamicCommentList = data.getDetailDataBean().getDynamicCommentList();
            final List<ESCircleMainDataList.ResultEntity.ListEntity.ZoneDynamicPraiseListEntity> zoneDynamicPraiseList = data.getDetailDataBean().getZoneDynamicPraiseList();

            final List<CircleCommentBean> commentBeanList = new ArrayList<>();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (ESCircleMainDataList.ResultEntity.ListEntity.DynamicCommentListEntity bean : dynamicCommentList) {
                        CircleCommentBean commentBean = new CircleCommentBean();
                        commentBean.setCommentContent(bean.getContent());
                        commentBean.setCommentMan(bean.getName());
                        commentBean.setCommentManId(bean.getUserId() + "");
                        commentBean.setPingLunId(bean.getId() + "");
                        if (bean.getState() != 1) {
                            commentBean.setCommentTwoMan(bean.getCommentName().toString());
                            commentBean.setCommentTwoManId(bean.getCommentId() + "");
                        }
                        commentBean.setTime(bean.getCreatedTime());
                        commentBean.setType(bean.getState() - 1);

                        commentBeanList.add(commentBean);
                    }
                    for (ESCircleMainDataList.ResultEntity.ListEntity.ZoneDynamicPraiseListEntity bean : zoneDynamicPraiseList) {
                        CircleCommentBean beanZan = new CircleCommentBean(bean.getName(), bean.getUserId() + "");
                        commentBeanList.add(beanZan);
                    }

                    String messageStr = data.getDetailDataBean().getMessage();
                    Gson gson = new Gson();
                    final ESCircleMessageContentBean message = gson.fromJson(messageStr, ESCircleMessageContentBean.class);
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!Integer.valueOf(position).equals(viewHolderArtical.itemView.getTag())) {
                                return;
                            }
                            viewHolderArtical.typeLayout.setCommentListData(commentBeanList, position - 2, TestCircleMainListAdapter.this);
                            viewHolderArtical.typeLayout.setContentMessage(message, false);
                            viewHolderArtical.typeLayout.setTvContent(message.getText() + "");
                        }
                    });


                }
            }).start();

            //【评论数据】
            viewHolderArtical.typeLayout.setTvZanNum(data.getDetailDataBean().getPraiseCount() + "");
            viewHolderArtical.typeLayout.setTvCommentNum(data.getDetailDataBean().getCommentCount() + "");
            if (data.getDetailDataBean().getDynamicPraise() == 1) {
                viewHolderArtical.typeLayout.setLikeState(true);
            } else {
                viewHolderArtical.typeLayout.setLikeState(false);
            }
            viewHolderArtical.typeLayout.setTvTime(data.getDetailDataBean().getCreatedTime());

        } else if (getItemViewType(position) == 3) {
            // Video posts: same binding as the music branch; additionally registers this adapter
            // for video taps.
            final ViewHolderVideo viewHolderVideo = (ViewHolderVideo) holder;
            viewHolderVideo.typeLayout.setCommonListener(position - 2, this);
            viewHolderVideo.typeLayout.setTranspondItemType(data.getDetailDataBean().getRelay());
            viewHolderVideo.typeLayout.setUserFace(data.getDetailDataBean().getUserface() + "");
            viewHolderVideo.typeLayout.setTvName(data.getDetailDataBean().getName());
            boolean isCanDelete = false;
            try {
                if (data.getDetailDataBean().getZoneId() == Integer.parseInt(PreferenceUtils.getPrefString(context, "person_userId", "0"))) {
                    isCanDelete = true;
                } else {
                    isCanDelete = false;
                }

            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            viewHolderVideo.typeLayout.setTranspondOrDelete(!isCanDelete);

            final List<ESCircleMainDataList.ResultEntity.ListEntity.DynamicCommentListEntity> dynamicCommentList = data.getDetailDataBean().getDynamicCommentList();
            final List<ESCircleMainDataList.ResultEntity.ListEntity.ZoneDynamicPraiseListEntity> zoneDynamicPraiseList = data.getDetailDataBean().getZoneDynamicPraiseList();

            final List<CircleCommentBean> commentBeanList = new ArrayList<>();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (ESCircleMainDataList.ResultEntity.ListEntity.DynamicCommentListEntity bean : dynamicCommentList) {
                        CircleCommentBean commentBean = new CircleCommentBean();
                        commentBean.setCommentContent(bean.getContent());
                        commentBean.setCommentMan(bean.getName());
                        commentBean.setCommentManId(bean.getUserId() + "");
                        commentBean.setPingLunId(bean.getId() + "");
                        if (bean.getState() != 1) {
                            commentBean.setCommentTwoMan(bean.getCommentName().toString());
                            commentBean.setCommentTwoManId(bean.getCommentId() + "");
                        }
                        commentBean.setTime(bean.getCreatedTime());
                        commentBean.setType(bean.getState() - 1);

                        commentBeanList.add(commentBean);
                    }
                    for (ESCircleMainDataList.ResultEntity.ListEntity.ZoneDynamicPraiseListEntity bean : zoneDynamicPraiseList) {
                        CircleCommentBean beanZan = new CircleCommentBean(bean.getName(), bean.getUserId() + "");
                        commentBeanList.add(beanZan);
                    }

                    String messageStr = data.getDetailDataBean().getMessage();
                    Gson gson = new Gson();
                    final ESCircleMessageContentBean message = gson.fromJson(messageStr, ESCircleMessageContentBean.class);

                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!Integer.valueOf(position).equals(viewHolderVideo.itemView.getTag())) {
                                return;
                            }
                            viewHolderVideo.typeLayout.setCommentListData(commentBeanList, position - 2, TestCircleMainListAdapter.this);
                            viewHolderVideo.typeLayout.setContentMessage(message, false);
                            viewHolderVideo.typeLayout.setTvContent(message.getText() + "");
                        }
                    });
                }
            }).start();

            //【评论数据】
            viewHolderVideo.typeLayout.setTvZanNum(data.getDetailDataBean().getPraiseCount() + "");
            viewHolderVideo.typeLayout.setTvCommentNum(data.getDetailDataBean().getCommentCount() + "");

            if (data.getDetailDataBean().getDynamicPraise() == 1) {
                viewHolderVideo.typeLayout.setLikeState(true);
            } else {
                viewHolderVideo.typeLayout.setLikeState(false);
            }
            viewHolderVideo.typeLayout.setTvTime(data.getDetailDataBean().getCreatedTime());

            // Video taps come back through videoClick and go to the listener from
            // setVideoOnClickListener.
            viewHolderVideo.typeLayout.setVideoOnClickListener(this);

        } else if (getItemViewType(position) == TYPE_HEAD) {
            // Nothing to bind here; the banner inside is changed only through the network callback
            // and the show/hide methods.
            ViewHolderHead head = (ViewHolderHead) holder;
        } else if (getItemViewType(position) == TYPE_ATTENTION) {
            ViewHolderAttention attention = (ViewHolderAttention) holder;

            // A new strip adapter is built over attionList on every bind of this row, so after
            // addAttionList and its notifyDataSetChanged the strip shows the current entries.
            mAdapterNew = new CircleNewAttentionAdapter(context, attionList);
            horListView.setAdapter(mAdapterNew);

            horListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int attentionPosition, long l) {
                    // The tapped entry's company id and id open the dynamic list screen;
                    // attentionPosition indexes attionList directly, the same list the strip
                    // adapter was built over.
                    DynamicListActivity.start(context, attionList.get(attentionPosition).getCompanyId(), attionList.get(attentionPosition).getId());

                }
            });

        } else {
            // Footer text and visibility follow load_more_status from the base adapter.
            ViewHolderFoot viewHolderFoot = (ViewHolderFoot) holder;
            // 0 and 1 show the footer at full height with a prompt; 2 collapses it; any other
            // value leaves the footer as it was.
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
                    // The text is still set, but the view is gone and shrunk, so the message is
                    // not visible.
                    viewHolderFoot.hindView();
                    viewHolderFoot.tvText.setText("没有更多数据...");
                    break;
                default:
                    break;
            }
        }
        //绑定点击事件的操作-------

        holder.itemView.setTag(position);
    }

    /**
     * 点赞操作回调
     *
     * @param circleItem
     * @param position
     */
    @Override
    public void likeOnClick(CircleItemTypeLayout circleItem, int position) {
        // Relayed unchanged, as are the other common callbacks below; commonClickListerner must be
        // set through setItemPingZanListener first.
        commonClickListerner.likeOnClick(circleItem, position);
    }

    @Override
    public void unLikeOnClick(CircleItemTypeLayout circleItem, int position) {
        commonClickListerner.unLikeOnClick(circleItem, position);
    }

    @Override
    public void commentOnClick(CircleItemTypeLayout circleItem, int position) {
        commonClickListerner.commentOnClick(circleItem, position);
    }

    @Override
    public void leftHeadOnClick(CircleItemTypeLayout itemTypeLayout, int position) {
        commonClickListerner.leftHeadOnClick(itemTypeLayout, position);
    }

    @Override
    public void transpondOnClick(int i) {
        commonClickListerner.transpondOnClick(i);
    }

    @Override
    public void deleteOnClick(int i) {
        commonClickListerner.deleteOnClick(i);
    }

    @Override
    public void imageOnclick(View v, int i, String path, ArrayList<MediaDataBean> imgList) {

        L.i("图片点击===", i + "---" + path);
        // Opens the pager over the full image list, starting at the tapped image's own stored
        // position rather than at i; i must be a valid index into imgList.
        ImagePagerActivity.start((Activity) context, imgList, imgList.get(i).getPosition());
    }

    @Override
    public void infoOnClick(View v, int type) {
        // Collapses the banner first, then forwards the tap with its type; the listener from
        // setOnClickInfoListener must be set before the banner can be tapped.
        hindInfo();
        listener.infOnClick(v, type);
    }

    /**
     * Set by setOnClickInfoListener; receives banner taps after infoOnClick has hidden the banner.
     */
    private InfoClickListener listener;

    /**
     * Null until the header row's holder has been created.
     */
    public InfoStateLayout getNetWorkLayout() {
        return netWorkLayout;
    }

    @Override
    public void personOnClick(int i, String userId, String pingLunId, String name, int commentType) {
        L.i("点击名字=======", userId + "---" + pingLunId + "===" + name + "---" + commentType);
        // Forwards the tapped commenter's details; the listener from setCommentPersonInfoListener
        // must be set first.
        commentListener.personOnClick(i, userId, pingLunId, name, commentType);
    }

    @Override
    public void linkClick(String path) {
        // The only relay here that tolerates a missing listener: without one the tap is ignored.
        if (linkItemClickListener != null) {
            linkItemClickListener.linkClick(path);
        }
    }


    /**
     * One instance per post row, holding the holder created with it so the tap can pass that row's
     * layout.
     */
    private class CircleOnClikListener implements View.OnClickListener {
        private BaseRecyclerAdapter.BaseRecyclerViewHolder holder;

        public CircleOnClikListener(BaseRecyclerAdapter.BaseRecyclerViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onClick(View view) {
            // The tag is the Integer set at the end of onBindViewHolder and is unboxed here, so
            // the reported value is the adapter position, not the data index: position 5 reports
            // 5, whereas layout callbacks report 3.
            onItemlistener.onItemClick(holder.typeLayout, view, (int) view.getTag());
        }
    }

    @Override
    public void videoClick(String path) {
        // Forwarded without a null check; setVideoOnClickListener must be called before video rows
        // can be tapped.
        videoListener.videoClick(path);
    }

    public RecyclerView getRecyclerHor() {
        return recyclerHor;
    }

    /**
     * Image-post holder; unlike the other post holders it owns its whole bind step in refresh.
     */
    public class ViewHolderImage extends BaseRecyclerViewHolder {
        public ViewHolderImage(View itemView) {
            super(itemView);
            typeLayout = (CircleItemTypeLayout) findView(R.id.es_circle_type);
            // The number given to the layout matches the view type that created this holder.
            typeLayout.setItemType(2);
        }

        /**
         * i is the adapter position; the rest mirrors the post branches in onBindViewHolder, using
         * this holder's own itemView and typeLayout.
         */
        public void refresh(final CircleAdapterBean<ESCircleMainDataList.ResultEntity.ListEntity> data, final int i) {
            typeLayout.setCommonListener(i - 2, TestCircleMainListAdapter.this);
            typeLayout.setTranspondItemType(data.getDetailDataBean().getRelay());
            typeLayout.setUserFace(data.getDetailDataBean().getUserface() + "");
            typeLayout.setTvName(data.getDetailDataBean().getName());

            //设置是否被删除按钮
            boolean isCanDelete = false;
            try {
                if (data.getDetailDataBean().getZoneId() == Integer.parseInt(PreferenceUtils.getPrefString(context, "person_userId", "0"))) {
                    isCanDelete = true;
                } else {
                    isCanDelete = false;
                }

            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            typeLayout.setTranspondOrDelete(!isCanDelete);


            final List<ESCircleMainDataList.ResultEntity.ListEntity.DynamicCommentListEntity> dynamicCommentList = data.getDetailDataBean().getDynamicCommentList();
            final List<ESCircleMainDataList.ResultEntity.ListEntity.ZoneDynamicPraiseListEntity> zoneDynamicPraiseList = data.getDetailDataBean().getZoneDynamicPraiseList();

            final List<CircleCommentBean> commentBeanList = new ArrayList<>();
            new Thread(new Runnable() {
                @Override
                public void run() {

                    for (ESCircleMainDataList.ResultEntity.ListEntity.DynamicCommentListEntity bean : dynamicCommentList) {
                        CircleCommentBean commentBean = new CircleCommentBean();
                        commentBean.setCommentContent(bean.getContent());
                        commentBean.setCommentMan(bean.getName());
                        commentBean.setCommentManId(bean.getUserId() + "");
                        commentBean.setPingLunId(bean.getId() + "");
                        if (bean.getState() != 1) {
                            commentBean.setCommentTwoMan(bean.getCommentName().toString());
                            commentBean.setCommentTwoManId(bean.getCommentId() + "");
                        }
                        commentBean.setTime(bean.getCreatedTime());
                        commentBean.setType(bean.getState() - 1);

                        commentBeanList.add(commentBean);
                    }
                    for (ESCircleMainDataList.ResultEntity.ListEntity.ZoneDynamicPraiseListEntity bean : zoneDynamicPraiseList) {
                        CircleCommentBean beanZan = new CircleCommentBean(bean.getName(), bean.getUserId() + "");
                        commentBeanList.add(beanZan);
                    }

                    String messageStr = data.getDetailDataBean().getMessage();
                    Gson gson = new Gson();
                    final ESCircleMessageContentBean message = gson.fromJson(messageStr, ESCircleMessageContentBean.class);

                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Same stale-result check as the other branches: itemView's tag must
                            // still equal i, which onBindViewHolder sets after refresh returns.
                            if (!Integer.valueOf(i).equals(itemView.getTag())) {
                                return;
                            }
                            typeLayout.setCommentListData(commentBeanList, i - 2, TestCircleMainListAdapter.this);
                            typeLayout.setContentMessage(message, false);
                            typeLayout.setTvContent(message.getText() + "");
                        }
                    });
                }
            }).start();


            // Image taps come back to imageOnclick, which opens the pager.
            typeLayout.setItemtypeImageListener(TestCircleMainListAdapter.this);
            //【评论数据】
            typeLayout.setTvZanNum(data.getDetailDataBean().getPraiseCount() + "");
            typeLayout.setTvCommentNum(data.getDetailDataBean().getCommentCount() + "");
            // The same rule as the other branches written as one expression: liked only when the
            // value is 1.
            typeLayout.setLikeState(data.getDetailDataBean().getDynamicPraise() == 1);
            typeLayout.setTvTime(data.getDetailDataBean().getCreatedTime());

        }
    }

    /**
     * Holders for music, link, text, article and video posts differ only in the item type they
     * give the layout; their binding lives in onBindViewHolder.
     */
    public class ViewHolderMusic extends BaseRecyclerViewHolder {
        public ViewHolderMusic(View itemView) {
            super(itemView);
            typeLayout = (CircleItemTypeLayout) findView(R.id.es_circle_type);
            typeLayout.setItemType(4);
        }
    }

    public class ViewHolderLink extends BaseRecyclerViewHolder {
        public ViewHolderLink(View itemView) {
            super(itemView);
            typeLayout = (CircleItemTypeLayout) findView(R.id.es_circle_type);
            typeLayout.setItemType(1);
        }
    }

    public class ViewHolderText extends BaseRecyclerViewHolder {
        public ViewHolderText(View itemView) {
            super(itemView);
            typeLayout = (CircleItemTypeLayout) findView(R.id.es_circle_type);
            typeLayout.setItemType(7);
        }
    }

    public class ViewHolderArtical extends BaseRecyclerViewHolder {
        public ViewHolderArtical(View itemView) {
            super(itemView);
            typeLayout = (CircleItemTypeLayout) findView(R.id.es_circle_type);
            typeLayout.setItemType(6);
        }
    }

    public class ViewHolderVideo extends BaseRecyclerViewHolder {
        public ViewHolderVideo(View itemView) {
            super(itemView);
            typeLayout = (CircleItemTypeLayout) findView(R.id.es_circle_type);
            typeLayout.setItemType(3);
        }
    }

    /**
     * Creating this holder stores the header view and its banner in adapter fields and subscribes
     * to network state, so the banner reacts even when the header is not being rebound.
     */
    public class ViewHolderHead extends BaseRecyclerViewHolder implements NetWorkBroadReceiver.NetWorkInfoStateListener {
        public ViewHolderHead(View itemView) {
            super(itemView);
            viewHead = itemView;
            netWorkLayout = (InfoStateLayout) findView(R.id.net_work_layout);
            netWorkLayout.setShowType(true);
            netWorkLayout.setCanShowNet(true);
            // Starts with a 48 dp tip height, the same height showInfo sets.
            netWorkLayout.setTSHeight(DensityUtil.dip2px(context, 48));
            netWorkLayout.setNetInfoListener(this);
        }

        @Override
        public void callBackInternetInfo(String s, int netWorkstate) {
            // The value 444 expands the banner to 48 dp through showInfo; any other state
            // collapses it to 1 dp through hindInfo.
            if (netWorkstate == 444) {
                showInfo();
            } else {
                hindInfo();
            }
        }
    }

    /**
     * Stores the horizontal list and its container in adapter fields, which the attention bind and
     * the strip show/hide methods use.
     */
    public class ViewHolderAttention extends BaseRecyclerViewHolder {
        public ViewHolderAttention(View itemView) {
            super(itemView);

            horListView = (HorizontalListView) findView(R.id.horizon_listview);
            llAttention = (LinearLayout) findView(R.id.ll_attention);
            //设置触摸事件拦截
            horListView.setOnTouchListener(new View.OnTouchListener() {
                // Gesture state kept per holder; oldX is set on ACTION_DOWN and compared on each
                // ACTION_MOVE.
                private float oldX;
                private float newX;
                private float oldY;
                private float newY;

                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        oldX = motionEvent.getX();
                        oldY = motionEvent.getY();
                    } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                        newX = motionEvent.getX();
                        newY = motionEvent.getY();

                        // Any horizontal offset from the down point, however small, asks the
                        // ancestors not to intercept the rest of the gesture and reports the move
                        // as handled; a move with no horizontal change falls through to false.
                        if (Math.abs(newX - oldX) > 0) {
                            horListView.getParent().requestDisallowInterceptTouchEvent(true);
                            return true;
                        }
                    }
                    // ACTION_DOWN and every other action are left unconsumed by this listener.
                    return false;
                }
            });
        }
    }

    /**
     * Footer row; hides itself by shrinking and setting GONE rather than being removed from the
     * list.
     */
    public class ViewHolderFoot extends BaseRecyclerViewHolder {
        private final TextView tvText;
        private View view;

        public ViewHolderFoot(View itemView) {
            super(itemView);
            view = itemView;
            tvText = (TextView) findView(R.id.tv_text);
        }

        /**
         * Besides GONE, replaces the layout params with a 0.5 dp height.
         */
        public void hindView() {
            view.setVisibility(View.GONE);
            ViewGroup.LayoutParams vl = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            vl.height = DensityUtil.dip2px(context, 0.5f);
            view.setLayoutParams(vl);
        }

        /**
         * Restores visibility with the height from the app_foot_height integer resource, read as
         * dp.
         */
        public void showView() {
            view.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams vl = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            vl.height = DensityUtil.dip2px(context, context.getResources().getInteger(R.integer.app_foot_height));
            view.setLayoutParams(vl);
        }

    }

    @Override
    public int getItemCount() {
        // Three fixed rows surround the data: with 5 items there are 8 positions, 0 header, 1
        // strip, 2 to 6 posts, 7 footer; with no data there are 3 positions.
        return getDataList().size() + 3;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is checked first so the last position always yields TYPE_FOOTER; with empty
        // data, position 2 is the footer.
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else if (position == 0) {
            return TYPE_HEAD;
        } else if (position == 1) {
            return TYPE_ATTENTION;
        } else {

            // Positions 2 onward map to data index position minus 2 and use that item's own type,
            // which createViewHolder matches against 1, 2, 3, 4, 6 and 7.
            return getDataList().get(position - 2).getItemType();

        }
    }

    /**
     * Puts new items before the existing ones. With existing [C, D] and newDatas [A, B], newDatas
     * becomes [A, B, C, D], then the data list is emptied and refilled as [A, B, C, D]. The
     * caller's list is modified as a side effect.
     */
    public void addItem(List<CircleAdapterBean<ESCircleMainDataList.ResultEntity.ListEntity>> newDatas) {
        newDatas.addAll(getDataList());
        // Removing every element of the list from itself empties it before the refill.
        getDataList().removeAll(getDataList());
        getDataList().addAll(newDatas);
        notifyDataSetChanged();
    }

    public void addAttionList(List<ESAttentionDataBean.ResultEntity> attionList) {
        // Copies the entries into the adapter's own list, so later changes to the caller's list do
        // not reach the strip until this is called again.
        this.attionList.clear();
        this.attionList.addAll(attionList);
        notifyDataSetChanged();

    }

    /**
     * Appends after the existing items, keeping their positions unchanged.
     */
    public void addMoreItem(List<CircleAdapterBean<ESCircleMainDataList.ResultEntity.ListEntity>> newDatas) {
        getDataList().addAll(newDatas);
        notifyDataSetChanged();
    }

    /**
     * Receives banner taps with the banner's type, after the banner has been collapsed.
     */
    public interface InfoClickListener {
        void infOnClick(View view, int type);
    }

    /**
     * Row tap callback; position is the adapter position taken from the row tag.
     */
    public interface ESCircleItemOnClickListener {
        /**
         * Item点击回调
         *
         * @param circleItem 点击的Item
         * @param view       点击的view
         * @param position   点击的itemPositon
         */
        void onItemClick(CircleItemTypeLayout circleItem, View view, int position);
    }

    public void setOnClickInfoListener(InfoClickListener listener) {
        this.listener = listener;
    }

    /**
     * Required before like, comment, avatar, forward or delete clicks on any post row.
     */
    public void setItemPingZanListener(CircleItemTypeLayout.CommonClickListerner listener) {
        commonClickListerner = listener;
    }

    public void setCommentPersonInfoListener(CircleItemTypeLayout.CommentPersonClickListener listener) {
        this.commentListener = listener;
    }

    /**
     * Required before any post row is tapped, since CircleOnClikListener calls it directly.
     */
    public void setOnItemClickListener(ESCircleItemOnClickListener listener) {
        onItemlistener = listener;
    }

    public void setLinkItemClickListener(CircleItemTypeLayout.LinkItemOnClickListener linkItemClickListener) {
        this.linkItemClickListener = linkItemClickListener;
    }

    public void setVideoOnClickListener(CircleItemTypeLayout.VideoItemOnClickListener listener) {
        this.videoListener = listener;
    }

    /**
     * Shows a 30 dp styled tip in the banner and routes its taps to infoOnClick, then sets the
     * banner height from the integer_title_height resource in dp. Does nothing before the header
     * holder exists.
     */
    public void setShowInfo(String str) {
        // Guarded by netWorkLayout rather than viewHead; ViewHolderHead sets both together.
        if (netWorkLayout != null) {
            L.i("执行到了----");
            netWorkLayout.setToastText(str)
                    .setToastBackGround(R.drawable.circle_info_pop_bg)
                    .setToastTextColor(R.color.white)
                    .setTSHeight(DensityUtil.dip2px(context, 30))
                    .setShowType(true)
                    .setInfoOnclickListener(this).tsShow();

            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            llp.height = DensityUtil.dip2px(context, context.getResources().getInteger(R.integer.integer_title_height));
            netWorkLayout.setLayoutParams(llp);
        }
    }

    /**
     * Dismisses the tip and collapses the banner to 1 dp; reached from infoOnClick and for network
     * states other than 444.
     */
    public void hindInfo() {
        if (viewHead != null) {
            netWorkLayout.dissMissTs();
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            llp.height = DensityUtil.dip2px(context, 1);
            netWorkLayout.setLayoutParams(llp);
        }
    }

    /**
     * Dismisses any tip and sets the banner to 48 dp; reached when the network callback reports
     * 444.
     */
    public void showInfo() {
        if (viewHead != null) {
            netWorkLayout.dissMissTs();
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            llp.height = DensityUtil.dip2px(context, 48);
            netWorkLayout.setLayoutParams(llp);
        }
    }

    /**
     * Shows the strip container and gives the list a 94 dp height; does nothing before the
     * attention row holder exists.
     */
    public void showAttentionList() {
        if (horListView != null) {
            llAttention.setVisibility(View.VISIBLE);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.height = DensityUtil.dip2px(context, 94);
            horListView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Hides the container and shrinks the list to 1 dp; does nothing before the attention row
     * holder exists.
     */
    public void hindAttentionList() {
        if (horListView != null) {
            llAttention.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.height = DensityUtil.dip2px(context, 1);
            horListView.setLayoutParams(layoutParams);
        }
    }

    /**
     * 没有更多了...
     */
    public void noMoreData() {
        // Passes 2, the status that the footer branch of onBindViewHolder renders as collapsed "no
        // more data".
        changeMoreStatus(2);
    }
}
