/*
 * Patient-side calls: user type lookup, home configuration reads, account binding, profile fetch
 * and update, and four parameterless property-change GETs. Every method returns JSONObject except
 * bindByBYB, which asks the converter for a String.
 */
package com.alnedex.pd.api;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface IPatientNetService {
    @GET("/weitang/lfh/user_type")
    Observable<JSONObject> getUserType(@Query("userId") Long userId);


    /**
     * 获取家族遗传病房+身高+体重 标准配置
     * Get /weitang/patients/home/standard_config
     */
    @GET("/weitang/patients/home/standard_config")
    Observable<JSONObject> fetchHomeStandardConfig();


    /**
     * 获取其他各项总征通用随访单
     * Get /weitang/patients/home/other_config
     */
    @GET("/weitang/patients/home/other_config")
    Observable<JSONObject> fetchHomeOtherConfig();

    /**
     * 获取血糖控制状况
     * Get /weitang/patients/home/sugar_control_config
     */
    @GET("/weitang/patients/home/sugar_control_config")
    Observable<JSONObject> fetchHomeSugarControlConfig();


    /**
     * 绑定BYB帐号
     */
    @POST("/weitang/patients/bind_mi")
    Observable<String> bindByBYB(@Body Map<String, Object> queryMap);

    @GET("/weitang/patients/fetch_profile")
    Observable<JSONObject> fetchPatientProfile();

    /**
     * The map is the POST body, unlike fetchPatientProfile, which takes no input.
     */
    @POST("/weitang/patients/update_profile")
    Observable<JSONObject> updateUserProfile(@Body Map<String, Object> paramsMap);


    /**
     * This and the next three GETs take no arguments and differ only in path.
     */
    @GET("/weitang/patientpropery/hasProperty")
     Observable<JSONObject> getHasProperty();

    @GET("/weitang/patientpropery/haspropertychange")
     Observable<JSONObject> getHasPropertyChange();

    @GET("/weitang/patientpropery/updatepropertychange")
     Observable<JSONObject> getUpdatePropertyChange();

    @GET("/weitang/patientpropery/keeppropertychange")
     Observable<JSONObject> getKeepPropertyChange();
}
