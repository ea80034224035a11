/*
 * Drives the class-settings screen from the bjkj main activity and checks that each edit reaches
 * zone 101 in the server state from App.server(), then shows on the home page. settings() opens
 * the screen once a class and its rights are loaded. save() waits for the save toast and clears
 * it, so each save waits for its own toast. The first test copies the zone before editing it and
 * puts that copy back in finally, because this state lives across tests in the JVM. The second
 * test checks that a blank name or slogan is refused by toast.
 */
package cn.com.talrenor.fra_work_bjkj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;

import cn.com.talrenor.esplatform.App;
import cn.com.talrenor.fra_work_bjkj.activity.clazzsetting.ClazzNameActivity;
import cn.com.talrenor.fra_work_bjkj.activity.clazzsetting.ClazzSettingActivity;
import cn.com.talrenor.fra_work_bjkj.activity.clazzsetting.ClazzSignActivity;

import com.google.gson.JsonObject;
import com.laojiang.imagepickers.data.MediaDataBean;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/** Class settings: face, name, slogan and visibility, then the home page shows them. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    static ClazzSettingActivity settings(BjkjMainActivity bjkj) {
        // Waits for a class name and the "classInfo" right before tapping, so the class info row
        // is only clicked once both have loaded.
        App.waitUntil("the class and its rights", () -> EnterClassTest.className(bjkj).length() > 0
                && BJKJPermessionUtils.isHavePermession("classInfo"));
        bjkj.findViewById(R.id.ll_clazz_info).performClick();
        ClazzSettingActivity s = App.follow(bjkj);
        JsonObject zone = App.server().state.find("zones", "zoneId", 101);
        // Uses "一年级(1)班" when the zone record has no name field, so the wait below matches the
        // name the screen is expected to show.
        String name = zone.has("name") ? zone.get("name").getAsString() : "一年级(1)班";
        App.waitUntil("the class's info", () -> ClassSpace.withText(s.findViewById(R.id.item_clazz_name), name) != null);
        return s;
    }

    static void save(ClazzSettingActivity s, String what) {
        // Every field saves with the same toast text, so this matches any save and not a
        // particular field.
        App.waitUntil(what + " saved", () -> "信息保存完成".equals(App.lastToast()));
        // Without this reset, App.lastToast() would still give the earlier "信息保存完成" and the next
        // save() would pass before its own save was done.
        org.robolectric.shadows.ShadowToast.reset();
    }

    @Test
    public void headTeacherChangesTheClassAndTheHomePageShowsIt() throws Exception {
        BjkjMainActivity bjkj = ClassSpace.open("wanglaoshi");
        ClazzSettingActivity s = settings(bjkj);
        JsonObject zone = App.server().state.find("zones", "zoneId", 101);
        // The edits change this zone object in place, which is what the assertions read through
        // zone.get; the deep copy keeps the values from before the edits for the finally block.
        JsonObject before = zone.deepCopy();
        try {
            App.click(s, "班级名称");
            ClazzNameActivity name = App.follow(s);
            ((EditText) name.findViewById(R.id.et_input_name)).setText("向日葵班");
            App.click(name, "确定");
            // Hands the name screen's result back to the settings screen, which then saves and
            // shows the toast.
            ClassSpace.returnResult(name, s);
            save(s, "the name");
            assertEquals("向日葵班", zone.get("name").getAsString());

            App.click(s, "班级口号");
            ClazzSignActivity sign = App.follow(s);
            ((EditText) sign.findViewById(R.id.et_input_sign)).setText("天天向上");
            App.click(sign, "确定");
            ClassSpace.returnResult(sign, s);
            save(s, "the slogan");
            assertEquals("天天向上", zone.get("slogans").getAsString());

            App.click(s, "访问权限");
            // Visibility is picked in a popup and not on a new screen; the assertion below ties
            // "不公开" to accessAuthority 0.
            ClassSpace.withText(ClassSpace.popup().getContentView(), "不公开").performClick();
            save(s, "the visibility");
            assertEquals(0, zone.get("accessAuthority").getAsInt());

            App.click(s, "班级头像");
            Intent picker = App.nextStarted(s);
            File photo = new File(s.getCacheDir(), "face.png");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                // A real 40×40 PNG is written so that the settings screen has a file to upload.
                Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            MediaDataBean picked = new MediaDataBean();
            picked.setMediaPath(photo.getAbsolutePath());
            ArrayList<MediaDataBean> list = new ArrayList<>();
            list.add(picked);
            // Delivers the picker's result straight away with request code 1 and one picked image
            // under "ImageBeans", as if the user had chosen the photo.
            shadowOf(s).receiveResult(picker, 1, new Intent().putParcelableArrayListExtra("ImageBeans", list));
            save(s, "the face");
            assertTrue(zone.get("classFace").getAsString().startsWith("http://file.platform.example/"));
            // Removing the host from the face URL gives the path under which the server state must
            // now hold the uploaded file.
            assertNotNull(App.server().state.file(zone.get("classFace").getAsString().replace("http://file.platform.example", "")));

            ClassSpace.returnTo(bjkj);
            // The home page shows the new name after the "2024届" prefix, along with the new
            // slogan.
            App.waitUntil("the home page", () -> App.texts(bjkj).contains("2024届向日葵班") && App.texts(bjkj).contains("天天向上"));
        } finally {
            // The stand-in's state lives for the JVM: the class is put back for the other tests.
            App.server().state.table("zones").remove(zone);
            App.server().state.table("zones").add(before);
        }
    }

    @Test
    public void anEmptyNameOrSloganIsRefused() {
        BjkjMainActivity bjkj = ClassSpace.open("wanglaoshi");
        ClazzSettingActivity s = settings(bjkj);
        App.click(s, "班级名称");
        ClazzNameActivity name = App.follow(s);
        ((EditText) name.findViewById(R.id.et_input_name)).setText("  ");
        App.click(name, "确定");
        assertEquals("请输入班级名称", App.lastToast());
        App.click(s, "班级口号");
        ClazzSignActivity sign = App.follow(s);
        ((EditText) sign.findViewById(R.id.et_input_sign)).setText("");
        App.click(sign, "确定");
        assertEquals("请输入班级口号", App.lastToast());
    }
}
