/*
 * Subclass of JavaScriptObject whose overrides each re-post the superclass call onto the main
 * thread through a Handler bound to the main Looper. WebView invokes @JavascriptInterface methods
 * on its own background thread, so this moves the inherited work to the UI thread. Each override
 * returns at once and the real work runs later, so a caller gets no result and sees no exception
 * from it. Instances come from getInstance_; init_ looks up mUserUtility for the current context,
 * and rebind repeats that for a new one.
 */
package com.mirevio.byb.physician.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.alnedex.pd.user.utility.UserUtility_;

public final class JavaScriptObject_
    extends JavaScriptObject
{

    /**
     * Bound to the main Looper whichever thread builds the object.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());
    private Context context_;

    /**
     * The superclass constructor runs before context_ is stored, so init_ comes last to read the
     * stored context.
     */
    private JavaScriptObject_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static JavaScriptObject_ getInstance_(Context context) {
        return new JavaScriptObject_(context);
    }

    private void init_() {
        mUserUtility = UserUtility_.getInstance_(context_);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    @JavascriptInterface
    public void goToDynamicById(final String contentFromH5) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                // The qualified super call reaches JavaScriptObject's implementation; an
                // unqualified call would re-enter this override and post again endlessly.
                JavaScriptObject_.super.goToDynamicById(contentFromH5);
            }

        });
    }

    @Override
    public void shareByTypeUIThread(final int type, final Activity activity, final String shareTitle, final String shareContent, final String shareImageUrl, final String shareUrl) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                JavaScriptObject_.super.shareByTypeUIThread(type, activity, shareTitle, shareContent, shareImageUrl, shareUrl);
            }

        });
    }

    @Override
    public void shareUIThread(final Activity activity, final String shareTitle, final String shareContent, final String shareImageUrl, final String shareUrl) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                JavaScriptObject_.super.shareUIThread(activity, shareTitle, shareContent, shareImageUrl, shareUrl);
            }

        });
    }

    @Override
    @JavascriptInterface
    public void openChat(final String mob_userId, final String name, final String avater) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                JavaScriptObject_.super.openChat(mob_userId, name, avater);
            }

        });
    }

    @Override
    @JavascriptInterface
    public void goToCouponList(final int position) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                JavaScriptObject_.super.goToCouponList(position);
            }

        });
    }

    @Override
    @JavascriptInterface
    public void closeWebView(final int nothing) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                JavaScriptObject_.super.closeWebView(nothing);
            }

        });
    }

}
