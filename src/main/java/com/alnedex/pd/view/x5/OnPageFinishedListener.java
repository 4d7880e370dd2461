package com.alnedex.pd.view.x5;

import com.tencent.smtt.sdk.WebView;

/**
 * Told when a page finished loading.
 */
public interface OnPageFinishedListener {
    void onPageFinished(WebView webView, String url);
}
