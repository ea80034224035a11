/*
 * Covers the contacts directory as wanglaoshi sees it. In the first test, lilaoshi sends a friend
 * request, wanglaoshi signs in and accepts it under 新的朋友, and the friend then appears in the
 * contact list. In the second test, the back key moves up one level of the company tree instead of
 * closing the screen.
 */
package cn.com.talrenor.lib_utils.easemanager;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.KeyEvent;

import cn.com.talrenor.esplatform.App;
import cn.com.talrenor.lib_utils.easemanager.ui.NewFriendsMsgActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 消息 → 通讯录: the company directory, new-friend requests and the friends from the chat service. */
@RunWith(RobolectricTestRunner.class)
public class DirectoryTest {

    @Test
    public void aRequestAcceptedInNewFriendsListsTheFriend() {
        // This signs in as lilaoshi and sends the request, so wanglaoshi's sign-in below has one
        // waiting.
        Contacts.requestFriendship();

        Activity contacts = Contacts.contacts(Contacts.signIn("wanglaoshi"));
        Contacts.tap(contacts, "新的朋友");
        NewFriendsMsgActivity requests = App.follow(contacts);
        App.waitUntil("李老师's request", () -> App.texts(requests).contains("李老师"));
        Contacts.tap(requests, "同意");
        App.waitUntil("the request agreed", () -> App.texts(requests).contains("已同意"));
        // Finishing the request screen brings the contacts screen back, and it must now list the
        // new friend.
        requests.finish();

        App.waitUntil("the friend listed", () -> App.texts(contacts).contains("李老师"));
    }

    @Test
    public void theCompanyDirectoryGoesDownAndBackUpALevel() {
        Activity contacts = Contacts.contacts(Contacts.signIn("wanglaoshi"));
        Contacts.tap(contacts, "实验小学");
        Activity company = App.follow(contacts);
        Contacts.tap(company, "教务处");
        Contacts.tap(company, "数学组");
        App.waitUntil("数学组's people", () -> App.texts(company).contains("李老师"));
        // Back is sent to the company screen itself, so it steps up from 数学组 to 教务处 instead of
        // closing.
        company.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        App.waitUntil("教务处's groups", () -> App.texts(company).contains("语文组"));
        // Once back at 教务处, the people of 数学组 must no longer be shown.
        assertEquals(false, App.texts(company).contains("李老师"));
    }
}
