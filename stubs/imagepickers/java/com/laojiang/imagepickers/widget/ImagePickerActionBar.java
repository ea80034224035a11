// Stand-in for the image picker library's ImagePickerActionBar (com.laojiang.imagepickers): the
// title bar of the picker screens: back (finishes the activity), a title, a preview button
// (id tv_imagepicker_pager_preview) and an optional download button (id bt_down). Both buttons
// report to the preview listener unless the download button has its own.
package com.laojiang.imagepickers.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.laojiang.imagepickers.R;

public class ImagePickerActionBar extends RelativeLayout {

    private TextView mTvTitle;
    private TextView mTvPreview;
    private View mBtDown;
    private OnClickListener mDownListener;

    public ImagePickerActionBar(Context context) {
        this(context, null);
    }

    public ImagePickerActionBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImagePickerActionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.imagepicker_layout_actionbar, this);
        setBackgroundColor(getResources().getColor(R.color.imagepicker_actionbar));
        mTvTitle = (TextView) findViewById(R.id.tv_imagepicker_actionbar_title);
        mTvPreview = (TextView) findViewById(R.id.tv_imagepicker_pager_preview);
        mBtDown = findViewById(R.id.bt_down);
        findViewById(R.id.tv_imagepicker_actionbar_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = findActivity(getContext());
                if (activity != null) {
                    activity.onBackPressed();
                }
            }
        });
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public void setTitle(CharSequence title) {
        mTvTitle.setText(title);
    }

    public void hidePreview() {
        mTvPreview.setVisibility(View.GONE);
    }

    public void showPreview() {
        mTvPreview.setVisibility(View.VISIBLE);
    }

    public void setPreviewText(CharSequence text) {
        mTvPreview.setText(text);
    }

    public void setOnPreviewClickListener(OnClickListener listener) {
        mTvPreview.setOnClickListener(listener);
        if (mDownListener == null) {
            mBtDown.setOnClickListener(listener);
        }
    }

    /** Shows or hides the download button. */
    public void setNeedDown(boolean needDown) {
        mBtDown.setVisibility(needDown ? View.VISIBLE : View.GONE);
    }

    public void setOnDownClickListener(OnClickListener listener) {
        mDownListener = listener;
        mBtDown.setOnClickListener(listener);
    }
}
