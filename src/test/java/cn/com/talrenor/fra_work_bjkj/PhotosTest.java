/*
 * Robolectric tests for an album's photo list. Photos are added from the gallery and the camera,
 * saved and deleted in batch mode, liked and captioned in the pager. The helpers photos, inAlbum
 * and day open the album at tile 1, count its photos in the server table (albumId 1), and fetch
 * the first day's grid after laying the list out. The main test moves the album count from 2 to 4,
 * then 5, then back to 4. The second test deletes a photo in the pager and likes the one left.
 * Both snapshot the photos and photoPraises tables and restore them at the end.
 */
package cn.com.talrenor.fra_work_bjkj;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import cn.com.talrenor.esplatform.App;
import cn.com.talrenor.fra_work_bjkj.activity.clazzphotos.AlbumListActivity;
import cn.com.talrenor.fra_work_bjkj.activity.clazzphotos.ImagePagerLookActivity;
import cn.com.talrenor.fra_work_bjkj.activity.clazzphotos.PhotosListActivity;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** An album's photos: add from the gallery and the camera, batch save and delete, the photo pager. */
@RunWith(RobolectricTestRunner.class)
public class PhotosTest {

    /**
     * Waits for both album tiles, then lays out the list with Media.row so tile 1 has a view to
     * click.
     */
    static PhotosListActivity photos() {
        AlbumListActivity albums = AlbumsTest.albums();
        RecyclerView tiles = (RecyclerView) albums.findViewById(R.id.recycler_view);
        App.waitUntil("the albums", () -> tiles.getAdapter().getItemCount() == 2);
        Media.row(tiles, 1).performClick();
        return App.follow(albums);
    }

    /**
     * Counts photos straight from the server table, so checks do not depend on what the list has
     * redrawn.
     */
    static int inAlbum() {
        int n = 0;
        for (com.google.gson.JsonElement e : App.server().state.table("photos")) {
            if (e.getAsJsonObject().get("albumId").getAsInt() == 1) n++;
        }
        return n;
    }

    /**
     * Row 0 of the day list holds the newest day, and its grid holds that day's photos.
     */
    static GridView day(PhotosListActivity photos) {
        RecyclerView days = (RecyclerView) photos.findViewById(R.id.recycler_view);
        return (GridView) Media.row(days, 0).findViewById(R.id.grid_view);
    }

