/*
 * Opens a poster's page from a feed avatar, checks the profile and the posts listed on it, and
 * toggles following. Each toggle is verified both on the button text and in the fake server's zone
 * follow table. The following helper answers whether that table links a user to a zone.
 */
package test.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import cn.com.talrenor.esplatform.App;
import cn.com.talrenor.fra_circle.R;
import cn.com.talrenor.fra_circle.activity.dynamic.DynamicListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A poster's page from the feed's avatar, their posts, following and unfollowing. */
@RunWith(RobolectricTestRunner.class)
public class PersonTest {

    /**
     * Scans the zone follow rows under the state lock; true if any row pairs this user with this
     * zone.
     */
    static boolean following(int user, int zone) {
        synchronized (App.server().state) {
            for (com.google.gson.JsonElement e : App.server().state.table("zoneFollows")) {
                com.google.gson.JsonObject o = e.getAsJsonObject();
                if (o.get("userId").getAsInt() == user && o.get("zoneId").getAsInt() == zone) return true;
            }
            return false;
        }
    }

    @Test
    public void avatarOpensThePersonPageWithFollow() {
        MyMainCircleFragment f = Circle.open("wanglaoshi");
        Circle.row(f, Circle.indexOf(f, "校园里的春天")).findViewById(R.id.iv_head_img).performClick();
        DynamicListActivity page = App.follow(f.getActivity());
        TextView name = (TextView) page.findViewById(R.id.tv_name);
        // The name view fills in after the page's request, so its text is waited for.
        App.waitUntil("the profile", () -> "张校长".equals(name.getText().toString()));
        Circle.frames();
        assertTrue(Circle.texts(page.getWindow().getDecorView()).contains("实验小学"));
        android.support.v7.widget.RecyclerView posts = ((com.malinskiy.superrecyclerview.SuperRecyclerView)
                page.findViewById(R.id.recyclerView)).getRecyclerView();
        // More than one item must be present before reading, since one item alone holds no post.
        App.waitUntil("the posts", () -> posts.getAdapter().getItemCount() > 1);
        java.util.List<String> shown = new java.util.ArrayList<>();
        for (int i = 0; i < posts.getAdapter().getItemCount(); i++) {
            // Each position is scrolled into view and drawn first, because RecyclerView returns no
            // holder for positions that are not bound.
            posts.scrollToPosition(i);
            Circle.frames();
            shown.addAll(Circle.texts(posts.findViewHolderForAdapterPosition(i).itemView));
        }
        // The list's texts are printed on failure, so a missing post shows what was there instead.
        assertTrue(shown.toString(), shown.containsAll(java.util.List.of("《新学期寄语》", "校园里的春天")));
        assertFalse(shown.contains("下周校务会的提纲")); // his own-eyes-only post
        TextView follow = ((cn.com.talrenor.lib_utils.weight.circleitemtype.PersonInfoTitle) page.findViewById(R.id.es_title_dynamic)).getTvRightButton();
        // The page opens in the not-following state, showing 关注.
        assertEquals("关注", follow.getText().toString());
        App.click(page, "关注");
        App.waitUntil("followed", () -> "取消关注".equals(follow.getText().toString()));
        // Following is checked as user 1 and zone 3 in the server table, then the same pair must
        // be gone after unfollowing.
        assertTrue(following(1, 3));
        App.click(page, "取消关注");
        App.waitUntil("unfollowed", () -> "关注".equals(follow.getText().toString()));
        assertFalse(following(1, 3));
    }
}
