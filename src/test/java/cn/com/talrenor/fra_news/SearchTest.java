/*
 * Robolectric tests of the total-search screen. openSearch creates a group as u2 with u1 invited,
 * saves one app row locally and opens the screen from MainActivity's 搜索 row. Each test then types
 * queries through type and checks either the texts on screen or the Intent that the next tap
 * starts. Contact, group and app results are tapped from their ListViews. The user search goes
 * through the rl_search_new_user row and is judged by the person Intent or the tv_nohave_user
 * empty state.
 */
package cn.com.talrenor.fra_news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.com.talrenor.esplatform.App;
import cn.com.talrenor.esplatform.MainActivity;
import cn.com.talrenor.lib_utils.activity.ESTotalSearchActivity;

import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.content.EaseConstant;
import com.hyphenate.easeui.litepal.ESAppInfo;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The search screen: contacts, groups and apps as the user types; the user search on the server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class SearchTest {

    static ESTotalSearchActivity openSearch() {
        // The checked exception from createGroup is rethrown as an AssertionError, so a failed
        // group creation stops the test here instead of surfacing later as a missing 教研组 row.
        MainActivity main = Chat.signInAfter(() -> Chat.as("u2", () -> {
            try {
                EMClient.getInstance().groupManager().createGroup("教研组", "", new String[]{"u1"}, "", null);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }));
        ESAppInfo app = new ESAppInfo(); // as the 工作 tab stores the user's apps
        app.setAppId(7);
        app.setAppName("作业");
        app.setMobileUrl("mobile:homework");
        app.save();
        ((View) Chat.viewWithText(main, "搜索").getParent()).performClick();
        return App.follow(main);
    }

    static void type(ESTotalSearchActivity s, String text) {
        ((EditText) s.findViewById(R.id.query)).setText(text);
        // The condition is always true, so the wait ends at its first check.
        App.waitUntil("the results", () -> true);
    }

    @Test
    public void findsContactsGroupsAppsAndUsers() {
        ESTotalSearchActivity search = openSearch();
        type(search, "李");
        List<String> shown = App.texts(search);
        // The whole list of shown texts is the failure message, so a miss prints everything that
        // was on screen.
        assertTrue(shown.toString(), shown.containsAll(List.of("联系人", "李老师", "查看更多联系人")));
        Chat.tapRow((ListView) search.findViewById(R.id.lv_main_search_contacts), 1);
        // The greedy pattern strips everything up to the last dot, so
        // ".activity.ESPersonInfoDetailActivity" becomes "ESPersonInfoDetailActivity" whatever
        // package prefix the component carries.
        assertEquals("ESPersonInfoDetailActivity", App.nextStarted(search).getComponent().getShortClassName().replaceAll(".*\\.", ""));

        type(search, "教研");
        assertTrue(App.texts(search).toString(), App.texts(search).contains("教研组"));
        Chat.tapRow((ListView) search.findViewById(R.id.lv_main_search_groups), 1);
        Intent group = App.nextStarted(search);
        // The default of 0 is returned only when the extra is absent.
        assertEquals(EaseConstant.CHATTYPE_GROUP, group.getIntExtra("chatType", 0));

        type(search, "作业");
        assertTrue(App.texts(search).toString(), App.texts(search).contains("作业"));
        Chat.tapRow((ListView) search.findViewById(R.id.lv_main_search_app), 1);
        assertEquals("cn.com.talrenor.fra_work.activity.homework.HomeWorkListActivity", App.nextStarted(search).getComponent().getClassName());
        ListView apps = (ListView) search.findViewById(R.id.lv_main_search_app);
        // The footer is the list's last position, count minus one, so it stays reachable however
        // many app rows match.
        Chat.tapRow(apps, apps.getCount() - 1); // the footer: 查看更多应用
        assertTrue(App.nextStarted(search).getComponent().getClassName().endsWith("ESAppSearchActivity"));

        // This is the same name the work tests sign in with through WorkTab.open. Here it is sent
        // to the user search, and the person opened must carry u2.
        type(search, "lilaoshi");
        search.findViewById(R.id.rl_search_new_user).performClick();
        Intent person = App.nextStarted(search);
        assertTrue(person.toString(), person.getComponent().getClassName().endsWith("ESPersonInfoDetailActivity"));
        assertTrue(person.getExtras().toString(), person.getExtras().toString().contains("u2"));
    }

    @Test
    public void unknownUsersShowTheEmptyStateAndPhoneNumbersFindTheirOwner() {
        ESTotalSearchActivity search = openSearch();
        type(search, "无此人");
        search.findViewById(R.id.rl_search_new_user).performClick();
        // An unknown name must show the empty-state text and hide the contact list at the same
        // time.
        App.waitUntil("the empty state", () -> search.findViewById(R.id.tv_nohave_user).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, search.findViewById(R.id.lv_main_search_contacts).getVisibility());

        type(search, "13800000002"); // 李老师's mobile
        search.findViewById(R.id.rl_search_new_user).performClick();
        Intent person = App.nextStarted(search);
        assertTrue(person.getExtras().toString(), person.getExtras().toString().contains("u2"));
        // A successful lookup after a failed one must hide the empty-state text again.
        assertEquals(View.GONE, search.findViewById(R.id.tv_nohave_user).getVisibility());
    }

    @Test
    public void clearingTheBoxShowsTheCategoriesAgain() {
        ESTotalSearchActivity search = openSearch();
        type(search, "作业");
        search.findViewById(R.id.search_clear).performClick();
        // With the box cleared, the category headers replace the results.
        assertTrue(App.texts(search).toString(), App.texts(search).containsAll(List.of("通讯录", "群组", "应用")));
    }
}
