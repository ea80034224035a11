/*
 * Shows one chat conversation's messages as a list of chat rows. init stores the conversation,
 * attaches the inner adapter and loads it. refresh and refreshSelectLast copy the conversation's
 * current messages into a fresh list and notify the view; refreshSelectLast also jumps to the last
 * row. For each position the adapter builds a new row whose class is picked from the message's
 * attributes. Every row gets the same click listener, which opens the profile screen for a tapped
 * avatar or card code.
 */
package cn.com.talrenor.lib_utils.easemanager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import cn.com.talrenor.lib_utils.easemanager.ui.ESPersonInfoDetailActivity;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.content.EaseConstant;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowText;
import com.hyphenate.easeui.widget.chatrow.EsCheckChatRow;
import com.hyphenate.easeui.widget.chatrow.EsGongGaoChatRow;
import com.hyphenate.easeui.widget.chatrow.EsGongZiDanChatRow;
import com.hyphenate.easeui.widget.chatrow.EsMingCardChatRow;
import com.hyphenate.easeui.widget.chatrow.EsXiTongTiShiChatRow;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of one conversation, oldest first, each drawn by the chat row of its kind: card,
 * notice, pay slip, system tip, approval, or plain text.
 */
public class ChatMessageList extends ListView {

    /**
     * Null until init runs; a reload before that yields an empty list.
     */
    private EMConversation conversation;

    /**
     * A tapped face opens that person's profile; a card's code opens the profile of the person on
     * the card.
     */
    private final EaseChatRow.MessageListItemClickListener itemClickListener = new EaseChatRow.MessageListItemClickListener() {
        @Override
        public boolean onBubbleClick(EMMessage message) {
            return false;
        }

        @Override
        public void onBubbleLongClick(EMMessage message) {
        }

        @Override
        public void onUserAvatarClick(String username) {
            ESPersonInfoDetailActivity.start(getContext(), username);
        }

        @Override
        public void onResendClick(EMMessage message) {
        }

        @Override
        public void onMingCardZxingClick(EMMessage message) {
            // With the empty default, a card without a chat id attribute opens nothing.
            String hxId = message.getStringAttribute(EaseConstant.MESSAGE_ATTR_MINGPIAN_HUANXIN, "");
            if (hxId.length() > 0) {
                ESPersonInfoDetailActivity.start(getContext(), hxId);
            }
        }
    };
    private final MessageAdapter messageAdapter = new MessageAdapter();

    public ChatMessageList(Context context) {
        super(context);
    }

    public ChatMessageList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * init must be called before refresh, or no messages show.
     */
    public void init(EMConversation conversation) {
        this.conversation = conversation;
        setAdapter(messageAdapter);
        refreshSelectLast();
    }

    /**
     * Reloads the messages from the conversation.
     */
    public void refresh() {
        messageAdapter.reload();
    }

    /**
     * Reloads and scrolls to the newest message.
     */
    public void refreshSelectLast() {
        messageAdapter.reload();
        if (messageAdapter.getCount() > 0) {
            // The last index is count - 1: 12 messages select position 11, and an empty list skips
            // the call.
            setSelection(messageAdapter.getCount() - 1);
        }
    }

    public EMMessage getItem(int position) {
        return messageAdapter.getItem(position);
    }

    private class MessageAdapter extends BaseAdapter {

        private List<EMMessage> messages = new ArrayList<EMMessage>();

        void reload() {
            // A new list is filled and then swapped in whole, and notifyDataSetChanged redraws the
            // rows from it.
            List<EMMessage> list = new ArrayList<EMMessage>();
            if (conversation != null) {
                list.addAll(conversation.getAllMessages());
            }
            messages = list;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public EMMessage getItem(int position) {
            // Out-of-range positions return null instead of throwing.
            return position >= 0 && position < messages.size() ? messages.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Rows are built for their message each time; a row view is not reused for another
         * message.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            EMMessage message = getItem(position);
            EaseChatRow row = createChatRow(getContext(), message, position);
            // Each row is given this widget's click listener, so taps on every row kind reach the
            // same handlers.
            row.setUpView(message, position, itemClickListener);
            return row;
        }

        private EaseChatRow createChatRow(Context context, EMMessage message, int position) {
            // The checks run in this order and the first match wins: a message marked as both card
            // and notice is drawn as a card. An approval row is picked by a non-empty check
            // attribute rather than a flag, and any message that matches nothing falls back to
            // plain text.
            if (message.getBooleanAttribute(EaseConstant.MESSAGE_ATTR_IS_MINGPIAN, false)) {
                return new EsMingCardChatRow(context, message, position, this);
            } else if (message.getBooleanAttribute(EaseConstant.MESSAGE_ATTR_IS_GONGGAO, false)) {
                return new EsGongGaoChatRow(context, message, position, this);
            } else if (message.getBooleanAttribute(EaseConstant.MESSAGE_ATTR_IS_GONGZIDAN, false)) {
                return new EsGongZiDanChatRow(context, message, position, this);
            } else if (message.getBooleanAttribute(EaseConstant.MESSAGE_ATTR_IS_XITONGTISHI, false)) {
                return new EsXiTongTiShiChatRow(context, message, position, this);
            } else if (message.getStringAttribute(EaseConstant.MESSAGE_ATTR_CHECK, "").length() > 0) {
                return new EsCheckChatRow(context, message, position, this);
            }
            return new EaseChatRowText(context, message, position, this);
        }
    }
}
