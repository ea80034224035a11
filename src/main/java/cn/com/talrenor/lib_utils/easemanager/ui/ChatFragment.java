/*
 * Runs one conversation screen. The arguments give the chat id and the chat type. initView builds
 * the title, the back button and the more button, and wires the input bar to sendTextMessage.
 * initData opens the conversation in the SDK, marks it read and hands it to the message list.
 * Between onResume and onStop a message listener refreshes the list whenever a message for this
 * chat arrives, and changeGroupName renames a group off the UI thread and then redraws the title.
 */
package cn.com.talrenor.lib_utils.easemanager.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import cn.com.talrenor.lib_utils.R;
import cn.com.talrenor.lib_utils.base.BaseFragment;
import com.hyphenate.easeui.content.EaseConstant;
import cn.com.talrenor.lib_utils.easemanager.ui.esactivity.ChangeGroupNameActivity;
import cn.com.talrenor.lib_utils.easemanager.widget.ChatMessageList;
import cn.com.talrenor.lib_utils.library.esinputmenu.ESChatInputMenu;
import cn.com.talrenor.lib_utils.weight.titlelayout.ESMineTitleView;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.domain.EaseEmojicon;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.easeui.utils.T;
import com.hyphenate.exceptions.HyphenateException;

import java.util.List;

/**
 * One chat: the title (the friend's or group's name), the messages of the conversation and the
 * input bar. Text typed and sent goes out through the chat SDK and shows in the list; messages
 * arriving for this conversation show as they come.
 */
public class ChatFragment extends BaseFragment {

    private ESMineTitleView titleBar;
    private ImageView ivBack;
    private List<ImageView> rightButtons;
    private ChatMessageList messageList;
    private ESChatInputMenu inputMenu;

    /**
     * Defaults to CHATTYPE_SINGLE unless the arguments say otherwise; it decides the title lookup,
     * the SDK conversation type, the chat type of sent messages and which button the title bar
     * gets.
     */
    protected int chatType;
    protected String toChatUsername;
    protected EMConversation conversation;

