/*
 * Robolectric tests for two screens opened from the home page through Media.home: the member list
 * and the timetable. The member test reads the counts in the tab titles and the teacher list, then
 * checks that tapping a teacher starts the profile screen with that user's id. The timetable tests
 * wait for four lessons and the term and week line, then read single rows through the adapter.
 */
package cn.com.talrenor.fra_work_bjkj;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.talrenor.esplatform.App;
import cn.com.talrenor.fra_work_bjkj.activity.clazzperson.BjkjClazzPersonListActivity;
import cn.com.talrenor.fra_work_bjkj.activity.schedule.activity.ScheduleActivity;
import cn.com.talrenor.lib_utils.easemanager.ui.ESPersonInfoDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The class's members and its timetable. */
@RunWith(RobolectricTestRunner.class)
public class MembersAndTimetableTest {

    @Test
    public void membersListTeachersAndStudentsAndATeacherOpensTheProfile() {
        BjkjMainActivity bjkj = Media.home();
        App.click(bjkj, "班级成员");
        BjkjClazzPersonListActivity people = App.follow(bjkj);
        TabLayout tabs = (TabLayout) people.findViewById(R.id.tab_layout);
        // The tab titles carry the counts from the server data, two teachers and two students, and
        // they appear only after loading, so they are polled.
        App.waitUntil("the counts", () -> "教师2人".equals(String.valueOf(tabs.getTabAt(0).getText()))
                && "学生2人".equals(String.valueOf(tabs.getTabAt(1).getText())));
        ViewPager pager = (ViewPager) people.findViewById(R.id.view_pager);
        ListView teachers = (ListView) ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0)
                .getView().findViewById(R.id.lv_person);
        // The row is built from the adapter rather than found on screen; 李老师 is at position 1.
        assertEquals("李老师", ((TextView) teachers.getAdapter().getView(1, null, teachers).findViewById(R.id.tv_name)).getText().toString());
        ClassSpace.click(teachers, "李老师");
        Intent profile = App.nextStarted(people);
        assertEquals(ESPersonInfoDetailActivity.class.getName(), profile.getComponent().getClassName());
        // The profile screen gets the teacher's id as the string extra "userId".
        assertEquals("u2", profile.getStringExtra("userId"));
    }

    @Test
    public void timetableShowsTheClassesLessonsAndTheCurrentWeek() {
        BjkjMainActivity bjkj = Media.home();
        App.click(bjkj, "课程表");
        ScheduleActivity table = App.follow(bjkj);
        ListView lessons = (ListView) table.findViewById(R.id.lv_table);
        App.waitUntil("the lessons", () -> lessons.getAdapter().getCount() == 4);
        // The term and week line is awaited separately, because it may fill in after the lessons
        // do.
        App.waitUntil("the week", () -> "2025-2026学年第一学期 第5周".equals(((TextView) table.findViewById(R.id.tv_time)).getText().toString()));
        assertEquals("数学", ((TextView) lessons.getAdapter().getView(1, null, lessons).findViewById(R.id.tv_lesson_name)).getText().toString());
    }

    @Test
    public void timetableRowsShowTheirClass() {
        BjkjMainActivity bjkj = Media.home();
        App.click(bjkj, "课程表");
        ScheduleActivity table = App.follow(bjkj);
        ListView lessons = (ListView) table.findViewById(R.id.lv_table);
        App.waitUntil("the lessons", () -> lessons.getAdapter().getCount() == 4);
        // Each timetable row also names its class in tv_class.
        assertEquals("一年级(1)班", ((TextView) lessons.getAdapter().getView(1, null, lessons).findViewById(R.id.tv_class)).getText().toString());
    }
}
