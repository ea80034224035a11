/*
 * Binds each media item to a thumbnail cell with a delete mark, loading the item's media path into
 * the thumbnail. Each getView call makes fresh click listeners that hold the row's position. Those
 * listeners forward to whichever outside callbacks were last given through the two setters. Clicks
 * before a setter is called do nothing, since both forwards check for null.
 */
package cn.com.talrenor.fra_work.adapter.homework.iamgeorvido;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.com.talrenor.fra_work.R;
import cn.com.talrenor.lib_utils.adapter.adapterpacking.MyBaseAdapter;
import cn.com.talrenor.lib_utils.adapter.adapterpacking.ViewHolder;
import cn.com.talrenor.lib_utils.utils.DensityUtil;
import cn.com.talrenor.lib_utils.utils.SystemComUtils;
import cn.com.talrenor.lib_utils.utils.glide.GlideUtls;

import com.laojiang.imagepickers.data.MediaDataBean;

import java.util.List;

public class ImageOrVideoAdapter extends MyBaseAdapter<MediaDataBean> {
    private ImageDeleteClickListener deleteListener;//删除按钮点击监听
    private ImageItemClickListener imageListener;//图片播放点击监听

    public ImageOrVideoAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent, R.layout.item_push_image, position);
        ImageView ivImage = (ImageView) holder.getView(R.id.iv_push_iamge);
        ImageView ivCha = (ImageView) holder.getView(R.id.iv_cha);//删除按钮

        // New listeners are made on each bind, so a reused row reports the position it now shows,
        // not the one it was first created for.
        ivCha.setOnClickListener(new OnDeleteClickListener(position));
        ivImage.setOnClickListener(new OnImageItemClickListener(position));

        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);//图片真个项的高度
        // The cell height is a quarter of the screen width after taking away 8*6+3 dp. On a 1080
        // px screen where dip2px turns 51 dp into 153 px, (1080 - 153) / 4 = 231 px, with integer
        // division dropping the fraction; width follows the parent.
        rl.height = (SystemComUtils.getScreenWidth(context) - DensityUtil.dip2px(context, 8 * 6 + 3)) / 4;
        rl.setMargins(0,DensityUtil.dip2px(context,7),DensityUtil.dip2px(context,7),0);
        ivImage.setLayoutParams(rl);

        MediaDataBean bean = list.get(position);
        String mediaPath = bean.getMediaPath();
        // The adapter makes no distinction between media kinds: every item's path goes to the same
        // GlideUtls call.
        GlideUtls.glideCommon(context, mediaPath, ivImage);
        return holder.getConvertView();
    }



    /**
     * 图片删除点击
     */
    private class OnDeleteClickListener implements View.OnClickListener {
        private int position;

        public OnDeleteClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The callback gets the position captured when the row was bound; the adapter itself
            // neither removes the item nor refreshes the list.
            if (deleteListener != null) {
                deleteListener.onImageDeleteClick(position);
            }
        }
    }

    /**
     * 图片播放点击
     */
    private class OnImageItemClickListener implements View.OnClickListener {

        private int position;

        public OnImageItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (imageListener != null) {
                imageListener.onItemImageOrVideoClick(position);
            }
        }
    }

    //外部获得删除按钮点击的事件
    public void setDeleteClickListener(ImageDeleteClickListener listener) {
        // Only one delete callback is kept: a later call replaces the earlier one, and null turns
        // delete clicks off.
        deleteListener = listener;
    }

    /**
     * 图片删除点击回调
     */
    public interface ImageDeleteClickListener {
        void onImageDeleteClick(int position);
    }

    //外部获得图片点击的事件
    public void setImageClickListener(ImageItemClickListener listener) {
        imageListener = listener;
    }

    /**
     * 图片点击回调
     */
    public interface ImageItemClickListener {
        void onItemImageOrVideoClick(int position);
    }
}
