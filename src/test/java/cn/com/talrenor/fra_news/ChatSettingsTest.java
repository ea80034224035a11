/*
 * Two texts from u2 are placed in the chat client before user 1 signs in, giving exactly one
 * conversation. The test then walks that chat's settings screen. It pins the chat and checks the
 * pin flag in preferences. It sets do-not-disturb under a key built from the signed-in user and
 * the peer. It searches the history, clears it, and finally opens the peer's profile. The settings
 * activity stays alive throughout, so later steps tap it again after visiting the search and chat
 * screens.
 */
package cn.com.talrenor.fra_news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;

import cn.com.talrenor.esplatform.App;
import cn.com.talrenor.esplatform.MainActivity;
import cn.com.talrenor.lib_utils.easemanager.ui.ChatActivity;
import cn.com.talrenor.lib_utils.easemanager.ui.ESChatPersonSettingActivity;
import cn.com.talrenor.lib_utils.easemanager.ui.ESPersonInfoDetailActivity;
import cn.com.talrenor.lib_utils.easemanager.ui.GroupSearchMessageActivity;

import com.hyphenate.easeui.utils.PreferenceUtils;
import com.hyphenate.easeui.widget.EaseConversationList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The single chat's settings: pin, do-not-disturb, search and clear the history, the profile. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class ChatSettingsTest {

    @Test
    public void settingsOfASingleChat() {
        MainActivity main = Chat.signInAfter(() -> {
            Chat.send("u2", "u1", false, "明天交教案");
            Chat.send("u2", "u1", false, "下午三点开会");
        });
        EaseConversationList list = (EaseConversationList) main.findViewById(R.id.list_conversation);
        App.waitUntil("the row", () -> list.getCount() == 1);
        Chat.tapRow(list, 0);
        ChatActivity chat = App.follow(main);
        // iv_Button3 is the chat header button that opens the settings screen.
        chat.findViewById(R.id.iv_Button3).performClick();
        ESChatPersonSettingActivity settings = App.follow(chat);
        assertTrue(App.texts(settings).toString(), App.texts(settings).contains("消息免打扰"));

        settings.findViewById(R.id.es_setting_button_top).performClick();
        assertEquals("置顶成功", App.lastToast());
        // The pin flag's key joins the signed-in user's display name, the peer id u2 and
        // "group_setting_top_chat".
        assertTrue(PreferenceUtils.getPrefBoolean(settings, "王老师u2group_setting_top_chat", false));

        // The do-not-disturb key joins the stored person_username, "_And" and the peer id.
        String disturbKey = PreferenceUtils.getPrefString(settings, "person_username", "") + "_And" + "u2";
        settings.findViewById(R.id.es_setting_button_disturb).performClick();
        // The default passed here is true, so reading false proves that the tap actually wrote the
        // key.
        assertEquals(false, PreferenceUtils.getPrefBoolean(settings, disturbKey, true)); // false: do not disturb

        settings.findViewById(R.id.item_look_history).performClick();
        GroupSearchMessageActivity search = App.follow(settings);
        ((EditText) search.findViewById(R.id.query)).setText("开会");
        ListView results = (ListView) search.findViewById(R.id.list_app);
        App.waitUntil("a result", () -> App.texts(search).contains("下午三点开会"));
        assertEquals(1, results.getCount());

        // This taps the settings screen again after the search, asks to clear the history and
        // confirms the dialog.
        settings.findViewById(R.id.item_clear_history).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.waitUntil("the toast", () -> settings.getString(R.string.app_clear_success).equals(App.lastToast()));
        App.returnTo(chat);
        // Back in the chat, the cleared history must leave the message list with no rows.
        App.waitUntil("an empty chat", () -> !App.texts(chat).contains("明天交教案"));
        assertEquals(0, ((ListView) chat.findViewById(R.id.message_list)).getCount());

        settings.findViewById(R.id.ll_person_detail).performClick();
        assertEquals(ESPersonInfoDetailActivity.class.getName(), App.nextStarted(settings).getComponent().getClassName());
    }
}
