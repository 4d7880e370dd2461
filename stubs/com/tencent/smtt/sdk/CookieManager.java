// Stand-in for the Tencent X5 CookieManager (com.tencent.smtt.sdk, not served): hands each call to the
// system android.webkit.CookieManager.
package com.tencent.smtt.sdk;

@SuppressWarnings("deprecation")
public class CookieManager {

    private static CookieManager sInstance;

    public static synchronized CookieManager getInstance() {
        if (sInstance == null) {
            sInstance = new CookieManager();
        }
        return sInstance;
    }

    private android.webkit.CookieManager system() {
        return android.webkit.CookieManager.getInstance();
    }

    public void setAcceptCookie(boolean accept) {
        system().setAcceptCookie(accept);
    }

    public void setAcceptThirdPartyCookies(WebView webView, boolean accept) {
        system().setAcceptThirdPartyCookies(webView.getView(), accept);
    }

    /** Cookies belong to web (http, https) addresses; another address (javascript:, file:) gets none. */
    public void setCookie(String url, String value) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            system().setCookie(url, value);
        }
    }

    public void removeAllCookie() {
        system().removeAllCookie();
    }

    public void flush() {
        system().flush();
    }
}
