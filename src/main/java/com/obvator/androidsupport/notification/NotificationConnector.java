/*
 * Posts a local notification titled with the app's label under an id chosen by the game, and
 * cancels all of the app's notifications when asked.
 */
package com.obvator.androidsupport.notification;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * 本地通知：按游戏给的编号显示通知，进入游戏时清理
 */
public class NotificationConnector {

    private static final String CHANNEL_ID = "game";

    public static void init(Activity activity, int notifyId) {
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        CharSequence name = activity.getApplicationInfo().loadLabel(activity.getPackageManager());
        Notification.Builder builder = new Notification.Builder(activity);
        // From Android O a notification must have a channel to be shown. The channel is created
        // here, and a repeat call with the same id reuses the existing one, before the builder is
        // set to use it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_DEFAULT));
            builder.setChannelId(CHANNEL_ID);
        }
        // There is no content text; setAutoCancel asks for the notification to be removed when the
        // user taps it.
        builder.setSmallIcon(android.R.drawable.ic_dialog_info).setContentTitle(name).setAutoCancel(true);
        // Posting again with the same id replaces the earlier notification rather than adding a
        // second one.
        manager.notify(notifyId, builder.build());
    }

    public static void clean(Activity activity) {
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels every notification this app has posted, not only those posted by init.
        manager.cancelAll();
    }
}
