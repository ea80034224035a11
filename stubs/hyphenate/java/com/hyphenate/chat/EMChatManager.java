// Stand-in for the Hyphenate chat SDK's EMChatManager: conversations and messages of the in-process chat client.
// Sending stores the message in the sender's conversation and a received copy in each recipient's (the other
// user, or every other member of the group); a recipient gets the copies through the message listeners when
// signing in. Sending completes at once: the message's status becomes SUCCESS, or FAIL (not signed in, no
// recipient, not a member of the group). The messages that reach a user in a sign-in session are kept for it:
// a listener added later in the session hears those it has not heard (the SDK hands offline messages to the
// app's screens a moment after sign-in, once they listen).
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {

    private final List<EMMessageListener> messageListeners = new CopyOnWriteArrayList<>();
    /** The messages received in this sign-in session, and how many of them each listener has heard. */
    private final List<EMMessage> received = new ArrayList<>();
    private final Map<EMMessageListener, Integer> heard = new WeakHashMap<>();

    EMChatManager() {
    }

    /** Adds a listener; the session's messages it has not heard are handed over at once. */
    public void addMessageListener(EMMessageListener listener) {
        if (listener != null && !messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
        final String me = EMClient.getInstance().getCurrentUser();
        if (me != null) {
            // on a plain thread, as the SDK's callbacks come
            new Thread(new Runnable() {
                @Override
                public void run() {
                    deliverOfflineMessages(me);
                }
            }).start();
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        messageListeners.remove(listener);
    }

    public void sendMessage(EMMessage message) {
        ChatState state = ChatState.STATE;
        synchronized (state) {
            String me = state.currentUser;
            String to = message.getTo();
            Set<String> recipients = new LinkedHashSet<>();
            if (me != null && to != null && to.length() > 0) {
                if (message.getChatType() == EMMessage.ChatType.Chat) {
                    recipients.add(to);
                } else {
                    EMGroup group = state.groups.get(to);
                    if (group != null && group.isMember(me)) {
                        recipients.addAll(group.allMembers());
                    }
                }
            }
            if (recipients.isEmpty()) {
                message.setStatus(EMMessage.Status.FAIL);
                return;
            }
            message.markSent(me);
            EMConversation.EMConversationType type = EMConversation.typeOf(message.getChatType());
            state.conversation(me, message.conversationKey(), type, true).appendMessage(message);
            recipients.remove(me);
            for (String recipient : recipients) {
                EMMessage copy = message.copyForRecipient(recipient);
                state.conversation(recipient, copy.conversationKey(), type, true).appendMessage(copy);
                state.queueOfflineMessage(recipient, copy);
            }
        }
    }

    /** Hands the messages that reached the signed-in user to each listener that has not heard them. */
    synchronized void deliverOfflineMessages(String user) {
        received.addAll(ChatState.STATE.takeOfflineMessages(user));
        for (EMMessageListener listener : messageListeners) {
            Integer from = heard.get(listener);
            int start = from == null ? 0 : from;
            if (start < received.size()) {
                heard.put(listener, received.size());
                listener.onMessageReceived(new ArrayList<>(received.subList(start, received.size())));
            }
        }
    }

    /** A new session starts with nothing heard. */
    synchronized void signedOut() {
        received.clear();
        heard.clear();
    }

    /** The signed-in user's conversations (a copy: deleting while iterating it is safe). */
    public Map<String, EMConversation> getAllConversations() {
        ChatState state = ChatState.STATE;
        synchronized (state) {
            Hashtable<String, EMConversation> all = new Hashtable<>();
            if (state.currentUser != null) {
                all.putAll(state.conversationsOf(state.currentUser));
            }
            return all;
        }
    }

    public EMConversation getConversation(String id) {
        ChatState state = ChatState.STATE;
        synchronized (state) {
            if (state.currentUser == null || id == null) {
                return null;
            }
            return state.conversationsOf(state.currentUser).get(id);
        }
    }

    public EMConversation getConversation(String id, EMConversation.EMConversationType type) {
        return getConversation(id, type, false);
    }

    public EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        ChatState state = ChatState.STATE;
        synchronized (state) {
            if (state.currentUser == null || id == null) {
                return null;
            }
            return state.conversation(state.currentUser, id, type, createIfNotExists);
        }
    }

    /** Removes a conversation from the list; with deleteMessages false its messages come back when it is opened again. */
    public boolean deleteConversation(String id, boolean deleteMessages) {
        ChatState state = ChatState.STATE;
        synchronized (state) {
            if (state.currentUser == null) {
                return false;
            }
            EMConversation conversation = state.conversationsOf(state.currentUser).remove(id);
            if (conversation == null) {
                return false;
            }
            if (!deleteMessages) {
                Map<String, EMConversation> hidden = state.hiddenConversations.get(state.currentUser);
                if (hidden == null) {
                    hidden = new Hashtable<>();
                    state.hiddenConversations.put(state.currentUser, hidden);
                }
                hidden.put(id, conversation);
            }
            return true;
        }
    }

    /** Everything is kept in memory, so there is nothing to load. */
    public void loadAllConversations() {
    }

    public int getUnreadMsgsCount() {
        int count = 0;
        for (EMConversation conversation : getAllConversations().values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }
}
