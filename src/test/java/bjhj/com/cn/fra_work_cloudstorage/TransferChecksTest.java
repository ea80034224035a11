/*
 * Covers the guards around transfers: confirming an empty video pick, downloading a selection that
 * includes a folder, uploading under a name already taken, and a document changed between being
 * picked and being sent. In the changed-file case the upload fails. A retry with the original
 * bytes then succeeds and clears the row, and a second failure is removed through the row's
 * context menu. A swipe helper drives the 传输 pager between its two lists with raw touch events.
 */
package bjhj.com.cn.fra_work_cloudstorage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.Window;

import bjhj.com.cn.fra_work_cloudstorage.activity.CloudStorageActivity;

import cn.com.talrenor.esplatform.App;
import cn.com.talrenor.lib_utils.weight.localmedia.SelecteDetailFilesActivity;
import cn.com.talrenor.lib_utils.weight.localmedia.SelecteDetailMediaActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/** The transfers' own checks: nothing picked, a refused upload, a file changed while sent (retry, delete), a folder picked for download. */
@RunWith(RobolectricTestRunner.class)
public class TransferChecksTest {

    @Test
    public void nothingPickedAndFoldersAreNotDownloaded() {
        CloudStorageActivity cloud = Cloud.open("wanglaoshi");
        SelecteDetailMediaActivity videos = Transfer.pick(cloud, "视频");
        App.click(videos, "确定(0)");
        // 确定(0) means nothing is ticked; the toast is the refusal.
        assertEquals("请选择需要上传的文件", App.lastToast());

        App.returnTo(cloud);
        Cloud.select(cloud, MyDiskTest.LIST, "教学资料");
        // One folder among the selected rows is enough for the whole download to be refused.
        Cloud.select(cloud, MyDiskTest.LIST, "课程表.xlsx");
        Cloud.bottom(cloud, "下载");
        assertEquals("不能下载文件夹", App.lastToast());
    }

    @Test
    public void aTakenNameIsRefused() {
        // The local copy shares its name with the seeded 课程表.xlsx, so the upload must be refused
        // and the hosted bytes must stay the seeded text.
        File local = Transfer.local("Documents/课程表.xlsx", "新的课程表".getBytes(StandardCharsets.UTF_8));
        try {
            CloudStorageActivity cloud = Cloud.open("wanglaoshi");
            Transfer.back(cloud, upload(cloud, "课程表.xlsx"));
            Cloud.until("the refusal", () -> "文件名称已存在".equals(App.lastToast()));
            assertEquals("星期一 语文 数学", new String(Transfer.hosted(Transfer.stored("课程表.xlsx")), StandardCharsets.UTF_8));
        } finally {
            local.delete();
        }
    }

