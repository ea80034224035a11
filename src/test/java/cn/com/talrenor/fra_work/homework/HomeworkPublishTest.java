/*
 * Publishes homework from 家庭作业 → 发布: classes and a subject are picked on their own screens, then
 * text, a photo and a voice clip are added before 提交. Each picker screen is opened with
 * Homework.next and its result handed back with Homework.back, in that order. The first test
 * checks the saved server record and the new row in the list, then removes the record. The second
 * adds a class of another stage and checks the refusals: no class, a subject before any class,
 * classes of two stages, no subject and no text.
 */
package cn.com.talrenor.fra_work.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.talrenor.esplatform.App;
import cn.com.talrenor.fra_work.R;
import cn.com.talrenor.fra_work.activity.homework.HomeWorkListActivity;
import cn.com.talrenor.fra_work.activity.homework.HomeWorkPushActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 家庭作业 → 发布: classes, subject, text, a photo and a voice clip, then 提交. */
@RunWith(RobolectricTestRunner.class)
public class HomeworkPublishTest {

    /**
     * 发布 is tapped only after the list has loaded.
     */
    static Homework.Opened<HomeWorkPushActivity> publishScreen(HomeWorkListActivity list) {
        App.waitUntil("the homework list", () -> App.texts(list).contains("王老师语文作业"));
        Homework.click(list, "发布");
        return Homework.next(list);
    }

