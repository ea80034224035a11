/*
 * Shows the app's about screen and fills in its version label. initView connects the title bar's
 * back arrow and four rows to the shared onClick handler, and initData then requests app info from
 * the server while a loading indicator is shown. On success the label is built from the local app
 * name and the installed package's version name. On error the server message is toasted. The
 * check-new-version row hands off to UpdateManager, the back arrow finishes the activity, and the
 * remaining rows only log.
 */
package cn.com.talrenor.fra_mine.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.talrenor.fra_mine.R;
import cn.com.talrenor.lib_utils.ESHttpService;
import cn.com.talrenor.lib_utils.base.BaseActivity;
import cn.com.talrenor.lib_utils.bean.httpbean.ESAppInfoBean;
import cn.com.talrenor.lib_utils.library.slidingfinish.AnimationUtil;
import cn.com.talrenor.lib_utils.utils.L;
import cn.com.talrenor.lib_utils.utils.SystemComUtils;
import cn.com.talrenor.lib_utils.utils.T;
import cn.com.talrenor.lib_utils.weight.UpdateManager;
import cn.com.talrenor.lib_utils.weight.titlelayout.ESMineTitleView;

import com.hyphenate.easeui.content.HttpContent;
import com.laojiang.retrofithttp.weight.ui.RJRetrofitHttp;
import com.laojiang.retrofithttp.weight.ui.RetrofitOfRxJavaCallBack;
import com.laojiang.retrofithttp.weight.weight.ApiFunction;
import com.laojiang.retrofithttp.weight.weight.ApiSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Retrofit;

public class MineAboutAppActivity extends BaseActivity {
    private ESMineTitleView titleBar;
    private ImageView ivBack;
    private View esGotoPing;
    private View checkNewVersion;
    private View esIntroVersion;
    private View esAboutUs;

    private TextView tvVersionName;

    /**
     * Opens this screen from any context, then runs the AnimationUtil singleton's setAnimation for
     * the transition.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, MineAboutAppActivity.class);
        context.startActivity(starter);
        AnimationUtil.getInstance(context).setAnimation();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.mine_setting_about_app_activity;
    }

    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {
        // Sets up sliding-finish behaviour through the same AnimationUtil singleton that start
        // uses.
        AnimationUtil.getInstance(esContext).setSlidingFinish();
        titleBar = (ESMineTitleView) findView(R.id.es_title_about);
        titleBar.setTextTitle(esContext.getResources().getString(R.string.mine_title_about_app), 1);
        // setHaveBack returns the back arrow view, which is kept in a field so onClick can match
        // it with equals.
        ivBack = titleBar.setHaveBack();
        addClick(ivBack);

        esGotoPing = findView(R.id.es_goto_ping);
        checkNewVersion = findView(R.id.es_check_newversion);
        esIntroVersion = findView(R.id.es_intro_version);
        esAboutUs = findView(R.id.es_about_us);
        tvVersionName = (TextView) findView(R.id.tv_version_name);

        // Every row goes through addClick to the single onClick method, which tells the rows apart
        // by comparing views.
        addClick(esGotoPing);
        addClick(checkNewVersion);
        addClick(esIntroVersion);
        addClick(esAboutUs);
    }

    @Override
    protected void initData() {
        getAppInfo();
    }

    private void getAppInfo() {
        showLoading("获取版本信息...");
        // The Retrofit instance is built with the shared request headers and handed to callBack,
        // and start(false) begins the load.
        RJRetrofitHttp.load(esContext, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                ESHttpService service = retrofit.create(ESHttpService.class);
                // The access token and the app-type constant pick what info is returned.
                // ApiFunction unwraps the response to its ResultEntity, the network call runs on
                // the io scheduler, and the callbacks run on the main thread so they can update
                // views.
                service.getAppInfo(accessToken, HttpContent.TEACHERAPP)
                        .map(new ApiFunction<>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<ESAppInfoBean.ResultEntity>() {
                            @Override
                            protected void onError(String error, int errorCode) {
                                L.i("版本信息错误==", errorCode + "--" + error);
                                T.showThort(esContext, error);
                                // Dismisses the loading indicator shown at the start, so a failed
                                // request does not leave it on screen.
                                disMissLoading();
                            }

                            @Override
                            protected void onSuceess(ESAppInfoBean.ResultEntity resultEntity) {
                                disMissLoading();
                                resultEntity.getVersion();
                                resultEntity.getAppUrl();
                                resultEntity.getUpdateContent();
                                // The label is built from local data, not from resultEntity: an
                                // app named X with version name 2.1 shows X v2.1 after the fixed
                                // prefix.
                                String appName = SystemComUtils.getAppName(esContext);
                                String versionAndName = appName + " v" + getVersionCode(esContext);
                                tvVersionName.setText("示例科技 " + versionAndName);
                            }

                        });

            }
        }).start(false);
    }

    @Override
    protected void onClick(View v, int id) {
        // Views are matched with equals against the stored fields, not by the id argument.
        if (v.equals(ivBack)) {
            finish();
        } else if (v.equals(esGotoPing)) {
            L.i("去评分");
        } else if (v.equals(checkNewVersion)) {
            L.i("检查新版本");
            checkNewVer();
        } else if (v.equals(esIntroVersion)) {
            L.i("版本介绍");
        } else if (v.equals(esAboutUs)) {
            L.i("关于我们");
        }
    }

    /**
     * A new UpdateManager is created on each click, and checkUpdate(true) runs the check with that
     * flag set.
     */
    private void checkNewVer() {
        UpdateManager updateManager = new UpdateManager(esContext);
        updateManager.checkUpdate(true);
    }

    /**
     * Looks up PackageInfo for this app's own package and returns its versionName. If the lookup
     * throws NameNotFoundException, the initial "0" is returned.
     */
    private String getVersionCode(Context context) {
        String versionCode = "0";
        try {
            PackageInfo packageInfo = esContext.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }
}
