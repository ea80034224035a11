// Stand-in for the EaseUI kit's EaseUserUtils: a chat id's user as the app's profile provider (set on EaseUI)
// gives it.
package com.hyphenate.easeui.utils;

import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;

public class EaseUserUtils {

    /** The provider's user for this chat id, or null when there is no provider or it does not know the id. */
    public static EaseUser getUserInfo(String username) {
        EaseUI.EaseUserProfileProvider provider = EaseUI.getInstance().getUserProfileProvider();
        return provider == null ? null : provider.getUser(username);
    }
}