    /** Taps the row of a picker list that shows this name. */
    static void pick(ListView list, String text) {
        // Waits until the picker shows the name, then scans every adapter row by its tv_name text
        // and clicks the first exact match.
        App.waitUntil(text, () -> App.texts((Activity) list.getContext()).contains(text));
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (text.equals(((TextView) row.findViewById(R.id.tv_name)).getText().toString())) {
                list.performItemClick(row, i, i);
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Picks classes on 班级选择 and confirms. */
    static void chooseClasses(HomeWorkPushActivity push, String... names) {
        // App.click opens the class picker; each name is picked in turn before 确定.
        App.click(push, "发布班级");
        Homework.Opened<Activity> select = Homework.next(push);
        for (String n : names) pick((ListView) select.activity().findViewById(R.id.lv_course), n);
        Homework.click(select.activity(), "确定");
        // Waits for the picker to finish and passes its result code and intent back to the publish
        // screen.
        Homework.back(select, push);
    }

    static void chooseSubject(HomeWorkPushActivity push, String name) {
        App.click(push, "科目");
        Homework.Opened<Activity> select = Homework.next(push);
        pick((ListView) select.activity().findViewById(R.id.lv_course), name);
        Homework.click(select.activity(), "确定");
        Homework.back(select, push);
    }

    @Test
    public void publishesHomeworkWithAPhotoAndAVoiceClip() throws Exception {
        // A 40×30 PNG is written to the phone's DCIM folder so the image picker finds a picture.
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/blackboard.png");
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        HomeWorkListActivity list = HomeworkListTest.list();
        Homework.Opened<HomeWorkPushActivity> opened = publishScreen(list);
        HomeWorkPushActivity push = opened.activity();

        chooseClasses(push, "一年级(1)班", "一年级(2)班");
        // Two picked classes show as the first class's name and the count.
        assertTrue(App.texts(push).contains("一年级(1)班，等2个班"));
        chooseSubject(push, "道德与法治");
        ((EditText) push.findViewById(R.id.ed_homework_content)).setText("观察家里的垃圾分类，画一张图。");

        // a photo from the phone's pictures
        push.findViewById(R.id.iv_take_photo).performClick();
        Homework.Opened<Activity> picker = Homework.next(push);
        GridView grid = (GridView) picker.activity().findViewById(com.laojiang.imagepickers.R.id.gv_imagepicker_data);
        // At least two pictures must be listed before position 1 can be clicked.
        App.waitUntil("the phone's pictures", () -> grid.getAdapter().getCount() >= 2);
        grid.getOnItemClickListener().onItemClick(grid, null, 1, 1);
        picker.activity().findViewById(com.laojiang.imagepickers.R.id.btn_image_data_ok).performClick();
        Homework.back(picker, push);

        // a voice clip: record, stop, keep
        push.findViewById(R.id.iv_yuyin).performClick();
        push.findViewById(R.id.audio_btn).performClick();
        // Sleeps in real time between start and stop, so the recording runs for over a second.
        Homework.sleep(1200);
        App.waitUntil("the recording", () -> true);
        push.findViewById(R.id.audio_btn).performClick();
        push.findViewById(R.id.audioConfirm).performClick();

        // 联网发布 is switched on; the saved work then has onlineCommit 1.
        App.flip(push, "联网发布");
        Homework.click(push, "提交");
        App.waitUntil("the answer", () -> "作业发布成功".equals(App.lastToast()));

        // The record is found by its text; if none matches, saved stays null and the first assert
        // throws.
        JsonObject saved = null;
        for (JsonElement e : App.server().state.table("homeworks")) {
            if (e.getAsJsonObject().get("content").getAsString().equals("观察家里的垃圾分类，画一张图。")) saved = e.getAsJsonObject();
        }
        assertEquals("道德与法治", saved.get("subjectName").getAsString());
        // The two picked classes are saved as zone ids 101 and 102, in that order.
        assertEquals("[101,102]", saved.get("zoneIds").toString());
        assertEquals(1, saved.get("onlineCommit").getAsInt());
        // Both the photo and the clip are saved as files.
        assertEquals(2, saved.getAsJsonArray("files").size());
        assertEquals(1, saved.getAsJsonArray("files").get(0).getAsJsonObject().get("type").getAsInt());
        assertEquals(3, saved.getAsJsonArray("files").get(1).getAsJsonObject().get("type").getAsInt());

        // The publish screen's result goes back to the list, which then shows the new homework.
        Homework.back(opened, list);
        App.waitUntil("the new homework in the list", () -> App.texts(list).contains("观察家里的垃圾分类，画一张图。"));
        App.server().state.table("homeworks").remove(saved);
    }

    @Test
    public void refusesAnIncompleteHomeworkAndClassesOfTwoStages() {
        // A class of stage 2 taught by teacher 1, so the picker offers classes from two stages.
        com.google.gson.JsonObject juniorClass = com.google.gson.JsonParser.parseString(
                "{\"id\":301,\"name\":\"初一(1)班\",\"gradeId\":7,\"gradeName\":\"初一\",\"stage\":2,\"teacherIds\":[1]}")
                .getAsJsonObject();
        App.server().state.table("classes").add(juniorClass);
        try {
            HomeWorkPushActivity push = publishScreen(HomeworkListTest.list()).activity();
            Homework.click(push, "提交");
            // With no class chosen, both 提交 and 科目 are refused with the same toast.
            assertEquals("请先选择发布班级", App.lastToast());
            App.click(push, "科目");
            assertEquals("请先选择发布班级", App.lastToast());

            App.click(push, "发布班级");
            Homework.Opened<Activity> select = Homework.next(push);
            ListView classes = (ListView) select.activity().findViewById(R.id.lv_course);
            pick(classes, "一年级(1)班");
            pick(classes, "初一(1)班");
            // The second class is refused; only the first stays picked.
            assertEquals("不能选择不属于同一学段的班级", App.lastToast());
            Homework.click(select.activity(), "确定");
            Homework.back(select, push);
            assertTrue(App.texts(push).contains("一年级(1)班"));

            // The checks come in order: classes, then subject, then content.
            Homework.click(push, "提交");
            assertEquals("请先选择科目", App.lastToast());
            chooseSubject(push, "语文");
            Homework.click(push, "提交");
            assertEquals("请填写作业内容", App.lastToast());
        } finally {
            App.server().state.table("classes").remove(juniorClass);
        }
    }
}
