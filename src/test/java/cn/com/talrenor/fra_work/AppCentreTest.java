/*
 * Robolectric tests of the app centre, reached from the 工作 tab of a signed-in user. openCentre
 * waits for three category tabs. page and tapApp read and tap the grid of the category page
 * currently shown. text and toast read a TextView or the in-page message of an activity. Install,
 * open, remove and search steps are checked against the screen, the started Intents and
 * App.server().state, which one test also edits directly to make the server refuse an install.
 * titleText and collect find a title-bar button by its exact text.
 */
package cn.com.talrenor.fra_work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Instrumentation;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.talrenor.esplatform.App;
import cn.com.talrenor.esplatform.MainActivity;
import cn.com.talrenor.fra_work.activity.appcenter.AppCenterDetailActivity;
import cn.com.talrenor.fra_work.activity.appcenter.AppCenterMainActivity;
import cn.com.talrenor.fra_work.activity.appcenter.AppCenterSearchActivity;
import cn.com.talrenor.lib_utils.library.verticaltablayout.VerticalTabLayout;
import cn.com.talrenor.lib_utils.library.verticaltablayout.VerticalViewPager;
import cn.com.talrenor.lib_utils.base.BaseActivity;
import cn.com.talrenor.lib_utils.bean.work.appcenter.ESAppListBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app centre: categories, an app's detail, install / remove, search. */
@RunWith(RobolectricTestRunner.class)
public class AppCentreTest {

    static AppCenterMainActivity openCentre(MainActivity main) {
        App.click(main, "应用中心");
        AppCenterMainActivity centre = App.follow(main);
        VerticalTabLayout tabs = (VerticalTabLayout) centre.findViewById(R.id.tablayout);
        // Tab clicks by category name only work once all three tabs exist, so every test that
        // opens the centre waits for them here.
        App.waitUntil("the categories", () -> tabs.getTabCount() == 3);
        return centre;
    }

    /** The app names of the category page shown now. */
    static List<String> page(AppCenterMainActivity centre) {
        // The current page's fragment is fetched through the adapter's getItem at the pager's
        // current index. It must be the fragment already shown, because its view is read next; a
        // newly built fragment would have no view yet.
        VerticalViewPager pager = (VerticalViewPager) centre.findViewById(R.id.verticalviewpager);
        android.support.v4.app.Fragment f = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        GridView grid = (GridView) f.getView().findViewById(R.id.gridview);
        List<String> out = new ArrayList<>();
        // Each grid item is cast to ListEntity and its name taken, so the list keeps grid order;
        // e.g. the first category gives [课程表, 成绩查询].
        for (int i = 0; i < grid.getCount(); i++) out.add(((ESAppListBean.ResultEntity.ListEntity) grid.getItemAtPosition(i)).getName());
        return out;
    }

