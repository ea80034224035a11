/*
 * Lists a teacher's homework across every class they teach, with paging and pull-to-refresh, and
 * opens detail or publish screens from it. Loading is a two-step chain: initData asks for the
 * teacher's classes, onTeacherClazzBack joins their ids into clazzListSb and requests page 1, and
 * onHomeWorkList appends each returned page to listData. Scrolling to the bottom asks for
 * nextPage. Swipe refresh, or a returning result with request code 3, clears the list and starts
 * over. clazzListSb, nextPage, lastPage and loadingMore are shared by these callbacks and decide
 * whether another page may be requested.
 */
package cn.com.talrenor.fra_work.activity.homework;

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

import cn.com.talrenor.fra_work.R;
import cn.com.talrenor.fra_work.adapter.homework.HomeWorkListAdapter;
import cn.com.talrenor.fra_work.helper.ESWorkHelper;
import cn.com.talrenor.fra_work_bjkj.bean.httpbean.SelectTeacherClazzBean;
import cn.com.talrenor.fra_work_bjkj.helper.ESBJKJHelper;
import cn.com.talrenor.fra_work_bjkj.interfaces.http.TeacherClazzCallBack;
import cn.com.talrenor.lib_utils.base.BaseActivity;
import cn.com.talrenor.lib_utils.bean.httpbean.HomeWorkListBean;
import cn.com.talrenor.lib_utils.interfaces.OnItemClickListener;
import cn.com.talrenor.lib_utils.interfaces.http.HomeWorkListCallBack;
import cn.com.talrenor.lib_utils.utils.L;
import cn.com.talrenor.lib_utils.utils.T;
import cn.com.talrenor.lib_utils.weight.recyclerview.WrapContentLinearLayoutManager;
import cn.com.talrenor.lib_utils.weight.titlelayout.ESMineTitleView;

import java.util.ArrayList;
import java.util.List;

public class HomeWorkListActivity extends BaseActivity implements TeacherClazzCallBack, HomeWorkListCallBack {

    private static final int REQUEST_HOMEWORK_LIST = 1;
    private static final int REQUEST_CLAZZ_LIST = 2;
    private ESMineTitleView titleBar;
    private ImageView ivBack;
    private TextView tvRightText;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private HomeWorkListAdapter homeWorkListAdapter;
    private List<HomeWorkListBean.ResultEntity.ListEntity> listData;
    private LinearLayoutManager manager;
    /**
     * Page number the server reported for the next request. It stays 0 until the first page
     * arrives, which blocks scroll paging before then.
     */
    private int nextPage;
    private boolean lastPage;
    private int lastVisibleItem;
    /**
     * True while a next-page request is pending, so repeated idle scrolls at the bottom send no
     * duplicates; it is cleared on both success and failure.
     */
    private boolean loadingMore;
    /**
     * Comma-separated class ids such as "12,15,20", rebuilt on every class response and sent with
     * each homework request. While it is empty, refresh and paging send nothing.
     */
    private StringBuffer clazzListSb = new StringBuffer();
    private View noData;
    private ImageView ivNoData;
    private TextView tvNodate;

    public static void start(Context context) {
        Intent starter = new Intent(context, HomeWorkListActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_homework_list;
    }

    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {
        titleBar = (ESMineTitleView) findView(R.id.es_title_homework);
        titleBar.setTextTitle("家庭作业", 1);
        ivBack = titleBar.setHaveBack();
        tvRightText = titleBar.setRightTextButton("发布");
        addClick(ivBack);
        addClick(tvRightText);
        noData = findView(R.id.no_data);
        ivNoData = (ImageView) findView(R.id.iv_image);
        tvNodate = (TextView) findView(R.id.tv_show_state);
        ivNoData.setImageResource(R.mipmap.pic_nodata_homework);
        ivNoData.setVisibility(View.VISIBLE);
        tvNodate.setText("还没有家庭作业哦");

        swipeRefreshLayout = (SwipeRefreshLayout) findView(R.id.swipe_layout);
        mRecyclerView = (RecyclerView) findView(R.id.recycler_view);
        swipeRefreshLayout.setColorSchemeResources(R.color.refresh_color);
        manager = new WrapContentLinearLayoutManager(esContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        listData = new ArrayList<>();
        homeWorkListAdapter = new HomeWorkListAdapter(listData, esContext);
        mRecyclerView.setAdapter(homeWorkListAdapter);
        // The footer starts in the same status used once the last page is reached, since nothing
        // is pending before the first response.
        homeWorkListAdapter.changeMoreStatus(2);
        initListener();
    }

    @Override
    protected void initData() {
        // Rows are cleared before the class request because onHomeWorkList appends rather than
        // replaces; without this a reload would duplicate rows.
        if (listData != null && homeWorkListAdapter != null) {
            listData.clear();
            homeWorkListAdapter.notifyDataSetChanged();
        }
        ESBJKJHelper.getInstance().getTeacherClazz(esContext, 2, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 3 with RESULT_OK reloads from scratch, in the same clear-then-request order
        // as initData.
        if (requestCode == 3 && resultCode == RESULT_OK) {
            if (listData != null && homeWorkListAdapter != null) {
                listData.clear();
                homeWorkListAdapter.notifyDataSetChanged();
            }
            ESBJKJHelper.getInstance().getTeacherClazz(esContext, 2, this);
        }
    }

    @Override
    protected void onClick(View v, int id) {
        if (v.equals(ivBack)) {
            finish();
        } else if (v.equals(tvRightText)) {
            HomeWorkPushActivity.start(esContext);
        }
    }

    private void initListener() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // The list is cleared before the page-1 request for the same append reason. If no
                // class ids are known yet, the spinner is simply stopped.
                listData.clear();
                homeWorkListAdapter.changeMoreStatus(2);
                homeWorkListAdapter.notifyDataSetChanged();
                if (clazzListSb.length() != 0)
                    ESWorkHelper.getInstance().getHomeWorkList(esContext, 1, clazzListSb.toString(), 1, HomeWorkListActivity.this);
                else
                    swipeRefreshLayout.setRefreshing(false);
            }
        });

        homeWorkListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                // Positions at or past listData.size() are ignored, so a tap on a row with no data
                // entry does nothing.
                if (position < listData.size()) {
                    HomeWorkListBean.ResultEntity.ListEntity listEntity = listData.get(position);
                    if (listEntity != null) {
                        int id = listEntity.getId();
                        int zoneId = listEntity.getZoneId();
                        HomeWorkDetailActivity.start(esContext, id, zoneId, listEntity.getCreatedUname());

                    }

                }
            }
        });

        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // lastVisibleItem is updated in onScrolled. The next page is considered only when
                // scrolling stops with the adapter's last position visible, for example last
                // visible index 10 with 11 adapter items.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItem + 1 == homeWorkListAdapter.getItemCount()) {
                    homeWorkListAdapter.changeMoreStatus(1);
                    // On the last page the footer returns to the finished status and nothing is
                    // requested.
                    if (lastPage) {
                        swipeRefreshLayout.setRefreshing(false);
                        homeWorkListAdapter.changeMoreStatus(2);
                    } else {
                        if (loadingMore) {
                            // A next-page request is already pending.
                        } else if (clazzListSb.length() != 0 && nextPage > 0) {
                            loadingMore = true;
                            ESWorkHelper.getInstance().getHomeWorkList(esContext, 1, clazzListSb.toString(), nextPage, HomeWorkListActivity.this);
                        } else {
                            homeWorkListAdapter.changeMoreStatus(2);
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
    public void onError(int requestCode, int code, String msg) {
        // Both failures stop the spinner, reset the footer, log and show a toast.
        if (requestCode == REQUEST_CLAZZ_LIST) {
            swipeRefreshLayout.setRefreshing(false);
            homeWorkListAdapter.changeMoreStatus(2);
            L.i("获取列表失败==", code + "\n" + msg);
            T.showThort(esContext, msg == null ? "列表加载失败" : msg);
        } else if (requestCode == REQUEST_HOMEWORK_LIST) {
            // Clearing loadingMore lets the next idle scroll retry the same nextPage; the footer
            // status depends on whether more pages remain.
            loadingMore = false;
            swipeRefreshLayout.setRefreshing(false);
            homeWorkListAdapter.changeMoreStatus(lastPage ? 2 : 0);
            L.i("获取作业列表失败==", code + "\n" + msg);
            T.showThort(esContext, msg == null ? "列表加载失败" : msg);
        }

    }


    @Override
    public void onTeacherClazzBack(SelectTeacherClazzBean.ResultEntity listClazz) {
        if (listClazz != null) {
            // The id string is reset before rebuilding, so a repeated class response does not
            // append duplicate ids.
            if (clazzListSb == null) {
                clazzListSb = new StringBuffer();
            } else {
                clazzListSb.setLength(0);
            }

            int semesterId = listClazz.getSemesterId();
            List<SelectTeacherClazzBean.ResultEntity.GradeAndClassEntity> gradeAndClass = listClazz.getGradeAndClass();

            for (SelectTeacherClazzBean.ResultEntity.GradeAndClassEntity srg : gradeAndClass) {
                if (srg != null) {
                    int sectionId = srg.getSectionId();
                    List<SelectTeacherClazzBean.ResultEntity.GradeAndClassEntity.ClazzEntity> clazz = srg.getClazz();
                    for (SelectTeacherClazzBean.ResultEntity.GradeAndClassEntity.ClazzEntity srgc : clazz) {
                        if (srgc != null) {
                            // Each class entry is stamped with its grade's section id and the
                            // response's semester id. Its class id is then appended, with a comma
                            // before every id except the first.
                            srgc.setSectionId(sectionId);
                            srgc.setSemesterId(semesterId);
                            if (clazzListSb.toString().isEmpty()) {
                                clazzListSb.append(srgc.getClassId());
                            } else {
                                clazzListSb.append("," + srgc.getClassId());
                            }
                        }
                    }

                }

            }
            L.i("获取所教班级id==", clazzListSb.toString());
            // With no classes, the empty view is shown and no homework is requested. A null
            // response changes nothing.
            if (clazzListSb.length() == 0) {
                noData.setVisibility(View.VISIBLE);
            } else {
                ESWorkHelper.getInstance().getHomeWorkList(esContext, 1, clazzListSb.toString(), 1, this);
                noData.setVisibility(View.GONE);
            }
        }

    }


    @Override
    public void onHomeWorkList(HomeWorkListBean.ResultEntity bean) {

        L.i("作业列表==", bean.toString());
        loadingMore = false;
        swipeRefreshLayout.setRefreshing(false);
        // nextPage and lastPage from this response drive the scroll listener's next paging
        // decision.
        nextPage = bean.getNextPage();
        lastPage = bean.isLastPage();
        if (lastPage) {
            homeWorkListAdapter.changeMoreStatus(2);
        } else {
            homeWorkListAdapter.changeMoreStatus(0);
        }

        List<HomeWorkListBean.ResultEntity.ListEntity> list = bean.getList();
        // A null page list leaves the rows and the empty view as they were. An empty list still
        // sets the empty view from the total row count, which shows it after a reset.
        if (list != null) {
            listData.addAll(list);
            homeWorkListAdapter.notifyDataSetChanged();
            if (listData.size() == 0) {
                noData.setVisibility(View.VISIBLE);
            } else {
                noData.setVisibility(View.GONE);
            }
        }
    }

}
