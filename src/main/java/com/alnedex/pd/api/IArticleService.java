package com.alnedex.pd.api;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * Knowledge article lists. Paging and filter keys travel in the query map, where a null key or
 * value makes Retrofit throw.
 */
public interface IArticleService {
    @GET("/weitang/knowledge/hot_list")
    Observable<JSONObject> getHotList();

    /**
     * 获取问题列表
     * categoryId 知识ID
     * orderType 排序方式
     * page 页数
     * pageSize 一页显示多少条
     * */
    @GET("/weitang/knowledge/list")
    Observable<JSONObject> getArticleList(@QueryMap Map<String, Object> queryMap);

    /**
     * 获取问题列表
     * categoryId 知识ID
     * page 页数
     * pageSize 一页显示多少条
     * */
    @GET("/weitang/knowledge/query/knowledges/list")
    Observable<JSONObject> getSearchList(@QueryMap Map<String, Object> queryMap);
}
