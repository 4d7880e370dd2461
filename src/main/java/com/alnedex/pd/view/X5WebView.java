/*
 * Configures an X5 SDK WebView for the app and sends page loads through cookie setup. Both
 * constructors install an X5WebViewClient, apply the settings in initWebViewSettings and register
 * an X5WebViewEventHandler built on this view. loadUrl records the page host and rewrites the
 * cookie store for the URL before loading, while loadNavigatedUrl writes cookies only when a link
 * stays on that host. Error, URL-check and page-finished listeners are handed to the client. The
 * tbs_ methods forward to the base class's scrolling and touch handling.
 */
package com.alnedex.pd.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.alnedex.common.cookie.CookieStoreManager;
import com.alnedex.common.cookie.CookieStoreManager_;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.user.utility.UserUtility;
import com.alnedex.pd.user.utility.UserUtility_;
import com.alnedex.pd.utility.X5WebViewEventHandler;
import com.alnedex.pd.view.x5.OnPageFinishedListener;
import com.alnedex.pd.view.x5.OnUrlCheckListener;
import com.alnedex.pd.view.x5.WebViewLoadErrorListener;
import com.alnedex.pd.view.x5.X5WebViewClient;

/**
 * 说明: 基于腾讯X5内核的WebView
 */
public class X5WebView extends WebView {
    private Context mContext;
    /**
     * Login state source. setCookie uses it to choose between the stored session values and empty
     * ones.
     */
    public UserUtility mUserUtility;

    /**
     * Fixed at construction. It chooses the user-agent suffix, the user_type and app_version
     * cookies, and which login check applies.
     */
    private boolean isPatientClient;

    /**
     * Fetched again on each setCookie call.
     */
    CookieStoreManager mCookieStoreManager;
    X5WebViewClient mX5WebViewClient;
    /** Host of the last loadUrl; links followed inside the page get cookies only on this host. */
    private String mLoadedHost;

    @SuppressLint("SetJavaScriptEnabled")
    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        isPatientClient = CommonUtility.isPatientClient(mContext);
        mUserUtility = UserUtility_.getInstance_(mContext);
        // The client is kept in a field so the listener setters below can reach it.
        mX5WebViewClient = new X5WebViewClient(context);
        this.setWebViewClient(mX5WebViewClient);

