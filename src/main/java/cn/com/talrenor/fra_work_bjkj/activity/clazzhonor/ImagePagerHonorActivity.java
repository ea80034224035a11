/*
 * Shows a class's honor photos in a swipeable full-screen pager. The title shows the album name,
 * the 1-based position and the total. Below it are the current photo's name and upload time, and
 * tapping a photo hides or shows both bars. Callers open it through one of the two static start
 * methods; their intent extras are read in beforSetContentView, and initUI and initData then build
 * the views and the adapter from those fields. mCurPosition is kept current by the page listener,
 * and it picks the photo used for the title, the download, edit and delete. Users with the "honor"
 * permission get a popup to edit the photo, or to delete it on the server after confirming.
 */
package cn.com.talrenor.fra_work_bjkj.activity.clazzhonor;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.talrenor.fra_work_bjkj.BJKJPermessionUtils;
import cn.com.talrenor.fra_work_bjkj.OkGoHttpContent;
import cn.com.talrenor.fra_work_bjkj.R;
import cn.com.talrenor.fra_work_bjkj.activity.clazzhonor.manage.AddClazzHonorActivity;
import cn.com.talrenor.fra_work_bjkj.weight.image.ImagePagerLookAdapter;
import cn.com.talrenor.fra_work_bjkj.weight.image.PhotosInfoBean;
import cn.com.talrenor.lib_utils.library.popupwindow.ESPopUpWindowBuilder;
import cn.com.talrenor.lib_utils.utils.DensityUtil;
import cn.com.talrenor.lib_utils.utils.ESAlertDialog;
import cn.com.talrenor.lib_utils.utils.ESDateUtil;
import cn.com.talrenor.lib_utils.utils.L;
import cn.com.talrenor.lib_utils.utils.SystemComUtils;
import cn.com.talrenor.lib_utils.utils.T;
import cn.com.talrenor.lib_utils.weight.okgo.BaseHttpBean;
import cn.com.talrenor.lib_utils.weight.okgo.JsonCallBack;

import com.hyphenate.easeui.utils.PreferenceUtils;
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
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;

public class ImagePagerHonorActivity extends ImagePickerBaseActivity {
    private ImagePickerOptions mOptions;

    private View mParent;
    private ImagePickerActionBar mActionBar;
    private ImagePickerViewPager mViewPager;
    private View mViewBottom;
    private TextView tvPhotoName;
    private TextView tvCreateTime;
    private Button mBtnOk;
    private boolean mIsPreview;
    private boolean booleanExtra;
    private ArrayList<PhotosInfoBean> mDataList;

    /**
     * Static, so it is shared by every instance; only the second start method creates it, and the
     * download branch of onClick writes the file name into this same object.
     */
    private static DownImagModel downImagModel;
    private boolean isNeedDown;
    private ImageView ivMore;
    private View llEdit;
    private View llDelete;
    /**
     * Comes only from the first start method and defaults to 0 otherwise; the edit action passes
     * it on to AddClazzHonorActivity.
     */
    private int clazzId;

    //滚动到的位置：
    private int mCurPosition;

    private ImagePagerLookAdapter mAdapter;

    /**
     * Plain launch with no result expected: preview mode, bottom flag false, and the class id
     * needed by the edit action.
     */
    public static void start(Activity context, ArrayList<PhotosInfoBean> dataList, int selectPosition, int clazzId) {
        Intent intent = new Intent(context, ImagePagerHonorActivity.class);
        intent.putExtra("startP", selectPosition);
        intent.putExtra("isPreview", true);
        intent.putParcelableArrayListExtra("dataList", dataList);
        intent.putExtra("showbottom", false);
        intent.putExtra("clazzId", clazzId);
        context.startActivity(intent);
    }

