/*
 * Shares 课程表.xlsx from my disk and checks the copied text, which holds the link followed by "
 * 提取码：" and a four-character code. In the 分享 tab it copies the link again, which must equal the
 * link cut from the first copy. It then cancels the share until the tab shows its empty text.
 */
package bjhj.com.cn.fra_work_cloudstorage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;

import bjhj.com.cn.fra_work_cloudstorage.activity.CloudStorageActivity;

import cn.com.talrenor.esplatform.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Sharing a link with a code, then the 分享 tab: copying the link again and cancelling the share. */
@RunWith(RobolectricTestRunner.class)
public class ShareLinkTest {
    static final int LIST = R.id.lv_view_cloud_fen;

    /**
     * If the clipboard holds no text, getText is null and toString throws.
     */
    static String clip(Context c) {
        return ((ClipboardManager) c.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
    }

    @Test
    public void shareCopyAgainAndCancel() {
        CloudStorageActivity cloud = Cloud.open("wanglaoshi");
        Cloud.waitFor(cloud, MyDiskTest.LIST, "课程表.xlsx");
        Cloud.select(cloud, MyDiskTest.LIST, "课程表.xlsx");
        Cloud.bottom(cloud, "分享");
        String code = ((android.widget.TextView) Cloud.popup().findViewById(R.id.tv_share_code)).getText().toString().replace("提取码：", "");
        assertEquals(4, code.length());
        App.click(Cloud.popup(), "复制链接");
        Cloud.until("copied", () -> "复制成功".equals(App.lastToast()));
        String text = clip(cloud);
        assertTrue(text, text.startsWith("分享链接：http://www.platform.example/disk/#/common/getShareMessage?&shareId="));
        assertTrue(text, text.endsWith(" 提取码：" + code));
        // The cut falls between the prefix and the code marker: "分享链接：LINK 提取码：CODE" yields LINK.
        String link = text.substring("分享链接：".length(), text.indexOf(" 提取码："));

        Cloud.tab(cloud, "分享");
        Cloud.waitFor(cloud, LIST, "课程表共1个文件");
        Cloud.select(cloud, LIST, "课程表共1个文件");
        Cloud.bottom(cloud, "复制链接");
        App.click(Cloud.popup(), "复制链接");
        assertEquals(link, clip(cloud));

        Cloud.select(cloud, LIST, "课程表共1个文件");
        Cloud.bottom(cloud, "取消分享");
        Cloud.confirm(null, "确定");
        Cloud.until("the share gone", () -> Cloud.list(cloud, LIST).isEmpty() && "操作成功".equals(App.lastToast()));
        Cloud.until("the empty text", () -> Cloud.shown(cloud, "您还没有创建分享"));
    }
}
