/*
 * Sends a colleague's contact card to a friend and checks both the stored chat message and the
 * friend's chat screen. befriend() leaves wanglaoshi signed in as a friend of 李老师, and the card
 * for 张校长 is then sent to that chat. profile() taps a path of names on one screen and follows the
 * screen that the last tap opens.
 */
package cn.com.talrenor.lib_utils.easemanager;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import cn.com.talrenor.esplatform.App;
import cn.com.talrenor.lib_utils.easemanager.ui.ChatActivity;
import cn.com.talrenor.lib_utils.easemanager.ui.esactivity.ESSendCardActivity;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.content.EaseConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A profile's menu → 发送名片 → a friend: the card message goes to that chat, which shows it. */
@RunWith(RobolectricTestRunner.class)
public class CardTest {

    static Activity profile(Activity contacts, String... path) {
        // The earlier taps stay on the same screen and open directory levels; only the last tap
        // starts the profile activity that is followed below.
        for (int i = 0; i < path.length - 1; i++) Contacts.tap(contacts, path[i]);
        Contacts.tap(contacts, path[path.length - 1]);
        return App.follow(contacts);
    }

    @Test
    public void aColleaguesCardGoesToAFriendsChat() {
        Activity contacts = Contacts.befriend();
        Contacts.tap(contacts, "实验小学");
        Activity company = App.follow(contacts);
        Contacts.tap(company, "校长室");
        Activity profile = profile(company, "张校长");
        Contacts.profileMenu(profile, "发送名片");
        ESSendCardActivity send = App.follow(profile);
        Contacts.tap(send, "李老师");
        Contacts.confirmDialog();
        App.waitUntil("the card sent", () -> "发送成功".equals(App.lastToast()));

        // The card must be the last message in the conversation with u2, which is 李老师's chat id in
        // these tests.
        EMMessage card = EMClient.getInstance().chatManager().getConversation("u2").getLastMessage();
        assertEquals("张校长", card.getStringAttribute(EaseConstant.MESSAGE_ATTR_MINGPIAN_NAME, ""));
        // The card carries 张校长's own chat id, u3, so the receiver can open that person.
        assertEquals("u3", card.getStringAttribute(EaseConstant.MESSAGE_ATTR_MINGPIAN_HUANXIN, ""));

        // Goes back through the contacts screen that befriend() returned, which is still
        // wanglaoshi's.
        Activity friend = profile(contacts, "李老师");
        Contacts.tap(friend, "发送消息");
        ChatActivity chat = App.follow(friend);
        App.waitUntil("the card in the chat", () -> App.texts(chat).contains("张校长"));
    }
}
