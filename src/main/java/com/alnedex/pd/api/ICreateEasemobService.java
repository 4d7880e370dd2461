/*
 * Single POST with no body or parameters; the result arrives as a JSONObject.
 */
package com.alnedex.pd.api;

import org.json.JSONObject;

import retrofit2.http.POST;

import rx.Observable;

public interface ICreateEasemobService {

    /**
     * 创建环信帐号
     * */
    @POST("/weitang/account/easemob/create")
    Observable<JSONObject> postCreate();
}
