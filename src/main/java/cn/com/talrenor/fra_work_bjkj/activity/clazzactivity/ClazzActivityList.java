/*
 * Shows one class's activities as a paged list with pull-to-refresh, load-more at the bottom,
 * tap-through to a detail page, and deletion from a context menu. initData loads the first page,
 * and each reply in onClazzActivityList appends its rows and replaces nextPage and lastPage, which
 * drive the footer status. The scroll listener asks for nextPage when scrolling stops at the last
 * item, and loadingMore keeps a second request from starting while one is pending. A long press
 * records the row index in position, and the delete menu item later reads it. The "+" add button
 * exists only when the user holds the "activity" permission.
 */
package cn.com.talrenor.fra_work_bjkj.activity.clazzactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.talrenor.fra_work_bjkj.BJKJPermessionUtils;
import cn.com.talrenor.fra_work_bjkj.OkGoHttpContent;
import cn.com.talrenor.fra_work_bjkj.R;
import cn.com.talrenor.fra_work_bjkj.activity.clazzactivity.manage.AddClazzActivity;
import cn.com.talrenor.fra_work_bjkj.adapter.bjkjpage.ClassActivityListAdapter;
import cn.com.talrenor.fra_work_bjkj.bean.httpbean.BjkjClassActivityListBean;
import cn.com.talrenor.fra_work_bjkj.helper.ESBJKJHelper;
import cn.com.talrenor.fra_work_bjkj.interfaces.OnItemClickListener;
import cn.com.talrenor.fra_work_bjkj.interfaces.http.BjkjClassActivityListCallBack;
import cn.com.talrenor.fra_work_bjkj.interfaces.onItemLongClickListener;
import cn.com.talrenor.lib_utils.base.BaseActivity;
import cn.com.talrenor.lib_utils.utils.L;
import cn.com.talrenor.lib_utils.utils.T;
import cn.com.talrenor.lib_utils.weight.okgo.BaseHttpBean;
import cn.com.talrenor.lib_utils.weight.okgo.JsonCallBack;
import cn.com.talrenor.lib_utils.weight.titlelayout.ESMineTitleView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:班级活动的列表
 */
public class ClazzActivityList extends BaseActivity implements BjkjClassActivityListCallBack{

    private ESMineTitleView titleBar;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private List<BjkjClassActivityListBean.ResultEntity.ListEntity> listData;
    private ClassActivityListAdapter esListDataAdapter;
    private LinearLayoutManager manager;
    /**
     * Page number taken from the latest reply and passed to the next load-more request.
     */
    private int nextPage;
    /**
     * Set from the latest reply. While true, reaching the bottom only resets the footer and sends
     * no request.
     */
    private boolean lastPage;
    /**
     * Updated on every scroll and compared with the adapter's item count when scrolling stops.
     */
    private int lastVisibleItem;
    /**
     * True while a load-more request is waiting for its response.
     */
    private boolean loadingMore;
    private TextView tvRightAdd;
    private ImageView ivBack;
    private int classId;
    private static final int REQUEST_CLAZZ_LIST=1;

    /**
     * Decided once in initView. It controls whether the "+" button is created, so tvRightAdd stays
     * null without it.
     */
    private boolean havePermession;
    private View noData;
    private ImageView ivNoData;
    private TextView tvNodate;
    /**
     * 进入班级活动列表
     */
    public static void start(Context context,int clazzId) {
        Intent starter = new Intent(context, ClazzActivityList.class);
        starter.putExtra("classId",clazzId);
        // Plain startActivity: this screen returns no result to its caller.
        context.startActivity(starter);
    }

