/*
 * Publishes from the title's + menu in three forms, text, link and album photos, and checks each
 * refusal and success on screen. Every success is also checked in the fake server, through the
 * newest post's type and fields. The photo test writes images to external storage first. It then
 * runs the image picker as its own activity and passes the picker's result back to the publish
 * screen by hand before publishing.
 */
package test.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.EditText;
import android.widget.GridView;

import cn.com.talrenor.esplatform.App;
import cn.com.talrenor.fra_circle.R;
import cn.com.talrenor.fra_circle.activity.CirclePublishActivity;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Publishing from the title's +: a text, a link and photos from the album. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {

    /**
     * Taps the publish screen's 发布 button; each test calls it once per attempt.
     */
    static void tapPublish(Activity a) {
        App.click(a, "发布");
    }

    /**
     * True when any text in the activity's window equals the given text; used for refusals shown
     * in the screen rather than in a toast.
     */
    static boolean shows(Activity a, String text) {
        return Circle.texts(a.getWindow().getDecorView()).contains(text);
    }

    @Test
    public void publishTextAndItLeadsTheFeed() {
        MyMainCircleFragment f = Circle.open("wanglaoshi");
        CirclePublishActivity publish = Circle.publish(f, "文本");
        tapPublish(publish);
        // An empty text is refused with a toast before any visibility is chosen.
        assertEquals("请输入发布内容", App.lastToast());
        ((EditText) publish.findViewById(R.id.ed_word)).setText("明天升旗仪式请穿校服");
        App.click(publish, "本学校可见");
        tapPublish(publish);
        App.waitUntil("published", () -> "发布成功".equals(App.lastToast()));
        // A successful publish finishes the publish activity.
        assertTrue(publish.isFinishing());
        App.waitUntil("the feed shows it first", () -> Circle.indexOf(f, "明天升旗仪式请穿校服") == 0);
        JsonObject d = ForwardDeleteTest.newest();
        // A text post is stored with type 1; the school-only pick gives state 2, the same as the
        // forward test's same-school pick.
        assertEquals(1, d.get("dynamicType").getAsInt());
        assertEquals(2, d.get("state").getAsInt());
    }

    @Test
    public void linkIsCheckedBeforePublishing() {
        MyMainCircleFragment f = Circle.open("wanglaoshi");
        CirclePublishActivity publish = Circle.publish(f, "链接");
        tapPublish(publish);
        // The link refusals are shown in the screen and not as toasts, so they are read from the
        // window's texts.
        App.waitUntil("the empty link refused", () -> shows(publish, "链接地址不能为空，请输入内容"));
        ((EditText) publish.findViewById(R.id.ed_link)).setText("不是网址");
        tapPublish(publish);
        App.waitUntil("the bad link refused", () -> shows(publish, "您输入的网址不是有效的网址"));
        ((EditText) publish.findViewById(R.id.ed_link)).setText("http://www.platform.example/notes");
        tapPublish(publish);
        App.waitUntil("published", () -> "发布成功".equals(App.lastToast()));
        // The link itself must appear in the first feed row.
        App.waitUntil("the feed shows it first", () -> Circle.texts(Circle.row(f, 0)).contains("http://www.platform.example/notes"));
        // A link post is stored with type 6.
        assertEquals(6, ForwardDeleteTest.newest().get("dynamicType").getAsInt());
    }

    @Test
    public void photosFromTheAlbumAreUploadedThenPublished() throws Exception {
        // Two 8×8 PNG files are written into DCIM on external storage so the album picker has
        // images to list.
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
        dir.mkdirs();
        for (String name : new String[]{"a.png", "b.png"}) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        MyMainCircleFragment f = Circle.open("wanglaoshi");
        CirclePublishActivity publish = Circle.publish(f, "相册");
        Intent pick = App.nextStarted(publish);
        // The picker is started from the intent the publish screen launched, so the picker sees
        // the same request the app built.
        Activity picker = App.open(pick);
        GridView grid = (GridView) picker.findViewById(com.laojiang.imagepickers.R.id.gv_imagepicker_data);
        // At least three entries are waited for, and the grid items at positions 1 and 2 are the
        // ones picked.
        App.waitUntil("the album", () -> grid.getAdapter().getCount() >= 3);
        grid.performItemClick(null, 1, 1);
        grid.performItemClick(null, 2, 2);
        picker.findViewById(com.laojiang.imagepickers.R.id.btn_image_data_ok).performClick();
        // Robolectric does not route the picker's result by itself; its result code and data are
        // handed to the publish screen against the original intent.
        shadowOf(publish).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        ((EditText) publish.findViewById(R.id.ed_word)).setText("今天的板报");
        tapPublish(publish);
        App.waitUntil("published", () -> "发布成功".equals(App.lastToast()));
        JsonObject d = ForwardDeleteTest.newest();
        // A photo post is stored with type 2.
        assertEquals(2, d.get("dynamicType").getAsInt());
        // filePath holds the uploaded URLs joined by commas, so two picked images must give
        // exactly two parts.
        String[] urls = d.getAsJsonObject("message").get("filePath").getAsString().split(",");
        assertEquals(2, urls.length);
        // Each URL's part from /files/ on must be a file the server has, proving both images were
        // uploaded before the post was stored.
        for (String u : urls) assertNotNull(App.server().state.file(u.substring(u.indexOf("/files/"))));
        App.waitUntil("the feed shows it first", () -> Circle.indexOf(f, "今天的板报") == 0);
    }
}
