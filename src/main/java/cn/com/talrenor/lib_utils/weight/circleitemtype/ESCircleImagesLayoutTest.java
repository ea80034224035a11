/*
 * Builds an image card with a different layout and grid id, and binds images as soon as data
 * arrives. Each setImagesData call copies the URLs into imageUrls, sets an adapter that loads
 * cells with Glide and shows toasts with the index on tap and long press, registers fresh click
 * and long-click listeners that log the tapped URL, and then binds the copy to the grid.
 * setGoneTranspond and setTranSpondText manage a forwarded-text line whose zone-name span reports
 * the zone id, company id and name to a listener. A private ClickableSpan subclass styles both
 * text ranges at 14sp with no underline.
 */
package cn.com.talrenor.lib_utils.weight.circleitemtype;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.talrenor.lib_utils.R;
import cn.com.talrenor.lib_utils.adapter.circle.CircleItemImagesAdapter;
import cn.com.talrenor.lib_utils.bean.httpbean.ESCircleMessageContentBean;
import cn.com.talrenor.lib_utils.interfaces.CircleTranspondInfoOnlickListener;
import cn.com.talrenor.lib_utils.library.ninegrideimageview.ItemImageClickListener;
import cn.com.talrenor.lib_utils.library.ninegrideimageview.ItemImageLongClickListener;
import cn.com.talrenor.lib_utils.library.ninegrideimageview.NineGridImageView;
import cn.com.talrenor.lib_utils.library.ninegrideimageview.NineGridImageViewAdapter;
import cn.com.talrenor.lib_utils.utils.DensityUtil;
import cn.com.talrenor.lib_utils.utils.GifTextViewUtils;
import cn.com.talrenor.lib_utils.utils.glide.GlideUtls;

import java.util.ArrayList;
import java.util.List;

public class ESCircleImagesLayoutTest extends RelativeLayout {
    private Context context;
    private NineGridImageView gvImages;
    private TextView tvTranspondContent;
    private CircleItemImagesAdapter imagesContentAdapter;

    public ESCircleImagesLayoutTest(Context context) {
        super(context);
        init(context, null);
    }

    public ESCircleImagesLayoutTest(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        // Inflated without a parent, so the root's layout_* attributes are dropped; the layout and
        // grid id differ from the non-test card.
        View imagesImages = LayoutInflater.from(context).inflate(R.layout.layout_circle_imags_test, null);
        tvTranspondContent = (TextView) imagesImages.findViewById(R.id.tv_transpond_content);
        gvImages = (NineGridImageView) imagesImages.findViewById(R.id.nine_gride_image);

        addView(imagesImages);
    }

    /**
     * The list actually bound to the grid, so later changes to the caller's list do not reach it.
     */
    private List<String> imageUrls = new ArrayList<>();
    /**
     * The adapter's callbacks only show a toast with the tapped index; the long press returns true
     * so it counts as handled.
     */
    private NineGridImageViewAdapter<String> mAdapter = new NineGridImageViewAdapter<String>() {
        @Override
        protected void onDisplayImage(Context context, ImageView imageView, String s) {
            GlideUtls.glideCommon(context, s, imageView);
        }

        @Override
        protected ImageView generateImageView(Context context) {
            return super.generateImageView(context);
        }

        @Override
        protected void onItemImageClick(Context context, ImageView imageView, int index, List<String> list) {
            Toast.makeText(context, "image position is " + index, Toast.LENGTH_SHORT).show();
        }

        @Override
        protected boolean onItemImageLongClick(Context context, ImageView imageView, int index, List<String> list) {
            Toast.makeText(context, "image long click position is " + index, Toast.LENGTH_SHORT).show();
            return true;
        }
    };

    /**
     * images must be non-null. Every call reinstalls the adapter and both listeners, replacing any
     * set through getGrideView.
     */
    public void setImagesData(List<String> images) {
        imageUrls.clear();
        imageUrls.addAll(images);
        gvImages.setAdapter(mAdapter);
        // These listeners log the URL at the tapped index, read from the list the grid passes in.
        gvImages.setItemImageClickListener(new ItemImageClickListener<String>() {
            @Override
            public void onItemImageClick(Context context, ImageView imageView, int index, List<String> list) {
                Log.d("onItemImageClick", list.get(index));
            }
        });
        gvImages.setItemImageLongClickListener(new ItemImageLongClickListener<String>() {
            @Override
            public boolean onItemImageLongClick(Context context, ImageView imageView, int index, List<String> list) {
                // Returning true marks the long press as consumed.
                Log.d("onItemImageLongClick", list.get(index));
                return true;
            }
        });

        // The copy is bound, not the argument, so the grid keeps the URLs as they were at this
        // call.
        gvImages.setImagesData(imageUrls, 0);
    }

    /**
     * Gives callers direct access to the grid, though the next setImagesData call resets its
     * adapter and listeners.
     */
    public NineGridImageView getGrideView() {
        return gvImages;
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
        // Makes the view visible even after setGoneTranspond(true), so the last call wins.
        tvTranspondContent.setVisibility(VISIBLE);
        StringBuffer sb = new StringBuffer();
        sb.append(bean.getZoneName());
        sb.append("：");
        // getTextOne() is appended as is, and its length sets the body span end below, so it must
        // be non-null here.
        sb.append(bean.getTextOne());
        SpannableStringBuilder style = new SpannableStringBuilder(sb.toString());
        TextViewURLSpan myURLSpan = new TextViewURLSpan(bean.getZoneId() + "", bean.getCompanyId() + "", bean.getZoneName(), listener);
        myURLSpan.setColorId(R.color.title_comm_text);
        // The name span covers [0, nameLen). For example, zone "ab" with text "xyz" gives
        // "ab：xyz", a name span over 0-2 and a body span over 3-6, skipping the one-char colon.
        style.setSpan(myURLSpan, 0, bean.getZoneName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Has no listener, so the body is styled but does nothing when tapped.
        TextViewURLSpan myURLSpanContent = new TextViewURLSpan();
        style.setSpan(myURLSpanContent, bean.getZoneName().length() + 1, bean.getZoneName().length() + 1 + bean.getTextOne().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 设置表情或者符号
        GifTextViewUtils.setContent(context, style, tvTranspondContent, sb.toString());
        tvTranspondContent.setText(style);
        // Required for ClickableSpan.onClick to fire inside a TextView.
        tvTranspondContent.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private class TextViewURLSpan extends ClickableSpan {
        private String userId, name, companyId;
        private CircleTranspondInfoOnlickListener listener;
        /**
         * -1 means no color override, which is the state of the body span.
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
            // Both spans force the text to 14sp, converted to px.
            ds.setTextSize(DensityUtil.sp2px(context, 14));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            // Null for the body span, so only the zone-name span reports clicks.
            if (listener != null) {
                listener.onTranspondInfo(userId, companyId, name);
            }
        }
    }
}
