/*
 * Exercises liking, commenting, replying and comment deletion straight from the feed rows,
 * checking both row texts and the fake server's tables. The send helpers type into the shared chat
 * input menu and tap send. The stored helper tells whether a table has a row for a given post and
 * user, which other test classes reuse for their own likes and comments.
 */
package test.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import cn.com.talrenor.esplatform.App;
import cn.com.talrenor.fra_circle.R;
import cn.com.talrenor.lib_utils.library.esinputmenu.ESChatInputMenu;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Like and unlike, comment, reply to another's comment, delete one's own comment. */
@RunWith(RobolectricTestRunner.class)
public class InteractTest {

    /**
     * Uses the input menu from the fragment's own view, the one the feed rows open.
     */
    static void send(MyMainCircleFragment f, String text) {
        send((ESChatInputMenu) f.getView().findViewById(R.id.input_menu), text);
    }

    static void send(ESChatInputMenu menu, String text) {
        // The menu must already be showing, so a caller must first open it with a comment or reply
        // tap; otherwise the assert fails before any text is typed.
        assertEquals(View.VISIBLE, menu.getVisibility());
        menu.getEditText().setText(text);
        App.click(menu, "发送");
    }

    /**
     * A linear scan under the state lock for any row whose dynamicId and userId both match; false
     * means no such row exists at all.
     */
    static boolean stored(String table, int dynamicId, int userId) {
        synchronized (App.server().state) {
            for (JsonElement e : App.server().state.table(table)) {
                JsonObject o = e.getAsJsonObject();
                if (o.get("dynamicId").getAsInt() == dynamicId && o.get("userId").getAsInt() == userId) return true;
            }
            return false;
        }
    }

    @Test
    public void likeCommentReplyAndDeleteAComment() throws Exception {
        int post = Circle.seedPost(2, "周五教研活动通知");
        MyMainCircleFragment f = Circle.open("wanglaoshi");
        int i = Circle.indexOf(f, "周五教研活动通知");

        App.click(Circle.row(f, i), "点赞");
        App.waitUntil("the like", () -> Circle.texts(Circle.row(f, i)).contains("王老师"));
        assertTrue(stored("dynamicPraises", post, 1));
        Thread.sleep(750); // the row ignores a second tap within 700 ms
        App.click(Circle.row(f, i), "点赞");
        // The second tap on the same button takes the like back, shown by the row for this post
        // and user leaving the table.
        App.waitUntil("the like taken back", () -> !stored("dynamicPraises", post, 1));

        App.click(Circle.row(f, i), "评论");
        // A single space is refused with the same empty-content toast, so blank text counts as
        // empty.
        send(f, " ");
        assertEquals("评论内容不能为空...", App.lastToast());
        send(f, "一定参加");
        App.waitUntil("the comment", () -> Circle.texts(Circle.row(f, i)).contains("王老师: 一定参加"));
        assertTrue(stored("dynamicComments", post, 1));

        // one's own comment: the dialog's 删除
        App.click(Circle.row(f, i), "王老师: 一定参加");
        // Tapping one's own comment opens a dialog, and deletion goes through its 删除 button.
        App.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除");
        App.waitUntil("the comment gone", () -> !stored("dynamicComments", post, 1));
        App.waitUntil("the row without it", () -> !Circle.texts(Circle.row(f, i)).contains("王老师: 一定参加"));

        // another's comment: a reply to 张校长
        int math = Circle.indexOf(f, "今天的数学公开课很成功，谢谢各位老师的支持！");
        App.click(Circle.row(f, math), "张校长: 讲得很好！");
        // Tapping someone else's comment does not open a dialog; it puts a reply hint naming that
        // commenter in the input.
        assertEquals("回复张校长评论", ((ESChatInputMenu) f.getView().findViewById(R.id.input_menu)).getEditText().getHint().toString());
        send(f, "谢谢校长");
        App.waitUntil("the reply", () -> Circle.texts(Circle.row(f, math)).contains("王老师 回复 张校长: 谢谢校长"));
        synchronized (App.server().state) {
            JsonObject reply = null;
            // The loop keeps the last comment row whose content equals the reply text.
            for (JsonElement e : App.server().state.table("dynamicComments")) {
                if (e.getAsJsonObject().get("content").getAsString().equals("谢谢校长")) reply = e.getAsJsonObject();
            }
            // The reply is stored with state 2 and with the replied-to commenter's user id 3.
            assertEquals(2, reply.get("state").getAsInt());
            assertEquals(3, reply.get("replyUserId").getAsInt());
        }
    }
}
