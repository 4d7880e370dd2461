/*
 * Builds a new DownloadFileUtility for each getInstance_ call and fills its DownloadManager from
 * the given Context. rebind swaps the Context and fetches the manager again, leaving the download
 * fields untouched.
 */
package com.alnedex.common.manager.download;

import android.app.DownloadManager;
import android.content.Context;

public final class DownloadFileUtility_
    extends DownloadFileUtility
{

    private Context context_;

    private DownloadFileUtility_(Context context) {
        context_ = context;
        init_();
    }

    public static DownloadFileUtility_ getInstance_(Context context) {
        return new DownloadFileUtility_(context);
    }

    private void init_() {
        mDownloadManager = ((DownloadManager) context_.getSystemService(Context.DOWNLOAD_SERVICE));
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
