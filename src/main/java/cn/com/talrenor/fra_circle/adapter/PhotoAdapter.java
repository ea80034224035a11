/*
 * Feeds a RecyclerView from the caller's photoPaths list, building every row's views in code
 * rather than from a layout. getItemCount and getItemViewType must agree: both add one extra +
 * position at index photoPaths.size() only while the list is below maxCount. onCreateViewHolder
 * makes either the + tile or a photo tile with a video mark and a close button, and
 * onBindViewHolder fills a tile and wires its clicks. Clicks are passed to the two callbacks with
 * the row's current adapter position; the caller then edits photoPaths and notifies the adapter,
 * which reads the list again on the next layout.
 */
package cn.com.talrenor.fra_circle.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.talrenor.lib_utils.interfaces.CallBackCloseLisenter;
import cn.com.talrenor.lib_utils.interfaces.CallBackItemLisenter;

import com.bumptech.glide.Glide;
import com.laojiang.imagepickers.data.MediaDataBean;

import java.util.ArrayList;

/**
 * The chosen photos of a new post in a row, each with a × that removes it, followed by a + tile
 * while fewer than maxCount are chosen. Position i below the + tile is photoPaths.get(i); the +
 * tile is the last position and has view type TYPE_ADD.
 */
public class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_ADD = 1;
    public static final int TYPE_PHOTO = 2;
    /**
     * Tile edge in dp, turned into pixels by density: at density 2.0 a tile is 160 px square with
     * an 8 px margin.
     */
    private static final int ITEM_SIZE_DP = 80;

    /**
     * Once photoPaths.size() reaches this value, the + tile disappears.
     */
    private final int maxCount;
    private final Context mContext;
    /**
     * The caller's list, not a copy: the caller changes it and then notifies the adapter.
     */
    private final ArrayList<MediaDataBean> photoPaths;

    private CallBackCloseLisenter callBackLisenter;
    private CallBackItemLisenter callBackItemLisenter;

    public PhotoAdapter(int maxCount, Context mContext, ArrayList<MediaDataBean> photoPaths) {
        this.maxCount = maxCount;
        this.mContext = mContext;
        this.photoPaths = photoPaths;
    }

    /**
     * 设置删除按钮的回调
     */
    public void setCallBackLisenter(CallBackCloseLisenter callBackLisenter) {
        this.callBackLisenter = callBackLisenter;
    }

    /**
     * 设置item点击的回调
     */
    public void setCallBackItemLisenter(CallBackItemLisenter callBackItemLisenter) {
        this.callBackItemLisenter = callBackItemLisenter;
    }

    @Override
    public int getItemViewType(int position) {
        // With maxCount 9 and three photos, positions 0 to 2 are photos and 3 is the + tile; with
        // nine photos no position 9 exists, and the size check keeps the last row a photo.
        return position == photoPaths.size() && photoPaths.size() < maxCount ? TYPE_ADD : TYPE_PHOTO;
    }

    @Override
    public int getItemCount() {
        int count = photoPaths.size();
        // maxCount 9: three photos give 4 rows (with the + tile), nine give 9; a list longer than
        // maxCount is cut to maxCount rows.
        return count < maxCount ? count + 1 : maxCount;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        float density = mContext.getResources().getDisplayMetrics().density;
        // The int casts truncate, so at density 2.75 the tile is 220 px and the margin 11 px.
        int size = (int) (ITEM_SIZE_DP * density);
        int margin = (int) (4 * density);
        FrameLayout item = new FrameLayout(mContext);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
        params.setMargins(margin, margin, margin, margin);
        item.setLayoutParams(params);
        if (viewType == TYPE_ADD) {
            TextView add = new TextView(mContext);
            add.setText("+");
            add.setGravity(Gravity.CENTER);
            add.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36);
            add.setTextColor(Color.parseColor("#999999"));
            add.setBackgroundColor(Color.parseColor("#EEEEEE"));
            item.addView(add, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
            return new AddViewHolder(item);
        }
        ImageView photo = new ImageView(mContext);
        photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
        photo.setBackgroundColor(Color.parseColor("#EEEEEE"));
        item.addView(photo, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        // Always added here; onBindViewHolder shows it only for video items.
        TextView video = new TextView(mContext);
        video.setText("▶");
        video.setTextColor(Color.WHITE);
        video.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        item.addView(video, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        TextView close = new TextView(mContext);
        close.setText("×");
        close.setGravity(Gravity.CENTER);
        close.setTextColor(Color.WHITE);
        close.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        close.setBackgroundColor(Color.parseColor("#99000000"));
        int closeSize = (int) (20 * density);
        // A 20 dp square pinned to the tile's top-right corner, drawn above the photo because it
        // is added last.
        item.addView(close, new FrameLayout.LayoutParams(closeSize, closeSize, Gravity.TOP | Gravity.RIGHT));
        return new PhotoViewHolder(item, photo, video, close);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Set on every bind, replacing the listener of a recycled view. The + tile gets only this
        // listener, so the item callback reports position photoPaths.size() for it and the caller
        // must tell it apart by position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, since removals shift the rows after it.
                int current = holder.getAdapterPosition();
                if (callBackItemLisenter != null && current != RecyclerView.NO_POSITION) {
                    callBackItemLisenter.onItemLisenter(v, current);
                }
            }
        });
        if (holder instanceof PhotoViewHolder) {
            PhotoViewHolder photoHolder = (PhotoViewHolder) holder;
            // Only photo rows reach here, and their position is always below photoPaths.size().
            MediaDataBean bean = photoPaths.get(position);
            // Media type 1 is a video, 0 an image.
            photoHolder.ivVideo.setVisibility(bean.getType() == 1 ? View.VISIBLE : View.GONE);
            Glide.with(mContext)
                    .load(bean.getMediaPath())
                    .centerCrop()
                    .thumbnail(0.1f)
                    .into(photoHolder.ivPhoto);
            photoHolder.vClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at click time for the same reason as the item click: a row that has
                    // been removed reports NO_POSITION and is ignored.
                    int current = holder.getAdapterPosition();
                    if (callBackLisenter != null && current != RecyclerView.NO_POSITION) {
                        callBackLisenter.onColseButton(v, current);
                    }
                }
            });
        }
    }

    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        private final ImageView ivPhoto;
        private final View ivVideo;
        private final View vClose;

        public PhotoViewHolder(View itemView, ImageView ivPhoto, View ivVideo, View vClose) {
            super(itemView);
            this.ivPhoto = ivPhoto;
            this.ivVideo = ivVideo;
            this.vClose = vClose;
        }
    }

    public static class AddViewHolder extends RecyclerView.ViewHolder {
        public AddViewHolder(View itemView) {
            super(itemView);
        }
    }
}
