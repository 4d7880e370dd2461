/*
 * Shared utility calls: medicine extras, a multipart picture upload tagged with a type, reminder
 * add-or-update per patient, and exercise data.
 */
package com.alnedex.pd.api;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

import rx.Observable;

public interface IPublicService {
    @GET("/weitang/public/medicine/ext")
    Observable<JSONObject> medicineExt();


    /**
     * type is a non-file part converted by the Retrofit converter; the file part must already
     * carry its form-data name.
     */
    @Multipart
    @POST("/weitang/public/picture/upload")
    Observable<JSONObject> upload(@Part MultipartBody.Part file, @Part("type") int type);



    /**
     * 添加更新提醒
     * */
    @POST("/weitang/public/patient_reminder/patients/add_or_update/{patientId}")
    Observable<JSONObject> addOrUpdate(@Path("patientId") long patientId,@Body RequestBody body);


    /**
     * 获取运动数据
     * */
    @GET("/weitang/public/exercise")
    Observable<JSONObject> fetchExercise();
}
