/*
 * Drives the 关注 and 粉丝 lists reached from the 我的 tab and checks the results against the server's
 * zoneFollows table. Unfollowing must remove a row from that table and following back must add
 * one. The test ends by tapping a fan row, which must start the profile detail screen. The tests
 * share follows(), which reads the table directly rather than trusting the screen.
 */
package cn.com.talrenor.fra_mine;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;

import cn.com.talrenor.esplatform.App;
import cn.com.talrenor.esplatform.MainActivity;
import cn.com.talrenor.lib_utils.easemanager.ui.ESPersonInfoDetailActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 我的 → 关注 / 粉丝: the lists, follow and unfollow, a row opens the profile. */
@RunWith(RobolectricTestRunner.class)
public class MineFollowsTest {

    /**
     * Scans every row of zoneFollows and reports whether any row pairs this userId with this
     * zoneId. For example, follows(1, 2) is true while user 1 follows user 2.
     */
    static boolean follows(int user, int zone) {
        for (JsonElement e : App.server().state.table("zoneFollows")) {
            JsonObject f = e.getAsJsonObject();
            if (f.get("userId").getAsInt() == user && f.get("zoneId").getAsInt() == zone) return true;
        }
        return false;
    }

    @Test
    public void unfollowFromFollowsAndFollowBackAFan() {
        MainActivity main = Mine.open("wanglaoshi");
        App.click(main, "关注");
        Activity follows = App.follow(main);
        App.waitUntil("my follows", () -> App.texts(follows).contains("李老师"));
        App.click(follows, "已关注");
        // The unfollow reaches the table only after the tap, so the test waits for the pair (1, 2)
        // to disappear rather than asserting at once.
        App.waitUntil("the unfollow", () -> !follows(1, 2));

        App.click(main, "粉丝");
        Activity fans = App.follow(main);
        App.waitUntil("my fans", () -> App.texts(fans).contains("张校长"));
        App.click(fans, "关注");
        App.waitUntil("the follow", () -> follows(1, 3));

        // getChildAt(0) is the first row on screen, which is position 0 only while the list has
        // not scrolled.
        ListView list = (ListView) fans.findViewById(R.id.lv_fans);
        list.performItemClick(list.getChildAt(0), 0, 0);
        // nextStarted returns the intent the tap started, so only the target class is checked and
        // the profile screen is not launched.
        assertEquals(ESPersonInfoDetailActivity.class.getName(), App.nextStarted(fans).getComponent().getClassName());
    }
}
