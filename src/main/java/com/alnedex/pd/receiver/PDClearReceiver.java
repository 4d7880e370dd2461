/*
 * Logs the action of each broadcast it receives, and calls PDPushReceiver.clearData() only when
 * the action equals one fixed clear string.
 */
package com.alnedex.pd.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alnedex.common.utility.CommonUtility;

public class PDClearReceiver extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {
        CommonUtility.DebugLog.e("mark", "PDClearReceiver onReceiver action:" + intent.getAction());
        // With the constant first, a null action fails the check instead of throwing.
        if ("com.evdetec.broadcast.chat.clear".equals(intent.getAction())) {
            CommonUtility.DebugLog.e("mark", "=========================================clear data");
            PDPushReceiver.clearData();
        }
    }
}
