/*
 * Lets the user type words and lists matching messages from the conversation whose id arrives in
 * the "groupId" extra. Each change in the query box reruns search over that conversation and
 * refreshes the adapter, which shares messageList. The clear button empties the box, which in turn
 * empties the results. Tapping any row opens ChatActivity for that conversation with its chat type
 * and closes this screen.
 */
package cn.com.talrenor.lib_utils.easemanager.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.talrenor.lib_utils.R;
import cn.com.talrenor.lib_utils.base.BaseActivity;
import com.hyphenate.easeui.content.EaseConstant;
import cn.com.talrenor.lib_utils.utils.glide.GlideUtls;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseUserUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the text messages of one conversation (the "groupId" extra: a group's or a person's
 * chat id) for the typed words, newest first; a result opens that chat.
 */
public class GroupSearchMessageActivity extends BaseActivity {

    private EditText query;
    private ImageButton btSearchClear;
    private TextView tvCancel;
    private ListView listView;

    private String conversationId;
    /**
     * Filled only by search, in place, so the adapter built over it sees each new result set after
     * notifyDataSetChanged.
     */
    private final List<EMMessage> messageList = new ArrayList<>();
    private MessageAdapter messageAdapter;

    @Override
    protected void beforSetContentView(Bundle savedInstanceState) {
        super.beforSetContentView(savedInstanceState);
        conversationId = getIntent().getStringExtra("groupId");
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_search_app;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        query = findView(R.id.query);
        btSearchClear = findView(R.id.search_clear);
        tvCancel = findView(R.id.tv_cancel);
        listView = findView(R.id.list_app);
        addClick(btSearchClear);
        addClick(tvCancel);
        query.setHint("搜索聊天记录");
        messageAdapter = new MessageAdapter(this, messageList);
        listView.setAdapter(messageAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every row opens the same conversation; the tapped position is not used.
                openChat();
            }
        });
        query.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button shows only while the box has text, and search reruns on every
                // keystroke.
                btSearchClear.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
                search(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void initData() {
    }

    /**
     * Text messages whose text contains the words (ignoring case), newest first; empty words
     * give no results.
     */
    private void search(String words) {
        messageList.clear();
        // With no id, or when the SDK has no such conversation, the results are simply emptied.
        EMConversation conversation = conversationId == null ? null
                : EMClient.getInstance().chatManager().getConversation(conversationId);
        // Trimmed and lower-cased once, and the message text is lower-cased too, so "  HeLLo "
        // matches "oh hello there".
        String key = words.trim().toLowerCase();
        if (conversation != null && !TextUtils.isEmpty(key)) {
            List<EMMessage> all = conversation.getAllMessages();
            // Walks from the last element back so results come out newest first: messages
            // ["hello", "bye", "Hello again"] with the key "hello" give ["Hello again", "hello"].
            for (int i = all.size() - 1; i >= 0; i--) {
                EMMessage message = all.get(i);
                String text = textOf(message);
                if (text != null && text.toLowerCase().contains(key)) {
                    messageList.add(message);
                }
            }
        }
        messageAdapter.notifyDataSetChanged();
    }

    private static String textOf(EMMessage message) {
        // Only TXT messages with a text body yield text; any other message gives null, never
        // matches and never reaches the list.
        if (message.getType() == EMMessage.Type.TXT && message.getBody() instanceof EMTextMessageBody) {
            return ((EMTextMessageBody) message.getBody()).getMessage();
        }
        return null;
    }

    private void openChat() {
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(conversationId);
        Intent intent = new Intent(this, ChatActivity.class);
        // Group and chat-room conversations pass their type; anything else, including a
        // conversation the SDK no longer has, passes none, so ChatFragment treats it as a single
        // chat.
        if (conversation != null && conversation.getType() == EMConversation.EMConversationType.GroupChat) {
            intent.putExtra(EaseConstant.EXTRA_CHAT_TYPE, EaseConstant.CHATTYPE_GROUP);
        } else if (conversation != null && conversation.getType() == EMConversation.EMConversationType.ChatRoom) {
            intent.putExtra(EaseConstant.EXTRA_CHAT_TYPE, EaseConstant.CHATTYPE_CHATROOM);
        }
        intent.putExtra(EaseConstant.EXTRA_USER_ID, conversationId);
        startActivity(intent);
        // Finishing here means that going back from the chat skips the search screen.
        finish();
    }

    @Override
    protected void onClick(View v, int id) {
        if (v.equals(btSearchClear)) {
            query.getText().clear();
        } else if (v.equals(tvCancel)) {
            finish();
        }
    }

    /**
     * Result rows: the sender's face and name, the time and the text.
     */
    private static class MessageAdapter extends ArrayAdapter<EMMessage> {

        MessageAdapter(Context context, List<EMMessage> messages) {
            // Resource 0 is never inflated by ArrayAdapter, because getView is overridden and
            // inflates em_row_search_message itself.
            super(context, 0, messages);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView
                    : LayoutInflater.from(getContext()).inflate(R.layout.em_row_search_message, parent, false);
            EMMessage message = getItem(position);
            String from = message.getFrom();
            // The name is the sender's nick when known, otherwise the raw sender id; an unknown
            // user passes a null avatar to GlideUtls.
            EaseUser user = EaseUserUtils.getUserInfo(from);
            ((TextView) view.findViewById(R.id.name)).setText(user != null && user.getNick() != null ? user.getNick() : from);
            GlideUtls.glideRound(getContext(), user != null ? user.getAvatar() : null, (ImageView) view.findViewById(R.id.avatar));
            ((TextView) view.findViewById(R.id.time)).setText(DateFormat.format("yyyy-MM-dd HH:mm", message.getMsgTime()));
            ((TextView) view.findViewById(R.id.message)).setText(textOf(message));
            return view;
        }
    }
}
