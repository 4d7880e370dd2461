// Stand-in for the Tencent X5 WebChromeClient (com.tencent.smtt.sdk, not served): progress and file
// chooser callbacks that com.tencent.smtt.sdk.WebView forwards from the system WebView.
package com.tencent.smtt.sdk;

import android.net.Uri;

public class WebChromeClient {

    /** What the page asks the chooser for; the callers read nothing from it. */
    public static class FileChooserParams {
    }

    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String captureType) {
        uploadFile.onReceiveValue(null);
    }

    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
            FileChooserParams fileChooserParams) {
        return false;
    }
}
