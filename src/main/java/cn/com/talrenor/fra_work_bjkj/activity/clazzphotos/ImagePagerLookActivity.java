/*
 * Shows a swipeable full-screen pager of class-album photos passed in through an Intent, with each
 * photo's name, upload time, like count and comment count in a footer. The static start methods
 * pack the list, start index and flags into extras; beforSetContentView reads them back, initUI
 * binds views and click targets, and initData attaches the adapter and page listener. mCurPosition
 * is the shared index every handler uses to pick a photo from mDataList, and updateActionbarTitle
 * redraws the title and footer from it. Like, rename and delete go to the server, and mDataList
 * and the footer change only after a reply with code 1.
 */
package cn.com.talrenor.fra_work_bjkj.activity.clazzphotos;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.talrenor.fra_work_bjkj.BJKJPermessionUtils;
import cn.com.talrenor.fra_work_bjkj.ESHttpBJKJService;
import cn.com.talrenor.fra_work_bjkj.OkGoHttpContent;
import cn.com.talrenor.fra_work_bjkj.R;
import cn.com.talrenor.fra_work_bjkj.weight.image.ImagePagerLookAdapter;
import cn.com.talrenor.fra_work_bjkj.weight.image.PhotosInfoBean;
import cn.com.talrenor.lib_utils.library.popupwindow.ESPopUpWindowBuilder;
import cn.com.talrenor.lib_utils.utils.DensityUtil;
import cn.com.talrenor.lib_utils.utils.ESDateUtil;
import cn.com.talrenor.lib_utils.utils.L;
import cn.com.talrenor.lib_utils.utils.SystemComUtils;
import cn.com.talrenor.lib_utils.utils.T;
import cn.com.talrenor.lib_utils.weight.okgo.BaseHttpBean;
import cn.com.talrenor.lib_utils.weight.okgo.JsonCallBack;

import com.hyphenate.easeui.content.AppContent;
import com.hyphenate.easeui.content.HttpContent;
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
import com.laojiang.retrofithttp.weight.bean.BaseReponseResult;
import com.laojiang.retrofithttp.weight.ui.RJRetrofitHttp;
import com.laojiang.retrofithttp.weight.ui.RetrofitOfRxJavaCallBack;
import com.laojiang.retrofithttp.weight.weight.ApiSubscriber;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;

import retrofit2.Retrofit;

/**
 * 查看图片界面
 */

public class ImagePagerLookActivity extends ImagePickerBaseActivity {
    /**
     * Assigned only by the downShow overload of start, which returns the same instance to its
     * caller; the bt_down branch of onClick hands it to DownImagUtils and sets the file name on
     * it.
     */
    private static DownImagModel downImagModel;

    private ImagePickerActionBar mActionBar;
    private ImagePickerViewPager mViewPager;
    private ImagePagerLookAdapter mAdapter;
    private ArrayList<PhotosInfoBean> mDataList;
    /**
     * Index into mDataList of the page on screen: it starts from the "startP" extra, the page
     * listener moves it, and deleteSucess clamps it after a removal.
     */
    private int mCurPosition;
    private ImagePickerOptions mOptions;
    private boolean mIsPreview;
    private Button mBtnOk;
    private View mViewBottom, llRemark, mParent;
    private View ivName;
    private TextView tvPhotoName, tvCreateTime, tvZanNum, tvPingNum;
    private RelativeLayout rlPinglunButton;
    private RelativeLayout rlShowZan, rlShowPing;
    private ImageView ivHeart;
    private EditText edInputRemark;
    private ESPopUpWindowBuilder remarkPop, popShowMoreBuilder;// 编辑备注
    private View rlMore;
    private View llDelete, llSave;
    /**
     * Holds the "showbottom" extra, default true; both start methods pass false.
     */
    private boolean booleanExtra;
    /**
     * havePermession is read once in initUI for "album" and gates renaming, the delete entry and
     * the ivName marker; isNeedDown holds the "isneeddown" extra; exit is what isExit returns when
     * no downloaded file is found.
     */
    private boolean havePermession, isNeedDown, exit;
    /**
     * clickZan and praiseCount copy the current photo's like state at the start of initZan; state
     * is the value sent with the like request, 1 to add a like and 2 to remove one.
     */
    private boolean clickZan;
    /**
     * zoneId comes from the "zoneId" extra and is sent with rename requests in sendRemrk.
     */
    private int praiseCount, state, zoneId;

