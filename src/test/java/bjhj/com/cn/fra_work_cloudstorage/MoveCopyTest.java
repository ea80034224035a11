/*
 * Moves a photo between folders of my disk, and copies the shared 期末试卷.pdf into my disk through
 * the folder picker opened by 复制到. The picker's current level is the target. Entering 教研活动 and
 * pressing back leaves it at the root so 班级照片 can be chosen, and tapping 我的云盘 in the trail returns
 * it to the root. Results are read from the server's diskFiles table, where parentId names the
 * folder the file ended in.
 */
package bjhj.com.cn.fra_work_cloudstorage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;

import bjhj.com.cn.fra_work_cloudstorage.activity.CloudStorageActivity;

import cn.com.talrenor.esplatform.App;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Moving in my disk, and copying from the shared area to my disk. */
@RunWith(RobolectricTestRunner.class)
public class MoveCopyTest {
    static final int PICK = R.id.lv_list_folder;

    @Test
    public void moveAFileThenCopyASharedFile() {
        CloudStorageActivity cloud = Cloud.open("wanglaoshi");
        Cloud.waitFor(cloud, MyDiskTest.LIST, "班级照片");
        Cloud.tapRow(cloud, MyDiskTest.LIST, "班级照片");
        Cloud.waitFor(cloud, MyDiskTest.LIST, "春游.jpg");
        Cloud.select(cloud, MyDiskTest.LIST, "春游.jpg");
        Cloud.bottom(cloud, "移动");
        Intent moveIntent = App.nextStarted(cloud);
        Activity move = App.open(moveIntent);
        Cloud.waitFor(move, PICK, "教研活动");
        openFilesOnly(move, "教研活动");
        App.click(move, "移动");
        Cloud.until("moved", move::isFinishing);
        assertEquals("移动操作成功", App.lastToast());
        // The picker's result is handed to the cloud screen by hand, and the list is then expected
        // to lose the moved photo.
        shadowOf(cloud).receiveResult(moveIntent, shadowOf(move).getResultCode(), null);
        Cloud.until("the list without it", () -> !Cloud.list(cloud, MyDiskTest.LIST).contains("春游.jpg"));
        // The moved record's parentId of 4 is expected to be the id of 教研活动, the folder chosen in
        // the picker.
        assertEquals(4, App.server().state.find("diskFiles", "name", "春游.jpg").get("parentId").getAsInt());

        Activity copy = copyPickerForTheExam(cloud);
        Cloud.waitFor(copy, PICK, "教研活动");
        openFilesOnly(copy, "教研活动");
        // Back in the picker goes up from 教研活动 to the root list, where 班级照片 is entered and chosen.
        // The copy's expected parentId of 2 is that folder.
        copy.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Cloud.waitFor(copy, PICK, "班级照片");
        Cloud.tapRow(copy, PICK, "班级照片");
        App.click(copy, "复制");
        Cloud.until("copied", copy::isFinishing);
        assertEquals("复制操作成功", App.lastToast());
        assertEquals(2, copiedExam().get("parentId").getAsInt());
    }

    @Test
    public void copyToTheLevelTappedInTheTrail() {
        CloudStorageActivity cloud = Cloud.open("wanglaoshi");
        Activity copy = copyPickerForTheExam(cloud);
        Cloud.waitFor(copy, PICK, "教学资料");
        Cloud.tapRow(copy, PICK, "教学资料");
        Cloud.waitFor(copy, PICK, "语文");
        // Tapping 我的云盘 in the breadcrumb trail leaves 教学资料 for the root, so the copy goes to
        // parentId 0 rather than into 教学资料.
        App.click(copy.findViewById(R.id.recyclerview_folder), "我的云盘");
        Cloud.waitFor(copy, PICK, "教学资料");
        App.click(copy, "复制");
        Cloud.until("copied", copy::isFinishing);
        assertEquals("复制操作成功", App.lastToast());
        assertEquals(0, copiedExam().get("parentId").getAsInt());
    }

    /** From 共享 → 数学组资料, picks 期末试卷.pdf and opens the 复制到 folder picker. */
    static Activity copyPickerForTheExam(CloudStorageActivity cloud) {
        Cloud.tab(cloud, "共享");
        Cloud.waitFor(cloud, SharedAreaTest.LIST, "数学组资料");
        Cloud.tapRow(cloud, SharedAreaTest.LIST, "数学组资料");
        Cloud.waitFor(cloud, SharedAreaTest.LIST, "期末试卷.pdf");
        Cloud.select(cloud, SharedAreaTest.LIST, "期末试卷.pdf");
        Cloud.bottom(cloud, "复制到");
        return App.follow(cloud);
    }

    /** The copy of 期末试卷.pdf that 王老师 (user 1) owns on the server. */
    static JsonObject copiedExam() {
        JsonObject copied = null;
        // The whole table is scanned and the last match is kept. When no copy owned by user 1
        // exists, the result is null, and the callers' get("parentId") then throws.
        for (com.google.gson.JsonElement e : App.server().state.table("diskFiles")) {
            JsonObject f = e.getAsJsonObject();
            if (f.get("name").getAsString().equals("期末试卷.pdf") && f.get("userId").getAsInt() == 1) copied = f;
        }
        return copied;
    }

    /** Opens a folder that holds files but no folders: the picker lists no row under 没有可选文件夹. */
    static void openFilesOnly(Activity picker, String folder) {
        Cloud.tapRow(picker, PICK, folder);
        Cloud.until(folder + " opened", () -> Cloud.shown(picker, "没有可选文件夹"));
        // The folder holds files only, and the picker lists folders alone, so its list must have
        // no rows.
        assertEquals(0, ((ListView) Cloud.view(picker, PICK)).getCount());
    }
}
