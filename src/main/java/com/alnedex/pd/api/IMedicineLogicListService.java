/*
 * One parameterless GET for the list of medicine types, delivered as a JSONObject.
 */
package com.alnedex.pd.api;

import org.json.JSONObject;

import retrofit2.http.GET;

import rx.Observable;

public interface IMedicineLogicListService {

    /**
     * 获取药物类型
     * */
    @GET("/weitang/patient_events/eat_medicine/logic/list")
    Observable<JSONObject> getMedicineLogicList();
}
