/*
 * Static getters and setters for string, boolean and int values, plus a setter for long values,
 * all reading and writing the one store that getPreferences returns. A getter returns its
 * defaultValue when the key has never been written. Each setter commits with apply, so a getter
 * called right after sees the new value at once, while the disk write finishes in the background.
 */
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's key-value settings (sign-in data, switches, list orders), kept in the default
 * SharedPreferences of the application.
 */
public class PreferenceUtils {

    /**
     * Going through the application context means every caller, whichever Activity or Service it
     * is, reaches the same default preferences file.
     */
    private static SharedPreferences getPreferences(Context context) {
        return android.preference.PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static String getPrefString(Context context, String key, final String defaultValue) {
        return getPreferences(context).getString(key, defaultValue);
    }

    public static void setPrefString(Context context, final String key, final String value) {
        // apply returns nothing, so a failed disk write is never reported to the caller.
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static boolean getPrefBoolean(Context context, final String key, final boolean defaultValue) {
        return getPreferences(context).getBoolean(key, defaultValue);
    }

    public static void setPrefBoolean(Context context, final String key, final boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static int getPrefInt(Context context, final String key, final int defaultValue) {
        return getPreferences(context).getInt(key, defaultValue);
    }

    public static void setPrefInt(Context context, final String key, final int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }


    /**
     * The long is stored in the same default file as the other values.
     */
    public static void setSettingLong(Context context, final String key, final long value) {
        getPreferences(context).edit().putLong(key, value).apply();
    }


}
