/*
 * Keeps no state but the one web view fixed at construction and adds no logic: arguments,
 * including the view, pass through unchanged, and boolean results come back just as the web view
 * returns them.
 */
package com.alnedex.pd.utility;

import android.view.MotionEvent;
import android.view.View;

import com.alnedex.pd.view.X5WebView;

/**
 * 说明: X5内核的WebViewClientExtension. The kernel hands the web view's touch and scroll events
 * here, and each goes back to the X5WebView's tbs_ method of the same name.
 */
public class X5WebViewEventHandler {
    private X5WebView mWebView;

    /**
     * The web view must not be null, since every method calls it without a check.
     */
    public X5WebViewEventHandler(X5WebView webView) {
        mWebView = webView;
    }

    public boolean onTouchEvent(MotionEvent event, View view) {
        return mWebView.tbs_onTouchEvent(event, view);
    }

    public boolean onInterceptTouchEvent(MotionEvent ev, View view) {
        return mWebView.tbs_onInterceptTouchEvent(ev, view);
    }

    public boolean dispatchTouchEvent(MotionEvent ev, View view) {
        return mWebView.tbs_dispatchTouchEvent(ev, view);
    }

    /**
     * All ten arguments go across in the same order, and the result is whatever the web view's
     * method returns.
     */
    public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
                                int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent, View view) {
        return mWebView.tbs_overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, maxOverScrollY, isTouchEvent, view);
    }

    /**
     * The void callbacks give nothing back; their only effect is what the web view does with the
     * positions.
     */
    public void onScrollChanged(int l, int t, int oldl, int oldt, View view) {
        mWebView.tbs_onScrollChanged(l, t, oldl, oldt, view);
    }

    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY, View view) {
        mWebView.tbs_onOverScrolled(scrollX, scrollY, clampedX, clampedY, view);
    }

    public void computeScroll(View view) {
        mWebView.tbs_computeScroll(view);
    }
}
