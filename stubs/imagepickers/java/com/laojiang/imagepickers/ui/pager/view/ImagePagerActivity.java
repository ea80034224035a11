// Stand-in for the image picker library's ImagePagerActivity (com.laojiang.imagepickers): swipes
// through pictures (ViewPager of ImageViews loaded with Glide 3); a tap shows or hides the bars, a
// video page opens VideoDetailActivity. Started with picker options it previews the selection:
// the check box adds or removes the page from it and the done button returns result 123.
package com.laojiang.imagepickers.ui.pager.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.laojiang.imagepickers.R;
import com.laojiang.imagepickers.base.activity.ImagePickerBaseActivity;
import com.laojiang.imagepickers.data.ImageDataModel;
import com.laojiang.imagepickers.data.ImagePickType;
import com.laojiang.imagepickers.data.ImagePickerOptions;
import com.laojiang.imagepickers.data.MediaDataBean;
import com.laojiang.imagepickers.ui.video.VideoDetailActivity;
import com.laojiang.imagepickers.utils.GlideImagePickerDisplayer;
import com.laojiang.imagepickers.utils.IImagePickerDisplayer;
import com.laojiang.imagepickers.utils.ImagePickerComUtils;
import com.laojiang.imagepickers.utils.T;
import com.laojiang.imagepickers.widget.ImagePickerActionBar;
import com.laojiang.imagepickers.widget.ImagePickerViewPager;

import java.util.ArrayList;

public class ImagePagerActivity extends ImagePickerBaseActivity {

    /** Result of the done button: the selection was confirmed. */
    public static final int RESULT_OK_CONFIRMED = 123;

    private ArrayList<MediaDataBean> mDataList;
    private int mCurPosition;
    private boolean mShowBottom;
    private ImagePickerOptions mOptions;

    private ImagePickerActionBar mActionBar;
    private ImagePickerViewPager mViewPager;
    private View mViewBottom;
    private CheckBox mCkSelect;
    private Button mBtnOk;

    /** Shows the pictures from position, without the selection bar. */
    public static void start(Activity activity, ArrayList<MediaDataBean> dataList, int position) {
        start(activity, dataList, position, false);
    }

    /** Shows the pictures from position; showBottom adds the selection bar. */
    public static void start(Activity activity, ArrayList<MediaDataBean> dataList, int position, boolean showBottom) {
        Intent intent = new Intent(activity, ImagePagerActivity.class);
        intent.putParcelableArrayListExtra("dataList", dataList);
        intent.putExtra("startP", position);
        intent.putExtra("showbottom", showBottom);
        activity.startActivity(intent);
    }

    /**
     * Previews a selection for the picker with the given options; requestCode comes back with
     * result 123 when the user pressed done.
     */
    public static void start(Activity activity, ArrayList<MediaDataBean> dataList, int position,
                             ImagePickerOptions options, int requestCode) {
        Intent intent = new Intent(activity, ImagePagerActivity.class);
        intent.putParcelableArrayListExtra("dataList", dataList);
        intent.putExtra("startP", position);
        intent.putExtra("showbottom", true);
        intent.putExtra("options", options);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void beforSetContentView(Bundle savedInstanceState) {
        super.beforSetContentView(savedInstanceState);
        Intent intent = getIntent();
        mDataList = intent.getParcelableArrayListExtra("dataList");
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }
        mCurPosition = intent.getIntExtra("startP", 0);
        if (mCurPosition < 0 || mCurPosition >= mDataList.size()) {
            mCurPosition = 0;
        }
        mShowBottom = intent.getBooleanExtra("showbottom", false);
        mOptions = intent.getParcelableExtra("options");
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.imagepicker_activity_image_pager;
    }