    @Test
    public void aFileChangedWhileSentFailsThenRetriesOrIsDeleted() {
        byte[] text = "会议纪要".getBytes(StandardCharsets.UTF_8);
        File local = Transfer.local("Documents/纪要.txt", text);
        try {
            CloudStorageActivity cloud = Cloud.open("wanglaoshi");
            SelecteDetailFilesActivity docs = upload(cloud, "纪要.txt");
            // Changed after it was picked (its md5 taken), before it is sent: the server refuses the joined bytes.
            shadowOf(cloud).receiveResult(docs.getIntent(), shadowOf(docs).getResultCode(), shadowOf(docs).getResultIntent());
            Transfer.local("Documents/纪要.txt", "改过的纪要".getBytes(StandardCharsets.UTF_8));
            App.returnTo(cloud);
            Cloud.until("the failed row", () -> Transfer.shownRow(Transfer.rows(cloud), "纪要.txt", R.id.tv_state_show) != null
                    && App.texts(cloud).contains("上传失败"));
            // A failed upload must leave no record on the server.
            assertNull(Transfer.stored("纪要.txt"));

            // The original bytes are written back, so the retry matches the md5 taken when the
            // file was picked.
            Transfer.local("Documents/纪要.txt", text);
            App.click(cloud, "重新上传");
            Cloud.until("the file saved", () -> Transfer.stored("纪要.txt") != null);
            // A finished upload leaves the upload list, so the list is empty again.
            Cloud.until("the row gone", () -> Transfer.rows(cloud).getAdapter().getItemCount() == 0);

            // Removing the stored record lets the same name be uploaded again without the
            // taken-name refusal.
            Transfer.unstore("纪要.txt");
            docs = upload(cloud, "纪要.txt");
            shadowOf(cloud).receiveResult(docs.getIntent(), shadowOf(docs).getResultCode(), shadowOf(docs).getResultIntent());
            Transfer.local("Documents/纪要.txt", "又改了".getBytes(StandardCharsets.UTF_8));
            App.returnTo(cloud);
            Cloud.until("the failed row", () -> App.texts(cloud).contains("上传失败"));
            View row = Transfer.shownRow(Transfer.rows(cloud), "纪要.txt", R.id.tv_state_show);
            // The long click opens the row's context menu, and the delete_push item is then given
            // straight to the activity.
            row.performLongClick();
            cloud.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, new RoboMenuItem(R.id.delete_push));
            Cloud.until("the row deleted", () -> Transfer.rows(cloud).getAdapter().getItemCount() == 0 && Cloud.atRest(cloud));
            // With the failed task removed, the list shows its empty text.
            assertTrue(App.texts(cloud).contains("没有传输文件"));
        } finally {
            Transfer.unstore("纪要.txt");
            local.delete();
        }
    }

    @Test
    public void swipesMoveBetweenTheDownloadAndUploadLists() {
        CloudStorageActivity cloud = Cloud.open("wanglaoshi");
        Cloud.tab(cloud, "传输");
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) Cloud.page(cloud).findViewById(R.id.view_pager_cloud);
        assertEquals(0, pager.getCurrentItem());
        // A right-to-left swipe moves to the upload list at page 1; the left-to-right swipe below
        // returns to page 0.
        swipe(cloud, pager, 0.9f, 0.2f);
        assertEquals(1, pager.getCurrentItem());
        swipe(cloud, pager, 0.1f, 0.8f);
        assertEquals(0, pager.getCurrentItem());
    }

    /** A finger put down at that share of the pager's width, moved in steps to the other share, then lifted. */
    private static void swipe(CloudStorageActivity cloud, android.support.v4.view.ViewPager pager, float from, float to) {
        int[] at = new int[2];
        pager.getLocationInWindow(at);
        // y stays at the pager's vertical middle, in window coordinates.
        float y = at[1] + pager.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        for (int i = 0; i <= 6; i++) {
            // Seven events: a down at step 0, moves at steps 1 to 5 and an up at step 6, each 20
            // ms after the one before.
            int action = i == 0 ? android.view.MotionEvent.ACTION_DOWN : i == 6 ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
            // x moves in equal steps across the width; with from 0.9 and to 0.2, on a 600 px pager
            // at x 0, step 3 gives 600 × (0.9 − 0.7 × 3/6) = 330.
            float x = at[0] + pager.getWidth() * (from + (to - from) * i / 6);
            // The events enter through the decor view, so they reach the pager along the window's
            // normal dispatch path.
            cloud.getWindow().getDecorView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 20, action, x, y, 0));
        }
        Cloud.until("the swipe settled", () -> Cloud.atRest(cloud));
    }

    /** Picks that document with the upload arrow's 文件 picker and confirms; the picker is returned, finished. */
    private static SelecteDetailFilesActivity upload(CloudStorageActivity cloud, String name) {
        SelecteDetailFilesActivity docs = Transfer.pick(cloud, "文件");
        Cloud.until(name + " listed", () -> App.texts(docs).contains(name));
        // Row 0 is ticked, so the wanted document must be the first row listed.
        Transfer.tick(docs, R.id.lv_files, 0, R.id.iv_right_select_button);
        App.click(docs, "确定(1)");
        // The picker's result is not handed back here; callers do that through Transfer.back or
        // receiveResult.
        return docs;
    }
}
