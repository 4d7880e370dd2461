package com.alnedex.pd.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

/**
 * 说明: 应用内网页. Shows mUrl under the title mTitle; without a title the page sets its own
 * through the JavaScript bridge.
 */
@EActivity
public class WebViewHelpActivity extends WebViewBaseActivity {

    @AfterViews
    public void initData() {
        init();
        if (!TextUtils.isEmpty(mTitle)) {
            mTextTitle.setText(mTitle);
        }
        loadUrl(mUrl);
    }

    public static void go2Page(Context context, String title, String url) {
        WebViewHelpActivity_.intent(context).mTitle(title).mUrl(url).start();
    }

    public static void go2Page(Context context, String title, String url, boolean isBackHome) {
        WebViewHelpActivity_.intent(context).mTitle(title).mUrl(url).isBackHome(isBackHome).start();
    }

    /**
     * From a push (isPush) the page opens in a new task.
     */
    public static void go2Page(Context context, String title, String url, boolean isBackHome, boolean isPush) {
        WebViewHelpActivity_.IntentBuilder_ builder = WebViewHelpActivity_.intent(context).mTitle(title).mUrl(url).isBackHome(isBackHome);
        if (isPush) {
            builder.flags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        builder.start();
    }
}
