/*
 * Covers review of the seeded notice 家长会通知, which is waiting for review. checkScreen reseeds,
 * signs in zhangxiaozhang and opens the review screen from the menu popup's third entry. waiting
 * then opens the one pending notice, taps its review button and waits for the pass and reject
 * choices. The tests pass it, reject it with and without a reason, and check the stored state, the
 * receiver's 未读 tab, and the author's rejected list showing the reason.
 */
package cn.com.talrenor.fra_work.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import cn.com.talrenor.esplatform.App;
import cn.com.talrenor.esplatform.R;
import cn.com.talrenor.fra_work.activity.notice.ESNoticeActivity;
import cn.com.talrenor.fra_work.activity.notice.ESNoticeCheckActivity;
import cn.com.talrenor.fra_work.activity.notice.ESNoticeDetailActivity;
import cn.com.talrenor.fra_work.activity.notice.ESNoticeMyPublishActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A reviewer passes or rejects a notice waiting for review. */
@RunWith(RobolectricTestRunner.class)
public class ReviewNoticeTest {

    static ESNoticeDetailActivity waiting(ESNoticeCheckActivity check) {
        // The totals must be loaded before the row is opened; the one pending notice is row 0 of
        // tab 0.
        Notices.tabsWhen(check, "[待审核(1), 审核通过(0), 审核驳回(0)]");
        ESNoticeDetailActivity detail = Notices.openRow(check, Notices.rowsWhen(Notices.list(check, 0), 1), 0);
        // The review button is waited for until visible and then tapped; the choice panel appears
        // afterwards and is waited for in turn.
        App.waitUntil("the review button", () -> detail.findViewById(R.id.tv_button_check).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.tv_button_check).performClick();
        App.waitUntil("the review choices", () -> detail.findViewById(R.id.rl_pop_check).getVisibility() == View.VISIBLE);
        return detail;
    }

    static ESNoticeCheckActivity checkScreen() {
        // Each test reseeds here, so each starts with the notice still pending whatever an earlier
        // test did to it.
        Notices.reseed();
        ESNoticeActivity notices = Notices.open("zhangxiaozhang");
        Notices.tabsWhen(notices, "[全部(1), 未读(1), 重要(1), 外部(1)]");
        notices.findViewById(R.id.iv_Button3).performClick();
        Notices.popup().findViewById(R.id.ll_3).performClick();
        return App.follow(notices);
    }

    @Test
    public void aPassedNoticeReachesItsReceivers() {
        ESNoticeDetailActivity detail = waiting(checkScreen());
        detail.findViewById(R.id.tv_check_allow).performClick();
        App.waitUntil("the review", () -> "审核成功".equals(App.lastToast()));
        // State 2 is published, which lets the notice reach its receivers.
        assertEquals(2, Notices.notice("家长会通知").get("state").getAsInt());

        ESNoticeActivity li = Notices.open("lilaoshi");
        // After the pass, lilaoshi's 全部 rises from 1 to 2 and the notice becomes his one unread;
        // 重要 stays at 1.
        Notices.tabsWhen(li, "[全部(2), 未读(1), 重要(1)]");
        assertEquals("家长会通知", Notices.title(Notices.rowsWhen(Notices.list(li, 1), 1), 0));
    }

    @Test
    public void aRejectionNeedsAReason() {
        ESNoticeDetailActivity detail = waiting(checkScreen());
        detail.findViewById(R.id.tv_check_reject).performClick();
        App.waitUntil("the reason box", () -> Notices.popup().findViewById(R.id.et_reason) != null);
        View box = Notices.popup();
        // Confirming with an empty box is refused by a toast and does not reject the notice.
        box.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请输入驳回理由", App.lastToast());
        ((EditText) box.findViewById(R.id.et_reason)).setText("时间待定");
        box.findViewById(R.id.tv_confirm).performClick();
        App.waitUntil("the rejection", () -> "驳回成功".equals(App.lastToast()));
        // State 3 is the rejected state.
        assertEquals(3, Notices.notice("家长会通知").get("state").getAsInt());
    }

    @Test
    public void theAuthorReadsTheReason() {
        ESNoticeDetailActivity detail = waiting(checkScreen());
        detail.findViewById(R.id.tv_check_reject).performClick();
        App.waitUntil("the reason box", () -> Notices.popup().findViewById(R.id.et_reason) != null);
        ((EditText) Notices.popup().findViewById(R.id.et_reason)).setText("时间待定");
        Notices.popup().findViewById(R.id.tv_confirm).performClick();
        App.waitUntil("the rejection", () -> "驳回成功".equals(App.lastToast()));

        // The author, wanglaoshi, opens his own published notices from the menu's second entry.
        ESNoticeActivity notices = Notices.open("wanglaoshi");
        notices.findViewById(R.id.iv_Button3).performClick();
        Notices.popup().findViewById(R.id.ll_2).performClick();
        ESNoticeMyPublishActivity mine = App.follow(notices);
        // Tab 4 is 已驳回, whose one row is the rejected notice.
        ESNoticeDetailActivity mineDetail = Notices.openRow(mine, Notices.rowsWhen(Notices.list(mine, 4), 1), 0);
        // The screen's texts serve as the failure message, so a miss shows what the screen held.
        assertTrue(App.texts(mineDetail).toString(), App.texts(mineDetail).contains("驳回理由：时间待定"));
    }
}
