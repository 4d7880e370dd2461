/*
 * One GET that fetches a patient's latest management goals, with the patient id placed in the URL
 * path.
 */
package com.alnedex.pd.api;

import org.json.JSONObject;

import retrofit2.http.GET;
import retrofit2.http.Path;

import rx.Observable;

public interface IManagerGoalsService {

    /**
     * 部分病历，比如说饭前血糖/饭后血糖/长期用药需要从后台获取最新的标准
     * */
    @GET("/weitang/manager_goals/public/latest/{patientId}")
    Observable<JSONObject> getLatestManagerGoals(@Path("patientId") long patientId);
}
