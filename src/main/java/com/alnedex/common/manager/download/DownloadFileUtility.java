/*
 * Starts a file download through the system DownloadManager and tracks it by polling. download
 * enqueues the request, stores the returned id, and schedules a task every 100 ms that posts a
 * message to a Handler. The Handler queries the manager for that id, reports byte counts and a
 * percentage to the optional listener and to the EventBus, and stops polling on failure, on
 * completion or when no row comes back. The id, listener, future and executor are instance fields
 * shared by these steps, so a second download on the same instance replaces the first one's id and
 * listener.
 */
package com.alnedex.common.manager.download;

import android.app.DownloadManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.alnedex.common.event.EventTypeDownload;
import com.alnedex.common.i.IDownloadListener;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.SystemService;

/**
 * Marked as an AndroidAnnotations bean, so DownloadFileUtility_ creates each instance and injects
 * the DownloadManager.
 */
@EBean
public class DownloadFileUtility {

    /**
     * Id of the most recent successful enqueue; the polling handler always queries this field, not
     * a per-call id.
     */
    private long mDownloadId;
    /**
     * Listener from the latest download call; null when the call came through downloadFile.
     */
    IDownloadListener mDownloadListener;
    @SystemService
    DownloadManager mDownloadManager;
    /**
     * Handle of the repeating poll task, cancelled by stopPolling.
     */
    Future<?> mFuture;
    /**
     * Single-thread scheduler; stopPolling shuts it down and the next download call creates a new
     * one.
     */
    ScheduledExecutorService mScheduledExecutorService;


    /**
     * Same as download with no listener, so progress is seen only through the EventBus posts.
     */
    public long downloadFile(String url, String destDirUrl) {
        return download(url, destDirUrl, null);
    }


    /**
     * Returns the DownloadManager id, or -1 when url is null or empty or the request cannot be
     * enqueued; nothing is polled then.
     */
    public long download(String url, String dir, final IDownloadListener downloadListener) {


        // Checked before the executor is created, so an empty URL allocates nothing.
        if (TextUtils.isEmpty(url)) return -1;

        // A shut-down executor rejects new tasks, so a fresh one is made after an earlier download
        // stopped polling.
        if (mScheduledExecutorService == null || mScheduledExecutorService.isShutdown())
            mScheduledExecutorService = Executors.newScheduledThreadPool(1);
        // Set before enqueueing, so the listener is replaced even when enqueue then fails.
        mDownloadListener = downloadListener;

        // 文件名
        String mFileName = url.substring(url.lastIndexOf("/") + 1);

        // The file name above is the text after the last slash, e.g. a URL ending in /files/b.apk
        // gives b.apk; with no slash lastIndexOf returns -1 and the whole URL is used.
        DownloadManager.Request request = new DownloadManager.Request(
                Uri.parse(url));
        // Mobile and Wi-Fi are both allowed, and roaming is allowed on the next line.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE
                | DownloadManager.Request.NETWORK_WIFI);
        request.setAllowedOverRoaming(true);

        // 获取mine类型
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        // The extension comes from the URL, so a URL without a recognized extension gives a null
        // MIME type.
        String mimeString = mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap
                .getFileExtensionFromUrl(url));
        request.setMimeType(mimeString);

        // 不显示下载界面
        request.setShowRunningNotification(false);
        request.setVisibleInDownloadsUi(false);

        /**
         * 设置下载后文件存放的位置
         */
        request.setDestinationInExternalPublicDir(dir, mFileName);

        // On failure -1 is returned before any polling task is scheduled, and mDownloadId keeps
        // its previous value.
        try {
            mDownloadId = mDownloadManager.enqueue(request);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }

        // Fires at once and then every 100 ms; the task only posts a message, so the cursor reads
        // and callbacks run on the Handler's thread, not on the executor thread.
        mFuture = mScheduledExecutorService.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                Message msg = mHandler.obtainMessage();
                msg.what = 0;
                mHandler.sendMessage(msg);
            }
        }, 0, 100, TimeUnit.MILLISECONDS);


        return mDownloadId;

    }

    /**
     * Id of the latest successful enqueue; 0 before any.
     */
    public long getDownloadId() {
        return mDownloadId;
    }

    /**
     * Only removes the entry from DownloadManager; the polling task is not cancelled here and ends
     * through the handler's own checks.
     */
    public void cancelByDownloadId(long downloadId) {
        mDownloadManager.remove(downloadId);
    }

    /**
     * Cancels the repeating task and shuts the executor down; download creates a new executor, so
     * a later call can poll again.
     */
    private void stopPolling() {
        if (mFuture != null) mFuture.cancel(true);
        if (mScheduledExecutorService != null && !mScheduledExecutorService.isShutdown())
            mScheduledExecutorService.shutdown();
    }

    /**
     * Built when the instance is constructed, so messages are handled on that thread's Looper, and
     * all listener and EventBus calls happen there.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    DownloadManager.Query query = new DownloadManager.Query()
                            .setFilterById(mDownloadId);
                    Cursor cursor = mDownloadManager.query(query);
                    // One row is read per tick; when there is no row, the else branch stops
                    // polling.
                    if (cursor != null && cursor.moveToFirst()) {
                        long downSize = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                        long fileTotalSize = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                        long downloadStatus = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                        // Progress is skipped while the total is 0, which would otherwise divide
                        // by zero.
                        if (fileTotalSize != 0) {
                            // Multiplies before dividing so integer division keeps the value:
                            // 512000 * 100 / 2048000 = 25.
                            int percentage = (int) (downSize * 100 / fileTotalSize);
                            if (mDownloadListener != null) {
                                mDownloadListener.downloadProgress(downSize, fileTotalSize, percentage);
                            }
                            // Posted on every tick with a nonzero total, whether or not a listener
                            // is set.
                            EventBus.getDefault().post(new EventTypeDownload(downSize, fileTotalSize, percentage));
                        }

                        // A failed download stops polling.
                        if (downloadStatus == DownloadManager.STATUS_FAILED) {
                            stopPolling();
                        }
                        else if (fileTotalSize == downSize) {
                            // Completion is decided by equal byte counts, not by the status
                            // column.
                            stopPolling();
                            // COLUMN_LOCAL_URI holds a file URI; getPath turns it into a
                            // filesystem path for the listener and the event.
                            Uri file = Uri.parse(cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)));
                            String downLoadPath = file.getPath();
                            try {
                                File downloadedFile = new File(downLoadPath);
                                // ownerOnly false makes the file readable by all users; any
                                // failure is only printed, and completion is still reported.
                                downloadedFile.setReadable(true, false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (mDownloadListener != null) {
                                mDownloadListener.downloadComplete(downLoadPath);
                            }
                            // The completion event carries a true flag and the local path instead
                            // of byte counts.
                            EventBus.getDefault().post(new EventTypeDownload(true, downLoadPath));
                        }

                        // Closed only after every column, including the local URI, has been read.
                        cursor.close();

                    } else {
                        // No row for the id means nothing more to track, so polling stops without
                        // any callback.
                        if (cursor != null) cursor.close();
                        stopPolling();
                    }
                    break;
                default:
                    break;
            }

            return true;
        }
    });
}
