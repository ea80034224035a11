// Stand-in state of the Hyphenate chat service: the one in-memory store behind the in-process EMClient
// (each user's conversations, groups, friends, friend requests and what waits for a signed-out user).
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class ChatState {

    /** Replaced when another app (its own storage) starts the client. */
    static ChatState STATE = new ChatState();

    /** A friend-list event waiting for its user to sign in. */
    static final class ContactEvent {
        static final int INVITED = 1;
        static final int ACCEPTED = 2;
        static final int DELETED = 3;

        final int kind;
        final String username;
        final String reason;

        ContactEvent(int kind, String username, String reason) {
            this.kind = kind;
            this.username = username;
            this.reason = reason;
        }
    }

    String currentUser;
    final Map<String, Map<String, EMConversation>> conversations = new HashMap<>();
    /** Conversations removed from a user's list with their messages kept; opening them again brings them back. */
    final Map<String, Map<String, EMConversation>> hiddenConversations = new HashMap<>();
    final Map<String, EMGroup> groups = new LinkedHashMap<>();
    final Map<String, Set<String>> contacts = new HashMap<>();
    /** invitee -> (inviter -> reason) */
    final Map<String, Map<String, String>> invitations = new HashMap<>();
    final Map<String, List<ContactEvent>> contactEvents = new HashMap<>();
    /** Messages received while their recipient was signed out; handed to the listeners at sign-in. */
    final Map<String, List<EMMessage>> offlineMessages = new HashMap<>();
    long nextGroupId = System.currentTimeMillis();

    ChatState() {
    }

    synchronized Map<String, EMConversation> conversationsOf(String user) {
        Map<String, EMConversation> map = conversations.get(user);
        if (map == null) {
            map = new LinkedHashMap<>();
            conversations.put(user, map);
        }
        return map;
    }

    synchronized EMConversation conversation(String user, String id, EMConversation.EMConversationType type, boolean create) {
        Map<String, EMConversation> map = conversationsOf(user);
        EMConversation conversation = map.get(id);
        if (conversation == null && create) {
            Map<String, EMConversation> hidden = hiddenConversations.get(user);
            conversation = hidden == null ? null : hidden.remove(id);
            if (conversation == null) {
                conversation = new EMConversation(id, type);
            }
            map.put(id, conversation);
        }
        return conversation;
    }

    synchronized Set<String> contactsOf(String user) {
        Set<String> set = contacts.get(user);
        if (set == null) {
            set = new LinkedHashSet<>();
            contacts.put(user, set);
        }
        return set;
    }

    synchronized Map<String, String> invitationsTo(String user) {
        Map<String, String> map = invitations.get(user);
        if (map == null) {
            map = new LinkedHashMap<>();
            invitations.put(user, map);
        }
        return map;
    }

    synchronized void queueContactEvent(String user, ContactEvent event) {
        List<ContactEvent> list = contactEvents.get(user);
        if (list == null) {
            list = new ArrayList<>();
            contactEvents.put(user, list);
        }
        list.add(event);
    }

    synchronized List<ContactEvent> takeContactEvents(String user) {
        List<ContactEvent> list = contactEvents.remove(user);
        return list == null ? new ArrayList<ContactEvent>() : list;
    }

    synchronized void queueOfflineMessage(String user, EMMessage message) {
        List<EMMessage> list = offlineMessages.get(user);
        if (list == null) {
            list = new ArrayList<>();
            offlineMessages.put(user, list);
        }
        list.add(message);
    }

    synchronized List<EMMessage> takeOfflineMessages(String user) {
        List<EMMessage> list = offlineMessages.remove(user);
        return list == null ? new ArrayList<EMMessage>() : list;
    }
}
