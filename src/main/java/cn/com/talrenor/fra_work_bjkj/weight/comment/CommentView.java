/*
 * Builds the comment row in code: the head picture, then a column with the name, the text and a
 * grey reply box that starts hidden. setContent fills the text and sets the click for the comment
 * itself. setCommentListData rebuilds the reply box and stores the listener. Both click paths read
 * the listener field at click time, so a click on the comment reports nothing until
 * setCommentListData has set a listener. When a list reuses the view, each call replaces what the
 * earlier call set.
 */
package cn.com.talrenor.fra_work_bjkj.weight.comment;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.talrenor.fra_work_bjkj.weight.image.CircleImageView;
import cn.com.talrenor.lib_utils.utils.GifTextViewUtils;
import cn.com.talrenor.lib_utils.utils.glide.GlideUtls;

import java.util.List;

/**
 * One comment of a comment list (class activity, photo, file, message board): the writer's
 * round head picture, name and text, and below them the replies, one line each
 * ("甲回复乙：text", or "甲：text"). Emoji tokens in the texts show as animated images.
 * <p>
 * Clicks go to the CommentPersonClickListener with a commentType: 4 for the comment itself
 * (its text or the whole row), 3 for a reply line. userId, pingLunId and name are those of the
 * comment or reply clicked; replySourceId is the id of the comment the reply belongs to.
 */
public class CommentView extends LinearLayout {

    public interface CommentPersonClickListener {
        void personOnClick(View view, int position, String userId, String pingLunId, int replySourceId, String name, int commentType);
    }

    /**
     * One colour for the writer's name and for both names inside each reply line.
     */
    private static final int NAME_COLOR = Color.parseColor("#3997F9");

    private final CircleImageView ivHead;
    private final TextView tvName;
    private final TextView tvContent;
    /**
     * Stays GONE until setCommentListData gets a non-empty list.
     */
    private final LinearLayout llReplies;

    public CommentView(Context context) {
        this(context, null);
    }

    public CommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int pad = dp(15);
        setPadding(pad, dp(10), pad, dp(10));

        ivHead = new CircleImageView(context);
        addView(ivHead, new LayoutParams(dp(36), dp(36)));

        LinearLayout right = new LinearLayout(context);
        right.setOrientation(VERTICAL);
        LayoutParams rightLp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        rightLp.leftMargin = dp(10);
        addView(right, rightLp);

        tvName = new TextView(context);
        tvName.setTextColor(NAME_COLOR);
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        right.addView(tvName, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        tvContent = new TextView(context);
        tvContent.setTextColor(Color.parseColor("#333333"));
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        LayoutParams contentLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        contentLp.topMargin = dp(4);
        right.addView(tvContent, contentLp);

        llReplies = new LinearLayout(context);
        llReplies.setOrientation(VERTICAL);
        llReplies.setBackgroundColor(Color.parseColor("#F3F3F5"));
        LayoutParams repliesLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        repliesLp.topMargin = dp(6);
        right.addView(llReplies, repliesLp);
        llReplies.setVisibility(GONE);
    }

    private int dp(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setTvName(String name) {
        tvName.setText(name);
    }

    public void setUserface(String url) {
        GlideUtls.glideCircle(getContext(), url, ivHead);
    }

    /**
     * The comment's own text. Clicking it (or the row) reports commentType 4 with the given
     * ids; they are reported as given.
     */
    public void setContent(String content, final String name, final int pingLunId, final int userId,
                           final int position, final int replySourceId) {
        // Null content becomes empty text, so the builder and GifTextViewUtils always receive a
        // string.
        String text = content == null ? "" : content;
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // The builder is filled first and only then handed to the view, so the text view shows the
        // processed builder and not the plain text.
        GifTextViewUtils.setContent(getContext(), builder, tvContent, text);
        tvContent.setText(builder);
        // The same listener object goes on the text and on the whole row, so both report identical
        // values. The int ids are turned into text, so a userId of 12 is reported as "12".
        OnClickListener click = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read when the click happens, not when setContent runs, so a
                // listener set later still receives the click.
                if (listener != null) {
                    listener.personOnClick(v, position, String.valueOf(userId), String.valueOf(pingLunId),
                            replySourceId, name, 4);
                }
            }
        };
        tvContent.setOnClickListener(click);
        setOnClickListener(click);
    }

    private CommentPersonClickListener listener;

    /** Shows the replies of the comment at position; clicks go to listener. */
    public void setCommentListData(List<CommentBean> list, final int position, CommentPersonClickListener listener) {
        // The listener is stored before the empty check, so comment clicks from setContent still
        // reach it when there are no replies.
        this.listener = listener;
        // Old reply lines are cleared first, so a reused view never keeps the replies of the
        // comment it showed before.
        llReplies.removeAllViews();
        if (list == null || list.isEmpty()) {
            llReplies.setVisibility(GONE);
            return;
        }
        llReplies.setVisibility(VISIBLE);
        for (final CommentBean bean : list) {
            TextView tvReply = new TextView(getContext());
            tvReply.setTextColor(Color.parseColor("#333333"));
            tvReply.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tvReply.setPadding(dp(8), dp(4), dp(8), dp(4));

            // Null parts become empty text, so the string building and the span offsets below
            // never meet null.
            String man = bean.getCommentMan() == null ? "" : bean.getCommentMan();
            String twoMan = bean.getCommentTwoMan() == null ? "" : bean.getCommentTwoMan();
            String content = bean.getCommentContent() == null ? "" : bean.getCommentContent();
            // Type 1 with an empty name to reply to falls back to the plain "甲：text" form.
            boolean isReplyToPerson = bean.getType() == 1 && twoMan.length() > 0;
            StringBuilder sb = new StringBuilder(man);
            if (isReplyToPerson) {
                sb.append("回复").append(twoMan);
            }
            sb.append("：");
            sb.append(content);
            String whole = sb.toString();

            SpannableStringBuilder style = new SpannableStringBuilder(whole);
            // Colours characters 0 to man.length; an empty writer name gives a zero-length span.
            style.setSpan(new ForegroundColorSpan(NAME_COLOR), 0, man.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (isReplyToPerson) {
                // Adding 2 skips the two characters of "回复": for man "AB" and twoMan "CD" the line
                // is "AB回复CD：hi", and CD is coloured from 4 to 6.
                int start = man.length() + 2;
                style.setSpan(new ForegroundColorSpan(NAME_COLOR), start, start + twoMan.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // The emoji handling runs on the whole line, names included, after the colour spans
            // have been set.
            GifTextViewUtils.setContent(getContext(), style, tvReply, whole);
            tvReply.setText(style);
            // Each reply line reports its own bean's ids and name with commentType 3; every line
            // in this box shares the same position.
            tvReply.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CommentView.this.listener != null) {
                        // Goes through CommentView.this.listener, so a later setCommentListData
                        // with another listener also redirects the clicks of lines made earlier.
                        CommentView.this.listener.personOnClick(v, position, bean.getCommentManId(), bean.getPingLunId(),
                                bean.getReplySourceId(), bean.getCommentMan(), 3);
                    }
                }
            });
            llReplies.addView(tvReply, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
