/*
 * Message counting and state calls: counts by hidden flag or by query map, plus read and withdraw
 * POSTs that carry their maps as bodies.
 */
package com.alnedex.pd.api;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface IMessageNetService {
    /**
     * Boolean, not boolean, so passing null leaves isHidden out of the query.
     */
    @GET("/weitang/messages/count")
    Observable<JSONObject> count(@Query("isHidden")Boolean isHidden);

    @GET("/weitang/chat/new/message/count")
    Observable<JSONObject> newCount(@QueryMap Map<String, Object> params);

    @POST("/weitang/messages/read")
    Observable<JSONObject> read(@Body Map<String, Object> queryMap);


    @POST("/weitang/messages/withdraw")
    Observable<JSONObject> withDraw(@Body Map<String, Object> params);
}
