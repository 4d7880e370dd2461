/*
 * Saves a bitmap into the device photo gallery and then asks the media scanner to index the new
 * file. store2Album stores the file path in a field and connects the scanner. The connection
 * callback reads that field, submits the scan, and disconnects once a scan completes.
 */
package com.alnedex.pd.utility;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import com.alnedex.common.utility.CommonUtility;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean(scope = EBean.Scope.Singleton)
public class AlbumUtility {


    @RootContext
    Context mContext;

    MediaScannerConnection mMsc;

    /**
     * store2Album writes this before it calls connect(), and onMediaScannerConnected reads it, so
     * it has to be set first.
     */
    private String mMSCFilePath;

    @AfterInject
    void initData() {
        mMsc = new MediaScannerConnection(mContext,
                new MediaScannerConnection.MediaScannerConnectionClient() {
                    @Override
                    public void onMediaScannerConnected() {
                        // The same path is submitted under both image MIME types.
                        mMsc.scanFile(mMSCFilePath, "image/png");
                        mMsc.scanFile(mMSCFilePath, "image/jpeg");
                    }

                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        mMsc.disconnect();
                    }
                });

    }

    /**
     * The bitmap is recycled in every case, so the caller must not use it afterwards. The success
     * message appears only when the insert succeeds; otherwise a failure message does.
     */
    public void store2Album(Activity activity, Bitmap bitmap) {
        try {
            // An empty title and description are passed. A failure at any step from the insert to
            // connect() lands in the catch block and shows the failure toast.
            String url = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, "", "");
            Uri u = Uri.parse(url);
            mMSCFilePath = CommonUtility.FileUtility.getFilePathByContentResolver(activity, u);
            mMsc.connect();
            CommonUtility.UIUtility.toast(activity, "图片保存相册成功");
        } catch (Exception e) {
            e.printStackTrace();
            CommonUtility.UIUtility.toast(activity, "图片保存相册失败");
        } finally {
            if (null != bitmap) {
                bitmap.recycle();
            }
        }
    }
}
