// Stand-in for the image picker library's ImagePickerViewPager (com.laojiang.imagepickers): a
// ViewPager that ignores the pointer-index errors multi-touch on zoomable pages can raise.
package com.laojiang.imagepickers.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ImagePickerViewPager extends ViewPager {

    public ImagePickerViewPager(Context context) {
        super(context);
    }

    public ImagePickerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
