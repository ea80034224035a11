/*
 * Builds an image card: a nine-grid image view plus a forwarded-text line, inflated into this
 * RelativeLayout. setImagesData stores the URLs, and in detail mode it also attaches an adapter
 * that loads each URL through Glide and opens a full-screen pager when a cell is tapped. In list
 * mode the grid gets no adapter or data here, so the caller is left to set them up through
 * getGrideView or bind. The pager launch turns the URL list into PhotosInfoBean entries held in a
 * field that is reused between taps. setTranSpondText adds a clickable zone-name span that reports
 * the zone id, company id and name to the caller's listener.
 */
package cn.com.talrenor.lib_utils.weight.circleitemtype;

import android.app.Activity;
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
import cn.com.talrenor.lib_utils.adapter.circle.CircleItemImagesAdapter;
import cn.com.talrenor.lib_utils.bean.httpbean.ESCircleMessageContentBean;
import cn.com.talrenor.lib_utils.interfaces.CircleTranspondInfoOnlickListener;
import cn.com.talrenor.lib_utils.library.ninegrideimageview.NineGridImageView;
import cn.com.talrenor.lib_utils.library.ninegrideimageview.NineGridImageViewAdapter;
import cn.com.talrenor.lib_utils.utils.DensityUtil;
import cn.com.talrenor.lib_utils.utils.GifTextViewUtils;
import cn.com.talrenor.lib_utils.utils.glide.GlideUtls;
import cn.com.talrenor.lib_utils.weight.image.PhotosInfoBean;
import cn.com.talrenor.lib_utils.weight.image.imageloop.BaseImagePagerLookActivity;

import java.util.ArrayList;
import java.util.List;

public class ESCircleImagesLayout extends RelativeLayout {
    private Context context;
    private NineGridImageView gvImages;
    private TextView tvTranspondContent;
    private CircleItemImagesAdapter imagesContentAdapter;
    /**
     * Reused between taps: cleared and refilled each time the pager is opened, not reallocated.
     */
    private ArrayList<PhotosInfoBean> listdata;

    public ESCircleImagesLayout(Context context) {
        super(context);
        init(context, null);
    }

    public ESCircleImagesLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        // Inflated without a parent, so the root's layout_* attributes are dropped when addView
        // adds it.
        View imagesImages = LayoutInflater.from(context).inflate(R.layout.layout_circle_imags, null);
        tvTranspondContent = (TextView) imagesImages.findViewById(R.id.tv_transpond_content);
        gvImages = (NineGridImageView) imagesImages.findViewById(R.id.gv_item_image);
        addView(imagesImages);
    }

    /**
     * Holds a copy of the last list given to setImagesData; the grid itself is bound to the
     * caller's list.
     */
    private List<String> imageUrls = new ArrayList<>();
    /**
     * Shared by every detail bind: each cell's URL is loaded by Glide, a tap opens the pager at
     * that cell, and a long press is consumed without doing anything.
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
            gotoImageLook(index, list);
        }

        @Override
        protected boolean onItemImageLongClick(Context context, ImageView imageView, int index, List<String> list) {
            // Returning true marks the long press as handled, so nothing else reacts to it.
            return true;
        }
    };

    /**
     * Maps each URL to a PhotosInfoBean with an empty album name and its list index as position.
     * For example, with 3 URLs and the second one tapped, positions 0, 1 and 2 are built and the
     * pager starts at 1.
     */
    private void gotoImageLook(int position, List<String> listImage) {
        if (listdata != null) {
            listdata.clear();
        } else {
            listdata = new ArrayList<>();
        }
        int i = 0;
        for (String bean : listImage) {
            PhotosInfoBean beana = new PhotosInfoBean(bean);
            beana.setAlbumName("");
            beana.setPosition(i);
            listdata.add(beana);
            i = i + 1;
        }
        // Casts context to Activity, so this view must be inflated with an Activity context or the
        // cast throws.
        BaseImagePagerLookActivity.start((Activity) context, listdata, position);
    }

    public void setImagesData(List<String> images, boolean isDetail) {
        imageUrls.clear();
        // images must be non-null; it is copied into imageUrls before the mode is checked.
        imageUrls.addAll(images);
        // Only detail mode binds here; in list mode the URLs are stored and the grid is left as it
        // is.
        if (isDetail) {
            gvImages.setAdapter(mAdapter);
            // The caller's list is bound, not the imageUrls copy, so the grid sees any later
            // changes the caller makes to that list.
            bind(images);
        }
    }

    /**
     * Only passes data and does not set mAdapter, so the grid uses whatever adapter it already
     * has.
     */
    public void bind(List<String> images) {
        gvImages.setImagesData(images, 0);
    }

    /**
     * Exposes the grid so list-mode callers can set their own adapter before calling bind.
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
        // Same format as elsewhere: "zoneName：textOne", name span [0, nameLen), body span after
        // the colon. Zone name must be non-null; a null text is shown as empty text.
        tvTranspondContent.setVisibility(VISIBLE);
        StringBuffer sb = new StringBuffer();
        sb.append(bean.getZoneName());
        sb.append("：");
        String textOne = bean.getTextOne() == null ? "" : bean.getTextOne();
        sb.append(textOne);
        SpannableStringBuilder style = new SpannableStringBuilder(sb.toString());
        // The zone id reaches the listener as userId. The ids become Strings through
        // concatenation.
        TextViewURLSpan myURLSpan = new TextViewURLSpan(bean.getZoneId() + "", bean.getCompanyId() + "", bean.getZoneName(), listener);
        // Only the name span is recolored; the body span keeps colorId -1 and the existing text
        // color.
        myURLSpan.setColorId(R.color.title_comm_text);
        style.setSpan(myURLSpan, 0, bean.getZoneName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Has no listener, so taps on the body are ignored; it only applies the 14sp, no-underline
        // style.
        TextViewURLSpan myURLSpanContent = new TextViewURLSpan();
        style.setSpan(myURLSpanContent, bean.getZoneName().length() + 1, bean.getZoneName().length() + 1 + textOne.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 设置表情或者符号
        GifTextViewUtils.setContent(context, style, tvTranspondContent, sb.toString());
        tvTranspondContent.setText(style);
        // Needed for ClickableSpan.onClick to receive taps in the TextView.
        tvTranspondContent.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Inner class, because updateDrawState uses the outer context for colors and sp conversion.
     */
    private class TextViewURLSpan extends ClickableSpan {
        private String userId, name, companyId;
        private CircleTranspondInfoOnlickListener listener;
        /**
         * -1 means "keep the paint's color"; any other value is read as a color resource id.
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
            // The size is forced to 14sp in px for both spans, whatever the TextView's own size.
            ds.setTextSize(DensityUtil.sp2px(context, 14));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            // Spans built with the no-arg constructor have a null listener, so their taps do
            // nothing.
            if (listener != null) {
                listener.onTranspondInfo(userId, companyId, name);
            }
        }
    }
}