    //选中位置
    public static DownImagModel start(Activity context, ArrayList<PhotosInfoBean> dataList, int selectPosition, boolean isneeddown) {
        // Launches for result with request code 114. It returns the new DownImagModel that is also
        // stored statically, so the caller holds the object the download later fills in.
        Intent intent = new Intent(context, ImagePagerHonorActivity.class);
        intent.putExtra("startP", selectPosition);
        intent.putExtra("isPreview", true);
        intent.putParcelableArrayListExtra("dataList", dataList);
        intent.putExtra("showbottom", false);
        intent.putExtra("isneeddown", true);

        context.startActivityForResult(intent, 114);
        downImagModel = new DownImagModel();
        return downImagModel;
    }
    @Override
    protected void beforSetContentView(Bundle savedInstanceState) {
        super.beforSetContentView(savedInstanceState);
        //获取intent携带的数据
        Intent intent = getIntent();
        // Defaults apply when an extra is absent: position 0, showbottom true, isneeddown false,
        // clazzId 0. Neither start method puts "options", so mOptions is only set when another
        // caller supplies it.
        mCurPosition = intent.getIntExtra("startP", 0);
        mIsPreview = intent.getBooleanExtra("isPreview", false);
        mDataList = intent.getParcelableArrayListExtra("dataList");
        mOptions = intent.getParcelableExtra("options");
        booleanExtra = intent.getBooleanExtra("showbottom", true);
        isNeedDown = intent.getBooleanExtra("isneeddown", false);
        this.clazzId = intent.getIntExtra("clazzId", 0);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_photo_look;
    }

