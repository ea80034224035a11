/*
 * Central table of fully qualified Activity and Fragment class names, plus the tab setup for the
 * main pager and a test pager. Screens start these classes from the strings, as the search screen
 * does with Intent.setClassName, so a typo or a moved class only fails at runtime. The main-tab
 * arrays and getMainPageTitls share one index order: news, work, circle, then mine. fragmentNames
 * pairs the same way with getPageTitles.
 */
package cn.com.talrenor.lib_utils;

import java.util.ArrayList;
import java.util.List;

public class ModuleConfig {
    public static final String MAIN_FRAGMENT_NEWS = "cn.com.talrenor.fra_news.MainNewsFragment";
    public static final String MAIN_FRAGMENT_WORK = "cn.com.talrenor.fra_work.MainWorkFragment";
    public static final String MAIN_FRAGMENT_CIRCLE = "test.circle.MyMainCircleFragment";
    public static final String MAIN_FRAGMENT_MINE = "cn.com.talrenor.fra_mine.MainMineFragment";
    public static final String TEST_FRAGMENT_A = "cn.com.talrenor.test_fa.FragmentA";
    public static final String TEST_FRAGMENT_B = "cn.com.talrenor.test_fb.FragmentB";
    public static final String ACTIVITY_MAINACTIVITY = "cn.com.talrenor.esplatform.MainActivity";

    public static final String TEST_B_ACTIVITY = "cn.com.talrenor.test_fb.TestBActivity";
    public static final String ACTIVITY_HOMEWORK = "cn.com.talrenor.fra_work.activity.homework.HomeWorkListActivity";
    public static final String ACTIVITY_HOMEWORK_DEITAIL = "cn.com.talrenor.fra_work.activity.homework.HomeWorkDetailActivity";
    public static final String ACTIVITY_KECHENGBIAO = "cn.com.talrenor.fra_work.activity.schedule.activity.ScheduleActivity";
    public static final String ACTIVITY_BJKJ = "cn.com.talrenor.fra_work_bjkj.BjkjMainActivity";
    public static final String ACTIVITY_DYNAMICLIST = "cn.com.talrenor.fra_circle.activity.dynamic.DynamicListActivity";
    /**
     * ACTIVITY_YUNPAN and ACTIVITY_CLOUD name the same class, so both routes open one screen.
     */
    public static final String ACTIVITY_YUNPAN = "bjhj.com.cn.fra_work_cloudstorage.activity.CloudStorageActivity";
    public static final String ACTIVITY_CLOUD = "bjhj.com.cn.fra_work_cloudstorage.activity.CloudStorageActivity";
    public static final String ACTIVITY_LOGIN = "cn.com.talrenor.esplatform.activity.ESLoginActivity";
    public static final String ACTIVITY_NOTICE = "cn.com.talrenor.fra_work.activity.notice.ESNoticeActivity";
    public static final String ACTIVITY_NOTICE_DEITAIL = "cn.com.talrenor.fra_work.activity.notice.ESNoticeDetailActivity";
    public static final String ACTIVITY_NOTICE_ESNOTICEMYPUBLISHACTIVITY = "cn.com.talrenor.fra_work.activity.notice.ESNoticeMyPublishActivity";
    public static final String ACTIVITY_ALLCLASS = "cn.com.talrenor.fra_work_bjkj.activity.AllClazzSelectActivity";


    /**
     * Shared static list that getMainPageTitls refills; every call returns this same object.
     */
    public static List<String> mainTitles = new ArrayList<>();
    /**
     * Drawable ids per tab, indexed like fragments and the main titles.
     */
    public static int[] mainIconTitles = new int[]{R.drawable.app_selector_tab_img_news,
            R.drawable.app_selector_tab_img_work, R.drawable.app_selector_tab_img_circle,
            R.drawable.app_selector_tab_img_mine};
    public static String[] fragments = new String[]{MAIN_FRAGMENT_NEWS, MAIN_FRAGMENT_WORK,
            MAIN_FRAGMENT_CIRCLE, MAIN_FRAGMENT_MINE};

    /**
     * Clears before adding, so repeated calls always yield four titles instead of growing the
     * list; any reference handed out earlier is refilled in place.
     */
    public static List<String> getMainPageTitls() {
        mainTitles.clear();
        mainTitles.add("消息");
        mainTitles.add("工作");
        mainTitles.add("圈子");
        mainTitles.add("我的");
        return mainTitles;
    }

    public static List<String> pageTitles = new ArrayList<>();
    /**
     * Four pages, the last three all FragmentB; getPageTitles gives the matching labels a, b, b,
     * b.
     */
    public static String[] fragmentNames = new String[]{TEST_FRAGMENT_A, TEST_FRAGMENT_B, TEST_FRAGMENT_B, TEST_FRAGMENT_B};

    public static List<String> getPageTitles() {
        pageTitles.clear();
        pageTitles.add("a");
        pageTitles.add("b");
        pageTitles.add("b");
        pageTitles.add("b");
        return pageTitles;
    }


}
