/*
 * One GET for the message functions available for a patient, the id filling the path before /v2.
 */
package com.alnedex.pd.api;

import org.json.JSONObject;

import retrofit2.http.GET;
import retrofit2.http.Path;

import rx.Observable;

public interface IServicesService {
    @GET("/weitang/services/doctors/fetch_message_functions/{id}/v2")
    Observable<JSONObject> fetchMessageFunctions(@Path("id") long patientId);


}
