/*
 * One GET to the check_update endpoint, with caller-chosen entries sent as query parameters.
 */
package com.alnedex.pd.api;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface IPatchService {

    /**
     * 加载补丁
     * */
    @GET("/weitang/users/public/check_update")
    Observable<JSONObject> loadPatch(@QueryMap Map<String, Object> queryMap);
}
