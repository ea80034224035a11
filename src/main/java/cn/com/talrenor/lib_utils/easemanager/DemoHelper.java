package cn.com.talrenor.lib_utils.easemanager;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import cn.com.talrenor.lib_utils.R;
import cn.com.talrenor.lib_utils.easemanager.db.DemoDBManager;
import cn.com.talrenor.lib_utils.easemanager.db.InviteMessgeDao;
import cn.com.talrenor.lib_utils.easemanager.db.TopUserDao;
import cn.com.talrenor.lib_utils.easemanager.db.UserDao;
import cn.com.talrenor.lib_utils.easemanager.domain.InviteMessage;
import cn.com.talrenor.lib_utils.easemanager.utils.PreferenceManager;
import cn.com.talrenor.lib_utils.parse.UserProfileManager;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMContactListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.domain.TopUser;
import com.hyphenate.easeui.litepal.ESPersonInfo;
import com.hyphenate.easeui.litepal.EaseMessageRemind;
import com.hyphenate.easeui.model.EaseNotifier;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * The app's hold on the chat SDK: the signed-in chat user, the friends list, pinned conversations,
 * chat settings (DemoModel) and the current user's profile. It listens to the SDK for friend
 * events (stored as InviteMessage rows) and for messages from the "admin" account, which become
 * the message-remind row (EaseMessageRemind) of the 消息 tab.
 */
public class DemoHelper {

    /**
     * data sync listener
     */
    public interface DataSyncListener {
        /**
         * sync complete
         *
         * @param success true：data sync successful，false: failed to sync data
         */
        void onSyncComplete(boolean success);
    }

    protected static final String TAG = "DemoHelper";

    private static DemoHelper instance = null;

    private Context appContext;
    private DemoModel demoModel = null;
    private UserProfileManager userProManager;
    private Map<String, EaseUser> contactList;
    private Map<String, TopUser> topUserList;
    private String username;
    private final List<Activity> activityList = new ArrayList<Activity>();
    /** The chat client the listeners are registered with (a new app instance has a new client). */
    private EMClient listenersClient;

    private DemoHelper() {
    }

    public synchronized static DemoHelper getInstance() {
        if (instance == null) {
            instance = new DemoHelper();
        }
        return instance;
    }

    /**
     * Runs once when the app starts: the chat SDK, the settings store, the profile manager and the
     * SDK listeners. Later calls for the same app do nothing.
     */
    public synchronized void init(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (appContext == app) {
            return;
        }
        appContext = app;
        contactList = null;
        EaseUI.getInstance().init(appContext, new EMOptions());
        PreferenceManager.init(appContext);
        demoModel = new DemoModel(appContext);
        getUserProfileManager().init(appContext);
        registerListeners();
    }

    public Context getContext() {
        return appContext;
    }

    public DemoModel getModel() {
        return demoModel;
    }

    public UserProfileManager getUserProfileManager() {
        if (userProManager == null) {
            userProManager = new UserProfileManager();
        }
        return userProManager;
    }

    public EaseNotifier getNotifier() {
        return EaseUI.getInstance().getNotifier();
    }

    /**
     * if ever logged in
     */
    public boolean isLoggedIn() {
        return EMClient.getInstance().isLoggedInBefore();
    }

    /**
     * set current username
     */
    public void setCurrentUserName(String username) {
        this.username = username;
        demoModel.setCurrentUserName(username);
    }

    /**
     * get current user's id
     */
    public String getCurrentUsernName() {
        if (username == null) {
            username = demoModel.getCurrentUsernName();
        }
        return username;
    }

    /**
     * Lets the UI kit look up names and faces of chat ids through this helper.
     */
    public void setEaseUIProviders() {
        EaseUI easeUI = EaseUI.getInstance();
        easeUI.setUserProfileProvider(new EaseUI.EaseUserProfileProvider() {
            @Override
            public EaseUser getUser(String username) {
                return getUserInfo(username);
            }
        });
    }

    /**
     * The signed-in user, a friend, or a colleague from the company tables; null for anyone else.
     */
    private EaseUser getUserInfo(String username) {
        if (username == null) {
            return null;
        }
        if (username.equals(EMClient.getInstance().getCurrentUser())) {
            return getUserProfileManager().getCurrentUserInfo();
        }
        EaseUser user = getContactList().get(username);
        if (user == null) {
            user = userFromCompany(username);
        }
        return user;
    }

    private EaseUser userFromCompany(String hxId) {
        List<ESPersonInfo> persons = DataSupport.where("hxId=?", hxId).find(ESPersonInfo.class);
        if (persons == null || persons.isEmpty()) {
            return null;
        }
        ESPersonInfo person = persons.get(0);
        EaseUser user = new EaseUser(hxId);
        user.setNick(person.getName() != null ? person.getName() : hxId);
        user.setAvatar(person.getUserface());
        EaseCommonUtils.setUserInitialLetter(user);
        return user;
    }

