/*
 * Shows a video item: a first-frame image with a play button over it, plus a line for a forwarded
 * post. init inflates the layout once and caches its three child views. The image is filled from a
 * bitmap or a resource id, and both image views are handed out so callers can attach their own
 * loading or click handling. setTranSpondText builds a spanned line in which the zone name before
 * a full-width colon is a tinted link, and a tap on that name reaches the caller's listener
 * through the inner span.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.talrenor.lib_utils.R;
import cn.com.talrenor.lib_utils.bean.httpbean.ESCircleMessageContentBean;
import cn.com.talrenor.lib_utils.interfaces.CircleTranspondInfoOnlickListener;
import cn.com.talrenor.lib_utils.utils.DensityUtil;
import cn.com.talrenor.lib_utils.utils.GifTextViewUtils;

/**
 * 视频的布局
 */

public class ESCircleVideoLayout extends RelativeLayout {
    private ImageView videoFirstImag;//视频第一帧
    private ImageView ivButtonVideo;//视频的播放按钮
    private TextView tvTranspondContent;//转发框
    private Context context;

    public ESCircleVideoLayout(Context context) {
        super(context);
        init(context, null);
    }

    public ESCircleVideoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        // With a null parent the root's layout_ attributes are dropped, and addView lays the
        // inflated view out with this RelativeLayout's default params.
        View videoLayout = LayoutInflater.from(context).inflate(R.layout.layout_circle_video, null);
        videoFirstImag = (ImageView) videoLayout.findViewById(R.id.iv_frist_image);
        ivButtonVideo = (ImageView) videoLayout.findViewById(R.id.iv_button_start);
        tvTranspondContent = (TextView) videoLayout.findViewById(R.id.tv_transpond_content);
        addView(videoLayout);
    }

    public void setVideoFirstImag(Bitmap bitmap) {
        videoFirstImag.setImageBitmap(bitmap);
    }

    /**
     * Either image setter replaces whatever the other set last.
     */
    public void setVideoDefaultImage(int resouce) {
        videoFirstImag.setImageResource(resouce);
    }

    public ImageView getVideoFirstImag() {
        return videoFirstImag;
    }

    public ImageView getIvButtonVideo() {
        return ivButtonVideo;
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
        // getZoneName() must be non-null, because its length is read for the span bounds. A null
        // getTextOne() is shown as empty text.
        tvTranspondContent.setVisibility(VISIBLE);
        StringBuffer sb = new StringBuffer();
        sb.append(bean.getZoneName());
        sb.append("：");
        // Normalising once lets the append and the span end use the same length.
        String textOne = bean.getTextOne() == null ? "" : bean.getTextOne();
        sb.append(textOne);
        SpannableStringBuilder builder = new SpannableStringBuilder(sb.toString());
        TextViewURLSpan myURLSpan = new TextViewURLSpan(bean.getZoneId() + "", bean.getCompanyId() + "", bean.getZoneName(), infoOnlickListener);
        myURLSpan.setColorId(R.color.title_comm_text);
        // For zone name "Ab" and text "hi" the string is "Ab：hi", and this link span covers
        // indices 0 to 2, leaving the colon outside.
        builder.setSpan(myURLSpan, 0, bean.getZoneName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without a listener this span's onClick does nothing; it exists so the post text is drawn
        // at the same 14sp with no underline.
        TextViewURLSpan myURLSpanContent = new TextViewURLSpan();
        // One past the name skips the colon, so the example covers 3 to 5; empty text gives a
        // zero-length span at the very end.
        builder.setSpan(myURLSpanContent, bean.getZoneName().length() + 1, bean.getZoneName().length() + 1 + textOne.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // This runs before setText, so the builder passed here is the one the view ends up
        // showing.
        GifTextViewUtils.setContent(context, builder, tvTranspondContent, sb.toString());
        tvTranspondContent.setText(builder);
        // LinkMovementMethod routes touches on the text to the ClickableSpan onClick calls;
        // without it, taps on the zone name are ignored.
        tvTranspondContent.setMovementMethod(LinkMovementMethod.getInstance());//实现点击的跳转
    }

    private class TextViewURLSpan extends ClickableSpan {
        private int colorId = -1;
        private String userId;
        private String companyId;
        private String name;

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
            // super is not called, so the default link colour is never applied and only a set
            // colour resource changes the paint.
            if (colorId != -1) {
                ds.setColor(context.getResources().getColor(colorId));
            }
            // Linked and plain spans alike are forced to 14sp, whatever text size the TextView
            // itself has.
            ds.setTextSize(DensityUtil.sp2px(context, 14.0F));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            // The content span is built without a listener, so this check turns its taps into
            // no-ops.
            if (listener != null) {
                listener.onTranspondInfo(userId, companyId, name);
            }
        }
    }
}
