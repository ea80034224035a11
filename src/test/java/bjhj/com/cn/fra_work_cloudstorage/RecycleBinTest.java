/*
 * Drives the 回收站 tab. Tapping a row offers a restore, the bottom 删除 removes an item for good, and
 * 清空 empties the bin; each outcome is checked in the server's diskFiles table. A restored file
 * gets deleteType 0, while a deleted or emptied one is no longer found. The second test checks
 * that a cancelled restore dialog leaves 旧课件.ppt in the bin when a later restore is confirmed.
 */
package bjhj.com.cn.fra_work_cloudstorage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import bjhj.com.cn.fra_work_cloudstorage.activity.CloudStorageActivity;

import cn.com.talrenor.esplatform.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The recycle bin: restore, delete for good, empty it. */
@RunWith(RobolectricTestRunner.class)
public class RecycleBinTest {
    /**
     * The bin uses the same list id, R.id.lv_view_cloud_fen, that ShareLinkTest uses for the 分享
     * tab.
     */
    static final int LIST = R.id.lv_view_cloud_fen;

    @Test
    public void restoreDeleteAndEmpty() {
        CloudStorageActivity cloud = Cloud.open("wanglaoshi");
        Cloud.tab(cloud, "回收站");
        Cloud.waitFor(cloud, LIST, "旧课件.ppt");
        assertTrue(Cloud.list(cloud, LIST).containsAll(java.util.Arrays.asList("废弃文件夹", "草稿.txt")));
        assertTrue(Cloud.info(cloud, LIST, "草稿.txt"), Cloud.info(cloud, LIST, "草稿.txt").contains("2023-04-09"));

        Cloud.tapRow(cloud, LIST, "旧课件.ppt");
        Cloud.confirm(null, "还原");
        Cloud.until("restored", () -> "还原成功".equals(App.lastToast()));
        assertEquals(0, App.server().state.find("diskFiles", "name", "旧课件.ppt").get("deleteType").getAsInt());
        // The restored file must leave the bin while 草稿.txt stays, so the next step has a row to
        // delete.
        Cloud.until("gone from the bin", () -> !Cloud.list(cloud, LIST).contains("旧课件.ppt") && Cloud.list(cloud, LIST).contains("草稿.txt"));

        Cloud.select(cloud, LIST, "草稿.txt");
        Cloud.bottom(cloud, "删除");
        Cloud.confirm(null, "确认删除");
        Cloud.until("deleted", () -> "已删除".equals(App.lastToast()));
        assertNull(App.server().state.find("diskFiles", "name", "草稿.txt"));

        App.click(cloud, "清空");
        Cloud.confirm(null, "确定");
        Cloud.until("emptied", () -> "清理成功".equals(App.lastToast()));
        assertTrue(Cloud.shown(cloud, "回收站没有文件"));
        // 旧照片.png is checked only on the server: emptying must also remove bin records the earlier
        // steps never touched.
        assertNull(App.server().state.find("diskFiles", "name", "旧照片.png"));
    }

    @Test
    public void aCancelledRestoreRestoresNothingLater() {
        CloudStorageActivity cloud = Cloud.open("wanglaoshi");
        Cloud.tab(cloud, "回收站");
        Cloud.waitFor(cloud, LIST, "旧课件.ppt");
        Cloud.tapRow(cloud, LIST, "旧课件.ppt");
        App.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消");
        Cloud.tapRow(cloud, LIST, "草稿.txt");
        Cloud.confirm(null, "还原");
        Cloud.until("restored", () -> "还原成功".equals(App.lastToast()));
        assertEquals(0, App.server().state.find("diskFiles", "name", "草稿.txt").get("deleteType").getAsInt());
        // Only 草稿.txt may come back; 旧课件.ppt, whose dialog was cancelled, must still carry a
        // non-zero deleteType.
        assertNotEquals(0, App.server().state.find("diskFiles", "name", "旧课件.ppt").get("deleteType").getAsInt());
    }
}
