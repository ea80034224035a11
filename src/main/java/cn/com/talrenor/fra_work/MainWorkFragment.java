/*
 * Shows the user's apps in a grid and keeps a local database table of them in step. Every onResume
 * calls refresh, which fetches the sorted app list over Retrofit on an IO thread and hands the
 * result to showApps on the main thread. showApps rebuilds appList, the same list object the grid
 * adapter holds, by putting the built-in tiles first and the server apps after them, then rewrites
 * the ESAppInfo table from it. A tap passes the tapped bean to openApp, which chooses a screen
 * from its mobileUrl. If the request fails, only a toast appears, and both the grid and the table
 * keep their previous contents.
 */
package cn.com.talrenor.fra_work;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import cn.com.talrenor.fra_work.activity.ESAppManageActivity;
import cn.com.talrenor.fra_work.activity.appcenter.AppCenterMainActivity;
import cn.com.talrenor.fra_work.adapter.notice.ESMyAppGvAdapter;
import cn.com.talrenor.lib_utils.ESHttpService;
import cn.com.talrenor.lib_utils.ModuleConfig;
import cn.com.talrenor.lib_utils.base.BaseFragment;
import cn.com.talrenor.lib_utils.bean.work.ESAppBean;
import cn.com.talrenor.lib_utils.bean.work.ESMyAppListBean;
import cn.com.talrenor.lib_utils.weight.webview.ESAppWebViewActivity;

import com.hyphenate.easeui.content.HttpContent;
import com.hyphenate.easeui.litepal.ESAppInfo;
import com.hyphenate.easeui.utils.PreferenceUtils;
import com.laojiang.retrofithttp.weight.ui.RJRetrofitHttp;
import com.laojiang.retrofithttp.weight.ui.RetrofitOfRxJavaCallBack;
import com.laojiang.retrofithttp.weight.weight.ApiFunction;
import com.laojiang.retrofithttp.weight.weight.ApiSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

import retrofit2.Retrofit;

/**
 * 工作: the user's apps as a grid, built-in tiles first (as ESAppManageActivity lists them), then the
 * server's sorted apps. A tile opens its screen by its "mobile:" link, any other app its web page.
 */
public class MainWorkFragment extends BaseFragment {
    private GridView gvApps;
    private TextView tvEditApps, tvAppCenter;
    /**
     * Shared with ESMyAppGvAdapter by reference, so it is changed only in place (clear, add) and
     * then followed by notifyDataSetChanged.
     */
    private final List<ESAppBean> appList = new ArrayList<>();
    private ESMyAppGvAdapter adapter;

    @Override
    protected int getContentViewId() {
        return R.layout.main_fragment_work;
    }