    static void tapApp(AppCenterMainActivity centre, String name) {
        VerticalViewPager pager = (VerticalViewPager) centre.findViewById(R.id.verticalviewpager);
        android.support.v4.app.Fragment f = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        GridView grid = (GridView) f.getView().findViewById(R.id.gridview);
        // The name must be on the current page; otherwise indexOf gives -1 and the adapter call
        // with that position fails.
        int i = page(centre).indexOf(name);
        // A fresh item view from the adapter is passed with position and id both set to i. This
        // fires the grid's item-click listener without layout or a touch event.
        grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String toast(BaseActivity a) {
        // The message is read from the activity's infoStateLayout toast view, not from a system
        // Toast, so it can be checked after the request answers.
        return a.infoStateLayout.getTextViewToast().getText().toString();
    }

    @Test
    public void browseInstallOpenAndSearch() {
        MainActivity main = WorkTab.open("lilaoshi");
        AppCenterMainActivity centre = openCentre(main);
        // 教学教务 is the page shown first and holds two apps, so a size of 2 means that page has
        // loaded.
        App.waitUntil("教学教务's apps", () -> page(centre).size() == 2);
        assertEquals(Arrays.asList("课程表", "成绩查询"), page(centre));
        App.click(centre, "办公管理");
        // The category is switched by tapping its tab text, and the wait compares the full ordered
        // list, not just the size.
        App.waitUntil("办公管理's apps", () -> page(centre).equals(Arrays.asList("请假审批", "工资条")));
        App.click(centre, "家校沟通");
        App.waitUntil("家校沟通's apps", () -> page(centre).equals(Arrays.asList("家长会预约", "校园通知短信")));

        tapApp(centre, "家长会预约");
        AppCenterDetailActivity detail = App.follow(centre);
        App.waitUntil("the detail", () -> text(detail, R.id.tv_app_name).equals("家长会预约"));
        assertEquals("智慧校园", text(detail, R.id.tv_app_productor));
        // A not-yet-installed app shows 安装, and the review counter starts at zero.
        assertEquals("安装", text(detail, R.id.tv_instant_button));
        assertEquals("用户评论 (0)", text(detail, R.id.tv_user_pinglun));
        LinearLayout pictures = (LinearLayout) detail.findViewById(R.id.ll_app_picture);
        // The detail lists one screenshot, and tapping it starts the image pager.
        assertEquals(1, pictures.getChildCount());
        pictures.getChildAt(0).performClick();
        assertEquals("com.laojiang.imagepickers.ui.pager.view.ImagePagerActivity", App.nextStarted(detail).getComponent().getClassName());

        TestViews.click(detail.findViewById(R.id.tv_instant_button));
        // A successful install turns the same button into 打开 and leaves a row with appId 5 in the
        // server's appInstalls table.
        App.waitUntil("installed", () -> text(detail, R.id.tv_instant_button).equals("打开"));
        assertEquals("安装成功", toast(detail));
        assertNotNull(App.server().state.find("appInstalls", "appId", 5));
        TestViews.click(detail.findViewById(R.id.tv_instant_button));
        Intent web = App.nextStarted(detail);
        // A second tap on the now-打开 button starts a web view whose webpath names application 5
        // and carries an access token.
        assertTrue(web.getStringExtra("webpath").contains("teacher/application/5?accessToken="));

        // the installed app now shows on the 工作 grid
        new Instrumentation().callActivityOnPause(main);
        new Instrumentation().callActivityOnResume(main);
        App.waitUntil("家长会预约 in my apps", () -> WorkTab.names(WorkTab.grid(main)).contains("家长会预约"));

        TestViews.click(centre.findViewById(R.id.es_search));
        AppCenterSearchActivity search = App.follow(centre);
        ((EditText) search.findViewById(R.id.query)).setText("成绩");
        ListView list = (ListView) search.findViewById(R.id.list_app);
        // 成绩 matches two apps, and the row at position 1 opens the detail of appId 2.
        App.waitUntil("the search result", () -> list.getCount() == 2);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals(2, App.nextStarted(search).getIntExtra("appId", 0));
    }

    @Test
    public void removeAnInstalledAppAndInstallRefusals() {
        MainActivity main = WorkTab.open("lilaoshi");
        AppCenterDetailActivity.start(main, 3); // 请假审批, installed by 李老师
        AppCenterDetailActivity detail = App.follow(main);
        // 打开 on the button is the sign that app 3 has loaded as installed; only then does the
        // title bar carry 卸载.
        App.waitUntil("the detail", () -> text(detail, R.id.tv_instant_button).equals("打开"));
        TextView remove = titleRight(detail);
        assertEquals("卸载", remove.getText().toString());
        remove.performClick();
        App.waitUntil("removed", () -> text(detail, R.id.tv_instant_button).equals("安装"));
        assertEquals("卸载成功", toast(detail));
        // Removal deletes install row 2 on the server and puts the button back to 安装.
        assertEquals(null, App.server().state.find("appInstalls", "id", 2));

        // installed meanwhile on another device: the server refuses a second install
        server.State state = App.server().state;
        // A row with a fresh id from state.newId, userId 2 and appId 3 goes straight into
        // appInstalls, so the server already holds the install the screen does not know about.
        com.google.gson.JsonObject again = new com.google.gson.JsonObject();
        again.addProperty("id", state.newId());
        again.addProperty("userId", 2);
        again.addProperty("appId", 3);
        state.table("appInstalls").add(again);
        TestViews.click(detail.findViewById(R.id.tv_instant_button));
        App.waitUntil("the refusal", () -> "应用已安装".equals(toast(detail)));
        // After the refusal the button stays at 安装.
        assertEquals("安装", text(detail, R.id.tv_instant_button));
    }

    @Test
    public void aSchoolAppOpensFromItsDetail() {
        AppCenterMainActivity centre = openCentre(WorkTab.open("lilaoshi"));
        App.waitUntil("教学教务's apps", () -> page(centre).size() == 2);
        tapApp(centre, "课程表"); // a school app, which every teacher has
        AppCenterDetailActivity detail = App.follow(centre);
        App.waitUntil("the detail", () -> text(detail, R.id.tv_app_name).equals("课程表"));
        assertEquals("打开", text(detail, R.id.tv_instant_button));
        TestViews.click(detail.findViewById(R.id.tv_instant_button));
        // A school app opens its web page in the same way, with application 1 in the path.
        assertTrue(App.nextStarted(detail).getStringExtra("webpath").contains("teacher/application/1?accessToken="));
    }

    @Test
    public void aSearchThatFindsNothingLeavesNoRows() {
        AppCenterMainActivity centre = openCentre(WorkTab.open("lilaoshi"));
        TestViews.click(centre.findViewById(R.id.es_search));
        AppCenterSearchActivity search = App.follow(centre);
        ListView list = (ListView) search.findViewById(R.id.list_app);
        ((EditText) search.findViewById(R.id.query)).setText("成绩");
        // The list must first show the two 成绩 results, so the next check sees a list that had rows
        // to lose.
        App.waitUntil("the search result", () -> list.getCount() == 2);
        ((EditText) search.findViewById(R.id.query)).setText("无此应用");
        // An unmatched query must leave 成绩查询 off the screen.
        assertFalse(App.texts(search).toString(), App.texts(search).contains("成绩查询"));
    }

    static TextView titleRight(AppCenterDetailActivity detail) {
        // The remove button is found by its text 卸载 among the detail's title-bar views.
        return titleText(detail.findViewById(R.id.es_title_detail_app), "卸载");
    }

    /** The text button of a title bar. */
    static TextView titleText(android.view.View titleBar, String text) {
        // The first TextView whose text equals the wanted text exactly wins. When none match, the
        // AssertionError names the missing button.
        List<TextView> found = new ArrayList<>();
        collect(titleBar, found);
        for (TextView t : found) if (text.equals(t.getText().toString())) return t;
        throw new AssertionError("no " + text + " button");
    }

    static void collect(android.view.View v, List<TextView> out) {
        // Each view is added before its children, so the list is in depth-first order and
        // titleText returns the earliest match in the tree.
        if (v instanceof TextView) out.add((TextView) v);
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), out);
        }
    }
}
