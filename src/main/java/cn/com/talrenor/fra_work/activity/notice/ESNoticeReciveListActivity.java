/*
 * Shows who received a notice, split into an unread tab and a read tab. start() hands the
 * recipient list over as a Serializable intent extra, and beforSetContentView reads it back under
 * the same key. initView creates placeholder tab titles. initData then sorts recipients by
 * viewState into two lists, builds one fragment per list, binds a two-page ViewPager to the
 * TabLayout, and finally rewrites the tab labels with the real counts.
 */
package cn.com.talrenor.fra_work.activity.notice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import cn.com.talrenor.fra_work.R;
import cn.com.talrenor.fra_work.fragment.ESNoticeReciverListFragment;
import cn.com.talrenor.lib_utils.base.BaseActivity;
import cn.com.talrenor.lib_utils.bean.work.notice.ESNoticeDetailBean;
import cn.com.talrenor.lib_utils.weight.titlelayout.ESMineTitleView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ESNoticeReciveListActivity extends BaseActivity {

    private ESMineTitleView titleBar;
    private ImageView ivBack;

    /**
     * Recipient list read from the intent; a null value makes the activity call finish().
     */
    private List<ESNoticeDetailBean.ResultEntity.NoticeUserListEntity> reciveList;

    /**
     * Filled only in initData from recipients whose viewState is 2; passed to the second page.
     */
    private List<ESNoticeDetailBean.ResultEntity.NoticeUserListEntity> reciveAleardyLookList = new ArrayList<>();
    /**
     * Filled only in initData from recipients whose viewState is 1; passed to the first page.
     */
    private List<ESNoticeDetailBean.ResultEntity.NoticeUserListEntity> reciveNoLookList = new ArrayList<>();

    public static void start(Context context,List<ESNoticeDetailBean.ResultEntity.NoticeUserListEntity> reciveList) {
        Intent starter = new Intent(context, ESNoticeReciveListActivity.class);
        // The cast only succeeds if the runtime list class implements Serializable, such as
        // ArrayList; otherwise it throws ClassCastException. The key "reciveList" must match the
        // one read in beforSetContentView.
        starter.putExtra("reciveList", (Serializable) reciveList);
        context.startActivity(starter);
    }

    @Override
    protected void beforSetContentView(Bundle savedInstanceState) {
        super.beforSetContentView(savedInstanceState);
        reciveList = (List<ESNoticeDetailBean.ResultEntity.NoticeUserListEntity>) getIntent().getSerializableExtra("reciveList");
        if (reciveList == null) finish();
    }

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private List<Fragment> fragmentList;
    private ReciveFragmentAdapter reciveFragmentAdapter;
    private List<String> titles;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_notice_reciveuser_list;
    }

    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {
        titleBar = (ESMineTitleView) findView(R.id.es_title_recive);
        tabLayout = (TabLayout) findView(R.id.tab_layout);
        viewPager = (ViewPager) findView(R.id.view_pager);
        ivBack = titleBar.setHaveBack();
        addClick(ivBack);
        titleBar.setTextTitle("接收列表", 1);

        // Placeholder titles; the adapter reports them as page titles until initData overwrites
        // the tab text with counts.
        titles = new ArrayList<>();
        titles.add("未读(0)");
        titles.add("已读(0)");
        fragmentList = new ArrayList<>();
    }

    @Override
    protected void initData() {
        synchronized (reciveList) {
            for (ESNoticeDetailBean.ResultEntity.NoticeUserListEntity bean : reciveList) {
                // Only states 1 and 2 are sorted; any other value lands in neither tab. For states
                // [1, 2, 1, 3], unread shows 2, read shows 1 and the third state is dropped.
                if (bean.getViewState() == 1) {
                    reciveNoLookList.add(bean);
                } else if (bean.getViewState() == 2) {
                    reciveAleardyLookList.add(bean);
                }
            }
        }

        ESNoticeReciverListFragment noLookFragment = ESNoticeReciverListFragment.newInstance(reciveNoLookList);
        ESNoticeReciverListFragment lookFragment = ESNoticeReciverListFragment.newInstance(reciveAleardyLookList);
        fragmentList.add(noLookFragment);
        fragmentList.add(lookFragment);

        reciveFragmentAdapter = new ReciveFragmentAdapter(getSupportFragmentManager());
        viewPager.setAdapter(reciveFragmentAdapter);
        // With a limit of 2, both pages stay alive, so switching tabs never recreates a fragment.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(viewPager);
        // setupWithViewPager builds the tabs from getPageTitle, so the counted labels must be set
        // after it. The titles list itself keeps the "(0)" text.
        tabLayout.getTabAt(0).setText("未读(" + reciveNoLookList.size() + ")");
        tabLayout.getTabAt(1).setText("已读(" + reciveAleardyLookList.size() + ")");

    }

    @Override
    protected void onClick(View v, int id) {
        if (v.equals(ivBack)) {
            finish();
        }
    }

    /**
     * Serves pages by position from fragmentList and titles, which both hold two entries in the
     * same unread-then-read order.
     */
    private class ReciveFragmentAdapter extends FragmentStatePagerAdapter {

        public ReciveFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
