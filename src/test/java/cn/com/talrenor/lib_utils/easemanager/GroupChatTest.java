/*
 * Covers group chats: creating one from the "+" menu, listing it under 通讯录 → 群聊, renaming it from
 * the chat title, and refusing to create one with nobody picked. Intents for the chat screen are
 * read with App.nextStarted and checked without opening the chat. In the rename test, the rename
 * screen's result is passed back to the chat by hand. Groups are checked against EMClient's group
 * manager, where the "userId" extra holds the group id.
 */
package cn.com.talrenor.lib_utils.easemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.talrenor.esplatform.App;
import cn.com.talrenor.esplatform.MainActivity;
import cn.com.talrenor.lib_utils.R;
import cn.com.talrenor.lib_utils.easemanager.ui.ChatActivity;
import cn.com.talrenor.lib_utils.easemanager.ui.esactivity.ChangeGroupNameActivity;
import cn.com.talrenor.lib_utils.easemanager.ui.esactivity.CreatNewGourpActivity;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.easeui.content.EaseConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 消息 "+" → 发起群聊: pick members, create the group, its chat opens and 通讯录 → 群聊 lists it; the chat's title button renames it. */
@RunWith(RobolectricTestRunner.class)
public class GroupChatTest {

    @Test
    public void aFriendPickedMakesAGroupThatIsListed() {
        // Only a friend can be picked, so this makes sure 李老师 is one before the picker opens.
        Contacts.befriend();
        MainActivity main = Contacts.signIn("wanglaoshi");
        Contacts.plus(main, "发起群聊");
        CreatNewGourpActivity create = App.follow(main);
        Contacts.tap(create, "李老师");
        TextView affirm = (TextView) create.findViewById(R.id.tv_button_affirm);
        // The confirm button counts the picked people, so "确定(1)" shows that exactly one was
        // picked.
        App.waitUntil("one picked", () -> "确定(1)".equals(affirm.getText().toString()));
        affirm.performClick();
        Intent chat = App.nextStarted(create);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(EaseConstant.CHATTYPE_GROUP, chat.getIntExtra("chatType", 0));
        // For a group chat the "userId" extra holds the group id, which is used to look the group
        // up.
        EMGroup group = EMClient.getInstance().groupManager().getGroup(chat.getStringExtra("userId"));
        // A new group is named "群聊：" followed by its picked member's name.
        assertEquals("群聊：李老师", group.getGroupName());

        Activity contacts = Contacts.contacts(main);
        Contacts.tap(contacts, "群聊");
        Activity groups = App.follow(contacts);
        Contacts.tap(groups, "群聊：李老师");
        assertFalse(App.texts(groups).contains("暂无群聊"));
        // Tapping the listed group starts a chat with that same group id.
        assertEquals(group.getGroupId(), App.nextStarted(groups).getStringExtra("userId"));
    }

    @Test
    public void aRenamedGroupShowsItsNewNameToTheOtherMember() throws Exception {
        MainActivity main = Contacts.signIn("wanglaoshi");
        // Makes the group directly through the chat SDK with u2 as a member, skipping the picker
        // flow tested above.
        EMClient.getInstance().groupManager().createGroup("群聊：李老师", "", new String[]{"u2"}, "", null);
        Activity contacts = Contacts.contacts(main);
        Contacts.tap(contacts, "群聊");
        Activity groups = App.follow(contacts);
        Contacts.tap(groups, "群聊：李老师");
        ChatActivity chat = App.follow(groups);
        chat.findViewById(R.id.iv_Button3).performClick();
        Intent renaming = App.nextStarted(chat);
        // The rename screen is opened by hand from the captured intent so that its result can be
        // read after 确定.
        ChangeGroupNameActivity rename = App.open(renaming);
        ((EditText) rename.findViewById(R.id.et_input_name)).setText("语文教研组");
        App.click(rename, "确定");
        // The rename screen's result code and intent are passed back to the chat by hand, because
        // the chat only updates its title from that result.
        shadowOf(chat).receiveResult(renaming, shadowOf(rename).getResultCode(), shadowOf(rename).getResultIntent());
        App.waitUntil("the new title", () -> App.texts(chat).contains("语文教研组"));

        // Signs in as lilaoshi, the u2 member, to check that the new name reached the other side.
        Activity others = Contacts.contacts(Contacts.signIn("lilaoshi"));
        Contacts.tap(others, "群聊");
        Activity theirGroups = App.follow(others);
        Contacts.tap(theirGroups, "语文教研组");
        assertTrue(App.texts(App.follow(theirGroups)).contains("语文教研组"));
    }

    @Test
    public void nothingPickedIsRefused() {
        MainActivity main = Contacts.signIn("wanglaoshi");
        Contacts.plus(main, "发起群聊");
        CreatNewGourpActivity create = App.follow(main);
        create.findViewById(R.id.tv_button_affirm).performClick();
        App.waitUntil("the refusal", () -> App.texts(create).contains("请选择人员"));
    }

    @Test
    public void nothingPickedIsRefusedAfterComingBackFromThePickedList() {
        MainActivity main = Contacts.signIn("wanglaoshi");
        Contacts.plus(main, "发起群聊");
        CreatNewGourpActivity create = App.follow(main);
        create.findViewById(R.id.tv_show_selected_info).performClick();
        // The picked-list screen is only drained from the started queue and not opened; returnTo
        // brings the create screen back.
        App.nextStarted(create);
        App.returnTo(create);
        create.findViewById(R.id.tv_button_affirm).performClick();
        // The refusal is looked for in the screen's texts and not as a toast.
        App.waitUntil("the refusal", () -> App.texts(create).contains("请选择人员"));
    }
}
