/*
 * One GET listing chat service registrations; IShopService.getServiceStatus reaches the same
 * endpoint.
 */
package com.alnedex.pd.api;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface INewServiceRegisterService {

    @GET("/weitang/chatServiceRegister/list")
    Observable<JSONObject> getNewService(@QueryMap Map<String, Object> maps);
}
