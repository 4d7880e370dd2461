/*
 * Before each page load, sets client cookies and, for a logged-in user on the app's server, the
 * session and access cookies. loadUrl records the requested host in mLoadedHost and always calls
 * setCookie. Links followed inside the page go through webViewClient to loadNavigatedUrl, which
 * sets cookies again only when the link stays on that recorded host. Within setCookie,
 * isServerHost decides per url whether session values may be attached.
 */
package com.alnedex.pd.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alnedex.common.cookie.CookieStoreManager;
import com.alnedex.common.cookie.CookieStoreManager_;
import com.alnedex.common.manager.net.INet;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.user.utility.UserUtility;
import com.alnedex.pd.user.utility.UserUtility_;

/**
 * WebView that attaches client cookies to the page it is told to load and to later navigations on
 * the same host, and the session cookies only where that host is the app's own server.
 */
public class PartWebView extends WebView {

    private boolean isPatientClient;
    CookieStoreManager mCookieStoreManager;
    public UserUtility mUserUtility;
    Context mContext;
    /**
     * Host of the last url given to loadUrl that had a parsable host. It is null until then, so
     * navigations before such a load get no cookies from this view.
     */
    private String mLoadedHost;

    public PartWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.mContext = context;

        // Read once, and it selects patient or doctor cookie values for every later load.
        isPatientClient = CommonUtility.isPatientClient(mContext);

        mCookieStoreManager = CookieStoreManager_.getInstance_(mContext);
        mUserUtility = UserUtility_.getInstance_(mContext);
        this.getSettings().setLoadWithOverviewMode(true);
        this.getSettings().setJavaScriptEnabled(true);

        this.setWebViewClient(webViewClient);
    }

    @Override
    public void loadUrl(String url) {
        // A url without a parsable host keeps the previous mLoadedHost.
        String host = getHost(url);
        if (host != null) {
            mLoadedHost = host;
        }
        setCookie(url);
        super.loadUrl(url);
    }

    private void loadNavigatedUrl(String url) {
        String host = getHost(url);
        if (host != null && host.equalsIgnoreCase(mLoadedHost)) {
            setCookie(url);
        }
        super.loadUrl(url);
    }

    /**
     * Returns null for a null url, for a parse failure or for a url with no host part, such as a
     * relative path, and callers treat null as no match.
     */
    static String getHost(String url) {
        if (url == null) {
            return null;
        }
        try {
            return Uri.parse(url).getHost();
        } catch (Exception e) {
            return null;
        }
    }

    /** Whether the url's host is the app's own server, the host of getNewApiBaseRequestPath, ignoring case. */
    static boolean isServerHost(Context context, String url) {
        String host = getHost(url);
        // The application context must implement INet, or the cast throws ClassCastException.
        return host != null && host.equalsIgnoreCase(getHost(((INet) context.getApplicationContext()).getNewApiBaseRequestPath()));
    }

    WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true always stops the WebView from loading the link on its own. Urls
            // starting with jsbridge are therefore not loaded at all, and all others load again
            // through loadNavigatedUrl.
            if (!url.startsWith("jsbridge")) {
                loadNavigatedUrl(url);
            }
            return true;
        }
    };

    public void setCookie(String url) {
        CookieManager cookieManager = CookieManager.getInstance();// 获取CookieManager实例
        // The session and access info go only to the app's own server.
        boolean isServerHost = isServerHost(mContext, url);
        if (isServerHost) {
            cookieManager.setCookie(url, mCookieStoreManager.getCookieName() + "=" + mCookieStoreManager.getCookieValue());
        }
        // Sent for every url, whatever its host.
        cookieManager.setCookie(url, "device_type=android");

        if (isPatientClient) {
            cookieManager.setCookie(url, "user_type=patient");
            cookieManager.setCookie(url, CommonUtility.formatString("app_version=WTPatient_V",
                    CommonUtility.UIUtility.getVersionCode(getContext())));

            // For example, a logged-in patient opening a page on another host gets accessId and
            // accessKey set to empty values, because isServerHost is false there.
            if (mUserUtility.isLogin() && isServerHost) {
                cookieManager.setCookie(url, mCookieStoreManager.getCookieName() + "=" + mCookieStoreManager.getCookieValue());
                setAccessInfo(url, cookieManager, mCookieStoreManager.getAccessId(), mCookieStoreManager.getSecretKey());
            } else {
                setAccessInfo(url, cookieManager, "", "");
            }
        } else {
            cookieManager.setCookie(url, "user_type=doctor");
            cookieManager.setCookie(url, CommonUtility.formatString("app_version=WTPhysician_V",
                    CommonUtility.UIUtility.getVersionCode(getContext())));

            if (mUserUtility.isDoctorLogin() && isServerHost) {
                cookieManager.setCookie(url, mCookieStoreManager.getCookieName() + "=" + mCookieStoreManager.getCookieValue());
                setAccessInfo(url, cookieManager, mCookieStoreManager.getAccessId(), mCookieStoreManager.getSecretKey());
            } else {
                setAccessInfo(url, cookieManager, "", "");
            }
        }

        // Syncs the cookies set above through the CookieSyncManager API.
        CookieSyncManager.createInstance(mContext).sync();

    }

    /**
     * Both cookies are set even when their values are empty, replacing any earlier values of the
     * same name for that url.
     */
    private void setAccessInfo(String url, CookieManager cookieManager, String accessId, String accessKey) {
        cookieManager.setCookie(url, "accessId=" + accessId);
        cookieManager.setCookie(url, "accessKey=" + accessKey);
    }

}
