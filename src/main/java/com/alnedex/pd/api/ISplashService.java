/*
 * One GET for splash content; the HashMap entries become query parameters.
 */
package com.alnedex.pd.api;

import java.util.HashMap;

import org.json.JSONObject;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface ISplashService {

    @GET("/weitang/admins/flash/fetch")
    Observable<JSONObject> getSplashList(@QueryMap HashMap<String, Object> queryMap);

}
