/*
 * Shows a paged, searchable, pull-to-refresh list of notices in a RecyclerView, where the integer
 * type given to newInstance picks which server list is fetched. Every load goes through initList:
 * onResume, swipe refresh, each change of the search text and reaching the list end all call it,
 * and page-1 callers clear listData first while later pages append to it. requestSeq is bumped
 * only by page-1 requests, so a response started before the newest page-1 request is dropped, and
 * loadingMore blocks a second load-more while one is pending. The host activity given to
 * setContext picks the search endpoint and the detail-screen mode, and receives the total count
 * for its title.
 */
package cn.com.talrenor.fra_work.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.talrenor.fra_work.R;
import cn.com.talrenor.fra_work.activity.notice.ESNoticeActivity;
import cn.com.talrenor.fra_work.activity.notice.ESNoticeCheckActivity;
import cn.com.talrenor.fra_work.activity.notice.ESNoticeDetailActivity;
import cn.com.talrenor.fra_work.activity.notice.ESNoticeMyPublishActivity;
import cn.com.talrenor.fra_work.adapter.ESListDataAdapter;
import cn.com.talrenor.lib_utils.ESHttpService;
import cn.com.talrenor.lib_utils.base.BaseFragment;
import cn.com.talrenor.lib_utils.bean.work.notice.ESNoticeListBean;
import cn.com.talrenor.lib_utils.utils.L;

import com.hyphenate.easeui.content.HttpContent;
import com.laojiang.retrofithttp.weight.bean.BaseReponseResult;
import com.laojiang.retrofithttp.weight.ui.RJRetrofitHttp;
import com.laojiang.retrofithttp.weight.ui.RetrofitOfRxJavaCallBack;
import com.laojiang.retrofithttp.weight.weight.ApiFunction;
import com.laojiang.retrofithttp.weight.weight.ApiSubscriber;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Retrofit;

public class ESNoticeMainListFragment extends BaseFragment{

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView mRecyclerView;

    private ESListDataAdapter esListDataAdapter;

    /**
     * Backing list shared with the adapter, so click positions index straight into it; it is
     * cleared before every page-1 load and grown only by accepted responses.
     */
    private List<ESNoticeListBean.ResultEntity.ListEntity> listData = new ArrayList<>();

    /**
     * Paging state copied from the last accepted response; the scroll listener reads lastPage to
     * decide whether to request nextPage at all.
     */
    private boolean lastPage;

    /**
     * Refreshed on every scroll event and compared with the adapter's item count to detect that
     * the end of the list is on screen.
     */
    private int lastVisibleItem;
    private LinearLayoutManager manager;
    private int nextPage;
    /**
     * Each page-1 request increments this and captures the new value; a later page captures the
     * current value without incrementing. Typing "a" then "ab" gives requests 1 and 2, so if the
     * answer to 1 arrives after 2 started it is ignored, and a load-more answer is likewise
     * ignored once a newer page-1 request exists.
     */
    private int requestSeq;
    /**
     * True while a page above 1 is in flight; cleared by the accepted success or by an error of
     * the current sequence.
     */
    private boolean loadingMore;

    private int type;
    /**
     * Starts true only for TYPE_OUTDATA, then is overwritten from the clicked item's noticeType on
     * every click.
     */
    private boolean isOut;

    /**
     * Values 0-3 are notice lists, 4-9 my-publish states and 10-12 check-list states; initList and
     * getMyPublishType branch on these exact numbers.
     */
    public static final int TYPE_ALL = 0;
    public static final int TYPE_NOREAD = 1;    //只展示未读
    public static final int TYPE_IMPORT = 2;    //只展示重要
    public static final int TYPE_OUTDATA = 3;   //只展示外发
    public static final int TYPE_MYPUBLISH_ALL = 4;
    public static final int TYPE_MYPUBLISH_NOPUBLISH = 5;
    public static final int TYPE_MYPUBLISH_WAIT = 6;
    public static final int TYPE_MYPUBLISH_ALREADYPUBLISH = 7;
    public static final int TYPE_MYPUBLISH_BOHUI = 8;
    public static final int TYPE_MYPUBLISH_CHEXIAO = 9;
    public static final int TYPE_CHECK_WAIT = 10;
    public static final int TYPE_CHECK_SUCESS = 11;
    public static final int TYPE_CHECK_REJECT = 12;

    private ImageView ivClear;
    private EditText etSearch;
    private View noData;
    private ImageView ivNodata;
    private TextView tvNodata;
    /**
     * True while the search box holds text; initList reads it, not searchStr, to choose between
     * plain and search endpoints.
     */
    private boolean isSearchState;

