/*
 * Holder for video items in the circle feed. During base construction, initSubView inflates the
 * video body into the ViewStub and keeps its layout and first-frame image view. setFirstImage
 * later loads a cover as a bitmap with Glide and sizes the image view by orientation. It keeps the
 * Glide target, so each new call clears the previous load before starting another.
 */
package test.circle.adapter.viewholder;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.com.talrenor.fra_circle.R;
import cn.com.talrenor.lib_utils.utils.DensityUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * 显示视频的viewHolder
 */
public class VideoViewHolder extends BaseCircleHolder {
    public RelativeLayout rlVideoLayout;
    public ImageView ivVideoFirst;
    /**
     * The last target started by setFirstImage. Clearing it before a new load stops a recycled
     * holder from getting a bitmap meant for an earlier item. It has no initializer, so
     * construction through the superclass leaves it null.
     */
    private SimpleTarget<Bitmap> coverTarget;

    public VideoViewHolder(View itemView) {
        super(itemView, TYPE_VIDEO);
    }

    @Override
    public void initSubView(int viewType, ViewStub viewStub) {
        if (viewStub != null) {
            viewStub.setLayoutResource(R.layout.viewstub_videobody);
            View inflate = viewStub.inflate();
            RelativeLayout rlVideoLayout = (RelativeLayout) inflate.findViewById(R.id
                    .rl_video_layout);
            if (rlVideoLayout != null) {
                // Assigned only when rl_video_layout exists. Without it, ivVideoFirst stays null
                // and setFirstImage does nothing.
                this.rlVideoLayout = rlVideoLayout;
                ivVideoFirst = (ImageView) inflate.findViewById(R.id.iv_frist_image);
            }
        } else {
            throw new IllegalArgumentException("viewstub ==null");
        }
    }

    /**
     * The context is used both for the Glide request and for the dp-to-pixel conversion inside the
     * callback.
     */
    public void setFirstImage(final Context context,  String firstImageUrl) {
        if (ivVideoFirst != null) {
            if (coverTarget != null) {
                Glide.clear(coverTarget);
            }
            coverTarget = Glide.with(context)
                    .load(firstImageUrl)
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap>
                                glideAnimation) {
                            int width = resource.getWidth();
                            int height = resource.getHeight();
                            // A bitmap wider than tall gets a 180x102 dp box; anything else gets
                            // 102x180 dp. For example, 1280x720 counts as landscape, while
                            // 720x1280 and 500x500 both count as portrait.
                            if (width > height) {
                                //显示横向的图片
                                RelativeLayout.LayoutParams layoutParams = new RelativeLayout
                                        .LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT);
                                layoutParams.width = DensityUtil.dip2px(context,180);
                                layoutParams.height = DensityUtil.dip2px(context,102);
                                ivVideoFirst.setLayoutParams(layoutParams);
                                ivVideoFirst.setImageBitmap(resource);
                            } else {
                                //显示竖向的图片
                                RelativeLayout.LayoutParams layoutParams = new RelativeLayout
                                        .LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT);
                                layoutParams.width = DensityUtil.dip2px(context,102);
                                layoutParams.height = DensityUtil.dip2px(context,180);
                                ivVideoFirst.setLayoutParams(layoutParams);
                                ivVideoFirst.setImageBitmap(resource);
                            }
                        }
                    });
        }
    }
}
