// Stand-in for the Hyphenate chat SDK's EMPushManager: the in-process client has no push service; updating the
// push nickname succeeds when someone is signed in and the name is not empty.
package com.hyphenate.chat;

public class EMPushManager {

    EMPushManager() {
    }

    public boolean updatePushNickname(String nickname) {
        return EMClient.getInstance().getCurrentUser() != null && nickname != null && nickname.length() > 0;
    }
}