    /**
     * Stays null unless setContext is called; with null, clicks use detail mode 2, searches use
     * the check-list endpoint and title updates are skipped.
     */
    private Activity activity;
    private int noticeNum;
    private ListView listView;

    /**
     * The type travels in the arguments under "type" and is read back in beforSetContentView, so
     * the fragment must be built here.
     */
    public static ESNoticeMainListFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("type",type);
        ESNoticeMainListFragment fragment = new ESNoticeMainListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void beforSetContentView(Bundle savedInstanceState) {
        super.beforSetContentView(savedInstanceState);
        // getArguments() is used without a null check, which holds only when newInstance created
        // the fragment.
        type = getArguments().getInt("type");
        if(type == TYPE_OUTDATA){
            isOut = true;
        }
    }

    public void setContext(Activity activity){
        this.activity = activity;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_notice_list;
    }

    @Override
    public void onResume() {
        super.onResume();
        listData.clear();
        esListDataAdapter.notifyDataSetChanged();
        initList(1,etSearch.getText().toString().trim().isEmpty()?null:etSearch.getText().toString().trim());
    }

    @Override
    protected void initView(View mContentView) {
        isShowNetWorkState = true;
        swipeRefreshLayout = (SwipeRefreshLayout) findView(R.id.swipe_layout);
        mRecyclerView = (RecyclerView) findView(R.id.recycler_view);
        ivClear = (ImageView) findView(R.id.iv_clear);
        ivClear.setVisibility(View.INVISIBLE);
        etSearch = (EditText) findView(R.id.et_search);
        noData = findView(R.id.no_data);
        ivNodata = (ImageView) findView(R.id.iv_image);
        tvNodata = (TextView) findView(R.id.tv_show_state);
        tvNodata.setText("暂无内容");
        ivNodata.setImageResource(R.mipmap.iv_nodata_notice);

        swipeRefreshLayout.setColorSchemeResources(R.color.refresh_color);

        manager = new LinearLayoutManager(getContext());
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(manager);
        esListDataAdapter = new ESListDataAdapter(listData, getContext());
        mRecyclerView.setAdapter(esListDataAdapter);
        // Footer status values used here: 1 while a load-more runs, 0 after a page that is not the
        // last, 2 after the last page; the list starts in the last-page state.
        esListDataAdapter.changeMoreStatus(2);
        initListener();
    }

