/*
 * Lets the user search one class's files. Each non-empty edit of the search box, each
 * pull-to-refresh and each scroll to the end of the list asks ESBJKJHelper for a page of results,
 * and the replies arrive through onClazzFileListBack or onError. New searches and refreshes clear
 * the list and request page 1, while scrolling to the end appends nextPage until a reply reports
 * the last page. The counter searchSeq tags every request so that only replies to the latest
 * search reach the list. The adapter's footer status and the empty view are kept in step with
 * lastPage and the list size.
 */
package cn.com.talrenor.fra_work_bjkj.activity.clazzfile;

import android.content.Context;
import android.content.Intent;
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
import android.widget.TextView;

import cn.com.talrenor.fra_work_bjkj.R;
import cn.com.talrenor.fra_work_bjkj.adapter.bjkjpage.ClassFileListAdapter;
import cn.com.talrenor.fra_work_bjkj.bean.httpbean.ClazzFileListBean;
import cn.com.talrenor.fra_work_bjkj.helper.ESBJKJHelper;
import cn.com.talrenor.fra_work_bjkj.interfaces.OnItemClickListener;
import cn.com.talrenor.fra_work_bjkj.interfaces.http.ClazzFileListCallBack;
import cn.com.talrenor.lib_utils.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级文件搜索页面
 */

public class ClazzFileSearchActivity extends BaseActivity implements ClazzFileListCallBack {

    private static final int REQUEST_FILE_LIST = 1;
    private EditText edSearch;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private List<ClazzFileListBean.ResultEntity.ListEntity> listData;
    private ClassFileListAdapter esListDataAdapter;
    /**
     * Read from the "classId" extra and sent with every request.
     */
    private int classId;
    /**
     * True once the latest accepted reply said no further page exists; it stops scroll loading and
     * selects footer status 2.
     */
    private boolean lastPage;
    /**
     * Page number taken from the last accepted reply and used only by the scroll-to-end request,
     * so it has no meaning before the first reply arrives.
     */
    private int nextPage;
    private String searchStr;
    private ImageView ivDel;
    private TextView tvCancel;
    private View noData;
    private ImageView ivNoData;
    private TextView tvNodate;
    private LinearLayoutManager manager;
    /**
     * Refreshed from the layout manager on every scroll and compared with the adapter's item count
     * when scrolling stops.
     */
    private int lastVisibleItem;
    /**
     * Incremented by each new search, refresh and clear; every request captures its current value
     * so that replies to older requests can be recognised and dropped.
     */
    private int searchSeq;
    /**
     * Set while a next-page request is in flight, so repeated idle scrolls at the bottom do not
     * send duplicates; both callbacks and every new search clear it.
     */
    private boolean loadingMore;


    /**
     * Opens this screen for the given class, passing the id as the "classId" extra that
     * beforSetContentView reads back.
     */
    public static void start(Context context, int classId) {
        Intent starter = new Intent(context, ClazzFileSearchActivity.class);
        starter.putExtra("classId", classId);
        context.startActivity(starter);
    }

    @Override
    protected void beforSetContentView(Bundle savedInstanceState) {
        super.beforSetContentView(savedInstanceState);

        // A missing extra gives 0, which is then sent as the class id.
        classId = getIntent().getIntExtra("classId", 0);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_clazz_file_search;
    }

    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {

        ivDel = (ImageView) findView(R.id.iv_del);
        edSearch = (EditText) findView(R.id.ed_search);
        tvCancel = (TextView) findView(R.id.tv_cancel);
        noData = findView(R.id.no_data);
        ivNoData = (ImageView) findView(R.id.iv_image);
        tvNodate = (TextView) findView(R.id.tv_show_state);
        ivNoData.setImageResource(R.mipmap.pic_bjkj_bjwj_bg);
        tvNodate.setText("还没有班级文件哦");

        swipeRefreshLayout = (SwipeRefreshLayout) findView(R.id.swipe_layout);
        mRecyclerView = (RecyclerView) findView(R.id.recycler_view);

        swipeRefreshLayout.setColorSchemeResources(R.color.refresh_color);//刷新控件颜色
        manager = new LinearLayoutManager(esContext);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        addClick(ivDel);
        addClick(tvCancel);

        listData = new ArrayList<>();
        esListDataAdapter = new ClassFileListAdapter(listData, esContext);
        mRecyclerView.setAdapter(esListDataAdapter);
        // The footer starts in the same status used once the last page is reached, so no loading
        // state shows before any search.
        esListDataAdapter.changeMoreStatus(2);

        initListener();
    }

