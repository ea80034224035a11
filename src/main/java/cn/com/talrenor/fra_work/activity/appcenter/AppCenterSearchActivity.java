/*
 * Searches apps by keyword as the user types and lists the matches. Every change to non-empty text
 * clears the results and sends a new search of up to 100 apps for the current text. A sequence
 * counter makes sure that only the newest search can fill the list. Emptying the field hides the
 * clear button, drops any pending search and empties the list. Tapping a result opens that app's
 * detail screen.
 */
package cn.com.talrenor.fra_work.activity.appcenter;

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

import cn.com.talrenor.fra_work.R;
import cn.com.talrenor.lib_utils.ESHttpService;
import cn.com.talrenor.lib_utils.adapter.search.ESSearchAppAdapter;
import cn.com.talrenor.lib_utils.base.BaseActivity;
import cn.com.talrenor.lib_utils.bean.work.ESAppBean;
import cn.com.talrenor.lib_utils.bean.work.appcenter.ESAppListBean;
import cn.com.talrenor.lib_utils.utils.L;

import com.hyphenate.easeui.content.HttpContent;
import com.laojiang.retrofithttp.weight.ui.RJRetrofitHttp;
import com.laojiang.retrofithttp.weight.ui.RetrofitOfRxJavaCallBack;
import com.laojiang.retrofithttp.weight.weight.ApiFunction;
import com.laojiang.retrofithttp.weight.weight.ApiSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Retrofit;

public class AppCenterSearchActivity extends BaseActivity {

    private EditText query;
    private ImageButton btsearchClear;
    private TextView tvCancel;
    private ListView lvApp;
    /**
     * Holds the results of the current search only. It is cleared before each new search and when
     * the text is emptied.
     */
    private List<ESAppBean> appList = new ArrayList<>();
    private ESSearchAppAdapter appAdapter;
    /**
     * Bumped for each search and when the text becomes empty, so a reply to any older search is
     * dropped.
     */
    private int searchSeq;


    public static void start(Context context) {
        Intent starter = new Intent(context, AppCenterSearchActivity.class);
        context.startActivity(starter);
    }


    @Override
    protected int getContentViewId() {
        return R.layout.activity_appcenter_search;
    }

    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {
        query = (EditText) findView(R.id.query);
        btsearchClear = (ImageButton) findView(R.id.search_clear);
        tvCancel = (TextView) findView(R.id.tv_cancel);
        lvApp = (ListView) findView(R.id.list_app);
        appAdapter = new ESSearchAppAdapter(AppCenterSearchActivity.this, 1, appList, null);
        lvApp.setAdapter(appAdapter);
        initListener();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onClick(View v, int id) {
        if (v.equals(tvCancel)) {
            finish();
        } else if (v.equals(btsearchClear)) {
            // Clearing the text fires onTextChanged with empty text, and that branch hides this
            // button and drops any pending result.
            query.getText().clear();
        }
    }

    private void initListener() {
        addClick(tvCancel);
        addClick(btsearchClear);
        query.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change to non-empty text clears the results and sends a new search.
                if (s.length() > 0) {
                    appList.clear();
                    appAdapter.notifyDataSetChanged();
                    initMyApp(s);
                    btsearchClear.setVisibility(View.VISIBLE);
                } else {
                    btsearchClear.setVisibility(View.INVISIBLE);
                    // Bumping the counter here makes a reply still in flight for the old text fail
                    // the sequence check, so results cannot reappear in an empty field.
                    searchSeq++;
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

        lvApp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Row i shows appList entry i − 1, and a tap on row 0 opens nothing.
                if (i > 0) {
                    ESAppBean esAppBean = appList.get(i - 1);
                    AppCenterDetailActivity.start(esContext, esAppBean.getAppId());
                }
            }
        });
    }

    /**
     * 按关键词搜索应用列表
     *
     * @param s
     */
    private void initMyApp(final CharSequence s) {
        // Example: typing "a" then "ab" sends searches 1 and 2. If reply 1 arrives last, 1 != 2,
        // so it is ignored and only the "ab" results are shown.
        final int seq = ++searchSeq;
        RJRetrofitHttp.load(esContext, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                // Asks for page 1 with a page size of 100 for the keyword, so at most one page of
                // matches is shown.
                retrofit.create(ESHttpService.class)
                        .getAppListForKey(accessToken, 1, 100, s.toString())
                        .map(new ApiFunction<>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<ESAppListBean.ResultEntity>() {
                            @Override
                            protected void onError(String msg, int code) {
                                // A failed search is only logged, whether or not it is the newest,
                                // and the list stays as the text change left it, which is empty.
                                L.i("获取应用列表失败==", msg + "\n" + code + "\n16842960");

                            }

                            @Override
                            protected void onSuceess(ESAppListBean.ResultEntity body) {
                                // Only the reply to the newest search may add rows.
                                if (seq != searchSeq) {
                                    return;
                                }
                                // A null list leaves the results empty.
                                List<ESAppListBean.ResultEntity.ListEntity> list = body.getList();
                                if (list != null) {
                                    for (ESAppListBean.ResultEntity.ListEntity appBean : list) {
                                        // Each server entry is copied into an ESAppBean with its
                                        // logo, id and name. The id is what a row tap passes to
                                        // the detail screen.
                                        ESAppBean esAppBean = new ESAppBean();
                                        esAppBean.setAppLogo(appBean.getLogo());
                                        esAppBean.setAppId(appBean.getId());
                                        esAppBean.setAppName(appBean.getName());
                                        appList.add(esAppBean);
                                        appAdapter.notifyDataSetChanged();
                                    }
                                }
                            }

                        });
            }
        }).start();
    }

}
