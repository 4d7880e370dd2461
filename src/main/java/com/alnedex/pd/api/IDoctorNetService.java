/*
 * Doctor-side calls: a tip lookup by doctor id, and a patient-profile pair where the fetch sends
 * its map as query parameters and the update sends it as the POST body.
 */
package com.alnedex.pd.api;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface IDoctorNetService {

    @GET("/weitang/doctors/public/doctorTip/{doctorId}")
    Observable<JSONObject> doctorTip(@Path("doctorId") long id);

    @GET("/weitang/doctors/fetch_patient_profile")
    Observable<JSONObject> fetchPatientProfile(@QueryMap Map<String, Object> map);

    @POST("/weitang/doctors/update_patient_profile")
    Observable<JSONObject> updatePatientProfile(@Body Map<String, Object> map);
}
