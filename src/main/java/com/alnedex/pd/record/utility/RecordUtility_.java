/*
 * Provides RecordUtility as a single shared instance. The first call builds it with the
 * application context, injects the UserUtility singleton and the context, then runs initData.
 * Later calls return the same object.
 */
package com.alnedex.pd.record.utility;

import android.content.Context;

import com.alnedex.pd.user.utility.UserUtility_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RecordUtility_
    extends RecordUtility
{

    private static RecordUtility_ instance_;
    private Context context_;

    private RecordUtility_(Context context) {
        context_ = context;
    }

    public static RecordUtility_ getInstance_(Context context) {
        if (instance_ == null) {
            // The current view-change notifier is detached while the bean is built and restored
            // afterwards.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // The application context is used, so the instance is never tied to the caller's
            // context.
            instance_ = new RecordUtility_(context.getApplicationContext());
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
