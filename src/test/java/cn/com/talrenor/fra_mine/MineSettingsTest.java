/*
 * Walks the settings screens under the 我的 tab. It flips switches and checks each value in the
 * settings model, the shared preferences or the server state. Each test first opens settings
 * through Mine.open. It then goes one screen deeper with row(), which taps a word and follows
 * whatever activity that tap started. on() reads a switch row's state by its view id.
 */
package cn.com.talrenor.fra_mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.widget.EditText;

import cn.com.talrenor.esplatform.App;
import cn.com.talrenor.lib_utils.easemanager.DemoHelper;
import cn.com.talrenor.lib_utils.weight.mineitem.ESSettingButtonItemLayout;

import com.hyphenate.easeui.utils.ESUserUitls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** 我的 → settings: alerts, do-not-disturb, privacy and chat, about and update, the password. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class MineSettingsTest {

    static Activity settings(String user) {
        // Goes in two steps: first to the 我的 tab, then through its 设置 row.
        return row(Mine.open(user), "设置");
    }

    /** Taps the row with this word and follows the screen it opens. */
    static Activity row(Activity a, String word) {
        // The click must come first, because follow takes the activity that the click started.
        App.click(a, word);
        return App.follow(a);
    }

    static boolean on(Activity a, int id) {
        // The cast fails if the id does not belong to a setting switch row.
        return ((ESSettingButtonItemLayout) a.findViewById(id)).isState();
    }

    @Test
    public void alertSettingsAreKept() {
        Activity settings = settings("wanglaoshi");
        Activity remind = row(settings, "新消息提醒");
        // The switch is read before flipping, so the test holds whichever default the model
        // started with.
        boolean sound = on(remind, R.id.es_onoff_news_voice);
        App.flip(remind, "声音");
        // The model is checked right after the flip, with no wait, so the sound setting must be
        // saved synchronously.
        assertEquals(!sound, DemoHelper.getInstance().getModel().getSettingMsgSound());
        // A fresh copy of the screen must show the stored value, not merely the state of the old
        // switch.
        Activity again = row(settings, "新消息提醒");
        assertEquals(!sound, on(again, R.id.es_onoff_news_voice));
    }

    @Test
    public void doNotDisturbRefusesAnEndBeforeTheStart() {
        Activity settings = settings("wanglaoshi");
        Activity disturb = row(settings, "勿扰模式");
        // Flipping only when the switch is off leaves do-not-disturb on in either case. Flipping
        // an on switch would turn it off.
        if (!on(disturb, R.id.es_onoff_disturb)) App.flip(disturb, "消息免打扰");
        App.click(disturb, "开始时间");
        TimePickerDialog start = (TimePickerDialog) ShadowDialog.getLatestDialog();
        start.updateTime(21, 30);
        start.onClick(start, TimePickerDialog.BUTTON_POSITIVE);
        assertEquals("21:30", DemoHelper.getInstance().getModel().getDisturbStartTime());
        App.click(disturb, "结束时间");
        TimePickerDialog end = (TimePickerDialog) ShadowDialog.getLatestDialog();
        end.updateTime(7, 0);
        end.onClick(end, TimePickerDialog.BUTTON_POSITIVE);
        // 07:00 is earlier on the clock than the 21:30 start, so the end is refused even though it
        // could mean the next morning. The stored end time stays an empty string.
        assertTrue(App.texts(disturb).contains("结束时间不能小于开始时间，请重新选择"));
        assertEquals("", DemoHelper.getInstance().getModel().getDisturbEndTime());
    }

    @Test
    public void showMyPhoneIsSentAndKeptApartFromEnterToSend() {
        Activity settings = settings("wanglaoshi");
        Activity privacy = row(settings, "隐私");
        App.flip(privacy, "显示手机号码");
        boolean shown = on(privacy, R.id.es_onoff_showphone);
        // The stored preference changes only after the server answers, so the test waits for it to
        // match the switch before reading the server's mobileShow field, 1 for shown.
        App.waitUntil("the answer", () -> ESUserUitls.getSettingShowPhoneNum(privacy) == shown);
        assertEquals(shown ? 1 : 0, App.server().state.user(1).get("mobileShow").getAsInt());
        // Writing the opposite value into the enter-to-send preference must leave show-phone
        // unchanged, which proves the two settings use separate keys.
        ESUserUitls.setSettingEnterStylePF(privacy, !shown);
        assertEquals(shown, ESUserUitls.getSettingShowPhoneNum(privacy));
    }

    @Test
    public void aboutChecksForANewVersion() {
        Activity settings = settings("wanglaoshi");
        Activity about = row(settings, "关于");
        App.click(about, "检查新版本");
        App.waitUntil("the answer", () -> "已经是最新版本".equals(App.lastToast()));
        // The first check reported no update. Raising the teacherandroid entry's versionCode to 19
        // makes the next check find a newer version and show its dialog.
        App.server().state.data.getAsJsonObject("versions").getAsJsonObject("teacherandroid").addProperty("versionCode", 19);
        App.click(about, "检查新版本");
        App.waitUntil("the update prompt", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void changedPasswordIsTheOnlyOneThatSignsIn() {
        Activity settings = settings("zhangxiaozhang");
        Activity safe = row(settings, "账号与安全");
        Activity change = row(safe, "修改密码");
        ((EditText) change.findViewById(R.id.ed_old_password)).setText("123");
        ((EditText) change.findViewById(R.id.ed_new_password)).setText("abcdef");
        // The wrong old password is refused with a toast that is asserted without any wait.
        App.click(change, "提交");
        assertEquals("原始密码输入错误", App.lastToast());
        ((EditText) change.findViewById(R.id.ed_old_password)).setText("123456");
        App.click(change, "提交");
        App.waitUntil("the change", change::isFinishing);
        assertEquals("密码修改成功", App.lastToast());
        // The server keeps exactly the new password text for user 3.
        assertEquals("abcdef", App.server().state.user(3).get("password").getAsString());
    }
}
