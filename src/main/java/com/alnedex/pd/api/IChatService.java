/*
 * Retrofit calls behind chat: a thread lookup, thread lists, group members and history keyed by
 * thread id, service agreement, document lists, message records and a knowledge bookmark POST.
 * Each returns an RxJava Observable of JSONObject that issues its own request per subscription.
 * The paths begin with '/', so Retrofit resolves them against the host of the base URL and drops
 * any path the base URL has.
 */
package com.alnedex.pd.api;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * Path values are put into the URL, so a null threadId makes Retrofit throw
 * IllegalArgumentException when the request is built; null QueryMap values fail the same way.
 */
public interface IChatService {
    /**
     * 根据患者的最后一个有效服务获取对应的会话
     */
    @GET("/weitang/chat/new/message/patients/thread_by_last_valid_service")
    Observable<JSONObject> getThreadByLastValidService();

    /**
     * 消息会话列表
     */
    @GET("/weitang/chat/new/message/thread/list")
    Observable<JSONObject> getMessageThreadList(@QueryMap Map<String, Object> queryMap);

    /**
     * 获取群成员列表
     */
    @GET("/weitang/chat/new/message/list_members/{threadId}")
    Observable<JSONObject> getGroupMembers(@Path("threadId") String threadId,
                                           @QueryMap Map<String, Object> param);

    /**
     * 获取群聊天记录
     */
    @GET("/weitang/chat/new/message/list_message/{threadId}")
    Observable<JSONObject> getGroupChatRecord(@Path("threadId") String threadId,
                                              @QueryMap Map<String, Object> param);

    /**
     * 同意服务申请
     */
    @GET("/weitang/messages/agree/{serviceId}")
    Observable<JSONObject> agreeServiceDeclaration(@Path("serviceId") int serviceId);

    /**
     * 获取医生发放的文档列表
     */
    @GET("/weitang/chat/message/public/file/list")
    Observable<JSONObject> fetchChatFileList(@QueryMap Map<String, Object> param);

    /**
     * 获取消息记录
     */
    @GET("/weitang/messages/threads/message_records")
    Observable<JSONObject> fetchMessageRecord(@QueryMap Map<String, Object> param);

    /**
     * 获取小棒
     */
    @POST("/weitang/messages/patient/build/xXiaobang/{id}")
    Observable<JSONObject> postXiaoBang(@Path("id") int id);

    @POST("/weitang/knowledge/bookmark")
    Observable<JSONObject> postKnowledgeBookmark(@Body Map<String, Object> params);
}
