/*
 * Image message card. After the base constructor, initCheckView inflates message_images into
 * llBaseContent, finds the title, content, image row and "more" label, and colors the content
 * text. setImageList rebuilds the image row from a list of URLs, with one ImageView per non-empty
 * URL, each loaded through GlideUtls.glideCommon. The text setters fill or hide their labels in
 * the same way as the other message cards.
 */
package cn.com.talrenor.lib_utils.view.messagecenter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.talrenor.lib_utils.R;
import cn.com.talrenor.lib_utils.utils.glide.GlideUtls;
import cn.com.talrenor.lib_utils.view.ESBaseNoticeView;

import java.util.List;

/**
 * 描述：消息中心， 图片模板
 */

public class ImageMessageView extends ESBaseNoticeView {

    private TextView tvCheckTitle, tvCheckContent, tvCheckMore;
    private LinearLayout llImages;//图片
    /**
     * Separate from the base class's private context. It is set in initCheckView and used to
     * create the image views.
     */
    private Context context;

    public ImageMessageView(Context context) {
        super(context);
        initCheckView(context);
    }
    public ImageMessageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initCheckView(context);
    }

    private void initCheckView(Context context) {
        this.context = context;
        View checkView = View.inflate(context, R.layout.message_images, llBaseContent);

        tvCheckTitle = (TextView) checkView.findViewById(R.id.tv_content_title);
        tvCheckContent = (TextView) checkView.findViewById(R.id.tv_ontent);
        llImages = (LinearLayout) checkView.findViewById(R.id.ll_images);
        tvCheckMore = (TextView) checkView.findViewById(R.id.tv_more);
        // The content text color is set in code from the dynamic_detail_time_999 resource.
        tvCheckContent.setTextColor(context.getResources().getColor(R.color.dynamic_detail_time_999));
    }

    public void setImageList(List<String > list) {
        // A null list leaves the current images in place. Any other list replaces them, because
        // removeAllViews clears the row first.
        if (list != null){
            llImages.removeAllViews();
            for (String url:list){
                // Null and empty URLs are skipped; for example, a list of "a", "" and "b" produces
                // two image views.
                if(!TextUtils.isEmpty(url)){
                    ImageView imageView=new ImageView(context);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // No layout params are passed, so each image gets llImages' default params.
                    // The view is attached before its load starts.
                    llImages.addView(imageView);
                    // Each image is requested at 300 by 300 with the bg_color placeholder and a
                    // crossfade.
                    GlideUtls.glideCommon(context,url,imageView);
                }
            }

        }

    }

    public void setTvCheckTitle(String title) {
        if (title != null)
            tvCheckTitle.setText(title);
    }

    public void setTvCheckContent(String content) {
        // Null or empty content hides the label with GONE.
        if (content != null&&!content.isEmpty()) {
            tvCheckContent.setVisibility(VISIBLE);
            tvCheckContent.setText(content);
        }else{
            tvCheckContent.setVisibility(GONE);
        }
    }

    public void setTvCheckMore(String more) {
        // Null or empty text keeps the label's current text.
        if (more != null&&!more.isEmpty())
            tvCheckMore.setText(more);
    }

    public void setBooleanDetail(boolean isHaveDetail){
        // The "more" label is shown for messages with details and removed from the layout
        // otherwise.
        if (isHaveDetail){
            tvCheckMore.setVisibility(VISIBLE);
        }else {
            tvCheckMore.setVisibility(GONE);
        }
    }



}
