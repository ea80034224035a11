/*
 * Renders one post of a circle feed inside a RelativeLayout: a header with avatar, name, time and
 * text, one typed content block, and a like and comment section. The section has two forms.
 * setCommentListData builds a compact block with liker names and at most three comments.
 * setCommentAllListData builds the detail block, with a row per comment and a grid of liker
 * avatars. The add, delete and update methods change those views in place, so the matching
 * set…Data call must come first. setItemType stores the type that setContentMessage dispatches on,
 * and setTranspondItemType sets the forwarded flag that the content builders read, so both must be
 * called before setContentMessage.
 */
package cn.com.talrenor.lib_utils.weight.circleitemtype;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.talrenor.lib_utils.R;
import cn.com.talrenor.lib_utils.adapter.circle.CircleItemImagesAdapter;
import cn.com.talrenor.lib_utils.bean.circle.CircleCommentBean;
import cn.com.talrenor.lib_utils.bean.circle.CircleCommentInfo;
import cn.com.talrenor.lib_utils.bean.httpbean.ESCircleMessageContentBean;
import cn.com.talrenor.lib_utils.interfaces.CircleTranspondInfoOnlickListener;
import cn.com.talrenor.lib_utils.utils.DensityUtil;
import cn.com.talrenor.lib_utils.utils.ESDateUtil;
import cn.com.talrenor.lib_utils.utils.GifTextViewUtils;
import cn.com.talrenor.lib_utils.utils.L;
import cn.com.talrenor.lib_utils.utils.glide.GlideUtls;
import cn.com.talrenor.lib_utils.weight.AutoLineFeedLayout;
import cn.com.talrenor.lib_utils.weight.grideview.NoScrollGridView;
import cn.com.talrenor.lib_utils.weight.musicplayer.ESMusicPlayerView;
import cn.com.talrenor.lib_utils.weight.textview.WeDroidAlignTextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.hyphenate.easeui.utils.PreferenceUtils;
import com.laojiang.imagepickers.data.MediaDataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements CircleTranspondInfoOnlickListener so that each content sub-layout, given `this` in
 * setTranSpondText, reports clicks on a forwarded post's author back here. onTranspondInfo then
 * forwards them to the comment listener.
 */
public class CircleItemTypeLayout extends RelativeLayout implements CircleTranspondInfoOnlickListener {
    private ImageView ivHeadImage;
    private TextView tvName, tvContent, tvTime,tvCommentNum,tvZanNum,tvTranspondDetele;
    private WeDroidAlignTextView tvComment;
    private AutoLineFeedLayout autoLineLayout;
    /**
     * Context captured at construction; the comment, like, span and Glide code all inflate, load
     * and resolve resources through it.
     */
    private Context context;
    /**
     * List position given to the last setCommentListData or setCommentAllListData call;
     * onTranspondInfo reports it with forwarded-author clicks.
     */
    private int currentPosition;
    private View view;
    private boolean isCanLike;
    /**
     * Like row inflated anew by each setCommentListData call and always added as child 0 of
     * commentParents, so any comment rows follow it.
     */
    private View viewZan;
    /**
     * Pairs each liker name view with its person id; cleared at the start of setCommentListData
     * and appended to there and by updateAddLikeForCircle.
     */
    private List<CircleCommentInfo> listZan;
    private ESCircleImagesLayout esImagesLayout;
    private ESCircleLinkLayout itemTypeLink;
    private ESMusicPlayerView musicPlayer;
    private ESCircleVideoLayout videoParentView;
    private ESCircleArticalLayout articalItemLayout;
    private ESCircleTextLayout esTextLayout;
    private Bitmap netVideoBitmap;
    private LinearLayout commentParents;
    private RelativeLayout rlContentParents;
    /**
     * llZanView and the other like and comment holders of the compact block are looked up in
     * setCommentListData, not in initView, so the compact update methods need that call to have
     * run.
     */
    private LinearLayout llPingLun, llDianZan,llAllCommentParent,llAllCommentListParent,llZanView,llAllDetailPingView;
    private ImageView ivZanXin, ivLeftXin,ivButtonVideo,videoFirstImag;
    /**
     * Set by the asynchronous cover load in initVideo: true when the cover is wider than tall.
     */
    private boolean isScreenHor;
    private CircleItemImagesAdapter imagesContentAdapter, imagesContentAdapter1;
    /**
     * Last value passed to setLikeState; it only records the state, and the icon is swapped in the
     * same call.
     */
    private boolean likeButton = false;
    private NoScrollGridView gvImages;
    /**
     * Image paths rebuilt by initImage in the same order as mediaList.
     */
    private List<String> imageUrls = new ArrayList<>();
    /**
     * 监听器
     **/
    private CommentPersonClickListener listener;
    /**
     * Optional; a tap on the play button of a video is ignored while this is null.
     */
    private VideoItemOnClickListener videoListener;
    private LinkItemOnClickListener linkClickListener;
    /** 是否能转发,还是删除true,转发,false删除 **/
    private boolean isTranspon = true;
    /**
     * True when setTranspondItemType received 1; the init… builders read it to decide whether to
     * fill the forwarded section.
     */
    private boolean transpondType = false;
    /**
     * One of the ITEM_TYPE_* constants, stored by setItemType and read by setContentMessage.
     */
    private int type;
    /**
     * Avatar path of the current user, read once from preferences at construction;
     * addPinglunDetail uses it as the avatar of reply rows.
     */
    private String userFace;
    /**
     * 图片数据
     **/
    private ArrayList<MediaDataBean> mediaList = new ArrayList<>();
    /** 评论超过3条 **/
    private boolean isMostNumPing = false;
    /** 点赞超过3个 **/
    private boolean isMostNumZan = false;
    /** 详情页是否有点赞 **/
    private boolean haveAllDataLikeNum = false;
    private boolean isHaveCommentList = false;
    private boolean isHaveComment;
    private View viewAllZan;
    /**
     * Side length in dp of each like avatar in the detail grid, read from resources by
     * setCommentAllListData and reused by updateAddLikeForDetail.
     */
    private int headSize;
    private RelativeLayout rlAllZanParent;
    private View itemTypeMusic;
    /**
     * Left margin in dp for compact liker names. Only setCommentListData assigns it, yet
     * updateAddLikeForDetail also uses it as a right margin, so on a page that only called
     * setCommentAllListData it is still 0.
     */
    private int margin;
    /**
     * Top margin in px that sets the first compact comment row off from the like row above it.
     */
    private int marginTop;

    /**
     * Both constructors go through initView, so every view reference is bound before any setter
     * can be called.
     */
    public CircleItemTypeLayout(Context context) {
        super(context);
        initView(context, null);
    }

    public CircleItemTypeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    /**
     * Returns the text currently shown as the like count, as last set through setTvZanNum.
     */
    public String getTvZanNum() {
        return tvZanNum.getText().toString();
    }

