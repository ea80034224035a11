// Stand-in for the Hyphenate chat SDK's EMGroup: a group chat of the in-process chat client (owner, admins,
// members), held in ChatState.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Holds a group's owner, admin list and plain member list in memory; membership checks, the member
 * set and the count include the owner and admins, and the list getters return copies.
 */
public class EMGroup {

    private final String groupId;
    private String groupName;
    private final String owner;
    private final List<String> admins = new ArrayList<>();
    private final List<String> members = new ArrayList<>();

    EMGroup(String groupId, String groupName, String owner) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.owner = owner;
    }

    synchronized boolean isMember(String user) {
        return owner.equals(user) || admins.contains(user) || members.contains(user);
    }

    synchronized Set<String> allMembers() {
        Set<String> all = new LinkedHashSet<>();
        all.add(owner);
        all.addAll(admins);
        all.addAll(members);
        return all;
    }

    synchronized void addMember(String user) {
        if (!isMember(user)) {
            members.add(user);
        }
    }

    synchronized void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupId() {
        return groupId;
    }

    public synchronized String getGroupName() {
        return groupName;
    }

    public String getOwner() {
        return owner;
    }

    /** The members other than the owner and admins (a copy). */
    public synchronized List<String> getMembers() {
        return new ArrayList<>(members);
    }

    public synchronized List<String> getAdminList() {
        return new ArrayList<>(admins);
    }

    public synchronized int getMemberCount() {
        return allMembers().size();
    }

    @Override
    public String toString() {
        return groupName;
    }
}
