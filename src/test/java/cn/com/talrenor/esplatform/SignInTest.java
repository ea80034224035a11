/*
 * Runs sign-in against the backend server on the sign-in screen. The tests cover a teacher who
 * reaches the main screen with profile values saved, a wrong password, empty fields, and a student
 * account. Refusals are read from the screen's state text or from the latest toast.
 */
package cn.com.talrenor.esplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.talrenor.esplatform.activity.ESLoginActivity;

import com.hyphenate.easeui.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Sign-in against the backend stand-in and the checks the sign-in screen makes. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * App.server() runs first so permissions are granted and the backend reflects its seed data
     * before the screen opens.
     */
    static ESLoginActivity loginScreen() {
        App.server();
        return App.open(new Intent(RuntimeEnvironment.getApplication(), ESLoginActivity.class));
    }

    /**
     * Only fills the fields and clicks; the caller does any waiting.
     */
    static void type(Activity a, String user, String password) {
        ((EditText) a.findViewById(R.id.username)).setText(user);
        ((EditText) a.findViewById(R.id.password)).setText(password);
        a.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void teacherSignsInToTheMainScreen() {
        MainActivity main = App.signIn("wanglaoshi");
        assertEquals("u1", PreferenceUtils.getPrefString(main, "person_huanxin_id", ""));
        assertEquals("王老师", PreferenceUtils.getPrefString(main, "person_name", ""));
        assertTrue(PreferenceUtils.getPrefString(main, "accessToken", "").length() > 0);
        // The phone number is saved later than the other values, so only this one is waited for.
        App.waitUntil("the profile", () -> "13800000001".equals(PreferenceUtils.getPrefString(main, "person_phone_num", "")));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        ESLoginActivity login = loginScreen();
        type(login, "wanglaoshi", "bad");
        TextView state = (TextView) login.findViewById(R.id.tv_username_state);
        // The text stays empty until the server answers, so the wait ends on any refusal text.
        App.waitUntil("the refusal", () -> state.getText().length() > 0);
        assertEquals("用户名或密码错误", state.getText().toString());
    }

    @Test
    public void emptyFieldsAreRefusedBeforeAnyRequest() {
        ESLoginActivity login = loginScreen();
        type(login, "", "123456");
        // No wait comes before this read, so the toast must be shown during the click itself,
        // before any request could answer.
        assertEquals(login.getString(R.string.User_name_cannot_be_empty), App.lastToast());
        type(login, "wanglaoshi", "");
        assertEquals(login.getString(R.string.Password_cannot_be_empty), App.lastToast());
    }

    @Test
    public void aStudentAccountIsRefused() {
        ESLoginActivity login = loginScreen();
        // A seeded student account with the shared password; the server refuses it as an unknown
        // account.
        type(login, "xiaoming", "123456");
        TextView state = (TextView) login.findViewById(R.id.tv_username_state);
        App.waitUntil("the refusal", () -> state.getText().length() > 0);
        assertEquals("您的帐号不存在", state.getText().toString());
    }
}
