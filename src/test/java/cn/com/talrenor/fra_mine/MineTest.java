/*
 * Covers the 我的 tab's own page and the profile editor opened from its header. Each test signs in
 * through Mine.open. profile() taps the header line "用户名：" followed by the user name to reach
 * MineUserInfoSetActivity, whose rows each open an edit screen. Results are checked in the server
 * state through user(id). Tests that change a user first keep the old field and then restore it in
 * a finally block, because later tests read the same records.
 */
package cn.com.talrenor.fra_mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.talrenor.esplatform.App;
import cn.com.talrenor.esplatform.MainActivity;
import cn.com.talrenor.fra_mine.activity.MineUserInfoSetActivity;
import cn.com.talrenor.lib_utils.ESHttpService;
import cn.com.talrenor.lib_utils.weight.mineitem.ESImageTextItemLayout;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hyphenate.easeui.content.HttpContent;
import com.hyphenate.easeui.utils.PreferenceUtils;
import com.laojiang.retrofithttp.weight.ui.RJRetrofitHttp;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The 我的 tab: my page and editing my profile. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    static JsonObject user(int id) {
        // Returns the server's live record, so any remove or add here changes what the app later
        // reads.
        return App.server().state.user(id);
    }

    @Test
    public void myPageShowsWhatSignInStored() {
        MainActivity main = Mine.open("wanglaoshi");
        // The list of shown texts is the failure message, so a mismatch prints what the screen
        // actually showed.
        assertTrue(App.texts(main).toString(), App.texts(main).containsAll(List.of("王老师", "用户名：wanglaoshi", "实验小学")));
        ESImageTextItemLayout item = new ESImageTextItemLayout(main); // as a row made in code, not in a layout
        item.setESText("设置");
        // The row is built from a context alone and given only its text, yet it must hold two
        // children.
        assertEquals(2, item.getChildCount());
    }

    /** Opens the profile page from 我的 by tapping my header. */
    static MineUserInfoSetActivity profile(String user) {
        MainActivity main = Mine.open(user);
        // The header shows "用户名：" joined to the login name, so this is the text to tap.
        App.click(main, "用户名：" + user);
        return App.follow(main);
    }

    @Test
    public void editEmailIsStoredAndShown() {
        MineUserInfoSetActivity info = profile("wanglaoshi");
        App.click(info, "邮箱");
        Activity edit = App.follow(info);
        ((EditText) edit.findViewById(R.id.ed_input)).setText("new@school.example");
        App.click(edit, "提交");
        // The edit screen finishing marks a completed save.
        App.waitUntil("the save", edit::isFinishing);
        assertEquals("new@school.example", user(1).get("email").getAsString());
        App.returnTo(info);
        TextView email = (TextView) info.findViewById(R.id.tv_email);
        // After returning, the profile row updates only later, so the test waits for tv_email. It
        // prints the screen texts if the wait fails.
        App.waitUntil("the profile " + App.texts(info), () -> "new@school.example".equals(email.getText().toString()));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp") // the 个性签名 row lies below a 470 dp screen
    public void anUntouchedEmptySignatureIsRefusedNotStoredAsItsPrompt() {
        // remove returns the old value, which is put back in finally. If the user had no
        // signature, Gson stores JsonNull there instead.
        JsonElement kept = user(4).remove("signature"); // a teacher who never set a signature
        try {
            MineUserInfoSetActivity info = profile("zhaolaoshi");
            App.click(info, "个性签名");
            Activity edit = App.follow(info);
            // Submitting without typing must show the refusal and must not send the prompt text as
            // a signature.
            App.click(edit, "提交");
            assertTrue(App.texts(edit).toString(), App.texts(edit).contains("签名不能为空,请输入签名"));
            assertTrue(!user(4).has("signature"));
        } finally {
            user(4).add("signature", kept);
        }
    }

    @Test
    public void aPickedAvatarIsCompressedAndUploaded() throws Exception {
        MineUserInfoSetActivity info = profile("zhaolaoshi");
        App.click(info, "头像");
        // The picker's intent is captured so that a result can be delivered back to it below.
        android.content.Intent picker = App.nextStarted(info);
        java.io.File png = new java.io.File(info.getCacheDir(), "face.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(png)) {
            // This writes a 1600×1600 lossless PNG, large enough that any downscaling shows in the
            // uploaded width.
            android.graphics.Bitmap.createBitmap(1600, 1600, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        com.laojiang.imagepickers.data.MediaDataBean bean = new com.laojiang.imagepickers.data.MediaDataBean();
        bean.setMediaPath(png.getPath());
        java.util.ArrayList<com.laojiang.imagepickers.data.MediaDataBean> picked = new java.util.ArrayList<>();
        picked.add(bean);
        // Hands onActivityResult the list under "ImageBeans" with RESULT_CODE, as if the picker
        // had returned this one image.
        org.robolectric.Shadows.shadowOf(info).receiveResult(picker, MineUserInfoSetActivity.RESULT_CODE,
                new android.content.Intent().putParcelableArrayListExtra("ImageBeans", picked));
        App.waitUntil("the upload", () -> user(4).get("userFace").getAsString().startsWith("http://file.platform.example/"));
        // Strips the file host prefix from userFace to get the path under which the server state
        // holds the uploaded bytes.
        byte[] stored = App.server().state.file(user(4).get("userFace").getAsString().substring("http://file.platform.example".length()));
        android.graphics.Bitmap face = android.graphics.BitmapFactory.decodeByteArray(stored, 0, stored.length);
        // A stored width below 1600 shows that the image was shrunk before upload.
        assertTrue(face.getWidth() < 1600);
    }

    @Test
    public void aBadPhoneOrEmailIsRefused() {
        MineUserInfoSetActivity info = profile("lilaoshi");
        App.click(info, "手机号");
        Activity phone = App.follow(info);
        ((EditText) phone.findViewById(R.id.ed_input)).setText("12345");
        App.click(phone, "提交");
        assertTrue(App.texts(phone).toString(), App.texts(phone).contains("请输入正确手机号"));
        App.click(info, "邮箱");
        Activity email = App.follow(info);
        ((EditText) email.findViewById(R.id.ed_input)).setText("not-an-email");
        App.click(email, "提交");
        assertTrue(App.texts(email).contains("请输入正确邮箱"));
        ((EditText) email.findViewById(R.id.ed_input)).setText("");
        App.click(email, "提交");
        assertTrue(App.texts(email).contains("邮箱不能为空,请输入邮箱"));
        // After all three refusals, user 2's mobile still holds its original value.
        assertEquals("13800000002", user(2).get("mobile").getAsString());
    }

    @Test
    public void aPhoneStartingWith19IsStored() {
        // The old mobile is kept so that finally can put it back for the other tests.
        JsonElement kept = user(4).get("mobile");
        try {
            MineUserInfoSetActivity info = profile("zhaolaoshi");
            App.click(info, "手机号");
            Activity phone = App.follow(info);
            ((EditText) phone.findViewById(R.id.ed_input)).setText("19912345678");
            App.click(phone, "提交");
            App.waitUntil("the save " + App.texts(phone), phone::isFinishing);
            assertEquals("19912345678", user(4).get("mobile").getAsString());
        } finally {
            user(4).add("mobile", kept);
        }
    }

    @Test
    public void aLandlineIsStoredApartFromTheMobile() {
        MineUserInfoSetActivity info = profile("wanglaoshi");
        // The token comes from the accessToken preference that sign-in stored. An empty string is
        // the default if none was stored.
        RequestBody token = RequestBody.create(MediaType.parse("text/plain"), PreferenceUtils.getPrefString(info, "accessToken", ""));
        RequestBody landline = RequestBody.create(MediaType.parse("text/plain"), "010-62345678");
        // Calls the changeUserMobile service directly through RJRetrofitHttp rather than through
        // the screen, waiting for the first response with blockingFirst.
        RJRetrofitHttp.load(info, HttpContent.getInstance().HttpHead(),
                retrofit -> retrofit.create(ESHttpService.class).changeUserMobile(token, landline).blockingFirst()).start();
        // A landline number must go to the telephone field and leave the mobile unchanged.
        assertEquals("13800000001", user(1).get("mobile").getAsString());
        assertEquals("010-62345678", user(1).get("telephone").getAsString());
    }
}
