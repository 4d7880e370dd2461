/*
 * One GET for a user's sugar data, with the id sent as the userId query parameter.
 */
package com.alnedex.pd.api;

import org.json.JSONObject;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface ISGSugarRecord {
    @GET("/weitang/sgSugarRecord/sugarData")
    Observable<JSONObject> sugarData(@Query("userId") long id);
}
