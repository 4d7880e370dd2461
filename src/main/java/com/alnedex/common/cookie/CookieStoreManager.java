package com.alnedex.common.cookie;

import android.content.Context;

import com.alnedex.common.utility.CommonUtility;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.net.URI;

/**
 * Keeps the signed-in session: the session cookie for the api host and the access id and secret
 * key that sign requests. Everything is stored in the default preferences (access_id, secret,
 * cookie_value, cookie_domain), so it outlives the process; clearAll signs out.
 */
@EBean(scope = EBean.Scope.Singleton)
public class CookieStoreManager {

    private static final String COOKIE_NAME = "sessionid";
    private static final String KEY_ACCESS_ID = "access_id";
    private static final String KEY_SECRET = "secret";
    private static final String KEY_COOKIE_VALUE = "cookie_value";
    private static final String KEY_COOKIE_DOMAIN = "cookie_domain";

    @RootContext
    Context mContext;

    private CookieManager mCookieManager;

    public String getCookieName() {
        return COOKIE_NAME;
    }

    public String getCookieValue() {
        return CommonUtility.SharedPreferencesUtility.getString(mContext, KEY_COOKIE_VALUE, "");
    }

    /** Stores the session id and puts it into the cookie store for the api host. */
    public void setCookieValue(String cookieValue) {
        CommonUtility.SharedPreferencesUtility.put(mContext, KEY_COOKIE_VALUE, cookieValue == null ? "" : cookieValue);
        if (mCookieManager != null) {
            addSessionCookie(mCookieManager);
        }
    }

    /** The host (with its port, without http://) the session cookie belongs to. */
    public void initNewApiCookie(String domain) {
        String host = domain == null ? "" : domain;
        int index = host.indexOf('/');
        if (index >= 0) {
            host = host.substring(0, index);
        }
        CommonUtility.SharedPreferencesUtility.put(mContext, KEY_COOKIE_DOMAIN, host);
        if (mCookieManager != null) {
            addSessionCookie(mCookieManager);
        }
    }

    public String getAccessId() {
        return CommonUtility.SharedPreferencesUtility.getString(mContext, KEY_ACCESS_ID, "");
    }

    public String getSecretKey() {
        return CommonUtility.SharedPreferencesUtility.getString(mContext, KEY_SECRET, "");
    }

    public void setAccessIdSecretKey(String accessId, String secretKey) {
        CommonUtility.SharedPreferencesUtility.put(mContext, KEY_ACCESS_ID, accessId == null ? "" : accessId);
        CommonUtility.SharedPreferencesUtility.put(mContext, KEY_SECRET, secretKey == null ? "" : secretKey);
    }

    /** Forgets the session cookie, the access id and the secret key. */
    public void clearAll() {
        CommonUtility.SharedPreferencesUtility.put(mContext, KEY_COOKIE_VALUE, "");
        CommonUtility.SharedPreferencesUtility.put(mContext, KEY_ACCESS_ID, "");
        CommonUtility.SharedPreferencesUtility.put(mContext, KEY_SECRET, "");
        if (mCookieManager != null) {
            mCookieManager.getCookieStore().removeAll();
        }
        mCookieManager = null;
    }

    /**
     * A cookie store that accepts the server's cookies and holds the stored session cookie for
     * the api host, if there is one.
     */
    public CookieManager getCurrentCookieStore() {
        if (mCookieManager == null) {
            mCookieManager = new CookieManager(null, CookiePolicy.ACCEPT_ALL);
            addSessionCookie(mCookieManager);
        }
        return mCookieManager;
    }

    private void addSessionCookie(CookieManager cookieManager) {
        String value = getCookieValue();
        String domain = CommonUtility.SharedPreferencesUtility.getString(mContext, KEY_COOKIE_DOMAIN, "");
        if (CommonUtility.Utility.isNull(value) || CommonUtility.Utility.isNull(domain)) {
            return;
        }
        String host = domain.contains(":") ? domain.substring(0, domain.indexOf(':')) : domain;
        HttpCookie cookie = new HttpCookie(COOKIE_NAME, value);
        cookie.setPath("/");
        cookie.setVersion(0);
        cookie.setDomain(host);
        cookieManager.getCookieStore().add(URI.create("http://" + domain + "/"), cookie);
    }
}