    /**
     * Opens the viewer for a result with request code 114 in preview mode and stores zoneId for
     * later rename calls; it sets neither "isneeddown" nor downImagModel.
     */
    public static void start(Activity activity, ArrayList<PhotosInfoBean> beans, int startPosition, int zoneId) {
        Intent intent = new Intent(activity, ImagePagerLookActivity.class);
        intent.putExtra("startP", startPosition);
        intent.putExtra("isPreview", true);
        intent.putParcelableArrayListExtra("dataList", beans);
        intent.putExtra("showbottom", false);
        intent.putExtra("zoneId", zoneId);
        activity.startActivityForResult(intent, 114);
    }

    /**
     * Puts "isneeddown" as true, launches the viewer, then creates a new static DownImagModel and
     * returns it, so the caller holds the instance the download branch later uses. No zoneId extra
     * is put, so beforSetContentView reads the default 0.
     */
    public static DownImagModel start(Activity activity, ArrayList<PhotosInfoBean> beans, int startPosition, boolean downShow) {
        Intent intent = new Intent(activity, ImagePagerLookActivity.class);
        intent.putExtra("startP", startPosition);
        intent.putExtra("isPreview", true);
        intent.putParcelableArrayListExtra("dataList", beans);
        intent.putExtra("showbottom", false);
        intent.putExtra("isneeddown", true);
        activity.startActivityForResult(intent, 114);
        downImagModel = new DownImagModel();
        return downImagModel;
    }

    @Override
    protected void beforSetContentView(Bundle savedInstanceState) {
        super.beforSetContentView(savedInstanceState);
        Intent intent = getIntent();
        mCurPosition = intent.getIntExtra("startP", 0);
        zoneId = intent.getIntExtra("zoneId", 0);
        mIsPreview = intent.getBooleanExtra("isPreview", false);
        mDataList = intent.getParcelableArrayListExtra("dataList");
        // Neither start method puts "options", so for them mOptions is null when the preview
        // branch of onClick passes it on.
        mOptions = intent.getParcelableExtra("options");
        booleanExtra = intent.getBooleanExtra("showbottom", true);
        isNeedDown = intent.getBooleanExtra("isneeddown", false);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_image_look;
    }

    @Override
    protected void initUI(View contentView) {
        mParent = (View) findView(R.id.mParent);
        mActionBar = (ImagePickerActionBar) findView(R.id.acb_image_pager);
        mViewPager = (ImagePickerViewPager) findView(R.id.vp_image_pager);
        mViewBottom = findView(R.id.ll_image_pager_bottom);
        tvPhotoName = (TextView) findView(R.id.tv_photo_name);
        tvCreateTime = (TextView) findView(R.id.tv_create_time);
        rlPinglunButton = (RelativeLayout) findView(R.id.rl_pinglun_button);

        rlShowZan = (RelativeLayout) findView(R.id.rl_show_zan);
        ivHeart = (ImageView) findView(R.id.iv_heart);
        tvZanNum = (TextView) findView(R.id.tv_zan_num);

        rlShowPing = (RelativeLayout) findView(R.id.rl_show_ping);
        tvPingNum = (TextView) findView(R.id.tv_ping_num);

        rlMore = (View) findView(R.id.rl_more);// 更多
        ivName = findView(R.id.iv_name);
        // The footer is made visible here whatever the showbottom extra says.
        mViewBottom.setVisibility(View.VISIBLE);
        mActionBar.hidePreview();
        mActionBar.setOnPreviewClickListener(this);
        rlShowPing.setOnClickListener(this);
        // Views added here are matched by reference in onClick, so the fields must keep pointing
        // at these same views.
        addClick(rlPinglunButton);
        addClick(ivHeart);

        // The permission is read once; the photo name becomes tappable for renaming only when it
        // is granted.
        havePermession = BJKJPermessionUtils.isHavePermession("album");
        addClick(rlMore);
        if (havePermession) {
            addClick(tvPhotoName);
        }
    }


