/*
 * Lazily creates one shared DownloadUtility bound to the application Context and fills its
 * DownloadManager and context fields. The current OnViewChangedNotifier is cleared around
 * construction and restored afterwards.
 */
package com.alnedex.common.manager.download;

import android.app.DownloadManager;
import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DownloadUtility_
    extends DownloadUtility
{

    private static DownloadUtility_ instance_;
    private Context context_;

    private DownloadUtility_(Context context) {
        context_ = context;
    }

    public static DownloadUtility_ getInstance_(Context context) {
        // Later calls ignore their Context argument and return the stored instance.
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // The application Context is kept, so the shared object does not hold on to an
            // Activity.
            instance_ = new DownloadUtility_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        mDownloadManager = ((DownloadManager) context_.getSystemService(Context.DOWNLOAD_SERVICE));
        mContext = context_;
    }

}
