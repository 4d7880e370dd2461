/*
 * Login calls in four variants, each a Retrofit POST whose HashMap is serialized as the request
 * body by the configured converter; the returned Observable sends the request only when
 * subscribed.
 */
package com.alnedex.pd.api;

import java.util.HashMap;

import org.json.JSONObject;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface IAccountService {

    /**
     * 登陆
     */
    @POST("/weitang/account/login")
    Observable<JSONObject> login(@Body HashMap<String, Object> params);

    /**
     * QQ登陆
     * */
    @POST("/weitang/account/login/qq")
    Observable<JSONObject> loginByQQ(@Body HashMap<String, Object> params);

    @POST("/weitang/account/sms_login")
    Observable<JSONObject> loginBySMS(@Body HashMap<String,Object> params);

    @POST("/weitang/account/login/wx")
    Observable<JSONObject> loginByWX(@Body HashMap<String,Object> params);
}
