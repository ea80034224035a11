/*
 * Feeds a RecyclerView with circle posts and, when there is at least one post, a single load-more
 * footer row after them. getItemViewType maps each post's item type to one of six holder classes,
 * and onCreateViewHolder inflates the same item layout for each of them. onBindViewHolder fills a
 * row's header, counters and time at once. A background thread builds that row's comment-and-like
 * list and parses its message JSON, then posts the results back to the UI thread. Clicks from each
 * row's CircleItemTypeLayout come back to this adapter through four listener interfaces and go on
 * to listeners given through setters. The footer's text and visibility follow the status passed to
 * changeMoreStatus.
 */
package cn.com.talrenor.fra_circle.adapter.dynamic.person;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.talrenor.fra_circle.R;
import cn.com.talrenor.fra_circle.adapter.CircleAdapterBean;
import cn.com.talrenor.fra_circle.listener.MyItemClickListener;
import cn.com.talrenor.lib_utils.bean.circle.CircleCommentBean;
import cn.com.talrenor.lib_utils.bean.httpbean.ESCircleMainDataList;
import cn.com.talrenor.lib_utils.bean.httpbean.ESCircleMessageContentBean;
import cn.com.talrenor.lib_utils.utils.DensityUtil;
import cn.com.talrenor.lib_utils.utils.glide.GlideUtls;
import cn.com.talrenor.lib_utils.weight.circleitemtype.CircleItemTypeLayout;

import com.google.gson.Gson;
import com.hyphenate.easeui.utils.PreferenceUtils;
import com.laojiang.imagepickers.data.MediaDataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter registers itself as the listener on every row layout so it can relay each callback
 * outward. The relay targets come from setters and are called without a null check, so each setter
 * must run before its matching event can arrive.
 */
public class DynamicPersonRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements CircleItemTypeLayout.CommonClickListerner, CircleItemTypeLayout.ItemImagsClickListener, CircleItemTypeLayout.CommentPersonClickListener, CircleItemTypeLayout.VideoItemOnClickListener {
    /**
     * The value is negative so it cannot collide with the post item types 1, 2, 3, 4, 6 and 7 that
     * onCreateViewHolder handles.
     */
    private final int TYPE_FOOTER = -1;
    /**
     * These are the footer states passed to changeMoreStatus. The value 0 is also the default of
     * load_more_status, so a new adapter shows the pull-up prompt until another status is set.
     */
    public static final int PULLUP_LOAD_MORE = 0;
    public static final int LOADING_MORE = 1;
    public static final int NO_MOERE_DATA = 2;
    private Context context;
    private final LayoutInflater inflater;
    /**
     * The constructor replaces this initial list with the caller's own list reference. Posts the
     * caller adds later appear after a notify call. The footer is not stored here; it exists only
     * in the count and the type mapping.
     */
    private List<CircleAdapterBean<ESCircleMainDataList.ResultEntity.ListEntity>> listData = new ArrayList<>();
    private MyItemClickListener mOnItemClickListener = null;
    /**
     * This holds one of the three footer states and is read only when the footer row is bound.
     */
    private int load_more_status;

    /**
     * The context must be an Activity, because every post bind casts it to call runOnUiThread. The
     * same context also feeds the inflater, the Glide head-image loads, the preference lookup and
     * the footer's density conversions.
     */
    public DynamicPersonRecyclerViewAdapter(Context context, List<CircleAdapterBean<ESCircleMainDataList.ResultEntity.ListEntity>> mDataList) {
        this.context = context;
        listData = mDataList;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Every post type inflates the same item layout and differs only in its holder class. A post
     * row's click listener keeps the holder and reads the row's position from the view tag set in
     * onBindViewHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // If viewType matches none of the branches below, this null is what gets returned.
        BaseHolder holder = null;
        if (viewType == 2) {
            View view = inflater.inflate(R.layout.circle_weight_item, parent, false);
            holder = new ViewHolderImage(view);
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
        } else if (viewType == TYPE_FOOTER) {
            View view = inflater.inflate(R.layout.app_loading_more, parent, false);
            holder = new FootViewHolder(view);
        }
        return holder;
    }


