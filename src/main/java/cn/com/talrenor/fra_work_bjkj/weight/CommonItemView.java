/*
 * Builds the class-space row entirely in code, with no layout file. A 44dp frame holds the circle
 * head picture, with an 8dp dot pinned over its top-end corner. Beside it a weighted column holds
 * a title row (title and time) above a single content line. Each public setter writes exactly one
 * child view, so the setters can be called in any order and again when a list reuses the row.
 */
package cn.com.talrenor.fra_work_bjkj.weight;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.talrenor.fra_work_bjkj.weight.image.CircleImageView;
import cn.com.talrenor.lib_utils.utils.ESDateUtil;
import cn.com.talrenor.lib_utils.utils.glide.GlideUtls;

/**
 * A list row of the class space: a round head picture (with a red dot for unread items) on the
 * left; on the right the title with the time beside it, and one line of content below.
 */
public class CommonItemView extends LinearLayout {

    /**
     * All child views are final and made once in the constructor; the setters only change their
     * content or visibility.
     */
    private final CircleImageView ivHead;
    /**
     * The dot starts GONE, so a new row shows no dot until isShowPoint(true) is called.
     */
    private final android.view.View pointView;
    private final TextView tvTitle;
    private final TextView tvTime;
    private final TextView tvContent;

    public CommonItemView(Context context) {
        this(context, null);
    }

    public CommonItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Padding is 15dp left and right and 12dp top and bottom, each converted to pixels through
        // dp().
        int pad = dp(15);
        setPadding(pad, dp(12), pad, dp(12));

        // A FrameLayout lets the dot be drawn on top of the head picture instead of beside it.
        FrameLayout headBox = new FrameLayout(context);
        ivHead = new CircleImageView(context);
        headBox.addView(ivHead, new FrameLayout.LayoutParams(dp(44), dp(44)));
        pointView = new android.view.View(context);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.RED);
        pointView.setBackground(dot);
        pointView.setVisibility(GONE);
        // TOP | END puts the 8dp dot in the upper corner of the 44dp box, at the end side in the
        // layout direction.
        headBox.addView(pointView, new FrameLayout.LayoutParams(dp(8), dp(8), Gravity.TOP | Gravity.END));
        addView(headBox, new LayoutParams(dp(44), dp(44)));

        LinearLayout right = new LinearLayout(context);
        right.setOrientation(VERTICAL);
        // Width 0 with weight 1 gives this column all the width left after the 44dp head box and
        // its 10dp left margin.
        LayoutParams rightLp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        rightLp.leftMargin = dp(10);
        addView(right, rightLp);

        LinearLayout titleRow = new LinearLayout(context);
        titleRow.setOrientation(HORIZONTAL);
        titleRow.setGravity(Gravity.CENTER_VERTICAL);
        tvTitle = new TextView(context);
        tvTitle.setTextColor(Color.parseColor("#333333"));
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvTitle.setSingleLine(true);
        tvTitle.setEllipsize(TextUtils.TruncateAt.END);
        // The title gets width 0 and weight 1, so the time keeps its full wrapped width and a long
        // title is cut with an ellipsis instead of pushing the time out of view.
        titleRow.addView(tvTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        tvTime = new TextView(context);
        tvTime.setTextColor(Color.parseColor("#999999"));
        tvTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        titleRow.addView(tvTime, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        right.addView(titleRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        tvContent = new TextView(context);
        tvContent.setTextColor(Color.parseColor("#666666"));
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvContent.setSingleLine(true);
        tvContent.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams contentLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        contentLp.topMargin = dp(4);
        right.addView(tvContent, contentLp);
    }

    /**
     * Multiplies by the screen density and adds 0.5 before truncating, which rounds to the nearest
     * pixel: 15dp at density 1.5 is 22.5 + 0.5, giving 23px, and at density 2.0 it is 30.5, giving
     * 30px.
     */
    private int dp(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Shows or hides the red dot on the head picture. */
    public void isShowPoint(boolean show) {
        pointView.setVisibility(show ? VISIBLE : GONE);
    }

    public void setLeftHead(String url) {
        GlideUtls.glideCircle(getContext(), url, ivHead);
    }

    public void setTitle(CharSequence title) {
        tvTitle.setText(title);
    }

    public void setContent(CharSequence content) {
        tvContent.setText(content);
    }

    /** The time in milliseconds, shown as how long ago ("刚刚", "5分钟前", ... or the date). */
    public void setTime(long time) {
        // A time of zero or less sets empty text, so a reused row does not keep the time of the
        // item it showed before.
        tvTime.setText(time > 0 ? ESDateUtil.getStandardDate(time) : "");
    }
}
