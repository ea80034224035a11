/*
 * Exercises my disk's list screen: the root list with folders before files, the usage line,
 * entering a folder and backing out, and sorting by name with the choice stored in preferences. It
 * also covers searching, making a folder inside a folder opened from the results, and two
 * pull-to-refreshes in a row. Back presses unwind one level at a time, and a back at the root list
 * finishes the activity.
 */
package bjhj.com.cn.fra_work_cloudstorage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import bjhj.com.cn.fra_work_cloudstorage.activity.CloudStorageActivity;

import cn.com.talrenor.esplatform.App;

import com.hyphenate.easeui.utils.PreferenceUtils;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My disk — usage, the root list, opening a folder and going back, sorting, searching, a folder opened from the results. */
@RunWith(RobolectricTestRunner.class)
public class MyDiskTest {
    static final int LIST = R.id.lv_view_cloud_yun;

    @Test
    public void browseSortAndSearchMyDisk() {
        CloudStorageActivity cloud = Cloud.open("wanglaoshi");
        Cloud.waitFor(cloud, LIST, "课程表.xlsx");
        assertEquals(Arrays.asList("班级照片", "教学资料", "教研活动", "课程表.xlsx"), Cloud.list(cloud, LIST));
        TextView usage = (TextView) cloud.findViewById(R.id.tv_cloud_info);
        // The usage text is checked only once it ends in a percent sign; the total it must show is
        // 10.0GB.
        Cloud.until("the usage", () -> usage.getText().toString().endsWith("%"));
        assertTrue(usage.getText().toString(), usage.getText().toString().contains("B/10.0GB"));

        Cloud.tapRow(cloud, LIST, "教学资料");
        Cloud.waitFor(cloud, LIST, "教案.docx");
        assertEquals(Arrays.asList("语文", "教案.docx"), Cloud.list(cloud, LIST));
        assertTrue(Cloud.shown(cloud, "教学资料"));
        cloud.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        Cloud.waitFor(cloud, LIST, "课程表.xlsx");

        Cloud.header(cloud, LIST, R.id.rl_paixu).performClick();
        Cloud.until("the sort popup", () -> Cloud.popup().getHeight() > 0);
        App.click(Cloud.popup(), "按名称排序");
        // Waits for four rows with 教学资料 first, as the name sort puts it, before checking the full
        // order.
        Cloud.until("sorted by name", () -> Cloud.list(cloud, LIST).size() == 4 && Cloud.list(cloud, LIST).get(0).equals("教学资料"));
        assertEquals(Arrays.asList("教学资料", "教研活动", "班级照片", "课程表.xlsx"), Cloud.list(cloud, LIST));
        // The name sort is stored under cloud_files_list_desc as 1; the 2 passed here is only the
        // default returned when the key is absent.
        assertEquals(1, PreferenceUtils.getPrefInt(cloud, "cloud_files_list_desc", 2));

        Cloud.header(cloud, LIST, R.id.rl_search).performClick();
        ((EditText) cloud.findViewById(R.id.query)).setText("教");
        Cloud.until("search results", () -> Cloud.list(cloud, LIST).contains("教案.docx"));
        assertEquals(Arrays.asList("教学资料", "教研活动", "教案.docx"), Cloud.list(cloud, LIST));
        // Two backs lead from the search results to the root list, and one more at the root
        // finishes the screen.
        cloud.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        cloud.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        Cloud.waitFor(cloud, LIST, "课程表.xlsx");
        cloud.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertTrue(cloud.isFinishing());
    }

    @Test
    public void aFolderOpenedFromSearchResultsTakesTheNewFolder() {
        CloudStorageActivity cloud = Cloud.open("wanglaoshi");
        Cloud.waitFor(cloud, LIST, "课程表.xlsx");
        Cloud.header(cloud, LIST, R.id.rl_search).performClick();
        ((EditText) cloud.findViewById(R.id.query)).setText("教");
        Cloud.waitFor(cloud, LIST, "教案.docx");
        // A folder opened from the results becomes the current folder, so the folder made next
        // must take 教学资料's id as its parentId.
        Cloud.tapRow(cloud, LIST, "教学资料");
        Cloud.waitFor(cloud, LIST, "语文");
        Cloud.header(cloud, LIST, R.id.rl_add).performClick();
        Cloud.confirm("备课笔记", "确定");
        Cloud.until("the folder made", () -> "新建文件夹成功".equals(App.lastToast()));
        assertEquals(App.server().state.find("diskFolders", "name", "教学资料").get("id").getAsInt(),
                App.server().state.find("diskFolders", "name", "备课笔记").get("parentId").getAsInt());
        // One back from that folder goes to the root list rather than to the search results.
        cloud.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        Cloud.waitFor(cloud, LIST, "课程表.xlsx");
        assertEquals(Arrays.asList("班级照片", "教学资料", "教研活动", "课程表.xlsx"), Cloud.list(cloud, LIST));
    }

    @Test
    public void pullingTwiceShowsEachRowOnce() {
        CloudStorageActivity cloud = Cloud.open("wanglaoshi");
        Cloud.waitFor(cloud, LIST, "课程表.xlsx");
        // The refresh listener fires twice back to back; the root list must still show each of its
        // four rows once.
        Transfer.pull(cloud, R.id.swipe_layout_cloud_yun);
        Transfer.pull(cloud, R.id.swipe_layout_cloud_yun);
        Cloud.waitFor(cloud, LIST, "课程表.xlsx");
        // Both answers are let through before the list is read.
        App.settle();
        Cloud.until("the answers shown", () -> true);
        assertEquals(Arrays.asList("班级照片", "教学资料", "教研活动", "课程表.xlsx"), Cloud.list(cloud, LIST));
    }
}
