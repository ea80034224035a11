/*
 * Shows the user's own published notices as six status tabs (all, not submitted, pending,
 * published, rejected, cancelled), each a list fragment created with types 4 through 9. Titles are
 * filled in initView and fragments in initData, which then builds the adapter over both lists, so
 * initView must run first. Fragments receive this activity through setContext, and setTitleName
 * updates a tab's count by type.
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

public class ESNoticeMyPublishActivity extends BaseActivity {

    private ESMineTitleView titleBar;
    private ImageView ivBack;

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private NoticeFragmentAdapter noticeFragmentAdapter;

    /**
     * Titles and fragments pair by index; index i is tab i.
     */
    private List<String> titleList = new ArrayList<>();
    private List<ESNoticeMainListFragment> listFragments = new ArrayList<>();


    public static void start(Context context) {
        Intent starter = new Intent(context, ESNoticeMyPublishActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_notice_mypublish;
    }

    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {
        titleBar = (ESMineTitleView) findView(R.id.es_title_mypublish);
        tabLayout = (TabLayout) findView(R.id.tab_layout);
        viewPager = (ViewPager) findView(R.id.view_pager);
        titleBar.setTextTitle("我的发布", 1);

        ivBack = titleBar.setHaveBack();
        addClick(ivBack);

        // Cleared first so these six labels are all the list holds; their number is the page count
        // the adapter reports.
        titleList.clear();
        titleList.add("全部(0)");
        titleList.add("未提交(0)");
        titleList.add("待审核(0)");
        titleList.add("已发布(0)");
        titleList.add("已驳回(0)");
        titleList.add("已撤销(0)");


    }

    @Override
    protected void initData() {
        // Type minus 4 gives the tab index (type 7 is tab 3), which setTitleName relies on.
        ESNoticeMainListFragment myPublishAll=ESNoticeMainListFragment.newInstance(4);
        ESNoticeMainListFragment myPublishNoPublish=ESNoticeMainListFragment.newInstance(5);
        ESNoticeMainListFragment myPublishWait=ESNoticeMainListFragment.newInstance(6);
        ESNoticeMainListFragment myPublishAlreadyPub=ESNoticeMainListFragment.newInstance(7);
        ESNoticeMainListFragment myPublishBoHui=ESNoticeMainListFragment.newInstance(8);
        ESNoticeMainListFragment myPublishCancel=ESNoticeMainListFragment.newInstance(9);

        myPublishAll.setContext(this);
        myPublishNoPublish.setContext(this);
        myPublishWait.setContext(this);
        myPublishAlreadyPub.setContext(this);
        myPublishBoHui.setContext(this);
        myPublishCancel.setContext(this);

        listFragments.add(myPublishAll);
        listFragments.add(myPublishNoPublish);
        listFragments.add(myPublishWait);
        listFragments.add(myPublishAlreadyPub);
        listFragments.add(myPublishBoHui);
        listFragments.add(myPublishCancel);


        // Built only after both lists are full, because getCount and getItem read them directly.
        noticeFragmentAdapter = new NoticeFragmentAdapter(getSupportFragmentManager(), listFragments, titleList);
        viewPager.setAdapter(noticeFragmentAdapter);
        // A limit of six keeps every other page attached, so swiping never destroys a list
        // fragment.
        viewPager.setOffscreenPageLimit(titleList.size());
        tabLayout.setupWithViewPager(viewPager);


    }

    /**
     * Rewrites a tab label with a count; for example, setTitleName(8, 2) sets tab 4 to "已驳回(2)".
     * Types outside 4 to 9 are ignored.
     */
    public void setTitleName(int type, int num) {
        switch (type) {
            case 4:
                tabLayout.getTabAt(0).setText("全部(" + num + ")");
                break;
            case 5:
                tabLayout.getTabAt(1).setText("未提交(" + num + ")");
                break;
            case 6:
                tabLayout.getTabAt(2).setText("待审核(" + num + ")");
                break;
            case 7:
                tabLayout.getTabAt(3).setText("已发布(" + num + ")");
                break;
            case 8:
                tabLayout.getTabAt(4).setText("已驳回(" + num + ")");
                break;
            case 9:
                tabLayout.getTabAt(5).setText("已撤销(" + num + ")");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onClick(View v, int id) {
        // Only the back arrow is registered for clicks in this class; any other view is ignored
        // here.
        if (v.equals(ivBack)) {
            finish();
        }
    }


    private class NoticeFragmentAdapter extends FragmentStatePagerAdapter {
        /**
         * The constructor replaces this with the activity's list, so pages come from the same list
         * initData filled.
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