    @Override
    protected void initData() {
        // The adapter is given the same list object, so a removal in deleteSucess reaches the
        // pager through notifyDataSetChanged.
        mAdapter = new ImagePagerLookAdapter(this, mDataList);
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(mPageChangeListener);
        // false jumps to the start page without a scroll animation; mCurPosition already holds
        // that index, so updateActionbarTitle below draws the matching footer.
        mViewPager.setCurrentItem(mCurPosition, false);//设置当前显示的条目
        mAdapter.setPhotoViewClickListener(new ImagePagerLookAdapter.PhotoViewClickListener() {
            @Override
            public void OnPhotoTapListener(View view, float v, float v2, int position) {
                // A single tap on the photo toggles the action bar and footer.
                onImageSingleTap(position);
            }
        });
        updateActionbarTitle();
    }

    private ViewPager.SimpleOnPageChangeListener mPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            mCurPosition = position;
            // Redraws only for an index inside the list; updateActionbarTitle reads mDataList at
            // mCurPosition without its own bounds check.
            if (mDataList != null && position < mDataList.size()) {
                updateActionbarTitle();
            }
        }
    };

    @Override
    protected void onClick(View v, int vId) {
        if (vId == com.laojiang.imagepickers.R.id.tv_imagepicker_pager_preview) {
            ImagePagerActivity.start(this, (ArrayList) ImageDataModel.getInstance().getResultList(), 0, mOptions, 114);
        } else if (vId == com.laojiang.imagepickers.R.id.btn_image_data_ok) {
            // Returns result code 123 to the caller, which started this screen with request code
            // 114.
            setResult(123);// 自定义一个状态回弹回去
            finish();
        } else if (vId == com.laojiang.imagepickers.R.id.bt_down) {
            // The download uses the static model from the downShow start overload, with the file
            // name taken from the photo name plus ".jpg".
            DownImagUtils downImagUtils = DownImagUtils.getInstance();
            downImagUtils.setDownImagModel(downImagModel);
            downImagUtils.setImageUrl(mDataList.get(mCurPosition).getImgUrl());
            downImagUtils.setmContext(this);
            downImagModel.setFileName(mDataList.get(mCurPosition).getImageName() + ".jpg");
            downImagUtils.startDown();
        } else if (vId == R.id.rl_show_ping) {/*显示评论*/
            // The comments area opens the comment screen with false and the comment button with
            // true; onActivityResult applies a changed count only for request code 4 and result 5.
            int photoId = mDataList.get(mCurPosition).getPhotoId();
            int commentCount = mDataList.get(mCurPosition).getCommentCount();
            CommentPhotosActivity.start(this, photoId, commentCount, false);
        } else if (v.equals(rlPinglunButton)) {/*评论按钮*/
            int photoId = mDataList.get(mCurPosition).getPhotoId();
            int commentCount = mDataList.get(mCurPosition).getCommentCount();
            CommentPhotosActivity.start(this, photoId, commentCount, true);
        } else if (v.equals(ivHeart)) {/*点赞*/
            initZan();
        } else if (v.equals(rlMore)) {/*更多*/
            showMorePop();
        } else if (llRemark != null && v.equals(llRemark)) {/*备注*/
            // Each popup entry closes the more popup before acting.
            popShowMoreBuilder.dissMiss();
            showAddRemarkPop();
        } else if (llSave != null && v.equals(llSave)) {/*保存*/
            popShowMoreBuilder.dissMiss();
            // When isExit finds the file already in AppContent.DOWN_FILE, only a toast is shown
            // and nothing is downloaded again.
            if (!isExit()) {
                savePhoto();
            } else {
                T.showThort(this, "已下载，照片保存在" + AppContent.DOWN_FILE + "目录中");
            }
        } else if (llDelete != null && v.equals(llDelete)) {/*删除*/
            popShowMoreBuilder.dissMiss();

            deletePhotos();
        } else if (v.equals(tvPhotoName)) {
            showAddRemarkPop();
        }
    }

    /**
     * Downloads the current photo into AppContent.DOWN_FILE under its image name with no extension
     * added, the same path isExit checks. The request is tagged with this activity so OkGo can
     * find it by tag.
     */
    private void savePhoto() {
        OkGo.<File>get(mDataList.get(mCurPosition).getImgUrl())//
                .tag(this)//
                .execute(new FileCallback(AppContent.DOWN_FILE, mDataList.get(mCurPosition).getImageName()) {
                    @Override
                    public void onSuccess(Response<File> response) {
                        File file = response.body();
                        if (file != null) {
                            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            Uri uri = Uri.fromFile(file);
                            intent.setData(uri);
                            sendBroadcast(intent);// 这个广播的目的就是更新图库,发了这个广播进入相册就可以找到你保存的图片了
                            T.showThort(ImagePagerLookActivity.this, "图片保存在" + AppContent.DOWN_FILE + "目录中");
                        }
                    }
                });
    }

    /*删除图片*/
    private void deletePhotos() {
        // The access token comes from preferences and falls back to an empty string when none is
        // stored.
        String accessToken = PreferenceUtils.getPrefString(this, "accessToken", "");
        // The single current photo id is sent as "imageIds", along with the album id under the key
        // "ablumId".
        OkGo.<BaseHttpBean>post(OkGoHttpContent.HONOR_CLAZZ_PHOTO_DELETE)//
                .tag(this)//
                .params("accessToken", accessToken)//
                .params("imageIds", mDataList.get(mCurPosition).getPhotoId())//
                .params("ablumId", mDataList.get(mCurPosition).getAlbumId())//
                .execute(new JsonCallBack<BaseHttpBean>(BaseHttpBean.class) {
                    @Override
                    public void onSuccess(Response<BaseHttpBean> response) {
                        BaseHttpBean baseHttpBean = response.body();
                        // A null body or a code other than 1 leaves the list as it was; only code
                        // 1 removes the photo locally.
                        if (baseHttpBean != null) {
                            if (baseHttpBean.getCode() == 1) {// 接口调用成功
                                deleteSucess();
                            } else {
                                T.showThort(ImagePagerLookActivity.this, baseHttpBean.getMessage() == null ? "照片删除失败" : baseHttpBean.getMessage());
                            }
                        }
                    }
                });
    }

    /**
     * Example: with three photos and index 2, the removal leaves two, the index is clamped to 1
     * and the title counts become 2 and 2.
     */
    private void deleteSucess() {
        // mCurPosition then indexes the photo after the deleted one, or the new last photo when
        // the last one was removed. Deleting the only photo closes the screen.
        mDataList.remove(mCurPosition);
        // The adapter is notified before the empty check, so the pager has the shorter list even
        // when the screen is about to finish.
        mAdapter.notifyDataSetChanged();
        if (mDataList.isEmpty()) {
            finish();
            return;
        }
        if (mCurPosition >= mDataList.size()) {
            mCurPosition = mDataList.size() - 1;
        }
        updateActionbarTitle();
    }

    /**
     * A remark popup that is still showing is closed before a new one is built, so remarkPop
     * refers to one popup at a time. The input is prefilled with the current name when there is
     * one.
     */
    private void showAddRemarkPop() {
        if (remarkPop != null && remarkPop.getPopupWindow().isShowing()) {
            remarkPop.dissMiss();
            remarkPop = null;
        }
        View viewMore = View.inflate(this, R.layout.layout_pop_add_remark, null);
        remarkPop = new ESPopUpWindowBuilder(this, viewMore)//
                .setFullWidthScreen()//
                .setBackAlpha(0f)//
                .showAtLocation(mParent, Gravity.BOTTOM, 0, 0);
        edInputRemark = (EditText) viewMore.findViewById(R.id.et_input);
        if (mDataList.get(mCurPosition).getImageName() != null) {
            edInputRemark.setText(mDataList.get(mCurPosition).getImageName());
        }
        // The listener has to be attached after the popup is inflated because edInputRemark is
        // looked up from that popup's view.
        initListRemark();
    }

    private void initListRemark() {
        edInputRemark.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {//判断是否是“SEND”键
                    sendRemrk();
                }
                // Returning false leaves the key event unconsumed even after a send.
                return false;
            }
        });
    }

    // 发送备注
    private void sendRemrk() {
        // Text that is empty after trimming is rejected with a toast and no request is made.
        if (edInputRemark.getText().toString().trim().isEmpty()) {
            T.showThort(this, "请添加描述");
            return;
        }
        String accessToken = PreferenceUtils.getPrefString(this, "accessToken", "");
        OkGo.<BaseHttpBean>post(OkGoHttpContent.HONOR_CLAZZ_PHOTO_SAVE_NAME)//
                .tag(this)//
                .params("accessToken", accessToken)//
                .params("zoneId", zoneId)//
                .params("imageId", mDataList.get(mCurPosition).getPhotoId())//
                .params("imageName", edInputRemark.getText().toString().trim())//
                .execute(new JsonCallBack<BaseHttpBean>(BaseHttpBean.class) {
                    @Override
                    public void onSuccess(Response<BaseHttpBean> response) {
                        BaseHttpBean baseHttpBean = response.body();
                        if (baseHttpBean != null) {
                            // On success the new name goes into both the footer and the bean, so
                            // paging away and back still shows it; the popup closes only on
                            // success, leaving the text in place for another try after a failure.
                            if (baseHttpBean.getCode() == 1) {// 接口调用成功
                                T.showThort(ImagePagerLookActivity.this, "修改照片信息成功");
                                tvPhotoName.setText(edInputRemark.getText().toString().trim());
                                mDataList.get(mCurPosition).setImageName(edInputRemark.getText().toString().trim());
                                if (remarkPop != null) {
                                    remarkPop.dissMiss();
                                }
                            } else {
                                T.showThort(ImagePagerLookActivity.this, baseHttpBean.getMessage() == null ? "修改照片信息失败" : baseHttpBean.getMessage());
                            }
                        }
                    }
                });
    }

    /**
     * Any more popup that is still showing is closed before a new one is built. It opens at the
     * bottom right, 10dp from the right edge and 90dp from the bottom when a navigation bar is
     * shown, otherwise 48dp.
     */
    private void showMorePop() {
        if (popShowMoreBuilder != null && popShowMoreBuilder.getPopupWindow().isShowing()) {
            popShowMoreBuilder.dissMiss();
            popShowMoreBuilder = null;
        }
        View viewMore = View.inflate(this, R.layout.layout_pop_more_photo, null);
        boolean navigationBarShow = SystemComUtils.isNavigationBarShow(this);
        if (navigationBarShow) {
            popShowMoreBuilder = new ESPopUpWindowBuilder(this, viewMore)//
                    .setBackAlpha(0f)//
                    .showAtLocation(mParent, Gravity.BOTTOM | Gravity.RIGHT, DensityUtil.dip2px(this, 10), DensityUtil.dip2px(this, 90));
        } else {
            popShowMoreBuilder = new ESPopUpWindowBuilder(this, viewMore)//
                    .setBackAlpha(0f)//
                    .showAtLocation(mParent, Gravity.BOTTOM | Gravity.RIGHT, DensityUtil.dip2px(this, 10), DensityUtil.dip2px(this, 48));
        }

        // These fields are reassigned each time the popup opens, so onClick compares clicks
        // against the views of the latest popup.
        llRemark = (View) viewMore.findViewById(R.id.ll_first);
        llSave = (View) viewMore.findViewById(R.id.ll_two);
        llDelete = (View) viewMore.findViewById(R.id.ll_three);
        // Without the album permission only the save entry stays visible; the hidden entries are
        // still registered for clicks but cannot be tapped while GONE.
        if (havePermession) {
            llRemark.setVisibility(View.VISIBLE);
            llDelete.setVisibility(View.VISIBLE);
        } else {
            llRemark.setVisibility(View.GONE);
            llDelete.setVisibility(View.GONE);
        }
        if (llRemark != null) {
            addClick(llRemark);
        }
        if (llDelete != null) {
            addClick(llDelete);
        }
        if (llSave != null) {
            addClick(llSave);
        }
    }

    private void initZan() {
        // The liked flag and count are copied before the request, and the reply applies those
        // copies to the photo that was tapped.
        clickZan = mDataList.get(mCurPosition).isClickZan();
        praiseCount = mDataList.get(mCurPosition).getPraiseCount();
        final PhotosInfoBean zanBean = mDataList.get(mCurPosition);
        final boolean zanBefore = clickZan;
        final int countBefore = praiseCount;
        int photoId = mDataList.get(mCurPosition).getPhotoId();
        // A photo already liked sends state 2 and one not liked sends state 1.
        if (clickZan) {// 以前点过赞
            state = 2;
        } else {
            state = 1;
        }
        String accessToken = PreferenceUtils.getPrefString(this, "accessToken", "");
        // The request is built inside the Retrofit callback and runs on the io scheduler, with
        // results observed on the main thread so the view updates below run on the UI thread.
        RJRetrofitHttp.load(this, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                ESHttpBJKJService service = retrofit.create(ESHttpBJKJService.class);
                service.clazzPhotosZan(accessToken, photoId, state)//
                        .subscribeOn(Schedulers.io())//
                        .observeOn(AndroidSchedulers.mainThread())//
                        .subscribe(new ApiSubscriber<BaseReponseResult>() {
                            // A failure reported here leaves the bean, the heart and the count
                            // unchanged.
                            @Override
                            protected void onError(String message, int code) {

                            }

                            @Override
                            protected void onSuceess(BaseReponseResult ts) {
                                // Example: photo not liked with count 4 sends state 1; on code 1
                                // the bean becomes liked with count 5, and if it is still on
                                // screen the heart turns blue and the count reads 5. A liked photo
                                // with count 0 becomes unliked and keeps count 0.
                                if (ts.getCode() == 1) {
                                    zanBean.setClickZan(zanBefore ? false : true);
                                    // The heart and count views belong to whichever page is
                                    // showing, so they are touched only if the tapped photo is
                                    // still at the current index.
                                    boolean shown = mCurPosition < mDataList.size() && mDataList.get(mCurPosition) == zanBean;
                                    if (!zanBefore) {// 没点赞 更新赞
                                        if (shown) {
                                            ivHeart.setImageResource(R.mipmap.icon_zan_blue);
                                            tvZanNum.setText(countBefore + 1 + "");
                                        }
                                        zanBean.setPraiseCount(countBefore + 1);
                                    } else {
                                        if (shown) {
                                            ivHeart.setImageResource(R.mipmap.icon_xin_gray);
                                        }
                                        if (countBefore > 0) {
                                            if (shown) {
                                                tvZanNum.setText(countBefore - 1 + "");
                                            }
                                            zanBean.setPraiseCount(countBefore - 1);
                                        }
                                    }
                                } else {
                                    T.showThort(ImagePagerLookActivity.this, "点赞失败");
                                }
                            }
                        });
            }
        }).start();
    }

    /**
     * Redraws the action bar title and footer from the photo at mCurPosition; callers must keep
     * that index inside mDataList.
     */
    private void updateActionbarTitle() {
        if (mActionBar != null) {
            String albumName = mDataList.get(mCurPosition).getAlbumName();
            // Example: an eight-character album name keeps its first six characters plus "...";
            // names of five or fewer characters are unchanged, and a six-character name is kept
            // whole with "..." added.
            if (albumName.length() > 5) {
                albumName = albumName.substring(0, 6) + "...";
            }
            // The title string resource is filled with the shortened album name, the one-based
            // position and the total count.
            mActionBar.setTitle(getString(R.string.imagepicker_pager_title_count, albumName, String.valueOf(mCurPosition + 1), String.valueOf(mDataList.size())));
        }
        PhotosInfoBean photosInfoBean = mDataList.get(mCurPosition);
        if (photosInfoBean != null) {
            // With no name and no permission, the name text is cleared and ivName is hidden.
            if (photosInfoBean.getImageName() == null) {
                if (havePermession) {
                    ivName.setVisibility(View.VISIBLE);
                    tvPhotoName.setText("添加描述");
                } else {
                    ivName.setVisibility(View.GONE);
                    tvPhotoName.setText("");
                }
            } else {
                if (havePermession) {
                    ivName.setVisibility(View.VISIBLE);
                } else {
                    ivName.setVisibility(View.GONE);
                }
                tvPhotoName.setText(photosInfoBean.getImageName());
            }
            // The upload time is formatted by ESDateUtil and followed by the word for "uploaded".
            tvCreateTime.setText(ESDateUtil.getDate(photosInfoBean.getCreatedTime()) + "上传");
            tvZanNum.setText(photosInfoBean.getPraiseCount() + "");
            tvPingNum.setText(photosInfoBean.getCommentCount() + "");
            // The heart icon mirrors the bean's liked flag, blue for liked and grey otherwise.
            if (photosInfoBean.isClickZan()) {
                ivHeart.setImageResource(R.mipmap.icon_zan_blue);
            } else {
                ivHeart.setImageResource(R.mipmap.icon_xin_gray);
            }
        }
    }

    private void onSelectNumChanged() {
        ImageDataModel.getInstance().getResultNum();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only request code 4 with result code 5 and a returned Intent is handled; the
        // "commentNum" extra, default 0, replaces the count on the photo at mCurPosition and in
        // the footer.
        if (requestCode == 4 && resultCode == 5 && intent != null) {
            int intExtra = intent.getIntExtra("commentNum", 0);
            mDataList.get(mCurPosition).setCommentCount(intExtra);
            tvPingNum.setText(intExtra + "");
        }
    }

    /**
     * 单击时，隐藏或显示头和尾
     */
    private void onImageSingleTap(int postion) {
        L.i("点击了图片");
        // Both bars must be bound before they can be toggled; otherwise the tap is ignored.
        if (mActionBar == null || mViewBottom == null)
            return;
        // Visibility of the action bar decides the direction: hiding both bars also makes the
        // status bar transparent and asks for fullscreen, while showing them restores the status
        // bar color.
        if (mActionBar.getVisibility() == View.VISIBLE) {
            mActionBar.setAnimation(AnimationUtils.loadAnimation(this, com.laojiang.imagepickers.R.anim.imagepicker_actionbar_dismiss));
            mViewBottom.setAnimation(AnimationUtils.loadAnimation(this, com.laojiang.imagepickers.R.anim.imagepicker_bottom_dismiss));
            mActionBar.setVisibility(View.GONE);
            mViewBottom.setVisibility(View.GONE);

            ImagePickerComUtils.changeStatusBarColor(this, getResources().getColor(com.laojiang.imagepickers.R.color.imagepicker_transparent));
            // The system UI visibility flags used here were added in API 16, so older devices only
            // get the color change.
            if (Build.VERSION.SDK_INT >= 16) {
                //for new api versions.
                mContentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        } else {
            mActionBar.setAnimation(AnimationUtils.loadAnimation(this, com.laojiang.imagepickers.R.anim.imagepicker_actionbar_show));
            mViewBottom.setAnimation(AnimationUtils.loadAnimation(this, com.laojiang.imagepickers.R.anim.imagepicker_bottom_show));
            mActionBar.setVisibility(View.VISIBLE);
            mViewBottom.setVisibility(View.VISIBLE);

            ImagePickerComUtils.changeStatusBarColor(this, getResources().getColor(com.laojiang.imagepickers.R.color.imagepicker_statusbar));
            if (Build.VERSION.SDK_INT >= 16) {
                //for new api versions.
                mContentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
    }

    /**
     * Reports true when a file named after the current photo exists in AppContent.DOWN_FILE,
     * matching the path savePhoto writes; with no name, or no such file, it returns the exit
     * field.
     */
    public boolean isExit() {
        String imageName = mDataList.get(mCurPosition).getImageName();
        if (imageName == null) {
            return exit;
        }
        File file = new File(AppContent.DOWN_FILE, imageName);
        return file != null && file.exists() ? true : exit;
    }
}
