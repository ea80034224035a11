/*
 * Shows the notice list as a tabbed pager whose pages and title-bar menu depend on the user's
 * notice rights, fetched from the server. initData fills the shared fragment and title lists with
 * three pages (types 0, 1, 2). The rights request started from initView later calls initShow,
 * which may append a fourth page (type 3), records the result in limitState and only then binds
 * pager and tabs. Pages receive this activity through setContext, and setTitleName rewrites a
 * tab's count by page type. With publish or check rights, a title-bar button opens a drop-down
 * whose rows start the publish, my-publish and check screens.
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
import android.widget.LinearLayout;

import cn.com.talrenor.fra_work.R;
import cn.com.talrenor.fra_work.fragment.ESNoticeMainListFragment;
import cn.com.talrenor.lib_utils.ESHttpService;
import cn.com.talrenor.lib_utils.base.BaseActivity;
import cn.com.talrenor.lib_utils.bean.work.notice.ESNoticeInitInfoBean;
import cn.com.talrenor.lib_utils.library.popupwindow.ESPopUpWindowBuilder;
import cn.com.talrenor.lib_utils.utils.L;
import cn.com.talrenor.lib_utils.weight.titlelayout.ESMineTitleView;

import com.hyphenate.easeui.content.HttpContent;
import com.hyphenate.easeui.utils.PreferenceUtils;
import com.laojiang.retrofithttp.weight.ui.RJRetrofitHttp;
import com.laojiang.retrofithttp.weight.ui.RetrofitOfRxJavaCallBack;
import com.laojiang.retrofithttp.weight.weight.ApiFunction;
import com.laojiang.retrofithttp.weight.weight.ApiSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Retrofit;

public class ESNoticeActivity extends BaseActivity {

    private ESMineTitleView titleBar;
    private ImageView ivBack;
    /**
     * Assigned only by initCheck, initPublish or initBoth, so it stays null in the common state;
     * onClick reads it only when limitState is not LIMIT_COMMON.
     */
    private List<ImageView> rightButton;
    private LinearLayout llPublish, llMyPublish, llMyCheck;
    private ESPopUpWindowBuilder builder;

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private NoticeFragmentAdapter noticeFragmentAdapter;
    //根据权限给值
    public static final int LIMIT_COMMON = 0;
    public static final int LIMIT_PUBLISH = 1;
    public static final int LIMIT_CHECKE = 2;
    public static final int LIMIT_BOTH = 3;

    /**
     * Stays LIMIT_COMMON until initShow handles the rights response; it decides whether the
     * title-bar button reacts and which popup rows are visible.
     */
    private int limitState = LIMIT_COMMON;

    /**
     * Fragments and titles pair by index: entry i of each list is tab i. The adapter reads both
     * lists by reference, so they must stay in step.
     */
    private List<ESNoticeMainListFragment> listFragments = new ArrayList<>();
    private List<String> titleList = new ArrayList<>();


    public static void start(Context context) {
        Intent starter = new Intent(context, ESNoticeActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void beforSetContentView(Bundle savedInstanceState) {
        super.beforSetContentView(savedInstanceState);
        isShowNetWorkState = true;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_notice_mainlist;
    }

    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {

        initNotice();
        titleBar = (ESMineTitleView) findView(R.id.es_title_notice);
        tabLayout = (TabLayout) findView(R.id.tab_layout);
        viewPager = (ViewPager) findView(R.id.view_pager);
        titleBar.setTextTitle("通知公告", 1);

        ivBack = titleBar.setHaveBack();
        addClick(ivBack);
    }

    /**
     * 判断是不是具有发布权限或审批权限
     * publish=发布权限
     * check=审批权限
     */
    private void initNotice() {
        // Results are delivered on the main thread, so initShow may touch views directly. The
        // pager adapter is created only in initShow; when the rights cannot be had, onError shows
        // the common tabs.
        RJRetrofitHttp.load(esContext, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                // Sends the access token to initNoticeInfo on the io scheduler; the map step
                // yields the ResultEntity that onSuceess receives.
                retrofit.create(ESHttpService.class)
                        .initNoticeInfo(accessToken)
                        .map(new ApiFunction<ESNoticeInitInfoBean.ResultEntity>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<ESNoticeInitInfoBean.ResultEntity>() {
                            @Override
                            protected void onError(String msg, int code) {
                                // Passing an empty list rather than null keeps the contains checks
                                // in initShow working, and the common branch then stores the
                                // publisher flag as false.
                                initShow(new ArrayList<String>());

                            }

                            @Override
                            protected void onSuceess(ESNoticeInitInfoBean.ResultEntity resultEntity) {
                                // Rights arrive as plain strings; initShow tests only "publish"
                                // and "check", and any other entry is ignored.
                                List<String> limits = resultEntity.getRights();
                                L.i("获取权限===", limits.toString());
                                initShow(limits);
                            }
                        });
            }
        }).start();
    }

    /**
     * 判断显示还是不显示
     */
    private void initShow(List<String> limits) {
        // The four branches cover every combination of the two rights, so exactly one runs. For
        // example, [publish] goes to initPublish, which adds the external page for four tabs,
        // while [check] goes to initCheck and keeps three.
        if (!(limits.contains("check")) && !(limits.contains("publish"))) {
            initCommon();
        } else if (!(limits.contains("publish")) && limits.contains("check")) {
            initCheck();
        } else if (!(limits.contains("check")) && limits.contains("publish")) {
            initPublish();
        } else if (limits.contains("check") && limits.contains("publish")) {
            initBoth();
        }

        L.i("权限数据==", "" + limitState);
        // Built after the state branch so that any fourth page appended by initPublish or initBoth
        // is already in both lists when the adapter counts them.
        noticeFragmentAdapter = new NoticeFragmentAdapter(getSupportFragmentManager(), listFragments, titleList);
        viewPager.setAdapter(noticeFragmentAdapter);
        // A limit equal to the page count keeps every other page attached, so swiping never
        // destroys a list fragment.
        viewPager.setOffscreenPageLimit(titleList.size());
        tabLayout.setupWithViewPager(viewPager);

    }

    /**
     * 都具有的
     */
    private void initBoth() {

        // Stored true for publish or both and false for common; the check-only path does not write
        // it, leaving any earlier value in place.
        PreferenceUtils.setPrefBoolean(esContext, "notice_publisher_limit", true);
        limitState = LIMIT_BOTH;
        int[] rightIcon = {R.mipmap.icon_title_more};
        rightButton = titleBar.setTitleImageButton(rightIcon);
        addClick(rightButton.get(0));
        // Type 3 is the external page; it lands at index 3 after initData's three pages, which is
        // the tab setTitleName(3, n) rewrites.
        ESNoticeMainListFragment outFragment = ESNoticeMainListFragment.newInstance(3);
        outFragment.setContext(this);
        listFragments.add(outFragment);
        titleList.add("外部(0)");
    }

    /**
     * 发布的
     */
    private void initPublish() {

        PreferenceUtils.setPrefBoolean(esContext, "notice_publisher_limit", true);
        limitState = LIMIT_PUBLISH;
        int[] rightIcon = {R.mipmap.icon_title_more};
        rightButton = titleBar.setTitleImageButton(rightIcon);
        addClick(rightButton.get(0));
        ESNoticeMainListFragment outFragment = ESNoticeMainListFragment.newInstance(3);
        outFragment.setContext(this);
        listFragments.add(outFragment);
        titleList.add("外部(0)");

    }

    /**
     * 审批的
     */
    private void initCheck() {

        // Check-only users get the menu button but no extra page, so the pager keeps three tabs.
        limitState = LIMIT_CHECKE;
        int[] rightIcon = {R.mipmap.icon_title_more};
        rightButton = titleBar.setTitleImageButton(rightIcon);
        addClick(rightButton.get(0));
    }

    /**
     * 普通的
     */
    private void initCommon() {
        limitState = LIMIT_COMMON;
        PreferenceUtils.setPrefBoolean(esContext, "notice_publisher_limit", false);
    }

    @Override
    protected void initData() {
        // Types 0, 1 and 2 become tabs 0, 1 and 2 in this order, matching the cases in
        // setTitleName.
        ESNoticeMainListFragment allDataFragment = ESNoticeMainListFragment.newInstance(0);
        ESNoticeMainListFragment noReadFragment = ESNoticeMainListFragment.newInstance(1);
        ESNoticeMainListFragment importFragment = ESNoticeMainListFragment.newInstance(2);
        allDataFragment.setContext(this);
        noReadFragment.setContext(this);
        importFragment.setContext(this);
        listFragments.add(allDataFragment);
        listFragments.add(noReadFragment);
        listFragments.add(importFragment);
        titleList.add("全部(0)");
        titleList.add("未读(0)");
        titleList.add("重要(0)");


    }


    /**
     * Chooses the tab by the type given to newInstance and rewrites its label with the count; for
     * example, setTitleName(1, 4) sets tab 1 to "未读(4)". Unknown types do nothing.
     */
    public void setTitleName(int type, int num) {
        switch (type) {
            case 0:
                tabLayout.getTabAt(0).setText("全部(" + num + ")");
                break;
            case 1:
                tabLayout.getTabAt(1).setText("未读(" + num + ")");

                break;

            case 2:
                tabLayout.getTabAt(2).setText("重要(" + num + ")");
                break;
            case 3:
                // Tab 3 exists only when initPublish or initBoth appended the external page.
                tabLayout.getTabAt(3).setText("外部(" + num + ")");
                break;
            default:
                break;
        }
    }

    /**
     * title右边弹框
     */
    private void showRightPop() {


        // Each call inflates a new layout and builder and replaces the fields, so the row fields
        // and builder refer to the popup shown most recently.
        View view = View.inflate(esContext, R.layout.notice_pop_layout, null);
        builder = new ESPopUpWindowBuilder(esContext, view)
                .setBackAlpha(0.5f)
                .showAsDropDown(titleBar, 0, -14, 5);
        llPublish = (LinearLayout) view.findViewById(R.id.ll_1);
        llMyPublish = (LinearLayout) view.findViewById(R.id.ll_2);
        llMyCheck = (LinearLayout) view.findViewById(R.id.ll_3);

        //根据权限显示
        if (limitState == LIMIT_PUBLISH) {
            // Rows follow limitState: publish shows ll_1 and ll_2, check shows only ll_3, and both
            // shows all three. The common state never reaches here, because onClick guards the
            // button.
            llPublish.setVisibility(View.VISIBLE);
            llMyPublish.setVisibility(View.VISIBLE);
            llMyCheck.setVisibility(View.GONE);
        } else if (limitState == LIMIT_CHECKE) {
            llPublish.setVisibility(View.GONE);
            llMyPublish.setVisibility(View.GONE);
            llMyCheck.setVisibility(View.VISIBLE);
        } else if (limitState == LIMIT_BOTH) {
            llPublish.setVisibility(View.VISIBLE);
            llMyPublish.setVisibility(View.VISIBLE);
            llMyCheck.setVisibility(View.VISIBLE);
        }
        // onClick matches clicks on these rows by equality against the row fields.
        addClick(llPublish);
        addClick(llMyPublish);
        addClick(llMyCheck);


    }


    @Override
    protected void onClick(View v, int id) {
        // Each popup row dismisses the current builder and opens its screen; the rows exist only
        // after showRightPop has run.
        if (v.equals(ivBack)) {
            finish();
        } else if (v.equals(llPublish)) {

            ESNoticePublishActivity.start(esContext);
            builder.dissMiss();
        } else if (v.equals(llMyCheck)) {
            builder.dissMiss();
            ESNoticeCheckActivity.start(esContext);
        } else if (v.equals(llMyPublish)) {
            builder.dissMiss();
            ESNoticeMyPublishActivity.start(esContext);
        }

        // Guarded because rightButton is assigned only when a right exists; in the common state it
        // is null.
        if (limitState != LIMIT_COMMON) {
            if (v.equals(rightButton.get(0))) {
                showRightPop();
            }
        }

    }


    /**
     * adapter
     */
    private class NoticeFragmentAdapter extends FragmentStatePagerAdapter {
        /**
         * The constructor replaces this initial list, so the adapter works on the activity's own
         * list.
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
            // The count comes from titles, so both lists must hold the same number of entries.
            return titles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }


}
