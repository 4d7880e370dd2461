/*
 * One GET that reports a comment or share event, passing commentId as a query parameter.
 */
package com.alnedex.pd.api;

import org.json.JSONObject;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface ICommentShare {

    //评论或分享接口
    @GET("/weitang/credits/order/common/share")
    Observable<JSONObject> postCommentShare(@Query("commentId") int commentId);
}
