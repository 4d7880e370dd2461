/*
 * Shows the first-login guide as a local HTML asset in a JavaScript-enabled WebView and exposes
 * this activity to the page as "demo". The page calls clickOnAndroid to end the guide. That method
 * posts the close event for earlier access screens, stores the per-user first-login flag as false,
 * and opens the main screen. clickOnAndroid1 opens a rules help page.
 */
package com.mirevio.byb.physician.access;

import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.access.event.EventTypeAccessClose;
import com.mirevio.byb.physician.framework.MainActivity_;
import com.mirevio.byb.physician.framework.WBaseActivity;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.activity.WebViewHelpActivity;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * @ClassName: NoviceGuidActivity.java
 * @Description: 首次登录新手引导
 */
@EActivity(R.layout.activity_novice_guid)
public class NoviceGuidActivity extends WBaseActivity {

    @ViewById(R.id.webView)
    public WebView mWebView;

    @AfterViews
    public void initView() {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setAllowFileAccess(false);
        webSettings.setSupportZoom(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        //启用js交互
        mWebView.addJavascriptInterface(this, "demo");//在js中调用本地java方法
        // Colour 0 is fully transparent, so the layout background shows through the page.
        mWebView.setBackgroundColor(0); // 设置背景透明

        mWebView.loadUrl("file:///android_asset/guidance/index.html");

    }

    @JavascriptInterface
    public void clickOnAndroid() {
        // Posted before the main screen starts, so the login and guide screens close.
        EventBus.getDefault().post(new EventTypeAccessClose());
        long userId = mDoctor.getUserId(activity);
        // Same key that LoginActivity reads, so the guide is shown only once per user id.
        CommonUtility.SharedPreferencesUtility.put(activity, "setting_preference", "is_first_login_" + userId, Boolean.valueOf(false));

        // Starts the main screen with 1 passed as its mIndexID extra.
        MainActivity_.intent(activity).mIndexID(1).start();
        finish();
    }

    @JavascriptInterface
    public void clickOnAndroid1() {
        WebViewHelpActivity.go2Page(activity, "禾康阳光收入·规则", "http://www.health-portal.example/webapp/bybapp.php?page=knowledge_detail&id=1362&cid=89");
    }

}
