/*
 * Removes a knowledge bookmark through two DELETE variants of one endpoint: a whole query map, or
 * knowledgeId alone.
 */
package com.alnedex.pd.api;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.DELETE;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface ICollectionDelService {
    @DELETE("/weitang/knowledge/bookmark")
    Observable<JSONObject> del(@QueryMap Map<String, Object> queryMap);
    /**
     * A null id drops the knowledgeId parameter rather than sending an empty one.
     */
    @DELETE("/weitang/knowledge/bookmark")
    Observable<JSONObject> delSend(@Query("knowledgeId")String id);
}
