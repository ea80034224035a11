package cn.com.talrenor.fra_work.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import cn.com.talrenor.esplatform.App;
import cn.com.talrenor.fra_work.R;
import cn.com.talrenor.fra_work.activity.homework.HomeWorkDetailActivity;
import cn.com.talrenor.fra_work.activity.homework.HomeWorkListActivity;
import cn.com.talrenor.lib_utils.ModuleConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 1: 工作 → 家庭作业: the homework of the teacher's classes; a row opens its detail. */
@RunWith(RobolectricTestRunner.class)
public class HomeworkListTest {

    static HomeWorkListActivity list() {
        Homework.phone();
        Activity a = Homework.workApp("家庭作业", ModuleConfig.ACTIVITY_HOMEWORK);
        assertEquals(HomeWorkListActivity.class, a.getClass());
        return (HomeWorkListActivity) a;
    }

    @Test
    public void listsTheClassesHomeworkAndOpensARow() {
        HomeWorkListActivity list = list();
        App.waitUntil("the homework list", () -> App.texts(list).contains("王老师语文作业"));
        assertTrue(App.texts(list).contains("背诵古诗《春晓》，并朗读给家长听。"));
        assertTrue(App.texts(list).contains("王老师数学作业"));
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.recycler_view);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity detail = App.follow(list);
        assertEquals(HomeWorkDetailActivity.class, detail.getClass());
    }
}
