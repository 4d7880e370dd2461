/*
 * Creates the one JPushUtility instance lazily, on first request. It hands the instance the
 * application context and the shared UserUtility, then runs initData, which starts push and binds
 * the alias.
 */
package com.alnedex.pd.utility.push;

import android.content.Context;

import com.alnedex.pd.user.utility.UserUtility_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class JPushUtility_ extends JPushUtility {

    private static JPushUtility_ instance_;
    private Context context_;

    private JPushUtility_(Context context) {
        context_ = context;
    }

    public static JPushUtility_ getInstance_(Context context) {
        if (instance_ == null) {
            // No view notifier is active while the singleton is built. The caller's notifier is
            // put back afterwards.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // The application context is kept instead of the caller's, so the long-lived instance
            // holds no Activity.
            instance_ = new JPushUtility_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        mUserUtility = UserUtility_.getInstance_(context_);
        mContext = context_;
        initData();
    }

}
