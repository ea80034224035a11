/*
 * Covers the class album list: creating an album with a name and 全校可见 visibility, finding it on
 * the list and deleting it from its edit screen. It also checks the name validation on the
 * new-album and name-input screens. albums() waits for the album right, then opens the list from
 * the home screen's more-photos area. The server state's albums table is checked after each save
 * and delete.
 */
package cn.com.talrenor.fra_work_bjkj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.com.talrenor.esplatform.App;
import cn.com.talrenor.fra_work_bjkj.activity.clazzphotos.AlbumListActivity;
import cn.com.talrenor.fra_work_bjkj.activity.clazzphotos.PhotosListActivity;
import cn.com.talrenor.fra_work_bjkj.activity.clazzphotos.manage.AddNewAlbumActivity;
import cn.com.talrenor.fra_work_bjkj.activity.clazzphotos.manage.AlbumNameInputActivity;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Albums: the list, a new album with its name and visibility, deleting it. */
@RunWith(RobolectricTestRunner.class)
public class AlbumsTest {

    static AlbumListActivity albums() {
        BjkjMainActivity bjkj = Media.home();
        App.waitUntil("the rights", () -> BJKJPermessionUtils.isHavePermession("album"));
        bjkj.findViewById(R.id.layout_more_photos).performClick();
        return App.follow(bjkj);
    }

    @Test
    public void anAlbumIsMadeForTheWholeSchoolAndDeleted() {
        Runnable restore = Media.keep("albums");
        AlbumListActivity albums = albums();
        RecyclerView tiles = (RecyclerView) albums.findViewById(R.id.recycler_view);
        // There are two tiles at first: tile 0 opens AddNewAlbumActivity, and tile 1 shows the
        // seeded 春游 album.
        App.waitUntil("the albums", () -> tiles.getAdapter().getItemCount() == 2);
        assertEquals("春游", ((TextView) Media.row(tiles, 1).findViewById(R.id.tv_albbum_name)).getText().toString());
        Media.row(tiles, 0).performClick();
        AddNewAlbumActivity add = App.follow(albums);
        Media.name(add, "相册名称", "六一儿童节");
        App.click(add, "相册权限");
        App.click(ClassSpace.popup().getContentView(), "全校可见");
        App.click(add, "确定");
        App.waitUntil("the save", () -> add.isFinishing());
        assertEquals("相册保存成功", App.lastToast());
        JsonObject saved = App.server().state.find("albums", "title", "六一儿童节");
        // The 全校可见 choice is stored as authority 2.
        assertEquals(2, saved.get("authority").getAsInt());
        // Pausing and resuming the list makes it reload; the new album then sits at tile 1, right
        // after the add tile.
        App.returnTo(albums);
        App.waitUntil("the new album", () -> tiles.getAdapter().getItemCount() == 3
                && "六一儿童节".equals(((TextView) Media.row(tiles, 1).findViewById(R.id.tv_albbum_name)).getText().toString()));

        Media.row(tiles, 1).performClick();
        PhotosListActivity photos = App.follow(albums);
        // A new album has no photos, so its page shows the empty message.
        App.waitUntil("the album's empty page", () -> App.texts(photos).contains("还没有班级相册哦"));
        App.click(photos, "编辑相册");
        AddNewAlbumActivity edit = App.follow(photos);
        App.click(edit, "删除相册");
        // The confirmation is the latest ShadowDialog, and its 删除 button carries out the delete.
        App.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除");
        App.waitUntil("the delete", () -> edit.isFinishing());
        assertEquals("班级相册删除成功", App.lastToast());
        assertNull(App.server().state.find("albums", "title", "六一儿童节"));
        restore.run();
    }

    @Test
    public void anAlbumWantsAName() {
        AlbumListActivity albums = albums();
        RecyclerView tiles = (RecyclerView) albums.findViewById(R.id.recycler_view);
        App.waitUntil("the albums", () -> tiles.getAdapter().getItemCount() == 2);
        Media.row(tiles, 0).performClick();
        AddNewAlbumActivity add = App.follow(albums);
        // With no name, 确定 on the add screen and on the name-input screen each refuse with their
        // own toast.
        App.click(add, "确定");
        assertEquals("请填写相册名称", App.lastToast());
        App.click(add, "相册名称");
        AlbumNameInputActivity input = App.follow(add);
        App.click(input, "确定");
        assertEquals("请输入相册名称", App.lastToast());
    }
}
