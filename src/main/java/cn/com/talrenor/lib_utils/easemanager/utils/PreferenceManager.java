/*
 * Stores chat settings and the cached current chat user in one private SharedPreferences file.
 * init builds the single instance with the application context. Its constructor opens the file and
 * keeps one Editor, both in static fields. Every setter writes through that shared Editor and
 * calls apply, so the getters see the value at once while it is saved to disk in the background.
 * Each getter supplies its own default when a key has never been written.
 */
package cn.com.talrenor.lib_utils.easemanager.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The chat settings and the current chat user's cached profile, kept in their own
 * SharedPreferences file. init(context) must run once before getInstance() (DemoHelper.init does).
 */
public class PreferenceManager {

    public static final String PREFERENCE_NAME = "saveInfo";

    private static final String SHARED_KEY_SETTING_NOTIFICATION = "shared_key_setting_notification";
    private static final String SHARED_KEY_SETTING_SOUND = "shared_key_setting_sound";
    private static final String SHARED_KEY_SETTING_VIBRATE = "shared_key_setting_vibrate";
    private static final String SHARED_KEY_SETTING_SPEAKER = "shared_key_setting_speaker";
    private static final String SHARED_KEY_SETTING_DELETE_MESSAGES_WHEN_EXIT_GROUP = "shared_key_setting_delete_messages_when_exit_group";
    private static final String SHARED_KEY_SETTING_DISTURB_STYLE = "shared_key_setting_disturb_style";
    private static final String SHARED_KEY_SETTING_DISTURB_START = "shared_key_setting_disturb_start";
    private static final String SHARED_KEY_SETTING_DISTURB_END = "shared_key_setting_disturb_end";
    private static final String SHARED_KEY_CURRENTUSER_USERNAME = "SHARED_KEY_CURRENTUSER_USERNAME";
    private static final String SHARED_KEY_CURRENTUSER_NICK = "SHARED_KEY_CURRENTUSER_NICK";
    private static final String SHARED_KEY_CURRENTUSER_AVATAR = "SHARED_KEY_CURRENTUSER_AVATAR";

    /**
     * Static state assigned only in the private constructor, which init runs at most once.
     */
    private static PreferenceManager mPreferenceManager;
    private static SharedPreferences mSharedPreferences;
    private static SharedPreferences.Editor editor;

    private PreferenceManager(Context cxt) {
        mSharedPreferences = cxt.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        // One Editor is reused for every write; each setter's apply commits whatever that Editor
        // holds.
        editor = mSharedPreferences.edit();
    }

    public static synchronized void init(Context cxt) {
        if (mPreferenceManager == null) {
            // The application context is stored rather than the caller's, so an activity passed
            // here is not held by the static instance.
            mPreferenceManager = new PreferenceManager(cxt.getApplicationContext());
        }
    }

    /**
     * Throws if init has not run, since there is no context to open the preferences with.
     */
    public synchronized static PreferenceManager getInstance() {
        if (mPreferenceManager == null) {
            throw new RuntimeException("please init first!");
        }
        return mPreferenceManager;
    }

    public void setSettingMsgNotification(boolean paramBoolean) {
        editor.putBoolean(SHARED_KEY_SETTING_NOTIFICATION, paramBoolean).apply();
    }

    public boolean getSettingMsgNotification() {
        // Notification, sound, vibrate, speaker and delete-on-exit default to true when never set;
        // the disturb style defaults to false.
        return mSharedPreferences.getBoolean(SHARED_KEY_SETTING_NOTIFICATION, true);
    }

    public void setSettingMsgSound(boolean paramBoolean) {
        editor.putBoolean(SHARED_KEY_SETTING_SOUND, paramBoolean).apply();
    }

    public boolean getSettingMsgSound() {
        return mSharedPreferences.getBoolean(SHARED_KEY_SETTING_SOUND, true);
    }

    public void setSettingMsgVibrate(boolean paramBoolean) {
        editor.putBoolean(SHARED_KEY_SETTING_VIBRATE, paramBoolean).apply();
    }

    public boolean getSettingMsgVibrate() {
        return mSharedPreferences.getBoolean(SHARED_KEY_SETTING_VIBRATE, true);
    }

    public void setSettingMsgSpeaker(boolean paramBoolean) {
        editor.putBoolean(SHARED_KEY_SETTING_SPEAKER, paramBoolean).apply();
    }

    public boolean getSettingMsgSpeaker() {
        return mSharedPreferences.getBoolean(SHARED_KEY_SETTING_SPEAKER, true);
    }

    public void setDeleteMessagesAsExitGroup(boolean value) {
        editor.putBoolean(SHARED_KEY_SETTING_DELETE_MESSAGES_WHEN_EXIT_GROUP, value).apply();
    }

    public boolean isDeleteMessagesAsExitGroup() {
        return mSharedPreferences.getBoolean(SHARED_KEY_SETTING_DELETE_MESSAGES_WHEN_EXIT_GROUP, true);
    }

    public void setDisturbStyle(boolean value) {
        editor.putBoolean(SHARED_KEY_SETTING_DISTURB_STYLE, value).apply();
    }

    public boolean getDisturbStyle() {
        return mSharedPreferences.getBoolean(SHARED_KEY_SETTING_DISTURB_STYLE, false);
    }

    /**
     * "HH:mm"; empty until set.
     */
    public void setDisturbStartTime(String time) {
        editor.putString(SHARED_KEY_SETTING_DISTURB_START, time).apply();
    }

    public String getDisturbStartTime() {
        return mSharedPreferences.getString(SHARED_KEY_SETTING_DISTURB_START, "");
    }

    /**
     * "HH:mm"; empty until set.
     */
    public void setDisturbEndTime(String time) {
        editor.putString(SHARED_KEY_SETTING_DISTURB_END, time).apply();
    }

    public String getDisturbEndTime() {
        return mSharedPreferences.getString(SHARED_KEY_SETTING_DISTURB_END, "");
    }

    public void setCurrentUserName(String username) {
        editor.putString(SHARED_KEY_CURRENTUSER_USERNAME, username).apply();
    }

    public String getCurrentUsername() {
        // The three current-user values default to null, not to an empty string, when never
        // written.
        return mSharedPreferences.getString(SHARED_KEY_CURRENTUSER_USERNAME, null);
    }

    public void setCurrentUserNick(String nick) {
        editor.putString(SHARED_KEY_CURRENTUSER_NICK, nick).apply();
    }

    public String getCurrentUserNick() {
        return mSharedPreferences.getString(SHARED_KEY_CURRENTUSER_NICK, null);
    }

    public void setCurrentUserAvatar(String avatar) {
        editor.putString(SHARED_KEY_CURRENTUSER_AVATAR, avatar).apply();
    }

    public String getCurrentUserAvatar() {
        return mSharedPreferences.getString(SHARED_KEY_CURRENTUSER_AVATAR, null);
    }

    /**
     * Forgets the cached nick and avatar of the current chat user (sign-out).
     */
    public void removeCurrentUserInfo() {
        // The username key is left in place; only nick and avatar are removed, both in a single
        // apply.
        editor.remove(SHARED_KEY_CURRENTUSER_NICK);
        editor.remove(SHARED_KEY_CURRENTUSER_AVATAR);
        editor.apply();
    }
}
