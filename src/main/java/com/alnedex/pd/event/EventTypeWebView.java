/*
 * Event object for WebView actions. `type` holds one of the six codes 0–5 below. Each constructor
 * fills `type` plus the fields that action needs, and leaves the rest null or 0.
 */
package com.alnedex.pd.event;

import android.os.Bundle;

public class EventTypeWebView {

    /**
     * Codes for `type`; receivers pick which fields to read based on this value.
     */
    public static final int WEB_VIEW_CLOSE = 0;
    public static final int WEB_VIEW_SHOW_NAV_TITLE = 1;
    public static final int WEB_VIEW_SHOW_NAV_RIGHT_TITLE = 2;
    public static final int WEB_VIEW_GO_2_PHOTO_TOOL = 3;
    public static final int WEB_VIEW_SHARE = 4;
    public static final int WEB_VIEW_RESIZE = 5;

    public int type;

    public String title;

    public String content;

    public String picUrl;

    public String url;

    public String callback;

    public Bundle bundle;

    public float height;

    public String actionType;

    public EventTypeWebView(int type) {
        this.type = type;
    }

    public EventTypeWebView(int type, float height) {
        this.type = type;
        this.height = height;
    }

    public EventTypeWebView(int type, String title) {
        this.type = type;
        this.title = title;
    }

    public EventTypeWebView(int type, String url, String callback) {
        this.type = type;
        this.url = url;
        this.callback = callback;
    }

    /**
     * The int comes last here so this signature differs from (int, String, String), which sets url
     * and callback; this one sets title and actionType instead.
     */
    public EventTypeWebView(String title, String action, int type) {
        this.type = type;
        this.title = title;
        this.actionType = action;
    }

    public EventTypeWebView(int type, Bundle bundle) {
        this.type = type;
        this.bundle = bundle;
    }

    public EventTypeWebView(int type, String title, String content, String picUrl, String url) {
        this.type = type;
        this.title = title;
        this.content = content;
        this.picUrl = picUrl;
        this.url = url;
    }

}