    @Test
    public void photosAreAddedSavedDeletedLikedAndCaptioned() throws Exception {
        Runnable restore = Media.keep("photos", "photoPraises");
        PhotosListActivity photos = photos();
        RecyclerView days = (RecyclerView) photos.findViewById(R.id.recycler_view);
        // The album starts with two photos, both on one day, and a second day row is also listed.
        App.waitUntil("the photos", () -> days.getAdapter().getItemCount() == 2 && day(photos).getAdapter().getCount() == 2);

        App.click(photos, "+");
        App.click(ClassSpace.popup().getContentView(), "从相册选择");
        // The gallery result comes back under request code 5 with two PNG paths in "pushFiles";
        // the count then goes from 2 to 4, and a third day row appears.
        shadowOf(photos).receiveResult(App.nextStarted(photos), 5, new Intent().putStringArrayListExtra("pushFiles",
                new ArrayList<>(Arrays.asList(Media.png(photos, "kite.png"), Media.png(photos, "lake.png")))));
        App.waitUntil("the upload", () -> "添加照片成功".equals(App.lastToast()) && inAlbum() == 4
                && days.getAdapter().getItemCount() == 3);
        // Registers a camera activity for ACTION_IMAGE_CAPTURE, so a lookup for a camera app on
        // the Robolectric phone finds one.
        android.content.pm.ResolveInfo cameraApp = new android.content.pm.ResolveInfo(); // the phone's camera
        cameraApp.activityInfo = new android.content.pm.ActivityInfo();
        cameraApp.activityInfo.packageName = "com.example.camera";
        cameraApp.activityInfo.name = "com.example.camera.Camera";
        shadowOf(photos.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), cameraApp);
        App.click(photos, "+");
        App.click(ClassSpace.popup().getContentView(), "拍照");
        Intent camera = App.nextStarted(photos);
        // As a camera app would, the test writes a picture to the EXTRA_OUTPUT path and returns
        // RESULT_OK with no data Intent.
        String shot = camera.<android.net.Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT).getPath();
        java.nio.file.Files.copy(java.nio.file.Paths.get(Media.png(photos, "shot.png")), java.nio.file.Paths.get(shot),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        shadowOf(photos).receiveResult(camera, Activity.RESULT_OK, null);
        // The count goes from 4 to 5, and the newest day's grid now shows three photos.
        App.waitUntil("the photo taken, listed", () -> inAlbum() == 5 && day(photos).getAdapter().getCount() == 3);

        // 批量管理: nothing picked, then the newest photo saved to the phone, then deleted.
        App.click(photos, "批量管理");
        // With nothing selected, saving only shows 请选择照片.
        App.click(photos, "保存到手机");
        assertEquals("请选择照片", App.lastToast());
        GridView today = day(photos);
        Media.click(today, 0);
        App.click(photos, "保存到手机");
        App.waitUntil("the download", () -> App.lastToast().startsWith("图片已保存在"));
        App.click(photos, "删除");
        App.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除");
        // Deleting the selected photo takes the album from 5 back to 4.
        App.waitUntil("the delete", () -> inAlbum() == 4);

        // A photo of the first day: like it and caption it.
        App.waitUntil("the list again", () -> day(photos).getAdapter().getCount() == 2);
        Media.click(day(photos), 0);
        ImagePagerLookActivity pager = App.follow(photos);
        // shown is the server's own row object, so the caption change is later read through it.
        JsonObject shown = App.server().state.find("photos", "imageName", ((TextView) pager.findViewById(R.id.tv_photo_name)).getText().toString());
        pager.findViewById(R.id.iv_heart).performClick();
        App.waitUntil("the like", () -> "1".equals(((TextView) pager.findViewById(R.id.tv_zan_num)).getText().toString()));
        assertEquals(1, App.server().state.table("photoPraises").size());
        App.click(pager, ((TextView) pager.findViewById(R.id.tv_photo_name)).getText().toString());
        EditText caption = (EditText) ClassSpace.popup().getContentView().findViewById(R.id.et_input);
        // An empty caption is refused with 请添加描述 and is not sent.
        caption.setText("");
        caption.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals("请添加描述", App.lastToast());
        caption.setText("放风筝");
        caption.onEditorAction(EditorInfo.IME_ACTION_SEND);
        App.waitUntil("the caption", () -> "修改照片信息成功".equals(App.lastToast()));
        assertEquals("放风筝", shown.get("imageName").getAsString());
        restore.run();
    }

    @Test
    public void theLastPhotoDeletedInThePagerLeavesTheOtherToLike() {
        Runnable restore = Media.keep("photos", "photoPraises");
        PhotosListActivity photos = photos();
        App.waitUntil("the photos", () -> day(photos).getAdapter().getCount() == 2);
        Media.click(day(photos), 1);
        ImagePagerLookActivity pager = App.follow(photos);
        String other = App.server().state.find("photos", "id", 2).get("imageName").getAsString();
        pager.findViewById(R.id.rl_more).performClick();
        App.click(ClassSpace.popup().getContentView(), "删除");
        // settle lets the delete's pending work finish before the count is read, since no single
        // condition is awaited here.
        App.settle();
        assertEquals(1, inAlbum());
        pager.findViewById(R.id.iv_heart).performClick();
        App.waitUntil("the like", () -> "1".equals(((TextView) pager.findViewById(R.id.tv_zan_num)).getText().toString()));
        assertEquals(other, ((TextView) pager.findViewById(R.id.tv_photo_name)).getText().toString());
        assertEquals(2, App.server().state.table("photoPraises").get(0).getAsJsonObject().get("photoId").getAsInt());
        restore.run();
    }
}
