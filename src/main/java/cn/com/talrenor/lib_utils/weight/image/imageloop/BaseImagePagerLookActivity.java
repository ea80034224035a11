/*
 * Pages through a list of PhotosInfoBean passed in an Intent, with options to save the current
 * image. The start() overloads pack the list, start position and flags under string keys;
 * beforSetContentView reads them back before the layout exists, initUI wires the action bar and
 * its save button, and initData attaches ImagePagerLookAdapter and jumps to the start page.
 * mCurPosition is shared state: it is set from the intent, updated by the page listener, and read
 * by the title and both save paths. Request code 114 and result code 123 link this screen to its
 * caller and to ImagePagerActivity, so a 123 result passes upward and finishes each screen in
 * turn.
 */
package cn.com.talrenor.lib_utils.weight.image.imageloop;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.com.talrenor.lib_utils.R;
import cn.com.talrenor.lib_utils.utils.L;
import cn.com.talrenor.lib_utils.utils.MD5Utils;
import cn.com.talrenor.lib_utils.utils.SystemComUtils;
import cn.com.talrenor.lib_utils.utils.T;
import cn.com.talrenor.lib_utils.weight.image.ImagePagerLookAdapter;
import cn.com.talrenor.lib_utils.weight.image.PhotosInfoBean;

import com.hyphenate.easeui.content.AppContent;
import com.laojiang.imagepickers.base.activity.ImagePickerBaseActivity;
import com.laojiang.imagepickers.data.ImageDataModel;
import com.laojiang.imagepickers.data.ImagePickerOptions;
import com.laojiang.imagepickers.ui.pager.model.DownImagModel;
import com.laojiang.imagepickers.ui.pager.model.DownImagUtils;
import com.laojiang.imagepickers.ui.pager.view.ImagePagerActivity;
import com.laojiang.imagepickers.utils.ImagePickerComUtils;
import com.laojiang.imagepickers.widget.ImagePickerActionBar;
import com.laojiang.imagepickers.widget.ImagePickerViewPager;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.util.ArrayList;

/**
 * Description: 图片预览
 */
public class BaseImagePagerLookActivity extends ImagePickerBaseActivity {

    private ImagePickerViewPager mViewPager;
    private ImagePickerActionBar mActionBar;
    private ImagePagerLookAdapter mAdapter;

    /**
     * Read from the "dataList" extra; the adapter, the title and both save paths index it with
     * mCurPosition.
     */
    private ArrayList<PhotosInfoBean> mDataList;
    private int mCurPosition;
    /**
     * Read from the "options" extra, which neither start overload puts, so it stays null unless
     * the caller adds it.
     */
    private ImagePickerOptions mOptions;
    private boolean mIsPreview;
    /**
     * Controls the bottom bar through the "showbottom" extra; it defaults to true when the extra
     * is absent, but both start overloads pass false.
     */
    private boolean booleanExtra;
    public LinearLayout mViewBottom;
    private Button mBtnOk;

    /**
     * Opens the viewer for result with request code 114, which onActivityResult in the caller can
     * match.
     */
    public static void start(Activity activity, ArrayList<PhotosInfoBean> data, int position) {
        Intent intent = new Intent(activity, BaseImagePagerLookActivity.class);
        intent.putExtra("startP", position);
        intent.putExtra("isPreview", true);
        intent.putParcelableArrayListExtra("dataList", data);
        intent.putExtra("showbottom", false);
        activity.startActivityForResult(intent, 114);
    }

    private boolean isNeedDown;
    /**
     * Static, so every instance shares it; each call to the needDown overload replaces it, and the
     * other overload leaves it unchanged.
     */
    private static DownImagModel downImagModel;

    /**
     * 是否需要下载图片
     */
    public static DownImagModel start(Activity activity, ArrayList<PhotosInfoBean> data, int position,
                                      boolean needDown) {
        Intent intent = new Intent(activity, BaseImagePagerLookActivity.class);
        intent.putExtra("startP", position);
        intent.putExtra("isPreview", true);
        intent.putParcelableArrayListExtra("dataList", data);
        intent.putExtra("showbottom", false);
        intent.putExtra("isneeddown", needDown);
        activity.startActivityForResult(intent, 114);
        downImagModel = new DownImagModel();
        return downImagModel;
    }


