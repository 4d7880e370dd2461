/*
 * Lazily builds the single CompositeSubscriptionCommon on the application context and runs
 * afterInject, so the composite exists before the first getter call. Later calls return the same
 * object and ignore their Context.
 */
package com.alnedex.common.net;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CompositeSubscriptionCommon_
    extends CompositeSubscriptionCommon
{

    private static CompositeSubscriptionCommon_ instance_;
    private Context context_;

    private CompositeSubscriptionCommon_(Context context) {
        context_ = context;
    }

    public static CompositeSubscriptionCommon_ getInstance_(Context context) {
        if (instance_ == null) {
            // The current OnViewChangedNotifier is cleared for construction and restored
            // afterwards.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new CompositeSubscriptionCommon_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        afterInject();
    }

}
