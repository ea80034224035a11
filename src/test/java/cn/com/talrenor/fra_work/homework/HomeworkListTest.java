/*
 * Opens 家庭作业 from the 工作 tab and checks the homework list of the teacher's classes. The first test
 * finds both seeded homeworks and opens the detail from the first row. The second adds 25 works to
 * the server's homeworks table, checks the list fills a first page and loads more on scrolling,
 * then removes them.
 */
package cn.com.talrenor.fra_work.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import cn.com.talrenor.esplatform.App;
import cn.com.talrenor.fra_work.R;
import cn.com.talrenor.fra_work.activity.homework.HomeWorkDetailActivity;
import cn.com.talrenor.fra_work.activity.homework.HomeWorkListActivity;
import cn.com.talrenor.lib_utils.ModuleConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 工作 → 家庭作业: the homework of the teacher's classes; a row opens its detail. */
@RunWith(RobolectricTestRunner.class)
public class HomeworkListTest {

    /**
     * Grants the phone's permissions and sets up its media decoder before signing in, then
     * requires the list screen whichever way workApp reached it.
     */
    static HomeWorkListActivity list() {
        Homework.phone();
        // If no 家庭作业 tile shows within 3 s, workApp starts the screen from this ModuleConfig class
        // name.
        Activity a = Homework.workApp("家庭作业", ModuleConfig.ACTIVITY_HOMEWORK);
        assertEquals(HomeWorkListActivity.class, a.getClass());
        return (HomeWorkListActivity) a;
    }

    @Test
    public void listsTheClassesHomeworkAndOpensARow() {
        HomeWorkListActivity list = list();
        App.waitUntil("the homework list", () -> App.texts(list).contains("王老师语文作业"));
        assertTrue(App.texts(list).contains("背诵古诗《春晓》，并朗读给家长听。"));
        assertTrue(App.texts(list).contains("王老师数学作业"));
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.recycler_view);
        // Uses the adapter position, so position 0 is clicked even when it is not the first
        // laid-out child.
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity detail = App.follow(list);
        assertEquals(HomeWorkDetailActivity.class, detail.getClass());
    }

    @Test
    public void loadsTwentyAtATimeAndMoreOnScroll() {
        com.google.gson.JsonArray works = App.server().state.table("homeworks");
        java.util.List<com.google.gson.JsonElement> added = new java.util.ArrayList<>();
        for (int i = 1; i <= 25; i++) {
            com.google.gson.JsonObject w = com.google.gson.JsonParser.parseString("{\"content\":\"练习" + i
                    + "\",\"createdBy\":1,\"subjectId\":2,\"subjectName\":\"数学\",\"zoneIds\":[102],\"onlineCommit\":0,\"files\":[]}")
                    .getAsJsonObject();
            // Ids start at 501 for the added works.
            w.addProperty("id", 500 + i);
            // Each added work is one minute older than the one before, so 练习1 is the newest and
            // 练习25 the oldest of them.
            w.addProperty("createdTime", 1765000000000L - i * 60000L);
            works.add(w);
            added.add(w);
        }
        try {
            HomeWorkListActivity list = list();
            RecyclerView rv = (RecyclerView) list.findViewById(R.id.recycler_view);
            // 21 is one above a page of twenty.
            App.waitUntil("the first page", () -> rv.getAdapter().getItemCount() == 21);
            rv.smoothScrollToPosition(20);
            App.waitUntil("the second page", () -> {
                // Each poll advances the main looper by 100 ms so the smooth scroll and the next
                // page's load can run.
                org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
                return rv.getAdapter().getItemCount() == 28;
            });
        } finally {
            // Removed even when an assert fails, so later tests see the table as it was.
            for (com.google.gson.JsonElement w : added) works.remove(w);
        }
    }
}