    /**
     * Post rows are chosen by getItemViewType rather than by holder class. Each cast therefore
     * relies on onCreateViewHolder having built the matching holder for the same type. Every post
     * branch works in three stages: a synchronous header bind, an asynchronous comment and message
     * stage, and synchronous counters and time.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (getItemViewType(position) == 2) {
            final ViewHolderImage viewHolderImage = (ViewHolderImage) holder;

            // Registers this adapter with the row's position. Like, unlike, comment, head, forward
            // and delete clicks from the layout then come back carrying the index into listData.
            viewHolderImage.typeLayout.setCommonListener(position, this);
            viewHolderImage.typeLayout.setTranspondItemType(listData.get(position).getDetailDataBean().getRelay());

            GlideUtls.glideRound(context, "" + listData.get(position).getDetailDataBean().getUserface(), viewHolderImage.typeLayout.getIvHeadImage());
            viewHolderImage.typeLayout.setTvName(listData.get(position).getDetailDataBean().getName());

            // b is true only when the post's zone id equals the stored person_userId. If the
            // preference is absent, its default "0" is parsed, and the comparison is against 0. An
            // unparsable value is caught and leaves b false. For example, a stored "42" and a zone
            // id of 42 give b true, so setTranspondOrDelete receives false.
            boolean b = false;
            try {
                b = listData.get(position).getDetailDataBean().getZoneId() == Integer.parseInt(PreferenceUtils.getPrefString(context, "person_userId", "0")) ? true : false;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            viewHolderImage.typeLayout.setTranspondOrDelete(!b);
            // Both list references are taken here on the UI thread but are only iterated inside
            // the background thread below.
            final List<ESCircleMainDataList.ResultEntity.ListEntity.DynamicCommentListEntity> dynamicCommentList = listData.get(position).getDetailDataBean().getDynamicCommentList();
            final List<ESCircleMainDataList.ResultEntity.ListEntity.ZoneDynamicPraiseListEntity> zoneDynamicPraiseList = listData.get(position).getDetailDataBean().getZoneDynamicPraiseList();

            // Only the background thread fills this list, and it reaches the layout only after
            // every comment and like has been added. The UI thread therefore never receives it
            // half built.
            final List<CircleCommentBean> commentBeanList = new ArrayList<>();
            // Each bind of this row starts a new thread. Rebinding the same row again, for example
            // through changeMoreStatus, starts another one.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Each comment becomes a CircleCommentBean holding its text, author name,
                    // author id and comment id. The ids are turned into strings by prefixing an
                    // empty string.
                    for (ESCircleMainDataList.ResultEntity.ListEntity.DynamicCommentListEntity bean : dynamicCommentList) {
                        CircleCommentBean commentBean = new CircleCommentBean();
                        commentBean.setCommentContent(bean.getContent());
                        commentBean.setCommentMan(bean.getName());
                        commentBean.setCommentManId("" + bean.getUserId());
                        commentBean.setPingLunId("" + bean.getId());

                        // Entries with state 1 record no second person. Any other state also
                        // stores getCommentName and getCommentId, and getCommentName must then be
                        // non-null because toString is called on it.
                        if (bean.getState() != 1) {
                            commentBean.setCommentTwoMan(bean.getCommentName().toString());
                            commentBean.setCommentTwoManId("" + bean.getCommentId());
                        }

                        commentBean.setTime(bean.getCreatedTime());
                        // Shifts state down by one, so state 1 becomes type 0 and state 2 becomes
                        // type 1.
                        commentBean.setType(bean.getState() - 1);
                        commentBeanList.add(commentBean);
                    }
                    // Likes are added after all the comments in the same list, each built with the
                    // two-argument constructor from name and user id. With 3 comments and 2 likes
                    // the layout receives 5 entries, and the likes are at indexes 3 and 4.
                    for (ESCircleMainDataList.ResultEntity.ListEntity.ZoneDynamicPraiseListEntity bean : zoneDynamicPraiseList) {
                        CircleCommentBean beanZan = new CircleCommentBean(bean.getName(), "" + bean.getUserId());
                        commentBeanList.add(beanZan);
                    }

                    // The message is read from listData when the thread runs, not at bind time,
                    // and Gson parses it into ESCircleMessageContentBean off the UI thread.
                    String messageStr = listData.get(position).getDetailDataBean().getMessage();
                    Gson gson = new Gson();
                    final ESCircleMessageContentBean message = gson.fromJson(messageStr, ESCircleMessageContentBean.class);
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Drops the result if the holder has since been rebound to a different
                            // position. Without this check, a recycled row could show another
                            // post's comments and text.
                            if (viewHolderImage.getAdapterPosition() != position) return;
                            // Only image rows pass the parsed message to the holder's own bind
                            // method before the layout setters run.
                            viewHolderImage.bind(message);
                            viewHolderImage.typeLayout.setCommentListData(commentBeanList, position, DynamicPersonRecyclerViewAdapter.this);
                            viewHolderImage.typeLayout.setContentMessage(message, false);
                            viewHolderImage.typeLayout.setTvContent("" + message.getText());
                        }
                    });
                }
            }).start();


            // Image taps in this row reach imageOnclick below, which passes them on to the
            // listener from setImagesOnClickListener.
            viewHolderImage.typeLayout.setItemtypeImageListener(this);

            // Counters and time come straight from the bean, so they appear before the comment
            // list and message text arrive from the background thread.
            viewHolderImage.typeLayout.setTvZanNum("" + listData.get(position).getDetailDataBean().getPraiseCount());
            viewHolderImage.typeLayout.setTvCommentNum("" + listData.get(position).getDetailDataBean().getCommentCount());
            // The like state is on only when getDynamicPraise returns 1; any other value shows it
            // as off.
            viewHolderImage.typeLayout.setLikeState(listData.get(position).getDetailDataBean().getDynamicPraise() == 1);
            viewHolderImage.typeLayout.setTvTime(listData.get(position).getDetailDataBean().getCreatedTime());
        } else if (getItemViewType(position) == 4) {
            final ViewHolderMusic viewHolderMusic = (ViewHolderMusic) holder;
            viewHolderMusic.typeLayout.setCommonListener(position, this);
            viewHolderMusic.typeLayout.setTranspondItemType(listData.get(position).getDetailDataBean().getRelay());
            GlideUtls.glideRound(context, "" + listData.get(position).getDetailDataBean().getUserface(), viewHolderMusic.typeLayout.getIvHeadImage());
            viewHolderMusic.typeLayout.setTvName(listData.get(position).getDetailDataBean().getName());

            boolean b = false;
            try {
                b = listData.get(position).getDetailDataBean().getZoneId() == Integer.parseInt(PreferenceUtils.getPrefString(context, "person_userId", "0")) ? true : false;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            viewHolderMusic.typeLayout.setTranspondOrDelete(!b);
            final List<ESCircleMainDataList.ResultEntity.ListEntity.DynamicCommentListEntity> dynamicCommentList = listData.get(position).getDetailDataBean().getDynamicCommentList();
            final List<ESCircleMainDataList.ResultEntity.ListEntity.ZoneDynamicPraiseListEntity> zoneDynamicPraiseList = listData.get(position).getDetailDataBean().getZoneDynamicPraiseList();
            final List<CircleCommentBean> commentBeanList = new ArrayList<>();

            // The conversion matches the image branch step for step, and its results go only to
            // viewHolderMusic after the position check.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (ESCircleMainDataList.ResultEntity.ListEntity.DynamicCommentListEntity bean : dynamicCommentList) {
                        CircleCommentBean commentBean = new CircleCommentBean();
                        commentBean.setCommentContent(bean.getContent());
                        commentBean.setCommentMan(bean.getName());
                        commentBean.setCommentManId("" + bean.getUserId());
                        commentBean.setPingLunId("" + bean.getId());

                        if (bean.getState() != 1) {
                            commentBean.setCommentTwoMan(bean.getCommentName().toString());
                            commentBean.setCommentTwoManId("" + bean.getCommentId());
                        }

                        commentBean.setTime(bean.getCreatedTime());
                        commentBean.setType(bean.getState() - 1);
                        commentBeanList.add(commentBean);
                    }
                    for (ESCircleMainDataList.ResultEntity.ListEntity.ZoneDynamicPraiseListEntity bean : zoneDynamicPraiseList) {
                        CircleCommentBean beanZan = new CircleCommentBean(bean.getName(), "" + bean.getUserId());
                        commentBeanList.add(beanZan);
                    }
                    String messageStr = listData.get(position).getDetailDataBean().getMessage();
                    Gson gson = new Gson();
                    final ESCircleMessageContentBean message = gson.fromJson(messageStr, ESCircleMessageContentBean.class);
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The captured position is final, so any move of this holder between
                            // bind and callback causes the update to be skipped.
                            if (viewHolderMusic.getAdapterPosition() != position) return;
                            viewHolderMusic.typeLayout.setCommentListData(commentBeanList, position, DynamicPersonRecyclerViewAdapter.this);
                            viewHolderMusic.typeLayout.setContentMessage(message, false);
                            viewHolderMusic.typeLayout.setTvContent("" + message.getText());
                        }
                    });
                }
            }).start();

            viewHolderMusic.typeLayout.setTvZanNum("" + listData.get(position).getDetailDataBean().getPraiseCount());
            viewHolderMusic.typeLayout.setTvCommentNum("" + listData.get(position).getDetailDataBean().getCommentCount());
            viewHolderMusic.typeLayout.setLikeState(listData.get(position).getDetailDataBean().getDynamicPraise() == 1);
            viewHolderMusic.typeLayout.setTvTime(listData.get(position).getDetailDataBean().getCreatedTime());

        } else if (getItemViewType(position) == 1) {
            final ViewHolderLink viewHolderLink = (ViewHolderLink) holder;

            viewHolderLink.typeLayout.setCommonListener(position, this);
            viewHolderLink.typeLayout.setTranspondItemType(listData.get(position).getDetailDataBean().getRelay());
            GlideUtls.glideRound(context, "" + listData.get(position).getDetailDataBean().getUserface(), viewHolderLink.typeLayout.getIvHeadImage());
            viewHolderLink.typeLayout.setTvName(listData.get(position).getDetailDataBean().getName());
            boolean b = false;
            try {
                b = listData.get(position).getDetailDataBean().getZoneId() == Integer.parseInt(PreferenceUtils.getPrefString(context, "person_userId", "0")) ? true : false;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            viewHolderLink.typeLayout.setTranspondOrDelete(!b);
            final List<ESCircleMainDataList.ResultEntity.ListEntity.DynamicCommentListEntity> dynamicCommentList = listData.get(position).getDetailDataBean().getDynamicCommentList();
            final List<ESCircleMainDataList.ResultEntity.ListEntity.ZoneDynamicPraiseListEntity> zoneDynamicPraiseList = listData.get(position).getDetailDataBean().getZoneDynamicPraiseList();

            final List<CircleCommentBean> commentBeanList = new ArrayList<>();

            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (ESCircleMainDataList.ResultEntity.ListEntity.DynamicCommentListEntity bean : dynamicCommentList) {
                        CircleCommentBean commentBean = new CircleCommentBean();
                        commentBean.setCommentContent(bean.getContent());
                        commentBean.setCommentMan(bean.getName());
                        commentBean.setCommentManId("" + bean.getUserId());
                        commentBean.setPingLunId("" + bean.getId());

                        if (bean.getState() != 1) {
                            commentBean.setCommentTwoMan(bean.getCommentName().toString());
                            commentBean.setCommentTwoManId("" + bean.getCommentId());
                        }

                        commentBean.setTime(bean.getCreatedTime());
                        commentBean.setType(bean.getState() - 1);
                        commentBeanList.add(commentBean);
                    }
                    for (ESCircleMainDataList.ResultEntity.ListEntity.ZoneDynamicPraiseListEntity bean : zoneDynamicPraiseList) {
                        CircleCommentBean beanZan = new CircleCommentBean(bean.getName(), "" + bean.getUserId());
                        commentBeanList.add(beanZan);
                    }
                    String messageStr = listData.get(position).getDetailDataBean().getMessage();
                    Gson gson = new Gson();
                    final ESCircleMessageContentBean message = gson.fromJson(messageStr, ESCircleMessageContentBean.class);
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (viewHolderLink.getAdapterPosition() != position) return;
                            viewHolderLink.typeLayout.setCommentListData(commentBeanList, position, DynamicPersonRecyclerViewAdapter.this);
                            viewHolderLink.typeLayout.setContentMessage(message, false);
                            viewHolderLink.typeLayout.setTvContent("" + message.getText());
                        }
                    });
                }
            }).start();

            viewHolderLink.typeLayout.setTvZanNum("" + listData.get(position).getDetailDataBean().getPraiseCount());
            viewHolderLink.typeLayout.setTvCommentNum("" + listData.get(position).getDetailDataBean().getCommentCount());
            viewHolderLink.typeLayout.setLikeState(listData.get(position).getDetailDataBean().getDynamicPraise() == 1);
            viewHolderLink.typeLayout.setTvTime(listData.get(position).getDetailDataBean().getCreatedTime());
        } else if (getItemViewType(position) == 7) {
            final ViewHolderText viewHolderText = (ViewHolderText) holder;
            viewHolderText.typeLayout.setCommonListener(position, this);
            viewHolderText.typeLayout.setTranspondItemType(listData.get(position).getDetailDataBean().getRelay());

            GlideUtls.glideRound(context, "" + listData.get(position).getDetailDataBean().getUserface(), viewHolderText.typeLayout.getIvHeadImage());
            viewHolderText.typeLayout.setTvName(listData.get(position).getDetailDataBean().getName());
            boolean b = false;
            try {
                b = listData.get(position).getDetailDataBean().getZoneId() == Integer.parseInt(PreferenceUtils.getPrefString(context, "person_userId", "0")) ? true : false;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            viewHolderText.typeLayout.setTranspondOrDelete(!b);
            final List<ESCircleMainDataList.ResultEntity.ListEntity.DynamicCommentListEntity> dynamicCommentList = listData.get(position).getDetailDataBean().getDynamicCommentList();
            final List<ESCircleMainDataList.ResultEntity.ListEntity.ZoneDynamicPraiseListEntity> zoneDynamicPraiseList = listData.get(position).getDetailDataBean().getZoneDynamicPraiseList();
            final List<CircleCommentBean> commentBeanList = new ArrayList<>();

            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (ESCircleMainDataList.ResultEntity.ListEntity.DynamicCommentListEntity bean : dynamicCommentList) {
                        CircleCommentBean commentBean = new CircleCommentBean();
                        commentBean.setCommentContent(bean.getContent());
                        commentBean.setCommentMan(bean.getName());
                        commentBean.setCommentManId("" + bean.getUserId());
                        commentBean.setPingLunId("" + bean.getId());

                        if (bean.getState() != 1) {
                            commentBean.setCommentTwoMan(bean.getCommentName().toString());
                            commentBean.setCommentTwoManId("" + bean.getCommentId());
                        }

                        commentBean.setTime(bean.getCreatedTime());
                        commentBean.setType(bean.getState() - 1);
                        commentBeanList.add(commentBean);
                    }
                    for (ESCircleMainDataList.ResultEntity.ListEntity.ZoneDynamicPraiseListEntity bean : zoneDynamicPraiseList) {
                        CircleCommentBean beanZan = new CircleCommentBean(bean.getName(), "" + bean.getUserId());
                        commentBeanList.add(beanZan);
                    }
                    String messageStr = listData.get(position).getDetailDataBean().getMessage();
                    Gson gson = new Gson();
                    final ESCircleMessageContentBean message = gson.fromJson(messageStr, ESCircleMessageContentBean.class);

                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The text row also shows the message text, so the position check
                            // keeps it from taking another post's text after recycling.
                            if (viewHolderText.getAdapterPosition() != position) return;
                            viewHolderText.typeLayout.setCommentListData(commentBeanList, position, DynamicPersonRecyclerViewAdapter.this);
                            viewHolderText.typeLayout.setContentMessage(message, false);

                            viewHolderText.typeLayout.setTvContent("" + message.getText());
                        }
                    });
                }
            }).start();

            viewHolderText.typeLayout.setTvZanNum("" + listData.get(position).getDetailDataBean().getPraiseCount());
            viewHolderText.typeLayout.setTvCommentNum("" + listData.get(position).getDetailDataBean().getCommentCount());
            viewHolderText.typeLayout.setLikeState(listData.get(position).getDetailDataBean().getDynamicPraise() == 1);
            viewHolderText.typeLayout.setTvTime(listData.get(position).getDetailDataBean().getCreatedTime());
        } else if (getItemViewType(position) == 6) {
            final ViewHolderArtical viewHolderArtical = (ViewHolderArtical) holder;
            viewHolderArtical.typeLayout.setCommonListener(position, this);
            viewHolderArtical.typeLayout.setTranspondItemType(listData.get(position).getDetailDataBean().getRelay());
            GlideUtls.glideRound(context, "" + listData.get(position).getDetailDataBean().getUserface(), viewHolderArtical.typeLayout.getIvHeadImage());
            viewHolderArtical.typeLayout.setTvName(listData.get(position).getDetailDataBean().getName());
            boolean b = false;
            try {
                b = listData.get(position).getDetailDataBean().getZoneId() == Integer.parseInt(PreferenceUtils.getPrefString(context, "person_userId", "0")) ? true : false;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            viewHolderArtical.typeLayout.setTranspondOrDelete(!b);
            final List<ESCircleMainDataList.ResultEntity.ListEntity.DynamicCommentListEntity> dynamicCommentList = listData.get(position).getDetailDataBean().getDynamicCommentList();
            final List<ESCircleMainDataList.ResultEntity.ListEntity.ZoneDynamicPraiseListEntity> zoneDynamicPraiseList = listData.get(position).getDetailDataBean().getZoneDynamicPraiseList();
            final List<CircleCommentBean> commentBeanList = new ArrayList<>();

            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (ESCircleMainDataList.ResultEntity.ListEntity.DynamicCommentListEntity bean : dynamicCommentList) {
                        CircleCommentBean commentBean = new CircleCommentBean();
                        commentBean.setCommentContent(bean.getContent());
                        commentBean.setCommentMan(bean.getName());
                        commentBean.setCommentManId("" + bean.getUserId());
                        commentBean.setPingLunId("" + bean.getId());

                        if (bean.getState() != 1) {
                            commentBean.setCommentTwoMan(bean.getCommentName().toString());
                            commentBean.setCommentTwoManId("" + bean.getCommentId());
                        }

                        commentBean.setTime(bean.getCreatedTime());
                        commentBean.setType(bean.getState() - 1);
                        commentBeanList.add(commentBean);
                    }
                    for (ESCircleMainDataList.ResultEntity.ListEntity.ZoneDynamicPraiseListEntity bean : zoneDynamicPraiseList) {
                        CircleCommentBean beanZan = new CircleCommentBean(bean.getName(), "" + bean.getUserId());
                        commentBeanList.add(beanZan);
                    }
                    String messageStr = listData.get(position).getDetailDataBean().getMessage();
                    Gson gson = new Gson();
                    final ESCircleMessageContentBean message = gson.fromJson(messageStr, ESCircleMessageContentBean.class);

                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (viewHolderArtical.getAdapterPosition() != position) return;
                            viewHolderArtical.typeLayout.setCommentListData(commentBeanList, position, DynamicPersonRecyclerViewAdapter.this);
                            viewHolderArtical.typeLayout.setContentMessage(message, false);
                            viewHolderArtical.typeLayout.setTvContent("" + message.getText());
                        }
                    });
                }
            }).start();


            viewHolderArtical.typeLayout.setTvZanNum("" + listData.get(position).getDetailDataBean().getPraiseCount());
            viewHolderArtical.typeLayout.setTvCommentNum("" + listData.get(position).getDetailDataBean().getCommentCount());
            viewHolderArtical.typeLayout.setLikeState(listData.get(position).getDetailDataBean().getDynamicPraise() == 1);
            viewHolderArtical.typeLayout.setTvTime(listData.get(position).getDetailDataBean().getCreatedTime());
        } else if (getItemViewType(position) == 3) {
            final ViewHolderVideo viewHolderVideo = (ViewHolderVideo) holder;
            viewHolderVideo.typeLayout.setCommonListener(position, this);
            viewHolderVideo.typeLayout.setTranspondItemType(listData.get(position).getDetailDataBean().getRelay());
            GlideUtls.glideRound(context, "" + listData.get(position).getDetailDataBean().getUserface(), viewHolderVideo.typeLayout.getIvHeadImage());
            viewHolderVideo.typeLayout.setTvName(listData.get(position).getDetailDataBean().getName());
            boolean b = false;
            try {
                b = listData.get(position).getDetailDataBean().getZoneId() == Integer.parseInt(PreferenceUtils.getPrefString(context, "person_userId", "0")) ? true : false;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            viewHolderVideo.typeLayout.setTranspondOrDelete(!b);
            final List<ESCircleMainDataList.ResultEntity.ListEntity.DynamicCommentListEntity> dynamicCommentList = listData.get(position).getDetailDataBean().getDynamicCommentList();
            final List<ESCircleMainDataList.ResultEntity.ListEntity.ZoneDynamicPraiseListEntity> zoneDynamicPraiseList = listData.get(position).getDetailDataBean().getZoneDynamicPraiseList();

            final List<CircleCommentBean> commentBeanList = new ArrayList<>();

            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (ESCircleMainDataList.ResultEntity.ListEntity.DynamicCommentListEntity bean : dynamicCommentList) {
                        CircleCommentBean commentBean = new CircleCommentBean();
                        commentBean.setCommentContent(bean.getContent());
                        commentBean.setCommentMan(bean.getName());
                        commentBean.setCommentManId("" + bean.getUserId());
                        commentBean.setPingLunId("" + bean.getId());

                        if (bean.getState() != 1) {
                            commentBean.setCommentTwoMan(bean.getCommentName().toString());
                            commentBean.setCommentTwoManId("" + bean.getCommentId());
                        }

                        commentBean.setTime(bean.getCreatedTime());
                        commentBean.setType(bean.getState() - 1);
                        commentBeanList.add(commentBean);
                    }
                    for (ESCircleMainDataList.ResultEntity.ListEntity.ZoneDynamicPraiseListEntity bean : zoneDynamicPraiseList) {
                        CircleCommentBean beanZan = new CircleCommentBean(bean.getName(), "" + bean.getUserId());
                        commentBeanList.add(beanZan);
                    }
                    String messageStr = listData.get(position).getDetailDataBean().getMessage();
                    Gson gson = new Gson();
                    final ESCircleMessageContentBean message = gson.fromJson(messageStr, ESCircleMessageContentBean.class);

                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (viewHolderVideo.getAdapterPosition() != position) return;
                            viewHolderVideo.typeLayout.setCommentListData(commentBeanList, position, DynamicPersonRecyclerViewAdapter.this);
                            viewHolderVideo.typeLayout.setContentMessage(message, false);
                            viewHolderVideo.typeLayout.setTvContent("" + message.getText());
                        }
                    });
                }
            }).start();

            viewHolderVideo.typeLayout.setTvZanNum("" + listData.get(position).getDetailDataBean().getPraiseCount());
            viewHolderVideo.typeLayout.setTvCommentNum("" + listData.get(position).getDetailDataBean().getCommentCount());
            viewHolderVideo.typeLayout.setLikeState(listData.get(position).getDetailDataBean().getDynamicPraise() == 1);
            // Video taps reach videoClick below, which passes the path to the listener from
            // setVideoOnClickListener.
            viewHolderVideo.typeLayout.setVideoOnClickListener(this);
            viewHolderVideo.typeLayout.setTvTime(listData.get(position).getDetailDataBean().getCreatedTime());
        } else if (holder instanceof FootViewHolder) {
            FootViewHolder footViewHolder = (FootViewHolder) holder;
            switch (load_more_status) {
                case PULLUP_LOAD_MORE:
                    footViewHolder.showView();
                    footViewHolder.foot_view_item_tv.setText("上拉加载更多...");
                    break;
                case LOADING_MORE:
                    footViewHolder.showView();
                    footViewHolder.foot_view_item_tv.setText("正在加载更多数据...");
                    break;
                case NO_MOERE_DATA:
                    footViewHolder.hindView();
                    break;
                // Any other status leaves the footer as it was last bound, since neither showView
                // nor hindView runs.
                default:
                    break;
            }
        }
        // Every row, including the footer, gets its adapter position as its tag.
        // CircleOnClikListener casts the tag back to int to report which row was clicked.
        holder.itemView.setTag(position);
    }


    /**
     * Adds one row for the footer only when there are posts. Five posts give 6 rows, with the
     * footer at position 5; an empty list gives 0 rows and no footer.
     */
    @Override
    public int getItemCount() {
        return listData.size() > 0 ? listData.size() + 1 : 0;
    }

