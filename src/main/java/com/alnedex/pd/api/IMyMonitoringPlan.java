/*
 * Monitoring-plan calls: multipart picture upload, saving plan times or a whole plan through body
 * maps, listing plans, reading one plan by patient and plan id, and fetching advice for the user
 * or, doctor-side, for a patient.
 */
package com.alnedex.pd.api;

import java.util.Map;

import okhttp3.MultipartBody;

import org.json.JSONObject;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface IMyMonitoringPlan {
    @Multipart
    @POST("/weitang/public/monitor_plan/picture")
    Observable<JSONObject> uploadPic(@Part MultipartBody.Part file,@Part("patientUserId")Long patientUserId);

    @POST("/weitang/public/monitor_plan_time/add_or_update")
    Observable<JSONObject> updateMonitorPlanTimes(@Body Map<String, Object> queryMap);

    @POST("/weitang/public/patients/monitor_plan")
    Observable<JSONObject> updateMonitorPlan(@Body Map<String, Object> queryMap);

    @GET("/weitang/public/patients/fetch_monitor_plan_list")
    Observable<JSONObject> getList();


    /**
     * Both ids are boxed, but a null for either makes Retrofit throw IllegalArgumentException,
     * since path values may not be null.
     */
    @GET("/weitang/public/patients/{patientUserId}/monitor_plan/{monitorPlanId}")
    Observable<JSONObject> getMonitorPlan(@Path("patientUserId")Long patientUserId, @Path("monitorPlanId")Integer monitorPlanId);


    @GET("/weitang/monitor/advice")
    Observable<JSONObject> getMonitorAdvice();


    //医生获取患者监测建议
    @GET("/weitang/monitor/doctor_advice")
    Observable<JSONObject> getPatientMonitorAdvice(@Query("patientId") Long patientId);
}
