package com.alnedex.pd.view.x5;

import com.tencent.smtt.sdk.WebView;

/**
 * Told when a page failed to load.
 */
public interface WebViewLoadErrorListener {
    void loadError(WebView webView, String failingUrl);
}
