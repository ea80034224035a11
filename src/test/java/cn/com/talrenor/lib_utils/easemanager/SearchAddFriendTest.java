/*
 * Searches for a person from the "+" menu's 添加好友 screen: a username or mobile number opens the
 * matching person's profile, and no match shows a "no such user" view. search() signs in as
 * wanglaoshi, types the query and presses the search row. The second test checks that a missed
 * search starts no profile and that a later match hides the "no such user" view again.
 */
package cn.com.talrenor.lib_utils.easemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import cn.com.talrenor.esplatform.App;
import cn.com.talrenor.esplatform.MainActivity;
import cn.com.talrenor.lib_utils.R;
import cn.com.talrenor.lib_utils.easemanager.ui.ESPersonInfoDetailActivity;
import cn.com.talrenor.lib_utils.easemanager.ui.esactivity.ESSearchAddFriendActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** 消息 "+" → 添加好友: a name or username → teacher/searchUser → the person's profile. */
@RunWith(RobolectricTestRunner.class)
public class SearchAddFriendTest {

    static ESSearchAddFriendActivity search(String text) {
        MainActivity main = Contacts.signIn("wanglaoshi");
        Contacts.plus(main, "添加好友");
        ESSearchAddFriendActivity search = App.follow(main);
        ((EditText) search.findViewById(R.id.query)).setText(text);
        // The search runs from this row's click and not from the keyboard.
        search.findViewById(R.id.ll_search_num).performClick();
        return search;
    }

    @Test
    public void aUsernameOpensThePersonsProfile() {
        ESSearchAddFriendActivity search = search("lilaoshi");
        ESPersonInfoDetailActivity profile = App.follow(search);
        App.waitUntil("李老师's profile", () -> App.texts(profile).contains("李老师"));
        // The profile is opened for lilaoshi's chat id, u2.
        assertEquals("u2", profile.getIntent().getStringExtra("userId"));
    }

    @Test
    public void noMatchShowsNoSuchUserAndAMobileNumberOpensItsOwner() {
        ESSearchAddFriendActivity search = search("无名氏");
        View none = search.findViewById(R.id.tv_nohave_user);
        App.waitUntil("no such user", () -> none.getVisibility() == View.VISIBLE);
        // Drains every started intent and requires that none has a component, so no profile screen
        // was opened for the missed search.
        for (Intent i; (i = Shadows.shadowOf(search).getNextStartedActivity()) != null; ) {
            assertNull("no profile opens", i.getComponent());
        }

        ((EditText) search.findViewById(R.id.query)).setText("13800000002"); // 李老师's mobile
        // The same search row is pressed again, this time with 李老师's mobile number.
        search.findViewById(R.id.ll_search_num).performClick();
        ESPersonInfoDetailActivity profile = App.follow(search);
        assertEquals("u2", profile.getIntent().getStringExtra("userId"));
        // A match hides the "no such user" view that the miss above had shown.
        assertEquals(View.GONE, none.getVisibility());
    }
}