    private synchronized void registerListeners() {
        if (listenersClient == EMClient.getInstance()) {
            return;
        }
        listenersClient = EMClient.getInstance();
        EMClient.getInstance().chatManager().addMessageListener(new EMMessageListener() {
            @Override
            public void onMessageReceived(List<EMMessage> messages) {
                for (EMMessage message : messages) {
                    if (Constant.ADMIN.equals(message.getFrom())) {
                        saveMessageRemind(message);
                    }
                }
            }

            @Override
            public void onCmdMessageReceived(List<EMMessage> messages) {
            }

            @Override
            public void onMessageRead(List<EMMessage> messages) {
            }

            @Override
            public void onMessageDelivered(List<EMMessage> messages) {
            }

            @Override
            public void onMessageChanged(EMMessage message, Object change) {
            }
        });
        EMClient.getInstance().contactManager().setContactListener(new MyContactListener());
    }

    /**
     * A message from "admin" (a notice from the school server) becomes the signed-in user's one
     * EaseMessageRemind row: shown again, unread count up by one, with the message's title, text
     * and time.
     */
    private void saveMessageRemind(EMMessage message) {
        // The row is the recipient's: chat id = huanxin_id prefix + user id (read from the message, as
        // it can arrive before the sign-in screen has stored person_userId).
        String prefix = appContext.getString(R.string.huanxin_id);
        String to = message.getTo();
        String userId = to != null && to.startsWith(prefix) ? to.substring(prefix.length())
                : PreferenceUtils.getPrefString(appContext, "person_userId", "");
        long userIdLong;
        try {
            userIdLong = Long.parseLong(userId);
        } catch (NumberFormatException e) {
            Log.e(TAG, "no signed-in user for the remind row: " + userId);
            return;
        }
        String content = "";
        if (message.getBody() instanceof EMTextMessageBody) {
            content = ((EMTextMessageBody) message.getBody()).getMessage();
        }
        String title = message.getStringAttribute(Constant.NEWS_REMIND, "消息提醒");
        List<EaseMessageRemind> reminds = DataSupport.where("userId=?", userId).find(EaseMessageRemind.class);
        if (reminds != null && reminds.size() > 0) {
            ContentValues values = new ContentValues();
            values.put("isShowMessage", true);
            values.put("isRead", false);
            values.put("isClickWaitDo", false);
            values.put("title", title);
            values.put("messageContent", content);
            values.put("time", message.getMsgTime());
            values.put("huanxinId", message.getFrom());
            values.put("unreadLabel", reminds.get(0).getUnreadLabel() + 1);
            DataSupport.updateAll(EaseMessageRemind.class, values, "userId=?", userId);
        } else {
            new EaseMessageRemind()
                    .setUserId(userIdLong)
                    .setHuanxinId(message.getFrom())
                    .setShowMessage(true)
                    .setRead(false)
                    .setClickWaitDo(false)
                    .setTitle(title)
                    .setMessageContent(content)
                    .setTime(message.getMsgTime())
                    .setUnreadLabel(1)
                    .save();
        }
    }

    /**
     * Friend events from the chat SDK: the friends list and its table follow additions and
     * removals; requests and answers are stored for the new-friends screen.
     */
    private class MyContactListener implements EMContactListener {

        @Override
        public void onContactAdded(String username) {
            EaseUser user = userFromCompany(username);
            if (user == null) {
                user = new EaseUser(username);
                user.setNick(username);
                EaseCommonUtils.setUserInitialLetter(user);
            }
            getContactList().put(username, user);
            new UserDao(appContext).saveContact(user);
            broadcastContactChanged();
        }

        @Override
        public void onContactDeleted(String username) {
            getContactList().remove(username);
            new UserDao(appContext).deleteContact(username);
            new InviteMessgeDao(appContext).deleteMessage(username);
            broadcastContactChanged();
        }

        @Override
        public void onContactInvited(String username, String reason) {
            InviteMessgeDao dao = new InviteMessgeDao(appContext);
            // one request per sender: an older one is replaced
            dao.deleteMessage(username);
            saveInviteMessage(username, reason, InviteMessage.InviteMessageStatus.BEINVITEED);
        }

        @Override
        public void onFriendRequestAccepted(String username) {
            saveInviteMessage(username, null, InviteMessage.InviteMessageStatus.BEAGREED);
        }

        @Override
        public void onFriendRequestDeclined(String username) {
            saveInviteMessage(username, null, InviteMessage.InviteMessageStatus.BEREFUSED);
        }
    }

    private void saveInviteMessage(String from, String reason, InviteMessage.InviteMessageStatus status) {
        InviteMessgeDao dao = new InviteMessgeDao(appContext);
        InviteMessage msg = new InviteMessage();
        msg.setFrom(from);
        msg.setTime(System.currentTimeMillis());
        msg.setReason(reason);
        msg.setStatus(status);
        dao.saveMessage(msg);
        dao.saveUnreadMessageCount(dao.getUnreadMessagesCount() + 1);
        broadcastContactChanged();
    }

