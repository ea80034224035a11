/*
 * Seeds three files in external storage, then uses the 图片 and 文件 pickers from the upload arrow.
 * The photo picker groups photos by parent folder, and a confirmed photo comes back as its
 * absolute path under pushFiles with result code 5. The documents picker lists 计划.docx and returns
 * its path after 全选. The .png under Pictures/Screens makes a second album, so choosing Trip must
 * narrow the grid to one photo.
 */
package bjhj.com.cn.fra_work_cloudstorage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import bjhj.com.cn.fra_work_cloudstorage.activity.CloudStorageActivity;

import cn.com.talrenor.esplatform.App;
import cn.com.talrenor.lib_utils.weight.localmedia.SelecteDetailFilesActivity;
import cn.com.talrenor.lib_utils.weight.localmedia.SelecteDetailMediaActivity;
import cn.com.talrenor.lib_utils.weight.localmedia.SelectePhotosFolderActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The upload arrow's pickers list the phone's files by folder and kind and return the picked paths. */
@RunWith(RobolectricTestRunner.class)
public class PickFilesTest {

    @Test
    public void photosByFolderAndDocuments() {
        File trip = Transfer.local("DCIM/Trip/lake.jpg", new byte[]{1, 2, 3});
        Transfer.local("Pictures/Screens/shot.png", new byte[]{4, 5});
        File plan = Transfer.local("Documents/计划.docx", new byte[]{6});
        CloudStorageActivity cloud = Cloud.open("wanglaoshi");

        SelecteDetailMediaActivity photos = Transfer.pick(cloud, "图片");
        App.click(photos, "相册");
        SelectePhotosFolderActivity folders = App.follow(photos);
        Cloud.until("the folders", () -> App.texts(folders).contains("Trip"));
        android.widget.ListView lv = (android.widget.ListView) folders.findViewById(R.id.lv_photos_folder);
        int tripRow = 0;
        while (!"Trip".equals(((com.laojiang.imagepickers.data.ImageFloderBean) lv.getAdapter().getItem(tripRow)).getFloderName())) tripRow++;
        lv.performItemClick(null, tripRow, tripRow);
        // The album picker's result is handed back to the photo picker by hand; the picker then
        // shows only Trip's photo.
        shadowOf(photos).receiveResult(folders.getIntent(), shadowOf(folders).getResultCode(), shadowOf(folders).getResultIntent());
        Cloud.until("one folder shown", () -> ((android.widget.GridView) photos.findViewById(R.id.gv_photos)).getCount() == 1);
        Transfer.tick(photos, R.id.gv_photos, 0, R.id.iv_select_state);
        App.click(photos, "确定(1)");
        assertEquals(5, shadowOf(photos).getResultCode());
        assertEquals(List.of(trip.getAbsolutePath()), shadowOf(photos).getResultIntent().getStringArrayListExtra("pushFiles"));

        // Back on the cloud screen before the upload arrow is used a second time.
        App.returnTo(cloud);
        SelecteDetailFilesActivity docs = Transfer.pick(cloud, "文件");
        Cloud.until("the documents", () -> App.texts(docs).contains("计划.docx"));
        App.click(docs, "全选");
        App.click(docs, "确定(1)");
        assertEquals(new ArrayList<>(List.of(plan.getAbsolutePath())), shadowOf(docs).getResultIntent().getStringArrayListExtra("pushFiles"));
    }
}
