/*
 * Shows the notice review screen as three tabs (pending, approved, rejected), each a list fragment
 * created with types 10, 11 and 12. initView binds the title bar, tabs and pager. initData then
 * fills the title and fragment lists in the same order and attaches the adapter, so the views must
 * already be bound when it runs. Fragments receive this activity through setContext, and
 * setTitleName updates a tab's count by type.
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
import cn.com.talrenor.fra_work.fragment.ESNoticeMainListFragment;
import cn.com.talrenor.lib_utils.base.BaseActivity;
import cn.com.talrenor.lib_utils.weight.titlelayout.ESMineTitleView;

import java.util.ArrayList;
import java.util.List;

public class ESNoticeCheckActivity extends BaseActivity {


    private ESMineTitleView titleBar;
    private ImageView ivBack;

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private NoticeFragmentAdapter noticeFragmentAdapter;

    /**
     * Entry i of listFragments and titleList together make tab i.
     */
    private List<ESNoticeMainListFragment> listFragments = new ArrayList<>();
    private List<String> titleList = new ArrayList<>();

    public static void start(Context context) {
        Intent starter = new Intent(context, ESNoticeCheckActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_notice_check;
    }

    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {
        titleBar = (ESMineTitleView) findView(R.id.es_title_notice);
        tabLayout = (TabLayout) findView(R.id.tab_layout);
        viewPager = (ViewPager) findView(R.id.view_pager);
        titleBar.setTextTitle("通知审核", 1);

        ivBack = titleBar.setHaveBack();
        addClick(ivBack);
    }

    @Override
    protected void initData() {
        // Cleared before filling so the title list holds exactly these three labels, which
        // getCount reports as the page count.
        titleList.clear();
        titleList.add("待审核(0)");
        titleList.add("审核通过(0)");
        titleList.add("审核驳回(0)");


        // Types 10, 11 and 12 map to tabs 0, 1 and 2 in setTitleName, so this order must match the
        // titles above.
        ESNoticeMainListFragment checkWai = ESNoticeMainListFragment.newInstance(10);
        ESNoticeMainListFragment checkSuccess = ESNoticeMainListFragment.newInstance(11);
        ESNoticeMainListFragment checkReject = ESNoticeMainListFragment.newInstance(12);
        checkWai.setContext(this);
        checkSuccess.setContext(this);
        checkReject.setContext(this);

        listFragments.add(checkWai);
        listFragments.add(checkSuccess);
        listFragments.add(checkReject);
        noticeFragmentAdapter = new NoticeFragmentAdapter(getSupportFragmentManager(), listFragments, titleList);
        viewPager.setAdapter(noticeFragmentAdapter);
        // A limit equal to the page count keeps all three fragments attached while swiping.
        viewPager.setOffscreenPageLimit(titleList.size());
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void onClick(View v, int id) {
        if (v.equals(ivBack)) {
            finish();
        }
    }


    /**
     * Rewrites a tab label with a count; for example, setTitleName(11, 5) sets tab 1 to "审核通过(5)".
     * Types outside 10 to 12 are ignored.
     */
    public void setTitleName(int type, int num) {
        switch (type) {
            case 10:
                tabLayout.getTabAt(0).setText("待审核(" + num + ")");
                break;
            case 11:
                tabLayout.getTabAt(1).setText("审核通过(" + num + ")");
                break;
            case 12:
                tabLayout.getTabAt(2).setText("审核驳回(" + num + ")");
                break;
            default:
                break;
        }


    }


    /**
     * adapter
     */
    private class NoticeFragmentAdapter extends FragmentStatePagerAdapter {
        /**
         * The constructor replaces this with the activity's list. getCount reads titles, so both
         * lists must be the same length.
         */
        private List<ESNoticeMainListFragment> listFragments = new ArrayList<>();
        private List<String> titles;

        public NoticeFragmentAdapter(FragmentManager fm, List<ESNoticeMainListFragment> listFragments, List<String> titles) {
            super(fm);
            this.listFragments = listFragments;
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            return listFragments.get(position);
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

}
