/*
 * Shows all comments for one app in a pull-to-refresh list that loads the next page of 20 on
 * demand. Every load goes through getCommentList, which appends the returned page to listData,
 * records the server's next page number and last-page flag, and updates the adapter's footer
 * status and the empty view. onResume and pull-to-refresh both clear the list and start again from
 * page 1. Reaching the bottom while idle asks for nextPage. A sequence number lets only the newest
 * request change state, and a loading flag stops a second load-more while one is in flight.
 */
package cn.com.talrenor.fra_work.activity.appcenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.talrenor.fra_work.R;
import cn.com.talrenor.fra_work.adapter.appcenter.ESAppPingListAdapter;
import cn.com.talrenor.lib_utils.ESHttpService;
import cn.com.talrenor.lib_utils.base.BaseActivity;
import cn.com.talrenor.lib_utils.bean.work.appcenter.ESAppPingListBean;
import cn.com.talrenor.lib_utils.weight.titlelayout.ESMineTitleView;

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

/**
 * 评论列表
 */
public class AppCenterPingListActivity extends BaseActivity {

    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView tvButtonPing;
    /**
     * Adapter position of the last visible row, refreshed on every scroll and compared with the
     * item count to detect the bottom.
     */
    private int lastVisibleItem;
    private LinearLayoutManager manager;
    private ESAppPingListAdapter esListDataAdapter;
    /**
     * Page number to request next, taken from the server's last successful reply rather than
     * counted up locally.
     */
    private int nextPage;
    /**
     * Set from the server's reply. Once true, reaching the bottom only updates the footer status
     * and sends no request.
     */
    private boolean lastPage;
    /**
     * Bumped for each request; a response whose captured value differs from this is dropped.
     */
    private int requestSeq;
    /**
     * True from the moment a request is sent until the newest request answers, so scroll-triggered
     * loads cannot pile up.
     */
    private boolean loading;
    /**
     * Comes from the launching intent, and is 0 when the extra is missing.
     */
    private int appId;
    private ESMineTitleView titleBar;
    private ImageView ivBack;
    /**
     * Every page loaded since the last reset is appended here, in arrival order.
     */
    private List<ESAppPingListBean.ResultEntity.PingLunBean> listData = new ArrayList<>();
    private View noData;


    /**
     * The app id travels as the "appId" intent extra, which beforSetContentView reads back.
     */
    public static void start(Context context, int appId) {
        Intent starter = new Intent(context, AppCenterPingListActivity.class);
        starter.putExtra("appId", appId);
        context.startActivity(starter);
    }


    @Override
    protected void beforSetContentView(Bundle savedInstanceState) {
        super.beforSetContentView(savedInstanceState);
        // Read before the layout is set, so appId is ready for every request and for the
        // add-comment button.
        appId = getIntent().getIntExtra("appId", 0);
    }


    @Override
    protected int getContentViewId() {
        return R.layout.activity_appcenter_pinglist;
    }

    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {
        titleBar = (ESMineTitleView) findView(R.id.es_appcenter_ping_list);
        tvButtonPing = (TextView) findView(R.id.tv_button_ping);
        //初始化下拉布局
        swipeRefreshLayout = (SwipeRefreshLayout) findView(R.id.swipe_layout);
        mRecyclerView = (RecyclerView) findView(R.id.recycler_view);
        noData = findView(R.id.no_data);
        swipeRefreshLayout.setColorSchemeResources(R.color.refresh_color);//设置进度条颜色变化
        manager = new LinearLayoutManager(esContext);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        esListDataAdapter = new ESAppPingListAdapter(esContext, listData);
        mRecyclerView.setAdapter(esListDataAdapter);
        // Only wires the refresh and scroll listeners. The first load comes from onResume, since
        // initData is empty.
        initList();

        titleBar.setTextTitle("全部评论", 1);
        /*左按钮*/
        ivBack = titleBar.setHaveBack();

        addClick(ivBack);
        addClick(tvButtonPing);
    }

