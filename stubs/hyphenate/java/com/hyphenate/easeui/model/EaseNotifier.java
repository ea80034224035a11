// Stand-in for the EaseUI kit's EaseNotifier: a status-bar notification for new chat messages (unless the chat
// is on do-not-disturb), cleared by reset() when the app comes to the front.
package com.hyphenate.easeui.model;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.app.PendingIntent;
import android.os.Build;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.EaseUserUtils;

public class EaseNotifier {

    private static final int NOTIFY_ID = 341;
    private static final String CHANNEL_ID = "chat_messages";

    private int newMsgCount;

    /** Shows (or updates) the new-message notification; a message of a do-not-disturb chat is not shown. */
    public synchronized void onNewMsg(EMMessage message, boolean isDisturb) {
        // Unlike the kit's notifier, this plays no sound, does not vibrate, and posts even when
        // the app is in the foreground.
        Context context = EaseUI.getInstance().getContext();
        if (message == null || isDisturb || context == null) {
            return;
        }
        newMsgCount++;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        String sender = EaseUserUtils.getUserInfo(message.getFrom()) != null
                ? EaseUserUtils.getUserInfo(message.getFrom()).getNick() : message.getFrom();
        String text = sender + ": " + EaseCommonUtils.getMessageDigest(message, context);
        CharSequence appName = context.getPackageManager().getApplicationLabel(context.getApplicationInfo());
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, appName, NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(appName)
                .setContentText(text)
                .setTicker(text)
                .setNumber(newMsgCount)
                .setWhen(message.getMsgTime())
                .setAutoCancel(true);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, NOTIFY_ID, launch,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        manager.notify(NOTIFY_ID, builder.build());
    }

    /** Clears the notification and its count. */
    public synchronized void reset() {
        newMsgCount = 0;
        Context context = EaseUI.getInstance().getContext();
        if (context == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(NOTIFY_ID);
        }
    }
}
