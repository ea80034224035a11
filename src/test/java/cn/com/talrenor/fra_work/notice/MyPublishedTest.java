/*
 * Follows zhangxiaozhang from the notice menu's second popup entry to the list of notices he
 * published, whose tab titles must show two published ones. He opens the second of those and
 * checks its title and read summary. Tapping the summary then opens the receiver list, split into
 * one unread and one read.
 */
package cn.com.talrenor.fra_work.notice;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import cn.com.talrenor.esplatform.App;
import cn.com.talrenor.esplatform.R;
import cn.com.talrenor.fra_work.activity.notice.ESNoticeActivity;
import cn.com.talrenor.fra_work.activity.notice.ESNoticeDetailActivity;
import cn.com.talrenor.fra_work.activity.notice.ESNoticeMyPublishActivity;
import cn.com.talrenor.fra_work.activity.notice.ESNoticeReciveListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The publisher's own notices by state, a detail with who has read it. */
@RunWith(RobolectricTestRunner.class)
public class MyPublishedTest {

    @Test
    public void myPublishedNoticesShowWhoHasReadThem() {
        Notices.reseed();
        ESNoticeActivity notices = Notices.open("zhangxiaozhang");
        Notices.tabsWhen(notices, "[全部(1), 未读(1), 重要(1), 外部(1)]");
        notices.findViewById(R.id.iv_Button3).performClick();
        Notices.popup().findViewById(R.id.ll_2).performClick();
        ESNoticeMyPublishActivity mine = App.follow(notices);
        Notices.tabsWhen(mine, "[全部(2), 未提交(0), 待审核(0), 已发布(2), 已驳回(0), 已撤销(0)]");

        // Tab 3 is 已发布; rowsWhen waits for its two notices and row 1 is the second.
        ESNoticeDetailActivity detail = Notices.openRow(mine, Notices.rowsWhen(Notices.list(mine, 3), 2), 1);
        assertEquals("重要：开学典礼安排", ((TextView) detail.findViewById(R.id.tv_detail_title)).getText().toString());
        TextView readState = (TextView) detail.findViewById(R.id.tv_read_state);
        // The expected text is built from the same string resource with 1 and 1, so it follows any
        // change to the wording of notice_look_state.
        assertEquals(detail.getString(R.string.notice_look_state, "1", "1"), readState.getText().toString());
        readState.performClick();
        ESNoticeReciveListActivity readers = App.follow(detail);
        assertEquals("[未读(1), 已读(1)]", Notices.tabs(readers).toString());
    }
}