    private void initList() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clears first so that page 1 replaces the list instead of being appended after
                // the old rows.
                listData.clear();
                getCommentList(1);
            }
        });
        upLoadMoreData();
    }

    @Override
    protected void onResume() {
        // Runs on first show and on each return, such as after adding a comment, so the list
        // always restarts from page 1 with the latest data.
        super.onResume();
        listData.clear();
        getCommentList(1);

    }

    public void upLoadMoreData() {

        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Example: with 21 items in the adapter, stopping with position 20 visible gives
                // 20 + 1 == 21, which triggers a load. Scrolling while a request is out, or
                // stopping above the end, does nothing.
                if (!loading && newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == esListDataAdapter.getItemCount()) {
                    // The footer gets status 1 as soon as the end is reached. It becomes 2
                    // immediately when there are no more pages; otherwise the reply sets it to 2
                    // or 0.
                    esListDataAdapter.changeMoreStatus(1);
                    if (lastPage) {
                        esListDataAdapter.changeMoreStatus(2);
                    } else {
                        getCommentList(nextPage);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // findLastVisibleItemPosition is read on every scroll so the idle check uses the
                // final resting position.
                lastVisibleItem = manager.findLastVisibleItemPosition();
            }
        });
    }


    @Override
    protected void initData() {

    }

    @Override
    protected void onClick(View v, int id) {
        if (ivBack.equals(v)) {
            finish();
        } else if (v.equals(tvButtonPing)) {
            // Opens the add-comment screen for the same app. Coming back triggers onResume, which
            // reloads the list.
            AppCenterAddCommentActivity.start(esContext, appId);
        }
    }

    private void getCommentList(final int pageNo) {
        // Example: a load-more sent with seq 3 is overtaken by a refresh with seq 4. When reply 3
        // arrives it is ignored, so loading stays true until reply 4 clears it.
        final int seq = ++requestSeq;
        loading = true;
        RJRetrofitHttp.load(esContext, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                retrofit.create(ESHttpService.class)
                        .getAppCommentList(accessToken, appId, pageNo, 20)
                        .map(new ApiFunction<>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<ESAppPingListBean.ResultEntity>() {
                            @Override
                            protected void onError(String msg, int code) {
                                // A stale reply changes nothing, not even the loading flag, so
                                // state stays with the newest request.
                                if (seq != requestSeq) {
                                    return;
                                }
                                loading = false;
                                swipeRefreshLayout.setRefreshing(false);
                                // On failure the footer returns to status 0 so a later scroll can
                                // retry. The empty view appears only if nothing has been loaded so
                                // far.
                                esListDataAdapter.changeMoreStatus(0);
                                if (listData.size() == 0) {
                                    noData.setVisibility(View.VISIBLE);
                                }
                                Toast.makeText(esContext, msg, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            protected void onSuceess(ESAppPingListBean.ResultEntity entity) {
                                if (seq != requestSeq) {
                                    return;
                                }
                                loading = false;
                                swipeRefreshLayout.setRefreshing(false);
                                // Paging state is stored before the rows are appended, so the next
                                // scroll asks for the page the server named.
                                nextPage = entity.getNextPage();
                                lastPage = entity.isLastPage();
                                List<ESAppPingListBean.ResultEntity.PingLunBean> pingLunList = entity.getList();

                                // Rows are appended, never merged, which is why page-1 loads clear
                                // listData beforehand.
                                listData.addAll(pingLunList);
                                esListDataAdapter.notifyDataSetChanged();
                                // An empty list after a reply means the app has no comments: the
                                // footer gets status 2 and the empty view shows. Any rows hide it
                                // again.
                                if (listData.size() == 0) {
                                    esListDataAdapter.changeMoreStatus(2);
                                    //无数据
                                    noData.setVisibility(View.VISIBLE);
                                } else {
                                    noData.setVisibility(View.GONE);
                                }
                                // This overrides the footer status set just above. The last page
                                // always ends at 2, and otherwise the footer goes to 0 so the next
                                // bottom scroll can load more.
                                if (lastPage) {
                                    esListDataAdapter.changeMoreStatus(2);
                                } else {
                                    esListDataAdapter.changeMoreStatus(0);
                                }

                            }
                        });
            }
        }).start();

    }
}
