/*
 * Retrofit calls for community post counts, the recommended home topics and the unread
 * follow-message count, each answered as a JSONObject.
 */
package com.alnedex.pd.api;

import org.json.JSONObject;

import retrofit2.http.GET;
import retrofit2.http.Path;

import rx.Observable;

public interface IBBSNetService {
    @GET("/weitang/bbs/posts/fetchCount/{otherId}")
    Observable<JSONObject> fetchBBSCount(@Path("otherId")long id);

    @GET("/weitang/bbs/topic/recommend/home")
    Observable<JSONObject> home();



    //社区消息数量
    @GET("/weitang/bbs/follow/unread_msg_count")
    Observable<JSONObject> getUnReadMsgCount();
}
