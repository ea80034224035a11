/*
 * Fills the chat client before sign-in with messages from u2, u3 and admin, then checks the 消息
 * tab's list. Admin's message becomes a remind row at the top, with a null item. The other
 * conversations follow newest first. The long-press menu then pins u2 to the top and deletes u3's
 * conversation. A second test hides the remind row and expects the empty state.
 */
package cn.com.talrenor.fra_news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import cn.com.talrenor.esplatform.App;
import cn.com.talrenor.esplatform.MainActivity;

import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.litepal.ESPersonInfo;
import com.hyphenate.easeui.utils.PreferenceUtils;
import com.hyphenate.easeui.widget.EaseConversationList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;

/** The 消息 tab's conversation list, its long-press menu and the unread count on tab 0. */
@RunWith(RobolectricTestRunner.class)
public class ConversationListTest {

    static String texts(MainActivity main) {
        // Joining with "|" lets a check match a row's texts in order, such as a message, its
        // unread count and the next row's name.
        return String.join("|", App.texts(main));
    }

    @Test
    public void listsConversationsNewestFirstPinsAndDeletes() {
        MainActivity main = Chat.signInAfter(() -> {
            Chat.send("u2", "u1", false, "明天交教案");
            Chat.send("u3", "u1", false, "下午开会");
            Chat.send("admin", "u1", false, "系统公告");
        });
        EaseConversationList list = (EaseConversationList) main.findViewById(R.id.list_conversation);
        App.waitUntil("three rows", () -> list.getCount() == 3);
        assertNull(list.getItem(0)); // the remind row, made from admin's message; admin's chat is left out
        // u3's message was sent after u2's, so u3 comes first.
        assertEquals("u3", list.getItem(1).conversationId());
        assertEquals("u2", list.getItem(2).conversationId());
        // rows bound before the directory arrives show chat ids until the list refreshes, as on coming back to it
        App.waitUntil("the directory", () -> DataSupport.count(ESPersonInfo.class) == 4);
        Chat.leaveAndReturn(main);
        // "|下午开会|1|" is u3's last message with its unread badge of 1, followed by the next row's
        // name.
        App.waitUntil("the names", () -> texts(main).contains("消息提醒|") && texts(main).contains("张校长|") && texts(main).contains("|下午开会|1|李老师|"));
        TextView unread = (TextView) main.findViewById(R.id.unread_msg_number);
        assertEquals("3", unread.getText().toString()); // every unread message of the chat client, admin's too

        // Position 2 is u2's row.
        Chat.contextMenu(list, 2, "置顶聊天");
        // Pinning moves u2 above the remind row, so item 0 is no longer null.
        App.waitUntil("u2 pinned on top", () -> list.getItem(0) != null && "u2".equals(list.getItem(0).conversationId()));
        assertEquals("置顶成功", App.lastToast());
        assertTrue(PreferenceUtils.getPrefBoolean(main, "王老师u2group_setting_top_chat", false));

        // After the pin, position 2 holds u3's row, and this menu entry removes its history as
        // well.
        Chat.contextMenu(list, 2, "删除会话和聊天记录");
        App.waitUntil("u3 gone", () -> list.getCount() == 2);
        // The conversation is gone from the chat client itself, not only hidden from the list.
        assertNull(EMClient.getInstance().chatManager().getConversation("u3"));
    }

    @Test
    public void hidingTheRemindRowLeavesTheEmptyState() {
        MainActivity main = Chat.signInAfter(() -> Chat.send("admin", "u1", false, "系统公告"));
        EaseConversationList list = (EaseConversationList) main.findViewById(R.id.list_conversation);
        App.waitUntil("the remind row", () -> list.getCount() == 1);
        // On the remind row, this entry hides the row, and with no other conversation the list
        // becomes empty.
        Chat.contextMenu(list, 0, "删除会话");
        App.waitUntil("an empty list", () -> list.getCount() == 0);
        assertEquals(View.VISIBLE, main.findViewById(R.id.nodata).getVisibility());
        assertTrue(texts(main), texts(main).contains("暂无新消息"));
    }
}
