/*
 * Shows picked media items as a grid of thumbnails, each with a delete mark, and passes taps on
 * either one to listeners that the owner registers. getView sizes each thumbnail from the screen
 * width, loads the item's media path into it, and wraps the row position in two small click
 * objects. Those objects read the listener fields only when clicked, so listeners set after
 * binding still take effect, and a tap does nothing while its listener is unset.
 */
package cn.com.talrenor.fra_work_bjkj.adapter.bjkjmanage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.com.talrenor.fra_work_bjkj.R;
import cn.com.talrenor.lib_utils.adapter.adapterpacking.MyBaseAdapter;
import cn.com.talrenor.lib_utils.adapter.adapterpacking.ViewHolder;
import cn.com.talrenor.lib_utils.utils.DensityUtil;
import cn.com.talrenor.lib_utils.utils.SystemComUtils;
import cn.com.talrenor.lib_utils.utils.glide.GlideUtls;

import com.laojiang.imagepickers.data.MediaDataBean;

import java.util.List;

public class ImagePushAdapter extends MyBaseAdapter<MediaDataBean> {
    private ImageDeleteClickListener deleteListener;
    private ImageItemClickListener imageListener;

    public ImagePushAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder = ViewHolder.get(context, convertView, parent, R
                .layout.item_push_image, position);
        ImageView ivImage = holder.getView(R.id.iv_push_iamge);
        ImageView ivCha = holder.getView(R.id.iv_cha);

        // New click objects are made on each bind so that a reused row reports its current
        // position, not the position it was first made for.
        ivCha.setOnClickListener(new OnDeleteClickListener(position));
        ivImage.setOnClickListener(new OnImageItemClickListener(position));

        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Four thumbnails fit across the width after 51dp is taken out. On a 1080px wide screen
        // where dip2px turns 51dp into 153px, the height is (1080 - 153) / 4 = 231px after integer
        // division.
        rl.height = (SystemComUtils.getScreenWidth(context) - DensityUtil.dip2px(context, 51)) / 4;
        // Only the top and right margins are set, at 7dp each, which leaves the gap between
        // neighbouring thumbnails.
        rl.setMargins(0, DensityUtil.dip2px(context, 7), DensityUtil.dip2px(context, 7), 0);

        ivImage.setLayoutParams(rl);


        MediaDataBean bean = list.get(position);
        String mediaPath = bean.getMediaPath();
        GlideUtls.glideCommon(context, mediaPath, ivImage);

        return holder.getConvertView();
    }


    public void setDeleteClickListener(ImageDeleteClickListener listener) {
        this.deleteListener = listener;
    }

    public void setImageClickListener(ImageItemClickListener listener) {
        this.imageListener = listener;
    }

    private class OnDeleteClickListener implements View.OnClickListener {

        private int position;

        public OnDeleteClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (deleteListener != null)
                deleteListener.onImageDeleteClick(position);
        }
    }

    private class OnImageItemClickListener implements View.OnClickListener {

        private int position;

        public OnImageItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (imageListener != null)
                imageListener.onItemImageClick(position);
        }
    }

    public interface ImageDeleteClickListener {
        void onImageDeleteClick(int position);
    }

    public interface ImageItemClickListener {
        void onItemImageClick(int position);
    }
}