    //控件初始化
    @Override
    protected void initUI(View contentView) {
        //根布局
        mParent = findView(R.id.activity_image_pager);
        //标题栏
        mActionBar = (ImagePickerActionBar) findView(R.id.acb_image_pager);
        //viewpager
        mViewPager = (ImagePickerViewPager) findView(R.id.vp_image_pager);
        //底部栏
        mViewBottom = findView(R.id.rl_image_pager_bottom);
        //图片名称
        tvPhotoName = (TextView) findView(R.id.tv_photo_name);
        //上传时间
        tvCreateTime = (TextView) findView(R.id.tv_create_time);
        ivMore = (ImageView) findView(R.id.iv_more);
        //bottom初始化
        mViewBottom.setVisibility(View.VISIBLE);
        mActionBar.hidePreview();
        mActionBar.setOnPreviewClickListener(this);

        // The more button is shown and clickable only with the "honor" permission; without it the
        // edit and delete popup can never open.
        boolean isHavePer = BJKJPermessionUtils.isHavePermession("honor");

        if(isHavePer){
            ivMore.setVisibility(View.VISIBLE);
            ivMore.setOnClickListener(this);
        }else {
            ivMore.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        //辅助类导入数据
        mAdapter = new ImagePagerLookAdapter(this, mDataList);
        //图片
        mViewPager.setAdapter(mAdapter);
        //页面监听
        mViewPager.addOnPageChangeListener(mPageChangeListener);
        //图片
        mViewPager.setCurrentItem(mCurPosition, false);
        //监听点击图片
        mAdapter.setPhotoViewClickListener(new ImagePagerLookAdapter.PhotoViewClickListener() {
            @Override
            public void OnPhotoTapListener(View view, float v, float v1, int position) {
                onImageSingleTap(position);
            }
        });
        // The title is filled here for the starting position; after that only mPageChangeListener
        // refreshes it on swipes.
        updateActionbarTitle();
        onSelectNumChanged();
    }

    @Override
    protected void onClick(View v, int id) {
        // The first three branches match ids from the image picker library's layout. The last
        // three compare view identity, because llEdit and llDelete only exist after showMorePop
        // inflates the popup; before that they are null and never match.
        if (id == com.laojiang.imagepickers.R.id.tv_imagepicker_pager_preview) {
            //跳转图片预览界面
            ImagePagerActivity.start(this, (ArrayList) ImageDataModel.getInstance().getResultList(), 0, mOptions, 114);
        } else if (id == com.laojiang.imagepickers.R.id.btn_image_data_ok) {
            //返回结果集
            setResult(123);
            finish();
        } else if (id == com.laojiang.imagepickers.R.id.bt_down) {
            DownImagUtils utils = DownImagUtils.getInstance();
            utils.setDownImagModel(downImagModel);
            // Downloads the photo at the current page, naming the file after the image name plus
            // ".jpg", so "Champion" is saved as "Champion.jpg".
            utils.setImageUrl(mDataList.get(mCurPosition).getImgUrl());
            utils.setmContext(this);
            //带有后缀
            downImagModel.setFileName(mDataList.get(mCurPosition).getImageName() + ".jpg");
            utils.startDown();
        }else if(v.equals(ivMore)){
            showMorePop();
        }else if(v.equals(llEdit)){
            dissPop();
            // Edit passes the class id and the current photo's name, type and album id to the
            // add/edit screen, then closes this pager.
            AddClazzHonorActivity.start(this,clazzId,mDataList.get(mCurPosition).getImageName(),
                    mDataList.get(mCurPosition).getType(),mDataList.get(mCurPosition).getAlbumId());
            finish();
        }else if(v.equals(llDelete)){
            dissPop();
            showConfirmDelete();
        }
    }

    private ESPopUpWindowBuilder popShowMoreBuilder;

    /**
     * 隐藏pop窗口
     */
    private void dissPop(){
        // The builder is null until the popup is first shown, so dismissing is skipped in that
        // case and when it is already hidden.
        if (popShowMoreBuilder != null&&popShowMoreBuilder.getPopupWindow().isShowing()) {
            popShowMoreBuilder.dissMiss();
        }
    }

    /**
     * 删除荣誉
     */
    private void deleteHonor() {
        // The token is read from preferences on each delete and sent with the request together
        // with the current photo's detail id.
        String accessToken = PreferenceUtils.getPrefString(this, "accessToken", "");
        //可以通过OkGo的tag拿到该请求对象
        PostRequest<BaseHttpBean> postRequest = OkGo.<BaseHttpBean>post(OkGoHttpContent.HONOR_DELETE_HONOR)//
                .tag(this)//
                .params("accessToken", accessToken)//
                .params("ids", mDataList.get(mCurPosition).getDetailId());

        postRequest.execute(new JsonCallBack<BaseHttpBean>(BaseHttpBean.class) {
            @Override
            public void onSuccess(Response<BaseHttpBean> response) {
                BaseHttpBean baseHttpBean = response.body();
                // A code of 1 counts as success and closes the pager. Any other code shows the
                // server message, or "删除失败" when the message is null.
                if (baseHttpBean.getCode() == 1) {
                    finish();
                } else {
                    T.showThort(ImagePagerHonorActivity.this, baseHttpBean.getMessage() == null ? "删除失败" : baseHttpBean.getMessage());
                }
            }
        });
    }

    private void showConfirmDelete() {
        // Deletion runs only when the user confirms; a negative answer leaves everything
        // unchanged.
        ESAlertDialog exitGroupDialog = new ESAlertDialog(this, "确认删除此荣誉？", "删除", new ESAlertDialog.AlertDialogUser() {
            @Override
            public void onResult(boolean isSure, Bundle b) {
                if (isSure) {
                    deleteHonor();
                }
            }
        });
        exitGroupDialog.show();
    }

    private void showMorePop(){
        // Every call inflates a fresh popup view and rebinds llEdit and llDelete to it, so the
        // identity checks in onClick always match the popup currently on screen.
        if(popShowMoreBuilder != null){
            popShowMoreBuilder = null;
        }
        View viewMore = View.inflate(this,R.layout.layout_pop_more,null);
        boolean isShow = SystemComUtils.isNavigationBarShow(this);

        // Anchored to the bottom-right of the root view, 10dp from the right edge. It sits 90dp up
        // when the navigation bar is showing and 48dp otherwise, both converted to pixels with
        // dip2px.
        if(isShow){
            popShowMoreBuilder = new ESPopUpWindowBuilder(this,viewMore).setBackAlpha(0f).showAtLocation(mParent, Gravity.RIGHT | Gravity.BOTTOM, DensityUtil.dip2px(this,10), DensityUtil.dip2px(this,90));
        }else{
            popShowMoreBuilder = new ESPopUpWindowBuilder(this,viewMore).setBackAlpha(0f).showAtLocation(mParent, Gravity.RIGHT | Gravity.BOTTOM, DensityUtil.dip2px(this,10), DensityUtil.dip2px(this,48));
        }
        llEdit = viewMore.findViewById(R.id.ll_first);
        viewMore.findViewById(R.id.iv_first);
        viewMore.findViewById(R.id.tv_first);
        llDelete = viewMore.findViewById(R.id.ll_two);
        viewMore.findViewById(R.id.iv_two);
        viewMore.findViewById(R.id.tv_two);

        // The listeners are attached only if the layout has these ids; otherwise onClick never
        // sees those views.
        if (llEdit != null) {
            llEdit.setOnClickListener(this);
        }
        if(llDelete != null){
            llDelete.setOnClickListener(this);
        }
    }

    /**
     * 更新actionbar
     */
    private void updateActionbarTitle() {
        //判断标题不为空
        if (mActionBar != null)
            mActionBar.setTitle(getString(R.string.imagepicker_pager_title_count,
                    mDataList.get(mCurPosition).getAlbumName() + "榜", String.valueOf(mCurPosition + 1),
                    String.valueOf(mDataList.size())));
        // The upload time is the formatted creation date followed by "上传".
        PhotosInfoBean photosInfoBean = mDataList.get(mCurPosition);
        if (photosInfoBean != null) {
            tvPhotoName.setText(photosInfoBean.getImageName());
            tvCreateTime.setText(ESDateUtil.getDateWord1(photosInfoBean.getCreatedTime()) + "上传");
        }
    }

    private void onSelectNumChanged() {
        ImageDataModel.getInstance().getResultNum();
    }

    /**
     * 页面改变监听
     */
    private ViewPager.SimpleOnPageChangeListener mPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            mCurPosition = position;
            // The bounds check protects updateActionbarTitle, which indexes mDataList with the new
            // position.
            if (mDataList != null && position < mDataList.size()) {
                updateActionbarTitle();
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 114 is the request code used both for the preview launch here and by the second start
        // method. Result 123 is passed up with the same code and this screen finishes, so a chain
        // of pagers closes one after another.
        if (requestCode == 114) {
            if (resultCode == 123) {
                //直接返回结果集
                setResult(123);
                finish();
            } else {
                onSelectNumChanged();
            }
        }
    }

    /**
     * 点击单张yulan图片
     */
    private void onImageSingleTap(int type) {
        L.i("点击了图片");
        // Both views come from initUI; without them there is nothing to toggle.
        if (mActionBar == null || mViewBottom == null) {
            return;
        }
        //切换标题栏和底栏显示状态
        if (mActionBar.getVisibility() == View.VISIBLE) {
            mActionBar.setAnimation(AnimationUtils.loadAnimation(this, com.laojiang.imagepickers.R.anim.imagepicker_actionbar_dismiss));
            mViewBottom.setAnimation(AnimationUtils.loadAnimation(this, com.laojiang.imagepickers.R.anim.imagepicker_bottom_dismiss));
            mActionBar.setVisibility(View.GONE);
            mViewBottom.setVisibility(View.GONE);
            ImagePickerComUtils.changeStatusBarColor(this, getResources().getColor(com.laojiang.imagepickers.R.color.imagepicker_transparent));
            //全屏显示
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                mContentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        } else {
            mActionBar.setAnimation(AnimationUtils.loadAnimation(this, com.laojiang.imagepickers.R.anim.imagepicker_actionbar_show));
            mViewBottom.setAnimation(AnimationUtils.loadAnimation(this, com.laojiang.imagepickers.R.anim.imagepicker_bottom_show));
            mActionBar.setVisibility(View.VISIBLE);
            mViewBottom.setVisibility(View.VISIBLE);
            ImagePickerComUtils.changeStatusBarColor(this, getResources().getColor(com.laojiang.imagepickers.R.color.imagepicker_statusbar));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                mContentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
    }
}
