/*
 * One Retrofit GET that fetches banner data, with every map entry sent as a query parameter.
 */
package com.alnedex.pd.api;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface IBannerService {
    /**
     * 获取banner图信息
     */
    @GET("/weitang/banners/users")
    Observable<JSONObject> fetchBanner(@QueryMap Map<String, Object> map);
}
