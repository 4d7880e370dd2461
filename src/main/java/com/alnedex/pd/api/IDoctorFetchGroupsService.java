/*
 * Doctor-side group browsing: fetch groups, or fetch a group's children from groupId and startId,
 * both filtered by the inService string.
 */
package com.alnedex.pd.api;

import org.json.JSONObject;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface IDoctorFetchGroupsService {

    @GET("/weitang/groups/doctors/fetch_groups")
    Observable<JSONObject> getGroups(@Query("inService") String inService);

    @GET("/weitang/groups/doctors/fetch_children")
    Observable<JSONObject> getChildren(@Query("groupId") int groupId, @Query("startId") String startId, @Query("inService") String inService);
}
