/*
 * Robolectric tests of the my-apps editor. openEditor opens it from the 工作 tab and waits for the
 * expected tile count. corner taps a tile's corner button to remove or add it. touch sends a
 * synthetic gesture at a tile's centre. idle moves the main looper's clock, while sleep waits in
 * real time; the drag step needs both. Back saves the order, and the 工作 grid is then checked after
 * main is paused and resumed. A second test removes an install on the server first and expects the
 * server's refusal.
 */
package cn.com.talrenor.fra_work;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import android.app.Instrumentation;

import cn.com.talrenor.esplatform.App;
import cn.com.talrenor.esplatform.MainActivity;
import cn.com.talrenor.fra_work.activity.ESAppManageActivity;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Editing my apps: remove, add, drag to reorder; Back saves the order for the 工作 grid. */
@RunWith(RobolectricTestRunner.class)
public class EditMyAppsTest {

    static void idle(long ms) {
        // Robolectric's shadow looper advances its clock by ms and runs any main-thread work that
        // comes due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static ESAppManageActivity openEditor(MainActivity main, int apps) {
        App.click(main, "编辑我的应用");
        ESAppManageActivity edit = App.follow(main);
        GridView mine = (GridView) edit.findViewById(R.id.gv_my_app);
        // The count differs per user (6 for wanglaoshi, 5 for lilaoshi), so callers pass it in.
        App.waitUntil("my apps", () -> mine.getCount() == apps);
        idle(100);
        return edit;
    }

    /** Taps the corner button (− or +) of the app with this name. */
    static void corner(GridView grid, String name) {
        int i = WorkTab.names(grid).indexOf(name);
        // getChildAt counts only on-screen children, so the adapter position is shifted by the
        // first visible position. A tile that is scrolled out gives no child here.
        grid.getChildAt(i - grid.getFirstVisiblePosition()).findViewById(R.id.iv_right_button).performClick();
    }

    static void sleep(long ms) {
        try {
            // This is real time, not looper time; an interrupt becomes an AssertionError.
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    static void touch(GridView grid, int action, View over) {
        long now = SystemClock.uptimeMillis();
        // Coordinates are the child's centre in the grid's own space; e.g. left 240 and width 120
        // give x 300. Down time and event time are both now.
        MotionEvent e = MotionEvent.obtain(now, now, action, over.getLeft() + over.getWidth() / 2f, over.getTop() + over.getHeight() / 2f, 0);
        grid.dispatchTouchEvent(e);
        // The event goes back to the MotionEvent pool once dispatched.
        e.recycle();
    }

    @Test
    public void removeAddReorderAndBackSavesTheOrder() {
        MainActivity main = WorkTab.open("wanglaoshi");
        ESAppManageActivity edit = openEditor(main, 6);
        GridView mine = (GridView) edit.findViewById(R.id.gv_my_app);
        GridView installed = (GridView) edit.findViewById(R.id.already_instance_app);
        // This grid holds installed apps that are not among my apps.
        assertEquals(Arrays.asList("成绩查询", "课程表", "工资条"), WorkTab.names(installed));

        corner(mine, "成绩查询");
        // Each check advances the looper by 100 ms, so delayed work in the editor can run between
        // checks.
        App.waitUntil("成绩查询 removed", () -> { idle(100); return !WorkTab.names(mine).contains("成绩查询"); });
        idle(500);
        corner(installed, "工资条");
        App.waitUntil("工资条 added", () -> { idle(100); return WorkTab.names(mine).contains("工资条"); });
        idle(500);
        assertEquals(Arrays.asList("家庭作业", "班级空间", "通知公告", "云盘", "课程表", "工资条"), WorkTab.names(mine));

        // long-press 工资条, then drag it over 课程表
        touch(mine, MotionEvent.ACTION_DOWN, mine.getChildAt(5));
        // Two seconds of looper time is well past Android's default long-press timeout.
        idle(2000);
        sleep(1100); // the editor lets a move drag only a second or more after the press
        touch(mine, MotionEvent.ACTION_MOVE, mine.getChildAt(4));
        // Moving over position 4 and lifting there puts 工资条 before 课程表.
        touch(mine, MotionEvent.ACTION_UP, mine.getChildAt(4));
        assertEquals(Arrays.asList("家庭作业", "班级空间", "通知公告", "云盘", "工资条", "课程表"), WorkTab.names(mine));

        // Back is sent to onKeyDown directly, and the wait passes only once the editor is
        // finishing.
        edit.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        App.waitUntil("the order saved", edit::isFinishing);
        new Instrumentation().callActivityOnPause(main);
        new Instrumentation().callActivityOnResume(main);
        App.waitUntil("the 工作 grid reloaded", () -> WorkTab.names(WorkTab.grid(main)).contains("工资条"));
        assertEquals(Arrays.asList("家庭作业", "班级空间", "通知公告", "云盘", "工资条", "课程表"), WorkTab.names(WorkTab.grid(main)));
    }

    @Test
    public void addingAnAppUninstalledElsewhereShowsTheServersMessage() {
        MainActivity main = WorkTab.open("lilaoshi");
        ESAppManageActivity edit = openEditor(main, 5);
        server.State state = App.server().state;
        // With install row 2 gone from the server, adding 请假审批 from the installed grid must be
        // refused.
        state.table("appInstalls").remove(state.find("appInstalls", "id", 2)); // 李老师's 请假审批, removed on another device
        corner((GridView) edit.findViewById(R.id.already_instance_app), "请假审批");
        App.waitUntil("the refusal", () -> "请先安装该应用".equals(edit.infoStateLayout.getTextViewToast().getText().toString()));
    }
}