    @Override
    protected void initUI(View contentView) {
        mActionBar = findView(R.id.acb_imagepicker_pager);
        mViewPager = findView(R.id.vp_imagepicker_pager);
        mViewBottom = findView(R.id.ll_imagepicker_pager_bottom);
        mCkSelect = findView(R.id.ck_imagepicker_pager_select);
        mBtnOk = findView(R.id.btn_image_data_ok);
        mActionBar.hidePreview();
        mViewBottom.setVisibility(mShowBottom ? View.VISIBLE : View.GONE);
        addClick(mCkSelect);
        addClick(mBtnOk);
    }

    @Override
    protected void initData() {
        mViewPager.setAdapter(new ImagePagerAdapter());
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mCurPosition = position;
                updateState();
            }
        });
        mViewPager.setCurrentItem(mCurPosition, false);
        updateState();
    }

    @Override
    protected void onClick(View v, int id) {
        if (id == R.id.btn_image_data_ok) {
            setResult(RESULT_OK_CONFIRMED);
            finish();
        } else if (id == R.id.ck_imagepicker_pager_select) {
            toggleSelect();
        }
    }

    private void toggleSelect() {
        if (mDataList.isEmpty()) {
            return;
        }
        ImageDataModel model = ImageDataModel.getInstance();
        MediaDataBean bean = mDataList.get(mCurPosition);
        if (model.hasDataInResult(bean)) {
            model.delDataFromResult(bean);
        } else {
            int max = getMaxNum();
            if (model.getResultNum() >= max) {
                T.showThort(this, "最多只能选择" + max + "个");
            } else {
                model.addDataToResult(bean);
            }
        }
        updateState();
    }

    private int getMaxNum() {
        if (mOptions == null) {
            return Integer.MAX_VALUE;
        }
        return mOptions.getType() == ImagePickType.SINGLE ? 1 : mOptions.getMaxNum();
    }

    private void updateState() {
        mActionBar.setTitle(mDataList.isEmpty() ? "0/0" : (mCurPosition + 1) + "/" + mDataList.size());
        ImageDataModel model = ImageDataModel.getInstance();
        if (!mDataList.isEmpty()) {
            mCkSelect.setChecked(model.hasDataInResult(mDataList.get(mCurPosition)));
        }
        mBtnOk.setText(mOptions != null ? "完成(" + model.getResultNum() + "/" + getMaxNum() + ")" : "完成");
    }

    /** Shows or hides the title and bottom bars, with the status bar following them. */
    private void toggleBars() {
        if (mActionBar.getVisibility() == View.VISIBLE) {
            mActionBar.startAnimation(AnimationUtils.loadAnimation(this, R.anim.imagepicker_actionbar_dismiss));
            mActionBar.setVisibility(View.GONE);
            if (mShowBottom) {
                mViewBottom.startAnimation(AnimationUtils.loadAnimation(this, R.anim.imagepicker_bottom_dismiss));
                mViewBottom.setVisibility(View.GONE);
            }
            ImagePickerComUtils.changeStatusBarColor(this, getResources().getColor(R.color.imagepicker_transparent));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                mContentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        } else {
            mActionBar.startAnimation(AnimationUtils.loadAnimation(this, R.anim.imagepicker_actionbar_show));
            mActionBar.setVisibility(View.VISIBLE);
            if (mShowBottom) {
                mViewBottom.startAnimation(AnimationUtils.loadAnimation(this, R.anim.imagepicker_bottom_show));
                mViewBottom.setVisibility(View.VISIBLE);
            }
            ImagePickerComUtils.changeStatusBarColor(this, getResources().getColor(R.color.imagepicker_statusbar));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                mContentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mDataList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final MediaDataBean bean = mDataList.get(position);
            ImageView imageView = new ImageView(ImagePagerActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            IImagePickerDisplayer displayer = ImageDataModel.getInstance().getDisplayer();
            if (displayer == null) {
                displayer = new GlideImagePickerDisplayer();
            }
            displayer.displayBig(ImagePagerActivity.this, bean.getMediaPath(), imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bean.getType() == MediaDataBean.TYPE_VIDEO) {
                        VideoDetailActivity.start(ImagePagerActivity.this, bean);
                    } else {
                        toggleBars();
                    }
                }
            });
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