    @Override
    protected void beforSetContentView(Bundle savedInstanceState) {
        super.beforSetContentView(savedInstanceState);
        // Defaults to 0 when the caller passes no "classId".
        classId = getIntent().getIntExtra("classId", 0);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_clazz_acti_list;
    }

    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {
        titleBar = findView(R.id.es_title_list);
        swipeRefreshLayout = findView(R.id.swipe_layout);
        mRecyclerView = findView(R.id.recycler_view);

        noData = findView(R.id.no_data);
        ivNoData = findView(R.id.iv_image);
        tvNodate = findView(R.id.tv_show_state);
        ivNoData.setImageResource(R.mipmap.pic_bjkj_bjhd_bg);
        tvNodate.setText("还没有班级活动哦");

        swipeRefreshLayout.setColorSchemeResources(R.color.refresh_color);
        manager = new LinearLayoutManager(esContext);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        listData = new ArrayList<>();
        esListDataAdapter=new ClassActivityListAdapter(listData, esContext);
        mRecyclerView.setAdapter(esListDataAdapter);
        // The footer gets status 2 before any reply arrives. Later it gets 2 when lastPage is true
        // or the list is empty, and 0 when more pages remain.
        esListDataAdapter.changeMoreStatus(2);
        initListener();

        //是否有班级活动的权限
        havePermession = BJKJPermessionUtils.isHavePermession("activity");

        //顶部区域
        titleBar.setTextTitle("班级活动", 1);
        ivBack = titleBar.setHaveBack();
        if(havePermession){
            tvRightAdd = titleBar.setRightTextButton("+");
            tvRightAdd.setTextColor(getResources().getColor(R.color.color_4a4a4a));
            tvRightAdd.setTextSize(24);
            // The button is registered for clicks only when it was created, which is why onClick
            // checks it for null.
            addClick(tvRightAdd);
        }

        addClick(ivBack);
    }

