/*
 * Shows a vertical list of strings in a RecyclerView inside a SwipeRefreshLayout, filled with ten
 * fixed entries by loadData. initView creates the list, fills it and attaches DynamicPhotoAdapter.
 * initData then wires pull-to-refresh, paging at the end of the list and item clicks, using
 * mAdapter and swipeRefresh, so it must run after initView. A refresh resets the list to ten
 * entries. Stopping at the last item appends ten more after 2.5 seconds, with the adapter's
 * more-status switched to 1 before the wait and back to 0 after it.
 */
package cn.com.talrenor.fra_circle.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.com.talrenor.fra_circle.R;
import cn.com.talrenor.fra_circle.adapter.dynamic.photos.DynamicPhotoAdapter;
import cn.com.talrenor.fra_circle.listener.MyItemClickListener;
import cn.com.talrenor.lib_utils.base.BaseFragment;
import cn.com.talrenor.lib_utils.utils.L;
import cn.com.talrenor.lib_utils.weight.circleitemtype.CircleItemTypeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态照片页面
 */
public class DynamicPhotoFragment extends BaseFragment implements MyItemClickListener {
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager manager;
    private DynamicPhotoAdapter mAdapter;
    /**
     * Written on every scroll event in onScrolled and read once scrolling stops, to tell whether
     * the end of the list is showing.
     */
    private int lastVisibleItem;
    /**
     * Each change to this list is followed by notifyDataSetChanged, so the adapter redraws after
     * refresh or paging.
     */
    private List<String> list;

    public static DynamicPhotoFragment newInstance() {
        Bundle args = new Bundle();
        DynamicPhotoFragment fragment = new DynamicPhotoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void beforSetContentView(Bundle savedInstanceState) {
        super.beforSetContentView(savedInstanceState);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.dynamic_fragment_photo;
    }

    @Override
    protected void initView(View mContentView) {
        swipeRefresh = (SwipeRefreshLayout) findView(R.id.swipe_refresh);
        mRecyclerView = (RecyclerView) findView(R.id.recycler_photos);
        list = new ArrayList<>();
        // Filled before the adapter is built, so the first layout already has ten rows.
        loadData();
        manager = new LinearLayoutManager(getContext());
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(manager);

        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        mAdapter = new DynamicPhotoAdapter(list, getContext());
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Appends ten identical strings and never clears, so repeated calls grow the list from 10 to
     * 20 to 30 entries.
     */
    private void loadData() {
        list.add("还有谁");
        list.add("还有谁");
        list.add("还有谁");
        list.add("还有谁");
        list.add("还有谁");
        list.add("还有谁");
        list.add("还有谁");
        list.add("还有谁");
        list.add("还有谁");
        list.add("还有谁");

    }

    @Override
    protected void initData() {
        upLoadMoreData();
        mAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void onClick(View v, int id) {

    }

    @Override
    public void onItemClick(CircleItemTypeLayout itemTypeLayout, View view, int position) {
        // Only logs the clicked position.
        L.i("点击条目==",position+"");
    }


    /**
     * Calling this again replaces both the refresh listener and the scroll listener rather than
     * adding to them.
     */
    public void upLoadMoreData() {
        swipeRefresh.setColorSchemeResources(R.color.colorPrimary);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing first makes a refresh reset the list to exactly ten entries instead of
                // appending to it.
                list.clear();
                loadData();
                mAdapter.notifyDataSetChanged();
                // The reload above is synchronous, so the spinner can be hidden at once.
                swipeRefresh.setRefreshing(false);
            }
        });

        //recyclerView 滚动监听  用于时时获取最后一个可见的item  得到lastVisibleItem
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //滑动停止且已到最后一个条目时加载更多
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // With getItemCount at 10, this holds only when position 9 was the last
                    // visible row at the end of scrolling.
                    if (lastVisibleItem + 1 == mAdapter.getItemCount()) {
                        mAdapter.changeMoreStatus(1);
                        // The append runs 2500 ms later on the thread that created this Handler,
                        // and each idle stop at the end schedules its own append.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadData();
                                mAdapter.notifyDataSetChanged();
                                mAdapter.changeMoreStatus(0);
                            }
                        }, 2500);

                    }
                }
            }

            //dx用来判断横向滑动方向，dy用来判断纵向滑动方向
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // findLastVisibleItemPosition returns -1 (RecyclerView.NO_POSITION) when no row is
                // laid out.
                lastVisibleItem = manager.findLastVisibleItemPosition();
            }
        });
    }
}
