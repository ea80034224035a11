/*
 * Builds an article card: inflates a layout holding title, body and forwarded-text views, adds it
 * as this RelativeLayout's only child, and keeps references to the three TextViews for the setters
 * below. The constructors run init first, so every setter can use those views straight away. The
 * title is shortened and wrapped in 《》. The body is parsed as HTML with a line limit chosen by
 * detail mode. setTranSpondText shows the forwarded text with a clickable zone-name span, and that
 * span passes the zone id, company id and name to the caller's listener.
 */
package cn.com.talrenor.lib_utils.weight.circleitemtype;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.talrenor.lib_utils.R;
import cn.com.talrenor.lib_utils.bean.httpbean.ESCircleMessageContentBean;
import cn.com.talrenor.lib_utils.interfaces.CircleTranspondInfoOnlickListener;
import cn.com.talrenor.lib_utils.utils.DensityUtil;
import cn.com.talrenor.lib_utils.utils.GifTextViewUtils;

public class ESCircleArticalLayout extends RelativeLayout {
    /**
     * Kept so the inner span class can resolve colors and convert sp to px, and so
     * GifTextViewUtils gets a Context.
     */
    private Context context;
    private TextView tvArticalTitle;
    private TextView tvArticalContent;
    private TextView tvTranspondContent;

    public ESCircleArticalLayout(Context context) {
        super(context);
        init(context, null);
    }

    public ESCircleArticalLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        // The layout is inflated without a parent, so its root's layout_* attributes are dropped
        // and addView gives it default params.
        View articalView = LayoutInflater.from(context).inflate(R.layout.layout_circle_artical, null);
        tvArticalTitle = (TextView) articalView.findViewById(R.id.tv_artical_title);
        tvArticalContent = (TextView) articalView.findViewById(R.id.tv_artical_content);
        tvTranspondContent = (TextView) articalView.findViewById(R.id.tv_transpond_content);

        addView(articalView);
    }

    /**
     * 设置标题
     */
    public void setArticalTItle(String title) {
        String s = title;
        // Titles longer than 10 chars are cut to 10 plus "...". For example, "abcdefghijkl" (12)
        // is shown as 《abcdefghij...》, while a title of exactly 10 chars is kept whole. A null
        // title throws here.
        if (title.length() > 10) {
            s = title.substring(0, 10) + "...";
        }
        tvArticalTitle.setText("《" + s + "》");
    }

    /**
     * 设置内容
     */
    public void setArticalContent(String content, boolean isDetail) {
        // Detail mode lifts the line cap and list mode caps the body at 3 lines, so the cap must
        // be set on every call, because the view can be reused.
        if (isDetail) {
            tvArticalContent.setMaxLines(Integer.MAX_VALUE);
        } else {
            tvArticalContent.setMaxLines(3);
        }
        Spanned spanned = Html.fromHtml(content);
        tvArticalContent.setText(spanned);
    }

    /**
     * 设置转发的显示
     */
    public void setGoneTranspond(boolean isGone) {
        if (isGone) {
            tvTranspondContent.setVisibility(GONE);
        } else {
            tvTranspondContent.setVisibility(VISIBLE);
        }
    }

    /**
     * 设置圈子转发的话的内容
     */
    public void setTranSpondText(ESCircleMessageContentBean bean, CircleTranspondInfoOnlickListener listener) {
        // Makes the view visible even after setGoneTranspond(true), so call order decides what is
        // shown.
        tvTranspondContent.setVisibility(VISIBLE);
        StringBuffer sb = new StringBuffer();
        sb.append(bean.getZoneName());
        sb.append("：");
        String textOne = bean.getTextOne() == null ? "" : bean.getTextOne();
        sb.append(textOne);
        // Text is "zoneName：textOne". The name span covers [0, nameLen) and the body span starts
        // after the one-char colon. With "ab" and "xyz" the spans are 0-2 and 3-6. getZoneName()
        // must be non-null because its length fixes the span ends. A null getTextOne() shows empty.
        SpannableStringBuilder style = new SpannableStringBuilder(sb.toString());
        // The ids are turned into Strings by concatenation, and the zone id reaches the listener
        // as its first (userId) argument.
        TextViewURLSpan myURLSpan = new TextViewURLSpan(bean.getZoneId() + "", bean.getCompanyId() + "", bean.getZoneName(), listener);
        // Only the name span gets a color. The body span keeps colorId -1, so it keeps the text
        // color but still gets the 14sp size and no underline.
        myURLSpan.setColorId(R.color.title_comm_text);
        style.setSpan(myURLSpan, 0, bean.getZoneName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Built with no listener, so tapping the body does nothing; it exists only to apply the
        // span styling to that range.
        TextViewURLSpan myURLSpanContent = new TextViewURLSpan();
        style.setSpan(myURLSpanContent, bean.getZoneName().length() + 1, bean.getZoneName().length() + 1 + textOne.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 设置表情或者符号
        GifTextViewUtils.setContent(context, style, tvTranspondContent, sb.toString());
        tvTranspondContent.setText(style);
        // Without LinkMovementMethod the TextView does not pass touches to ClickableSpan.onClick,
        // and the zone name would not respond.
        tvTranspondContent.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Inner (non-static) class, because updateDrawState reads the outer view's context.
     */
    private class TextViewURLSpan extends ClickableSpan {
        private String userId, name, companyId;
        private CircleTranspondInfoOnlickListener listener;
        /**
         * -1 means no color override, so the paint's existing color is left as is.
         */
        private int colorId = -1;

        public TextViewURLSpan() {

        }

        public TextViewURLSpan(String userId, String companyId, String name, CircleTranspondInfoOnlickListener listener) {
            this.userId = userId;
            this.name = name;
            this.listener = listener;
            this.companyId = companyId;
        }

        public void setColorId(int colorId) {
            this.colorId = colorId;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            if (colorId != -1) {
                ds.setColor(context.getResources().getColor(colorId));
            }
            // The span text is always forced to 14sp converted to px, whatever text size the
            // TextView itself has.
            ds.setTextSize(DensityUtil.sp2px(context, 14));
            // ClickableSpan underlines by default; this turns it off.
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            // The body span has a null listener, so its clicks are ignored here.
            if (listener != null) {
                listener.onTranspondInfo(userId, companyId, name);
            }
        }
    }
}
