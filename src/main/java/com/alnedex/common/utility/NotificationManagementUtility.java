/*
 * Posts status-bar notifications through the injected NotificationManager, creating the
 * notification channel on first use on Android 8.0 and later. Each notification is keyed by the
 * caller's id, so posting again with the same id replaces the earlier one, and
 * cancelAllNotification clears them all.
 */
package com.alnedex.common.utility;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.SystemService;

/**
 * The app's notifications in the status bar, such as new chat messages.
 */
@EBean
public class NotificationManagementUtility {

    /**
     * The single channel used for every notification. It is created once and found by
     * getNotificationChannel on later calls.
     */
    private static final String CHANNEL_ID = "message";

    @RootContext
    Context mContext;
    @SystemService
    NotificationManager mNotificationManager;

    /**
     * Shows (or replaces) notification id; a tap starts the intent when there is one. isSound and
     * isVibrate add the default sound and vibration.
     */
    public void showNotificationWithForward(Intent intent, String title, String msg, int id, boolean isSound, boolean isVibrate) {
        if (Build.VERSION.SDK_INT >= 26 && mNotificationManager.getNotificationChannel(CHANNEL_ID) == null) {
            mNotificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "消息", NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Falls back to the system default app icon when the application declares none (icon 0),
        // since a notification needs a small icon.
        int icon = mContext.getApplicationInfo().icon != 0 ? mContext.getApplicationInfo().icon : android.R.drawable.sym_def_app_icon;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, CHANNEL_ID)
                .setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(msg)
                .setTicker(msg)
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis());
        // Builds the defaults bit mask. With isSound true and isVibrate false it is DEFAULT_SOUND
        // alone; with both false it is 0, a notification without default sound or vibration.
        int defaults = 0;
        if (isSound) {
            defaults |= Notification.DEFAULT_SOUND;
        }
        if (isVibrate) {
            defaults |= Notification.DEFAULT_VIBRATE;
        }
        builder.setDefaults(defaults);
        if (intent != null) {
            // The id doubles as the PendingIntent request code, so notifications with different
            // ids keep separate intents. FLAG_UPDATE_CURRENT lets a repost with the same id swap
            // in the new intent's extras.
            builder.setContentIntent(PendingIntent.getActivity(mContext, id, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        mNotificationManager.notify(id, builder.build());
    }

    public void cancelAllNotification() {
        mNotificationManager.cancelAll();
    }
}
