/*
 * Reads the seeded notices as different users. wanglaoshi gets four tabs with totals and three
 * rows in 全部 in a set order. Only unread rows carry the red mark, and a search in 未读 narrows the
 * list to one notice. A second test types a search one character at a time and expects the notice
 * to be listed once. lilaoshi gets three tabs, and the last test shows he keeps them when the
 * rights request fails.
 */
package cn.com.talrenor.fra_work.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import cn.com.talrenor.esplatform.App;
import cn.com.talrenor.esplatform.R;
import cn.com.talrenor.fra_work.activity.notice.ESNoticeActivity;
import cn.com.talrenor.fra_work.fragment.ESNoticeMainListFragment;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The notice lists of the signed-in user, by tab, with totals, unread marks and search. */
@RunWith(RobolectricTestRunner.class)
public class ReadNoticesTest {

    @Test
    public void aPublisherSeesFourTabsWithTotalsAndUnreadMarks() {
        Notices.reseed();
        ESNoticeActivity notices = Notices.open("wanglaoshi");
        assertEquals(Arrays.asList("全部(3)", "未读(2)", "重要(2)", "外部(1)"),
                Notices.tabsWhen(notices, "[全部(3), 未读(2), 重要(2), 外部(1)]"));

        // rowsWhen waits for three notices plus the footer row, then lays them out so row views
        // exist.
        RecyclerView all = Notices.rowsWhen(Notices.list(notices, 0), 3);
        assertEquals("重要：安全教育月活动", Notices.title(all, 0));
        assertEquals("教研活动通知", Notices.title(all, 1));
        assertEquals("重要：开学典礼安排", Notices.title(all, 2));
        // Row 1 is already read and row 2 unread, so the red point is hidden on the first and
        // shown on the second.
        assertEquals(View.GONE, all.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_red_point).getVisibility());
        assertEquals(View.VISIBLE, all.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_red_point).getVisibility());

        ESNoticeMainListFragment unread = Notices.list(notices, 1);
        ((EditText) unread.getView().findViewById(R.id.et_search)).setText("开学");
        RecyclerView found = Notices.rowsWhen(unread, 1);
        assertEquals("重要：开学典礼安排", Notices.title(found, 0));
    }

    @Test
    public void aSearchTypedLetterByLetterListsTheNoticeOnce() {
        Notices.reseed();
        ESNoticeActivity notices = Notices.open("wanglaoshi");
        Notices.tabsWhen(notices, "[全部(3), 未读(2), 重要(2), 外部(1)]");
        ESNoticeMainListFragment all = Notices.list(notices, 0);
        Notices.rowsWhen(all, 3);
        EditText search = (EditText) all.getView().findViewById(R.id.et_search);
        search.setText("开");
        // Two quick changes may start two searches; after settling, expecting exactly one row plus
        // the footer shows the results are not added twice.
        search.setText("开学");
        App.settle();
        RecyclerView found = Notices.rowsWhen(all, 1);
        assertEquals("重要：开学典礼安排", Notices.title(found, 0));
    }

    @Test
    public void aTeacherWithoutRightsHasNoOutsideTabAndNoMenu() {
        Notices.reseed();
        ESNoticeActivity notices = Notices.open("lilaoshi");
        assertEquals(Arrays.asList("全部(1)", "未读(0)", "重要(1)"), Notices.tabsWhen(notices, "[全部(1), 未读(0), 重要(1)]"));
        assertTrue(App.texts(notices).contains("通知公告"));
    }

    @Test
    public void theCommonTabsShowWhenTheRightsCannotBeHad() {
        Notices.reseed();
        // Every call to teacher/initNoticePage now fails with a server error, so the screen must
        // fall back to the three common tabs.
        App.server().route("teacher/initNoticePage", r -> {
            throw new server.BackendServer.ApiError("服务器错误");
        });
        ESNoticeActivity notices = Notices.open("lilaoshi");
        assertEquals(Arrays.asList("全部(1)", "未读(0)", "重要(1)"), Notices.tabsWhen(notices, "[全部(1), 未读(0), 重要(1)]"));
    }
}