    private void broadcastContactChanged() {
        LocalBroadcastManager.getInstance(appContext).sendBroadcast(new Intent(Constant.ACTION_CONTACT_CHANAGED));
    }

    /**
     * The signed-in user's friends keyed by chat id. Read from the local table; when that is empty
     * the list comes from the chat SDK (asked off the UI thread, so it fills in later with a
     * contact-changed broadcast) and names and faces from the company tables, then from the
     * server. Empty when nobody is signed in.
     */
    public Map<String, EaseUser> getContactList() {
        if (isLoggedIn() && contactList == null) {
            contactList = new UserDao(appContext).getContactList();
            if (contactList.isEmpty()) {
                fetchContactsFromServer();
            }
        }
        if (contactList == null) {
            return new Hashtable<String, EaseUser>();
        }
        return contactList;
    }

    private void fetchContactsFromServer() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<String> usernames;
                try {
                    usernames = EMClient.getInstance().contactManager().getAllContactsFromServer();
                } catch (Exception e) {
                    Log.e(TAG, "fetch contacts failed", e);
                    return;
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        addContacts(usernames);
                    }
                });
            }
        }).start();
    }

    private void addContacts(List<String> usernames) {
        if (contactList == null || usernames == null || usernames.isEmpty()) {
            return;
        }
        List<EaseUser> users = new ArrayList<EaseUser>();
        for (String name : usernames) {
            EaseUser user = userFromCompany(name);
            if (user == null) {
                user = new EaseUser(name);
                user.setNick(name);
                EaseCommonUtils.setUserInitialLetter(user);
            }
            users.add(user);
            contactList.put(name, user);
        }
        new UserDao(appContext).saveContactList(users);
        broadcastContactChanged();
        getUserProfileManager().asyncFetchContactInfosFromServer(usernames, new EMValueCallBack<List<EaseUser>>() {
            @Override
            public void onSuccess(List<EaseUser> fetched) {
                if (contactList == null || fetched == null) {
                    return;
                }
                for (EaseUser user : fetched) {
                    EaseUser existing = contactList.get(user.getUsername());
                    if (existing != null) {
                        existing.setNick(user.getNick());
                        existing.setAvatar(user.getAvatar());
                        EaseCommonUtils.setUserInitialLetter(existing);
                        new UserDao(appContext).saveContact(existing);
                    }
                }
                getUserProfileManager().notifyContactInfosSyncListener(true);
                broadcastContactChanged();
            }

            @Override
            public void onError(int error, String errorMsg) {
                getUserProfileManager().notifyContactInfosSyncListener(false);
            }
        });
    }

    /**
     * Pinned conversations keyed by conversation id (and "diy_huanxin_id" for the remind row). The
     * map is the one the callers change, kept in step with the table by saveTopUser/deleteTopUser.
     */
    public Map<String, TopUser> getTopUserList() {
        if (topUserList == null) {
            topUserList = new TopUserDao().getTopUserList();
        }
        return topUserList;
    }

    public void saveTopUser(TopUser user) {
        getTopUserList().put(user.getUserName(), user);
        new TopUserDao().saveTopUser(user);
    }

    public void deleteTopUser(String userName) {
        getTopUserList().remove(userName);
        new TopUserDao().deleteTopUser(userName);
    }

    /**
     * logout
     *
     * @param unbindDeviceToken whether you need unbind your device token
     * @param callback          callback, may be null
     */
    public void logout(boolean unbindDeviceToken, final EMCallBack callback) {
        Log.d(TAG, "logout: " + unbindDeviceToken);
        EMClient.getInstance().logout(unbindDeviceToken, new EMCallBack() {

            @Override
            public void onSuccess() {
                Log.d(TAG, "logout: onSuccess");
                reset();
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onProgress(int progress, String status) {
                if (callback != null) {
                    callback.onProgress(progress, status);
                }
            }

            @Override
            public void onError(int code, String error) {
                Log.d(TAG, "logout: onError " + code + " " + error);
                if (callback != null) {
                    callback.onError(code, error);
                }
            }
        });
    }

    /**
     * Forgets the signed-in user's friends, pins and profile and closes their database.
     */
    synchronized void reset() {
        contactList = null;
        topUserList = null;
        getUserProfileManager().reset();
        DemoDBManager.getInstance().closeDB();
    }

    public void pushActivity(Activity activity) {
        synchronized (activityList) {
            if (!activityList.contains(activity)) {
                activityList.add(0, activity);
            }
        }
    }

    public void popActivity(Activity activity) {
        synchronized (activityList) {
            activityList.remove(activity);
        }
    }
}
