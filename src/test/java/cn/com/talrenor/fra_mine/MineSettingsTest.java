package cn.com.talrenor.fra_mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.widget.EditText;

import cn.com.talrenor.esplatform.App;
import cn.com.talrenor.esplatform.MainActivity;
import cn.com.talrenor.esplatform.activity.ESLoginActivity;
import cn.com.talrenor.lib_utils.easemanager.DemoHelper;
import cn.com.talrenor.lib_utils.weight.mineitem.ESSettingButtonItemLayout;

import com.hyphenate.easeui.utils.ESUserUitls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** 我的 → settings: alerts, do-not-disturb, privacy and chat, about and update, the password. */
@RunWith(RobolectricTestRunner.class)
public class MineSettingsTest {

    static Activity settings(MainActivity main) {
        main.findViewById(R.id.item_setting).performClick();
        return App.follow(main);
    }

    static Activity row(Activity settings, int id) {
        settings.findViewById(id).performClick();
        return App.follow(settings);
    }

    /** Flips an on/off row as the user taps its button. */
    static void flip(Activity a, int id) {
        ESSettingButtonItemLayout item = (ESSettingButtonItemLayout) a.findViewById(id);
        for (int i = 0; i < item.getChildCount(); i++) {
            if (item.getChildAt(i).hasOnClickListeners()) item.getChildAt(i).performClick();
        }
    }

    static boolean on(Activity a, int id) {
        return ((ESSettingButtonItemLayout) a.findViewById(id)).isState();
    }

    @Test
    public void alertSettingsAreKept() {
        Activity settings = settings(App.signIn("wanglaoshi"));
        Activity remind = row(settings, R.id.es_item_newsremind);
        boolean sound = on(remind, R.id.es_onoff_news_voice);
        flip(remind, R.id.es_onoff_news_voice);
        assertEquals(!sound, DemoHelper.getInstance().getModel().getSettingMsgSound());
        Activity again = row(settings, R.id.es_item_newsremind);
        assertEquals(!sound, on(again, R.id.es_onoff_news_voice));
    }

    @Test
    public void doNotDisturbRefusesAnEndBeforeTheStart() {
        Activity settings = settings(App.signIn("wanglaoshi"));
        Activity disturb = row(settings, R.id.es_no_disturb);
        disturb.findViewById(R.id.es_start_time).performClick();
        TimePickerDialog start = (TimePickerDialog) ShadowDialog.getLatestDialog();
        start.updateTime(21, 30);
        start.onClick(start, TimePickerDialog.BUTTON_POSITIVE);
        assertEquals("21:30", DemoHelper.getInstance().getModel().getDisturbStartTime());
        disturb.findViewById(R.id.es_end_time).performClick();
        TimePickerDialog end = (TimePickerDialog) ShadowDialog.getLatestDialog();
        end.updateTime(7, 0);
        end.onClick(end, TimePickerDialog.BUTTON_POSITIVE);
        assertTrue(App.texts(disturb).contains("结束时间不能小于开始时间，请重新选择"));
        assertEquals("", DemoHelper.getInstance().getModel().getDisturbEndTime());
    }

    @Test
    public void showMyPhoneIsSentAndKeptApartFromEnterToSend() {
        MainActivity main = App.signIn("wanglaoshi");
        Activity settings = settings(main);
        Activity privacy = row(settings, R.id.es_item_privacy);
        flip(privacy, R.id.es_onoff_showphone);
        boolean shown = on(privacy, R.id.es_onoff_showphone);
        App.waitUntil("the answer", () -> ESUserUitls.getSettingShowPhoneNum(main) == shown);
        assertEquals(shown ? 1 : 0, App.server().state.user(1).get("mobileShow").getAsInt());
        ESUserUitls.setSettingEnterStylePF(main, !shown);
        assertEquals(shown, ESUserUitls.getSettingShowPhoneNum(main));
    }

    @Test
    public void aboutChecksForANewVersion() {
        Activity settings = settings(App.signIn("wanglaoshi"));
        Activity about = row(settings, R.id.es_item_about_app);
        about.findViewById(R.id.es_check_newversion).performClick();
        App.waitUntil("the answer", () -> "已经是最新版本".equals(App.lastToast()));
        App.server().state.data.getAsJsonObject("versions").getAsJsonObject("teacherandroid").addProperty("versionCode", 19);
        about.findViewById(R.id.es_check_newversion).performClick();
        App.waitUntil("the update prompt", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void changedPasswordIsTheOnlyOneThatSignsIn() {
        Activity settings = settings(App.signIn("zhangxiaozhang"));
        Activity safe = row(settings, R.id.es_item_safe);
        Activity change = row(safe, R.id.rl_password);
        ((EditText) change.findViewById(R.id.ed_old_password)).setText("123");
        ((EditText) change.findViewById(R.id.ed_new_password)).setText("abcdef");
        App.click(change, "提交");
        assertEquals("原始密码输入错误", App.lastToast());
        ((EditText) change.findViewById(R.id.ed_old_password)).setText("123456");
        App.click(change, "提交");
        App.waitUntil("the change", change::isFinishing);
        assertEquals("密码修改成功", App.lastToast());
        assertEquals("abcdef", App.server().state.user(3).get("password").getAsString());
    }
}
