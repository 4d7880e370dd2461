package com.alnedex.common.manager.download;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alnedex.common.utility.CommonUtility;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.SystemService;

import java.io.File;

/**
 * Fetches files (such as chat voices) in the background through the system DownloadManager.
 */
@EBean(scope = EBean.Scope.Singleton)
public class DownloadUtility {

    @SystemService
    DownloadManager mDownloadManager;
    @RootContext
    Context mContext;

    /**
     * Downloads the address into the folder (an absolute path), keeping its file name; returns
     * the download id, or -1 when nothing was started.
     */
    public long download(String url, String dir) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(dir)) {
            return -1;
        }
        File file = new File(dir, CommonUtility.FileUtility.getFileNameString(url));
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
            request.setDestinationUri(Uri.fromFile(file));
            return mDownloadManager.enqueue(request);
        } catch (Exception e) {
            CommonUtility.DebugLog.e("DownloadUtility", e.toString());
            return -1;
        }
    }
}
