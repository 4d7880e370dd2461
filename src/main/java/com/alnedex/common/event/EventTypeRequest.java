package com.alnedex.common.event;

import com.alnedex.common.manager.net.config.Params;

import org.json.JSONObject;

/**
 * The answer to one request of RequestInterceptor, posted to the subscriber that asked for it.
 * resultCode is 200 when the server answered with JSON; 400 when it answered with an error or
 * no JSON, 600 without a network and 800 when the connection failed or timed out. Whether a 200
 * answer is a success is for the application's INet to say.
 */
public class EventTypeRequest extends EventType {
    public static final int RESULT_OK = 200;
    public static final int RESULT_SERVER_WRONG = 400;
    public static final int RESULT_NO_NET = 600;
    public static final int RESULT_NET_NOT_GOOD = 800;

    private int tag;
    private int resultCode;
    private JSONObject data;
    private boolean isCache;
    private boolean isNeedShowErrorTip = true;
    private boolean isOtherRedirectUrl;
    private Object subscriber;
    private String url;
    private Params params;

    public EventTypeRequest() {

    }

    public EventTypeRequest(Object subscriber, int tag, String url, Params params) {
        this.subscriber = subscriber;
        this.tag = tag;
        this.url = url;
        this.params = params;
        if (params != null) {
            this.isNeedShowErrorTip = params.isNeedShowErrorTip();
        }
    }

    /** The id (R.id.request_n) the caller gave the request. */
    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    /** true when the data is the answer kept from an earlier request, not a fresh one. */
    public boolean isCache() {
        return isCache;
    }

    public void setCache(boolean isCache) {
        this.isCache = isCache;
    }

    public boolean isNeedShowErrorTip() {
        return isNeedShowErrorTip;
    }

    public void setNeedShowErrorTip(boolean isNeedShowErrorTip) {
        this.isNeedShowErrorTip = isNeedShowErrorTip;
    }

    /** true when the server redirected the request to another address. */
    public boolean isOtherRedirectUrl() {
        return isOtherRedirectUrl;
    }

    public void setOtherRedirectUrl(boolean isOtherRedirectUrl) {
        this.isOtherRedirectUrl = isOtherRedirectUrl;
    }

    /** The object (activity, fragment, view...) that asked for the request. */
    public Object getSubscriber() {
        return subscriber;
    }

    /** Is this the answer to a request the given object made. */
    public boolean isSubscriber(Object object) {
        return subscriber != null && subscriber == object;
    }

    public String getUrl() {
        return url;
    }

    public Params getParams() {
        return params;
    }
}
