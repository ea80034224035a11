/*
 * Shows one app's detail and lets the user open, install or uninstall it and go to its comments.
 * initData calls getDetail, whose success fills the views through setViewData and stores the
 * server id in currentAppId, which the comment list, install and uninstall calls use. isInstalled,
 * set from the detail and then flipped by install and uninstall results, decides whether the main
 * button opens the app or installs it. Until the detail arrives currentAppId is 0 and isInstalled
 * is false, so taps made before then use those values. Network work runs on io threads and results
 * are handled on the main thread.
 */
package cn.com.talrenor.fra_work.activity.appcenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.talrenor.fra_work.R;
import cn.com.talrenor.lib_utils.ESHttpService;
import cn.com.talrenor.lib_utils.base.BaseActivity;
import cn.com.talrenor.lib_utils.bean.work.appcenter.ESAppDetailBean;
import cn.com.talrenor.lib_utils.utils.DensityUtil;
import cn.com.talrenor.lib_utils.utils.L;
import cn.com.talrenor.lib_utils.utils.glide.GlideUtls;
import cn.com.talrenor.lib_utils.weight.StarBar;
import cn.com.talrenor.lib_utils.weight.titlelayout.ESMineTitleView;
import cn.com.talrenor.lib_utils.weight.webview.ESAppWebViewActivity;

import com.hyphenate.easeui.content.HttpContent;
import com.laojiang.imagepickers.data.MediaDataBean;
import com.laojiang.imagepickers.ui.pager.view.ImagePagerActivity;
import com.laojiang.retrofithttp.weight.bean.BaseReponseResult;
import com.laojiang.retrofithttp.weight.ui.RJRetrofitHttp;
import com.laojiang.retrofithttp.weight.ui.RetrofitOfRxJavaCallBack;
import com.laojiang.retrofithttp.weight.weight.ApiFunction;
import com.laojiang.retrofithttp.weight.weight.ApiSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import retrofit2.Retrofit;

/**
 * 文件描述：应用中心详情
 */
public class AppCenterDetailActivity extends BaseActivity {
    private ESMineTitleView titleBar;
    private ImageView ivBack;
    private ImageView ivLogo;
    private TextView tvAppName;
    private TextView tvAppProductor;
    private StarBar starBar;
    private LinearLayout llAppPicture;
    private TextView tvAppIntro;
    private RelativeLayout rlPingLun;
    private TextView tvUserPing;
    private TextView tvButtonInstant;
    private TextView tvRightDelete;
    private LinearLayout llInstallApp;
    /**
     * Id from the intent extra; used to fetch the detail and to build the open URL.
     */
    private int appId;
    /**
     * Set from installId for appType 1, from state for other types, and afterwards by the install
     * and uninstall results. It decides whether the main button opens or installs.
     */
    private boolean isInstalled;
    /**
     * Id returned by the detail response; 0 until getDetail succeeds.
     */
    private int currentAppId;
    private ImageView ivAppImage;

    public static void start(Context mContext, int appId) {
        Intent intent = new Intent(mContext, AppCenterDetailActivity.class);
        intent.putExtra("appId", appId);
        mContext.startActivity(intent);
    }

    @Override
    protected void beforSetContentView(Bundle savedInstanceState) {
        super.beforSetContentView(savedInstanceState);
        appId = getIntent().getIntExtra("appId", 0);
        isShowNetWorkState = true;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_app_detail;
    }

    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {
        titleBar = (ESMineTitleView) findView(R.id.es_title_detail_app);
        ivLogo = (ImageView) findView(R.id.iv_app_logo);
        tvAppName = (TextView) findView(R.id.tv_app_name);
        tvAppProductor = (TextView) findView(R.id.tv_app_productor);
        starBar = (StarBar) findView(R.id.star_bar);
        llAppPicture = (LinearLayout) findView(R.id.ll_app_picture);
        tvAppIntro = (TextView) findView(R.id.tv_app_intro);
        rlPingLun = (RelativeLayout) findView(R.id.rl_pinglun);
        tvUserPing = (TextView) findView(R.id.tv_user_pinglun);
        tvButtonInstant = (TextView) findView(R.id.tv_instant_button);
        llInstallApp = (LinearLayout) findView(R.id.ll_install_app);
        titleBar.setTextTitle("应用详情", 1);
        ivBack = titleBar.setHaveBack();
        tvRightDelete = titleBar.setRightTextButton("卸载");
        titleBar.setRightTextColor(R.color.word_blue);
        // Uninstall stays hidden until the detail or an install result marks the app as installed.
        tvRightDelete.setVisibility(View.GONE);

        initListener();
    }


