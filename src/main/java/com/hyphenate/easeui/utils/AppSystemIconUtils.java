/*
 * Pushes the app's unread chat message count onto the launcher icon badge by trying several
 * launcher badge mechanisms in turn. Each attempt sits in its own try block, so one failing does
 * not stop the others. getLauncherClassName supplies the launcher activity name that most attempts
 * need. When it returns null, only the last, provider-based attempt runs.
 */
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.hyphenate.chat.EMClient;

import java.util.List;

public class AppSystemIconUtils {
    
    /**
     * The badge value is read from the chat client's unread total at call time, not from the
     * arguments, so calling this after messages are marked read sends the lowered count.
     */
    public static void setAppIconNum(Context context, int count5) {
        String caheUID = PreferenceUtils.getPrefString(context,"person_userId","");
        int count = EMClient.getInstance().chatManager().getUnreadMsgsCount();
        String launcherClassName = AppSystemIconUtils.getLauncherClassName(context);
        Log.i("获取通知启动类名==", launcherClassName != null ? launcherClassName : "是空的");
        if (launcherClassName != null) {
            /**
             * 华为设置角标
             */
            try {
                Bundle bunlde = new Bundle();
                bunlde.putString("package", context.getPackageName());
                bunlde.putString("class", launcherClassName);
                bunlde.putInt("badgenumber", count);
                // Calls a launcher badge content provider directly; on launchers without that
                // provider the call throws and the exception is only printed.
                context.getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"), "change_badge", null, bunlde);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (launcherClassName != null) {
            try {
                // A generic badge broadcast carrying the count, package and launcher activity; if
                // no receiver listens for it, nothing happens.
                Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
                intent.putExtra("badge_count", count);
                intent.putExtra("badge_count_package_name", context.getPackageName());
                intent.putExtra("badge_count_class_name", launcherClassName);
                context.sendBroadcast(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            
        }
        try {
            Intent intent = new Intent();
            if (launcherClassName != null) {
                // The show flag is true only for a count above zero, so a count of 0 asks the
                // launcher to hide the badge.
                intent.putExtra("com.sonyericsson.home.intent.extra.badge.SHOW_MESSAGE", (count > 0));//是否显示应用
                intent.setAction("com.sonyericsson.home.action.UPDATE_BADGE");
                intent.putExtra("com.sonyericsson.home.intent.extra.badge.ACTIVITY_NAME", launcherClassName);//启动页
                // The conditional mixes a String and an int, so the extra is put as a
                // Serializable: count 0 sends an empty string, and count 5 sends the boxed Integer
                // 5.
                intent.putExtra("com.sonyericsson.home.intent.extra.badge.MESSAGE", count < 1 ? "" : count);//数字
                intent.putExtra("com.sonyericsson.home.intent.extra.badge.PACKAGE_NAME", context.getPackageName());//包名
                context.sendBroadcast(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        if (launcherClassName != null) {
            try {
                Intent intent = new Intent("launcher.action.CHANGE_APPLICATION_NOTIFICATION_NUM");
                intent.putExtra("packageName", context.getPackageName());
                intent.putExtra("className", launcherClassName);
                intent.putExtra("notificationNum", count);
                context.sendBroadcast(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            Bundle bundle = new Bundle();
            bundle.putInt("app_badge_count", count);
            // Unlike the other attempts, this one does not need the launcher class name, and any
            // Throwable from it is swallowed without logging.
            context.getContentResolver().call(Uri.parse("content://com.android.badge/badge"), "setAppBadgeCount", String.valueOf(count), bundle);
        } catch (Throwable th) {
        }
        
    }
    
    /**
     * 获取启动类名
     *
     * @param context
     * @return
     */
    public static String getLauncherClassName(Context context) {
        // A null context and a failed query both give null, which setAppIconNum treats as a reason
        // to skip the class-based attempts.
        if (context == null) {
            return null;
        }
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        try {
            List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, 0);
            for (ResolveInfo resolveInfo : resolveInfos) {
                String pkgName = resolveInfo.activityInfo.applicationInfo.packageName;
                // Package names are compared ignoring case, and if the app declares several
                // launcher activities the first match is returned.
                if (pkgName.equalsIgnoreCase(context.getPackageName())) {
                    String className = resolveInfo.activityInfo.name;
                    return className;
                }
            }
        } catch (Exception e) {
            // any failure while querying is treated as "not found"
        }
        return null;
    }
}
