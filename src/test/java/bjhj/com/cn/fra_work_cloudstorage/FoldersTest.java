/*
 * Inside the 教研活动 folder of my disk, creates a folder, renames 計划.doc and deletes the new folder,
 * checking the toast after each step and the server record at the end.
 */
package bjhj.com.cn.fra_work_cloudstorage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import bjhj.com.cn.fra_work_cloudstorage.activity.CloudStorageActivity;

import cn.com.talrenor.esplatform.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A new folder, renaming a file (its extension kept) and deleting to the bin. */
@RunWith(RobolectricTestRunner.class)
public class FoldersTest {
    static final int LIST = MyDiskTest.LIST;

    @Test
    public void newFolderRenameAndDelete() {
        CloudStorageActivity cloud = Cloud.open("wanglaoshi");
        Cloud.waitFor(cloud, LIST, "教研活动");
        Cloud.tapRow(cloud, LIST, "教研活动");
        Cloud.waitFor(cloud, LIST, "计划.doc");

        Cloud.header(cloud, LIST, R.id.rl_add).performClick();
        Cloud.confirm("会议记录", "确定");
        Cloud.waitFor(cloud, LIST, "会议记录");
        assertEquals("新建文件夹成功", App.lastToast());

        Cloud.select(cloud, LIST, "计划.doc");
        Cloud.bottom(cloud, "更多");
        App.click(Cloud.popup(), "重命名");
        // Only the stem 新计划 is typed, yet the row expected next is 新计划.doc, so the rename must
        // keep the extension.
        Cloud.confirm("新计划", "确定");
        Cloud.waitFor(cloud, LIST, "新计划.doc");
        assertEquals("重命名成功", App.lastToast());

        Cloud.select(cloud, LIST, "会议记录");
        Cloud.bottom(cloud, "删除");
        Cloud.confirm(null, "确认删除");
        Cloud.until("the folder gone", () -> !Cloud.list(cloud, LIST).contains("会议记录") && Cloud.list(cloud, LIST).contains("新计划.doc"));
        assertEquals("删除成功", App.lastToast());
        // Deleting from my disk sets deleteType 1 on the folder's server record instead of
        // removing it, so find still returns the record.
        assertEquals(1, App.server().state.find("diskFolders", "name", "会议记录").get("deleteType").getAsInt());
        assertFalse(Cloud.list(cloud, LIST).contains("计划.doc"));
    }
}
