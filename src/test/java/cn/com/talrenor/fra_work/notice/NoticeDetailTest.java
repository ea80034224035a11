/*
 * Covers the detail screen of the seeded notice 重要：开学典礼安排. The first test checks its title, web
 * view body and attachment row, and that the server marked it read. It then downloads the
 * attachment, checks the saved bytes and opens it through an ACTION_VIEW intent. The second test
 * starts the same download and cancels it before its callbacks run, expecting no file.
 * schoolStartNotice is shared by both: it opens the notice from the 全部 tab and sets Robolectric's
 * external storage so downloads land where the tests look.
 */
package cn.com.talrenor.fra_work.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import cn.com.talrenor.esplatform.App;
import cn.com.talrenor.esplatform.R;
import cn.com.talrenor.fra_work.activity.notice.ESNoticeActivity;
import cn.com.talrenor.fra_work.activity.notice.ESNoticeDetailActivity;

import com.hyphenate.easeui.content.AppContent;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** A notice's detail, its attachment, and reading it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class NoticeDetailTest {

    /** Opens 重要：开学典礼安排 from the 全部 list; downloads go to this test's storage. */
    static ESNoticeDetailActivity schoolStartNotice(ESNoticeActivity notices) {
        // Tab 0 is 全部; the notice is then found by its shown title, not by a row index.
        Notices.list(notices, 0);
        App.waitUntil("the notice on the screen", () -> App.texts(notices).contains("重要：开学典礼安排"));
        App.click(notices, "重要：开学典礼安排");
        ESNoticeDetailActivity detail = App.follow(notices);
        // AppContent.DOWN_FILE is fixed at its first use in the JVM; this test's storage is put there.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(
                new File(AppContent.DOWN_FILE).getParentFile().getParentFile().toPath());
        return detail;
    }

    @Test
    public void readingANoticeShowsItMarksItReadAndItsAttachmentOpens() throws Exception {
        Notices.reseed();
        ESNoticeActivity notices = Notices.open("wanglaoshi");
        Notices.tabsWhen(notices, "[全部(3), 未读(2), 重要(2), 外部(1)]");
        ESNoticeDetailActivity detail = schoolStartNotice(notices);
        ListView files = (ListView) detail.findViewById(R.id.listview_files);
        App.waitUntil("the attachment", () -> Notices.rowTexts(files).contains("校历.txt"));
        assertTrue(Notices.rowTexts(files).contains("附件1："));
        assertTrue(App.texts(detail).containsAll(java.util.Arrays.asList("公告详情", "重要：开学典礼安排", "实验小学")));
        assertTrue(shadowOf((android.webkit.WebView) detail.findViewById(R.id.webview_notice)).getLastLoadDataWithBaseURL().data.contains("周一上午八点在操场举行开学典礼"));
        // viewState 2 for receiver 1 shows the read was stored once the detail opened; the 未读
        // total drops accordingly further down.
        assertEquals(2, Notices.viewState(Notices.notice("开学典礼安排"), 1));

        Notices.clickRow(files, "校历.txt");
        // The first dialog asks before downloading; its positive button starts the download.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        File saved = new File(AppContent.DOWN_FILE + "校历.txt");
        // The old dialog stays the latest until the download ends, so the wait needs a different
        // dialog, the file on disk and the 是否打开文件 title all at once.
        App.waitUntil("the download", () -> ShadowAlertDialog.getLatestAlertDialog() != ask
                && saved.exists() && "是否打开文件".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        assertEquals("第一周 开学\n第二周 上课\n", new String(Files.readAllBytes(saved.toPath()), "UTF-8"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the open dialog starts a view intent, typed text/plain for this text file.
        Intent view = App.nextStarted(detail);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("text/plain", view.getType());

        ESNoticeActivity again = App.open(new Intent(notices, ESNoticeActivity.class));
        // A fresh notice screen reloads the totals: 未读 drops from 2 to 1 because this notice is
        // now read.
        Notices.tabsWhen(again, "[全部(3), 未读(1), 重要(2), 外部(1)]");
    }

    @Test
    public void cancellingTheDownloadEndsIt() throws Exception {
        Notices.reseed();
        ESNoticeDetailActivity detail = schoolStartNotice(Notices.open("wanglaoshi"));
        File saved = new File(AppContent.DOWN_FILE + "校历.txt");
        // The file is deleted first, so a copy left by the other test cannot fail the final
        // assertFalse.
        saved.delete();
        ListView files = (ListView) detail.findViewById(R.id.listview_files);
        App.waitUntil("the attachment", () -> Notices.rowTexts(files).contains("校历.txt"));

        Notices.clickRow(files, "校历.txt");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // one main-looper task at a time, so the cancel comes before the download's callbacks run
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // The wait is capped at thirty seconds; when the main looper is idle the loop sleeps
        // briefly so work off that thread can post its next task.
        long end = System.currentTimeMillis() + 30000;
        while (!"正在下载...".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()))) {
            assertTrue("timed out waiting for the download", System.currentTimeMillis() < end);
            if (looper.isIdle()) Thread.sleep(10); else looper.runOneTask();
        }
        // The negative button of the 正在下载... dialog cancels the download.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        App.settle();
        // After settling, the progress dialog is still the latest, so no open dialog followed and
        // no file was written.
        assertEquals("正在下载...", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        assertFalse(saved.exists());
    }
}
