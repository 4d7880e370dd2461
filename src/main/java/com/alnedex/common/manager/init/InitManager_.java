/*
 * Lazily builds one shared InitManager on the application Context, sets its NetManager from
 * NetManager_ and stores the context. The current OnViewChangedNotifier is cleared around
 * construction and restored afterwards.
 */
package com.alnedex.common.manager.init;

import android.content.Context;

import com.alnedex.common.manager.net.NetManager_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InitManager_
    extends InitManager
{

    private static InitManager_ instance_;
    private Context context_;

    private InitManager_(Context context) {
        context_ = context;
    }

    public static InitManager_ getInstance_(Context context) {
        // Later calls ignore their Context argument and return the same object.
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new InitManager_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        // NetManager_ receives the application context, since context_ was already narrowed in
        // getInstance_.
        mNetManager = NetManager_.getInstance_(context_);
        mContext = context_;
    }

}
