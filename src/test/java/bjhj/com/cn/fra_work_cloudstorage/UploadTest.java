/*
 * Signs a teacher into cloud storage and checks uploads through its screens and the backend
 * server. The first test writes an 11 MB file, picks it on the file picker, and follows it from
 * the upload list into the stored record, whose hosted bytes must match. It then checks the size
 * shown on the cloud-disk row. The second test hands one upload straight to the upload list's
 * adapter. The third routes the upload call to a refusal and expects the message as a toast.
 */
package bjhj.com.cn.fra_work_cloudstorage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import bjhj.com.cn.fra_work_cloudstorage.activity.CloudStorageActivity;
import bjhj.com.cn.fra_work_cloudstorage.activity.adapter.transmit.test.FenUploadAdapter;
import bjhj.com.cn.fra_work_cloudstorage.activity.bean.MainFolderOrFilesBean;
import bjhj.com.cn.fra_work_cloudstorage.activity.weight.TransmitAysnTask;

import cn.com.talrenor.esplatform.App;
import cn.com.talrenor.lib_utils.utils.FileSizeUtil;
import cn.com.talrenor.lib_utils.weight.localmedia.SelecteDetailFilesActivity;

import com.google.gson.JsonObject;
import com.hyphenate.easeui.litepal.CloudPushInfo;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.upload.UploadTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A picked file goes up in chunks to my disk and then shows there with its size; new uploads handed to the upload list show as rows. */
@RunWith(RobolectricTestRunner.class)
public class UploadTest {

    @Test
    public void aLargeFileGoesUpInChunksIntoMyDisk() {
        // The extra 17 bytes keep the length off a whole-megabyte boundary (11,534,353 bytes in
        // all), so the last piece is a partial one.
        byte[] bytes = new byte[11 * 1024 * 1024 + 17]; // three chunks of at most 5 MB
        new Random(7).nextBytes(bytes);
        File pdf = Transfer.local("Documents/讲义.pdf", bytes);
        CloudStorageActivity cloud = Cloud.open("wanglaoshi");
        try {
            SelecteDetailFilesActivity docs = Transfer.pick(cloud, "文件");
            Cloud.until("the document listed", () -> App.texts(docs).contains("讲义.pdf"));
            // Ticks the select button of row 0 in the picker's file list; the wait above makes
            // sure that row exists.
            Transfer.tick(docs, R.id.lv_files, 0, R.id.iv_right_select_button);
            App.click(docs, "确定(1)");
            Transfer.back(cloud, docs);

            Cloud.until("the upload list", () -> Cloud.shown(cloud, "讲义.pdf"));
            // Showing in the upload list comes before being stored, so the two waits run in that
            // order.
            Cloud.until("the file saved", () -> Transfer.stored("讲义.pdf") != null);
            JsonObject f = Transfer.stored("讲义.pdf");
            assertEquals(1, f.get("userId").getAsInt());
            assertEquals(0, f.get("parentId").getAsInt());
            // Equal bytes prove that every chunk arrived and was joined in order.
            assertArrayEquals(bytes, Transfer.hosted(f));
            Cloud.until("the upload list emptied", () -> !Cloud.shown(cloud, "讲义.pdf"));

            Cloud.tab(cloud, "云盘");
            Transfer.pull(cloud, R.id.swipe_layout_cloud_yun);
            // The pull to refresh makes the disk list fetch again, and the wait lasts until the
            // new name appears.
            Cloud.waitFor(cloud, MyDiskTest.LIST, "讲义.pdf");
            MainFolderOrFilesBean row = Cloud.beans(cloud, MyDiskTest.LIST).stream().filter(b -> b.getName().equals("讲义.pdf")).findFirst().get();
            assertEquals(bytes.length, row.getFileSize());
            ListView lv = (ListView) Cloud.view(cloud, MyDiskTest.LIST);
            // Adapter positions count header views first: with one header, list index 0 becomes
            // adapter position 1.
            int pos = Cloud.list(cloud, MyDiskTest.LIST).indexOf("讲义.pdf") + lv.getHeaderViewsCount();
            // A fresh row view (no view to reuse) is built to read the info text the adapter
            // writes.
            String info = ((TextView) lv.getAdapter().getView(pos, null, lv).findViewById(R.id.tv_file_info)).getText().toString();
            // Passing the text as the message shows what the row said when the size prefix does
            // not match.
            assertTrue(info, info.startsWith(FileSizeUtil.formetFileSize(bytes.length)));
        } finally {
            // Runs even when a check fails, so later tests do not meet this record or file.
            Transfer.unstore("讲义.pdf");
            pdf.delete();
        }
    }

    @Test
    public void newUploadsHandedToTheListShowAsRows() {
        App.server();
        File txt = Transfer.local("Documents/便条.txt", new byte[]{1, 2, 3});
        CloudPushInfo push = new CloudPushInfo();
        push.setFilePath(txt.getPath());
        push.setGuid("便条-guid");
        push.setUploadType(1);
        List<CloudPushInfo> pushes = new ArrayList<>();
        pushes.add(push);
        FenUploadAdapter adapter = new FenUploadAdapter(RuntimeEnvironment.getApplication());
        // The adapter returns one task per push, and index 0 is the task for this file.
        UploadTask<?> task = adapter.updateData(pushes).get(0);
        try {
            assertEquals(1, adapter.getItemCount());
        } finally {
            // Waits for either end state, so cleanup works whether the upload succeeded or failed;
            // the task is removed only after that.
            App.waitUntil("the upload ended", () -> task.progress.status == Progress.FINISH || task.progress.status == Progress.ERROR);
            task.remove();
            // Waits until the backend has had no call in flight for over 100 ms before the file is
            // deleted.
            App.settle();
            txt.delete();
        }
    }

    @Test
    public void aRefusedTransferIsReported() {
        // Every call to this route fails with the given message, so the toast text can only come
        // from the server's refusal.
        App.server().route("teacher/commonUpload", r -> {
            throw new server.BackendServer.ApiError("空间不足");
        });
        File txt = Transfer.local("Documents/便条.txt", new byte[]{1, 2, 3});
        CloudPushInfo push = new CloudPushInfo();
        push.setFilePath(txt.getPath());
        push.setMd5Id("便条-md5");
        new TransmitAysnTask(new ArrayList<View>(), 1, RuntimeEnvironment.getApplication()).execute(push);
        // The wait drives the main looper, so the task's result reaches the screen.
        App.waitUntil("the refusal shown", () -> "空间不足".equals(App.lastToast()));
        txt.delete();
    }
}
