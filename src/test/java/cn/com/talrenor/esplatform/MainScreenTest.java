/*
 * Checks the main screen after sign-in, using the app's local LitePal tables and the backend
 * server. One test checks the four tabs and their pages, and that the company directory is saved
 * locally. One checks the tab layout and the unread badge from two messages sent before sign-in.
 * One checks that a saved session lets the launcher skip sign-in. The last signs out through
 * settings and expects the token dropped and the local directory cleared.
 */
package cn.com.talrenor.esplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import cn.com.talrenor.esplatform.activity.ESLoginActivity;
import cn.com.talrenor.fra_mine.MainMineFragment;
import cn.com.talrenor.fra_news.Chat;
import cn.com.talrenor.fra_news.MainNewsFragment;
import cn.com.talrenor.fra_work.MainWorkFragment;

import com.hyphenate.easeui.litepal.CompanyInfo;
import com.hyphenate.easeui.litepal.ESDepartInfo;
import com.hyphenate.easeui.litepal.ESPersonInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import test.circle.MyMainCircleFragment;

/** The main screen after sign-in, staying signed in, and signing out. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void fourTabsAndTheCompanyDirectory() {
        MainActivity main = App.signIn("wanglaoshi");
        TabLayout tabs = (TabLayout) main.findViewById(R.id.table_layout);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.tv_tab)).getText().toString());
        }
        // The tab words must appear in exactly this order.
        assertEquals(List.of("消息", "工作", "圈子", "我的"), titles);
        List<Class<?>> fragments = new ArrayList<>();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) fragments.add(f.getClass());
        // The check uses containsAll, so the manager may hold other fragments as well.
        assertTrue(fragments.containsAll(List.of(MainNewsFragment.class, MainWorkFragment.class,
                MyMainCircleFragment.class, MainMineFragment.class)));
        // The directory arrives after sign-in, so the test waits for all four people before
        // reading the tables.
        App.waitUntil("the directory", () -> DataSupport.count(ESPersonInfo.class) == 4);
        assertEquals("实验小学", DataSupport.findFirst(CompanyInfo.class).getCompanyName());
        // 赵老师 has no department: the code files her under -2 "其他".
        assertEquals(-2, DataSupport.where("name = ?", "赵老师").findFirst(ESPersonInfo.class).getDepartId());
        assertEquals(5, DataSupport.count(ESDepartInfo.class));
    }

    @Test
    public void eachTabShowsItsIconAndWordAndMessagesItsUnreadCount() {
        // Two messages from different senders to u1 before sign-in, so the badge must read 2.
        Chat.send("u2", "u1", false, "明天交教案");
        Chat.send("u3", "u1", false, "下午开会");
        MainActivity main = App.signIn("wanglaoshi");
        View badge = main.findViewById(R.id.unread_msg_number);
        App.waitUntil("the badge", () -> badge.isShown() && "2".equals(((TextView) badge).getText().toString()));
        TabLayout tabs = (TabLayout) main.findViewById(R.id.table_layout);
        Rect bar = new Rect();
        tabs.getGlobalVisibleRect(bar);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            View tab = tabs.getTabAt(i).getCustomView();
            for (int id : new int[] {R.id.iv_tab, R.id.tv_tab}) {
                // A visible height equal to the full height means no part is clipped.
                assertEquals(tab.findViewById(id).getHeight(), shown(tab.findViewById(id)).height()); // not cut off
            }
            assertTrue(bar.contains(shown(tab.findViewById(R.id.iv_tab))));
        }
        // findViewById returns the first iv_tab in the view tree, which is the first tab's icon.
        Rect icon = shown(main.findViewById(R.id.iv_tab));
        Rect onIcon = shown(badge);
        // The first check uses the badge's full rect. intersect then shrinks onIcon to the
        // overlap, so the last check reads the larger of the two left edges; with an icon spanning
        // 100 to 148 pixels, that edge must be past 124.
        assertTrue(bar.contains(onIcon) && onIcon.intersect(icon) && onIcon.left > icon.centerX());
    }

    /**
     * Fails the test when the view is hidden or has no visible area.
     */
    private static Rect shown(View v) {
        Rect r = new Rect();
        assertTrue(v.isShown() && v.getGlobalVisibleRect(r));
        return r;
    }

    @Test
    public void startingAgainWithASessionOpensTheMainScreen() {
        // Signing in leaves the session saved, so starting the launcher again finds it.
        App.signIn("lilaoshi");
        Context ctx = RuntimeEnvironment.getApplication();
        Activity splash = App.open(ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName()));
        assertEquals(MainActivity.class, App.follow(splash).getClass());
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h780dp")
    public void signOutFromSettingsReturnsToSignIn() {
        MainActivity main = App.signIn("wanglaoshi");
        // The directory must be present first, so the later count of 0 shows sign-out cleared it.
        App.waitUntil("the directory", () -> DataSupport.count(ESPersonInfo.class) > 0);
        // The token is read before sign-out, because sign-out is expected to remove it.
        String token = com.hyphenate.easeui.utils.PreferenceUtils.getPrefString(main, "accessToken", "");
        App.tab(main, "我的");
        App.click(main, "设置");
        Activity settings = App.follow(main);
        App.click(settings, "退出登录");
        // Confirms sign-out in the dialog that the button opens.
        App.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertEquals(ESLoginActivity.class.getName(), App.nextStarted(settings).getComponent().getClassName());
        // The server no longer knows the token.
        assertNull(App.server().state.userByToken(token));
        assertEquals(0, DataSupport.count(ESPersonInfo.class));
        Context ctx = RuntimeEnvironment.getApplication();
        Activity splash = App.open(ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName()));
        // With no session left, the launcher now leads to sign-in.
        assertEquals(ESLoginActivity.class, App.follow(splash).getClass());
    }
}
