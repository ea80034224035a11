/*
 * In the 共享 tab, opens a colleague's folder shared with full rights, then creates, renames and
 * deletes a subfolder there. The server must record the new folder as created by user 1. The
 * second test taps the list's header row, the add and sort bar, away from its buttons, and expects
 * the folder's contents to stay shown.
 */
package bjhj.com.cn.fra_work_cloudstorage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import bjhj.com.cn.fra_work_cloudstorage.activity.CloudStorageActivity;

import cn.com.talrenor.esplatform.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A folder a colleague shared with all rights: a new folder in it, renaming and deleting. */
@RunWith(RobolectricTestRunner.class)
public class SharedAreaTest {
    static final int LIST = R.id.lv_view_cloud_gong;

    @Test
    public void workInASharedFolder() {
        CloudStorageActivity cloud = Cloud.open("wanglaoshi");
        Cloud.tab(cloud, "共享");
        Cloud.waitFor(cloud, LIST, "数学组资料");
        assertTrue(Cloud.info(cloud, LIST, "数学组资料"), Cloud.info(cloud, LIST, "数学组资料").startsWith("2023-09-15"));
        Cloud.tapRow(cloud, LIST, "数学组资料");
        Cloud.waitFor(cloud, LIST, "期末试卷.pdf");

        Cloud.header(cloud, LIST, R.id.rl_add).performClick();
        Cloud.confirm("复习资料", "确定");
        Cloud.waitFor(cloud, LIST, "复习资料");
        // createdUser must be 1, the same user id MoveCopyTest treats as the signed-in one.
        assertEquals(1, App.server().state.find("diskFolders", "name", "复习资料").get("createdUser").getAsInt());

        Cloud.select(cloud, LIST, "复习资料");
        Cloud.bottom(cloud, "重命名");
        Cloud.confirm("复习题", "确定");
        Cloud.waitFor(cloud, LIST, "复习题");
        assertEquals("重命名成功", App.lastToast());

        Cloud.select(cloud, LIST, "复习题");
        Cloud.bottom(cloud, "删除");
        Cloud.confirm(null, "确认删除");
        // After the delete, 期末试卷.pdf must be the folder's only row again.
        Cloud.until("deleted", () -> "删除成功".equals(App.lastToast()) && Cloud.list(cloud, LIST).contains("期末试卷.pdf"));
        assertEquals(Cloud.list(cloud, LIST).toString(), 1, Cloud.list(cloud, LIST).size());
    }

    @Test
    public void tappingTheHeaderRowInASharedFolderKeepsTheFolderOpen() {
        CloudStorageActivity cloud = Cloud.open("wanglaoshi");
        Cloud.tab(cloud, "共享");
        Cloud.waitFor(cloud, LIST, "数学组资料");
        Cloud.tapRow(cloud, LIST, "数学组资料");
        Cloud.waitFor(cloud, LIST, "期末试卷.pdf");
        ListView lv = (ListView) Cloud.view(cloud, LIST);
        assertEquals(1, lv.getHeaderViewsCount());
        // the add/sort row, tapped beside its buttons
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        Cloud.until("after the tap", () -> true);
        assertTrue(Cloud.list(cloud, LIST).toString(), Cloud.list(cloud, LIST).contains("期末试卷.pdf"));
    }
}
