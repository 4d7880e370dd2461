/*
 * Reads a diet and sleep plan by a string id placed in the path, and saves one by posting a map as
 * the body.
 */
package com.alnedex.pd.api;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

public interface ISleepPlanService {

    @GET("/weitang/patientDietSleepPlan/list/{id}")
    Observable<JSONObject> getSleepPlan(@Path("id") String pathId);

    @POST("/weitang/patientDietSleepPlan/addOrUpdate")
    Observable<JSONObject> postSleepPlan(@Body Map<String,Object> map);
}
