/*
 * Exercise advice in two forms: the user's own advice, and advice a doctor reads for a given
 * patientId, which is always sent because it is a primitive.
 */
package com.alnedex.pd.api;

import org.json.JSONObject;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface ISportsService {

    /**
     * 获取用户运动建议
     * Get /weitang/sports/advice
     */
    @GET("/weitang/sports/advice")
    Observable<JSONObject> fetchSportsAdvice();

    /**
     * 获取用户运动建议
     * Get /weitang/sports/doctor_advice
     */
    @GET("/weitang/sports/doctor_advice")
    Observable<JSONObject> fetchSportsDoctorAdvice(@Query("patientId") long patientId);
}
