/*
 * Covers forwarding someone else's post from a feed row and deleting one's own post behind a
 * confirm dialog. Results are checked in the feed and in the fake server's dynamics table. The
 * newest helper is shared with the publish tests, so their checks read the post with the highest
 * id.
 */
package test.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import cn.com.talrenor.esplatform.App;
import cn.com.talrenor.fra_circle.R;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Forwarding another's post with a text and a visibility; deleting one's own post. */
@RunWith(RobolectricTestRunner.class)
public class ForwardDeleteTest {

    @Test
    public void forwardAnothersPost() {
        Circle.seedPost(2, "家长会时间调整到周三");
        MyMainCircleFragment f = Circle.open("wanglaoshi");
        App.click(Circle.row(f, Circle.indexOf(f, "家长会时间调整到周三")), "转发");
        View pop = Circle.popup();
        App.click(pop, "转发");
        // An empty forward text is refused with a toast, before any visibility is chosen.
        assertEquals("转发内容不能为空", App.lastToast());

        ((EditText) pop.findViewById(R.id.ed_content)).setText("请各位班主任留意");
        App.click(pop, "同校可见");
        App.click(pop, "转发");
        App.waitUntil("the forward in the feed", () -> Circle.indexOf(f, "请各位班主任留意") == 0);
        List<String> row = Circle.texts(Circle.row(f, 0));
        assertEquals("王老师", row.get(0));
        // The forward's row must start with the forwarder and carry the original's text somewhere
        // in it, checked with contains because the row joins it with other text.
        assertTrue(row.toString(), row.stream().anyMatch(t -> t.contains("家长会时间调整到周三")));
        JsonObject forward = newest();
        // The stored forward is marked with relay 1, and the same-school pick gives state 2.
        assertEquals(1, forward.get("relay").getAsInt());
        assertEquals(2, forward.get("state").getAsInt());
        assertEquals(2, forward.getAsJsonObject("message").get("zoneId").getAsInt());
    }

    @Test
    public void deleteOnesOwnPostAfterConfirming() {
        int post = Circle.seedPost(1, "这条动态发错了");
        MyMainCircleFragment f = Circle.open("wanglaoshi");
        App.click(Circle.row(f, Circle.indexOf(f, "这条动态发错了")), "删除");
        // Delete only asks; the confirm dialog's button has to be clicked before any request is
        // made.
        App.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        App.waitUntil("the post gone", () -> Circle.indexOf(f, "这条动态发错了") == -1);
        synchronized (App.server().state) {
            // The post's row must be gone from the server's dynamics table, not just from the
            // feed.
            assertNull(App.server().state.find("dynamics", "id", post));
        }
    }

    /**
     * Scans every row in the dynamics table under the state lock and keeps the one with the
     * largest id, so it returns the most recently added post. It returns null for an empty table;
     * on equal ids the first one seen is kept.
     */
    static JsonObject newest() {
        synchronized (App.server().state) {
            JsonObject last = null;
            for (JsonElement e : App.server().state.table("dynamics")) {
                if (last == null || e.getAsJsonObject().get("id").getAsInt() > last.get("id").getAsInt()) last = e.getAsJsonObject();
            }
            return last;
        }
    }
}
