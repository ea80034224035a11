// Stand-in for the Hyphenate chat SDK's EMContactManager: friends of the in-process chat client. A friend
// request waits for the invitee, who is told at sign-in and may accept it; the requester is told of the
// acceptance (and a removed friend of the removal) at the next sign-in. Blocking calls, as in the SDK.
package com.hyphenate.chat;

import com.hyphenate.EMContactListener;
import com.hyphenate.EMError;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMContactManager {

    private final List<EMContactListener> contactListeners = new CopyOnWriteArrayList<>();

    EMContactManager() {
    }

    /** Adds a listener (the SDK keeps several); events that waited for a listener are handed over now. */
    public void setContactListener(EMContactListener listener) {
        if (listener != null && !contactListeners.contains(listener)) {
            contactListeners.add(listener);
        }
        String me = EMClient.getInstance().getCurrentUser();
        if (me != null) {
            deliverWaitingEvents(me);
        }
    }

    private static String signedIn() throws HyphenateException {
        String me = ChatState.STATE.currentUser;
        if (me == null) {
            throw new HyphenateException(EMError.USER_NOT_LOGIN, "not signed in");
        }
        return me;
    }

    public void addContact(String toAddUsername, String reason) throws HyphenateException {
        ChatState state = ChatState.STATE;
        String user = toAddUsername == null ? "" : toAddUsername.trim().toLowerCase();
        synchronized (state) {
            String me = signedIn();
            if (user.length() == 0) {
                throw new HyphenateException(EMError.INVALID_USER_NAME, "username is empty");
            }
            if (user.equals(me)) {
                throw new HyphenateException(EMError.INVALID_PARAM, "cannot add yourself");
            }
            if (state.contactsOf(me).contains(user)) {
                throw new HyphenateException(EMError.INVALID_PARAM, user + " is already a friend");
            }
            state.invitationsTo(user).put(me, reason == null ? "" : reason);
            state.queueContactEvent(user, new ChatState.ContactEvent(ChatState.ContactEvent.INVITED, me, reason));
        }
    }

    public void acceptInvitation(String username) throws HyphenateException {
        ChatState state = ChatState.STATE;
        String me;
        synchronized (state) {
            me = signedIn();
            if (state.invitationsTo(me).remove(username) == null) {
                throw new HyphenateException(EMError.INVALID_PARAM, "no request from " + username);
            }
            state.contactsOf(me).add(username);
            state.contactsOf(username).add(me);
            state.queueContactEvent(username, new ChatState.ContactEvent(ChatState.ContactEvent.ACCEPTED, me, null));
        }
        for (EMContactListener listener : contactListeners) {
            listener.onContactAdded(username);
        }
    }

    public void deleteContact(String username) throws HyphenateException {
        ChatState state = ChatState.STATE;
        synchronized (state) {
            String me = signedIn();
            if (!state.contactsOf(me).remove(username)) {
                throw new HyphenateException(EMError.USER_NOT_FOUND, username + " is not a friend");
            }
            state.contactsOf(username).remove(me);
            state.queueContactEvent(username, new ChatState.ContactEvent(ChatState.ContactEvent.DELETED, me, null));
        }
    }

    /**
     * Reads the in-memory friend set without reaching any server, unlike the SDK call, which
     * fetches the list from the chat server over the network; the result is a copy, in the order
     * the friends were added.
     */
    public List<String> getAllContactsFromServer() throws HyphenateException {
        ChatState state = ChatState.STATE;
        synchronized (state) {
            return new ArrayList<>(state.contactsOf(signedIn()));
        }
    }

    /** Tells the contact listeners what happened to a user's friend list while signed out (kept until one listens). */
    void deliverWaitingEvents(String user) {
        if (contactListeners.isEmpty()) {
            return;
        }
        for (ChatState.ContactEvent event : ChatState.STATE.takeContactEvents(user)) {
            for (EMContactListener listener : contactListeners) {
                deliver(listener, event);
            }
        }
    }

    private static void deliver(EMContactListener listener, ChatState.ContactEvent event) {
        switch (event.kind) {
            case ChatState.ContactEvent.INVITED:
                listener.onContactInvited(event.username, event.reason);
                break;
            case ChatState.ContactEvent.ACCEPTED:
                listener.onContactAdded(event.username);
                listener.onFriendRequestAccepted(event.username);
                break;
            default:
                listener.onContactDeleted(event.username);
                break;
        }
    }
}
