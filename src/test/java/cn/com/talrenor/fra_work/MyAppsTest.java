/*
 * Robolectric tests of the 工作 tab's app grid for a signed-in teacher. WorkTab opens the tab and
 * reads tile names. The tests check the tile order, the matching LitePal rows and each tile's
 * layout, then tap tiles and compare the started Intents. Two preferences, person_have_clazz and
 * buildconfig_envtype, are changed before a tap or a refresh to take other branches. Logging the
 * session out on the test server shows the server's message in the fragment.
 */
package cn.com.talrenor.fra_work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Rect;
import android.widget.GridView;
import android.widget.TextView;

import cn.com.talrenor.esplatform.App;
import cn.com.talrenor.esplatform.MainActivity;

import com.hyphenate.easeui.content.EnvType;
import com.hyphenate.easeui.litepal.ESAppInfo;
import com.hyphenate.easeui.utils.PreferenceUtils;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;

/** The 工作 tab shows my apps, built-in tiles first, and opens each by its link. */
@RunWith(RobolectricTestRunner.class)
public class MyAppsTest {

    @Test
    public void workTabShowsMyAppsAndOpensThem() {
        MainActivity main = WorkTab.open("wanglaoshi");
        GridView grid = WorkTab.grid(main);
        assertEquals(Arrays.asList("家庭作业", "班级空间", "通知公告", "云盘", "课程表", "成绩查询"), WorkTab.names(grid));
        // LitePal's findAll must hold exactly the six apps shown.
        assertEquals(6, DataSupport.findAll(ESAppInfo.class).size());

        // each tile's whole name shows below its picture
        for (int i = 0; i < grid.getChildCount(); i++) {
            Rect icon = new Rect();
            Rect name = new Rect();
            grid.getChildAt(i).findViewById(R.id.iv_app_icon).getGlobalVisibleRect(icon);
            TextView word = (TextView) grid.getChildAt(i).findViewById(R.id.tv_app_name);
            word.getGlobalVisibleRect(name);
            // getGlobalVisibleRect gives the visible part only. The name must therefore start at
            // or below the picture's bottom and show at least one full text line; a clipped label
            // fails.
            assertTrue(word.getText() + " " + icon + " " + name, name.top >= icon.bottom && name.height() >= word.getLineHeight());
        }

        App.click(main, "课程表");
        assertEquals("cn.com.talrenor.fra_work.activity.schedule.activity.ScheduleActivity",
                App.nextStarted(main).getComponent().getClassName());
        App.click(main, "云盘");
        assertEquals("bjhj.com.cn.fra_work_cloudstorage.activity.CloudStorageActivity",
                App.nextStarted(main).getComponent().getClassName());
        App.click(main, "成绩查询");
        Intent web = App.nextStarted(main);
        assertEquals("cn.com.talrenor.lib_utils.weight.webview.ESAppWebViewActivity", web.getComponent().getClassName());
        // A server app opens in the web view, with its id (2) and an access token in webpath.
        assertTrue(web.getStringExtra("webpath").contains("teacher/application/2?accessToken="));
    }

    @Test
    public void classSpaceWithoutClassesOpensClassChoiceAndOtherTypesHideTwoTiles() {
        MainActivity main = WorkTab.open("wanglaoshi");
        // With no classes stored, 班级空间 opens class choice with clazzId -1 instead of a class.
        PreferenceUtils.setPrefBoolean(main, "person_have_clazz", false);
        WorkTab.tap(WorkTab.grid(main), "班级空间");
        Intent next = App.nextStarted(main);
        assertEquals("cn.com.talrenor.fra_work_bjkj.activity.AllClazzSelectActivity", next.getComponent().getClassName());
        assertEquals(-1, next.getIntExtra("clazzId", 0));

        // Under the DEMO environment the refreshed grid drops 家庭作业 and 班级空间 and keeps the rest in
        // order.
        PreferenceUtils.setPrefInt(main, "buildconfig_envtype", EnvType.DEMO);
        WorkTab.fragment(main).refresh();
        App.waitUntil("the grid without 家庭作业", () -> !WorkTab.names(WorkTab.grid(main)).contains("家庭作业"));
        assertEquals(Arrays.asList("通知公告", "云盘", "课程表", "成绩查询"), WorkTab.names(WorkTab.grid(main)));
    }

    @Test
    public void anExpiredSessionShowsTheServersMessage() {
        MainActivity main = WorkTab.open("wanglaoshi");
        // The server session for the stored token is ended; an empty string is read when no token
        // is stored.
        App.server().state.logout(PreferenceUtils.getPrefString(main, "accessToken", ""));
        WorkTab.fragment(main).refresh();
        MainWorkFragment work = WorkTab.fragment(main);
        App.waitUntil("the refusal", () -> "登录已失效，请重新登录".equals(
                work.infoStateLayoutFragment.getTextViewToast().getText().toString()));
    }
}