    /**
     * With five posts, position 5 gives 5 + 1 == 6 == getItemCount, so it returns TYPE_FOOTER.
     * Position 2 returns listData.get(2).getItemType(). The super fallback is reached only for an
     * empty list, which has no rows to ask about.
     */
    @Override
    public int getItemViewType(int position) {
        return listData.size() > 0 ? (position + 1) == getItemCount() ? TYPE_FOOTER :
                listData.get(position).getItemType() : super.getItemViewType(position);
    }

    /**
     * Keeps the holder so that a click reports the holder's item layout together with the clicked
     * view and the tagged position. mOnItemClickListener must be set before the first click.
     */
    private class CircleOnClikListener implements View.OnClickListener {
        private BaseHolder holder;

        public CircleOnClikListener(BaseHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            mOnItemClickListener.onItemClick(holder.typeLayout, v, (int) v.getTag());
        }
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * This is the target for videoClick, registered on video rows during bind.
     */
    private CircleItemTypeLayout.VideoItemOnClickListener videoListener;

    @Override
    public void videoClick(String path) {
        videoListener.videoClick(path);
    }

    public void setVideoOnClickListener(CircleItemTypeLayout.VideoItemOnClickListener videoListener) {
        this.videoListener = videoListener;
    }

    /**
     * This receives the like, unlike, comment, head, forward and delete callbacks that reach this
     * adapter through setCommonListener.
     */
    private CircleItemTypeLayout.CommonClickListerner commonClickListerner;

