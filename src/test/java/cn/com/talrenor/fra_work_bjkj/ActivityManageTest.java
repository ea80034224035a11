/*
 * Exercises adding, editing and deleting class activities for a user holding the activity right.
 * list() reaches the activity list once that right has loaded. The tests drive AddClazzActivity,
 * answer its picker intents directly with Robolectric's receiveResult, and check the saved rows in
 * the server state's activities table. The draft test seeds its own row copied from activity 1,
 * and the last test checks when 确定 is enabled and which toasts it shows.
 */
package cn.com.talrenor.fra_work_bjkj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import cn.com.talrenor.esplatform.App;
import cn.com.talrenor.fra_work_bjkj.activity.clazzactivity.ClazzActivityDetail;
import cn.com.talrenor.fra_work_bjkj.activity.clazzactivity.ClazzActivityList;
import cn.com.talrenor.fra_work_bjkj.activity.clazzactivity.manage.AddClazzActivity;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/** With the activity right, add, edit and delete a class activity. */
@RunWith(RobolectricTestRunner.class)
public class ActivityManageTest {

    static ClazzActivityList list() {
        BjkjMainActivity bjkj = Media.home();
        // Waits until BJKJPermessionUtils reports the activity right, so the list opens with the
        // rights already loaded.
        App.waitUntil("the rights", () -> BJKJPermessionUtils.isHavePermession("activity"));
        App.click(bjkj, "班级活动");
        return App.follow(bjkj);
    }

    @Test
    public void anActivityIsAddedWithPicturesEditedAndDeleted() {
        Runnable restore = Media.keep("activities");
        server.State s = App.server().state;
        ClazzActivityList list = list();
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recycler_view);
        App.waitUntil("the activities", () -> rows.getAdapter().getItemCount() == 3);
        App.click(list, "+");
        AddClazzActivity add = App.follow(list);
        ((EditText) add.findViewById(R.id.et_title)).setText("春季植树");
        ((EditText) add.findViewById(R.id.et_content)).setText("我们种下了小树");
        // iv_suo starts a thumbnail picker; the test takes that intent with App.nextStarted and
        // answers it with request code 3 and one png, so no picker screen runs.
        add.findViewById(R.id.iv_suo).performClick();
        shadowOf(add).receiveResult(App.nextStarted(add), 3, Media.picked(Media.png(add, "thumb.png")));
        // The photo button is answered with request code 5 and a pushFiles list of two pngs; these
        // become the two <img tags counted below.
        add.findViewById(R.id.iv_photo_button).performClick();
        shadowOf(add).receiveResult(App.nextStarted(add), 5, new Intent().putStringArrayListExtra("pushFiles",
                new ArrayList<>(Arrays.asList(Media.png(add, "tree1.png"), Media.png(add, "tree2.png")))));
        App.click(add, "允许评论");
        // Switching the popup to 禁止评论 is what makes permitComment 0 in the saved row.
        App.click(ClassSpace.popup().getContentView(), "禁止评论");
        App.click(add, "确定");
        App.waitUntil("the save", () -> add.isFinishing());
        assertEquals("新增班级活动成功", App.lastToast());
        JsonObject saved = s.find("activities", "title", "春季植树");
        assertEquals(0, saved.get("permitComment").getAsInt());
        // The thumbnail is uploaded, so the row holds a file-server URL rather than the local png
        // path.
        assertTrue(saved.get("thumbnailUrl").getAsString().startsWith("http://file.platform.example/"));
        assertTrue(saved.get("content").getAsString().startsWith("我们种下了小树<br/><img"));
        // split("<img") yields one more part than there are tags: two tags give 3 parts, and 3
        // minus 1 is 2.
        assertEquals(2, saved.get("content").getAsString().split("<img").length - 1);
        // Hands AddClazzActivity's result back to the list, which reloads and shows 4 rows.
        ClassSpace.returnResult(add, list);
        App.waitUntil("the new activity listed", () -> rows.getAdapter().getItemCount() == 4);

        // Long press on the new activity (the newest, first) and 删除.
        Media.row(rows, 0).performLongClick();
        list.onContextItemSelected(new RoboMenuItem(R.id.item_delete));
        App.waitUntil("the delete", () -> "活动删除成功".equals(App.lastToast()));
        assertEquals(null, s.find("activities", "title", "春季植树"));
        // After the delete the list is back to the 3 seeded activities.
        assertEquals(3, rows.getAdapter().getItemCount());
        restore.run();
    }

    @Test
    public void aDraftIsEditedAndPublishedKeepingItsThumbnail() {
        Runnable restore = Media.keep("activities");
        server.State s = App.server().state;
        // deepCopy leaves activity 1 untouched. draft itself is the object put in the table, so
        // the edited fields can be read from it after the save.
        JsonObject draft = s.find("activities", "id", 1).deepCopy();
        draft.addProperty("id", 3);
        draft.addProperty("title", "元旦晚会");
        draft.addProperty("thumbnailUrl", "http://file.platform.example/seed/grass.png");
        // Zero createdTime and publishTime seed this row as the unpublished draft whose page
        // offers 编辑; publishing sets createdTime above 0, as asserted below.
        draft.addProperty("createdTime", 0L);
        draft.addProperty("publishTime", 0L);
        s.table("activities").add(draft);
        ClazzActivityList list = list();
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recycler_view);
        App.waitUntil("the activities", () -> rows.getAdapter().getItemCount() == 4);
        // The draft is expected at position 2 of the four rows.
        Media.row(rows, 2).performClick();
        ClazzActivityDetail detail = App.follow(list);
        App.waitUntil("the draft", () -> App.texts(detail).contains("编辑"));
        App.click(detail, "编辑");
        AddClazzActivity edit = App.follow(detail);
        assertEquals("元旦晚会", ((EditText) edit.findViewById(R.id.et_title)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_title)).setText("元旦联欢会");
        App.click(edit, "确定");
        App.waitUntil("the save", () -> edit.isFinishing());
        assertEquals("修改班级活动成功", App.lastToast());
        assertEquals("元旦联欢会", draft.get("title").getAsString());
        // No new thumbnail was picked, so the seeded thumbnailUrl must come through the edit
        // unchanged.
        assertEquals("http://file.platform.example/seed/grass.png", draft.get("thumbnailUrl").getAsString());
        assertTrue(draft.get("createdTime").getAsLong() > 0);
        restore.run();
    }

    @Test
    public void confirmWantsATitleAndAThumbnail() {
        ClazzActivityList list = list();
        App.click(list, "+");
        AddClazzActivity add = App.follow(list);
        // The 确定 view is found by its text so its enabled state can be read; tapping it while
        // disabled still yields the validation toasts.
        android.view.View confirm = ClassSpace.withText(add.getWindow().getDecorView(), "确定");
        assertFalse(confirm.isEnabled());
        App.click(add, "确定");
        assertEquals("标题不能为空", App.lastToast());
        ((EditText) add.findViewById(R.id.et_title)).setText("春季植树");
        assertFalse(confirm.isEnabled());
        App.click(add, "确定");
        // With a title but no thumbnail the toast asks for the thumbnail; 确定 is enabled only once
        // both are given.
        assertEquals("请添加缩略图", App.lastToast());
        add.findViewById(R.id.iv_suo).performClick();
        shadowOf(add).receiveResult(App.nextStarted(add), 3, Media.picked(Media.png(add, "thumb.png")));
        assertTrue(confirm.isEnabled());
    }
}
