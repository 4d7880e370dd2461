/*
 * Creates the single ApiProcess on first use with the application Context, sets its
 * CompositeSubscriptionCommon and context fields, then calls afterInject. Both fields must be set
 * first because afterInject reads them. Later calls return the same instance.
 */
package com.alnedex.common.net;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ApiProcess_
    extends ApiProcess
{

    private static ApiProcess_ instance_;
    private Context context_;

    private ApiProcess_(Context context) {
        context_ = context;
    }

    public static ApiProcess_ getInstance_(Context context) {
        if (instance_ == null) {
            // The current OnViewChangedNotifier is cleared for construction and restored
            // afterwards.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new ApiProcess_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        mCompositeSubscriptionCommon = CompositeSubscriptionCommon_.getInstance_(context_);
        mContext = context_;
        afterInject();
    }

}
