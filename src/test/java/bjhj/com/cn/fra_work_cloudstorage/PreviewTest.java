/*
 * Tapping a file row in my disk must start the web view activity with a webpath to the server's
 * preview page for that file: fileId 101 for 课程表.xlsx.
 */
package bjhj.com.cn.fra_work_cloudstorage;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import bjhj.com.cn.fra_work_cloudstorage.activity.CloudStorageActivity;

import cn.com.talrenor.lib_utils.weight.webview.ESWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A file opens its preview page in the web view. */
@RunWith(RobolectricTestRunner.class)
public class PreviewTest {

    @Test
    public void aFileOpensItsPreview() {
        CloudStorageActivity cloud = Cloud.open("wanglaoshi");
        Cloud.waitFor(cloud, MyDiskTest.LIST, "课程表.xlsx");
        Cloud.tapRow(cloud, MyDiskTest.LIST, "课程表.xlsx");
        Intent web = Cloud.started(cloud, ESWebViewActivity.class);
        String url = web.getStringExtra("webpath");
        // Only the prefix is checked, so any parameters after n=1 may vary.
        assertTrue(url, url.startsWith("http://www.platform.example/mobileServer/teacher/diskViewFile?fileId=101&n=1"));
    }
}
