/*
 * Robolectric tests for the class message board, reached from the home page by scrolling down and
 * tapping 留言板. The first test seeds another teacher's message, posts one, replies to the seeded
 * one, then deletes the reply and the own message. It checks each step in the server's
 * zoneMessages table. The second test logs the session out on the server and expects both a new
 * message and a reply to fail, leaving the table unchanged. Both snapshot zoneMessages with
 * Media.keep and restore it at the end.
 */
package cn.com.talrenor.fra_work_bjkj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.com.talrenor.esplatform.App;
import cn.com.talrenor.fra_work_bjkj.activity.messageborad.MessageBoradActivity;

import com.google.gson.JsonObject;
import com.hyphenate.easeui.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The class's message board: messages, replies, deleting one's own; failures. */
@RunWith(RobolectricTestRunner.class)
public class MessageBoardTest {

    /**
     * Opens the home page as wanglaoshi and returns the board activity started by the 留言板 entry.
     */
    static MessageBoradActivity board() {
        BjkjMainActivity bjkj = Media.home();
        ((android.widget.ScrollView) bjkj.findViewById(R.id.scroll_view)).fullScroll(View.FOCUS_DOWN); // down to 留言板
        App.click(bjkj, "留言板");
        return App.follow(bjkj);
    }

    /** The comment row of the message at position (the list's own view, so its clicks reach the screen). */
    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list).findViewById(R.id.commonItem);
    }

    @Test
    public void messagesAreListedPostedRepliedToAndDeleted() {
        Runnable restore = Media.keep("zoneMessages");
        server.State s = App.server().state;
        // The message is added to the server before the board opens, so it comes back with the
        // first load.
        JsonObject earlier = new JsonObject(); // 李老师's message from before
        for (String[] kv : new String[][]{{"content", "明天春游，请带好水壶"}, {"userName", "李老师"}, {"userFace", ""}}) {
            earlier.addProperty(kv[0], kv[1]);
        }
        earlier.addProperty("id", 800);
        earlier.addProperty("zoneId", 101);
        earlier.addProperty("userId", 2);
        earlier.addProperty("userType", 1);
        // replyId 0 marks a top-level message; the reply posted below is stored with replyId 800,
        // this message's id.
        earlier.addProperty("replyId", 0);
        earlier.addProperty("authority", 1);
        earlier.addProperty("createdTime", 1741000000000L);
        s.table("zoneMessages").add(earlier);
        MessageBoradActivity board = board();
        ListView list = (ListView) board.findViewById(R.id.lv_comment);
        App.waitUntil("the messages", () -> list.getAdapter().getCount() == 1 && App.texts(board).contains("明天春游，请带好水壶"));

        App.click(board, "留言");
        Media.send("收到");
        // The own post makes two messages, and the server stores it under userId 1, the signed-in
        // teacher.
        App.waitUntil("the message", () -> list.getAdapter().getCount() == 2);
        assertEquals(1, s.find("zoneMessages", "content", "收到").get("userId").getAsInt());

        // The new message sits at row 0, so the seeded one has moved to row 1.
        row(list, 1).performClick(); // 李老师's message: 回复 only
        assertEquals(View.GONE, ClassSpace.popup().getContentView().findViewById(R.id.tv_delete).getVisibility());
        ClassSpace.popup().getContentView().findViewById(R.id.tv_reply).performClick();
        Media.send("好的");
        App.waitUntil("the reply", () -> App.texts(board).contains("王老师回复李老师：好的"));
        assertEquals(800, s.find("zoneMessages", "content", "好的").get("replyId").getAsInt());

        // One's own reply line: 删除.
        ViewGroup replies = (ViewGroup) ((ViewGroup) ((ViewGroup) row(list, 1)).getChildAt(1)).getChildAt(2);
        replies.getChildAt(0).performClick();
        ClassSpace.popup().getContentView().findViewById(R.id.tv_delete).performClick();
        // The delete is confirmed on the server, since the reply line may not disappear from the
        // screen right away.
        App.waitUntil("the reply deleted", () -> s.find("zoneMessages", "content", "好的") == null);
        row(list, 0).performClick(); // one's own message
        ClassSpace.popup().getContentView().findViewById(R.id.tv_delete).performClick();
        App.waitUntil("the message deleted", () -> list.getAdapter().getCount() == 1);
        assertNull(s.find("zoneMessages", "content", "收到"));
        restore.run();
    }

    @Test
    public void withTheSessionGoneAMessageOrAReplyFails() {
        Runnable restore = Media.keep("zoneMessages");
        App.server().state.table("zoneMessages").add(com.google.gson.JsonParser.parseString("{\"id\":801,\"zoneId\":101,"
                + "\"userId\":2,\"userName\":\"李老师\",\"userFace\":\"\",\"userType\":1,\"content\":\"通知\",\"replyId\":0,"
                + "\"authority\":1,\"createdTime\":1741000000000}"));
        MessageBoradActivity board = board();
        ListView list = (ListView) board.findViewById(R.id.lv_comment);
        App.waitUntil("the messages", () -> list.getAdapter().getCount() == 1);
        // Logging out the token the app holds in its preferences makes the server refuse the next
        // requests.
        App.server().state.logout(PreferenceUtils.getPrefString(board, "accessToken", ""));
        App.click(board, "留言");
        Media.send("收到");
        App.waitUntil("the failure", () -> "留言失败".equals(App.lastToast()));
        row(list, 0).performClick();
        ClassSpace.popup().getContentView().findViewById(R.id.tv_reply).performClick();
        Media.send("好的");
        App.waitUntil("the failure", () -> "回复失败".equals(App.lastToast()));
        // Only the seeded message remains, so neither failed send stored anything.
        assertEquals(1, App.server().state.table("zoneMessages").size());
        restore.run();
    }
}
