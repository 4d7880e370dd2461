package com.alnedex.common.manager.net.config;

import java.util.HashMap;

/**
 * The fields of one request plus how to send it: the method, the address (relative paths are put
 * under the app's api base), whether it is signed, cached or sent as plain JSON text, and the path
 * template it is reported under. NetUtility hands out the usual kinds.
 * The setters return this, so a request reads NetUtility.getJSONGetMap().params("start", 0).reportUrl(...).
 */
public class Params<K, V> extends HashMap<K, V> {

    public static final String METHOD_GET = "GET";
    public static final String METHOD_POST = "POST";
    public static final String METHOD_PUT = "PUT";
    public static final String METHOD_DELETE = "DELETE";

    private String method = METHOD_GET;
    private String url;
    private String reportUrl;
    private boolean isEncrypt = true;
    private boolean isNewApi = true;
    private boolean isCache;
    private String cacheOwner;
    private long afterRefresh;
    private boolean isJustJson;
    private String json;
    private boolean isNeedShowErrorTip = true;

    public Params() {

    }

    public Params(String method) {
        this.method = method;
    }

    public String getMethod() {
        return method;
    }

    public Params method(String method) {
        this.method = method;
        return this;
    }

    @SuppressWarnings("unchecked")
    public Params params(Object key, Object value) {
        put((K) key, (V) value);
        return this;
    }

    public String getUrl() {
        return url;
    }

    public Params url(String url) {
        this.url = url;
        return this;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    /** The path template (e.g. /weitang/bbs/posts/{postsId}) the request is reported under. */
    public Params reportUrl(String reportUrl) {
        this.reportUrl = reportUrl;
        return this;
    }

    public boolean isEncrypt() {
        return isEncrypt;
    }

    /** false sends the request without the signed headers. */
    public Params isEncrypt(boolean isEncrypt) {
        this.isEncrypt = isEncrypt;
        return this;
    }

    public boolean isNewApi() {
        return isNewApi;
    }

    public Params isNewApi(boolean isNewApi) {
        this.isNewApi = isNewApi;
        return this;
    }

    public boolean isCache() {
        return isCache;
    }

    public Params isCache(boolean isCache) {
        this.isCache = isCache;
        return this;
    }

    public String getCacheOwner() {
        return cacheOwner;
    }

    public Params cacheOwner(String cacheOwner) {
        this.cacheOwner = cacheOwner;
        return this;
    }

    public long getAfterRefresh() {
        return afterRefresh;
    }

    /** A cached answer younger than this many millis is used without asking the server again. */
    public Params afterRefresh(long afterRefresh) {
        this.afterRefresh = afterRefresh;
        return this;
    }

    public boolean isJustJson() {
        return isJustJson;
    }

    /** true sends the json text as the whole body instead of the fields. */
    public Params isJustJson(boolean isJustJson) {
        this.isJustJson = isJustJson;
        return this;
    }

    public String getJson() {
        return json;
    }

    public Params json(String json) {
        this.json = json;
        return this;
    }

    public boolean isNeedShowErrorTip() {
        return isNeedShowErrorTip;
    }

    public Params isNeedShowErrorTip(boolean isNeedShowErrorTip) {
        this.isNeedShowErrorTip = isNeedShowErrorTip;
        return this;
    }
}
