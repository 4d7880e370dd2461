/*
 * Declares two Retrofit GET endpoints under /weitang/users that each return the raw JSON response
 * as an RxJava Observable: the startup config, and an unread-notice check that takes role and
 * platform as query parameters.
 */
package com.alnedex.pd.api;

import org.json.JSONObject;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface IUsersService {

    /**
     * app启动数据配置接口
     *
     * @return
     */
    @GET("/weitang/users/config")
    Observable<JSONObject> config();

    /**
     * 首页头部是否有未读信息接口
     *
     * @param role
     * @param platform
     * @return
     */
    @GET("/weitang/users/have_unread_notice")
    Observable<JSONObject> haveUnreadNotice(@Query("role") int role, @Query("platform") int platform);
}
