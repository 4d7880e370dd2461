package com.alnedex.common.utility;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.SystemService;

/**
 * Reminders through the AlarmManager: each alarm broadcasts its intent, and the action plus the
 * request code name it, so cancelAlarm with the same pair removes it.
 */
@EBean
public class AlarmUtility {

    @RootContext
    Context mContext;
    @SystemService
    AlarmManager mAlarmManager;

    /** Broadcasts the action at triggerTime and then every interval millis. */
    public void setRepeatAlarm(String action, long triggerTime, long interval, int requestCode) {
        mAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, triggerTime, interval, getBroadcast(new Intent(action), requestCode));
    }

    /** Broadcasts the intent once at triggerTime. */
    public void setAlarmOnce(Intent intent, long triggerTime, int requestCode) {
        mAlarmManager.set(AlarmManager.RTC_WAKEUP, triggerTime, getBroadcast(intent, requestCode));
    }

    public void cancelAlarm(String action, int requestCode) {
        PendingIntent pendingIntent = getBroadcast(new Intent(action), requestCode);
        mAlarmManager.cancel(pendingIntent);
        pendingIntent.cancel();
    }

    private PendingIntent getBroadcast(Intent intent, int requestCode) {
        intent.setPackage(mContext.getPackageName());
        return PendingIntent.getBroadcast(mContext, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
