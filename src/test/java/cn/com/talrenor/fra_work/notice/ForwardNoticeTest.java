/*
 * Checks that an outside notice can be forwarded. wanglaoshi opens the one notice in the 外部 tab
 * and taps its text button, which leads to the publish screen with that notice's title filled in.
 * After a category and the receiver 李老师 are chosen, the test waits for the success toast. It then
 * scans the server's notices table for the record carrying outNoticeId and checks its source id,
 * title, creator and receiver state.
 */
package cn.com.talrenor.fra_work.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import cn.com.talrenor.esplatform.App;
import cn.com.talrenor.esplatform.R;
import cn.com.talrenor.fra_work.activity.notice.ESNoticeActivity;
import cn.com.talrenor.fra_work.activity.notice.ESNoticeDetailActivity;
import cn.com.talrenor.fra_work.activity.notice.ESNoticePublishActivity;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A publisher forwards an outside notice to the school's teachers. */
@RunWith(RobolectricTestRunner.class)
public class ForwardNoticeTest {

    @Test
    public void anOutsideNoticeIsForwarded() {
        Notices.reseed();
        ESNoticeActivity notices = Notices.open("wanglaoshi");
        Notices.tabsWhen(notices, "[全部(3), 未读(2), 重要(2), 外部(1)]");
        // Tab 3 is 外部; rowsWhen waits for its single notice and openRow opens row 0.
        ESNoticeDetailActivity detail = Notices.openRow(notices, Notices.rowsWhen(Notices.list(notices, 3), 1), 0);
        detail.findViewById(R.id.tv_text_button).performClick();
        ESNoticePublishActivity publish = App.follow(detail);
        assertEquals("安全教育月活动", ((EditText) publish.findViewById(R.id.et_notice_title)).getText().toString());
        PublishNoticeTest.chooseCategory(publish, "校务通知");
        publish.findViewById(R.id.tv_text_button).performClick();

        Activity receivers = App.follow(publish);
        Notices.clickRow((ListView) receivers.findViewById(R.id.lv_reciver), "教师");
        Activity teachers = App.follow(receivers);
        ListView tree = (ListView) teachers.findViewById(R.id.lv_contact_company);
        // The four taps go down the contact tree to one teacher; clickRow fails with an
        // AssertionError if a name is not yet in the list.
        Notices.clickRow(tree, "实验小学");
        Notices.clickRow(tree, "教务处");
        Notices.clickRow(tree, "数学组");
        Notices.clickRow(tree, "李老师");
        teachers.findViewById(R.id.tv_text_button).performClick();
        App.waitUntil("the forward", () -> "发布成功".equals(App.lastToast()));

        JsonObject forwarded = null;
        // The loop keeps the last record with an outNoticeId in table order, so it reads whichever
        // such record comes last.
        for (com.google.gson.JsonElement e : App.server().state.table("notices")) {
            if (e.getAsJsonObject().has("outNoticeId")) forwarded = e.getAsJsonObject();
        }
        assertNotNull(forwarded);
        assertEquals(803, forwarded.get("outNoticeId").getAsInt());
        assertEquals("安全教育月活动", forwarded.get("title").getAsString());
        assertEquals(1, forwarded.get("createdUid").getAsInt());
        // viewState 1 for receiver 2 is the same value a freshly published notice gives its
        // receiver in PublishNoticeTest.
        assertEquals(1, Notices.viewState(forwarded, 2));
    }
}