    private void initListener() {
        // Pull to refresh restarts at page 1, passing the untrimmed search text, unlike onResume,
        // which trims it.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listData.clear();
                esListDataAdapter.notifyDataSetChanged();
                if(isSearchState){
                    initList(1,etSearch.getText().toString());
                }else {
                    initList(1,null);
                }
            }
        });
        esListDataAdapter.setOnItemClickListener(new ESListDataAdapter.OnItemListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                int noticeType = listData.get(position).getNoticeType();
                // noticeType 1 opens the detail as not outgoing, any other value as outgoing; the
                // mode argument is 0 for the my-publish host with getId, 1 for the notice host
                // with getNoticeId, and 2 for any other host with getId.
                if(noticeType == 1) {
                    isOut = false;
                }else {
                    isOut = true;
                }


                if(activity instanceof ESNoticeMyPublishActivity){
                    ESNoticeDetailActivity.start(esContext,listData.get(position).getId(),isOut, 0);
                }else if(activity instanceof ESNoticeActivity){
                    listData.get(position).getCreatedUid();
                    ESNoticeDetailActivity.start(esContext,listData.get(position).getNoticeId(),isOut, 1);
                }else {
                    listData.get(position).getCreatedUid();
                    ESNoticeDetailActivity.start(esContext,listData.get(position).getId(),isOut, 2);
                }
            }
        });
        // These listeners need mRecyclerView, esListDataAdapter and etSearch, so initListener runs
        // at the end of initView.
        upLoadMoreData();
        initSearch();
        addClick(ivClear);
    }

    private void initSearch() {
        /**
         * 搜索框
         */
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Every keystroke drops the shown rows and starts a new page-1 request; emptying the
            // box leaves search state and reloads the unfiltered list.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                listData.clear();
                esListDataAdapter.notifyDataSetChanged();
                if (etSearch.getText().toString().isEmpty()) {
                    etSearch.setTextSize(14);
                    ivClear.setVisibility(View.INVISIBLE);
                    isSearchState = false;
                    initList(1,null);
                } else {
                    etSearch.setTextSize(16);
                    ivClear.setVisibility(View.VISIBLE);
                    isSearchState = true;
                    initList(1,s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public void upLoadMoreData() {
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Load more only when scrolling has stopped, the last adapter position is visible
                // and no load-more is pending; with getItemCount() 21 this fires once
                // lastVisibleItem is 20.
                if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                        lastVisibleItem + 1 == esListDataAdapter.getItemCount() && !loadingMore) {
                    esListDataAdapter.changeMoreStatus(1);
                    // On the last page the footer returns to status 2 with no request.
                    if (lastPage) {
                        esListDataAdapter.changeMoreStatus(2);
                    } else {
                        if(isSearchState){
                            initList(nextPage,etSearch.getText().toString());
                        }else {
                            initList(nextPage,null);
                        }
                    }

                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = manager.findLastVisibleItemPosition();

            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onClick(View v, int id) {

       // Clearing the text fires the TextWatcher, which already resets search state and reloads
       // the unfiltered list.
       if(v.equals(ivClear)) {
           etSearch.getText().clear();
           isSearchState = false;
       }
    }

    /**
     * Requests one page of 20 rows for the current type; pageNo 1 opens a new sequence, any other
     * page continues the current one, and searchStr is sent only by search endpoints.
     */
    private void initList(final int pageNo, final String searchStr) {
        // Page 1 with requestSeq 4 gives seq 5 and requestSeq 5; page 3 afterwards also captures
        // 5.
        final int seq = pageNo == 1 ? ++requestSeq : requestSeq;
        loadingMore = pageNo != 1;

        RJRetrofitHttp.load(getContext(), HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            private Flowable<BaseReponseResult<ESNoticeListBean.ResultEntity>> flowable;
            @Override
            public void callBack(Retrofit retrofit) {
                ESHttpService esHttpService = retrofit.create(ESHttpService.class);

                // Without search, the type alone picks the endpoint, and the trailing number
                // passed per type is the filter the endpoint receives.
                if(!isSearchState){
                    if(type == TYPE_ALL){
                        flowable = esHttpService.getNoticeListAll(accessToken, pageNo, 20);

                    }else if(type == TYPE_NOREAD){
                        flowable = esHttpService.getNoticeListNoRead(accessToken, pageNo, 20, 1);
                    } else if(type == TYPE_IMPORT){
                        flowable = esHttpService.getNoticeListImport(accessToken, pageNo, 20, 1);

                    }else if(type == TYPE_OUTDATA){
                        flowable = esHttpService.getNoticeListOut(accessToken, pageNo, 20, 2);

                    }else if(type == TYPE_MYPUBLISH_ALL){
                        flowable = esHttpService.getMyPublishAllData(accessToken, pageNo, 20);

                    }else if(type == TYPE_MYPUBLISH_NOPUBLISH){
                        flowable = esHttpService.getMyPublishOtherType(accessToken, pageNo, 20, 0);

                    }else if(type == TYPE_MYPUBLISH_WAIT){
                        flowable = esHttpService.getMyPublishOtherType(accessToken, pageNo, 20, 1);

                    }else if(type == TYPE_MYPUBLISH_ALREADYPUBLISH){
                        flowable = esHttpService.getMyPublishOtherType(accessToken, pageNo, 20, 2);

                    }else if(type == TYPE_MYPUBLISH_BOHUI){
                        flowable = esHttpService.getMyPublishOtherType(accessToken, pageNo, 20, 3);

                    }else if(type == TYPE_MYPUBLISH_CHEXIAO){
                        flowable = esHttpService.getMyPublishOtherType(accessToken, pageNo, 20, 4);

                    }else if(type == TYPE_CHECK_WAIT){
                        flowable = esHttpService.getCheckList(accessToken,pageNo,20,1);
                    }else if(type == TYPE_CHECK_SUCESS){
                        flowable = esHttpService.getCheckList(accessToken,pageNo,20,2);
                    }else if(type == TYPE_CHECK_REJECT){
                        flowable = esHttpService.getCheckList(accessToken,pageNo,20,3);
                    }
                }else{
                    // In search state the host decides: the notice host covers types 0-3, the
                    // my-publish host splits all versus a mapped state, and any other host, null
                    // included, searches the check list with getMyPublishType.
                    if(activity instanceof ESNoticeActivity){
                        if(type == TYPE_ALL){
                            flowable = esHttpService.getNoticeListSearch(accessToken, pageNo, 20, searchStr);

                        }else if(type == TYPE_NOREAD){
                            flowable = esHttpService.getNoticeListNoReadSearch(accessToken, pageNo, 20, 1, searchStr);
                        } else if(type == TYPE_IMPORT){
                            flowable = esHttpService.getNoticeListImportSearch(accessToken, pageNo, 20, 1, searchStr);

                        }else if(type == TYPE_OUTDATA){
                            flowable = esHttpService.getNoticeListOutSearch(accessToken, pageNo, 20, 2, searchStr);

                        }
                    }else if(activity instanceof ESNoticeMyPublishActivity){
                        if(type == TYPE_MYPUBLISH_ALL){
                            flowable = esHttpService.getMyPublishAllSearch(accessToken, pageNo, 20, searchStr);

                        }else {
                            flowable = esHttpService.getMyPublishSearch(accessToken, pageNo, 20,getMyPublishType(type), searchStr);
                        }
                    }else {
                        flowable = esHttpService.getCheckListSearch(accessToken, pageNo, 20, getMyPublishType(type), searchStr);
                    }

                }

                // ApiFunction unwraps the response to ResultEntity; the request runs on the io
                // scheduler and results arrive on the main thread, where views may be touched.
                flowable.map(new ApiFunction<ESNoticeListBean.ResultEntity>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<ESNoticeListBean.ResultEntity>() {

                            @Override
                            protected void onError(String s, int i) {
                                L.i("获取失败===", s + "==" + i);
                                setShowToast(s == null ? "获取失败" : s);
                                // The refresh spinner stops even for stale requests, but
                                // loadingMore is cleared only when no newer page-1 request
                                // started.
                                swipeRefreshLayout.setRefreshing(false);
                                if (seq == requestSeq) {
                                    loadingMore = false;
                                }
                            }

                            @Override
                            protected void onSuceess(ESNoticeListBean.ResultEntity data) {
                                // A stale response must not touch listData, because the list was
                                // cleared for the newer request.
                                if (seq != requestSeq) {
                                    return;
                                }
                                loadingMore = false;

                                swipeRefreshLayout.setRefreshing(false);
                                lastPage = data.isLastPage();
                                nextPage = data.getNextPage();

                                int totalCount = data.getTotalCount();
                                // A total of 0 shows the empty-state panel; any other total hides
                                // it.
                                if(totalCount == 0){
                                    noData.setVisibility(View.VISIBLE);
                                    ivNodata.setVisibility(View.VISIBLE);
                                }else {
                                    noData.setVisibility(View.GONE);
                                }

                                List<ESNoticeListBean.ResultEntity.ListEntity> list = data.getList();

                                L.i("通知公告数据==", data.toString());


                                // Rows are appended; page-1 callers cleared the list beforehand,
                                // so page 1 replaces and later pages extend.
                                listData.addAll(list);

                                // Each host kind gets the type and server total, so its title can
                                // show the count for that tab.
                                if(activity!=null){
                                    if(activity instanceof ESNoticeActivity){
                                        L.i("数据数量==",type+"\n"+totalCount);
                                        ((ESNoticeActivity)activity).setTitleName(type,totalCount);
                                    }
                                    if(activity instanceof ESNoticeMyPublishActivity){

                                        ((ESNoticeMyPublishActivity)activity).setTitleName(type,totalCount);
                                    }
                                    if(activity instanceof ESNoticeCheckActivity){

                                        ((ESNoticeCheckActivity)activity).setTitleName(type,totalCount);
                                    }
                                }


                                esListDataAdapter.notifyDataSetChanged();

                                // A last page sets footer status 2, otherwise 0 so the next scroll
                                // to the end may load nextPage.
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

    /**
     * Maps types to the state sent to search endpoints: 5-9 give 0-4, 10-12 give 1-3, and any
     * other value, TYPE_MYPUBLISH_ALL included, gives -1.
     */
    public int getMyPublishType(int type){
        int myPublishState = -1;
        switch (type){
            case TYPE_MYPUBLISH_ALL:
                break;
            case TYPE_MYPUBLISH_NOPUBLISH:
                myPublishState = 0;
                break;
            case TYPE_MYPUBLISH_WAIT:
                myPublishState = 1;
                break;
            case TYPE_MYPUBLISH_ALREADYPUBLISH:
                myPublishState = 2;
                break;
            case TYPE_MYPUBLISH_BOHUI:
                myPublishState = 3;
                break;
            case TYPE_MYPUBLISH_CHEXIAO:
                myPublishState = 4;
                break;
            case TYPE_CHECK_WAIT:
                myPublishState = 1;
                break;
            case TYPE_CHECK_SUCESS:
                myPublishState = 2;
                break;
            case TYPE_CHECK_REJECT:
                myPublishState = 3;
                break;
        }
        return myPublishState;

    }
}
