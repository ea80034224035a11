/*
 * Feeds a RecyclerView with posts, preceded by one fixed header row that shows a horizontal strip
 * of followed entries. getItemViewType turns each post's type string into a view-type number, and
 * onCreateViewHolder picks the matching holder class for it. onBindViewHolder first fills the
 * parts every post shares, then a per-type switch fills links, photos, video, music or articles.
 * Adapter positions run one ahead of indexes into the post list, and each row's tag stores its
 * bound position for the row click handler. Delete, forward, like, comment and head taps go to a
 * CircleViewControlListener, while comment dialogs also get the CirclePresenter.
 */
package test.circle.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.com.talrenor.fra_circle.R;
import cn.com.talrenor.fra_circle.activity.dynamic.DynamicListActivity;
import cn.com.talrenor.lib_utils.base.BaseRecyclerAdapter;
import cn.com.talrenor.lib_utils.bean.httpbean.ESAttentionDataBean;
import cn.com.talrenor.lib_utils.utils.DensityUtil;
import cn.com.talrenor.lib_utils.utils.ESDateUtil;
import cn.com.talrenor.lib_utils.utils.GifTextViewUtils;
import cn.com.talrenor.lib_utils.utils.glide.GlideUtls;
import cn.com.talrenor.lib_utils.weight.image.PhotosInfoBean;
import cn.com.talrenor.lib_utils.weight.image.imageloop.BaseImagePagerLookActivity;
import cn.com.talrenor.lib_utils.weight.musicplayer.ESMusicPlayerView;
import cn.com.talrenor.lib_utils.weight.srcoll.HorizontalListView;
import cn.com.talrenor.lib_utils.weight.videoplayer.ESPlayerVideoActivity;
import cn.com.talrenor.lib_utils.weight.webview.ESAppWebViewActivity;

import com.hyphenate.easeui.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import cn.com.talrenor.fra_circle.adapter.CircleNewAttentionAdapter;
import test.circle.adapter.callback.CircleViewControlListener;
import test.circle.adapter.viewholder.ArticalViewHolder;
import test.circle.adapter.viewholder.BaseCircleHolder;
import test.circle.adapter.viewholder.ImageViewHolder;
import test.circle.adapter.viewholder.MusicViewHolder;
import test.circle.adapter.viewholder.OnlyTextViewHolder;
import test.circle.adapter.viewholder.URLViewHolder;
import test.circle.adapter.viewholder.VideoViewHolder;
import test.circle.bean.ArticalItem;
import test.circle.bean.CircleItem;
import test.circle.bean.CommentConfig;
import test.circle.bean.CommentItem;
import test.circle.bean.FavortItem;
import test.circle.bean.LinkItem;
import test.circle.bean.MusicItem;
import test.circle.bean.PhotoInfo;
import test.circle.bean.VideoItem;
import test.circle.mvp.presenter.CirclePresenter;
import test.circle.spannable.CircleMovementMethod;
import test.circle.utils.UrlUtils;
import test.circle.weight.CommentListView;
import test.circle.weight.ExpandTextView;
import test.circle.weight.MultiImageView;
import test.circle.weight.PraiseListView;
import test.circle.weight.dialog.CommentDialog;

/**
 * Extends the raw base type, so the item and holder types are unchecked and holders are cast to
 * their concrete classes in onBindViewHolder.
 */
public class CircleAdapter extends BaseRecycleViewAdapter {
    /**
     * Number of rows before the first post; subtracting it from an adapter position gives the
     * index into datas, e.g. adapter position 3 reads datas.get(2).
     */
    public static final int HEADVIEW_SIZE = 1;
    /**
     * Only position 0 gets this view type; none of the post type strings maps to 5, so posts never
     * collide with the header.
     */
    private final static int TYPE_HEAD = 5;
    /**
     * Assigned in ViewHolderAttention's constructor and null until a header holder exists, which
     * makes the header bind, showAttentionList and hindAttentionList do nothing.
     */
    private HorizontalListView horListView;
    private LinearLayout llAttention;
    private CircleNewAttentionAdapter mAdapterNew;
    /**
     * addAttionList changes this list in place, so every CircleNewAttentionAdapter built on a
     * header bind wraps this same list object.
     */
    private List<ESAttentionDataBean.ResultEntity> attionList = new ArrayList<>();
    private static final float HEIGHT_ATTENTIONLAYOUT = 94f;
    private List<CircleItem> datas = new ArrayList<>();
    private Context context;

