/*
 * Shows a swipeable list of PhotosInfoBean images, launched through either static start method,
 * which packs the list, start index and flags into the Intent. beforSetContentView copies those
 * extras into fields, initUI binds the action bar, pager and bottom bar, and initData attaches the
 * adapter, jumps to the start page and sets the title. initData relies on fields filled by the two
 * earlier methods. Page changes keep mCurPosition current, and both the title and the download
 * button read it. The static downImagModel links the model handed back by start to the one the
 * download click fills in.
 */
package cn.com.talrenor.fra_work_bjkj.weight.image.imageloop;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.com.talrenor.fra_work_bjkj.R;
import cn.com.talrenor.fra_work_bjkj.weight.image.ImagePagerLookAdapter;
import cn.com.talrenor.fra_work_bjkj.weight.image.PhotosInfoBean;
import cn.com.talrenor.lib_utils.utils.L;

import com.laojiang.imagepickers.base.activity.ImagePickerBaseActivity;
import com.laojiang.imagepickers.data.ImageDataModel;
import com.laojiang.imagepickers.data.ImagePickerOptions;
import com.laojiang.imagepickers.ui.pager.model.DownImagModel;
import com.laojiang.imagepickers.ui.pager.model.DownImagUtils;
import com.laojiang.imagepickers.ui.pager.view.ImagePagerActivity;
import com.laojiang.imagepickers.utils.ImagePickerComUtils;
import com.laojiang.imagepickers.widget.ImagePickerActionBar;
import com.laojiang.imagepickers.widget.ImagePickerViewPager;

import java.util.ArrayList;

public class BaseImagePagerLookActivity extends ImagePickerBaseActivity {

    /**
     * Static so the instance returned by the four-argument start is the one the download click
     * uses. Only that start method assigns it, so the three-argument start leaves whatever was
     * stored before.
     */
    private static DownImagModel downImagModel;

    private ImagePickerViewPager mViewPager;//滑动视图
    private ImagePickerActionBar mActionBar;//toolbar
    private Button mBtnOk;//确定

    private ImagePagerLookAdapter mAdapter;//照片滑动适配器

    /**
     * Index into mDataList: it starts from "startP" and is replaced on every page change.
     */
    private int mCurPosition;//当前选中的照片序号
    private ArrayList<PhotosInfoBean> mDataList;
    private boolean mIsPreview;//是否预览
    public LinearLayout mViewBottom;
    private ImagePickerOptions mOptions;
    /**
     * Read from "showbottom" (default true). It decides the bottom bar's visibility both at first
     * layout and each time the bars reappear after a tap.
     */
    private boolean booleanExtra;
    /**
     * Read from "isneeddown", default false.
     */
    private boolean isNeedDown;//是否有下载功能



    /**
     * 多张图片显示,然后点击第几个开始显示
     *
     * @param activity      activity
     * @param imgsPicIds    图片列表
     * @param selectedIndex 第一个的位置
     */
    public static void start(Activity activity, ArrayList<PhotosInfoBean> imgsPicIds, int selectedIndex) {
        // Both start variants set isPreview true and showbottom false. The caller gets request
        // code 114 back, with result 123 when the user confirms.
        Intent intent = new Intent(activity, BaseImagePagerLookActivity.class);
        intent.putExtra("startP", selectedIndex);
        intent.putExtra("isPreview", true);
        intent.putParcelableArrayListExtra("dataList", imgsPicIds);
        //不显示底部栏
        intent.putExtra("showbottom", false);
        activity.startActivityForResult(intent, 114);
    }

    /**
     * 带下载功能的图片显示
     *
     * @param activity      activity
     * @param imgsPicIds    图片list
     * @param selectedIndex 第一个显示图片的索引
     * @param isNeedDown    是否需要下载功能
     * @return 下载model
     */
    public static DownImagModel start(Activity activity, ArrayList<PhotosInfoBean> imgsPicIds, int selectedIndex, boolean isNeedDown) {
        Intent intent = new Intent(activity, BaseImagePagerLookActivity.class);
        intent.putExtra("startP", selectedIndex);
        intent.putExtra("isPreview", true);
        intent.putParcelableArrayListExtra("dataList", imgsPicIds);
        //不显示底部栏
        intent.putExtra("showbottom", false);
        intent.putExtra("isneeddown", isNeedDown);
        activity.startActivityForResult(intent, 114);
        // A new model replaces the static one on each call and is returned so the caller holds the
        // same object the download step configures.
        downImagModel = new DownImagModel();
        return downImagModel;
    }

    @Override
    protected void beforSetContentView(Bundle savedInstanceState) {
        super.beforSetContentView(savedInstanceState);
        Intent intent = getIntent();
        mCurPosition = intent.getIntExtra("startP", 0);
        mIsPreview = intent.getBooleanExtra("isPreview", false);
        // Later code indexes this list directly, so callers must pass a non-empty list and a
        // startP inside its range.
        mDataList = intent.getParcelableArrayListExtra("dataList");
        // Neither start method puts "options", so it is null unless the launching Intent was built
        // elsewhere. It is only forwarded to ImagePagerActivity.start.
        mOptions = (ImagePickerOptions) intent.getParcelableExtra("options");
        //是否显示底部栏
        booleanExtra = intent.getBooleanExtra("showbottom", true);
        //是否需要下载功能
        isNeedDown = intent.getBooleanExtra("isneeddown", false);

    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_base_image_look;
    }

