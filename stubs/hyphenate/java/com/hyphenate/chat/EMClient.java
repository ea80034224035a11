// Stand-in for the Hyphenate chat SDK's EMClient: an in-process chat client. Sign-in succeeds for any account
// with a non-empty name and password (the app's server hands both out after its own sign-in); names are
// lower-cased as the SDK does. All chat data lives in memory (ChatState). Sign-in and sign-out report on a
// plain thread, as the SDK's callbacks do.
package com.hyphenate.chat;

import android.content.Context;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMClient {

    private static EMClient instance;

    private Context context;
    private EMOptions options;
    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private final EMContactManager contactManager = new EMContactManager();
    private final EMPushManager pushManager = new EMPushManager();
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();

    private EMClient() {
    }

    public static synchronized EMClient getInstance() {
        if (instance == null) {
            instance = new EMClient();
        }
        return instance;
    }

    public void init(Context context, EMOptions options) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (this.context != null && this.context != app) {
            // Another app instance, with its own storage: it starts with a new client and no chat data.
            synchronized (EMClient.class) {
                ChatState.STATE = new ChatState();
                instance = new EMClient();
            }
            instance.init(app, options);
            return;
        }
        this.context = app;
        this.options = options;
    }

    public Context getContext() {
        return context;
    }

    public EMOptions getOptions() {
        if (options == null) {
            options = new EMOptions();
        }
        return options;
    }

    public void login(final String username, final String password, final EMCallBack callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String user = username == null ? "" : username.trim().toLowerCase();
                if (TextUtils.isEmpty(user)) {
                    callback.onError(EMError.INVALID_USER_NAME, "username is empty");
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    callback.onError(EMError.INVALID_PASSWORD, "password is empty");
                    return;
                }
                ChatState state = ChatState.STATE;
                synchronized (state) {
                    if (state.currentUser != null && !state.currentUser.equals(user)) {
                        callback.onError(EMError.USER_ALREADY_LOGIN, "already signed in as " + state.currentUser);
                        return;
                    }
                    state.currentUser = user;
                }
                callback.onSuccess();
                for (EMConnectionListener listener : connectionListeners) {
                    listener.onConnected();
                }
                contactManager.deliverWaitingEvents(user);
                chatManager.deliverOfflineMessages(user);
            }
        }).start();
    }

    /** Signs out (also when no one is signed in); the callback (may be null) hears on a plain thread. */
    public void logout(boolean unbindToken, final EMCallBack callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (ChatState.STATE) {
                    ChatState.STATE.currentUser = null;
                }
                chatManager.signedOut();
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        }).start();
    }

    public boolean isLoggedInBefore() {
        return getCurrentUser() != null;
    }

    public String getCurrentUser() {
        synchronized (ChatState.STATE) {
            return ChatState.STATE.currentUser;
        }
    }

    public void addConnectionListener(EMConnectionListener listener) {
        if (listener != null && !connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMContactManager contactManager() {
        return contactManager;
    }

    public EMPushManager pushManager() {
        return pushManager;
    }
}