    private void initListener() {
        addClick(ivBack);
        addClick(rlPingLun);
        addClick(tvButtonInstant);
        addClick(tvRightDelete);
        // Star bar is display-only here and shows the app's rating.
        starBar.setStarClickable(false);
        starBar.setIntegerMark(true);
    }

    @Override
    protected void initData() {
        getDetail();
    }

    @Override
    protected void onClick(View v, int id) {
        if (v.equals(ivBack)) {
            finish();
        } else if (v.equals(rlPingLun)) {
            AppCenterPingListActivity.start(esContext, currentAppId);
        } else if (v.equals(tvButtonInstant)) {
            if (isInstalled) {
                // Opening uses the intent appId together with accessToken, while install and
                // uninstall use currentAppId.
                String appUrl = HttpContent.getInstance().getAppUrl(appId, accessToken);
                L.i("app地址===", appUrl);
                ESAppWebViewActivity.start(esContext, appUrl, true, R.color.wage_status);
            } else {
                installApp();
            }

        } else if (v.equals(tvRightDelete)) {
            deleteApp();
        }
    }

    private void getDetail() {
        RJRetrofitHttp.load(esContext, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit mRetrofit) {
                mRetrofit.create(ESHttpService.class).getAppDetail(accessToken, appId)
                        .map(new ApiFunction<ESAppDetailBean.AppDetailInfo>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<ESAppDetailBean.AppDetailInfo>() {
                            @Override
                            protected void onError(String s, int i) {
                                // Failure is only logged, so the views keep their layout defaults
                                // and no loading is involved.
                                L.i("获取应用详情失败==", s + "\n" + i);
                            }

                            @Override
                            protected void onSuceess(ESAppDetailBean.AppDetailInfo appDetailInfo) {
                                L.i("获取应用信息==", appDetailInfo.toString());
                                setViewData(appDetailInfo);

                            }
                        });
            }
        }).start();
    }

    //填充数据
    private void setViewData(ESAppDetailBean.AppDetailInfo appBean) {
        currentAppId = appBean.getId();
        // For appType other than 1, state 1 shows the install area with "打开" and the uninstall
        // button, and any other state hides the install area. State 1 also marks the app as
        // installed.
        if (appBean.getAppType() != 1) {
            // Hidden first so that any state other than 1 leaves uninstall hidden.
            tvRightDelete.setVisibility(View.GONE);
            if (appBean.getState() == 1) {
                isInstalled = true;
                llInstallApp.setVisibility(View.VISIBLE);
                tvRightDelete.setVisibility(View.VISIBLE);
                tvButtonInstant.setText("打开");
            } else {
                llInstallApp.setVisibility(View.GONE);
            }

        } else {
            // For appType 1, installId -1 means not installed and any other value means installed;
            // llInstallApp visibility is left unchanged on this path.
            if (appBean.getInstallId() != -1) {
                isInstalled = true;
                tvRightDelete.setVisibility(View.VISIBLE);
                tvButtonInstant.setText("打开");
            } else {
                isInstalled = false;
                tvRightDelete.setVisibility(View.GONE);
                tvButtonInstant.setText("安装");
            }
        }
        double star = appBean.getStar();
        // Rating arrives as a double and is cast to the float the star bar takes.
        starBar.setStarMark((float) star);
        GlideUtls.glideCommonRound(esContext, appBean.getLogo(), ivLogo);
        tvAppName.setText(appBean.getName());
        tvAppProductor.setText(appBean.getDeveloperName());

        String openAppPic = appBean.getOpenAppPictureList();//展示图图片
        // Comma-separated URL list; when it is null, views already in the container are kept.
        if (openAppPic != null) {
            llAppPicture.removeAllViews();
            String[] picList = openAppPic.split(",");
            // One LayoutParams object is shared by every picture: full width, 200dp tall, with
            // 10dp above and below.
            LinearLayout.LayoutParams vl = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            vl.setMargins(0, DensityUtil.dip2px(esContext, 10), 0, DensityUtil.dip2px(esContext, 10));
            vl.height = DensityUtil.dip2px(esContext, 200);
            // Example: "a.jpg,b.jpg" adds two image views, and tapping the second opens the pager
            // with b.jpg only.
            for (final String url : picList) {
                ImageView imageView = new ImageView(esContext);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setLayoutParams(vl);
                GlideUtls.glideCommon(esContext, url, imageView);
                llAppPicture.addView(imageView);
                // Each picture gets its own one-item list, so the pager opens at position 0
                // showing just that picture.
                final ArrayList<MediaDataBean> imageList = new ArrayList<>();
                MediaDataBean bean = new MediaDataBean();
                bean.setMediaPath(url);
                bean.setType(0);
                bean.setPosition(0);
                imageList.add(bean);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ImagePagerActivity.start(AppCenterDetailActivity.this, imageList, imageList.get(0).getPosition());
                    }
                });
            }
        }
        // A null intro becomes an empty string before HTML parsing, so the text view is cleared
        // instead of failing.
        tvAppIntro.setText(Html.fromHtml(appBean.getIntro() == null ? "" : appBean.getIntro()));
        // Example: a comment count of 5 shows "用户评论 (5)".
        tvUserPing.setText("用户评论 (" + appBean.getCommentCount() + ")");
    }


    /**
     * 安装应用
     */
    public void installApp() {
        // Loading is dismissed in both callbacks, so it never stays up after a reply.
        showLoading("应用安装中...");
        RJRetrofitHttp.load(esContext, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit mRetrofit) {
                mRetrofit.create(ESHttpService.class).installApp(accessToken, currentAppId)
                        .map(new ApiFunction<Integer>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<Integer>() {
                            @Override
                            protected void onError(String message, int errorCode) {
                                disMissLoading();
                                setShowToastText(message == null ? "安装失败" : message);
                            }

                            @Override
                            protected void onSuceess(Integer integer) {
                                // Flag is set before the UI changes, so the next tap on the main
                                // button opens the app instead of installing it again.
                                isInstalled = true;
                                disMissLoading();
                                setShowToastText("安装成功");
                                tvRightDelete.setVisibility(View.VISIBLE);
                                tvButtonInstant.setText("打开");
                            }
                        });
            }
        }).start();
    }

    /**
     * 删除应用
     */
    public void deleteApp() {
        RJRetrofitHttp.load(esContext, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit mRetrofit) {
                // No ApiFunction mapping here, so the raw BaseReponseResult arrives and its code
                // is checked below.
                mRetrofit.create(ESHttpService.class).installDelete(accessToken, currentAppId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<BaseReponseResult>() {
                            @Override
                            protected void onError(String s, int i) {
                                disMissLoading();
                                setShowToastText(s == null ? "卸载失败" : s);
                            }

                            @Override
                            protected void onSuceess(BaseReponseResult baseReponseResult) {
                                // Only code 1 counts as uninstalled; any other code keeps the
                                // installed state and shows the server message or a fallback.
                                if (baseReponseResult.getCode() == 1) {
                                    disMissLoading();
                                    // Resetting the flag makes the main button install again on
                                    // the next tap.
                                    isInstalled = false;
                                    setShowToastText("卸载成功");
                                    tvRightDelete.setVisibility(View.GONE);
                                    tvButtonInstant.setText("安装");
                                } else {
                                    disMissLoading();
                                    setShowToastText(baseReponseResult.getMsg() == null ? "卸载失败" : baseReponseResult.getMsg());
                                }
                            }
                        });
            }
        }).start();
    }
}
