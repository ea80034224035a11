/*
 * Searches the user's apps by name and opens the one tapped. A caller may pass an initial query
 * and app list as Intent extras, which initView shows and filters at once. After that, each edit
 * reloads every stored ESAppInfo row through LitePal into appList, hands the text to
 * ESSearchAppAdapter and runs its filter. The adapter reports matches back through getFilterData,
 * which installs the click handler over that result list. A click sends known mobile: URLs to
 * their screens by class name and opens anything else as a web app.
 */
package cn.com.talrenor.lib_utils.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.talrenor.lib_utils.ModuleConfig;
import cn.com.talrenor.lib_utils.R;
import cn.com.talrenor.lib_utils.adapter.search.ESSearchAppAdapter;
import cn.com.talrenor.lib_utils.base.BaseActivity;
import cn.com.talrenor.lib_utils.bean.work.ESAppBean;
import cn.com.talrenor.lib_utils.interfaces.FilterListener;
import cn.com.talrenor.lib_utils.utils.L;
import cn.com.talrenor.lib_utils.weight.webview.ESAppWebViewActivity;

import com.hyphenate.easeui.content.HttpContent;
import com.hyphenate.easeui.litepal.ESAppInfo;
import com.hyphenate.easeui.utils.PreferenceUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 搜索app
 */
public class ESAppSearchActivity extends BaseActivity implements FilterListener<ESAppBean> {
    private ESSearchAppAdapter appAdapter;
    private List<ESAppBean> appList = new ArrayList<>();
    private String searchText;
    private ListView lvApp;
    private EditText query;
    private ImageButton btsearchClear;
    private TextView tvCancel;

    public static void start(Context context) {
        Intent starter = new Intent(context, ESAppSearchActivity.class);
        context.startActivity(starter);
    }

    /**
     * The list is put as Serializable, so its class and each ESAppBean in it must be serializable
     * for the Intent to be delivered.
     */
    public static void start(Context context, String searchStr, List<ESAppBean> listApp) {
        Intent starter = new Intent(context, ESAppSearchActivity.class);
        starter.putExtra("searchstr", searchStr);
        starter.putExtra("listApp", (Serializable) listApp);
        context.startActivity(starter);
    }

