package com.alnedex.pd.view.x5;

import android.content.Context;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.utility.WebUtility;
import com.alnedex.pd.view.X5WebView;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 说明: X5WebView的WebViewClient. A link goes first to the url check listener; a web address not
 * taken by it loads in the same view (through X5WebView.loadNavigatedUrl, which sets the cookies
 * only on the host first loaded), any other address is an in-app link opened by WebUtility.
 * jsbridge calls are left to the page.
 */
public class X5WebViewClient extends WebViewClient {
    private Context mContext;
    private OnUrlCheckListener mOnUrlCheckListener;
    private WebViewLoadErrorListener mWebViewLoadErrorListener;
    private OnPageFinishedListener mOnPageFinishedListener;

    public X5WebViewClient(Context context) {
        mContext = context;
    }

    public void setOnUrlCheckListener(OnUrlCheckListener listener) {
        mOnUrlCheckListener = listener;
    }

    public void setWebViewLoadErrorListener(WebViewLoadErrorListener listener) {
        mWebViewLoadErrorListener = listener;
    }

    public void setOnPageFinishedListener(OnPageFinishedListener listener) {
        mOnPageFinishedListener = listener;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        if (mOnUrlCheckListener != null && mOnUrlCheckListener.checked(url)) {
            return true;
        }
        if (CommonUtility.Utility.checkUrl(url)) {
            if (webView instanceof X5WebView) {
                ((X5WebView) webView).loadNavigatedUrl(url);
            } else {
                webView.loadUrl(url);
            }
        } else if (!url.startsWith("jsbridge")) {
            WebUtility.go2SpecActivity(mContext, url, false);
        }
        return true;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        if (mOnPageFinishedListener != null) {
            mOnPageFinishedListener.onPageFinished(webView, url);
        }
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        super.onReceivedError(webView, errorCode, description, failingUrl);
        if (mWebViewLoadErrorListener != null) {
            mWebViewLoadErrorListener.loadError(webView, failingUrl);
        }
    }
}
