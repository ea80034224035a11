/*
 * Robolectric tests drive a class's home page as wanglaoshi, opened through ClassSpace.open. The
 * first test checks the header and the photo and activity lists once the server data arrives. It
 * then follows each way off the page (album tile, activity row, and a message sent through the
 * board popup and its dialog) by reading the next Intent the activity started. The second test
 * re-enters the page so the stored "activity" right applies, deletes an activity through the
 * fragment's context-menu handler, and re-adds the deleted row because App.server().state is
 * shared across tests.
 */
package cn.com.talrenor.fra_work_bjkj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.talrenor.esplatform.App;
import cn.com.talrenor.esplatform.MainActivity;
import cn.com.talrenor.fra_work_bjkj.activity.clazzactivity.ClazzActivityDetail;
import cn.com.talrenor.fra_work_bjkj.activity.clazzphotos.PhotosListActivity;
import cn.com.talrenor.fra_work_bjkj.activity.messageborad.MessageBoradActivity;
import cn.com.talrenor.fra_work_bjkj.fragment.BJKJPageFragment;
import cn.com.talrenor.lib_utils.library.esinputmenu.ESChatInputMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/** A class's home page: header, photos, activities, quick message. */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

    @Test
    public void homePageShowsTheClassAndLeadsOn() {
        BjkjMainActivity bjkj = ClassSpace.open("wanglaoshi");
        // The header loads asynchronously after open, so a plain assertion here would race the
        // load; waitUntil polls until the text appears.
        App.waitUntil("the header", () -> App.texts(bjkj).contains("2024届一年级(1)班"));
        assertTrue(App.texts(bjkj).contains("快乐学习，健康成长"));
        RecyclerView photos = (RecyclerView) bjkj.findViewById(R.id.recycler_photos);
        ListView activities = (ListView) bjkj.findViewById(R.id.lv_class_activity);
        // Both adapters are awaited together so neither list is read half-loaded; each holds two
        // entries from the server data.
        App.waitUntil("photos and activities", () -> photos.getAdapter().getItemCount() == 2 && activities.getAdapter().getCount() == 2);
        assertEquals("读书节", ((android.widget.TextView) activities.getAdapter().getView(0, null, activities)
                .findViewById(R.id.tv_name)).getText().toString());

        // A RecyclerView creates no child views until it is measured and laid out, so without
        // these two steps getChildAt(0) would return null.
        photos.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        photos.layout(0, 0, 480, 200);
        photos.getChildAt(0).findViewById(R.id.iv_photos_head).performClick();
        // Robolectric records the started Intent rather than launching the screen, so the target
        // class and extras are checked directly.
        Intent album = App.nextStarted(bjkj);
        assertEquals(PhotosListActivity.class.getName(), album.getComponent().getClassName());
        assertEquals(1, album.getIntExtra("albumId", 0));

        ClassSpace.click(activities, "读书节");
        Intent detail = App.nextStarted(bjkj);
        assertEquals(ClazzActivityDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals(2, detail.getIntExtra("activityId", 0));

        bjkj.findViewById(R.id.tv_message_borad).performClick();
        // Tapping the board entry shows a popup holding the chat input menu, and the message is
        // typed and sent through that popup.
        View input = ClassSpace.popup().getContentView();
        ((ESChatInputMenu) input.findViewById(R.id.input_menu)).getEditText().setText("欢迎新同学");
        ClassSpace.withText(input, "发送").performClick();
        // getLatestDialog is null until some dialog has shown, so it is checked before looking for
        // the success text.
        App.waitUntil("the dialog", () -> ShadowDialog.getLatestDialog() != null
                && ClassSpace.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "留言发布成功") != null);
        // Reading the server's zoneMessages table proves the message was stored, not only shown.
        assertEquals("欢迎新同学", App.server().state.find("zoneMessages", "content", "欢迎新同学").get("content").getAsString());
        App.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "去看看");
        assertEquals(MessageBoradActivity.class.getName(), App.nextStarted(bjkj).getComponent().getClassName());
    }

    @Test
    public void withTheActivityRightALongPressDeletesAnActivity() {
        BjkjMainActivity first = ClassSpace.open("wanglaoshi");
        // The page reads the stored rights when it is entered, so the test waits for the
        // "activity" right before leaving and coming back.
        App.waitUntil("the rights", () -> BJKJPermessionUtils.isHavePermession("activity"));
        MainActivity main = App.open(new Intent(first, MainActivity.class));
        // Entered again, the page finds the activity right stored and offers 删除 on a long press.
        BjkjMainActivity bjkj = ClassSpace.tile(main);
        ListView activities = (ListView) bjkj.findViewById(R.id.lv_class_activity);
        App.waitUntil("the activities", () -> activities.getAdapter().getCount() == 2);
        BJKJPageFragment page = (BJKJPageFragment) bjkj.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
        // A menu item (id 0) whose getMenuInfo points at list row 0 plays the part of a long press
        // and choice, so the fragment's handler acts on the first activity.
        page.onContextItemSelected(new RoboMenuItem(0) {
            @Override
            public android.view.ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(activities.getChildAt(0), 0, 0);
            }
        });
        // The row is fetched before the delete so the same object can be put back at the end.
        com.google.gson.JsonObject deleted = App.server().state.find("activities", "id", 2);
        App.waitUntil("the delete", () -> "活动删除成功".equals(App.lastToast()));
        // After the success toast, the list has dropped from two activities to one.
        assertEquals(1, activities.getAdapter().getCount());
        assertFalse(App.server().state.find("activities", "id", 2) != null);
        // The stand-in's state lives for the JVM: the activity is put back for the other tests.
        App.server().state.table("activities").add(deleted);
    }
}