        initWebViewSettings();
        requestFocusFromTouch();
    }

    /**
     * 给WebView配置一些属性，请赋值默认参数
     */
    private void initWebViewSettings() {
        WebSettings webSetting = getSettings();
        //启用JavaScript
        webSetting.setJavaScriptEnabled(true);
        //将图片调整到适合WebView的大小
        webSetting.setLoadWithOverviewMode(true);
        //html中的文件访问
        webSetting.setAllowFileAccess(true);
        //设置滚动条样式
        setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        //提高渲染的优先级
        webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        //根据网络状态设置缓存模式
        if (CommonUtility.NetTypeUtility.isConnected(getContext())) {
            // Network state is read once, at construction. Online uses normal caching, while
            // offline prefers cached content and only then the network.
            webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webSetting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        //开启DOM存储API权限
        webSetting.setDomStorageEnabled(true);
        //开启数据库存储
        webSetting.setDatabaseEnabled(true);

        // The database and the app cache share one folder, webcache under the app's private files
        // directory.
        String cacheDirPath = getContext().getFilesDir().getAbsolutePath() + "/webcache";
        webSetting.setDatabasePath(cacheDirPath);
        webSetting.setAppCachePath(cacheDirPath);
        //启用应用程序缓存API
        webSetting.setAppCacheEnabled(true);

        //设置布局排列方式
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //不支持缩放
        webSetting.setSupportZoom(false);
        //设置内置缩放
        webSetting.setBuiltInZoomControls(true);
        //设为true可以在<meta标签的指定html适配，如果false不能,缺省值为false
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(false);
        // 设置支持地理位置权限
        webSetting.setGeolocationEnabled(true);
        // 设置AppCache最大缓存值(现在官方已经不提倡使用这个方法)，Long类型最大的值
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        // 按需启用插件
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // 允许访问来自Content URL的内容
        webSetting.setAllowContentAccess(true);

        //添加UA
        String agent = webSetting.getUserAgentString();
        // The new agent is built by formatString from the default agent string, a client-specific
        // suffix and the app's version code.
        int accessCode = CommonUtility.UIUtility.getVersionCode(getContext());
        if (isPatientClient) {
            webSetting.setUserAgent(CommonUtility.formatString(agent, " WTPatient_V", accessCode));
        } else {
            webSetting.setUserAgent(CommonUtility.formatString(agent, " WTPhysician_V", accessCode));
        }

        //给一些回调
        // WebViewClientExtension
        setWebViewClientExtension(new X5WebViewEventHandler(this));
    }

    @SuppressLint("SetJavaScriptEnabled")
    public X5WebView(Context context) {
        super(context);
        mContext = context;
        isPatientClient = CommonUtility.isPatientClient(mContext);
        mUserUtility = UserUtility_.getInstance_(mContext);
        mX5WebViewClient = new X5WebViewClient(context);
        this.setWebViewClient(mX5WebViewClient);

        initWebViewSettings();
        requestFocusFromTouch();
    }

    /**
     * 拦截所有调用loadUrl的方法，便于集中处理Cookie的问题
     * @param url 加载的地址
     */
    @Override
    public void loadUrl(String url) {
        // The host is stored only when getHost yields one, so a URL without a host keeps the
        // previous value. Cookies are written for every URL either way.
        String host = PartWebView.getHost(url);
        if (host != null) {
            mLoadedHost = host;
        }
        setCookie(url);
        super.loadUrl(url);
    }

    /**
     * Loads a link followed inside the page. Cookies are set only when it stays on the host of the
     * last loadUrl, compared ignoring case, so another host gets no session.
     */
    public void loadNavigatedUrl(String url) {
        String host = PartWebView.getHost(url);
        // equalsIgnoreCase returns false for a null argument, so before any loadUrl has stored a
        // host, no in-page link gets cookies. A link to a different host loads without a setCookie
        // call.
        if (host != null && host.equalsIgnoreCase(mLoadedHost)) {
            setCookie(url);
        }
        super.loadUrl(url);
    }

    /**
     * 为链接设置Cookie
     * @param url cookie地址
     */
    public void setCookie(String url) {
        //判断链接不为空
        if (TextUtils.isEmpty(url)) return;

        //添加Cookie
        mCookieStoreManager = CookieStoreManager_.getInstance_(mContext);
        // Every call clears all stored cookies first, so only the cookies written below, for this
        // URL, remain afterwards.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setAcceptThirdPartyCookies(this, true);
        cookieManager.removeAllCookie();
        cookieManager.setCookie(url, "device_type=android");
        //登录的Cookie和AccessInfo只给应用自己的服务器
        boolean isServerHost = PartWebView.isServerHost(mContext, url);
        // Patient and doctor builds differ in user_type, in the app_version prefix and in which
        // login check decides the session values.
        if (isPatientClient) {
            cookieManager.setCookie(url, "user_type=patient");
            cookieManager.setCookie(url, CommonUtility.formatString("app_version=WTPatient_V", CommonUtility.UIUtility.getVersionCode(getContext())));
            if (mUserUtility.isLogin() && isServerHost) {
                cookieManager.setCookie(url, new StringBuilder(mCookieStoreManager.getCookieName())
                        .append("=").append(mCookieStoreManager.getCookieValue()).toString());
                setAccessInfo(url, cookieManager, mCookieStoreManager.getAccessId(), mCookieStoreManager.getSecretKey());
            } else {
                cookieManager.setCookie(url, new StringBuilder(mCookieStoreManager.getCookieName())
                        .append("=").append("").toString());
                setAccessInfo(url, cookieManager, "", "");
            }
        } else {
            cookieManager.setCookie(url, "user_type=doctor");
            cookieManager.setCookie(url, CommonUtility.formatString("app_version=WTPhysician_V", CommonUtility.UIUtility.getVersionCode(getContext())));
            if (mUserUtility.isDoctorLogin() && isServerHost) {
                cookieManager.setCookie(url, new StringBuilder(mCookieStoreManager.getCookieName())
                        .append("=").append(mCookieStoreManager.getCookieValue()).toString());
                setAccessInfo(url, cookieManager, mCookieStoreManager.getAccessId(), mCookieStoreManager.getSecretKey());
            } else {
                cookieManager.setCookie(url, new StringBuilder(mCookieStoreManager.getCookieName())
                        .append("=").append("").toString());
                setAccessInfo(url, cookieManager, "", "");
            }
        }

        // The cookie writes are persisted before the page loads: below API 21 through
        // CookieSyncManager, and from 21 on through flush.
        if (Build.VERSION.SDK_INT < 21) {
            CookieSyncManager.createInstance(mContext).sync();
        } else {
            CookieManager.getInstance().flush();
        }
    }

    /**
     * 为了WebView的内部方法接口，加入AccessId
     * @param url 链接
     * @param cookieManager cookie管理器
     * @param accessId cookie的accessId
     * @param accessKey cookie的accessKey
     */
    private void setAccessInfo(String url, CookieManager cookieManager, String accessId, String accessKey) {
        // Writes the two values as separate cookies named accessId and accessKey on the same URL.
        cookieManager.setCookie(url, "accessId=" + accessId);
        cookieManager.setCookie(url, "accessKey=" + accessKey);
    }

    /**
     * WebView加载网络异常的回调
     * @param mOnReceivedErrorListener WebView加载网络异常的回调监听
     */
    public void setOnReceivedErrorListener(WebViewLoadErrorListener mOnReceivedErrorListener) {
        // Stores the listener on the client that the constructors create.
        if (mX5WebViewClient != null) {
            mX5WebViewClient.setWebViewLoadErrorListener(mOnReceivedErrorListener);
        }
    }

    /**
     * WebView加载URL前对URL做拦截处理的回调
     * @param listener 与传入的webview Url，进行拦截处理的回调接口
     */
    public void setOnUrlCheckListener(OnUrlCheckListener listener) {
        if (mX5WebViewClient != null) {
            mX5WebViewClient.setOnUrlCheckListener(listener);
        }
    }

    /**
     * WebView加载URL结束后的回调
     * @param listener WebView加载URL结束后的回调
     */
    public void setOnPageFinishedListener(OnPageFinishedListener listener) {
        if (mX5WebViewClient != null) {
            mX5WebViewClient.setOnPageFinishedListener(listener);
        }
    }

    /**
     * 腾讯X5的overScrollBy
     * @param deltaX WebView在X方向滑动的距离
     * @param deltaY WebView在Y方法滑动的距离
     * @param scrollX 滑动容器在X方法上已经滑动的距离
     * @param scrollY 滑动容器在Y方法上已经滑动的距离
     * @param scrollRangeX X方向最大滑动距离
     * @param scrollRangeY Y方向最大滑动距离
     * @param maxOverScrollX X方向最大的超出滑动距离
     * @param maxOverScrollY Y方向最大超出去滑动距离
     * @param isTouchEvent  是否由触摸事件引起
     * @param view WebView本身
     * @return 是否处理了overScroll
     */
    public boolean tbs_overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
                                    int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent, View view) {
        // Uses the base overScrollBy with the same arguments. The view argument is not used.
        return super_overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    /** 腾讯X5的dispatchTouchEvent
     *
     * @param ev TouchEvent事件
     * @param view WebView本身
     * @return 是否被处理
     */
    public boolean tbs_dispatchTouchEvent(MotionEvent ev, View view) {
        // Runs the base dispatch, then logs the action code and result at debug level under the
        // X5WebView tag, for every touch event.
        boolean r_tbs = super.super_dispatchTouchEvent(ev);
        Log.d("X5WebView","dispatchTouchEvent " + ev.getAction() + " " + r_tbs);
        return r_tbs;
    }

    /**
     * 腾讯X5的computeScroll
     * @param view WebView本身
     */
    public void tbs_computeScroll(View view) {
        // Scroll computation is left entirely to the base class.
        super_computeScroll();
    }

    /**
     * 腾讯X5的onTouchEvent
     * @param event TouchEvent事件
     * @param view WebView本身
     * @return 是否处理
     */
    public boolean tbs_onTouchEvent(MotionEvent event, View view) {
        // Returns the base class's result unchanged.
        return super_onTouchEvent(event);
    }

    /**
     * 腾讯X5的onInterceptTouchEvent
     * @param ev TouchEvent事件
     * @param view WebView本身
     * @return 是否拦截该事件
     */
    public boolean tbs_onInterceptTouchEvent(MotionEvent ev, View view) {
        // Interception is decided by the base class alone.
        return super.super_onInterceptTouchEvent(ev);
    }

    /**
     * 腾讯X5的onScrollChanged
     * @param l 当前X方向的滚动位置
     * @param t 当前Y方向的滚动位置
     * @param oldl 之前X方向的滚动位置
     * @param oldt 之前Y方向的滚动位置
     * @param view WebView本身
     */
    public void tbs_onScrollChanged(int l, int t, int oldl, int oldt, View view) {
        // Scroll changes go only to the base handler, and nothing here reacts to them.
        super_onScrollChanged(l, t, oldl,oldt);
    }

    /**
     * 腾讯X5的onOverScrolled
     * @param scrollX 新的X方向滚动位置
     * @param scrollY 新的Y方向滚动位置
     * @param clampedX X方向是否到达边界
     * @param clampedY Y方向是否到达边界
     * @param view WebView本身
     */
    public void tbs_onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY, View view) {
        // Over-scroll positions and clamping flags are passed to the base handler as given.
        super_onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }
}
