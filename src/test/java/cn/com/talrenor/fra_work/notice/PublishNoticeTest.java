/*
 * Publishes a notice end to end as wanglaoshi, then reads it as lilaoshi. The other notice tests
 * share two helpers from here. publishScreen opens the menu popup's first entry and returns the
 * publish screen; chooseCategory opens the category popup, waits for its rows and taps one by
 * name. The test fills title and content, marks the notice important, attaches a cache file and
 * sends it to 李老师. It then checks the stored record and the receiver's 未读 tab.
 */
package cn.com.talrenor.fra_work.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;

import cn.com.talrenor.esplatform.App;
import cn.com.talrenor.esplatform.R;
import cn.com.talrenor.fra_work.activity.notice.ESNoticeActivity;
import cn.com.talrenor.fra_work.activity.notice.ESNoticePublishActivity;

import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Publishing a notice with an attachment to a teacher, who then reads it. */
@RunWith(RobolectricTestRunner.class)
public class PublishNoticeTest {

    static ESNoticePublishActivity publishScreen(ESNoticeActivity notices) {
        notices.findViewById(R.id.iv_Button3).performClick();
        // ll_1 is the popup's first entry; the same menu's ll_2 and ll_3 are used in
        // MyPublishedTest and ReviewNoticeTest.
        Notices.popup().findViewById(R.id.ll_1).performClick();
        return App.follow(notices);
    }

    static void chooseCategory(ESNoticePublishActivity p, String name) {
        p.findViewById(R.id.rl_notice_type).performClick();
        ListView types = (ListView) Notices.popup().findViewById(R.id.lv_type);
        // The category list fills after the popup appears; tapping earlier would leave clickRow
        // with no row to find.
        App.waitUntil("the categories", () -> types.getAdapter().getCount() > 0);
        Notices.clickRow(types, name);
    }

    @Test
    public void aPublishedNoticeReachesItsReceiver() throws Exception {
        Notices.reseed();
        ESNoticeActivity notices = Notices.open("wanglaoshi");
        Notices.tabsWhen(notices, "[全部(3), 未读(2), 重要(2), 外部(1)]");
        ESNoticePublishActivity publish = publishScreen(notices);
        ((EditText) publish.findViewById(R.id.et_notice_title)).setText("期中考试安排");
        ((EditText) publish.findViewById(R.id.et_notice_content)).setText("下周三期中考试。");
        chooseCategory(publish, "校务通知");
        // Turning on 重要公告 is what gives the stored important 1 and, later, the 重要： prefix on the
        // receiver's list title.
        App.flip(publish, "重要公告");
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "考场.txt");
        Files.write(file.toPath(), "一楼 101".getBytes("UTF-8"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        publish.findViewById(R.id.ll_notice_add_files).performClick();
        Intent pick = shadowOf(publish).getNextStartedActivityForResult().intent;
        // The picker's start is answered with the cache file's URI, as if the user had picked it.
        shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        publish.findViewById(R.id.tv_text_button).performClick();

        Activity receivers = App.follow(publish);
        Notices.clickRow((ListView) receivers.findViewById(R.id.lv_reciver), "教师");
        Activity teachers = App.follow(receivers);
        ListView tree = (ListView) teachers.findViewById(R.id.lv_contact_company);
        Notices.clickRow(tree, "实验小学");
        Notices.clickRow(tree, "教务处");
        Notices.clickRow(tree, "数学组");
        Notices.clickRow(tree, "李老师");
        teachers.findViewById(R.id.tv_text_button).performClick();
        App.waitUntil("the publish", () -> "发布成功".equals(App.lastToast()));

        JsonObject stored = Notices.notice("期中考试安排");
        assertNotNull(stored);
        // State 2 is the published state, the same one a reviewer's pass gives in
        // ReviewNoticeTest.
        assertEquals(2, stored.get("state").getAsInt());
        assertEquals(1, stored.get("important").getAsInt());
        // One stored file id for the one attachment.
        assertEquals(1, stored.getAsJsonArray("fileIds").size());
        assertEquals(1, Notices.viewState(stored, 2));

        ESNoticeActivity li = Notices.open("lilaoshi");
        // lilaoshi has no 外部 tab; his seeded 全部(1), 未读(0) become 2 and 1 with this notice, and 重要
        // goes from 1 to 2 since it is important.
        Notices.tabsWhen(li, "[全部(2), 未读(1), 重要(2)]");
        // Tab 1 is 未读, whose only row is the new notice, shown with the 重要： prefix.
        assertEquals("重要：期中考试安排", Notices.title(Notices.rowsWhen(Notices.list(li, 1), 1), 0));
    }
}
