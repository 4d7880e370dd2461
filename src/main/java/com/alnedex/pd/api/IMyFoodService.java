/*
 * Manages the user's own foods: a list query, a multipart save with an image part, and multipart
 * modify calls keyed by id in the path; deletion reuses the modify endpoint, sending only inUse.
 */
package com.alnedex.pd.api;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface IMyFoodService {
    /**
     *  我的食物列表
     * */
    @GET("/weitang/my_foods/list")
    Observable<JSONObject> list(@QueryMap Map<String, Object> queryMap);


    /**
     * The file part carries its own form-data name; name, heat and sugar are converted by the
     * configured converter, and Retrofit leaves out a part whose value is null.
     */
    @Multipart
    @POST("/weitang/my_foods/save")
    Observable<JSONObject> save(@Part MultipartBody.Part file,@Part("name") RequestBody creator, @Part("heat") Double heat, @Part("sugar")Double sugar);

    @Multipart
    @POST("/weitang/my_foods/modify/{id}")
    Observable<JSONObject> update(@Path("id") Long id,@Part("name") RequestBody creator, @Part("heat") Double heat, @Part("sugar")Double sugar);
    /**
     * 删除
     * */
    @Multipart
    @POST("/weitang/my_foods/modify/{id}")
    Observable<JSONObject> deleted(@Path("id") Long id,@Part("inUse") int inUse);
}
