/*
 * Two dictionary reads: the category list, and entries for several categories whose ids are packed
 * into one cateIds query string.
 */
package com.alnedex.pd.api;

import org.json.JSONObject;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface IDictionaryService {
    @GET("/weitang/dictionary/fetchCategory")
    Observable<JSONObject> fetchDictionaryCategory();


    @GET("/weitang/dictionary/batchFetch")
    Observable<JSONObject> fetchDictionaryByCateIds(@Query("cateIds") String cateIds);

}
