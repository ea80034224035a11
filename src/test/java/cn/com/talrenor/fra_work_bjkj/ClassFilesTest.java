/*
 * Exercises the class file screens against four seeded files. The files are filtered through the
 * type and subject popups, searched by keyword, and one is opened to check its preview and
 * comments. choose() drives the filter popups and title() reads a row's title. The comment part
 * writes to resourceComments and checks the count label twice: on the comment screen, and on the
 * detail page after the result is delivered back.
 */
package cn.com.talrenor.fra_work_bjkj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.talrenor.esplatform.App;
import cn.com.talrenor.fra_work_bjkj.activity.clazzfile.ClazzFileCommentActivity;
import cn.com.talrenor.fra_work_bjkj.activity.clazzfile.ClazzFileDetailActivity;
import cn.com.talrenor.fra_work_bjkj.activity.clazzfile.ClazzFileListActivity;
import cn.com.talrenor.fra_work_bjkj.activity.clazzfile.ClazzFileSearchActivity;
import cn.com.talrenor.lib_utils.weight.webview.ESWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Class files: filters, search, a file's page, its preview and comments. */
@RunWith(RobolectricTestRunner.class)
public class ClassFilesTest {

    /**
     * Media.row gives the view at that adapter position; this reads the row's tv_title.
     */
    static String title(RecyclerView rows, int position) {
        return ((TextView) Media.row(rows, position).findViewById(R.id.tv_title)).getText().toString();
    }

    /**
     * Opens the popup for a filter label, waits for its choices, then taps each row whose views
     * show the name. Choosing the label itself, as with 类型, clears that filter and brings back all
     * 4 files.
     */
    static void choose(ClazzFileListActivity files, String filter, String name) {
        App.click(files, filter);
        ListView choices = (ListView) ClassSpace.popup().getContentView().findViewById(R.id.lv_select_student);
        App.waitUntil("the choices", () -> choices.getAdapter().getCount() > 0);
        for (int i = 0; i < choices.getAdapter().getCount(); i++) {
            // withText searches the row's whole view tree, so a row matches if any TextView in it
            // shows exactly the name.
            if (ClassSpace.withText(choices.getAdapter().getView(i, null, choices), name) != null) ClassSpace.click(choices, i);
        }
    }

    @Test
    public void filesAreFilteredSearchedPreviewedAndCommented() {
        Runnable restore = Media.keep("resourceComments");
        BjkjMainActivity bjkj = Media.home();
        App.click(bjkj, "班级文件");
        ClazzFileListActivity files = App.follow(bjkj);
        RecyclerView rows = (RecyclerView) files.findViewById(R.id.recycler_view);
        App.waitUntil("the files", () -> rows.getAdapter().getItemCount() == 4);
        assertEquals("识字教案.doc", title(rows, 0));
        choose(files, "类型", "习题");
        // 习题 narrows the list to 2 files.
        App.waitUntil("the exercises", () -> rows.getAdapter().getItemCount() == 2 && "加法练习.pdf".equals(title(rows, 0)));
        choose(files, "类型", "类型");
        App.waitUntil("all files", () -> rows.getAdapter().getItemCount() == 4);
        // The type filter was cleared first, so 语文 alone gives 3 files.
        choose(files, "科目", "语文");
        App.waitUntil("the Chinese files", () -> rows.getAdapter().getItemCount() == 3 && "古诗两首.ppt".equals(title(rows, 1)));

        App.click(files, "搜索");
        ClazzFileSearchActivity search = App.follow(files);
        ((EditText) search.findViewById(R.id.ed_search)).setText("作文");
        // The search runs as the text changes, with no button. 作文 matches nothing, so the empty
        // message shows.
        App.waitUntil("nothing found", () -> App.texts(search).contains("还没有班级文件哦"));
        ((EditText) search.findViewById(R.id.ed_search)).setText("古诗");
        RecyclerView found = (RecyclerView) search.findViewById(R.id.recycler_view);
        App.waitUntil("the search", () -> found.getAdapter().getItemCount() == 2 && "古诗两首.ppt".equals(title(found, 0)));
        // The empty message has to disappear once results exist.
        assertFalse(App.texts(search).contains("还没有班级文件哦"));
        Media.row(found, 0).performClick();
        ClazzFileDetailActivity detail = App.follow(search);
        assertEquals("古诗两首.ppt", ((TextView) detail.findViewById(R.id.tv_name)).getText().toString());
        App.click(detail, "预览");
        // 预览 starts ESWebViewActivity with the file's URL in webpath; the test reads the intent
        // and does not launch the screen.
        Intent web = App.nextStarted(detail);
        assertEquals(ESWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://file.platform.example/seed/gushi.ppt", web.getStringExtra("webpath"));

        App.click(detail, "评论");
        ClazzFileCommentActivity comments = App.follow(detail);
        ListView list = (ListView) comments.findViewById(R.id.lv_comment);
        String[] texts = {"很有用", "再看看"};
        for (int i = 0; i < texts.length; i++) {
            // n is an effectively final copy for the lambda: the expected count is 1 after the
            // first comment and 2 after the second.
            int n = i + 1;
            App.click(comments, "写评论");
            Media.send(texts[i]);
            App.waitUntil("the comment", () -> "评论成功".equals(App.lastToast()) && list.getAdapter().getCount() == n
                    && App.texts(comments).contains("评论(" + n + ")"));
            // Clears the toasts so the next pass's wait cannot succeed on the previous 评论成功.
            org.robolectric.shadows.ShadowToast.reset();
        }
        assertEquals(2, App.server().state.table("resourceComments").size());
        App.click(Media.menu(Media.comment(list, "再看看")), "删除");
        // Deleting 再看看 leaves one comment, shown as 评论(1).
        App.waitUntil("the delete", () -> App.texts(comments).contains("评论(1)"));
        assertEquals(null, App.server().state.find("resourceComments", "content", "再看看"));
        // The back key on the comment screen sets its result; returnResult then hands that result
        // to the detail page, whose tv_ping_num becomes 1.
        comments.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        ClassSpace.returnResult(comments, detail);
        assertEquals("1", ((TextView) detail.findViewById(R.id.tv_ping_num)).getText().toString());
        restore.run();
    }

    @Test
    public void typingOnShowsOnlyTheLastSearch() {
        BjkjMainActivity bjkj = Media.home();
        App.click(bjkj, "班级文件");
        ClazzFileListActivity files = App.follow(bjkj);
        App.click(files, "搜索");
        ClazzFileSearchActivity search = App.follow(files);
        EditText box = (EditText) search.findViewById(R.id.ed_search);
        // Two quick edits of the query; after App.settle, only the last query's results show: 2
        // rows, with 古诗两首.ppt first.
        box.setText("古");
        box.setText("古诗");
        App.settle();
        RecyclerView found = (RecyclerView) search.findViewById(R.id.recycler_view);
        assertEquals(2, found.getAdapter().getItemCount());
        assertEquals("古诗两首.ppt", title(found, 0));
    }
}
