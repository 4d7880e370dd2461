package com.alnedex.common.manager.net;

import com.alnedex.common.manager.net.config.Params;

import java.util.HashMap;

/**
 * Hands out the request maps: JSON requests by method, the cached GET, and the plain form POST
 * used for file uploads.
 */
public class NetUtility {

    public static <K, V> Params<K, V> getJSONGetMap() {
        return new Params<K, V>(Params.METHOD_GET);
    }

    /** A GET whose failure is passed on without the error tip. */
    public static <K, V> Params<K, V> getJSONGetMapNoErrorTip() {
        Params<K, V> params = getJSONGetMap();
        params.isNeedShowErrorTip(false);
        return params;
    }

    /** A GET sent unsigned and never cached. */
    public static <K, V> Params<K, V> getJSONGetMapWithoutEncryptAndCache() {
        Params<K, V> params = getJSONGetMap();
        params.isEncrypt(false).isCache(false);
        return params;
    }

    /**
     * A GET whose answer is kept for the owner (an activity, fragment or view): the kept answer is
     * shown first, then the fresh one.
     */
    public static <K, V> Params<K, V> getJSONCacheGetMap(Object owner) {
        Params<K, V> params = getJSONGetMap();
        addCacheFromMap(params, owner);
        return params;
    }

    public static <K, V> Params<K, V> getJSONPostMap() {
        return new Params<K, V>(Params.METHOD_POST);
    }

    public static <K, V> Params<K, V> getJSONPutMap() {
        return new Params<K, V>(Params.METHOD_PUT);
    }

    public static <K, V> Params<K, V> getJSONDeleteMap() {
        return new Params<K, V>(Params.METHOD_DELETE);
    }

    /** A plain POST, as used for uploads, where File values go as multipart parts. */
    public static <K, V> Params<K, V> getBasePostMap() {
        return new Params<K, V>(Params.METHOD_POST);
    }

    /** Turns caching on for the map, keyed by the owner's class. */
    public static void addCacheFromMap(HashMap<?, ?> map, Object owner) {
        if (map instanceof Params) {
            String name = owner == null ? "" : (owner instanceof Class ? ((Class<?>) owner).getName() : owner.getClass().getName());
            ((Params<?, ?>) map).isCache(true).cacheOwner(name);
        }
    }

    public static void removeCacheFromMap(HashMap<?, ?> map) {
        if (map instanceof Params) {
            ((Params<?, ?>) map).isCache(false).cacheOwner(null);
        }
    }

    /** Sets the path template the request is reported under. */
    public static void addReportUrl(HashMap<?, ?> map, String reportUrl) {
        if (map instanceof Params) {
            ((Params<?, ?>) map).reportUrl(reportUrl);
        }
    }
}
