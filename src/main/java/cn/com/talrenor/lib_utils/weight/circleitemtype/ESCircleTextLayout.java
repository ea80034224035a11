/*
 * Shows a forwarded post as one line of text: the zone name is a tinted link, then a full-width
 * colon, then the post text. init inflates the layout once and keeps its TextView.
 * setTranSpondText builds the spanned string, passes it to GifTextViewUtils.setContent and then
 * sets it on the view. setGoneTranspond only switches that view's visibility, and a tap on the
 * zone name reaches the caller's listener through the inner span.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.talrenor.lib_utils.R;
import cn.com.talrenor.lib_utils.bean.httpbean.ESCircleMessageContentBean;
import cn.com.talrenor.lib_utils.interfaces.CircleTranspondInfoOnlickListener;
import cn.com.talrenor.lib_utils.utils.DensityUtil;
import cn.com.talrenor.lib_utils.utils.GifTextViewUtils;

/**
 * 文字的布局
 */

public class ESCircleTextLayout extends RelativeLayout {
    private TextView tvTranspondContent;//转发框
    private Context context;

    public ESCircleTextLayout(Context context) {
        super(context);
        init(context, null);
    }

    public ESCircleTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        // No parent is passed to inflate, so the inflated root's own layout_ attributes are not
        // applied, and addView gives it this RelativeLayout's default params.
        View viewText = LayoutInflater.from(context).inflate(R.layout.layout_circle_text, null);
        tvTranspondContent = (TextView) viewText.findViewById(R.id.tv_transpond_content);
        addView(viewText);
    }

    public void setGoneTranspond(boolean isGone) {
        if (isGone) {
            tvTranspondContent.setVisibility(GONE);
        } else {
            tvTranspondContent.setVisibility(VISIBLE);
        }
    }

    /**
     * 设置转发的内容
     *
     * @param bean
     */
    public void setTranSpondText(ESCircleMessageContentBean bean, CircleTranspondInfoOnlickListener infoOnlickListener) {
        // Visibility is forced on here, so calling this after setGoneTranspond(true) shows the
        // line again.
        tvTranspondContent.setVisibility(VISIBLE);
        StringBuffer sb = new StringBuffer();
        sb.append(bean.getZoneName());
        sb.append("：");
        if (bean.getTextOne() == null) {
            sb.append("");
        } else {
            sb.append(bean.getTextOne());
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(sb.toString());
        TextViewURLSpan myURLSpan = new TextViewURLSpan(bean.getZoneId() + "", bean.getCompanyId() + "", bean.getZoneName(), infoOnlickListener);
        myURLSpan.setColorId(R.color.title_comm_text);
        // Span bounds count characters of the combined string: for zone name "Ab" and text "hi"
        // the string is "Ab：hi", the link covers 0 to 2, and the colon at index 2 stays outside.
        builder.setSpan(myURLSpan, 0, bean.getZoneName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // This span has no listener, so taps on the post text do nothing, but it still gets the
        // 14sp size and no underline from updateDrawState.
        TextViewURLSpan myURLSpanContent = new TextViewURLSpan();
        int textLength = bean.getTextOne() == null ? 0 : bean.getTextOne().length();
        // The span starts one past the name to skip the colon, so the example above covers 3 to 5;
        // a null text gives an empty span at the end.
        builder.setSpan(myURLSpanContent, bean.getZoneName().length() + 1, bean.getZoneName().length() + 1 + textLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        GifTextViewUtils.setContent(context, builder, tvTranspondContent, sb.toString());
        tvTranspondContent.setText(builder);
        // Without LinkMovementMethod a touch never reaches ClickableSpan.onClick, and the spans
        // would only change how the text is drawn.
        tvTranspondContent.setMovementMethod(LinkMovementMethod.getInstance());//实现点击的跳转
    }

    private class TextViewURLSpan extends ClickableSpan {
        private int colorId = -1;
        private String userId;
        private String name;
        private String companyId;

        private CircleTranspondInfoOnlickListener listener;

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

        //点击过后字体改变的样式
        @Override
        public void updateDrawState(TextPaint ds) {
            // super is not called, so the paint keeps its current colour unless a colour resource
            // was set.
            if (colorId != -1) {
                ds.setColor(context.getResources().getColor(colorId));
            }
            ds.setTextSize(DensityUtil.sp2px(context, 14.0F));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            if (listener != null) {
                listener.onTranspondInfo(userId, companyId, name);
            }
        }
    }
}