    private void initListener() {
        L.i("是否有活动权限==",havePermession+"");

        if(havePermession){
            registerForContextMenu(mRecyclerView);
        }
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list is cleared before asking for page 1, so the reply's rows replace the
                // old ones instead of being added after them.
                listData.clear();
                esListDataAdapter.notifyDataSetChanged();
                //下拉刷新
                ESBJKJHelper.getInstance().getClassActivityList(esContext,1, 15, 1, classId, ClazzActivityList.this);
            }
        });

        esListDataAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                //进入班级活动详情页面
                BjkjClassActivityListBean.ResultEntity.ListEntity listEntity = listData.get(position);
                // The detail page receives the activity id, its praise state and its creation
                // time.
                ClazzActivityDetail.start(esContext, listEntity.getId(),listEntity.getPraiseState(),listEntity.getCreatedTime());
            }
        });

        esListDataAdapter.setOnItemLongClickListener(new onItemLongClickListener() {
            @Override
            public void onItemLongClickListener(View view, int position) {
                // Stores the index in the activity's position field, which the delete menu item
                // reads later.
                ClazzActivityList.this.position = position;
            }
        });

        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                /**
                 * 上拉加载的功能
                 */

                //手机拥有索引值为零，表示是从第一位开始的，每当滑到一个控件后，索引值就会+1
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == esListDataAdapter.getItemCount()) {
                    //如果不做判断，就直接进行下一页的操作
                    //如果有新数据再进行下一页的操作
                    esListDataAdapter.changeMoreStatus(1);
                    // The footer is first set to 1, then set to 2 if no pages remain. Otherwise a
                    // request is sent only when none is already pending, and loadingMore is
                    // cleared again in onClazzActivityList or onError.
                    if (lastPage) {
                        //已经全部加载完毕
                        esListDataAdapter.changeMoreStatus(2);
                    } else if (!loadingMore) {
                        //加载更多的操作
                        loadingMore = true;
                        ESBJKJHelper.getInstance().getClassActivityList(esContext,nextPage,15, 1,classId,ClazzActivityList.this);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Recomputed on every scroll event, so the idle check always uses the latest
                // bottom row.
                lastVisibleItem = manager.findLastVisibleItemPosition();
            }
        });
    }

    /**
     * Row index from the most recent long press. It stays 0 until a row is long-pressed.
     */
    private int position;
    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.recyclerview_menu,menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info= (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        int itemId = item.getItemId();
        // The row comes from the stored long-press position, not from the menu info.
        if (itemId == R.id.item_delete) {
            deleteActivity(position);
        }
        return true;
    }

    /**
     * The row is captured when the menu opens and that same row is removed locally only when the
     * server answers code 1. A null body or any other code leaves the list as it was and shows a
     * failure toast.
     */
    private void deleteActivity(final int position) {
        final BjkjClassActivityListBean.ResultEntity.ListEntity entity = listData.get(position);
        // Posts the activity id with the accessToken inherited from the base class. The request is
        // tagged with this activity.
        OkGo.<BaseHttpBean>post(OkGoHttpContent.HONOR_CLAZZ_ACTIVITY_DELETE)
                .tag(this)
                .params("accessToken",accessToken)
                .params("activityIds",entity.getId())
                .execute(new JsonCallBack<BaseHttpBean>(BaseHttpBean.class) {
                    @Override
                    public void onSuccess(Response<BaseHttpBean> response) {
                        if(response.body()!=null&&response.body().getCode()==1){
                            // The row is removed by object rather than by index, so it still works
                            // if rows shifted while the request was pending.
                            listData.remove(entity);
                            esListDataAdapter.notifyDataSetChanged();
                            T.showThort(esContext,"活动删除成功");
                        }else {
                            T.showThort(esContext,"活动删除失败");
                        }
                    }
                });
    }

    @Override
    protected void initData() {
        // The first load asks for page 1 with the same fixed arguments as the refresh and
        // load-more calls.
        ESBJKJHelper.getInstance().getClassActivityList(esContext,1, 15, 1, classId, this);
    }


    @Override
    protected void onClick(View v, int id) {
        if (v.equals(ivBack)) {
            ClazzActivityList.this.finish();
        } else if (tvRightAdd != null && v.equals(tvRightAdd)) {
            AddClazzActivity.start(esContext,classId);
        }
    }

    @Override
    public void onError(int requestCode, int code, String msg) {
        // Any error stops the refresh spinner. The empty view is shown only when no rows are
        // listed, and the footer stays ready for another load-more while rows remain.
        loadingMore = false;
        swipeRefreshLayout.setRefreshing(false);
        // For example, with 15 rows shown and lastPage false, the footer gets 0; with no rows it
        // gets 2.
        esListDataAdapter.changeMoreStatus(lastPage || listData.isEmpty() ? 2 : 0);
        if (listData.isEmpty()) {
            noData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClazzActivityList(BjkjClassActivityListBean.ResultEntity bean) {
        L.i("获取班级活动的列表==",bean.toString());
        loadingMore = false;
        swipeRefreshLayout.setRefreshing(false);
        // Both fields are replaced on every reply, including refresh replies, so paging restarts
        // from whatever page 1 reports.
        nextPage = bean.getNextPage();
        lastPage = bean.isLastPage();
        if (lastPage) {
            esListDataAdapter.changeMoreStatus(2);
        } else {
          esListDataAdapter.changeMoreStatus(0);
        }

        List<BjkjClassActivityListBean.ResultEntity.ListEntity> list = bean.getList();
        if (listData != null) {
            // Rows are always appended. Refresh and the result handler clear the list first, so a
            // reload does not duplicate earlier pages.
            listData.addAll(list);
            esListDataAdapter.notifyDataSetChanged();
            // The empty view is re-checked after every page, so it hides as soon as any row
            // exists.
            if(listData.size()==0){
                noData.setVisibility(View.VISIBLE);
            }else {
                noData.setVisibility(View.GONE);
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 4 with RESULT_OK triggers a reload. The list is cleared and page 1 is
        // fetched again, and any other result is ignored.
        if(requestCode==4){
            if(resultCode== RESULT_OK){
                if(listData!=null&&esListDataAdapter!=null){
                    listData.clear();
                    esListDataAdapter.notifyDataSetChanged();
                }
                ESBJKJHelper.getInstance().getClassActivityList(esContext,1, 15, 1, classId, this);
            }
        }
    }
}
