/*
 * Builds a link card: a thumbnail, a title and a forwarded-text line, inflated into this
 * RelativeLayout, with the views found once in init for the setters to use. setLinkHead loads the
 * thumbnail through Glide and passes a default link icon resource along with the URL.
 * setLinkOnClick makes the whole card respond to taps. setTranSpondText lays out "zoneName：text"
 * with a clickable zone-name span that reports the zone id, company id and name to a listener.
 */
package cn.com.talrenor.lib_utils.weight.circleitemtype;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.talrenor.lib_utils.R;
import cn.com.talrenor.lib_utils.bean.httpbean.ESCircleMessageContentBean;
import cn.com.talrenor.lib_utils.interfaces.CircleTranspondInfoOnlickListener;
import cn.com.talrenor.lib_utils.utils.DensityUtil;
import cn.com.talrenor.lib_utils.utils.GifTextViewUtils;
import cn.com.talrenor.lib_utils.utils.glide.GlideUtls;

public class ESCircleLinkLayout extends RelativeLayout {
    private Context context;
    private ImageView ivLinkHead;
    private TextView tvLinkTitle;
    private TextView tvTranspondContent;
    private OnClickListener linkOnClick;

    public ESCircleLinkLayout(Context context) {
        super(context);
        init(context, null);
    }

    public ESCircleLinkLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        // Inflated without a parent, so the root's layout_* attributes are dropped when addView
        // adds it.
        View viewLink = LayoutInflater.from(context).inflate(R.layout.link_layout_main_view, null);
        ivLinkHead = (ImageView) viewLink.findViewById(R.id.iv_link_head);
        tvLinkTitle = (TextView) viewLink.findViewById(R.id.tv_link_title);
        tvTranspondContent = (TextView) viewLink.findViewById(R.id.tv_transpond_content);
        addView(viewLink);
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

    public void setLinkHead(String pathUrl) {
        // The default link icon resource is passed along with the URL to the Glide helper.
        GlideUtls.glideSetDefaultHead(context,pathUrl,ivLinkHead,R.mipmap.icon_link_default);
    }

    public void setLinkTitle(String title) {
        tvLinkTitle.setText(title);
    }

    public void setLinkOnClick(OnClickListener linkOnClick) {
        // Stored and also set as this layout's own listener, so a tap anywhere on the card
        // triggers it.
        this.linkOnClick = linkOnClick;
        setOnClickListener(linkOnClick);
    }

    /**
     * 设置圈子转发的话的内容
     */
    public void setTranSpondText(ESCircleMessageContentBean bean, CircleTranspondInfoOnlickListener listener) {
        // Text is "zoneName：textOne". The name span covers [0, nameLen) and the body span starts
        // after the colon. Zone name must be non-null, since its length sets the span ends; a null
        // text is shown as empty text.
        tvTranspondContent.setVisibility(VISIBLE);
        StringBuffer sb = new StringBuffer();
        sb.append(bean.getZoneName());
        sb.append("：");
        String textOne = bean.getTextOne() == null ? "" : bean.getTextOne();
        sb.append(textOne);
        SpannableStringBuilder style = new SpannableStringBuilder(sb.toString());
        // The zone id reaches the listener as userId; the ids become Strings through
        // concatenation.
        TextViewURLSpan myURLSpan = new TextViewURLSpan(bean.getZoneId() + "", bean.getCompanyId() + "", bean.getZoneName(), listener);
        // Only the name span is recolored; the body span keeps colorId -1 and the current text
        // color.
        myURLSpan.setColorId(R.color.title_comm_text);
        style.setSpan(myURLSpan, 0, bean.getZoneName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without a listener the body span does nothing on tap; it only applies the shared 14sp,
        // no-underline style.
        TextViewURLSpan myURLSpanContent = new TextViewURLSpan();
        style.setSpan(myURLSpanContent, bean.getZoneName().length() + 1, bean.getZoneName().length() + 1 + textOne.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 设置表情或者符号
        GifTextViewUtils.setContent(context, style, tvTranspondContent, sb.toString());
        tvTranspondContent.setText(style);
        // Lets the TextView send taps to ClickableSpan.onClick; without it the zone name is not
        // clickable.
        tvTranspondContent.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Inner class, because it reads the outer context to resolve the color and convert sp to px.
     */
    private class TextViewURLSpan extends ClickableSpan {
        private String userId, name, companyId;
        private CircleTranspondInfoOnlickListener listener;
        /**
         * -1 leaves the paint's color untouched; any other value is read as a color resource id.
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
            // Fixed at 14sp in px for both spans, whatever the TextView's own size.
            ds.setTextSize(DensityUtil.sp2px(context, 14));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            // The body span is built with no listener, so its clicks are ignored.
            if (listener != null) {
                listener.onTranspondInfo(userId, companyId, name);
            }
        }
    }
}
