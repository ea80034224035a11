/*
 * Two Robolectric tests, each signing in through Cloud.open and then polling with Cloud.until for
 * a message or a toast, instead of checking the screen once. The first walks the empty states of
 * three tabs on one account. The second tries to create a folder whose name is already in the
 * list.
 */
package bjhj.com.cn.fra_work_cloudstorage;

import static org.junit.Assert.assertEquals;

import bjhj.com.cn.fra_work_cloudstorage.activity.CloudStorageActivity;

import cn.com.talrenor.esplatform.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The screens' own checks: empty disk, no shared folders, no shares; a folder name already taken. */
@RunWith(RobolectricTestRunner.class)
public class CloudChecksTest {

    @Test
    public void emptyStatesOfAnEmptyDisk() {
        CloudStorageActivity cloud = Cloud.open("zhangxiaozhang");
        Cloud.until("the empty disk", () -> Cloud.shown(cloud, "您的云盘还没有文件，快去上传吧！"));
        // Cloud.tab returns only once every pager has finished scrolling, so the next check reads
        // the page that was just chosen.
        Cloud.tab(cloud, "共享");
        Cloud.until("nothing shared", () -> Cloud.shown(cloud, "暂无共享文件"));
        Cloud.tab(cloud, "分享");
        Cloud.until("no shares", () -> Cloud.shown(cloud, "您还没有创建分享"));
    }

    @Test
    public void aTakenFolderNameIsRefused() {
        CloudStorageActivity cloud = Cloud.open("wanglaoshi");
        Cloud.waitFor(cloud, MyDiskTest.LIST, "班级照片");
        Cloud.header(cloud, MyDiskTest.LIST, R.id.rl_add).performClick();
        Cloud.confirm("班级照片", "确定");
        Cloud.until("the refusal", () -> "文件夹名称已存在".equals(App.lastToast()));
        // Exactly one entry of that name must remain, proving the refused name did not also add a
        // second folder.
        assertEquals(1, Cloud.list(cloud, MyDiskTest.LIST).stream().filter("班级照片"::equals).count());
    }
}