    /**
     * Inflates the post layout, looks up the header and content views by id, then adds a bottom
     * divider and the content to this layout.
     */
    private void initView(Context context, AttributeSet attrs) {
        this.context = context;
        // A missing preference yields the empty string, which later reply rows pass to Glide as
        // the avatar path.
        userFace = PreferenceUtils.getPrefString(context, "person_userface", "");
        // Inflating with a null root means the layout parameters of the XML root are dropped; the
        // content later takes this RelativeLayout's default parameters in addView(view).
        view = LayoutInflater.from(context).inflate(R.layout.circle_list_item_image, null);
        /**
         * 头
         */
        ivHeadImage = (ImageView) view.findViewById(R.id.iv_head_img);
        /**
         * 个人姓名
         */
        tvName = (TextView) view.findViewById(R.id.tv_user);
        /**
         * 内容
         */
        tvContent = (TextView) view.findViewById(R.id.tv_item_content);
        /**
         * 时间
         */
        tvTime = (TextView) view.findViewById(R.id.tv_item_time);

        llPingLun = (LinearLayout) view.findViewById(R.id.ll_pinglun);
        llDianZan = (LinearLayout) view.findViewById(R.id.ll_dianzan);
        ivZanXin = (ImageView) view.findViewById(R.id.iv_zan_image);
        // 内容父控件
        rlContentParents = (RelativeLayout) view.findViewById(R.id.rl_content_parents);
        // 图片
        esImagesLayout = (ESCircleImagesLayout) view.findViewById(R.id.es_images_layout);
        // 链接
        itemTypeLink = (ESCircleLinkLayout) view.findViewById(R.id.es_circle_link_layout);
        // 视频
        videoParentView = (ESCircleVideoLayout) view.findViewById(R.id.rl_circle_video);
        //评论列表
        commentParents = (LinearLayout) view.findViewById(R.id.comment_parent);
        //音频
        musicPlayer = (ESMusicPlayerView) view.findViewById(R.id.music_player);
        //文章
        articalItemLayout = (ESCircleArticalLayout) view.findViewById(R.id.es_circle_artical_layout);
        //文本
        esTextLayout = (ESCircleTextLayout) view.findViewById(R.id.es_circle_text_layout);
        //评论数
        tvCommentNum = (TextView) view.findViewById(R.id.tv_comment_num);
        //点赞数
        tvZanNum = (TextView) view.findViewById(R.id.tv_zan_num);
        //转发删除
        tvTranspondDetele = (TextView) view.findViewById(R.id.tv_transpond_delete);
        //所有点赞父控件
        rlAllZanParent= (RelativeLayout) view.findViewById(R.id.rl_all_like);
        /**评论父布局*/
        llAllCommentParent = (LinearLayout) view.findViewById(R.id.comment_parent_all_data);
        llAllCommentListParent = (LinearLayout) view.findViewById(R.id.ll_all_comment_list);
        llAllDetailPingView = (LinearLayout) view.findViewById(R.id.ll_detail_pinglun);

        // Builds a full-width divider pinned to the bottom edge; its height is overridden below,
        // so WRAP_CONTENT is only the starting value.
        LayoutParams rlLine = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        LinearLayout llLine = new LinearLayout(context);
        llLine.setBackgroundResource(R.color.app_line_color);
        rlLine.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // 0.5 dp converted to pixels, e.g. 1 px at a density of 2.0 after DensityUtil's rounding.
        rlLine.height = DensityUtil.dip2px(context, 0.5f);
        // The divider is added before the content view, so the content draws over the divider
        // wherever the two overlap.
        this.addView(llLine, rlLine);
        initGrideView(context);
        addView(view);
    }

    /**
     * Only allocates listZan, despite its name; it runs before the content is added so that the
     * list exists when setCommentListData clears it.
     */
    private void initGrideView(Context context) {
        listZan = new ArrayList<>();
    }

    /**
     * Setters that return `this` so that binding code can chain them.
     */
    public CircleItemTypeLayout setTvCommentNum(String num) {
        tvCommentNum.setText(num);
        return this;
    }

    public CircleItemTypeLayout setTvZanNum(String num) {
        tvZanNum.setText(num);
        return this;
    }

    /**
     * Sets the action label and the mode that the click handler in setCommonListener reads at
     * click time: true shows the forward label and calls transpondOnClick, false shows the delete
     * label and calls deleteOnClick.
     */
    public CircleItemTypeLayout setTranspondOrDelete(boolean isTranspon) {
        this.isTranspon = isTranspon;
        if (isTranspon) {
            tvTranspondDetele.setText("转发");
        } else {
            tvTranspondDetele.setText("删除");
        }
        return this;
    }

