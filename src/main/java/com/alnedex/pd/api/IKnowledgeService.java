package com.alnedex.pd.api;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

import rx.Observable;

// 图书馆与问答公用
public interface IKnowledgeService  {
    /**
     * 首页 热闻板块
     */
    @GET("/weitang/knowledge/greatest_hits")
    Observable<JSONObject> greatestHits();

    /**
     * 更新知识列表上部分
     * */
    @GET("/weitang/knowledge/head/config")
    Observable<JSONObject> knowledgeBookHeadConfig();


    /**
     * 获取知识类型标签
     */
    @GET("/weitang/knowledge/categoryTags/{categoryId}")
    Observable<JSONObject> getKnowledgeCategoryTagsById(@Path("categoryId") String categoryId);

    /**
     * 获取知识类型
     */
    @GET("/weitang/knowledge/category/{categoryId}")
    Observable<JSONObject> getKnowledgeCategoryById(@Path("categoryId") String categoryId);



    /**
     * 推荐
     */
    @GET("/weitang/knowledge/home/recommend/list")
    Observable<JSONObject> recommend(@QueryMap Map<String,Object> queryMap);
}