    @Override
    protected void initUI(View contentView) {
        mActionBar = (ImagePickerActionBar) findView(R.id.acb_image_pager);
        mViewPager = (ImagePickerViewPager) findView(R.id.vp_image_pager);
        mViewBottom = (LinearLayout) findView(R.id.ll_bottom);


        // The preview entry is hidden because this screen only views images.
        mActionBar.hidePreview();
        //是否显示底部确认栏目
        if (booleanExtra) {
            mViewBottom.setVisibility(View.VISIBLE);
        } else {
            mViewBottom.setVisibility(View.GONE);
        }


        // Registers this activity as the click listener. onClick below tells the preview, ok and
        // download buttons apart by view id.
        mActionBar.setOnPreviewClickListener(this);
    }

    @Override
    protected void initData() {

        mAdapter = new ImagePagerLookAdapter(this, mDataList);
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(mPageChangeListener);
        // false jumps straight to the starting image without a scroll animation.
        mViewPager.setCurrentItem(mCurPosition, false);
        // A single tap on a photo toggles the bars through onImageSingleTap.
        mAdapter.setPhotoViewClickListener(new ImagePagerLookAdapter.PhotoViewClickListener() {
            @Override
            public void OnPhotoTapListener(View view, float x, float y, int position) {
                onImageSingleTap(position);
            }
        });

        // Sets the title once for the starting page; later pages update it from
        // mPageChangeListener.
        updateActionbarTitle();
        onSelectNumChanged();

    }

    @Override
    protected void onClick(View v, int id) {
        if (id == com.laojiang.imagepickers.R.id.tv_imagepicker_pager_preview) {
            // Opens the library's pager on the picker's current result list from index 0 with the
            // same request code 114, so its outcome arrives in onActivityResult below.
            ImagePagerActivity.start(this, (ArrayList) ImageDataModel.getInstance().getResultList(), 0, mOptions, 114);
        } else if (id == com.laojiang.imagepickers.R.id.btn_image_data_ok) {
            // 123 tells the caller the user confirmed.
            setResult(123);
            finish();
        } else if (id == com.laojiang.imagepickers.R.id.bt_down) {
            // Download takes the URL of the page currently shown, so mCurPosition must be up to
            // date.
            DownImagUtils downImagUtils = DownImagUtils.getInstance();
            downImagUtils.setDownImagModel(downImagModel);
            downImagUtils.setImageUrl(mDataList.get(mCurPosition).getImgUrl());
            downImagUtils.setmContext(this);
            //名称给设置了
            downImagModel.setFileName(mDataList.get(mCurPosition).getImageName() + ".jpg");
            downImagUtils.startDown();
        }
    }

    private ViewPager.SimpleOnPageChangeListener mPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            // Stored before the bounds check so the download button always targets the page being
            // shown.
            mCurPosition = position;
            // Skips the title update when the list is missing or the position lies past its end.
            if (null != mDataList && position < mDataList.size()) {
                updateActionbarTitle();
            }
        }
    };

    /**
     * 更新actionbar标题栏
     */
    private void updateActionbarTitle() {
        if (mActionBar != null) {
            int count = mDataList.size();
            // Title arguments are album name, 1-based position and total, e.g. album "Trip", index
            // 2 of 5 images gives "Trip", "3", "5" for the format string.
            String name = mDataList.get(mCurPosition).getAlbumName();
            String positions = String.valueOf(mCurPosition + 1);
            String counts = String.valueOf(count);
            mActionBar.setTitle(getString(R.string.imagepicker_pager_title_count, name, positions, counts));

        }
        PhotosInfoBean imageItem = mDataList.get(mCurPosition);
    }

    /**
     * 选择数发生变化
     */
    private void onSelectNumChanged() {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the preview pager started with code 114 are handled. A 123 result is
        // passed on to this screen's caller so both screens close together.
        if (requestCode == 114) {
            if (resultCode == 123) {
                //从预览界面返回并且已经确定了选择，结束当前界面
                setResult(123);
                finish();
            } else {
                onSelectNumChanged();
            }
        }
    }

    /**
     * Toggles immersive viewing. If the action bar is showing, both bars slide out, the status bar
     * turns transparent and fullscreen is requested. Otherwise the action bar returns, the bottom
     * bar comes back only when booleanExtra allows it, and the status bar colour is restored.
     */
    private void onImageSingleTap(int type) {
        L.i("点击了图片");
        // Does nothing if tapped before initUI has bound the bars.
        if (mActionBar != null && mViewBottom != null) {
            if (mActionBar.getVisibility() == View.VISIBLE) {
                mActionBar.setAnimation(AnimationUtils.loadAnimation(this, com.laojiang.imagepickers.R.anim.imagepicker_actionbar_dismiss));
                mViewBottom.setAnimation(AnimationUtils.loadAnimation(this, com.laojiang.imagepickers.R.anim.imagepicker_bottom_dismiss));
                mActionBar.setVisibility(View.GONE);
                mViewBottom.setVisibility(View.GONE);

                ImagePickerComUtils.changeStatusBarColor(this, getResources().getColor(com.laojiang.imagepickers.R.color.imagepicker_transparent));
                // These system UI flags exist only from API 16 (Jelly Bean), hence the version
                // check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    mContentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
                }
            } else {

                mActionBar.setAnimation(AnimationUtils.loadAnimation(this, com.laojiang.imagepickers.R.anim.imagepicker_actionbar_show));
                mViewBottom.setAnimation(AnimationUtils.loadAnimation(this, com.laojiang.imagepickers.R.anim.imagepicker_bottom_show));
                mActionBar.setVisibility(View.VISIBLE);
                mViewBottom.setVisibility(booleanExtra ? View.VISIBLE : View.GONE);

                ImagePickerComUtils.changeStatusBarColor(this, getResources().getColor(com.laojiang.imagepickers.R.color.imagepicker_statusbar));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // LAYOUT_FULLSCREEN replaces FULLSCREEN, bringing the status bar back while
                    // the layout stays under it.
                    mContentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                }
            }
        }
    }
    
}
