/*
 * Drives the 课程表 tile from the work screen to ScheduleActivity. It waits for the current week's
 * heading and the lesson grid, then opens the week picker and reads its twentieth cell. Next it
 * taps the second week, returns, and checks that the heading and the shown dates move to week 2.
 * The expected Monday comes from the server state's semester whose state is 1, so the check holds
 * whatever day the test runs on.
 */
package cn.com.talrenor.fra_work.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.GridView;

import cn.com.talrenor.esplatform.App;
import cn.com.talrenor.fra_work.R;
import cn.com.talrenor.fra_work.activity.schedule.activity.ScheduleActivity;
import cn.com.talrenor.lib_utils.ModuleConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** 课程表: the teacher's lessons of the current week; another week chosen from the semesters. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class TimetableTest {

    @Test
    public void showsMyLessonsAndAnotherWeek() {
        Activity a = Homework.workApp("课程表", ModuleConfig.ACTIVITY_KECHENGBIAO);
        assertEquals(ScheduleActivity.class, a.getClass());
        // The week number in the heading depends on today's date, so only the semester prefix and
        // 第 are matched.
        App.waitUntil("this week", () -> App.texts(a).stream().anyMatch(t -> t.startsWith("2025-2026学年第一学期 第")));
        App.waitUntil("the lessons", () -> App.texts(a).contains("星期一"));
        assertTrue(App.texts(a).contains("第一节"));
        assertTrue(App.texts(a).contains("语文"));
        assertTrue(App.texts(a).contains("1年级1班"));

        a.findViewById(R.id.ll_select_time).performClick();
        Homework.Opened<Activity> select = Homework.next(a);
        assertTrue(App.texts(select.activity()).contains("2024-2025学年第二学期"));
        GridView weeks = (GridView) select.activity().findViewById(R.id.gv_semester_week);
        // getView(19, ...) builds the cell at position 19 straight from the adapter, so the
        // twentieth week is read without laying the grid out.
        assertEquals("第20周", ((android.widget.TextView) weeks.getAdapter().getView(19, null, weeks)
                .findViewById(R.id.tv_week)).getText().toString());
        // The item listener is called directly with position and id 1, the second cell; the
        // heading check below expects that to be week 2.
        weeks.getOnItemClickListener().onItemClick(weeks, null, 1, 1);
        Homework.back(select, a);
        App.waitUntil("week 2", () -> App.texts(a).contains("2025-2026学年第一学期 第2周"));
        // the stand-in dates the current semester from today: week 2 begins a week after its start
        String monday = java.time.LocalDate.parse(App.server().state.find("semesters", "state", 1)
                .get("startDate").getAsString()).plusWeeks(1).toString();
        App.waitUntil("its dates", () -> App.texts(a).contains(monday));
        assertTrue(App.texts(a).contains("星期二"));
    }
}
