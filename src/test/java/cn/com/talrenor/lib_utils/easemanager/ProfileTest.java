/*
 * Opens a colleague's profile from the directory and checks the server data it shows, its photo
 * strip opening the circle feed, and its chat button. Before that, an album post with two stored
 * files is put into the "dynamics" table so the profile has photos. The second test removes a
 * friend through the profile's menu and checks both the contact list and the chat service's
 * contact list.
 */
package cn.com.talrenor.lib_utils.easemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.com.talrenor.esplatform.App;
import cn.com.talrenor.lib_utils.R;
import cn.com.talrenor.lib_utils.easemanager.ui.ChatActivity;

import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.State;

/** A person's profile (teacher/selectUserList, teacher/selectDynamicById), its chat button and its menu. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Test
    public void aColleaguesProfileShowsTheServersDataPhotosAndOpensAChat() {
        State state = App.server().state;
        // The table is changed while holding the state's lock, so the server never reads it half
        // built.
        synchronized (state) {
            // an album post of 李老师's, as the 圈子 stores it
            JsonObject message = new JsonObject();
            // Two files are stored and their paths joined by a comma into one filePath value.
            message.addProperty("filePath", state.putFile("a.png", new byte[]{1}) + "," + state.putFile("b.png", new byte[]{2}));
            JsonObject dynamic = new JsonObject();
            dynamic.addProperty("id", state.newId());
            // userId 2 is 李老师, the profile opened below; the circle intent later carries the same
            // 2 as its zoneId.
            dynamic.addProperty("userId", 2);
            dynamic.addProperty("dynamicType", 2);
            dynamic.addProperty("relay", 2);
            dynamic.addProperty("state", 1);
            dynamic.addProperty("createdTime", System.currentTimeMillis());
            dynamic.add("message", message);
            state.table("dynamics").add(dynamic);
        }
        Activity contacts = Contacts.contacts(Contacts.signIn("wanglaoshi"));
        Contacts.tap(contacts, "实验小学");
        Activity company = App.follow(contacts);
        Contacts.tap(company, "教务处");
        Contacts.tap(company, "数学组");
        Contacts.tap(company, "李老师");
        Activity profile = App.follow(company);
        View photos = profile.findViewById(R.id.rl_dongtai);
        // Waits for both the photo strip and the name, since the profile fills in as the server
        // replies.
        App.waitUntil("the photos", () -> photos.getVisibility() == View.VISIBLE && App.texts(profile).contains("李老师"));
        List<String> texts = App.texts(profile);
        assertTrue(texts.toString(), texts.containsAll(List.of("用户名：lilaoshi", "单位：实验小学", "13800000002", "li@school.example")));

        photos.performClick();
        Intent circle = App.nextStarted(profile);
        assertEquals("cn.com.talrenor.fra_circle.activity.dynamic.DynamicListActivity", circle.getComponent().getClassName());
        // The circle feed opens on the person's own zone, which uses their user id, 2.
        assertEquals(2L, circle.getLongExtra("zoneId", 0));

        Contacts.tap(profile, "发送消息");
        Intent chat = App.nextStarted(profile);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat opens with the person's chat id, "u" followed by their user id.
        assertEquals("u2", chat.getStringExtra("userId"));
    }

    @Test
    public void aFriendIsDeletedFromTheProfilesMenu() throws Exception {
        Activity contacts = Contacts.befriend();
        Contacts.tap(contacts, "李老师");
        Activity profile = App.follow(contacts);
        Contacts.profileMenu(profile, "删除好友");
        Contacts.confirmDialog();
        // The deletion reports itself with a toast whose text is "删除好友", the same as the menu
        // entry.
        App.waitUntil("the deletion's toast", () -> "删除好友".equals(App.lastToast()));
        App.waitUntil("the friend gone", () -> !App.texts(contacts).contains("李老师"));
        // Asks the chat service's server directly, so the test does not rely only on the list on
        // screen.
        assertFalse(EMClient.getInstance().contactManager().getAllContactsFromServer().contains("u2"));
    }
}
