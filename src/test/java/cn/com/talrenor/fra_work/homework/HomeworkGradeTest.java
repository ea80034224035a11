/*
 * Opens 小明's submission from the detail of 王老师语文作业 and tests the teacher's comment on it. A valid
 * comment is shown on the screen under 教师评语 and stored on the server's commit record; the record's
 * comment is removed afterwards. Blank and overlong comments are refused with toasts and nothing
 * reaches the server.
 */
package cn.com.talrenor.fra_work.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import cn.com.talrenor.esplatform.App;
import cn.com.talrenor.fra_work.R;
import cn.com.talrenor.fra_work.activity.homework.CheckHomeWorkActivity;
import cn.com.talrenor.fra_work.activity.homework.HomeWorkDetailActivity;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A student who handed in → the submission, the teacher's comment → 作业评阅成功. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class HomeworkGradeTest {

    /**
     * Shared by both tests: the submission text and the 完成的作业 label must show before a comment is
     * typed.
     */
    static CheckHomeWorkActivity submission() {
        HomeWorkDetailActivity detail = HomeworkDetailTest.detail("王老师语文作业").activity();
        App.waitUntil("the students", () -> App.texts(detail).contains("小明"));
        HomeworkDetailTest.row((RecyclerView) detail.findViewById(R.id.recycler_view), "小明").performClick();
        CheckHomeWorkActivity check = (CheckHomeWorkActivity) Homework.next(detail).activity();
        App.waitUntil("the submission", () -> App.texts(check).contains("我已经会背《春晓》了。"));
        assertTrue(App.texts(check).contains("完成的作业"));
        return check;
    }

    @Test
    public void commentsOnTheSubmission() {
        // The server record is held before the test, so the finally block can remove the comment
        // even when an assert fails.
        JsonObject commit = App.server().state.find("homeworkCommits", "id", 1);
        try {
            CheckHomeWorkActivity check = submission();
            ((EditText) check.findViewById(R.id.ed_homework_content)).setText("背得很流利，继续加油！");
            // tv_complete sends the comment; the screen then shows it under 教师评语.
            check.findViewById(R.id.tv_complete).performClick();
            App.waitUntil("the answer", () -> App.texts(check).contains("教师评语"));
            assertTrue(App.texts(check).contains("背得很流利，继续加油！"));
            // the review's own toast comes first; the class's state is checked after the reload
            App.waitUntil("the whole class reviewed", () -> "全部批阅完成".equals(App.lastToast()));
            // The server's commit record now holds the comment's content.
            assertEquals("背得很流利，继续加油！", commit.getAsJsonObject("comment").get("content").getAsString());
        } finally {
            commit.remove("comment");
        }
    }

    @Test
    public void refusesAnEmptyOrTooLongComment() {
        CheckHomeWorkActivity check = submission();
        EditText comment = (EditText) check.findViewById(R.id.ed_homework_content);
        // Whitespace only counts as empty.
        comment.setText("   ");
        check.findViewById(R.id.tv_complete).performClick();
        assertEquals("请填写评语内容", App.lastToast());
        // Exactly 200 characters already raises the length toast.
        comment.setText("好".repeat(200));
        assertEquals("您输入的内容过长，不能超过200字符", App.lastToast());
        // A 201-character text is cut to 200 in the field, so the input is capped at that length.
        comment.setText("好".repeat(201));
        assertEquals(200, comment.getText().length());
        // Neither attempt saved a comment on the server.
        assertTrue(!App.server().state.find("homeworkCommits", "id", 1).has("comment"));
    }
}
