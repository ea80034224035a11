/*
 * Tests the co-manager screens reached from the class settings of the head-teacher account. It
 * chooses a person on SelectPersonAcitvity and rights on ManagePermessionSettingActivity, then
 * saves, edits and deletes. The server state's zoneRights table is checked after each step. Each
 * picker screen's result is passed back explicitly with ClassSpace.returnResult, and
 * ClassSpace.returnTo makes the list screen reload.
 */
package cn.com.talrenor.fra_work_bjkj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.talrenor.esplatform.App;
import cn.com.talrenor.fra_work_bjkj.activity.clazzsetting.ClazzSettingActivity;
import cn.com.talrenor.fra_work_bjkj.activity.clazzsetting.cooperatemanage.AddManagerActivity;
import cn.com.talrenor.fra_work_bjkj.activity.clazzsetting.cooperatemanage.CooperateManageActivity;
import cn.com.talrenor.fra_work_bjkj.activity.clazzsetting.cooperatemanage.EditMangerActivity;
import cn.com.talrenor.fra_work_bjkj.activity.clazzsetting.cooperatemanage.ManagePermessionSettingActivity;
import cn.com.talrenor.fra_work_bjkj.activity.clazzsetting.cooperatemanage.SelectPersonAcitvity;

import cn.com.talrenor.fra_work_bjkj.bean.httpbean.CooperatePermessionListBean;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Co-managers: add one (person and rights), edit the rights, delete. */
@RunWith(RobolectricTestRunner.class)
public class CoManagersTest {

    static CooperateManageActivity managers() {
        // ClassSpace.open signs out of chat first and then signs in, so the test starts from a
        // fresh sign-in.
        BjkjMainActivity bjkj = ClassSpace.open("wanglaoshi");
        ClazzSettingActivity s = SettingsTest.settings(bjkj);
        App.click(s, "协同管理");
        return App.follow(s);
    }

    /**
     * Waits for all 9 rights, taps each row whose ResultEntity name matches (matching on the bean,
     * not the row text), then confirms with 确定.
     */
    static void pickRight(ManagePermessionSettingActivity rights, String name) {
        ListView list = (ListView) rights.findViewById(R.id.list_permession);
        App.waitUntil("the rights", () -> list.getAdapter().getCount() == 9);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((CooperatePermessionListBean.ResultEntity) list.getAdapter().getItem(i)).getName())) {
                ClassSpace.click(list, i);
            }
        }
        App.click(rights, "确定");
    }

    @Test
    public void headTeacherAddsEditsAndDeletesACoManager() {
        CooperateManageActivity list = managers();
        App.waitUntil("no co-manager yet", () -> App.texts(list).contains("还没有其他管理员哦"));
        App.click(list, "添加");
        AddManagerActivity add = App.follow(list);

        App.click(add, "选择人员");
        SelectPersonAcitvity people = App.follow(add);
        ViewPager pager = (ViewPager) people.findViewById(R.id.view_pager);
        ListView teachers = (ListView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.lv_person);
        // Page 0 of the pager lists teachers; the signed-in teacher is left out, so one row
        // remains.
        App.waitUntil("the teachers but oneself", () -> teachers.getAdapter().getCount() == 1);
        ClassSpace.click(teachers, "李老师");
        ClassSpace.returnResult(people, add);

        App.click(add, "管理权限");
        ManagePermessionSettingActivity rights = App.follow(add);
        pickRight(rights, "相册管理");
        ClassSpace.returnResult(rights, add);
        App.click(add, "确定");
        App.waitUntil("the save", () -> "添加管理员成功".equals(App.lastToast()));
        JsonObject entry = App.server().state.find("zoneRights", "userId", 2);
        assertEquals("李老师", entry.get("userName").getAsString());
        assertEquals(1, entry.get("userType").getAsInt());
        // Picking the single right 相册管理 stores three ids, [6,7,8], and the edit screen later names
        // three rights for it.
        assertEquals("[6,7,8]", entry.get("rightIds").toString());

        // Pausing and resuming the list makes it reload and show the new co-manager.
        ClassSpace.returnTo(list);
        ListView rows = (ListView) list.findViewById(R.id.lv_manage_name);
        App.waitUntil("the co-manager", () -> rows.getAdapter().getCount() == 1 && !App.texts(list).contains("还没有其他管理员哦"));
        ClassSpace.click(rows, "李老师");
        EditMangerActivity edit = App.follow(list);
        TextView names = (TextView) edit.findViewById(R.id.tv_permession_name);
        App.waitUntil("the rights held", () -> "相册管理,资源库管理,作业管理".equals(names.getText().toString()));
        App.click(edit, "管理权限");
        ManagePermessionSettingActivity more = App.follow(edit);
        pickRight(more, "荣誉管理");
        ClassSpace.returnResult(more, edit);
        // On the edit screen, receiving the rights result saves at once without a 确定 tap, which
        // produces the 编辑管理员成功 toast.
        App.waitUntil("the edit", () -> "编辑管理员成功".equals(App.lastToast()));
        entry = App.server().state.find("zoneRights", "userId", 2);
        // Adding 荣誉管理 puts 5 in front, giving [5,6,7,8]; userType stays 1.
        assertEquals("[5,6,7,8]", entry.get("rightIds").toString());
        assertEquals(1, entry.get("userType").getAsInt());

        App.click(edit, "删除管理员");
        // The left button of the confirmation popup carries out the delete.
        ClassSpace.popup().getContentView().findViewById(cn.com.talrenor.lib_utils.R.id.tv_left_button).performClick();
        App.waitUntil("the delete", () -> "删除管理成功".equals(App.lastToast()));
        assertNull(App.server().state.find("zoneRights", "userId", 2));
    }

    @Test
    public void addingNeedsAPersonAndRights() {
        CooperateManageActivity list = managers();
        App.click(list, "添加");
        AddManagerActivity add = App.follow(list);
        // Checks run in order. With no person, 确定 gives 请选择人员, and 管理权限 cannot open before a
        // person is chosen. With a person but no rights, 确定 gives 请选择管理权限.
        App.click(add, "确定");
        assertEquals("请选择人员", App.lastToast());
        App.click(add, "管理权限");
        assertEquals("请先选择人员", App.lastToast());
        App.click(add, "选择人员");
        SelectPersonAcitvity people = App.follow(add);
        ViewPager pager = (ViewPager) people.findViewById(R.id.view_pager);
        // Page 1 of the pager lists the 2 students.
        ListView students = (ListView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView().findViewById(R.id.lv_person);
        App.waitUntil("the students", () -> students.getAdapter().getCount() == 2);
        ClassSpace.click(students, "小明");
        ClassSpace.returnResult(people, add);
        App.click(add, "确定");
        assertEquals("请选择管理权限", App.lastToast());
    }
}