    @Override
    protected void initView(View mContentView) {
        gvApps = findView(R.id.gv_my_apps);
        tvEditApps = findView(R.id.tv_edit_apps);
        tvAppCenter = findView(R.id.tv_app_center);
        adapter = new ESMyAppGvAdapter(getActivity(), appList);
        gvApps.setAdapter(adapter);
        gvApps.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Grid positions index appList directly, because the adapter shows this list in
                // the same order.
                openApp(appList.get(position));
            }
        });
        addClick(tvEditApps);
        addClick(tvAppCenter);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, so changes made in the edit or app-center screens show up on
        // return.
        refresh();
    }

    /** Reloads the grid; does nothing before the view exists. */
    public void refresh() {
        // The view fields are null before initView, and getActivity is null once detached; either
        // way no request is made.
        if (gvApps == null || getActivity() == null) {
            return;
        }
        // An unset token is sent as an empty string instead of being skipped.
        final String accessToken = PreferenceUtils.getPrefString(getActivity(), "accessToken", "");
        RJRetrofitHttp.load(getActivity(), HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                retrofit.create(ESHttpService.class).getMyAppList(accessToken, true)
                        .map(new ApiFunction<ESMyAppListBean.ResultEntity>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<ESMyAppListBean.ResultEntity>() {
                            @Override
                            protected void onError(String msg, int errorCode) {
                                setShowToast(msg == null ? "获取应用数据失败" : msg);
                            }

                            @Override
                            protected void onSuceess(ESMyAppListBean.ResultEntity result) {
                                showApps(result.getMySortApps());
                            }
                        });
            }
        }).start();
    }

    private void showApps(List<ESAppBean> myApps) {
        // The reply can arrive after the fragment has been detached; the preferences and database
        // calls below need a Context.
        if (getActivity() == null) {
            return;
        }
        appList.clear();
        // Defaults to 1 when unset; only values 2 and 3 leave out the homework and class-space
        // tiles, so envtype 1 gives four built-in tiles and envtype 2 gives two, before the server
        // apps.
        int envtype = PreferenceUtils.getPrefInt(getActivity(), "buildconfig_envtype", 1);
        if (envtype != 2 && envtype != 3) {
            appList.add(new ESAppBean("家庭作业", "mobile:homework", R.mipmap.icon_jtzy));
            appList.add(new ESAppBean("班级空间", "mobile:bjkj", R.mipmap.icon_bjkj));
        }
        appList.add(new ESAppBean("通知公告", "mobile:notice", R.mipmap.icon_app_notice));
        appList.add(new ESAppBean("云盘", "mobile:disk", R.mipmap.icon_app_cloud));
        if (myApps != null) {
            appList.addAll(myApps);
        }
        adapter.notifyDataSetChanged();
        // The search screens read the apps from this table.
        DataSupport.deleteAll(ESAppInfo.class);
        for (ESAppBean bean : appList) {
            ESAppInfo info = new ESAppInfo();
            info.setID(bean.getId());
            info.setAppId(bean.getAppId());
            info.setAppName(bean.getAppName());
            info.setAppLogo(bean.getAppLogo());
            info.setLogoResult(bean.getLogoResult());
            info.setMobileUrl(bean.getMobileUrl());
            info.setAddState(bean.isAddState());
            info.save();
        }
    }

    private void openApp(ESAppBean bean) {
        String url = bean.getMobileUrl();
        if ("mobile:notice".equals(url)) {
            startActivityIntent(ModuleConfig.ACTIVITY_NOTICE);
        } else if ("mobile:cloudzone".equals(url)) {
            // opens nothing, as in the search screens
        } else if ("mobile:disk".equals(url)) {
            startActivityIntent(ModuleConfig.ACTIVITY_YUNPAN);
        } else if ("mobile:schedule".equals(url)) {
            startActivityIntent(ModuleConfig.ACTIVITY_KECHENGBIAO);
        } else if ("mobile:homework".equals(url)) {
            startActivityIntent(ModuleConfig.ACTIVITY_HOMEWORK);
        } else if ("mobile:bjkj".equals(url)) {
            // Users without a class go to the full class list instead; clazzId -1 is passed as the
            // extra there.
            if (PreferenceUtils.getPrefBoolean(getActivity(), "person_have_clazz", false)) {
                startActivityIntent(ModuleConfig.ACTIVITY_BJKJ);
            } else {
                Intent intent = new Intent();
                intent.setClassName(getActivity(), ModuleConfig.ACTIVITY_ALLCLASS);
                intent.putExtra("clazzId", -1);
                startActivity(intent);
            }
        } else {
            // Every link not matched above, including server apps, opens as a web page built from
            // the app id and the stored token.
            String accessToken = PreferenceUtils.getPrefString(getActivity(), "accessToken", "");
            ESAppWebViewActivity.start(getActivity(), HttpContent.getInstance().getAppUrl(bean.getAppId(), accessToken),
                    true, R.color.wage_status);
        }
    }

    @Override
    protected void onClick(View v, int id) {
        // Both text views are registered through addClick, so any other view reaching here does
        // nothing.
        if (v.equals(tvEditApps)) {
            ESAppManageActivity.start(getActivity());
        } else if (v.equals(tvAppCenter)) {
            AppCenterMainActivity.start(getActivity());
        }
    }
}