    public void setItemPingZanListener(CircleItemTypeLayout.CommonClickListerner listener) {
        this.commonClickListerner = listener;
    }

    @Override
    public void likeOnClick(CircleItemTypeLayout itemTypeLayout, int position) {
        commonClickListerner.likeOnClick(itemTypeLayout, position);
    }

    @Override
    public void unLikeOnClick(CircleItemTypeLayout itemTypeLayout, int position) {
        commonClickListerner.unLikeOnClick(itemTypeLayout, position);
    }

    @Override
    public void commentOnClick(CircleItemTypeLayout itemTypeLayout, int position) {
        commonClickListerner.commentOnClick(itemTypeLayout, position);
    }

    @Override
    public void leftHeadOnClick(CircleItemTypeLayout itemTypeLayout, int position) {
        commonClickListerner.leftHeadOnClick(itemTypeLayout, position);
    }

    /**
     * Forward and delete pass only the position, while the other common callbacks also pass the
     * row's item layout.
     */
    @Override
    public void transpondOnClick(final int position) {

        commonClickListerner.transpondOnClick(position);
    }

    @Override
    public void deleteOnClick(final int position) {
        commonClickListerner.deleteOnClick(position);
    }

    /**
     * This is the target for image taps, registered on image rows only.
     */
    private CircleItemTypeLayout.ItemImagsClickListener listener;

