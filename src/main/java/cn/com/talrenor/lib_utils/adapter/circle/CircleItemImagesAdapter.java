/*
 * Shows a list of image URLs, one per row. Each row first shows a default drawable and then loads
 * its URL through GlideUtls.
 */
package cn.com.talrenor.lib_utils.adapter.circle;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.talrenor.lib_utils.R;
import cn.com.talrenor.lib_utils.adapter.adapterpacking.MyBaseAdapter;
import cn.com.talrenor.lib_utils.adapter.adapterpacking.ViewHolder;
import cn.com.talrenor.lib_utils.utils.glide.GlideUtls;

import java.util.List;

/**
 * 圈子item中的图片
 */
public class CircleItemImagesAdapter extends MyBaseAdapter<String> {

    public CircleItemImagesAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row view comes from ViewHolder.get for circle_adapter_images, with convertView
        // passed in so a recycled view can be reused.
        ViewHolder holder = ViewHolder.get(context, convertView, parent, R.layout.circle_adapter_images, position);

        ImageView image = holder.getView(R.id.iv_image_content);
        // The row's URL is stored as a tag keyed by the image view's own id, so it does not clash
        // with other tags on the view.
        image.setTag(R.id.iv_image_content,list.get(position));

        // The placeholder is set before the real load, so a reused view shows the default image
        // instead of whatever it showed last.
        GlideUtls.glideCommon(context, R.drawable.ease_default_image,image);
        // The URL is loaded only when the stored tag equals this row's URL.
        if (image.getTag(R.id.iv_image_content) != null && image.getTag(R.id.iv_image_content).toString().equals(list.get(position))){
            GlideUtls.glideCommon(context, list.get(position),image);
        }

        return holder.getConvertView();
    }
}
