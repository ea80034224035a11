/*
 * Pages are built and torn down through the PagerAdapter methods. instantiateItem creates a fresh
 * ImageView, adds it to the container and returns that view as the page key, which is why
 * isViewFromObject compares by identity. destroyItem stops the image load and removes the view.
 * The listener field is read at tap time, so it can be set after pages exist.
 */
package cn.com.talrenor.lib_utils.weight.image;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * One page per photo: the image at imgUrl, loaded with Glide and fitted to the page. A single
 * tap on a page is reported to the PhotoViewClickListener with the tap point as fractions of the
 * page's width and height and the page's position.
 */
public class ImagePagerLookAdapter extends PagerAdapter {

    public interface PhotoViewClickListener {
        void OnPhotoTapListener(View view, float x, float y, int position);
    }

    private final Context context;
    private final List<PhotosInfoBean> dataList;
    private PhotoViewClickListener photoViewClickListener;

    public ImagePagerLookAdapter(Context context, ArrayList<PhotosInfoBean> dataList) {
        this.context = context;
        // A null list becomes an empty one, so getCount returns 0 and no page is built.
        this.dataList = dataList == null ? new ArrayList<PhotosInfoBean>() : dataList;
    }

    public void setPhotoViewClickListener(PhotoViewClickListener listener) {
        this.photoViewClickListener = listener;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setAdjustViewBounds(false);
        PhotosInfoBean bean = dataList.get(position);
        // With no bean or no URL the page stays blank but still reacts to taps.
        if (bean != null && bean.getImgUrl() != null) {
            Glide.with(context).load(bean.getImgUrl()).into(imageView);
        }
        final GestureDetector detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (photoViewClickListener != null) {
                    // At least 1 to avoid dividing by 0 before layout. Example: a tap at x 540 on
                    // a 1080-wide page gives 0.5.
                    float w = Math.max(1, imageView.getWidth());
                    float h = Math.max(1, imageView.getHeight());
                    photoViewClickListener.OnPhotoTapListener(imageView, e.getX() / w, e.getY() / h, position);
                }
                return true;
            }
        });
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return detector.onTouchEvent(event);
            }
        });
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        // Clears Glide's load for this view before it leaves the pager.
        Glide.clear(view);
        container.removeView(view);
    }
}
