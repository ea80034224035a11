// Stand-in for the Hyphenate chat SDK's EMGroupManager: creates and looks up the group chats of the in-process
// chat client. Blocking calls, as in the SDK, that throw HyphenateException.
package com.hyphenate.chat;

import com.hyphenate.EMError;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.List;

public class EMGroupManager {

    public enum EMGroupStyle {
        EMGroupStylePrivateOnlyOwnerInvite,
        EMGroupStylePrivateMemberCanInvite,
        EMGroupStylePublicJoinNeedApproval,
        EMGroupStylePublicOpenJoin
    }

    public static class EMGroupOptions {
        public int maxUsers = 200;
        public boolean inviteNeedConfirm;
        public EMGroupStyle style = EMGroupStyle.EMGroupStylePrivateOnlyOwnerInvite;
    }

    EMGroupManager() {
    }

    private static String signedIn() throws HyphenateException {
        String me = ChatState.STATE.currentUser;
        if (me == null) {
            throw new HyphenateException(EMError.USER_NOT_LOGIN, "not signed in");
        }
        return me;
    }

    /** Creates a group owned by the signed-in user; the invited members join at once. */
    public EMGroup createGroup(String groupName, String desc, String[] allMembers, String reason, EMGroupOptions option)
            throws HyphenateException {
        ChatState state = ChatState.STATE;
        synchronized (state) {
            String me = signedIn();
            if (groupName == null || groupName.trim().length() == 0) {
                throw new HyphenateException(EMError.INVALID_PARAM, "group name is empty");
            }
            // The option's style and inviteNeedConfirm, and the desc and reason arguments, are not
            // used here; in the SDK, with inviteNeedConfirm set, invited users join only after
            // they accept the invitation.
            int maxUsers = option == null ? 200 : option.maxUsers;
            int count = 1 + (allMembers == null ? 0 : allMembers.length);
            if (count > maxUsers) {
                throw new HyphenateException(EMError.INVALID_PARAM, "more than " + maxUsers + " members");
            }
            String groupId = String.valueOf(++state.nextGroupId);
            EMGroup group = new EMGroup(groupId, groupName, me);
            if (allMembers != null) {
                for (String member : allMembers) {
                    if (member != null && member.length() > 0) {
                        group.addMember(member.toLowerCase());
                    }
                }
            }
            state.groups.put(groupId, group);
            return group;
        }
    }

    /** The groups the signed-in user belongs to. */
    public List<EMGroup> getAllGroups() {
        ChatState state = ChatState.STATE;
        synchronized (state) {
            List<EMGroup> list = new ArrayList<>();
            if (state.currentUser != null) {
                for (EMGroup group : state.groups.values()) {
                    if (group.isMember(state.currentUser)) {
                        list.add(group);
                    }
                }
            }
            return list;
        }
    }

    public EMGroup getGroup(String groupId) {
        synchronized (ChatState.STATE) {
            return ChatState.STATE.groups.get(groupId);
        }
    }

    /**
     * fetchMembers is ignored and the group comes from memory; in the SDK this call asks the
     * server, and fetchMembers decides whether the member list is fetched as well.
     */
    public EMGroup getGroupFromServer(String groupId, boolean fetchMembers) throws HyphenateException {
        synchronized (ChatState.STATE) {
            signedIn();
            EMGroup group = ChatState.STATE.groups.get(groupId);
            if (group == null) {
                throw new HyphenateException(EMError.GROUP_INVALID_ID, "no group " + groupId);
            }
            return group;
        }
    }

    /** Renames a group of the signed-in user; every member then reads the new name. */
    public void changeGroupName(String groupId, String changedGroupName) throws HyphenateException {
        synchronized (ChatState.STATE) {
            EMGroup group = getGroupFromServer(groupId, false);
            if (!group.isMember(signedIn())) {
                throw new HyphenateException(EMError.GROUP_NOT_JOINED, "not a member of " + groupId);
            }
            group.setGroupName(changedGroupName);
        }
    }

    /** Everything is kept in memory, so there is nothing to load. */
    public void loadAllGroups() {
    }
}
