/*
 * Patient record sync: two PUT overloads upload a list of Rcd as the body, one also naming a
 * patientId; records are fetched by a POST body map and SG sugar records by a query map.
 */
package com.alnedex.pd.api;

import com.alnedex.pd.db.entity.Rcd;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface IPatientRecordsService {
    @PUT("/weitang/patient_events/patients/add_or_update")
    Observable<JSONObject> addOrUpdate(@Body List<Rcd> mRecordList);

    /**
     * The primitive patientId is always sent as a query parameter, which sets this overload apart
     * from the one above.
     */
    @PUT("/weitang/patient_events/patients/add_or_update")
    Observable<JSONObject> addOrUpdate(@Query("patientId") long patientId, @Body List<Rcd> mRecordList);

    @POST("/weitang/patient_events/doctors/fetch/records")
    Observable<JSONObject> getRecordsList(@Body Map<String, Object> queryMap);



    @GET("/weitang/sgSugarRecord/download")
    Observable<JSONObject> getSGRecordsList(@QueryMap Map<String, Object> map);
}
