/*
 * Credits calls: a body-less daily sign-in POST and a GET whose URL comes from the caller.
 */
package com.alnedex.pd.api;

import org.json.JSONObject;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

import rx.Observable;

public interface ICreditsService {
    /**
     * 日常签到
     */
    @POST("/weitang/credits/patients/promotions/daily_login")
    Observable<JSONObject> signIn();

    @GET
    Observable<JSONObject> fetchCreditsStoreUrl(@Url String action);
}
