/*
 * Transfer page with two tabs, a download list and an upload list, shown in a ViewPager linked to
 * a TabLayout. initView creates the two child fragments, builds the adapter and then calls
 * initListener. initListener styles the tab strip and installs a touch listener. That listener
 * uses currentTabIndex, which the tab-selection callback keeps current, to decide whether the
 * parent may steal a horizontal swipe. Page switching, refresh, back and title updates go through
 * setCurrentItem and the MainPageListener that the host passes in with setMainPageListener.
 */
package bjhj.com.cn.fra_work_cloudstorage.activity.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import bjhj.com.cn.fra_work_cloudstorage.R;
import bjhj.com.cn.fra_work_cloudstorage.activity.fragments.chuanshu.DownListFragment;
import bjhj.com.cn.fra_work_cloudstorage.activity.fragments.chuanshu.PushFileFragment;
import bjhj.com.cn.fra_work_cloudstorage.activity.fragments.chuanshu.test.TestDownFragment;
import bjhj.com.cn.fra_work_cloudstorage.activity.fragments.chuanshu.test.TestPushFragment;
import bjhj.com.cn.fra_work_cloudstorage.activity.interfaces.FragmentMethods;
import bjhj.com.cn.fra_work_cloudstorage.activity.interfaces.MainPageListener;

import cn.com.talrenor.lib_utils.adapter.FragmentsAdapter;
import cn.com.talrenor.lib_utils.base.BaseFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChuanShuFragment extends BaseFragment implements FragmentMethods {
    @Override
    protected int getContentViewId() {
        return R.layout.fragment_cloud_chuanshu;
    }

    /**
     * Creates the fragment with an empty arguments Bundle; views and children are built later in
     * initView.
     */
    public static ChuanShuFragment newInstance() {
        Bundle args = new Bundle();
        ChuanShuFragment fragment = new ChuanShuFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private MainPageListener listener;
    private TabLayout appTabLayout;
    private ViewPager appViewPager;
    private FragmentsAdapter mainFragmentAdapter;
    /**
     * Starts at 0, matching the first page, and changes only in onTabSelected.
     */
    private int currentTabIndex;
    private View btShow, btDisMiss;
    String[] nams = new String[]{"DEMOE1", "DEMOE2"};
    int[] icons = new int[]{R.mipmap.icon_red_point, R.mipmap.icon_sex_nan};
    int[] ids = new int[]{11, 22};
    /**
     * Order must match listFragments: index 0 is the download page and index 1 is the upload page.
     */
    private String[] titles = new String[]{"下载列表", "上传列表"};
    private List<String> titleList;

    private List<Fragment> listFragments = new ArrayList<>();
    private PushFileFragment pushFileFragment;
    private DownListFragment downListFragment;

    private TestPushFragment testPushFragment;
    private TestDownFragment testDownFragment;


    private List<LinearLayout> bottomButtons;

    /**
     * Empty text sent to the host in onRefreshData.
     */
    private String title = "";

    /**
     * Does nothing until initView has set appViewPager. Index 1 refreshes the upload child, and
     * any other index refreshes the download child; for example, setCurrentItem(0) shows page 0
     * and calls testDownFragment.onRefreshData().
     */
    public void setCurrentItem(int index) {
        if (appViewPager != null) {
            appViewPager.setCurrentItem(index);
            if (index == 1) {
                if (testPushFragment != null) {
                    testPushFragment.onRefreshData();
                }
            } else {
                if (testDownFragment != null) {
                    testDownFragment.onRefreshData();
                }
            }
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(View mContentView) {
        appTabLayout = (TabLayout) findView(R.id.table_layout_chuanshu);
        appViewPager = (ViewPager) findView(R.id.view_pager_cloud);
        // Add order fixes page positions (0 download, 1 upload), which titles, setCurrentItem and
        // the touch listener all rely on.
        testDownFragment = TestDownFragment.newInstance();
        testPushFragment = TestPushFragment.newInstance();
        listFragments.add(testDownFragment);
        listFragments.add(testPushFragment);
        titleList = Arrays.asList(titles);
        // Uses the child fragment manager so the pages belong to this fragment rather than to the
        // activity.
        mainFragmentAdapter = new FragmentsAdapter(getChildFragmentManager(), listFragments, titleList);
        // A limit equal to the page count (2) keeps both pages alive, so switching tabs does not
        // recreate them.
        appViewPager.setOffscreenPageLimit(listFragments.size());
        appViewPager.setAdapter(mainFragmentAdapter);
        appTabLayout.setupWithViewPager(appViewPager);

        initListener();
    }


    @Override
    protected void onClick(View v, int id) {

    }

    private void initListener() {

        // Casts the TabLayout's first child to the LinearLayout strip that holds the tab views.
        // SHOW_DIVIDER_MIDDLE draws the divider only between tabs, and the padding is 10 raw
        // pixels above and below.
        LinearLayout linearLayout = (LinearLayout) appTabLayout.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayout.setDividerDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.shape_tablayout_line));
        linearLayout.setPadding(0, 10, 0, 10);

        appTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Positions match pager pages because setupWithViewPager links the tabs to the
                // adapter.
                currentTabIndex = tab.getPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Keep the parent from intercepting swipes toward the other tab (tab 0: finger moving left,
        // tab 1: finger moving right)
        appViewPager.setOnTouchListener(new View.OnTouchListener() {
            // x1 is set on ACTION_DOWN, x2 on every event; both start at 0.
            private float x1;
            private float x2;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Resetting x1 on each down makes x2 - x1 the offset from where the current
                // gesture started. For example, down at 300 and moving to 250 gives -50: on tab 0
                // the parent is told not to intercept, so the pager handles the swipe. On tab 1,
                // the same -50 lets the parent intercept again.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    x1 = event.getX();
                }
                x2 = event.getX();
                if (currentTabIndex == 0) {
                    if (x2 - x1 < 0) {
                        appViewPager.getParent().requestDisallowInterceptTouchEvent(true);
                    } else {
                        appViewPager.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                } else if (currentTabIndex == 1) {
                    if (x2 - x1 > 0) {
                        appViewPager.getParent().requestDisallowInterceptTouchEvent(true);
                    } else {
                        appViewPager.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                // Returning false leaves the event unconsumed, so the ViewPager still performs its
                // own paging.
                return false;
            }
        });
    }

    @Override
    public void setMainPageListener(MainPageListener listener) {
        this.listener = listener;
    }

    @Override
    public void setRefreshData() {

    }

    @Override
    public void selectAllItem(boolean isSelect) {

    }

    @Override
    public void cancel() {

    }

    /**
     * Back-key handling is delegated to the host's finish; it does nothing if no listener has been
     * set.
     */
    @Override
    public void onKeyDownBack() {
        if (listener != null) {
            listener.finish();
        }
    }

    @Override
    public void onActivityForResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Sends the empty title and the value 4 to the host; it is skipped when no listener has been
     * set.
     */
    @Override
    public void onRefreshData() {
        if (listener != null) {
            listener.setPageTitle(title, 4);
        }
    }

}
