/*
 * Builds the single SyncService instance on the first request and returns that cached instance
 * afterwards, bound to the application context. init_ sets the user helper and mContext before it
 * calls initSomeDao, which reads mContext. The view-change notifier is set to null while the
 * instance is built and then restored.
 */
package com.alnedex.pd.sync.service;

import android.content.Context;

import com.alnedex.pd.user.utility.UserUtility_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SyncService_ extends SyncService {

    private Context context_;

    private SyncService_(Context context) {
        context_ = context;
    }

    public static SyncService_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new SyncService_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private static SyncService_ instance_;

    private void init_() {
        mUserUtility = UserUtility_.getInstance_(context_);
        mContext = context_;
        initSomeDao();
    }

}
