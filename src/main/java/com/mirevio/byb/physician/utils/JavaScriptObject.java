/*
 * A web-page bridge that inherits every action from PDJavaScriptObject and re-declares some only
 * to mark them @UiThread. Page script calls @JavascriptInterface methods on a background thread,
 * and the AndroidAnnotations-generated subclass posts each @UiThread call to the main thread
 * before the superclass code touches views. Only instances built through the generated subclass
 * get this dispatch and the injected UserUtility.
 */
package com.mirevio.byb.physician.utils;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;

import com.alnedex.pd.entity.PDJavaScriptObject;
import com.alnedex.pd.user.utility.UserUtility;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.UiThread;

/**
 * The doctor app's page bridge: the pd bridge with the calls that touch views run on the UI thread.
 */
@EBean
public class JavaScriptObject extends PDJavaScriptObject {

    /**
     * Injected by AndroidAnnotations after construction, so it is still null inside the
     * constructor.
     */
    @Bean
    public UserUtility mUserUtility;

    public JavaScriptObject(Context context) {
        super(context);
    }

    @Override
    @UiThread
    @JavascriptInterface
    public void goToDynamicById(String contentFromH5) {
        super.goToDynamicById(contentFromH5);
    }

    @Override
    @UiThread
    public void shareByTypeUIThread(int type, Activity activity, String shareTitle, String shareContent, String shareImageUrl, String shareUrl) {
        super.shareByTypeUIThread(type, activity, shareTitle, shareContent, shareImageUrl, shareUrl);
    }

    @Override
    @UiThread
    public void shareUIThread(Activity activity, String shareTitle, String shareContent, String shareImageUrl, String shareUrl) {
        super.shareUIThread(activity, shareTitle, shareContent, shareImageUrl, shareUrl);
    }

    @Override
    @UiThread
    @JavascriptInterface
    public void openChat(String mob_userId, String name, String avater) {
        super.openChat(mob_userId, name, avater);
    }

    @Override
    @UiThread
    @JavascriptInterface
    public void goToCouponList(int position) {
        super.goToCouponList(position);
    }

    @Override
    @UiThread
    @JavascriptInterface
    public void closeWebView(int nothing) {
        super.closeWebView(nothing);
    }
}