    @Override
    protected void beforSetContentView(Bundle savedInstanceState) {
        super.beforSetContentView(savedInstanceState);
        // Read before the layout is set, so appList is already filled when initView builds the
        // adapter; with no extras the list stays empty until the first edit.
        searchText = getIntent().getStringExtra("searchstr");
        List<ESAppBean> listApp = (List<ESAppBean>) getIntent().getSerializableExtra("listApp");
        if (listApp != null) {
            appList.addAll(listApp);
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_search_app;
    }

    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {
        query = (EditText) findView(R.id.query);
        btsearchClear = (ImageButton) findView(R.id.search_clear);
        tvCancel = (TextView) findView(R.id.tv_cancel);
        lvApp = (ListView) findView(R.id.list_app);
        // The activity itself is passed as the FilterListener that receives each filter result
        // through getFilterData.
        appAdapter = new ESSearchAppAdapter(this, 1, appList, this);
        lvApp.setAdapter(appAdapter);
        // initListener runs only after setText, so this initial text does not reach the watcher,
        // and the first filter runs over the passed-in list instead of the stored apps.
        if (searchText != null) {
            query.setText(searchText);
            appAdapter.getFilter().filter(searchText);
            btsearchClear.setVisibility(View.VISIBLE);
        }

        initListener();
    }

    @Override
    protected void initData() {

    }

    private void initListener() {
        addClick(tvCancel);
        addClick(btsearchClear);
        query.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //获取已收藏的数据
                initMyApp();
                appAdapter.setSearchStr(s.toString());
                appAdapter.getFilter().filter(s);
                if (s.length() > 0) {
                    btsearchClear.setVisibility(View.VISIBLE);
                } else {
                    // Empty text clears the list, so nothing is shown rather than every app; the
                    // clear button reaches this path by emptying the field.
                    btsearchClear.setVisibility(View.INVISIBLE);
                    appList.clear();
                    appAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public void getFilterData(List<ESAppBean> appList) {
        // A new listener replaces the old one on each filter result, so clicks index into the
        // latest matches passed in here, not into the field appList.
        lvApp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is ignored and position n maps to match n-1; for example, a click at
                // position 3 opens the third match, get(2).
                if (position > 0) {
                    //点击跳转
                    final ESAppBean esAppBean = appList.get(position - 1);
                    String url = esAppBean.getMobileUrl();
                    if (url != null) {
                        // Known mobile: URLs open screens by class name; mobile:cloudzone matches
                        // but starts nothing.
                        if (url.equals("mobile:notice")) {
                            startActivityIntent(ModuleConfig.ACTIVITY_NOTICE);
                        } else if (url.equals("mobile:cloudzone")) {
                        } else if (url.equals("mobile:disk")) {
                            //云盘
                            startActivityIntent(ModuleConfig.ACTIVITY_YUNPAN);
                        } else if (url.equals("mobile:schedule")) {
                            //课程表
                            startActivityIntent(ModuleConfig.ACTIVITY_KECHENGBIAO);
                        } else if (url.equals("mobile:homework")) {
                            //作业
                            startActivityIntent(ModuleConfig.ACTIVITY_HOMEWORK);
                        } else if (url.equals("mobile:bjkj")) {
                            //班级课件逻辑判断
                            boolean isHaveClazz = PreferenceUtils.getPrefBoolean(esContext, "person_have_clazz", false);
                            // The preference defaults to false, so when nothing is saved the class
                            // picker opens with clazzId -1 instead of the courseware screen.
                            if (isHaveClazz) {
                                startActivityIntent(ModuleConfig.ACTIVITY_BJKJ);
                            } else {
                                Intent intent = new Intent();
                                intent.setClassName(esContext, ModuleConfig.ACTIVITY_ALLCLASS);
                                intent.putExtra("clazzId", -1);
                                startActivity(intent);

                            }
                        } else {
                            // An unrecognized URL, like a null one below, opens as a web app by
                            // its appId.
                            int appId = esAppBean.getAppId();
                            initWage(appId);
                        }
                    } else {
                        int appId = esAppBean.getAppId();
                        initWage(appId);

                    }
                }
            }
        });

    }

    /**
     * Builds the app URL from its id and the accessToken field from BaseActivity, then opens it in
     * ESAppWebViewActivity with the wage_status colour.
     */
    private void initWage(int appId) {
        String url = HttpContent.getInstance().getAppUrl(appId, accessToken);
        L.i("app地址===", url);
        ESAppWebViewActivity.start(esContext, url, true, R.color.wage_status);
    }

    /**
     * Replaces appList with one ESAppBean per stored ESAppInfo row, copying each field; an empty
     * table leaves the list empty.
     */
    private void initMyApp() {
        List<ESAppInfo> all = DataSupport.findAll(ESAppInfo.class);
        appList.clear();
        for (ESAppInfo appInfo : all) {
            ESAppBean bean = new ESAppBean();
            bean.setId(appInfo.getID());
            bean.setMobileUrl(appInfo.getMobileUrl());
            bean.setAddState(appInfo.isAddState());
            bean.setAppName(appInfo.getAppName());
            bean.setAppId(appInfo.getAppId());
            bean.setAppLogo(appInfo.getAppLogo());
            bean.setLogoResult(appInfo.getLogoResult());
            appList.add(bean);
        }
    }

    @Override
    protected void onClick(View v, int viewId) {
        // Compares the views themselves rather than viewId. Clearing the text fires onTextChanged,
        // which empties the list and hides the clear button.
        if (v.equals(tvCancel)) {
            finish();
        } else if (v.equals(btsearchClear)) {
            query.getText().clear();
        }

    }
}
