/*
 * Reaches a homework's detail screen through the homework list, by tapping the list row that shows
 * the homework's title, and checks what the detail shows. The first test covers the text, the
 * class's students by state, the reading clip's length, the image pager, the video row and the
 * switch to students without work. The second checks an offline homework's read counts, and the
 * third builds the detail adapter directly to draw a video row. The tall h2000dp screen lets more
 * rows be laid out at once, which row() depends on.
 */
package cn.com.talrenor.fra_work.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import cn.com.talrenor.esplatform.App;
import cn.com.talrenor.fra_work.R;
import cn.com.talrenor.fra_work.activity.homework.HomeWorkDetailActivity;
import cn.com.talrenor.fra_work.activity.homework.HomeWorkListActivity;
import cn.com.talrenor.fra_work.adapter.homework.HomeWorkDetailAdapter;
import cn.com.talrenor.fra_work.bean.homework.HomeWork;
import cn.com.talrenor.fra_work_bjkj.weight.image.imageloop.BaseImagePagerLookActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A homework's detail: its text and files, and the class's students by state. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class HomeworkDetailTest {

    /** The row of a list (or of the detail) that shows this text. */
    static View row(RecyclerView rv, String text) {
        // Only children currently laid out are searched, not adapter positions, so a row scrolled
        // out of view is not found.
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Homework.find skips views not shown and matches a TextView's exact text anywhere
            // inside the row.
            if (Homework.find(rv.getChildAt(i), text) != null) return rv.getChildAt(i);
        }
        throw new AssertionError("no row " + text);
    }

    static Homework.Opened<HomeWorkDetailActivity> detail(String title) {
        HomeWorkListActivity list = HomeworkListTest.list();
        App.waitUntil("the homework list", () -> App.texts(list).contains(title));
        // Homework.next keeps the started intent with the opened screen, so a result can later be
        // handed back.
        row((RecyclerView) list.findViewById(R.id.recycler_view), title).performClick();
        return Homework.next(list);
    }

    @Test
    public void showsTheHomeworkItsFilesAndWhoHandedIn() {
        HomeWorkDetailActivity detail = detail("王老师语文作业").activity();
        // The students load after the detail opens, so their header is awaited before the other
        // texts are checked.
        App.waitUntil("the students", () -> App.texts(detail).contains("已完成(1)"));
        assertTrue(App.texts(detail).contains("背诵古诗《春晓》，并朗读给家长听。"));
        assertTrue(App.texts(detail).contains("未完成(1)"));
        assertTrue(App.texts(detail).contains("小明"));
        assertTrue(App.texts(detail).contains("未评"));
        // the reading clip is fetched from the file stream and lasts 3 s
        App.waitUntil("the clip's length", () -> App.texts(detail).contains("3\""));
        // played records each data source the decoder was given.
        assertTrue(Homework.played.stream().anyMatch(s -> s.contains("/common/getFileStream?")));

        RecyclerView rv = (RecyclerView) detail.findViewById(R.id.recycler_view);
        // Picks the image row by its laid-out child index, so it depends on the order the rows are
        // drawn in.
        rv.getChildAt(2).findViewById(R.id.iv_image).performClick();
        Activity pager = App.follow(detail);
        assertEquals(BaseImagePagerLookActivity.class, pager.getClass());

        // the cartoon plays in its row
        android.widget.FrameLayout video = (android.widget.FrameLayout) rv.getChildAt(3).findViewById(R.id.fl_parent);
        // The last child of the row's fl_parent frame starts playback; the VideoView is then found
        // anywhere inside that frame.
        video.getChildAt(video.getChildCount() - 1).performClick();
        android.widget.VideoView player = (android.widget.VideoView) Homework.first(video, android.widget.VideoView.class);
        assertTrue(org.robolectric.Shadows.shadowOf(player).getVideoURIString().endsWith("work1-cartoon.mp4"));
        assertTrue(player.isPlaying());

        // The 未完成 header's right-hand area switches the list to students without work, so 小红
        // appears and 小明 leaves.
        row(rv, "未完成(1)").findViewById(R.id.rl_right).performClick();
        App.waitUntil("the students without work", () -> App.texts(detail).contains("小红"));
        assertTrue(!App.texts(detail).contains("小明"));
    }

    @Test
    public void anOfflineHomeworkShowsWhoReadIt() {
        HomeWorkDetailActivity detail = detail("王老师数学作业").activity();
        App.waitUntil("the students", () -> App.texts(detail).contains("已查阅(1)"));
        assertTrue(App.texts(detail).contains("未查阅(0)"));
        assertTrue(App.texts(detail).contains("小刚"));
    }

    @Test
    public void theDetailListAdapterDrawsAVideoRow() {
        // A HomeWork with only its type set is enough for the adapter to inflate the video layout.
        HomeWork video = new HomeWork().setType(HomeWorkDetailAdapter.TYPE_VIDEO);
        Context app = RuntimeEnvironment.getApplication();
        View row = new HomeWorkDetailAdapter(app, new ArrayList<>(List.of(video))).getView(0, null, new FrameLayout(app));
        assertNotNull(row.findViewById(R.id.iv_player));
    }
}
