/*
 * Sends three messages from u2 to user 1 before sign-in: a plain text, a card naming u4, and a
 * notice. It then opens their single conversation and checks how each message is drawn. It sends a
 * reply through the input menu and checks that the reply reaches the chat client and the
 * conversation list's preview. A second test checks that tapping a conversation with oneself is
 * refused with a toast.
 */
package cn.com.talrenor.fra_news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.com.talrenor.esplatform.App;
import cn.com.talrenor.esplatform.MainActivity;
import cn.com.talrenor.lib_utils.easemanager.ui.ChatActivity;
import cn.com.talrenor.lib_utils.library.esinputmenu.ESChatInputMenu;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.content.EaseConstant;
import com.hyphenate.easeui.widget.EaseConversationList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A conversation opens the chat; a sent text shows there and in the conversation list; card and notice rows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class ChatTest {

    /**
     * Joining the texts with "|" lets the checks match neighbouring texts, such as a notice's
     * label followed by its content.
     */
    static String texts(android.app.Activity a) {
        return String.join("|", App.texts(a));
    }

    @Test
    public void opensAChatAndSendsAText() {
        MainActivity main = Chat.signInAfter(() -> {
            Chat.send("u2", "u1", false, "明天交教案");
            // A card message has empty text. Its attributes carry the card flag, the contact's
            // name and the contact's chat id, u4.
            Chat.send("u2", "u1", false, "", EaseConstant.MESSAGE_ATTR_IS_MINGPIAN, true,
                    EaseConstant.MESSAGE_ATTR_MINGPIAN_NAME, "赵老师", EaseConstant.MESSAGE_ATTR_MINGPIAN_HUANXIN, "u4");
            Chat.send("u2", "u1", false, "", EaseConstant.MESSAGE_ATTR_IS_GONGGAO, true,
                    EaseConstant.MESSAGE_ATTR_NEIRONG, "周五放假");
        });
        EaseConversationList list = (EaseConversationList) main.findViewById(R.id.list_conversation);
        App.waitUntil("the row", () -> list.getCount() == 1);
        Chat.tapRow(list, 0);
        ChatActivity chat = App.follow(main);
        assertEquals("u2", chat.getToChatUsername());
        String shown = texts(chat);
        // The header shows the peer's name first. The card shows its contact's name, and the
        // notice shows 公告 directly followed by its content.
        assertTrue(shown, shown.startsWith("李老师|") && shown.contains("明天交教案|") && shown.contains("赵老师|")
                && shown.contains("公告|周五放假"));

        ((ESChatInputMenu) chat.findViewById(R.id.input_menu)).getEditText().setText("收到");
        // viewWithText finds only a shown view, so this fails if the send button is hidden.
        Chat.viewWithText(chat, "发送").performClick();
        App.waitUntil("the sent text", () -> texts(chat).contains("|收到|"));
        // The reply must be the last message of conversation u2 in the chat client itself, not
        // only on screen.
        assertEquals("收到", ((EMTextMessageBody) EMClient.getInstance().chatManager().getConversation("u2").getLastMessage().getBody()).getMessage());

        chat.finish();
        // Pausing and resuming the main screen makes the conversation list reload and show the new
        // last message.
        Chat.leaveAndReturn(main);
        App.waitUntil("the list's last message", () -> texts(main).contains("|李老师|"));
        // The regex checks for the peer's name, then an HH:MM time, then 收到 as the last text or
        // followed by more.
        assertTrue(texts(main), texts(main).matches(".*\\|李老师\\|\\d\\d:\\d\\d\\|收到($|\\|.*)"));
    }

    @Test
    public void tappingTheOwnChatIsRefused() {
        MainActivity main = Chat.signInAfter(() -> Chat.send("u1", "u1", false, "备忘"));
        EaseConversationList list = (EaseConversationList) main.findViewById(R.id.list_conversation);
        App.waitUntil("the row", () -> list.getCount() == 1);
        Chat.tapRow(list, 0);
        assertEquals(main.getString(R.string.Cant_chat_with_yourself), App.lastToast());
    }
}