    @Override
    protected void beforSetContentView(Bundle savedInstanceState) {
        super.beforSetContentView(savedInstanceState);
        Intent intent = getIntent();
        mCurPosition = intent.getIntExtra("startP", 0);
        mIsPreview = intent.getBooleanExtra("isPreview", false);
        mDataList = intent.getParcelableArrayListExtra("dataList");
        mOptions = intent.getParcelableExtra("options");
        booleanExtra = intent.getBooleanExtra("showbottom", true);
        isNeedDown = intent.getBooleanExtra("isneeddown", false);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_base_image_look;
    }

    @Override
    protected void initUI(View contentView) {
        mActionBar = findView(R.id.acb_image_pager);
        mViewPager = findView(R.id.vp_image_pager);
        mViewBottom = findView(R.id.ll_bottom);
        mActionBar.hidePreview();
        if (booleanExtra) {
            mViewBottom.setVisibility(View.VISIBLE);
        } else {
            mViewBottom.setVisibility(View.GONE);
        }
        mActionBar.setOnPreviewClickListener(this);
        mActionBar.setNeedDown(isNeedDown);
        // The file name is the MD5 of the image URL plus ".png", so the same URL always maps to
        // the same file and a second tap finds it already saved.
        mActionBar.setOnDownClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String absoluteFile = MD5Utils.encode(mDataList.get(mCurPosition).getImgUrl());
                // If the folder itself is missing, the check is skipped and the download runs,
                // with FileCallback writing into that folder.
                File file = new File(AppContent.DOWN_FILE);
                if (file.exists()) {
                    File file1 = new File(AppContent.DOWN_FILE, absoluteFile + ".png");
                    if (file1.exists()) {
                        T.showLong(BaseImagePagerLookActivity.this, "图片已保存在" + AppContent
                                .DOWN_FILE + "下,请在图库中查看");
                        return;
                    }
                }
                // tag(this) tags the request with this click listener, not the activity.
                OkGo.<File>get(mDataList.get(mCurPosition).getImgUrl())
                        .tag(this)
                        .execute(new FileCallback(AppContent.DOWN_FILE, absoluteFile + ".png") {

                            @Override
                            public void onSuccess(Response<File> response) {
                                File file = response.body();
                                if (file != null) {
                                    T.showLong(BaseImagePagerLookActivity.this, "图片保存在" + AppContent
                                            .DOWN_FILE + "下,请在图库中查看");
                                    // After a successful save the image path is passed to
                                    // SystemComUtils.updateMediaImages.
                                    SystemComUtils.updateMediaImages(BaseImagePagerLookActivity.this, AppContent
                                            .DOWN_FILE + absoluteFile + ".png");
                                }
                            }
                        });
            }
        });
    }


    @Override
    protected void initData() {
        // The page listener is added before setCurrentItem, and the title is then set explicitly,
        // so it is right even when no page change event fires, such as at start position 0.
        mAdapter = new ImagePagerLookAdapter(this, mDataList);
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(mPageChangeListener);
        mViewPager.setCurrentItem(mCurPosition, false);

        // Taps on a photo toggle the action bar and bottom bar through onImageSingleTap.
        mAdapter.setPhotoViewClickListener(new ImagePagerLookAdapter.PhotoViewClickListener() {
            @Override
            public void OnPhotoTapListener(View view, float v, float v1, int type) {
                onImageSingleTap(type);
            }
        });
        updateActionbarTitle();
        onSelectNumChanged();
    }

    @Override
    protected void onClick(View v, int id) {

        if (id == R.id.tv_imagepicker_pager_preview) {
            ImagePagerActivity.start(this, (ArrayList) ImageDataModel.getInstance()
                    .getResultList(), 0, mOptions, 114);
        } else if (id == R.id.btn_image_data_ok) {
            setResult(123);
            finish();
        } else if (id == R.id.bt_down) {
            DownImagUtils downImagUtils = DownImagUtils.getInstance();
            downImagUtils.setDownImagModel(downImagModel);
            downImagUtils.setImageUrl(mDataList.get(mCurPosition).getImgUrl());
            downImagUtils.setmContext(this);
            // This path saves under the image name plus ".jpg", unlike the action-bar save, which
            // uses the MD5 of the URL plus ".png".
            downImagModel.setFileName(mDataList.get(mCurPosition).getImageName() + ".jpg");
            downImagUtils.startDown();
        }
    }

    // ==========================================================================================
    // implements

    private ViewPager.SimpleOnPageChangeListener mPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        // mCurPosition always follows the pager, but the title is refreshed only for a position
        // inside the list.
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            mCurPosition = position;
            if (mDataList != null && position < mDataList.size()) {
                updateActionbarTitle();
            }
        }
    };

    // ==========================================================================================
    // private and protected

    private void updateActionbarTitle() {
        // The title shows the album name, the 1-based page and the total; position 2 in a list of
        // 5 gives "3" and "5".
        if (mActionBar != null) {
            mActionBar.setTitle(getString(R.string.imagepicker_pager_title_count,
                    mDataList.get(mCurPosition).getAlbumName(), String.valueOf(mCurPosition + 1),
                    String.valueOf(mDataList.size())));
        }

        PhotosInfoBean item = mDataList.get(mCurPosition);
    }

    private void onSelectNumChanged() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 114) {              // 如果是预览回来
            if (resultCode == 123) {         //直接点击完成按钮
                setResult(123);
                finish();
            } else {                                                    // 否则，就只直接更新选择数量
                onSelectNumChanged();
            }
        }
    }

    /**
     * Toggles the overlay: if the action bar is visible, both bars animate out, the status bar
     * turns transparent and goes fullscreen; otherwise they animate back, with the bottom bar
     * shown only when booleanExtra allows.
     */
    private void onImageSingleTap(int type) {
        L.i("点击了图片");
        // The views are null until initUI has run, so an early tap does nothing.
        if (mActionBar == null || mViewBottom == null) return;
        if (mActionBar.getVisibility() == View.VISIBLE) {
            mActionBar.setAnimation(AnimationUtils.loadAnimation(this,
                    com.laojiang.imagepickers.R.anim.imagepicker_actionbar_dismiss));
            mViewBottom.setAnimation(AnimationUtils.loadAnimation(this,
                    com.laojiang.imagepickers.R.anim.imagepicker_bottom_dismiss));
            mActionBar.setVisibility(View.GONE);
            mViewBottom.setVisibility(View.GONE);
            ImagePickerComUtils.changeStatusBarColor(this, getResources().getColor(com.laojiang.imagepickers.R.color
                    .imagepicker_transparent));
            // The fullscreen system UI flags exist from API 16, so older devices only get the bar
            // and color changes.
            if (Build.VERSION.SDK_INT >= 16) {
                mContentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        } else {
            mActionBar.setAnimation(AnimationUtils.loadAnimation(this,
                    com.laojiang.imagepickers.R.anim.imagepicker_actionbar_show));
            mViewBottom.setAnimation(AnimationUtils.loadAnimation(this,
                    com.laojiang.imagepickers.R.anim.imagepicker_bottom_show));
            mActionBar.setVisibility(View.VISIBLE);
            mViewBottom.setVisibility(booleanExtra ? View.VISIBLE : View.GONE);
            ImagePickerComUtils.changeStatusBarColor(this, getResources().getColor(com.laojiang.imagepickers.R.color
                    .imagepicker_statusbar));
            if (Build.VERSION.SDK_INT >= 16) {
                // LAYOUT_FULLSCREEN brings the status bar back while keeping content laid out
                // beneath it, so the page does not jump.
                mContentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
    }

}