    @Override
    protected void beforSetContentView(Bundle savedInstanceState) {
        super.beforSetContentView(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments toChatUsername stays null, so the title is empty and the conversation
        // is looked up with a null id.
        if (args != null) {
            chatType = args.getInt(EaseConstant.EXTRA_CHAT_TYPE, EaseConstant.CHATTYPE_SINGLE);
            toChatUsername = args.getString(EaseConstant.EXTRA_USER_ID);
        } else {
            chatType = EaseConstant.CHATTYPE_SINGLE;
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.em_fragment_chat;
    }

    @Override
    protected void initView(View mContentView) {
        titleBar = findView(R.id.es_title_chat);
        messageList = findView(R.id.message_list);
        inputMenu = findView(R.id.input_menu);

        titleBar.setTextTitle(getChatTitle(), ESMineTitleView.GRAVITY_CENTER);
        ivBack = titleBar.setHaveBack();
        addClick(ivBack);
        // Chat rooms get no right button, so rightButtons stays null for them, which is why
        // onClick checks it for null.
        if (chatType == EaseConstant.CHATTYPE_SINGLE || chatType == EaseConstant.CHATTYPE_GROUP) {
            rightButtons = titleBar.setTitleImageButton(new int[]{R.mipmap.icon_title_more});
            addClick(rightButtons.get(0));
        }

        inputMenu.init(null);
        inputMenu.setChatInputMenuListener(new ESChatInputMenu.ChatInputMenuListener() {
            @Override
            public void onSendMessage(String content) {
                sendTextMessage(content);
            }

            // Returning false leaves the touch unhandled; press-to-speak does nothing on this
            // screen.
            @Override
            public boolean onPressToSpeakBtnTouch(View v, MotionEvent event) {
                return false;
            }

            @Override
            public void onBigExpressionClicked(EaseEmojicon emojicon) {
            }
        });
    }

    @Override
    protected void initData() {
        // The true flag asks the SDK to create the conversation when none exists yet, so a first
        // chat still gets one; marking it read clears its unread count before the list shows it.
        conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername,
                conversationType(), true);
        if (conversation != null) {
            conversation.markAllMessagesAsRead();
        }
        messageList.init(conversation);
    }

    /**
     * The friend's or colleague's name, or the group's name; the chat id when neither is known.
     */
    private String getChatTitle() {
        // A single chat tries the user's nick, and every other type, chat rooms included, tries a
        // group with that id; an empty or missing name falls back to the raw id, e.g. a group with
        // no stored name shows its group id.
        if (toChatUsername == null) {
            return "";
        }
        if (chatType == EaseConstant.CHATTYPE_SINGLE) {
            EaseUser user = EaseUserUtils.getUserInfo(toChatUsername);
            if (user != null && !TextUtils.isEmpty(user.getNick())) {
                return user.getNick();
            }
        } else {
            EMGroup group = EMClient.getInstance().groupManager().getGroup(toChatUsername);
            if (group != null && !TextUtils.isEmpty(group.getGroupName())) {
                return group.getGroupName();
            }
        }
        return toChatUsername;
    }

    /**
     * Any chat type other than group or chat room counts as a single chat.
     */
    private EMConversation.EMConversationType conversationType() {
        if (chatType == EaseConstant.CHATTYPE_GROUP) {
            return EMConversation.EMConversationType.GroupChat;
        } else if (chatType == EaseConstant.CHATTYPE_CHATROOM) {
            return EMConversation.EMConversationType.ChatRoom;
        }
        return EMConversation.EMConversationType.Chat;
    }

    /**
     * Sends a text; an empty text is refused with a toast.
     */
    protected void sendTextMessage(String content) {
        // The trim check catches input that is only whitespace: "   " is refused, while " hi " is
        // sent as typed, spaces included.
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(content.trim())) {
            T.showThort(getContext(), "不能发送空白消息");
            return;
        }
        EMMessage message = EMMessage.createTxtSendMessage(content, toChatUsername);
        // A single chat keeps the type createTxtSendMessage gave it; groups and chat rooms need
        // their type set before sendMessage is called.
        if (chatType == EaseConstant.CHATTYPE_GROUP) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        } else if (chatType == EaseConstant.CHATTYPE_CHATROOM) {
            message.setChatType(EMMessage.ChatType.ChatRoom);
        }
        EMClient.getInstance().chatManager().sendMessage(message);
        // Clearing the box and refreshing with the last row selected makes the sent text appear at
        // the bottom of the list.
        if (inputMenu.getEditText() != null) {
            inputMenu.getEditText().setText("");
        }
        messageList.refreshSelectLast();
    }

    private final EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            boolean mine = false;
            for (EMMessage message : messages) {
                // For a single chat the conversation id is the sender; for group and room messages
                // it is the recipient, that is, the group or room id. One matching message in the
                // batch is enough to trigger a refresh.
                String id = message.getChatType() == EMMessage.ChatType.Chat ? message.getFrom() : message.getTo();
                if (id != null && id.equals(toChatUsername)) {
                    mine = true;
                }
            }
            if (mine && getActivity() != null) {
                // The conversation and the list are touched only on the UI thread, and nothing
                // happens once the fragment has no activity.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (conversation != null) {
                            conversation.markAllMessagesAsRead();
                        }
                        messageList.refreshSelectLast();
                    }
                });
            }
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
        }

        @Override
        public void onMessageDelivered(List<EMMessage> messages) {
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // The list is redrawn on every resume, so messages that came while the listener was off
        // show up; the listener then stays registered until onStop.
        messageList.refresh();
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
    }

    @Override
    protected void onClick(View v, int id) {
        if (v.equals(ivBack)) {
            getActivity().finish();
        } else if (rightButtons != null && v.equals(rightButtons.get(0))) {
            // A group opens the rename screen, whose result comes back through
            // ChatActivity.onActivityResult into changeGroupName; a single chat opens the person's
            // settings.
            if (chatType == EaseConstant.CHATTYPE_GROUP) {
                ChangeGroupNameActivity.start(getActivity(), getChatTitle());
            } else {
                ESChatPersonSettingActivity.start(this, toChatUsername);
            }
        }
    }

    /**
     * Renames the group through the chat SDK (a blocking call, so on a worker thread) and shows
     * the group's name in the title again; a refused rename keeps the old name and says so.
     */
    void changeGroupName(final String name) {
        // The SDK rename blocks, so it runs on a new thread. The title is then redrawn from
        // getChatTitle, which reads the group name again: the new name shows on success and the
        // old one on failure.
        new Thread(new Runnable() {
            public void run() {
                String failed = null;
                try {
                    EMClient.getInstance().groupManager().changeGroupName(toChatUsername, name);
                } catch (HyphenateException e) {
                    failed = "修改群名称失败";
                }
                // Copied into a final local so the UI-thread Runnable can read it.
                final String toast = failed;
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            titleBar.setTextTitle(getChatTitle(), ESMineTitleView.GRAVITY_CENTER);
                            if (toast != null) {
                                T.showThort(getContext(), toast);
                            }
                        }
                    });
                }
            }
        }).start();
    }

    public EMConversation getConversation() {
        return conversation;
    }

    public ChatMessageList getMessageList() {
        return messageList;
    }
}
