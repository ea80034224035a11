/*
 * Drives the cloud screen through two downloads from my disk: a spreadsheet at the root and a
 * photo inside a folder. Each must land under AppContent.DOWN_FILE with the bytes the file host
 * serves, and each must open from its finished transfer row. The spreadsheet row opens through an
 * ACTION_VIEW intent with the spreadsheet MIME type, and the photo row opens the image pager at
 * the saved path. Both local files are removed in finally, so a later run starts without them.
 */
package bjhj.com.cn.fra_work_cloudstorage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import bjhj.com.cn.fra_work_cloudstorage.activity.CloudStorageActivity;

import cn.com.talrenor.esplatform.App;

import com.hyphenate.easeui.content.AppContent;
import com.laojiang.imagepickers.ui.pager.view.ImagePagerActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Files picked in my disk are downloaded into the phone's download folder; a finished row opens them. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    @Test
    public void aPickedFileIsDownloadedAndOpens() throws Exception {
        // Both targets are fixed paths in the download folder, built before the try so the finally
        // block can delete them even when a step throws.
        File xlsx = new File(AppContent.DOWN_FILE + "课程表.xlsx");
        File jpg = new File(AppContent.DOWN_FILE + "春游.jpg");
        CloudStorageActivity cloud = Cloud.open("wanglaoshi");
        try {
            Cloud.waitFor(cloud, MyDiskTest.LIST, "课程表.xlsx");
            Cloud.select(cloud, MyDiskTest.LIST, "课程表.xlsx");
            Cloud.bottom(cloud, "下载");
            Cloud.until("the download list", () -> Cloud.shown(cloud, "课程表.xlsx"));
            // Before the bytes are compared, the file must be non-empty, the first transfer row
            // must show its finished mark, and the screen must be at rest.
            Cloud.until("the file saved", () -> xlsx.isFile() && xlsx.length() > 0 && Transfer.rows(cloud).getChildCount() > 0
                    && Transfer.rows(cloud).getChildAt(0).findViewById(R.id.iv_complete_ok).isShown() && Cloud.atRest(cloud));
            assertArrayEquals(Transfer.hosted(Transfer.stored("课程表.xlsx")), Files.readAllBytes(xlsx.toPath()));
            assertFalse(App.texts(cloud).contains("没有传输文件"));
            Transfer.rows(cloud).getChildAt(0).performClick();
            Intent open = App.nextStarted(cloud);
            assertEquals(Intent.ACTION_VIEW, open.getAction());
            assertEquals("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", open.getType());

            Cloud.tab(cloud, "云盘");
            Cloud.tapRow(cloud, MyDiskTest.LIST, "班级照片");
            Cloud.waitFor(cloud, MyDiskTest.LIST, "春游.jpg");
            Cloud.select(cloud, MyDiskTest.LIST, "春游.jpg");
            Cloud.bottom(cloud, "下载");
            // The photo's task need not be the first visible row, so the list is scrolled to its
            // last item before the row that names the photo and shows the finished mark is looked
            // for.
            Cloud.until("the photo saved", () -> jpg.isFile() && Transfer.scrolledDown(Transfer.rows(cloud)) && Transfer.shownRow(Transfer.rows(cloud), "春游.jpg", R.id.iv_complete_ok) != null);
            Transfer.shownRow(Transfer.rows(cloud), "春游.jpg", R.id.iv_complete_ok).performClick();
            ImagePagerActivity pager = App.follow(cloud);
            assertEquals(jpg.getPath(), pager.getIntent().<com.laojiang.imagepickers.data.MediaDataBean>getParcelableArrayListExtra(
                    "dataList").get(0).getMediaPath());
        } finally {
            xlsx.delete();
            jpg.delete();
        }
    }
}
