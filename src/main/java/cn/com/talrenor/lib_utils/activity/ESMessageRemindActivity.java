/*
 * Shows a two-page message center and clears the current user's unread state when it opens.
 * initData first marks the user's stored reminders and the admin chat conversation as read. It
 * then builds a news fragment and a to-do fragment, puts them in a ViewPager and links the pager
 * to a TabLayout. initData uses views found in initView, so initView must run first. Fragments get
 * this activity as their callback so they can call showWaitDoNum, which shows or hides the badge
 * on the to-do tab.
 */
package cn.com.talrenor.lib_utils.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.talrenor.lib_utils.R;
import cn.com.talrenor.lib_utils.adapter.FragmentsAdapter;
import cn.com.talrenor.lib_utils.base.BaseActivity;
import cn.com.talrenor.lib_utils.fragments.ESMessageRemindFragment;
import cn.com.talrenor.lib_utils.utils.L;
import cn.com.talrenor.lib_utils.weight.titlelayout.ESMineTitleView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.content.EaseConstant;
import com.hyphenate.easeui.litepal.EaseMessageRemind;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 消息中心
 */
public class ESMessageRemindActivity extends BaseActivity {

    private ESMineTitleView titleBar;
    private ImageView ivBack;
    private TabLayout tabLayout;  //选项卡
    private ViewPager viewPager;
    /**
     * Parallel to pageTitles: index 0 is the news page and index 1 the to-do page, an order that
     * the tab positions in initMyTab and onTabSelected rely on.
     */
    private List<Fragment> pageFagments = new ArrayList<>();
    private List<String> pageTitles = new ArrayList<>();
    private ESMessageRemindFragment newsRemindFragment;
    private ESMessageRemindFragment waitThingFragment;
    /**
     * Position of the last selected or reselected tab; 1 means the to-do page.
     */
    private int currentTabIndex;
    private TextView tvUnReadNumber;

    /**
     * Type codes passed to ESMessageRemindFragment.newInstance, one for each page fragment.
     */
    public static final int TYPE_NEWS = 1;         //消息类型
    public static final int TYPE_WAIT_THING = 2;   //待办事项

    /**
     * Plain launcher that adds no extras to the intent.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, ESMessageRemindActivity.class);
        context.startActivity(starter);
    }


    @Override
    protected int getContentViewId() {
        return R.layout.activity_message_remind;
    }

    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {
        titleBar = (ESMineTitleView) findView(R.id.es_title_news);
        tabLayout = (TabLayout) findView(R.id.tab_layout);
        viewPager = (ViewPager) findView(R.id.view_pager_remind);
        titleBar.setTextTitle("消息中心", 1);
        ivBack = titleBar.setHaveBack();
        addClick(ivBack);
    }

    @Override
    protected void initData() {
        // Runs before the page fragments are created, so the read flags are already written when
        // the pages are built.
        clearReadNews();
        newsRemindFragment = ESMessageRemindFragment.newInstance(TYPE_NEWS);
        newsRemindFragment.setActivityCallBack(ESMessageRemindActivity.this);
        waitThingFragment = ESMessageRemindFragment.newInstance(TYPE_WAIT_THING);
        waitThingFragment.setActivityCallBack(ESMessageRemindActivity.this);
        pageFagments.add(newsRemindFragment);
        pageFagments.add(waitThingFragment);
        pageTitles.add("消息提醒");
        pageTitles.add("待办事项");
        FragmentPagerAdapter pagerAdapter = new FragmentsAdapter(getSupportFragmentManager(), pageFagments, pageTitles);
        // With only two pages, a limit of 2 keeps both fragments alive instead of recreating the
        // off-screen one.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);   //给Tabs设置ViewPager
        // Must follow setupWithViewPager, which creates the tabs from the adapter titles; before
        // that, getTabAt would find no tabs.
        initMyTab();
    }

    /**
     * 清理未读消息数 以及待办未读消息条数
     */
    private void clearReadNews() {
        ContentValues values = new ContentValues();
        // Sets isRead and a zero unreadLabel only on rows whose userId equals the inherited
        // userIdMyself.
        values.put("isRead", true);
        values.put("unreadLabel", 0);
        DataSupport.updateAll(EaseMessageRemind.class, values, "userId=?", userIdMyself);
        EMConversation emConversation = EMClient.getInstance().chatManager().getConversation(EaseConstant.ADMIN);
        // A missing admin conversation is skipped rather than marked.
        if (emConversation != null) {
            emConversation.markAllMessagesAsRead();
        }
    }

    private void initMyTab() {
        TabLayout.Tab newsTab = tabLayout.getTabAt(0);
        // Both tabs inflate the same layout, but only the to-do tab keeps a reference to its
        // unread_msg_number badge.
        newsTab.setCustomView(R.layout.tab_news_wait_do);
        View customViewNews = newsTab.getCustomView();
        TextView tvNews = (TextView) customViewNews.findViewById(R.id.tv_text);
        tvNews.setText("消息提醒");
        TabLayout.Tab waitDoTab = tabLayout.getTabAt(1);
        waitDoTab.setCustomView(R.layout.tab_news_wait_do);
        View customViewWaiDo = waitDoTab.getCustomView();
        TextView tvWaiDo = (TextView) customViewWaiDo.findViewById(R.id.tv_text);
        tvUnReadNumber = (TextView) customViewWaiDo.findViewById(R.id.unread_msg_number);
        // The custom label replaces the adapter title, so the tab shows "待办提醒" while the page
        // title is "待办事项".
        tvWaiDo.setText("待办提醒");
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View customView = tab.getCustomView();
                View text = customView.findViewById(R.id.tv_text);
                // Selection state is set here and cleared in onTabUnselected, so only the current
                // tab's label looks selected.
                text.setSelected(true);
                currentTabIndex = tab.getPosition();

                if (currentTabIndex == 1) {   //待办未读消息的刷新
                    ContentValues values = new ContentValues();
                    values.put("isClickWaitDo", true);
                    // Only rows whose userId equals userIdMyself are flagged; other users' rows
                    // are left as they were.
                    DataSupport.updateAll(EaseMessageRemind.class, values, "userId=?", userIdMyself);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View customView = tab.getCustomView();
                View text = customView.findViewById(R.id.tv_text);
                text.setSelected(false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselecting only records the position and does not write the isClickWaitDo flag
                // again.
                currentTabIndex = tab.getPosition();
            }
        });
    }

    /**
     * 代办提醒数量
     */
    public void showWaitDoNum(int num) {
        L.i("代办提醒数量==", "" + num);
        // Needs initMyTab to have set tvUnReadNumber. A count of 0 or less hides the badge, and a
        // count such as 3 shows it, but the number itself is never written into the view.
        if (num <= 0) {
            tvUnReadNumber.setVisibility(View.GONE);
        } else {
            tvUnReadNumber.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onClick(View v, int id) {
        // Only the back arrow is handled, and it closes the activity.
        if(v.equals(ivBack)){
            finish();
        }
    }
}
