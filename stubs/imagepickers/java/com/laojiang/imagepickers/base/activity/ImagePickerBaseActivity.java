// Stand-in for the image picker library's ImagePickerBaseActivity (com.laojiang.imagepickers): base
// of the picker screens. onCreate runs beforSetContentView, inflates getContentViewResId() into
// mContentView, tints the status bar, then initUI and initData; clicks on views given this as
// their listener arrive at onClick(View, int id).
package com.laojiang.imagepickers.base.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.laojiang.imagepickers.R;
import com.laojiang.imagepickers.utils.ImagePickerComUtils;

public abstract class ImagePickerBaseActivity extends AppCompatActivity implements View.OnClickListener {

    protected View mContentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        beforSetContentView(savedInstanceState);
        mContentView = getLayoutInflater().inflate(getContentViewResId(), null);
        setContentView(mContentView);
        ImagePickerComUtils.changeStatusBarColor(this, getResources().getColor(R.color.imagepicker_statusbar));
        initUI(mContentView);
        initData();
    }

    /** Runs before the layout is inflated (read the intent here). */
    protected void beforSetContentView(Bundle savedInstanceState) {
    }

    protected abstract int getContentViewResId();

    protected abstract void initUI(View contentView);

    protected abstract void initData();

    protected abstract void onClick(View v, int id);

    @Override
    public void onClick(View v) {
        onClick(v, v.getId());
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int id) {
        return (T) mContentView.findViewById(id);
    }

    /** Clicks on v go to onClick(View, int). */
    protected void addClick(View v) {
        if (v != null) {
            v.setOnClickListener(this);
        }
    }
}
