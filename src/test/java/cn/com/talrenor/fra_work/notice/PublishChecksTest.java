/*
 * Walks the publish flow as wanglaoshi and checks each refusal in order. First come an empty
 * title, empty content and no category. Then come no receiver and, last, an attachment deleted
 * after it was picked. says reads each refusal from the infoStateLayout of the BaseActivity
 * showing it. Choosing 教学通知 fills the reviewer field with 张校长, and the test ends by checking that
 * no notice titled 运动会 reached the server.
 */
package cn.com.talrenor.fra_work.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.talrenor.esplatform.App;
import cn.com.talrenor.esplatform.R;
import cn.com.talrenor.fra_work.activity.notice.ESNoticeActivity;
import cn.com.talrenor.fra_work.activity.notice.ESNoticePublishActivity;
import cn.com.talrenor.lib_utils.base.BaseActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The publish screens' own checks, a category's reviewers, and a file gone before sending. */
@RunWith(RobolectricTestRunner.class)
public class PublishChecksTest {

    /**
     * The publish, receivers and teachers screens all move on through the same tv_text_button id.
     */
    static void next(Activity a) {
        a.findViewById(R.id.tv_text_button).performClick();
    }

    static boolean says(BaseActivity a, String text) {
        // The texts of every view inside the layout are gathered, so the message must equal one
        // view's whole text.
        return Notices.textsOf(a.infoStateLayout).contains(text);
    }

    @Test
    public void missingFieldsReceiversAndFilesAreRefused() throws Exception {
        Notices.reseed();
        ESNoticeActivity notices = Notices.open("wanglaoshi");
        Notices.tabsWhen(notices, "[全部(3), 未读(2), 重要(2), 外部(1)]");
        ESNoticePublishActivity publish = PublishNoticeTest.publishScreen(notices);
        // Each tap is made with one more field filled in, so the message names the first check
        // still failing: title, then content, then category.
        next(publish);
        assertTrue(says(publish, "公告标题不能为空"));
        ((EditText) publish.findViewById(R.id.et_notice_title)).setText("运动会");
        next(publish);
        assertTrue(says(publish, "公告内容不能为空"));
        ((EditText) publish.findViewById(R.id.et_notice_content)).setText("下月举行运动会。");
        next(publish);
        assertTrue(says(publish, "请选择公告类型"));

        PublishNoticeTest.chooseCategory(publish, "教学通知");
        TextView checker = (TextView) publish.findViewById(R.id.tv_checker);
        // The reviewer name shows only some time after the category is chosen, so it is waited
        // for.
        App.waitUntil("the reviewers", () -> "张校长".equals(checker.getText().toString()));

        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "名单.txt");
        Files.write(file.toPath(), "一班".getBytes("UTF-8"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        publish.findViewById(R.id.ll_notice_add_files).performClick();
        // The picker start is read back from the shadow and answered with the cache file's URI, as
        // if the user had chosen it.
        Intent pick = shadowOf(publish).getNextStartedActivityForResult().intent;
        shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        next(publish);
        BaseActivity receivers = App.follow(publish);
        // The receivers screen offers three groups to choose from.
        assertEquals(3, ((ListView) receivers.findViewById(R.id.lv_reciver)).getAdapter().getCount());
        next(receivers);
        assertTrue(says(receivers, "请选择接收人"));

        Notices.clickRow((ListView) receivers.findViewById(R.id.lv_reciver), "教师");
        BaseActivity teachers = App.follow(receivers);
        ListView tree = (ListView) teachers.findViewById(R.id.lv_contact_company);
        Notices.clickRow(tree, "实验小学");
        Notices.clickRow(tree, "教务处");
        Notices.clickRow(tree, "数学组");
        Notices.clickRow(tree, "李老师");
        // The file is deleted after picking and just before sending, so the missing file is caught
        // at send time; assertTrue makes sure it existed until then.
        assertTrue(file.delete());
        next(teachers);
        App.waitUntil("the refusal", () -> says(teachers, "文件不存在，请检查文件是否删除"));
        // The refused send must leave no notice with this title in the server table.
        assertEquals(null, Notices.notice("运动会"));
    }
}