    /**
     * 设置评论列表数据
     */
    public void setCommentListData(List<CircleCommentBean> list, int position, CommentPersonClickListener listener) {
        // Fills the compact block from the beans in list order. Type 0 is a plain comment, type 1
        // is a reply, and every other type is a like. The listener and position are stored for
        // onTranspondInfo.
        this.listener = listener;
        currentPosition = position;
        int textSize = 0;
        int commentNum = 0;
        // An empty list hides the whole block, but the like row below is still rebuilt so that
        // updateAddLikeForCircle can reveal it later.
        if (list.size() > 0) {
            commentParents.setVisibility(View.VISIBLE);
        } else {
            commentParents.setVisibility(View.GONE);
        }

        // Clearing first makes repeated calls, as when a view is reused for another position,
        // replace the old rows instead of appending to them.
        commentParents.removeAllViews();
        listZan.clear();
        //点赞布局
        viewZan = LayoutInflater.from(context).inflate(R.layout.circle_comment_zan, null);
        llZanView = (LinearLayout) viewZan.findViewById(R.id.circle_zan_view);
        ivLeftXin = (ImageView) viewZan.findViewById(R.id.iv_dianzan_left_xin);
        commentParents.addView(viewZan);
        //布局常量
        margin = context.getResources().getInteger(R.integer.circle_comment_zan_margin);
        marginTop = context.getResources().getInteger(R.integer.circle_comment_ping_top);

        // Plain comments and replies share one counter, so at most three of either kind are
        // rendered in total, in list order.
        for (CircleCommentBean bean : list) {
            StringBuffer sb = new StringBuffer();

            // A new StringBuffer per bean keeps the text of one row from leaking into the next.
            if (bean.getType() == 0) {
                //单人评论
                isHaveCommentList = true;
                //评论个数
                commentNum++;
                //评论数不超过3则显示评论
                if (commentNum <= 3) {
                    // Builds "name：content"; the offsets below depend on the separator being
                    // exactly one character.
                    sb.append(bean.getCommentMan());
                    sb.append("：");
                    sb.append(bean.getCommentContent());
                    // Example: man "Ann", content "hi" gives "Ann：hi". The name span covers 0 to
                    // 3, the separator at 3 is left plain, and the content span covers 4 to 6.
                    SpannableStringBuilder style = new SpannableStringBuilder(sb.toString());
                    TextViewURLSpan myURLSpan = new TextViewURLSpan(position, bean.getCommentManId(),
                            bean.getPingLunId(), bean.getCommentMan(), 1, listener);
                    myURLSpan.setColorId(R.color.title_comm_text);
                    // The name span gets a title color; both spans carry the commenter's id and
                    // type 1, so a tap on either reports the same person.
                    style.setSpan(myURLSpan, 0, bean.getCommentMan().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // No color is set on this span, so updateDrawState leaves the paint color
                    // alone and the content keeps the TextView's own text color.
                    TextViewURLSpan myURLSpanContent = new TextViewURLSpan(position, bean.getCommentManId(),
                            bean.getPingLunId(), bean.getCommentMan(), 1, listener);
                    style.setSpan(myURLSpanContent, bean.getCommentMan().length() + 1,
                            bean.getCommentMan().length() + 1 + bean.getCommentContent().length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    TextView tvComment = new TextView(context);
                    // GifTextViewUtils.setContent works on the builder and the view first; setText
                    // follows, so any change it makes to the builder is what is displayed.
                    GifTextViewUtils.setContent(context, style, tvComment, sb.toString());
                    tvComment.setText(style);

                    // LinkMovementMethod is what routes touches on a ClickableSpan to its onClick;
                    // without it the spans would only be styled.
                    tvComment.setMovementMethod(LinkMovementMethod.getInstance());
                    // Only the first rendered comment gets a top margin; later rows use the
                    // default parameters, which for a LinearLayout child are WRAP_CONTENT.
                    if (commentNum == 1) {
                        //第一条评论
                        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                                LayoutParams.WRAP_CONTENT);
                        ll.setMargins(0, marginTop, 0, 0);
                        commentParents.addView(tvComment, ll);
                    } else {
                        commentParents.addView(tvComment);
                    }

                }
            } else if (bean.getType() == 1) {
                // Reply form, "man回复two：content", where "回复" takes two characters; it shares the
                // counter and the three-row cap with plain comments.
                isHaveCommentList = true;
                //评论个数
                commentNum++;
                //评论数不超过3则显示评论
                if (commentNum <= 3) {

                    sb.append(bean.getCommentMan());
                    sb.append("回复");
                    sb.append(bean.getCommentTwoMan());
                    sb.append("：");
                    sb.append(bean.getCommentContent());

                    SpannableStringBuilder style = new SpannableStringBuilder(sb.toString());
                    TextViewURLSpan commentOne = new TextViewURLSpan(position, bean.getCommentManId(),
                            bean.getPingLunId(), bean.getCommentMan(), 1, listener);
                    commentOne.setColorId(R.color.title_comm_text);

                    // The replier's name occupies 0 to length(man) and reports type 1 with the
                    // replier's id.
                    style.setSpan(commentOne, 0, bean.getCommentMan().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // This span reports type 2 with the id of the person replied to, so the
                    // listener can tell which name was tapped.
                    TextViewURLSpan commentTwo = new TextViewURLSpan(position, bean.getCommentTwoManId(),
                            bean.getPingLunId(), bean.getCommentTwoMan(), 2, listener);
                    commentTwo.setColorId(R.color.title_comm_text);
                    // Example: man "Ann", two "Bob" gives "Ann回复Bob：hi". "回复" sits at 3 to 5, so
                    // Bob spans 5 to 8, which is length(man)+2 to length(man)+2+length(two).
                    style.setSpan(commentTwo, bean.getCommentMan().length() + 2,
                            bean.getCommentMan().length() + 2 + bean.getCommentTwoMan().length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // The content span reports the replier as type 1 and is given its own text
                    // color.
                    TextViewURLSpan commentContent = new TextViewURLSpan(position, bean.getCommentManId(),
                            bean.getPingLunId(), bean.getCommentMan(), 1, listener);
                    commentContent.setColorId(R.color.dynamic_item_right_text);
                    // Continuing the example, the separator "：" sits at 8, so the content starts
                    // at length(man)+3+length(two) = 9 and ends at 11.
                    style.setSpan(commentContent, bean.getCommentMan().length() + 3 + bean.getCommentTwoMan().length(),
                            bean.getCommentMan().length() + 3 + bean.getCommentTwoMan().length() +
                                    bean.getCommentContent().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    TextView tvComment = new TextView(context);
                    GifTextViewUtils.setContent(context, style, tvComment, sb.toString());
                    tvComment.setText(style);
                    tvComment.setMovementMethod(LinkMovementMethod.getInstance());
                    if (commentNum == 1) {
                        //第一条评论
                        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                                LayoutParams.WRAP_CONTENT);
                        ll.setMargins(0, marginTop, 0, 0);
                        commentParents.addView(tvComment, ll);
                    } else {
                        commentParents.addView(tvComment);
                    }
                }
            } else {
                // Every non-comment bean adds a clickable name to the like row; all likes are
                // added, even beyond the three that trigger the ellipsis.
                LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                ll.setMargins(DensityUtil.dip2px(context, margin), 0, 0, 0);
                TextView tvZan = new TextView(context);
                // The view id is the parsed person id, and the delete methods find a like by that
                // id; a person id that is not a decimal int throws NumberFormatException.
                tvZan.setId(Integer.parseInt(bean.getLikePersonId()));
                tvZan.setText(bean.getName());
                tvZan.setTextColor(context.getResources().getColor(R.color.mine_person_info_name_222));
                tvZan.setTextSize(
                        context.getResources().getInteger(R.integer.integer_item_right_textsize_14));
                // Each name is indented by margin dp from the element before it in the row.
                llZanView.addView(tvZan, ll);
                // The name view and the person id are recorded together in listZan.
                listZan.add(new CircleCommentInfo(tvZan, bean.getLikePersonId()));
                // The pingLunId "-1" marks a like rather than a comment, and type 0 marks a like
                // click.
                tvZan.setOnClickListener(new CommentPersonInfoListener(position, bean.getLikePersonId(), "-1", bean.getName(), 0, listener));
                // textSize counts like entries, not a font size.
                textSize++;
            }
        }

        // Reset before evaluation so a reused view does not keep a flag from an earlier binding.
        isMostNumZan = false;
        // More than three likers shows the left icon and appends a trailing R.string.shenglvhao
        // marker. One to three likers leaves the icon's visibility as the layout set it, and zero
        // hides it.
        if (textSize > 3) {
            //点赞人数超过3
            isMostNumZan = true;
            ivLeftXin.setVisibility(View.VISIBLE);
            TextView tv = new TextView(context);
            tv.setText(R.string.shenglvhao);
            llZanView.addView(tv);
        } else if (textSize == 0) {
            isMostNumZan = false;
            //没有点赞则隐藏点赞栏部分
            ivLeftXin.setVisibility(View.GONE);
        }
        // Example: five comments render three rows followed by one R.string.shenglvhao marker, and
        // isMostNumPing becomes true.
        if (commentNum > 3) {
            isMostNumPing = true;
            TextView lv = new TextView(context);
            lv.setText(R.string.shenglvhao);
            commentParents.addView(lv);
        } else {
            isMostNumPing = false;
        }
    }

    /**
     * 更新点赞
     */
    public void updateAddLikeForCircle() {
        // Appends the current user's name to the compact like row only while three or fewer likers
        // are known; once the ellipsis is shown nothing is added, though the caller may still
        // update the count.
        if (!isMostNumZan) {
            commentParents.setVisibility(View.VISIBLE);
            ivLeftXin.setVisibility(View.VISIBLE);
            llZanView.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            ll.setMargins(DensityUtil.dip2px(context, margin), 0, 0, 0);
            TextView tvZan = new TextView(context);
            // The id comes from preferences with a default of "0", so it matches the id that
            // updateDeleteLikeForCircle searches for.
            tvZan.setId(Integer.parseInt(PreferenceUtils.getPrefString(context, "person_userId", "0")));
            tvZan.setText(PreferenceUtils.getPrefString(context, "person_name", ""));
            tvZan.setTextColor(context.getResources().getColor(R.color.mine_person_info_name_222));
            tvZan.setTextSize(
                    context.getResources().getInteger(R.integer.integer_item_right_textsize_14));
            llZanView.addView(tvZan, ll);
            listZan.add(new CircleCommentInfo(tvZan, PreferenceUtils.getPrefString(context, "person_userId", "0")));
            // Reports position 0, not currentPosition, when this name is tapped.
            tvZan.setOnClickListener(new CommentPersonInfoListener(0, PreferenceUtils.getPrefString(context, "person_userId", "0"), "-1", PreferenceUtils.getPrefString(context, "person_name", ""), 0, listener));
        }
    }

    /**
     * 删除点赞
     */
    public void updateDeleteLikeForCircle() {
        // Both counts are taken before removal. The loop keeps running to the original count while
        // views are removed, and getChildAt then returns null for indexes past the end, which the
        // null check skips.
        int nums = llZanView.getChildCount();

        // Child 0 of commentParents is the like row, so a count above 1 means that comment or
        // marker rows exist.
        int comment = commentParents.getChildCount();
        // Removes every like view whose id equals the current user's parsed id.
        for (int i = 0; i < nums; i++) {
            View childAt = llZanView.getChildAt(i);
            if (childAt != null) {
                if (childAt.getId() == Integer.parseInt(PreferenceUtils.getPrefString(context, "person_userId", "0"))) {
                    llZanView.removeView(childAt);
                }
            }
        }
        L.i("子view的个数===", "" + nums);
        // Only when the like row held exactly two children before removal is it hidden. The block
        // stays visible if comments remain and is hidden otherwise.
        if (nums == 2) {
            if (comment > 1) {
                commentParents.setVisibility(VISIBLE);
            } else {
                commentParents.setVisibility(GONE);
            }
            llZanView.setVisibility(GONE);
            ivLeftXin.setVisibility(GONE);
        }
    }

    /**
     * 设置详情评论数据
     */
    public void setCommentAllListData(List<CircleCommentBean> list, int position, CommentPersonClickListener listener) {
        // Rebuilds the detail block. Type 0 becomes a comment row, type 1 a reply row, and type 2
        // a like avatar; other types are skipped.
        this.listener = listener;
        this.currentPosition = position;
        // Stored in the headSize field because updateAddLikeForDetail sizes its avatar the same
        // way later.
        headSize = context.getResources().getInteger(R.integer.dynamic_like_head);
        if (list.size() > 0) {
            llAllCommentParent.setVisibility(View.VISIBLE);
            isHaveComment = true;
        } else {
            llAllCommentParent.setVisibility(View.GONE);
            isHaveComment = false;
        }

        // Both holders are cleared and a fresh avatar grid is inflated. The grid is attached only
        // at the end, when a like has been seen.
        llAllCommentListParent.removeAllViews();
        rlAllZanParent.removeAllViews();
        // viewAllZan and autoLineLayout are replaced on every call; updateAddLikeForDetail and
        // updateDeleteLikeForDetail work on these latest instances.
        viewAllZan = LayoutInflater.from(context).inflate(R.layout.dynamic_like_all_layout, null);
        autoLineLayout = (AutoLineFeedLayout) viewAllZan.findViewById(R.id.autoLineFeed);
        int commentNum = 0;
        // Starts at 1, so likes counted = likeNum - 1. Example: two like beans leave likeNum at 3.
        int likeNum = 1;
        // This local shadows the margin field, so the field is not set here.
        int margin = context.getResources().getInteger(R.integer.circle_comment_zan_margin);
        for (CircleCommentBean bean : list) {
            // Rows are appended in list order, unlike addPinglunDetail, which inserts at the top.
            if (bean.getType() == 0) {
                View onlyCommentMan = View.inflate(context, R.layout.dynamic_detail_comment_item, null);
                // The row id is the parsed comment id, which deletePinglunView searches for; a
                // non-numeric id throws NumberFormatException.
                onlyCommentMan.setId(Integer.parseInt(bean.getPingLunId()));
                ImageView ivCommentHead = (ImageView) onlyCommentMan.findViewById(R.id.iv_comment_head);
                TextView tvCommentName = (TextView) onlyCommentMan.findViewById(R.id.tv_comment_name);
                TextView tvItemTime = (TextView) onlyCommentMan.findViewById(R.id.tv_item_time);
                LinearLayout llContent = (LinearLayout) onlyCommentMan.findViewById(R.id.ll_content);
                // This row is added to the list before it is filled; reply rows are added only
                // after.
                llAllCommentListParent.addView(onlyCommentMan);

                // The placeholder shows until the avatar loads; a failed load has no explicit
                // error image here.
                Glide.with(context).load(bean.getCommentManHead()).placeholder(R.mipmap.app_head_default).into(ivCommentHead);
                tvCommentName.setText(bean.getCommentMan());
                tvItemTime.setText(bean.getTime());

                SpannableStringBuilder builder = new SpannableStringBuilder(bean.getCommentContent());
                TextView tvComment = new TextView(context);
                GifTextViewUtils.setContent(context, builder, tvComment, bean.getCommentContent());
                tvComment.setText(builder);
                tvComment.setMovementMethod(LinkMovementMethod.getInstance());
                llContent.addView(tvComment);
                // Avatar taps report type 3, and taps on the whole row report type 1; both carry
                // the comment id.
                ivCommentHead.setOnClickListener(new CommentPersonInfoListener(position, bean.getCommentManId(), bean.getPingLunId(), bean.getCommentMan(), 3, listener));
                // Taps on the comment text are also caught here, so the content gets no separate
                // span.
                onlyCommentMan.setOnClickListener(new CommentPersonInfoListener(position, bean.getCommentManId(), bean.getPingLunId(), bean.getCommentMan(), 1, listener));
                commentNum++;
            } else if (bean.getType() == 1) {
                // Reply row: the replier is the header name, and the body reads "回复two：content".
                View onlyCommentMan = View.inflate(context, R.layout.dynamic_detail_comment_item, null);
                onlyCommentMan.setId(Integer.parseInt(bean.getPingLunId()));
                ImageView ivCommentHead = (ImageView) onlyCommentMan.findViewById(R.id.iv_comment_head);
                TextView tvCommentName = (TextView) onlyCommentMan.findViewById(R.id.tv_comment_name);
                TextView tvItemTime = (TextView) onlyCommentMan.findViewById(R.id.tv_item_time);
                LinearLayout llContent = (LinearLayout) onlyCommentMan.findViewById(R.id.ll_content);
                Glide.with(context).load(bean.getCommentManHead()).placeholder(R.mipmap.app_head_default).into(ivCommentHead);
                tvCommentName.setText(bean.getCommentMan());
                tvItemTime.setText(bean.getTime());
                ivCommentHead.setOnClickListener(new CommentPersonInfoListener(position, bean.getCommentManId(), bean.getPingLunId(), bean.getCommentMan(), 3, listener));
                onlyCommentMan.setOnClickListener(new CommentPersonInfoListener(position, bean.getCommentManId(), bean.getPingLunId(), bean.getCommentMan(), 1, listener));
                StringBuffer sb = new StringBuffer();
                sb.append("回复");
                sb.append(bean.getCommentTwoMan());
                sb.append("：");
                sb.append(bean.getCommentContent());
                // Example: two "Bob", content "hi" gives "回复Bob：hi". Bob spans 2 to 5, the same as
                // length(two)+2.
                SpannableStringBuilder style = new SpannableStringBuilder(sb.toString());
                TextViewURLSpan commentTwo = new TextViewURLSpan(position, bean.getCommentTwoManId(),
                        bean.getPingLunId(), bean.getCommentTwoMan(), 2, listener);
                commentTwo.setColorId(R.color.title_comm_text);
                // Tapping the replied-to name reports type 2 with that person's id.
                style.setSpan(commentTwo, 2, bean.getCommentTwoMan().length() + 2,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                TextViewURLSpan commentContent = new TextViewURLSpan(position, bean.getCommentManId(),
                        bean.getPingLunId(), bean.getCommentMan(), 1, listener);
                commentContent.setColorId(R.color.dynamic_item_right_text);
                // The content runs from length(two)+3 = 6 to sb.length() = 8 in the example, and
                // it reports the replier.
                style.setSpan(commentContent, bean.getCommentTwoMan().length() + 3, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                TextView tvComment = new TextView(context);
                GifTextViewUtils.setContent(context, style, tvComment, sb.toString());
                tvComment.setText(style);
                tvComment.setMovementMethod(LinkMovementMethod.getInstance());
                llContent.addView(tvComment);
                // Added after being filled; the order within this loop does not change the result.
                llAllCommentListParent.addView(onlyCommentMan);
                commentNum++;
            } else if (bean.getType() == 2) {
                // Setting this flag attaches the grid at the end. The flag is also set by
                // updateAddLikeForDetail and cleared only by updateDeleteLikeForDetail.
                haveAllDataLikeNum = true;
                LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                // A square avatar of headSize dp, 8 dp down from the row above and margin dp to
                // the right.
                ll.width = DensityUtil.dip2px(context, headSize);
                ll.height = DensityUtil.dip2px(context, headSize);
                // The local margin from the resource is used here; updateAddLikeForDetail uses the
                // field instead.
                ll.setMargins(0, DensityUtil.dip2px(context, 8), DensityUtil.dip2px(context, margin), 0);

                ImageView ivZan = new ImageView(context);
                ivZan.setId(Integer.parseInt(bean.getLikePersonId()));
                ivZan.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(context).load(bean.getLikePersonHead()).placeholder(R.mipmap.app_head_default)
                        .error(R.mipmap.app_head_default).into(ivZan);
                // Zero vertical spacing is set before each add; repeating the call has no further
                // effect.
                autoLineLayout.setVerticalSpacing(DensityUtil.dip2px(context, 0));
                autoLineLayout.addView(ivZan, ll);
                likeNum++;
                // Like avatars report type 0 with the bean's own pingLunId, unlike the compact
                // path, which uses "-1".
                ivZan.setOnClickListener(new CommentPersonInfoListener(position, bean.getLikePersonId(), bean.getPingLunId(), bean.getName(), 0, listener));
            }
        }
        L.i("点赞的个数-===", "" + likeNum);
        // At least one like shows the holder and grid; no likes hides only the grid and leaves the
        // holder's visibility unchanged.
        if (likeNum > 1) {
            rlAllZanParent.setVisibility(View.VISIBLE);
            viewAllZan.setVisibility(View.VISIBLE);
        } else if (likeNum == 1) {
            viewAllZan.setVisibility(View.GONE);
        }
        if (commentNum == 0) {
            llAllDetailPingView.setVisibility(View.GONE);
        } else {
            llAllDetailPingView.setVisibility(View.VISIBLE);
        }

        // The grid enters the view tree only when the flag is set, so with no likes the holder,
        // already emptied above, stays empty.
        if (haveAllDataLikeNum) {
            rlAllZanParent.addView(viewAllZan);
        }
    }

    /**
     * 添加点赞view
     */
    public ImageView updateAddLikeForDetail() {

        // The current user's avatar path; an empty value still goes to GlideUtls.
        String urlPath = PreferenceUtils.getPrefString(context, "person_userface", "");
        L.i("个人头像===", urlPath);
        llAllCommentParent.setVisibility(View.VISIBLE);
        // A holder that is GONE was left empty by updateDeleteLikeForDetail or never shown, so it
        // is emptied again before the grid is re-attached below.
        if (rlAllZanParent.getVisibility() == View.GONE) {
            rlAllZanParent.setVisibility(View.VISIBLE);
            rlAllZanParent.removeAllViews();
        }

        // Shows the grid if setCommentAllListData hid it because there were no likes.
        if (viewAllZan.getVisibility() == View.GONE) {
            viewAllZan.setVisibility(View.VISIBLE);
        }
        // The default is "", which Integer.parseInt rejects with NumberFormatException, so a user
        // id must be stored before this is called.
        String userId = PreferenceUtils.getPrefString(context, "person_userId", "");
        String userName = PreferenceUtils.getPrefString(context, "person_name", "");

        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        ll.width = DensityUtil.dip2px(context, headSize);
        ll.height = DensityUtil.dip2px(context, headSize);
        // Uses the same square and spacing as the avatars built in setCommentAllListData.
        ll.setMargins(0, DensityUtil.dip2px(context, 8), DensityUtil.dip2px(context, margin), 0);

        ImageView ivZan = new ImageView(context);
        // The avatar id is the current user's id, so updateDeleteLikeForDetail can find it.
        ivZan.setId(Integer.parseInt(userId));
        ivZan.setScaleType(ImageView.ScaleType.CENTER_CROP);
        GlideUtls.glide(context, urlPath, ivZan);
        autoLineLayout.setVerticalSpacing(DensityUtil.dip2px(context, 0));
        autoLineLayout.addView(ivZan, ll);
        // Attaches the grid only if it is not already in the holder. Attaching a view that already
        // has a parent would throw IllegalStateException.
        if (!haveAllDataLikeNum) {
            rlAllZanParent.addView(viewAllZan);
        }
        ivZan.setOnClickListener(new CommentPersonInfoListener(0, userId, "-1", userName, 0, listener));
        // Marks the grid as attached; the new avatar is returned so the caller can work with it.
        haveAllDataLikeNum = true;
        return ivZan;
    }

    /**
     * 删除点赞view
     */
    public void updateDeleteLikeForDetail() {
        // Counts are taken before removal. pinglun is only logged; pinglunLists decides whether
        // comments remain.
        int nums = autoLineLayout.getChildCount();
        int pinglun = llAllCommentParent.getChildCount();
        int pinglunLists = llAllCommentListParent.getChildCount();

        // Removes avatars whose id equals the current user's id; indexes past the shrinking end
        // give null and are skipped.
        for (int i = 0; i < nums; i++) {
            View childAt = autoLineLayout.getChildAt(i);
            if (childAt != null) {
                if (childAt.getId() == Integer.parseInt(PreferenceUtils.getPrefString(context, "person_userId", "0"))) {
                    autoLineLayout.removeView(childAt);
                }
            }
        }
        // When the grid held exactly one avatar before removal, it is now empty. The flag is
        // cleared so the next add re-attaches the grid, and the whole block hides if there are no
        // comment rows either.
        if (nums == 1) {
            haveAllDataLikeNum = false;

            L.i("自view的个数==",pinglun+"");
            if (pinglunLists < 1) {
                llAllCommentParent.setVisibility(View.GONE);
            } else {
                llAllCommentParent.setVisibility(View.VISIBLE);
            }
            rlAllZanParent.setVisibility(View.GONE);
        }
    }

    /**
     * 添加评论,详情页
     *
     * @param bean 评论数据
     */
    public void addPinglunDetail(CircleCommentBean bean) {
        // Adds one new comment or reply at the top of the detail list and makes all three holders
        // visible if any were hidden.
        isHaveComment = true;
        if (llAllCommentParent.getVisibility() == View.GONE) {
            llAllCommentParent.setVisibility(View.VISIBLE);
        }
        if (llAllDetailPingView.getVisibility() == View.GONE) {
            llAllDetailPingView.setVisibility(View.VISIBLE);
        }
        if (llAllCommentListParent.getVisibility() == View.GONE) {
            llAllCommentListParent.setVisibility(View.VISIBLE);
        }

        // Only types 0 and 1 produce a row; any other type only changes visibility.
        if (bean.getType() == 0) {
            View onlyCommentMan = View.inflate(context, R.layout.dynamic_detail_comment_item, null);
            // The id must parse as an int, as in setCommentAllListData, so deletePinglunView can
            // remove this row later.
            onlyCommentMan.setId(Integer.parseInt(bean.getPingLunId()));
            ImageView ivCommentHead = (ImageView) onlyCommentMan.findViewById(R.id.iv_comment_head);
            TextView tvCommentName = (TextView) onlyCommentMan.findViewById(R.id.tv_comment_name);
            TextView tvItemTime = (TextView) onlyCommentMan.findViewById(R.id.tv_item_time);
            LinearLayout llContent = (LinearLayout) onlyCommentMan.findViewById(R.id.ll_content);
            // Index 0 puts the newest comment above those loaded by setCommentAllListData.
            llAllCommentListParent.addView(onlyCommentMan, 0);

            L.i("头像路径==", bean.getCommentManHead());
            // Plain comments load the bean's own avatar through GlideUtls.
            GlideUtls.glide(context, bean.getCommentManHead(), ivCommentHead);

            tvCommentName.setText(bean.getCommentMan());
            tvItemTime.setText(bean.getTime());

            SpannableStringBuilder builder = new SpannableStringBuilder(bean.getCommentContent());
            TextView tvComment = new TextView(context);
            GifTextViewUtils.setContent(context, builder, tvComment, bean.getCommentContent());
            tvComment.setText(builder);
            tvComment.setMovementMethod(LinkMovementMethod.getInstance());
            llContent.addView(tvComment);
            ivCommentHead.setOnClickListener(new CommentPersonInfoListener(0, bean.getCommentManId(), bean.getPingLunId(), bean.getCommentMan(), 3, listener));
            onlyCommentMan.setOnClickListener(new CommentPersonInfoListener(0, bean.getCommentManId(), bean.getPingLunId(), bean.getCommentMan(), 1, listener));


        } else if (bean.getType() == 1) {
            // Reply rows are built like those in setCommentAllListData, except for the avatar
            // source and position 0.
            View onlyCommentMan = View.inflate(context, R.layout.dynamic_detail_comment_item, null);
            onlyCommentMan.setId(Integer.parseInt(bean.getPingLunId()));
            ImageView ivCommentHead = (ImageView) onlyCommentMan.findViewById(R.id.iv_comment_head);
            TextView tvCommentName = (TextView) onlyCommentMan.findViewById(R.id.tv_comment_name);
            TextView tvItemTime = (TextView) onlyCommentMan.findViewById(R.id.tv_item_time);
            LinearLayout llContent = (LinearLayout) onlyCommentMan.findViewById(R.id.ll_content);
            // The avatar is the cached current-user face from construction, not the bean's head.
            Glide.with(context).load(userFace).placeholder(R.mipmap.app_head_default).into(ivCommentHead);
            tvCommentName.setText(bean.getCommentMan());
            tvItemTime.setText(bean.getTime());
            ivCommentHead.setOnClickListener(new CommentPersonInfoListener(0, bean.getCommentManId(), bean.getPingLunId(), bean.getCommentMan(), 3, listener));
            onlyCommentMan.setOnClickListener(new CommentPersonInfoListener(0, bean.getCommentManId(), bean.getPingLunId(), bean.getCommentMan(), 1, listener));
            StringBuffer sb = new StringBuffer();
            sb.append("回复");
            sb.append(bean.getCommentTwoMan());
            sb.append("：");
            sb.append(bean.getCommentContent());
            SpannableStringBuilder style = new SpannableStringBuilder(sb.toString());
            // Same offsets as the detail reply above: "回复" fills 0 to 2, so the replied-to name
            // starts at 2.
            TextViewURLSpan commentTwo = new TextViewURLSpan(0, bean.getCommentTwoManId(),
                    bean.getPingLunId(), bean.getCommentTwoMan(), 2, listener);
            commentTwo.setColorId(R.color.title_comm_text);
            style.setSpan(commentTwo, 2, bean.getCommentTwoMan().length() + 2,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            TextViewURLSpan commentContent = new TextViewURLSpan(0, bean.getCommentManId(),
                    bean.getPingLunId(), bean.getCommentMan(), 1, listener);
            commentContent.setColorId(R.color.dynamic_item_right_text);
            style.setSpan(commentContent, bean.getCommentTwoMan().length() + 3, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            TextView tvComment = new TextView(context);
            GifTextViewUtils.setContent(context, style, tvComment, sb.toString());
            tvComment.setText(style);
            tvComment.setMovementMethod(LinkMovementMethod.getInstance());
            llContent.addView(tvComment);
            // Inserted at the top, after the row is filled.
            llAllCommentListParent.addView(onlyCommentMan, 0);
        }
    }

    /**
     * 删除view,详情页评论
     *
     * @param pingLunId 评论id
     */
    public void deletePinglunView(int pingLunId) {
        // The count is taken before removal, so the check below compares against the size before
        // the delete.
        int all = llAllCommentListParent.getChildCount();
        for (int i = 0; i < all; i++) {
            View view = llAllCommentListParent.getChildAt(i);
            if (view != null) {
                // Rows are matched by the comment id given as their view id in
                // setCommentAllListData or addPinglunDetail.
                if (view.getId() == pingLunId) {
                    llAllCommentListParent.removeView(view);
                }
            }
        }
        L.i("是否有点赞==", all + "");
        // Exactly one row before the delete means the list is now empty. The list and its header
        // hide, and the whole block hides too unless like avatars are present.
        if (all == 1) {
            llAllDetailPingView.setVisibility(View.GONE);
            llAllCommentListParent.setVisibility(View.GONE);
            isHaveComment = false;
            // haveAllDataLikeNum stands in for "likes are shown" here.
            if (!haveAllDataLikeNum) {
                llAllCommentParent.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sets a drawable resource on the avatar, which setUserFace later replaces with a loaded
     * image.
     */
    public CircleItemTypeLayout setIvHeadImage(int image) {
        ivHeadImage.setImageResource(image);
        return this;
    }

    public ImageView getIvHeadImage() {
        return ivHeadImage;
    }

    /**
     * Loads the path through GlideUtls.glideRound into the header avatar.
     */
    public void setUserFace(String path) {
        if (ivHeadImage != null) {
            GlideUtls.glideRound(context, path, ivHeadImage);
        }
    }

    public CircleItemTypeLayout setTvName(String name) {
        tvName.setText(name);
        return this;
    }

    /**
     * Same pattern as the comments: the helper works on the builder first, and LinkMovementMethod
     * makes any ClickableSpan in the text respond to taps.
     */
    public CircleItemTypeLayout setTvContent(String content) {
        SpannableStringBuilder style = new SpannableStringBuilder(content);
        GifTextViewUtils.setContent(context, style, tvContent, content);
        tvContent.setText(style);
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        return this;
    }

    /**
     * The time is formatted by ESDateUtil.getStandardDate before display.
     */
    public CircleItemTypeLayout setTvTime(long time) {
        tvTime.setText(ESDateUtil.getStandardDate(time));
        return this;
    }

    /**
     * 添加内容
     */
    public CircleItemTypeLayout setItemType(int type) {
        // Stores the type for setContentMessage and shows the content area with exactly one of the
        // six sub-layouts; an unknown value leaves the visibilities as they were.
        this.type = type;
        // Each branch sets all six sub-layouts, so switching types on a reused view leaves no
        // stale block visible.
        if (type == ITEM_TYPE_IMAGE) {
            //图片
            rlContentParents.setVisibility(View.VISIBLE);
            esImagesLayout.setVisibility(View.VISIBLE);
            musicPlayer.setVisibility(View.GONE);
            itemTypeLink.setVisibility(View.GONE);
            videoParentView.setVisibility(View.GONE);
            articalItemLayout.setVisibility(View.GONE);
            esTextLayout.setVisibility(View.GONE);
        } else if (type == ITEM_TYPE_MUSIC) {
            // 音频
            rlContentParents.setVisibility(View.VISIBLE);
            musicPlayer.setVisibility(View.VISIBLE);
            itemTypeLink.setVisibility(View.GONE);
            esImagesLayout.setVisibility(View.GONE);
            videoParentView.setVisibility(View.GONE);
            articalItemLayout.setVisibility(View.GONE);
            esTextLayout.setVisibility(View.GONE);
        } else if (type == ITEM_TYPE_LINK) {
            // 链接
            rlContentParents.setVisibility(View.VISIBLE);
            musicPlayer.setVisibility(View.GONE);
            itemTypeLink.setVisibility(View.VISIBLE);
            esImagesLayout.setVisibility(View.GONE);
            videoParentView.setVisibility(View.GONE);
            articalItemLayout.setVisibility(View.GONE);
            esTextLayout.setVisibility(View.GONE);
        } else if (type == ITEM_TYPE_ARTICAL) {
            //文章
            rlContentParents.setVisibility(View.VISIBLE);
            musicPlayer.setVisibility(View.GONE);
            itemTypeLink.setVisibility(View.GONE);
            esImagesLayout.setVisibility(View.GONE);
            videoParentView.setVisibility(View.GONE);
            articalItemLayout.setVisibility(View.VISIBLE);
            esTextLayout.setVisibility(View.GONE);
        } else if (type == ITEM_TYPE_VIDEO) {
            //视频
            rlContentParents.setVisibility(View.VISIBLE);
            musicPlayer.setVisibility(View.GONE);
            itemTypeLink.setVisibility(View.GONE);
            esImagesLayout.setVisibility(View.GONE);
            videoParentView.setVisibility(View.VISIBLE);
            articalItemLayout.setVisibility(View.GONE);
            esTextLayout.setVisibility(View.GONE);
        } else if (type == ITEM_TYPE_TEXT) {
            //文本
            rlContentParents.setVisibility(View.VISIBLE);
            musicPlayer.setVisibility(View.GONE);
            itemTypeLink.setVisibility(View.GONE);
            esImagesLayout.setVisibility(View.GONE);
            videoParentView.setVisibility(View.GONE);
            articalItemLayout.setVisibility(View.GONE);
            esTextLayout.setVisibility(View.VISIBLE);
        }
        // The text branch shows the content area here, but initText may hide it again for a post
        // that is not forwarded.
        return this;
    }

    /**
     * 设置内容
     */
    public CircleItemTypeLayout setContentMessage(ESCircleMessageContentBean bean, boolean isDetail) {

        // Dispatches on the type stored by setItemType; with no matching type, nothing is filled.
        // isDetail reaches only the image and article builders.
        if (type == ITEM_TYPE_IMAGE) {
            //添加图片
            initImage(bean, isDetail);
        } else if (type == ITEM_TYPE_MUSIC) {
            //添加音频
            initMusic(bean);
        } else if (type == ITEM_TYPE_LINK) {
            //添加链接
            initLink(bean);
        } else if (type == ITEM_TYPE_ARTICAL) {
            //添加文章
            initArtical(bean, isDetail);
        } else if (type == ITEM_TYPE_VIDEO) {
            //视频
            initVideo(bean);
        } else if (type == ITEM_TYPE_TEXT) {
            //文本
            initText(bean);
        }
        return this;
    }

    /**
     * 设置是否为转发内容
     */
    public void setTranspondItemType(int isSwitch) {
        // Only 1 marks a forwarded post, which gets a different background; any other value resets
        // the background to white.
        if (isSwitch == 1) {
            transpondType = true;
            rlContentParents.setBackgroundResource(R.color.circle_content_bg);
        } else {
            rlContentParents.setBackgroundResource(R.color.app_white);
            transpondType = false;
        }
    }

    private void initText(ESCircleMessageContentBean bean) {
        L.i("文本===", bean.toString() + "---是否是转发==" + transpondType);
        // A forwarded text post fills the forward section from the bean, but only when the zone
        // name is non-null; otherwise that section keeps its previous state.
        if (transpondType) {
            rlContentParents.setVisibility(View.VISIBLE);
            if (bean.getZoneName() != null) {
                //转发布局
                esTextLayout.setTranSpondText(bean, this);
                esTextLayout.setGoneTranspond(false);
            }
        } else {
            // A text post that is not forwarded hides the whole content area, leaving the post's
            // text to tvContent.
            esTextLayout.setGoneTranspond(true);
            rlContentParents.setVisibility(View.GONE);
        }
    }

    public void setArticalContent(String content) {
        if (articalItemLayout != null) {
            // A null content is replaced by "" before it reaches the article layout.
            articalItemLayout.setArticalContent(content == null ? "" : content, true);
        }

    }

    private void initArtical(ESCircleMessageContentBean bean, boolean isDetail) {
        L.i("文章数据==", bean.toString());
        // A null title becomes "", set before the forward check so both branches show it.
        articalItemLayout.setArticalTItle(bean.getTitle() == null ? "" : bean.getTitle());
        // The same pattern as the other types: fill and show the forward section only with a
        // non-null zone name, or hide it when not forwarded.
        if (transpondType) {
            //文章布局
            if (bean.getZoneName() != null) {
                articalItemLayout.setTranSpondText(bean, this);
                articalItemLayout.setGoneTranspond(false);
            }
        } else {
            articalItemLayout.setGoneTranspond(true);
        }
    }

    private void initVideo(final ESCircleMessageContentBean bean) {
        L.i("视频数据==", bean.toString());
        // With no cover URL, a bundled default image is shown and no load starts.
        if (bean.getPictureUrl() == null) {
            videoParentView.setVideoDefaultImage(R.drawable.icon_circle_video_default);
        } else {
            // The cover loads asynchronously as a Bitmap; the size and isScreenHor are set only
            // when the load succeeds, so they may change after this method returns.
            Glide.with(context).load(bean.getPictureUrl()).asBitmap()
                    .into(new SimpleTarget<Bitmap>() {

                        @Override
                        public void onResourceReady(Bitmap bitmap,
                                                    GlideAnimation<? super Bitmap> glideAnimation) {
                            int bitmapHeight = bitmap.getHeight(); // 获取图片高度
                            int bitmapWidht = bitmap.getWidth(); // 获取图片宽度
                            // Wider-than-tall covers use a 180 x 102 dp frame and all others a 102
                            // x 180 dp frame. Example: 1280 x 720 is landscape, while a square 500
                            // x 500 image falls into the portrait frame.
                            if (bitmapWidht > bitmapHeight) {
                                isScreenHor = true;
                                RelativeLayout.LayoutParams fbLayout = new RelativeLayout.LayoutParams(
                                        android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
                                        android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
                                // New RelativeLayout parameters replace the frame's old ones, so
                                // earlier rules on the image view are lost.
                                fbLayout.width = DensityUtil.dip2px(context, 180);
                                fbLayout.height = DensityUtil.dip2px(context, 102);
                                videoParentView.getVideoFirstImag().setLayoutParams(fbLayout);
                                videoParentView.setVideoFirstImag(bitmap);
                            } else {
                                // This branch also takes square images, since only a strictly
                                // greater width counts as landscape.
                                isScreenHor = false;
                                RelativeLayout.LayoutParams fbLayout = new RelativeLayout.LayoutParams(
                                        android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
                                        android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
                                fbLayout.width = DensityUtil.dip2px(context, 102);
                                fbLayout.height = DensityUtil.dip2px(context, 180);
                                videoParentView.getVideoFirstImag().setLayoutParams(fbLayout);
                                videoParentView.setVideoFirstImag(bitmap);
                            }
                        }
                    });
        }
        // The listener captures this bean, so the path reported is the file path of the post bound
        // most recently.
        videoParentView.getIvButtonVideo().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so setVideoOnClickListener can be called
                // before or after setContentMessage.
                if (videoListener != null) {
                    videoListener.videoClick(bean.getFilePath());
                }
            }
        });
        // Fills and shows the forward section only when the post is forwarded and has a zone name.
        if (transpondType) {
            //转发布局
            if (bean.getZoneName() != null) {
                videoParentView.setTranSpondText(bean, this);
                videoParentView.setGoneTranspond(false);
            }
        } else {
            videoParentView.setGoneTranspond(true);
        }
    }

    public void setVideoOnClickListener(VideoItemOnClickListener listener) {
        videoListener = listener;
    }

    private void initLink(final ESCircleMessageContentBean bean) {
        L.i("链接数据==", bean.toString() + "==" + transpondType);
        // Falls back to the URL as the title when the title is null.
        itemTypeLink.setLinkTitle(bean.getTitle() == null ? bean.getUrl() : bean.getTitle());
        // A missing link image is passed as "" instead of null.
        itemTypeLink.setLinkHead(bean.getUrlImage() == null ? "" : bean.getUrlImage());
        // The URL is captured now, but linkClickListener is read at click time.
        itemTypeLink.setLinkOnClick(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (linkClickListener != null) {
                    linkClickListener.linkClick(bean.getUrl());
                }
            }
        });
        if (transpondType) {
            //转发布局
            if (bean.getZoneName() != null) {
                itemTypeLink.setTranSpondText(bean, this);
                itemTypeLink.setGoneTranspond(false);
            }
        } else {
            itemTypeLink.setGoneTranspond(true);
        }
    }

    public void setLinkOnClick(LinkItemOnClickListener listener) {
        linkClickListener = listener;
    }

    private void initImags(ESCircleMessageContentBean bean) {

    }

    private void initMusic(final ESCircleMessageContentBean bean) {
        // Concatenating with "" turns a null path into the text "null" instead of throwing. The
        // value is split on commas, and String.split drops trailing empty pieces.
        String music = "" + bean.getFilePath();
        // Example: "a.mp3" gives one entry; "a.mp3,b.mp3" gives two.
        String[] musics = music.split(",");
        List<String> musicList = new ArrayList<>();
        for (int i = 0; i < musics.length; i++) {
            musicList.add(musics[i]);
        }

        // The player is filled only when there is exactly one path. With several paths the player
        // and its forward section keep their earlier state.
        if (musicList.size() == 1) {
            musicPlayer.setTvMusicAuthor(bean.getAuthor());
            musicPlayer.setTvMusicName(bean.getTitle());
            musicPlayer.setLeftHead(bean.getPictureUrl());
            musicPlayer.setMusicPath(musicList.get(0));

            if (transpondType) {
                //转发布局
                if (bean.getZoneName() != null) {
                    musicPlayer.setTranSpondText(bean, this);
                    musicPlayer.setGoneTranspond(false);
                }
            } else {
                musicPlayer.setGoneTranspond(true);
            }
        }
    }

    public void onMusicDestory() {
        // Any exception thrown while tearing down the player is caught and only printed, so
        // callers can call this during teardown without guarding it.
        try {
            musicPlayer.onDestory();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initImage(final ESCircleMessageContentBean bean, boolean isDetail) {
        L.i("图片数据===", bean.toString());
        // As in initMusic, a null path becomes the text "null" and is split on commas.
        String images = "" + bean.getFilePath();
        String[] image = images.split(",");
        List<String> list = new ArrayList<>();
        // mediaList and imageUrls are cleared first so a reused view does not mix in images from
        // an earlier post.
        mediaList.clear();
        imageUrls.clear();
        // Each piece becomes a MediaDataBean of type 0 whose position is its index. Example:
        // "a.jpg,b.jpg" yields positions 0 and 1, with imageUrls in the same order.
        for (int i = 0; i < image.length; i++) {
            list.add(image[i]);

            MediaDataBean beans = new MediaDataBean();
            beans.setType(0);
            beans.setMediaPath(image[i]);
            beans.setPosition(i);
            mediaList.add(beans);

            imageUrls.add(beans.getMediaPath());
        }
        L.i("图片集合数据==",list.size()+"\n"+list.toString());
        // The same ordered list goes to the images layout, along with the detail flag.
        esImagesLayout.setImagesData(list, isDetail);

        if (transpondType) {
            //转发布局
            if (bean.getZoneName() != null) {
                esImagesLayout.setTranSpondText(bean, this);
                esImagesLayout.setGoneTranspond(false);
            }
        } else {
            esImagesLayout.setGoneTranspond(true);
        }
    }

    public ESCircleImagesLayout getEsImagesLayout() {
        return esImagesLayout;
    }

    public CircleItemImagesAdapter getCircleItemImagesAdapter() {
        if (esImagesLayout != null) {

        }
        // 动态圈图片控件,图片item适配器
        return imagesContentAdapter1;
    }

    /**
     * Called back by the content sub-layouts with the forwarded author and reported as type 4.
     * This needs setCommentListData or setCommentAllListData to have set the listener first; a
     * null listener throws NullPointerException.
     */
    @Override
    public void onTranspondInfo(String userId, String companyId, String name) {
        // 转发链接信息
        listener.personOnClick(currentPosition, userId, companyId, name, 4);
    }

    /**
     * Wires the header and action-bar taps to one listener for the given position; each handler
     * passes this view along so the caller can update it directly.
     */
    public CircleItemTypeLayout setCommonListener(final int position, final CommonClickListerner listener) {
        //点赞事件
        llDianZan.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tap on the like area reports likeOnClick; this class never calls
                // unLikeOnClick, so the caller decides from its own state.
                listener.likeOnClick(CircleItemTypeLayout.this, position);
            }
        });
        //评论事件
        llPingLun.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.commentOnClick(CircleItemTypeLayout.this, position);
            }
        });

        ivHeadImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.leftHeadOnClick(CircleItemTypeLayout.this, position);
            }
        });
        // 删除,转发
        tvTranspondDetele.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // isTranspon is read when the tap happens, so a later setTranspondOrDelete call
                // changes the action without wiring again.
                if (isTranspon) {
                    listener.transpondOnClick(position);
                } else {
                    listener.deleteOnClick(position);
                }
            }
        });
        tvName.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.leftHeadOnClick(CircleItemTypeLayout.this, position);
            }
        });
        return this;
    }

    /**
     * Values stored by setItemType and compared by setContentMessage; only these six are handled.
     */
    public static final int ITEM_TYPE_IMAGE = 2;
    public static final int ITEM_TYPE_VIDEO = 3;
    public static final int ITEM_TYPE_MUSIC = 4;
    public static final int ITEM_TYPE_ARTICAL = 6;
    public static final int ITEM_TYPE_TEXT = 7;
    public static final int ITEM_TYPE_LINK = 1;
    /**
     * 点赞Type
     ***/
    public static final int COMMENT_TYPE_LIKE = 0;
    /**
     * 单人评论
     **/
    public static final int COMMENT_TYPE_ONE = 1;
    /**
     * 双人评论
     **/
    public static final int COMMENT_TYPE_TWO = 2;
    /**
     * 点击头像监听
     **/
    public static final int COMMENT_TYPE_HEAD = 3;
    /**
     * 点击转发的人监听
     **/
    public static final int COMMENT_TYPE_TRANSPOND = 4;

    /**
     * Callback for every person tap. The id argument is named companyId, and this class fills it
     * with the comment id or "-1" for compact likes.
     */
    public interface CommentPersonClickListener {
        /** @param type 0为点赞,1为评论点击,2为被回复人点击,3为头像点击,4为转发人点击 */
        void personOnClick(int position, String userId, String companyId, String name, int type);
    }

    /**
     * Callback for the action bar and header, wired by setCommonListener.
     */
    public interface CommonClickListerner {
        void likeOnClick(CircleItemTypeLayout item, int position);

        void unLikeOnClick(CircleItemTypeLayout item, int position);

        void commentOnClick(CircleItemTypeLayout item, int position);

        void leftHeadOnClick(CircleItemTypeLayout item, int position);

        void deleteOnClick(int position);

        void transpondOnClick(int position);

    }

    public void setCanLikeButton(boolean isCan) {
        this.isCanLike = isCan;
    }

    /**
     * Stores the flag and swaps the heart icon between its on and off images.
     */
    public void setLikeState(boolean isLike) {
        this.likeButton = isLike;
        if (isLike) {
            ivZanXin.setImageResource(R.mipmap.circle_item_zan_on);
        } else {
            ivZanXin.setImageResource(R.mipmap.circle_item_zan_off);
        }
    }

    public CircleItemTypeLayout setItemtypeImageListener(ItemImagsClickListener listener) {
        return this;
    }

    public interface ItemImagsClickListener {
        void imageOnclick(View imageView, int position, String userId, ArrayList<MediaDataBean> mediaList);

    }

    /**
     * Inner, not static, so updateDrawState can reach the outer context to resolve colors and
     * size.
     */
    private class TextViewURLSpan extends ClickableSpan {
        private String userId;
        private String pingLunId;
        private String name;
        private CommentPersonClickListener listener;
        private int commentType;
        private int position;
        /**
         * -1 means no color was chosen, and the paint's current color is kept.
         */
        private int colorId = -1;

        public TextViewURLSpan(int position, String userId, String pingLunId, String name, int commentType, CommentPersonClickListener listener) {
            this.userId = userId;
            this.pingLunId = pingLunId;
            this.name = name;
            this.listener = listener;
            this.commentType = commentType;
            this.position = position;
        }

        public void setColorId(int colorId) {
            this.colorId = colorId;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Applies the chosen color only when setColorId was called.
            if (colorId != -1) {
                ds.setColor(context.getResources().getColor(colorId));
            }
            // Every span is drawn at 14 sp without an underline, whatever the TextView's own size
            // is.
            ds.setTextSize(DensityUtil.sp2px(context, 14));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            // Reports the values captured at construction; a null listener throws
            // NullPointerException when tapped.
            listener.personOnClick(position, userId, pingLunId, name, commentType);
        }

    }

    /**
     * View click counterpart of TextViewURLSpan, used on whole rows, avatars and liker names.
     */
    private class CommentPersonInfoListener implements OnClickListener {
        private String userId;
        private String name;
        private CommentPersonClickListener listener;
        private int type;
        private String pingLunId;
        private int position;

        public CommentPersonInfoListener(int position, String userId, String pingLunId, String name, int type, CommentPersonClickListener listener) {
            this.type = type;
            this.userId = userId;
            this.name = name;
            this.listener = listener;
            this.pingLunId = pingLunId;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Forwards the captured position, ids, name and type code unchanged.
            listener.personOnClick(position, userId, pingLunId, name, type);
        }

    }

    /**
     * Receives the URL captured when initLink ran.
     */
    public interface LinkItemOnClickListener {
        void linkClick(String url);
    }

    /**
     * Receives the file path of the video post, taken from the bean when initVideo ran.
     */
    public interface VideoItemOnClickListener {
        void videoClick(String url);
    }
}
