// Stand-in for the Hyphenate chat SDK's EMOptions: settings of the in-process chat client (kept; it has no
// leave-group call for them to act on).
package com.hyphenate.chat;

public class EMOptions {

    private boolean deleteMessagesAsExitGroup = true;

    public void setDeleteMessagesAsExitGroup(boolean delete) {
        this.deleteMessagesAsExitGroup = delete;
    }
}
