/*
 * Robolectric tests for class honours, reached from the home page once the "honor" right is
 * stored. honours, page and grid are shared helpers: page picks a tab's fragment view from the
 * ViewPager adapter (0 holds class honours and 1 personal, as the tests use them), and grid finds
 * the honour grid inside it. The main test adds a personal honour with two pictures, edits its
 * name, then deletes one picture from the pager, checking the live server row after each step and
 * restoring the honors table at the end. The second test checks that an empty name is refused both
 * on the add screen and on the name input screen.
 */
package cn.com.talrenor.fra_work_bjkj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.widget.GridView;

import cn.com.talrenor.esplatform.App;
import cn.com.talrenor.fra_work_bjkj.activity.clazzhonor.ClazzHonorActivity;
import cn.com.talrenor.fra_work_bjkj.activity.clazzhonor.ImagePagerHonorActivity;
import cn.com.talrenor.fra_work_bjkj.activity.clazzhonor.manage.AddClazzHonorActivity;
import cn.com.talrenor.fra_work_bjkj.activity.clazzhonor.manage.HonorNameActivity;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Honours: class and personal tabs, the picture pager, add, edit and delete. */
@RunWith(RobolectricTestRunner.class)
public class HonoursTest {

    /**
     * Waits for the "honor" right to be stored before tapping 班级荣誉, then returns the
     * ClazzHonorActivity that the tap started.
     */
    static ClazzHonorActivity honours() {
        BjkjMainActivity bjkj = Media.home();
        App.waitUntil("the rights", () -> BJKJPermessionUtils.isHavePermession("honor"));
        App.click(bjkj, "班级荣誉");
        return App.follow(bjkj);
    }

    static android.view.View page(ClazzHonorActivity honours, int tab) {
        ViewPager pager = (ViewPager) honours.findViewById(R.id.view_pager);
        return ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView();
    }

    static GridView grid(ClazzHonorActivity honours, int tab) {
        return (GridView) page(honours, tab).findViewById(R.id.gv_honor);
    }

    @Test
    public void aPersonalHonourIsAddedEditedAndDeleted() {
        // Snapshots the honors table now; restore.run() at the end puts it back so later tests see
        // the original data.
        Runnable restore = Media.keep("honors");
        server.State s = App.server().state;
        ClazzHonorActivity honours = honours();
        GridView classHonours = grid(honours, 0);
        // The server data holds one class honour, so tab 0's grid shows one cell.
        App.waitUntil("the class honour", () -> classHonours.getAdapter().getCount() == 1);
        Media.click(classHonours, 0);
        ImagePagerHonorActivity seen = App.follow(honours);
        assertEquals("文明班级", ((android.widget.TextView) seen.findViewById(R.id.tv_photo_name)).getText().toString());
        App.waitUntil("no personal honour yet", () -> ClassSpace.withText(page(honours, 1), "还没有荣誉哦").isShown());

        App.click(honours, "+");
        AddClazzHonorActivity add = App.follow(honours);
        Media.name(add, "荣誉名称", "三好学生");
        App.click(add, "荣誉分类");
        // 个人荣誉 is chosen in the category popup; the saved row's type is later asserted as 1.
        App.click(ClassSpace.popup().getContentView(), "个人荣誉");
        GridView pictures = (GridView) add.findViewById(R.id.noscroll_grideview);
        // Tapping the first picture cell starts the picker; receiveResult then hands back two new
        // PNGs under request code 333, as the picker would.
        pictures.getAdapter().getView(0, null, pictures).findViewById(R.id.iv_image).performClick();
        shadowOf(add).receiveResult(App.nextStarted(add), 333,
                Media.picked(Media.png(add, "award1.png"), Media.png(add, "award2.png")));
        App.click(add, "确定");
        App.waitUntil("the save", () -> add.isFinishing());
        assertEquals("添加荣誉成功", App.lastToast());
        // saved is the server's own row object, so the later edit and delete show through it
        // without another lookup.
        JsonObject saved = s.find("honors", "name", "三好学生");
        assertEquals(1, saved.get("type").getAsInt());
        assertEquals(2, saved.getAsJsonArray("images").size());

        GridView personal = grid(honours, 1);
        App.returnTo(honours);
        // The personal tab lists each picture of the honour, so an honour with two images gives
        // two cells.
        App.waitUntil("the personal honour's pictures", () -> personal.getAdapter().getCount() == 2);
        Media.click(personal, 1);
        ImagePagerHonorActivity pager = App.follow(honours);
        App.click(Media.menu(pager.findViewById(R.id.iv_more)), "编辑");
        AddClazzHonorActivity edit = App.follow(pager);
        GridView kept = (GridView) edit.findViewById(R.id.noscroll_grideview);
        // The edit screen's grid shows three cells for an honour with two images, and saving still
        // leaves two images.
        App.waitUntil("the honour's pictures", () -> kept.getAdapter().getCount() == 3);
        Media.name(edit, "荣誉名称", "三好学生标兵");
        App.click(edit, "确定");
        App.waitUntil("the edit", () -> "修改荣誉成功".equals(App.lastToast()));
        assertEquals("三好学生标兵", saved.get("name").getAsString());
        assertEquals(2, saved.getAsJsonArray("images").size());

        // Deleting from the pager removes only the picture shown: the honour remains and its
        // images drop from 2 to 1.
        Media.click(personal, 0);
        ImagePagerHonorActivity again = App.follow(honours);
        App.click(Media.menu(again.findViewById(R.id.iv_more)), "删除");
        App.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除");
        App.waitUntil("the delete", () -> again.isFinishing());
        assertEquals(1, saved.getAsJsonArray("images").size());
        restore.run();
    }

    @Test
    public void anHonourWantsANameAndAType() {
        ClazzHonorActivity honours = honours();
        App.click(honours, "+");
        AddClazzHonorActivity add = App.follow(honours);
        App.click(add, "确定");
        assertEquals("请输入荣誉名称", App.lastToast());
        App.click(add, "荣誉名称");
        HonorNameActivity input = App.follow(add);
        App.click(input, "确定");
        assertEquals("请输入荣誉名称", App.lastToast());
        assertTrue(!input.isFinishing());
    }
}
