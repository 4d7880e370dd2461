/*
 * Single GET returning the patient's total credits as a JSONObject; it takes no parameters.
 */
package com.alnedex.pd.api;

import org.json.JSONObject;

import retrofit2.http.GET;

import rx.Observable;

public interface IIntegralService {
    /**
     * 获取总积分  Get credits/patients/amount
     */
    @GET("/weitang/credits/patients/amount")
    Observable<JSONObject> getTotalIntegral();
}
