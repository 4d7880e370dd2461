/*
 * Subclass that injects the receiver's helper singletons before dispatch: onReceive calls init_
 * first, so mNotificationManagementUtility, mRequestInterceptor and mUserUtility are set before
 * the base class handles the intent and calls back into PushReceiver.
 */
package com.mirevio.byb.physician.receiver;

import android.content.Context;
import android.content.Intent;

import com.alnedex.common.task.net.RequestInterceptor_;
import com.alnedex.common.utility.NotificationManagementUtility_;
import com.alnedex.pd.user.utility.UserUtility_;

public final class PushReceiver_
    extends PushReceiver
{

    @Override
    public void onReceive(Context context, Intent intent) {
        init_(context);
        super.onReceive(context, intent);
    }

    private void init_(Context context) {
        mNotificationManagementUtility = NotificationManagementUtility_.getInstance_(context);
        mRequestInterceptor = RequestInterceptor_.getInstance_(context);
        mUserUtility = UserUtility_.getInstance_(context);
    }

}
