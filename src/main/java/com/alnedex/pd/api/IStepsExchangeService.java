/*
 * Step-exchange calls: two body-less POSTs, one for a new-user exchange update and one to receive,
 * and a GET for the activity's home configuration.
 */
package com.alnedex.pd.api;

import org.json.JSONObject;

import retrofit2.http.GET;
import retrofit2.http.POST;

import rx.Observable;

public interface IStepsExchangeService {
    /**
     * 第一次累计登录次数更新
     */
    @POST("/weitang/steps_exchange/new_user_add_exchange")
    Observable<JSONObject> newUserAddExchange();

    /**
     * 血糖点击登录
     */
    @POST("/weitang/steps_exchange/receive")
    Observable<JSONObject> receive();

    /**
     * 换取设备判断
     */
    @GET("/weitang/steps_exchange/activity/home_config")
    Observable<JSONObject> homeConfig();
}
