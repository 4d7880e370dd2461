/*
 * Shows a PDF either from a local path passed in the intent or after downloading a URL through the
 * system DownloadManager. For a URL, a one-thread scheduler posts a message every 100 ms to a
 * handler, which queries the download, moves the percent bar and, once the download reports
 * success, stops polling and opens the saved file. If the download fails, the handler shows a
 * toast and closes the screen. showPDF swaps the download layout for the viewer and closes the
 * screen if the file is missing. A viewer error deletes the file and closes the screen, and
 * onDestroy stops the polling and the scheduler.
 */
package com.alnedex.pd.pdf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnDrawListener;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.alnedex.common.activity.BaseActivity;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.numberprogressbar.NumberProgressBar;
import com.alnedex.pd.R;

import java.io.File;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class PDFPreviewActivity extends BaseActivity implements OnPageChangeListener, OnDrawListener, OnLoadCompleteListener, OnErrorListener {

    public static final String EXTRA_LOCAL_PATH = "EXTRA_LOCAL_PATH";
    public static final String EXTRA_URL = "EXTRA_URL";
    public NumberProgressBar mNumberProgressBar;
    PDFView mPDFViewPager;
    TextView mTextFileName;
    View mLayoutDownload;
    private String mFileName;
    private File mPDFFile;
    /**
     * Both download fields are set in download() before polling is scheduled, so the handler never
     * runs with them unset.
     */
    private long mDownloadId;
    private DownloadManager mDownloadManager;
    /**
     * Created only when the URL's extension maps to application/pdf; otherwise it stays null,
     * which onDestroy checks.
     */
    ScheduledExecutorService mScheduledExecutorService;
    Future<?> mFuture;
    /**
     * 消息分发
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // Only what == 0 is acted on, and returning true marks every message as handled.
            switch (message.what) {
                /**更新进度条事件*/
                case 0:
                    DownloadManager.Query query = new DownloadManager.Query().setFilterById(mDownloadId);
                    Cursor mCursor = mDownloadManager.query(query);
                    // If the id matches no row, nothing changes on this tick and polling goes on.
                    if (mCursor != null && mCursor.moveToFirst()) {
                        long downSize = mCursor.getLong(mCursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                        long fileTotalSize = mCursor.getLong(mCursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                        long status = mCursor.getLong(mCursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                        // Guards against dividing by zero; for example, 512 of 2048 bytes gives
                        // 51200 / 2048 = 25 percent.
                        if (fileTotalSize != 0) {
                            int percentage = (int) (downSize * 100 / fileTotalSize);
                            mNumberProgressBar.setProgress(percentage);
                        }
                        // A successful status is taken as completion. Cancelling the future stops
                        // further ticks from opening the file again.
                        if (status == DownloadManager.STATUS_SUCCESSFUL) {
                            mFuture.cancel(true);
                            // COLUMN_LOCAL_URI holds a file URI, and getPath() drops the scheme so
                            // a plain file path reaches showPDF.
                            Uri uri = Uri.parse(mCursor.getString(mCursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)));
                            String filePath = uri.getPath();
                            showPDF(filePath);
                        } else if (status == DownloadManager.STATUS_FAILED) {
                            mFuture.cancel(true);
                            CommonUtility.UIUtility.toast(activity, "下载失败");
                            finish();
                        }
                    }
                    // Closed on every tick, whether or not the cursor had a row.
                    if (mCursor != null) {
                        mCursor.close();
                    }
                    break;
            }
            return true;
        }
    });

    /**
     * 供外部调用启动此页面
     */
    public static final void go2PDFPreviewActivity(Context context, String url, String localPath) {
        // Empty arguments are left out of the intent; if both are given, onCreate starts the
        // download and also shows the local file.
        Intent intent = new Intent(context, PDFPreviewActivity.class);
        if (!TextUtils.isEmpty(url)) {
            intent.putExtra(EXTRA_URL, url);
        }
        if (!TextUtils.isEmpty(localPath)) {
            intent.putExtra(EXTRA_LOCAL_PATH, localPath);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_preview);
        mLayoutDownload = findViewById(R.id.mLayoutDownload);
        mTextFileName = (TextView) findViewById(R.id.mTextFileName);
        mNumberProgressBar = (NumberProgressBar) findViewById(R.id.mNumberProgressBar);
        mPDFViewPager = (PDFView) findViewById(R.id.pdfViewPager);
        String url = getIntent().getStringExtra(EXTRA_URL);
        if (!TextUtils.isEmpty(url)) {
            // The name is the text after the last slash, so ".../docs/a.pdf" gives "a.pdf"; with
            // no slash, lastIndexOf returns -1 and the whole string is used.
            mFileName = url.substring(url.lastIndexOf("/") + 1);
            mLayoutDownload.setVisibility(View.VISIBLE);
            mPDFViewPager.setVisibility(View.GONE);
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            // The type is judged from the URL's extension alone, and ".pdf" maps to
            // "application/pdf".
            String minType = mime.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
            if ("application/pdf".equals(minType)) {
                // One thread is enough because each tick only posts a message.
                mScheduledExecutorService = Executors.newScheduledThreadPool(1);
                download(url, minType);
            } else {
                CommonUtility.UIUtility.toast(activity, "不是PDF文件,无法进行预览!");
                finish();
            }
        }
        // finish() does not end onCreate, so this check still runs; with both extras, mFileName
        // ends up as the local file's name.
        String localPath = getIntent().getStringExtra(EXTRA_LOCAL_PATH);
        if (!TextUtils.isEmpty(localPath)) {
            mFileName = localPath.substring(localPath.lastIndexOf("/") + 1);
            showPDF(localPath);
        }
        mTextFileName.setText(mFileName);
    }

    /**
     * Enqueues the request, stores its id and starts polling; if enqueueing throws, it shows a
     * toast and closes without scheduling, so mFuture stays null.
     */
    private void download(String url, String mimeType) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        request.setAllowedOverRoaming(true);
        request.setMimeType(mimeType);
        request.setShowRunningNotification(false);//不在通知栏显示下载进度
        request.setVisibleInDownloadsUi(false);//不在系统下载UI显示下载条
        // Uses mFileName as the saved file's name, so onCreate must set it before this call.
        request.setDestinationInExternalPublicDir(CommonUtility.FileUtility.getDocumentTempDirPath(), mFileName);
        try {
            mDownloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
            mDownloadId = mDownloadManager.enqueue(request);
        } catch (Exception e) {
            e.printStackTrace();
            CommonUtility.UIUtility.toast(activity, "下载失败");
            finish();
            return;
        }
        // The handler is built while the activity is constructed, so these ticks run the cursor
        // query and view updates on that thread, starting at once and repeating every 100 ms.
        mFuture = mScheduledExecutorService.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                Message msg = mHandler.obtainMessage();
                msg.what = 0;
                mHandler.sendMessage(msg);
            }
        }, 0, 100, TimeUnit.MILLISECONDS);
    }

    /**
     * Called for a finished download and for a local path; a missing file shows a toast and closes
     * the screen instead.
     */
    private void showPDF(final String path) {
        mPDFFile = new File(path);
        if (mPDFFile.exists()) {
            try {
                // Passing false as ownerOnly makes the file readable to all users, not only its
                // owner; a failure here is only logged.
                mPDFFile.setReadable(true, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            /*显示组件*/
            mPDFViewPager.setVisibility(View.VISIBLE);
            mLayoutDownload.setVisibility(View.GONE);
            // The activity passes itself as the draw, load, error and page-change listener.
            mPDFViewPager.fromFile(mPDFFile)
                    .defaultPage(1)
                    .enableSwipe(true)
                    .onDraw(this)
                    .onLoad(this)
                    .onError(this)
                    .onPageChange(this)
                    .load();
        } else {
            CommonUtility.UIUtility.toast(activity, "PDF文件不存在");
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the task first stops new ticks, and shutdown() then ends the scheduler's
        // thread.
        if (mFuture != null && !mFuture.isCancelled()) {
            mFuture.cancel(true);
        }
        if (mScheduledExecutorService != null && !mScheduledExecutorService.isShutdown()) {
            mScheduledExecutorService.shutdown();
        }
    }

    /**
     * Left empty; the draw listener interface requires it.
     */
    @Override
    public void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage) {

    }

    /**
     * Left empty; the load listener interface requires it.
     */
    @Override
    public void loadComplete(int nbPages) {

    }

    /**
     * Left empty; the page-change listener interface requires it.
     */
    @Override
    public void onPageChanged(int page, int pageCount) {

    }

    /**
     * Deletes the file the viewer could not read, whether it was downloaded or given as a local
     * path, and then closes the screen.
     */
    @Override
    public void onError(Throwable t) {
        CommonUtility.UIUtility.toast(activity, "PDF损坏,请重新下载");
        if (mPDFFile != null && mPDFFile.exists()) {
            mPDFFile.delete();
        }
        activity.finish();
    }
}
