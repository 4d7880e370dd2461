/*
 * Lazily creates the single UserUtility instance, bound to the application context, and sets its
 * UserSecret and mContext in init_. The view-change notifier is set to null while the instance is
 * built and restored afterwards, and later calls return the cached instance.
 */
package com.alnedex.pd.user.utility;

import android.content.Context;

import com.alnedex.common.secret.UserSecret_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserUtility_ extends UserUtility {

    private Context context_;

    private UserUtility_(Context context) {
        context_ = context;
    }

    public static UserUtility_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new UserUtility_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private static UserUtility_ instance_;

    private void init_() {
        mUserSecret = UserSecret_.getInstance_(context_);
        mContext = context_;
    }

}