    /**
     * Keeps the caller's list object itself, so posts the caller adds or removes show up after a
     * notify call.
     */
    public CircleAdapter(Context context, List<CircleItem> datas) {
        this.context = context;
        this.datas = datas;
    }

    /**
     * Optional; when null, the comment button and replies to other users' comments do nothing,
     * while comment dialogs still receive it as null.
     */
    private CirclePresenter presenter;

    public void setCirclePresenter(CirclePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getItemViewType(int position) {
        // Stays 0 when the type string matches no branch, including a null type, and
        // onCreateViewHolder treats 0 the same as plain text.
        int type = 0;

        if (position == 0) {
            return TYPE_HEAD;
        } else {
            //一条动态的类型，1链接 2图片 3视频 4音频 5关注头部 6文章 7纯文本
            CircleItem item = datas.get(position - HEADVIEW_SIZE);
            // Example: a post with type "3" at adapter position 4 is read from datas.get(3) and
            // gets view type 3.
            if ("1".equals(item.getType())) {
                //链接动态
                type = 1;
            } else if ("2".equals(item.getType())) {
                //图片动态
                type = 2;
            } else if ("4".equals(item.getType())) {
                type = 4;
            } else if ("3".equals(item.getType())) {
                type = 3;
            } else if ("6".equals(item.getType())) {
                type = 6;
            } else if ("0".equals(item.getType())) {
                type = 7;
            }
        }
        return type;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_HEAD) {
            // The header uses its own layout and gets no row click listener.
            View headLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.circle_item_attention, parent, false);
            holder = new ViewHolderAttention(headLayout);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_circle_item, parent, false);
            if (viewType == 1) {
                //链接动态
                holder = new URLViewHolder(view);
            } else if (viewType == 2) {
                //图片动态
                holder = new ImageViewHolder(view);
            } else if (viewType == 4) {
                holder = new MusicViewHolder(view);
            } else if (viewType == 3) {
                holder = new VideoViewHolder(view);
            } else if (viewType == 6) {
                holder = new ArticalViewHolder(view);
            } else if (viewType == 7 || viewType == 0) {
                holder = new OnlyTextViewHolder(view);
            }
            // The tag read here is the adapter position stored at bind time, header included, so
            // tapping the first post reports position 1 and that row's view type.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null) {
                        itemListener.onItemClick((Integer) v.getTag(), getItemViewType((Integer) v.getTag()));
                    }
                }
            });
        }

        return holder;
    }

    /**
     * Time of the last accepted like tap; one value serves the whole adapter, so a tap on any row
     * within 700 ms of the last accepted one is ignored.
     */
    private long mLasttime;
    /**
     * Same window for the comment button, kept apart so a like tap never blocks a comment tap.
     */
    private long mLasttimeComment;

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int p) {
        int type = getItemViewType(p);
        if (type == TYPE_HEAD) {
            //0是头布局
            ViewHolderAttention holderHead = (ViewHolderAttention) holder;
            if (horListView != null) {
                // A new attention adapter is built on every header bind around the same
                // attionList, which is how addAttionList's notifyDataSetChanged refreshes the
                // strip.
                mAdapterNew = new CircleNewAttentionAdapter(context, attionList);
                horListView.setAdapter(mAdapterNew);
                horListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // The tapped index selects the attionList entry whose company id and id
                        // open its dynamic list.
                        DynamicListActivity.start(context, attionList.get(i).getCompanyId(), attionList.get(i).getId());
                    }
                });
            }
        } else {
            //item布局
            final int position = p - HEADVIEW_SIZE;
            // Every non-header view type gets a BaseCircleHolder subclass from onCreateViewHolder,
            // which this cast relies on.
            BaseCircleHolder holder1 = (BaseCircleHolder) holder;
            final CircleItem circleItem = datas.get(position);
            String circleName = circleItem.getName();//动态主人的名字
            String headUrl = circleItem.getHeadImag();//动态主人的头像
            String content = circleItem.getContent();//动态主人发表的内容
            long createTime = circleItem.getCreateTime();
            final List<FavortItem> favortDatas = circleItem.getFavortItems();//点赞列表
            final List<CommentItem> commentsDatas = circleItem.getCommentItems();//评论列表
            final boolean hasFavort = circleItem.hasFavort();
            final boolean hasComment = circleItem.hasComment();

            GlideUtls.glideDefaultHeadRound(context, headUrl, holder1.headIv);
            if (circleName != null) {
                holder1.nameTv.setText(circleName);
            }
            if (createTime != 0) {
                // A createTime of 0 counts as unknown and leaves the time text unchanged.
                holder1.timeTv.setText(ESDateUtil.getStandardDate(createTime));
            }
            if (!TextUtils.isEmpty(content)) {
                // The expand state lives on the CircleItem, so a recycled view shows whether this
                // post was expanded, and user toggles are written back to it.
                holder1.contentTv.setExpand(circleItem.isExpand());
                holder1.contentTv.setExpandStatusListener(new ExpandTextView.ExpandStatusListener() {
                    @Override
                    public void statusChange(boolean isExpand) {
                        circleItem.setExpand(isExpand);
                    }
                });

                holder1.contentTv.setText(UrlUtils.formatUrlString(content));
            }
            //根据有无内容决定是否显示
            holder1.contentTv.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
            // The user id is read from preferences as text; a stored value that is not a decimal
            // integer makes parseInt throw and the bind fail.
            final int msgCode = Integer.parseInt(PreferenceUtils.getPrefString(context, "person_userId", "0"));
            // A post counts as the user's own when the user id equals the post's zone id; this
            // picks delete or forward and is also passed to the long-press comment dialog.
            final boolean isMyPublish = (msgCode == circleItem.getZoneId());
            if (isMyPublish) {
                //我发的是删除，不是我发的是转发
                holder1.tv_transpond_delete.setText("删除");
            } else {
                holder1.tv_transpond_delete.setText("转发");
            }
            final boolean finalIsMyPublish = isMyPublish;
            // Own posts report a delete with the post index and dynamic id; other posts pass the
            // whole CircleItem to the forward callback.
            holder1.tv_transpond_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (finalIsMyPublish) {
                        if (circleListener != null) {
                            circleListener.onDeleteCircle(position, circleItem.getDynamicId());
                        }
                    } else {
                        if (circleListener != null) {
                            circleListener.onTranspondCircle(circleItem);
                        }
                    }
                }
            });
            // The like and comment body is hidden only when both lists are empty; when just one is
            // present, the other count shows 0 and its list is hidden.
            if (hasFavort || hasComment) {
                if (hasFavort) {
                    // Counts are list sizes, e.g. three favort items show "3".
                    holder1.tvZanNum.setText(circleItem.getFavortItems().size() + "");
                    holder1.praiseListView.setOnItemClickListener(new PraiseListView.OnItemClickListener() {
                        @Override
                        public void onClick(int position) {
                            //点赞列表item点击
                            favortDatas.get(position).getUser().getName();
                        }
                    });
                    holder1.praiseListView.setDatas(favortDatas);
                    holder1.praiseListView.setVisibility(View.VISIBLE);
                } else {
                    holder1.tvZanNum.setText("0");
                    holder1.praiseListView.setVisibility(View.GONE);
                }
                if (hasComment) {
                    holder1.tvCommentNum.setText(circleItem.getCommentItems().size() + "");
                    holder1.commentList.setOnItemClickListener(new CommentListView.OnItemClickListener() {
                        @Override
                        public void onItemClick(int commentPosition) {
                            // The user's own comment opens CommentDialog with the delete flag
                            // true; anyone else's builds a REPLY config whose reply target is that
                            // comment's author.
                            CommentItem commentItem = commentsDatas.get(commentPosition);
                            //如果可以删除评论 另外作处理
                            if (msgCode == commentItem.getUser().getUserId()) {
                                CommentDialog dialog = new CommentDialog(context, presenter, commentItem, position, msgCode == commentItem.getUser().getUserId());
                                dialog.show();
                            } else {
                                if (presenter != null) {
                                    // circlePosition indexes datas and commentPosition indexes
                                    // this post's comment list.
                                    CommentConfig config = new CommentConfig();
                                    config.circlePosition = position;
                                    config.commentPosition = commentPosition;
                                    config.commentType = CommentConfig.Type.REPLY;
                                    config.replyUser = commentItem.getUser();
                                    config.dynamicId = commentItem.getDynamicId();
                                    config.zoneId = commentItem.getZoneId();
                                    config.commentId = commentItem.getCommentId();
                                    //另一个人回复评论
                                    if (circleListener != null) {
                                        circleListener.onCommentReply(config);
                                    }
                                }
                            }
                        }
                    });

                    holder1.commentList.setOnItemLongClickListener(new CommentListView.OnItemLongClickListener() {
                        @Override
                        public void onItemLongClick(int commentPosition) {


                            // Long press always opens the dialog and passes whether the post, not
                            // the comment, belongs to the user, so a post owner gets the same flag
                            // for every comment.
                            CommentItem commentItem = commentsDatas.get(commentPosition);
                            //如果可以删除评论 另外作处理
                            CommentDialog dialog = new CommentDialog(context, presenter, commentItem, position, isMyPublish);
                            dialog.show();

                        }
                    });

                    holder1.commentList.setDatas(commentsDatas);
                    holder1.commentList.setVisibility(View.VISIBLE);
                } else {
                    holder1.tvCommentNum.setText("0");
                    holder1.commentList.setVisibility(View.GONE);
                }
                holder1.digCommentBody.setVisibility(View.VISIBLE);
            } else {
                holder1.tvZanNum.setText("0");
                holder1.tvCommentNum.setText("0");
                holder1.digCommentBody.setVisibility(View.GONE);
            }

            final ImageView ivZanImage = holder1.ivZanImage;
            LinearLayout llDianZan = holder1.llDianZan;
            // The icon reflects isZan as it was at bind time.
            if (circleItem.isZan()) {
                //点赞了
                ivZanImage.setImageResource(R.mipmap.circle_item_zan_on);
            } else {
                //没有点赞
                ivZanImage.setImageResource(R.mipmap.circle_item_zan_off);
            }
            //点赞
            llDianZan.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {


                    // Taps within 700 ms of the last accepted tap are dropped, e.g. taps at 1000
                    // ms and 1500 ms keep only the first, while 1000 ms and 1800 ms keep both.
                    if (System.currentTimeMillis() - mLasttime < 700) {
                        return;
                    }
                    mLasttime = System.currentTimeMillis();
                    // isZan is read at tap time, so the action follows the item's current flag
                    // rather than the icon shown.
                    if (circleItem.isZan()) {
                        //取消赞
                        if (circleListener != null) {
                            circleListener.onDeleteFavort(position, circleItem.getDynamicId(), circleItem.getZoneId());
                        }
                    } else {
                        //点赞
                        if (circleListener != null) {
                            circleListener.onAddFavort(position, circleItem.getDynamicId(), circleItem.getZoneId());
                            // notifyDataSetChanged runs only after an add with a listener set; a
                            // removal triggers no redraw here.
                            notifyDataSetChanged();
                        }

                    }
                }
            });


            holder1.llPinglun.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    // Has its own 700 ms window, separate from the like window.
                    if (System.currentTimeMillis() - mLasttimeComment < 700) {
                        return;
                    }
                    mLasttimeComment = System.currentTimeMillis();
                    if (presenter != null) {
                        CommentConfig config = new CommentConfig();
                        config.circlePosition = position;
                        // A PUBLIC config carries only the post index, dynamic id and zone id; the
                        // reply user, comment position and comment id stay unset.
                        config.commentType = CommentConfig.Type.PUBLIC;
                        config.dynamicId = circleItem.getDynamicId();
                        config.zoneId = circleItem.getZoneId();
                        //空间主动发表评论 点击评论按钮
                        if (circleListener != null) {
                            circleListener.onCommentReply(config);
                        }
                    }
                }
            });
            // Forwarded posts show the forwarded text with URL spans, a CircleMovementMethod for
            // touches on those spans, and a separate background; other posts reset both, which
            // recycled rows need.
            if (circleItem.isTranspond()) {
                holder1.tvTransondCotent.setVisibility(View.VISIBLE);
                SpannableStringBuilder spannableString = UrlUtils.formatUrlString(circleItem.getIsTranspondedContent());
                GifTextViewUtils.setContent(context, spannableString, holder1.tvTransondCotent, spannableString.toString());
                holder1.tvTransondCotent.setText(spannableString);
                holder1.tvTransondCotent.setMovementMethod(new CircleMovementMethod());
                //添加背景色 代表是转发内容
                holder1.rlContentParents.setBackgroundResource(R.color.circle_content_bg);
            } else {
                holder1.tvTransondCotent.setVisibility(View.GONE);
                holder1.rlContentParents.setBackgroundResource(R.color.app_white);
            }
            //头像点击
            holder1.headIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (circleListener != null) {

                        // Passes the poster's company id and the post's zone id.
                        circleListener.onHeadClickListener(circleItem.getUser().getCompanyId(), circleItem.getZoneId());
                    }
                }
            });
            //根据类型显示 item
            int viewType = holder1.viewType;
            // The switch reads the holder's own viewType field, and each case checks the holder
            // class before casting.
            switch (viewType) {
                case 1:
                    if (holder1 instanceof URLViewHolder) {
                        final LinkItem linkItem = circleItem.getLinkItem();
                        URLViewHolder urlViewHolder = (URLViewHolder) holder1;
                        if (linkItem != null) {
                            urlViewHolder.linkBody.setVisibility(View.VISIBLE);
                            // Posts with no link image show icon_link_default instead.
                            GlideUtls.glideSetDefaultHead(context, linkItem.getHeadUrl(), urlViewHolder.ivUrlHead, R.mipmap.icon_link_default);
                            if (linkItem.getTitleName() != null) {
                                urlViewHolder.tvLinkTitle.setText(linkItem.getTitleName());
                            }
                            urlViewHolder.linkBody.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The URL is read at tap time; when it is null the tap does
                                    // nothing.
                                    if (linkItem.getUrl() != null) {
                                        ESAppWebViewActivity.start(context, linkItem.getUrl(), "", true);
                                    }
                                }
                            });
                        } else {
                            urlViewHolder.linkBody.setVisibility(View.GONE);
                        }
                    }
                    break;
                case 2:
                    //图片专用类型；
                    if (holder1 instanceof ImageViewHolder) {
                        // Photo rows with a null or empty photo list hide the image grid.
                        final List<PhotoInfo> photos = circleItem.getPhotoInfos();

                        if (photos != null && photos.size() > 0) {
                            ((ImageViewHolder) holder1).multiImageView.setVisibility(View.VISIBLE);
                            ((ImageViewHolder) holder1).multiImageView.setList(photos);
                            //设置图片的点击
                            ((ImageViewHolder) holder1).multiImageView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    // listdata is one adapter field rebuilt on each photo tap, and
                                    // the viewer start below casts context, so context must be an
                                    // Activity.
                                    if (listdata != null) {
                                        listdata.clear();
                                    } else {
                                        listdata = new ArrayList<>();
                                    }
                                    int index = 0;
                                    for (PhotoInfo bean : photos) {
                                        PhotosInfoBean beana = new PhotosInfoBean(bean.getPhotoUrl());
                                        beana.setAlbumName("");
                                        // Positions follow photo order, e.g. three photos get 0, 1
                                        // and 2, and the viewer opens at the tapped index.
                                        beana.setPosition(index);
                                        index++;
                                        listdata.add(beana);
                                    }

                                    //点击图片
                                    BaseImagePagerLookActivity.start((Activity) context, listdata, position, true);
                                }
                            });
                        } else {
                            ((ImageViewHolder) holder1).multiImageView.setVisibility(View.GONE);
                        }
                    }
                    break;
                case 3:
                    if (holder1 instanceof VideoViewHolder) {
                        final VideoViewHolder videoViewHolder = (VideoViewHolder) holder1;
                        RelativeLayout rlVideoLayout = videoViewHolder.rlVideoLayout;
                        final VideoItem videoItem = circleItem.getVideoItem();
                        // The video area shows only when both the layout and the video item exist.
                        if (rlVideoLayout != null && videoItem != null) {
                            rlVideoLayout.setVisibility(View.VISIBLE);

                            if (videoItem.getHeadUrl() != null) {
                                // The cover image loads only when the video item has a head URL.
                                videoViewHolder.setFirstImage(context, videoItem.getHeadUrl());
                            }

                            // The click listener is only attached when a URL exists; otherwise any
                            // listener from a recycled layout is cleared.
                            if (videoItem.getUrl() != null) {
                                rlVideoLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The URL is read again when the area is tapped.
                                        ESPlayerVideoActivity.start(context, videoItem.getUrl());
                                    }
                                });
                            } else {
                                rlVideoLayout.setOnClickListener(null);
                            }
                        } else {
                            rlVideoLayout.setVisibility(View.GONE);
                        }
                    }
                    break;
                case 4:
                    if (holder1 instanceof MusicViewHolder) {
                        MusicViewHolder musicViewHolder = (MusicViewHolder) holder1;
                        ESMusicPlayerView musicPlayerView = musicViewHolder.musicPlayerView;
                        final MusicItem musicItem = circleItem.getMusicItem();
                        // Only the non-null music fields are copied into the player view.
                        if (musicItem != null && musicPlayerView != null) {
                            musicPlayerView.setVisibility(View.VISIBLE);
                            musicPlayerView.setGoneTranspond(true);
                            if (musicItem.getMusicAuthor() != null) {
                                musicPlayerView.setTvMusicAuthor(musicItem.getMusicAuthor());
                            }
                            if (musicItem.getTitleName() != null) {
                                musicPlayerView.setTvMusicName(musicItem.getTitleName());
                            }
                            if (musicItem.getHeadUrl() != null) {
                                musicPlayerView.setLeftHead(musicItem.getHeadUrl());
                            }
                            if (musicItem.getUrl() != null) {
                                musicPlayerView.setMusicPath(musicItem.getUrl());
                            }
                        } else {
                            musicPlayerView.setVisibility(View.GONE);
                        }
                    }

                    break;
                case 6:
                    if (holder1 instanceof ArticalViewHolder) {
                        ArticalViewHolder articalViewHolder = (ArticalViewHolder) holder1;
                        ArticalItem articalItem = circleItem.getArticalItem();
                        // Title and content are passed on as they are, null included.
                        if (articalItem != null && articalViewHolder != null) {
                            articalViewHolder.setArticalTItle(articalItem.getTitle());
                            articalViewHolder.setArticalContent(articalItem.getContent());
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        // Runs on every bind, header included, because recycled views keep the tag from their
        // previous position.
        holder.itemView.setTag(p);
    }

    private ArrayList<PhotosInfoBean> listdata;

    @Override
    public int getItemCount() {
        // Adds the header row, so an empty post list still shows one row, e.g. 0 posts give 1 row
        // and 5 posts give 6.
        return datas.size() + HEADVIEW_SIZE;
    }

    private CircleViewControlListener circleListener;

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);

    }

    /**
     * Copies the entries into attionList in place, then rebinds every row so the header rebuilds
     * its strip adapter; a null argument throws after the old entries are cleared.
     */
    public void addAttionList(List<ESAttentionDataBean.ResultEntity> attionList) {
        this.attionList.clear();
        this.attionList.addAll(attionList);

        notifyDataSetChanged();
    }

    /**
     * Makes the strip visible at wrap-content height, undoing hindAttentionList; does nothing
     * before a header holder exists.
     */
    public void showAttentionList() {
        if (horListView != null) {
            llAttention.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams pra = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            llAttention.setLayoutParams(pra);
        }
    }

    /**
     * Collapses the strip to 1 dp high rather than hiding it, and leaves its visibility unchanged.
     */
    public void hindAttentionList() {
        if (horListView != null) {
            LinearLayout.LayoutParams pra = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            pra.height = DensityUtil.dip2px(context, 1);
            llAttention.setLayoutParams(pra);
        }
    }

    /**
     * With no listener set, delete, forward, like, comment button, reply and head taps all do
     * nothing.
     */
    public void setCircleListener(CircleViewControlListener circleListener) {
        this.circleListener = circleListener;
    }

    /**
     * Its constructor writes the strip views into the adapter fields, so the adapter controls the
     * most recently created header holder.
     */
    public class ViewHolderAttention extends BaseRecyclerAdapter.BaseRecyclerViewHolder {
        public ViewHolderAttention(View itemView) {
            super(itemView);
            horListView = (HorizontalListView) findView(R.id.horizon_listview);
            llAttention = (LinearLayout) findView(R.id.ll_attention);
            // Keeps horizontal drags inside the strip so the vertical RecyclerView does not
            // intercept them.
            horListView.setOnTouchListener(new View.OnTouchListener() {
                private float oldX;
                private float oldY;
                private float newX;
                private float newY;

                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // DOWN records the start point, and each MOVE compares against it.
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        oldX = motionEvent.getX();
                        oldY = motionEvent.getY();
                    } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                        newX = motionEvent.getX();
                        newY = motionEvent.getY();
                        //有横向移动时禁止父布局拦截触摸事件
                        if (Math.abs(newX - oldX) > 0f) {
                            // Any nonzero horizontal offset counts, e.g. moving from x=100 to
                            // x=100.5 already blocks parent interception and consumes the event.
                            horListView.getParent().requestDisallowInterceptTouchEvent(true);
                            return true;
                        }
                    }
                    // Returning false lets the list view's own touch handling run for DOWN, UP and
                    // moves with no horizontal offset.
                    return false;
                }
            });
        }
    }

}