    @Override
    public void imageOnclick(View view, int selectId, String path, ArrayList<MediaDataBean> data) {
        listener.imageOnclick(view, selectId, path, data);
    }

    /**
     * This is the target for personOnClick. That callback reaches this adapter through the
     * registration passed to setCommentListData, and every argument is forwarded unchanged.
     */
    private CircleItemTypeLayout.CommentPersonClickListener commentListener;

    @Override
    public void personOnClick(int position, String userId, String pingLunId, String name, int commentType) {
        commentListener.personOnClick(position, userId, pingLunId, name, commentType);
    }

    public void setImagesOnClickListener(CircleItemTypeLayout.ItemImagsClickListener listener) {
        this.listener = listener;
    }

    public void setCommentPersonInfoListener(CircleItemTypeLayout.CommentPersonClickListener listener) {
        this.commentListener = listener;
    }

    /**
     * 修改上拉状态
     *
     * @param status
     */
    public void changeMoreStatus(int status) {
        // notifyDataSetChanged rebinds every visible row, not just the footer. Each visible post
        // row therefore starts a new background thread as well.
        load_more_status = status;
        notifyDataSetChanged();
    }

    /**
     * Holds the footer's text view and root view so the footer can be shown or hidden by resizing
     * and changing visibility.
     */
    public class FootViewHolder extends BaseHolder {
        private TextView foot_view_item_tv;
        private View view;

        public FootViewHolder(View view) {
            super(view);
            this.view = view;
            foot_view_item_tv = (TextView) view.findViewById(R.id.tv_foot_text);
        }

        /**
         * Hides the footer by setting it to GONE and also sets a height of 0.5 dp, converted to
         * pixels by DensityUtil. New LinearLayout params replace whatever params the parent had
         * given the view.
         */
        public void hindView() {
            view.setVisibility(View.GONE);
            ViewGroup.LayoutParams vl = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            vl.height = DensityUtil.dip2px(context, 0.5f);
            view.setLayoutParams(vl);
        }

        /**
         * Restores visibility and sets the height from the app_foot_height integer resource,
         * treated as a dp value and converted to pixels.
         */
        public void showView() {
            view.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams vl = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            vl.height = DensityUtil.dip2px(context, context.getResources().getInteger(R.integer.app_foot_height));
            view.setLayoutParams(vl);
        }
    }
}