    private void initListener() {

        edSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only non-empty text starts a search; deleting the last character sends nothing
                // and leaves the current rows on screen.
                if (!edSearch.getText().toString().isEmpty()) {

                    // Clearing first lets page 1 of the new query replace the old rows. Bumping
                    // searchSeq means a late reply for the previous text is dropped: typing "a"
                    // then "ab" sends seq 1 and then seq 2, so a seq 1 reply arriving afterwards
                    // fails the check in callbackFor.
                    listData.clear();
                    esListDataAdapter.notifyDataSetChanged();
                    searchStr = s + "";
                    searchSeq++;
                    loadingMore = false;

                    // The sixth argument is the page number: new searches and refreshes pass 1,
                    // while scroll loading passes nextPage.
                    ESBJKJHelper.getInstance().getClazzFileList(esContext, 1, classId,
                            0, 0, 1, s + "", callbackFor(searchSeq));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Refresh reruns the stored searchStr from page 1 under a new sequence number, so
                // any page request still in flight is ignored when it returns.
                listData.clear();
                esListDataAdapter.notifyDataSetChanged();

                searchSeq++;
                loadingMore = false;
                ESBJKJHelper.getInstance().getClazzFileList(esContext, 1, classId,
                        0, 0, 1, searchStr, callbackFor(searchSeq));
            }
        });

        esListDataAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                // Guards against a position beyond listData, such as a footer row after the last
                // file.
                if (position < listData.size()) {
                    ClazzFileListBean.ResultEntity.ListEntity listEntity = listData.get(position);
                    if (listEntity != null) {
                        ClazzFileDetailActivity.start(esContext, listEntity, classId, listEntity.getCategoryName());
                    }
                }
            }
        });

        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Loading starts only when scrolling settles with the adapter's last item visible;
                // lastVisibleItem is kept current by onScrolled.
                if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                        (lastVisibleItem + 1 == esListDataAdapter.getItemCount())) {
                    // Status 1 is set first and is immediately replaced by 2 when no next page
                    // exists.
                    esListDataAdapter.changeMoreStatus(1);
                    if (lastPage) {
                        esListDataAdapter.changeMoreStatus(2);
                    } else if (!loadingMore) {
                        // The request reuses the current searchSeq without incrementing it, so its
                        // reply is accepted unless a new search starts in the meantime.
                        loadingMore = true;
                        ESBJKJHelper.getInstance().getClazzFileList(esContext, 1, classId, 0,
                                0, nextPage, searchStr, callbackFor(searchSeq));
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

    /**
     * Wraps this activity as the callback for one request. Both methods forward only while seq
     * still equals searchSeq, so replies to superseded searches change neither the list nor the
     * paging state.
     */
    private ClazzFileListCallBack callbackFor(final int seq) {
        return new ClazzFileListCallBack() {
            @Override
            public void onError(int requestCode, int code, String msg) {
                if (seq == searchSeq) {
                    ClazzFileSearchActivity.this.onError(requestCode, code, msg);
                }
            }

            @Override
            public void onClazzFileListBack(ClazzFileListBean.ResultEntity cr) {
                if (seq == searchSeq) {
                    ClazzFileSearchActivity.this.onClazzFileListBack(cr);
                }
            }
        };
    }

    @Override
    protected void onClick(View v, int id) {

        if (v.equals(ivDel)) {

            // Clearing the text fires onTextChanged with empty text, which sends nothing. The
            // reset below drops the query, invalidates pending replies and empties the list.
            edSearch.getText().clear();
            searchStr = null;
            searchSeq++;
            loadingMore = false;
            listData.clear();
            if (esListDataAdapter != null) {
                esListDataAdapter.notifyDataSetChanged();
                esListDataAdapter.changeMoreStatus(2);
            }

        } else if (v.equals(tvCancel)) {

            finish();
        }
    }

    @Override
    public void onError(int requestCode, int code, String msg) {

        // Stops the refresh spinner and frees the scroll loader, so the user can retry by
        // scrolling or refreshing.
        swipeRefreshLayout.setRefreshing(false);
        loadingMore = false;
        // The empty view is shown only when no rows are listed.
        esListDataAdapter.changeMoreStatus(lastPage || listData.isEmpty() ? 2 : 0);
        if (listData.isEmpty()) {
            noData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClazzFileListBack(ClazzFileListBean.ResultEntity cr) {

        swipeRefreshLayout.setRefreshing(false);
        loadingMore = false;
        // The reply's paging fields overwrite the stored ones, whether it answers page 1 or a
        // later page.
        nextPage = cr.getNextPage();
        lastPage = cr.isLastPage();
        // The footer shows status 2 on the last page and 0 otherwise.
        if (lastPage) {

            esListDataAdapter.changeMoreStatus(2);
        } else {

            esListDataAdapter.changeMoreStatus(0);
        }
        List<ClazzFileListBean.ResultEntity.ListEntity> list = cr.getList();

        if (listData != null) {

            // Rows are appended. A new search has already emptied the list, so page 1 starts fresh
            // and later pages extend it.
            listData.addAll(list);
            esListDataAdapter.notifyDataSetChanged();

            // The empty view appears when no rows have accumulated and is hidden as soon as any
            // row is present.
            if (listData.size() == 0) {

                noData.setVisibility(View.VISIBLE);

            } else {

                noData.setVisibility(View.GONE);
            }
        }
    }
}
