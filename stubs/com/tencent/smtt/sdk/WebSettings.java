// Stand-in for the Tencent X5 WebSettings (com.tencent.smtt.sdk, not served): hands each setting to
// the system WebView's android.webkit.WebSettings.
package com.tencent.smtt.sdk;

/**
 * The four enums copy the constant names of Android's WebSettings enums, and each enum setter
 * passes its value across by name with valueOf, so every X5 constant stands for the system
 * constant of the same name and acts only as the device's system WebView applies it.
 */
@SuppressWarnings("deprecation")
public class WebSettings {

    public static final int LOAD_DEFAULT = android.webkit.WebSettings.LOAD_DEFAULT;
    public static final int LOAD_CACHE_ELSE_NETWORK = android.webkit.WebSettings.LOAD_CACHE_ELSE_NETWORK;

    public enum RenderPriority { NORMAL, HIGH, LOW }

    public enum LayoutAlgorithm { NORMAL, SINGLE_COLUMN, NARROW_COLUMNS }

    public enum PluginState { ON, ON_DEMAND, OFF }

    public enum TextSize { SMALLEST, SMALLER, NORMAL, LARGER, LARGEST }

    private final android.webkit.WebSettings mSettings;

    WebSettings(android.webkit.WebSettings settings) {
        mSettings = settings;
    }

    public void setJavaScriptEnabled(boolean flag) {
        mSettings.setJavaScriptEnabled(flag);
    }

    public void setLoadWithOverviewMode(boolean flag) {
        mSettings.setLoadWithOverviewMode(flag);
    }

    public void setAllowFileAccess(boolean flag) {
        mSettings.setAllowFileAccess(flag);
    }

    public void setAllowContentAccess(boolean flag) {
        mSettings.setAllowContentAccess(flag);
    }

    public void setDomStorageEnabled(boolean flag) {
        mSettings.setDomStorageEnabled(flag);
    }

    public void setDatabaseEnabled(boolean flag) {
        mSettings.setDatabaseEnabled(flag);
    }

    public void setDatabasePath(String path) {
        mSettings.setDatabasePath(path);
    }

    public void setAppCacheEnabled(boolean flag) {
        mSettings.setAppCacheEnabled(flag);
    }

    public void setAppCachePath(String path) {
        mSettings.setAppCachePath(path);
    }

    public void setAppCacheMaxSize(long size) {
        mSettings.setAppCacheMaxSize(size);
    }

    public void setSupportZoom(boolean flag) {
        mSettings.setSupportZoom(flag);
    }

    public void setBuiltInZoomControls(boolean flag) {
        mSettings.setBuiltInZoomControls(flag);
    }

    public void setUseWideViewPort(boolean flag) {
        mSettings.setUseWideViewPort(flag);
    }

    public void setSupportMultipleWindows(boolean flag) {
        mSettings.setSupportMultipleWindows(flag);
    }

    public void setGeolocationEnabled(boolean flag) {
        mSettings.setGeolocationEnabled(flag);
    }

    public void setCacheMode(int mode) {
        mSettings.setCacheMode(mode);
    }

    public void setRenderPriority(RenderPriority priority) {
        mSettings.setRenderPriority(android.webkit.WebSettings.RenderPriority.valueOf(priority.name()));
    }

    public void setLayoutAlgorithm(LayoutAlgorithm algorithm) {
        mSettings.setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.valueOf(algorithm.name()));
    }

    public void setPluginState(PluginState state) {
        mSettings.setPluginState(android.webkit.WebSettings.PluginState.valueOf(state.name()));
    }

    public void setTextSize(TextSize size) {
        mSettings.setTextSize(android.webkit.WebSettings.TextSize.valueOf(size.name()));
    }

    public String getUserAgentString() {
        return mSettings.getUserAgentString();
    }

    public void setUserAgent(String ua) {
        mSettings.setUserAgentString(ua);
    }
}
