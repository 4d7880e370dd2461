/*
 * Retrofit calls for blood-sugar analysis: a parameterless self-check status and a proposal query
 * built from a caller map.
 */
package com.alnedex.pd.api;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface IBloodSugarService {


    @GET("/weitang/bloodsugar/analyse/self")
    Observable<JSONObject> showSelfCheckViewStatus();

    @GET("/weitang/bloodsugar/analyse/proposal")
    Observable<JSONObject> analyseProposal(@QueryMap Map<String, Object> queryMap);
}
