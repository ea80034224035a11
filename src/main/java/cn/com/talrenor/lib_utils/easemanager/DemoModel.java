/*
 * Every getter and setter passes straight through to the PreferenceManager singleton, and
 * DemoModel holds none of the values itself, so a read returns whatever was last written through
 * PreferenceManager from any caller. The constructor calls PreferenceManager.init before any other
 * method here can reach PreferenceManager.getInstance(), so an instance must be built before the
 * settings are used.
 */
package cn.com.talrenor.lib_utils.easemanager;

import android.content.Context;

import cn.com.talrenor.lib_utils.easemanager.utils.PreferenceManager;

/**
 * The user's chat settings (new-message alerts, sound, vibration, speaker, do-not-disturb,
 * deleting messages on leaving a group), kept through PreferenceManager so they survive a
 * restart.
 */
public class DemoModel {

    /**
     * The context handed to PreferenceManager.init; nothing else in this class reads it.
     */
    protected Context context = null;

    public DemoModel(Context ctx) {
        context = ctx;
        PreferenceManager.init(context);
    }

    /**
     * Returns true whatever happens inside PreferenceManager, so the result carries no success or
     * failure.
     */
    public boolean setCurrentUserName(String username) {
        PreferenceManager.getInstance().setCurrentUserName(username);
        return true;
    }

    public String getCurrentUsernName() {
        return PreferenceManager.getInstance().getCurrentUsername();
    }

    public void setSettingMsgNotification(boolean paramBoolean) {
        PreferenceManager.getInstance().setSettingMsgNotification(paramBoolean);
    }

    public boolean getSettingMsgNotification() {
        return PreferenceManager.getInstance().getSettingMsgNotification();
    }

    public void setSettingMsgSound(boolean paramBoolean) {
        PreferenceManager.getInstance().setSettingMsgSound(paramBoolean);
    }

    public boolean getSettingMsgSound() {
        return PreferenceManager.getInstance().getSettingMsgSound();
    }

    public void setSettingMsgVibrate(boolean paramBoolean) {
        PreferenceManager.getInstance().setSettingMsgVibrate(paramBoolean);
    }

    public boolean getSettingMsgVibrate() {
        return PreferenceManager.getInstance().getSettingMsgVibrate();
    }

    public void setSettingMsgSpeaker(boolean paramBoolean) {
        PreferenceManager.getInstance().setSettingMsgSpeaker(paramBoolean);
    }

    public boolean getSettingMsgSpeaker() {
        return PreferenceManager.getInstance().getSettingMsgSpeaker();
    }

    public void setDeleteMessagesAsExitGroup(boolean value) {
        PreferenceManager.getInstance().setDeleteMessagesAsExitGroup(value);
    }

    public boolean isDeleteMessagesAsExitGroup() {
        return PreferenceManager.getInstance().isDeleteMessagesAsExitGroup();
    }

    /**
     * Only the on/off flag is stored here; the window itself is kept separately as the two time
     * strings below.
     */
    public void setDisturbStyle(boolean value) {
        PreferenceManager.getInstance().setDisturbStyle(value);
    }

    public boolean getDisturbStyle() {
        return PreferenceManager.getInstance().getDisturbStyle();
    }

    /**
     * The time is stored exactly as given; no format or range check happens on this path.
     */
    public void setDisturbStartTime(String time) {
        PreferenceManager.getInstance().setDisturbStartTime(time);
    }

    public String getDisturbStartTime() {
        return PreferenceManager.getInstance().getDisturbStartTime();
    }

    public void setDisturbEndTime(String time) {
        PreferenceManager.getInstance().setDisturbEndTime(time);
    }

    public String getDisturbEndTime() {
        return PreferenceManager.getInstance().getDisturbEndTime();
    }
}
