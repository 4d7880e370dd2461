/*
 * Dynamic blood-glucose reads sharing one query-map shape: the risk coefficient and the daily
 * fluctuation curve arrive as typed beans, while the risk analysis stays a raw JSONObject.
 */
package com.alnedex.pd.api;

import com.alnedex.pd.entity.BloodSugarFluctuateResponseBean;
import com.alnedex.pd.entity.DynamicGlucoseRiskCoefficientBean;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * Each map entry becomes a query parameter; Retrofit rejects a null key or value when building the
 * request.
 */
public interface IFreeStyleService {

    /**
     * 动态血糖--动态血糖风险系数
     */
    @GET("/weitang/freestyle/fetchBloodSugarRiskCoefficient")
    Observable<DynamicGlucoseRiskCoefficientBean> fetchBloodSugarRiskCoefficient(@QueryMap Map<String, Object> queryMap);


    /**
     * 动态血糖--动态血糖风险
     */
    @GET("/weitang/freestyle/fetchLFHSGAnalyze")
    Observable<JSONObject> fetchLFHSGAnalyze(@QueryMap Map<String, Object> queryMap);


    /**
     * 动态血糖--每天24小时血糖波动曲线
     */
    @GET("/weitang/freestyle/fetchDividerBloodSugarFluctuate")
    Observable<BloodSugarFluctuateResponseBean> fetchDividerBloodSugarFluctuate(@QueryMap Map<String, Object> queryMap);
}
