/*
 * Covers entering the class space. A teacher with classes lands on her first class, then switches
 * through the class popup and through the whole-school list. A teacher without a class is sent to
 * the school list first. The current class is read from tv_clazz on the home screen.
 */
package cn.com.talrenor.fra_work_bjkj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import cn.com.talrenor.esplatform.App;
import cn.com.talrenor.fra_work_bjkj.activity.AllClazzSelectActivity;

import com.hyphenate.easeui.content.AppContent;
import com.hyphenate.easeui.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Entering the class space and choosing a class. */
@RunWith(RobolectricTestRunner.class)
public class EnterClassTest {

    static String className(BjkjMainActivity a) {
        return ((TextView) a.findViewById(R.id.tv_clazz)).getText().toString();
    }

    @Test
    public void teacherEntersHerFirstClassAndSwitchesClasses() {
        BjkjMainActivity bjkj = ClassSpace.open("wanglaoshi");
        App.waitUntil("the first class", () -> "2024届一年级(1)班".equals(className(bjkj)));
        assertEquals("快乐学习，健康成长", ((TextView) bjkj.findViewById(R.id.tv_sign)).getText().toString());
        // The right permission is checked as the head teacher's; waiting for it ensures the rights
        // have loaded.
        App.waitUntil("the head teacher's rights", () -> BJKJPermessionUtils.isHavePermession("right"));

        bjkj.findViewById(R.id.ll_clazz_select).performClick();
        ListView classes = (ListView) ClassSpace.popup().getContentView().findViewById(R.id.lv_select_student);
        // The popup has 3 rows: the two classes and the 查看全校班级空间 entry.
        assertEquals(3, classes.getAdapter().getCount());
        ClassSpace.click(classes, "2024届一年级(2)班");
        App.waitUntil("the second class", () -> "2024届一年级(2)班".equals(className(bjkj)));
        // The chosen class id, 102, is stored in preferences under CLAZZ_ID_SELECTED; -1 is only
        // the default if nothing is stored.
        assertEquals(102, PreferenceUtils.getPrefInt(bjkj, AppContent.CLAZZ_ID_SELECTED, -1));

        bjkj.findViewById(R.id.ll_clazz_select).performClick();
        ClassSpace.click((ListView) ClassSpace.popup().getContentView().findViewById(R.id.lv_select_student), "查看全校班级空间");
        AllClazzSelectActivity all = App.follow(bjkj);
        ListView school = (ListView) all.findViewById(R.id.lv_clazz);
        App.waitUntil("the school's classes", () -> school.getAdapter().getCount() == 3);
        // Row 2's class is not open to view, so a toast appears and the screen stays open. Row 0
        // then finishes the screen with the choice, which returnResult delivers to the home
        // screen.
        ClassSpace.click(school, 2);
        assertEquals("所选班级空间权限不公开", App.lastToast());
        ClassSpace.click(school, 0);
        assertTrue(all.isFinishing());
        ClassSpace.returnResult(all, bjkj);
        App.waitUntil("the chosen class", () -> "2024届一年级(1)班".equals(className(bjkj)));
    }

    @Test
    public void teacherWithoutAClassPicksOneOfTheSchool() {
        // With no class, opening the class space lands on AllClazzSelectActivity rather than the
        // home screen, and picking row 1 starts BjkjMainActivity on that class.
        AllClazzSelectActivity all = ClassSpace.open("zhaolaoshi");
        ListView school = (ListView) all.findViewById(R.id.lv_clazz);
        App.waitUntil("the school's classes", () -> school.getAdapter().getCount() == 3);
        // The message argument prints every text on the screen if the check fails.
        assertTrue(App.texts(all).toString(), App.texts(all).contains("一年级(2)班"));
        ClassSpace.click(school, 1);
        BjkjMainActivity bjkj = App.follow(all);
        App.waitUntil("the chosen class", () -> "2024届一年级(2)班".equals(className(bjkj)));
    }
}
