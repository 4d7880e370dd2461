/*
 * Maps any Throwable from a request to an ApiException with a numeric code and a user-facing
 * message. A Retrofit HttpException becomes HTTP_ERROR, a ServerException keeps its own code and
 * message, Gson, org.json and Android parse errors become PARSE_ERROR, a ConnectException becomes
 * NETWORD_ERROR, and anything else becomes UNKNOWN.
 */
package com.alnedex.common.net;

import android.net.ParseException;

import com.google.gson.JsonParseException;

import java.net.ConnectException;

import org.json.JSONException;

import retrofit2.adapter.rxjava.HttpException;

public class ExceptionEngine {

    //对应HTTP的状态码
    private static final int UNAUTHORIZED = 401;//未授权
    private static final int FORBIDDEN = 403;//被拒绝
    private static final int NOT_FOUND = 404;//未找到
    private static final int REQUEST_TIMEOUT = 408;//超时
    private static final int INTERNAL_SERVER_ERROR = 500;//内部服务器错误
    private static final int BAD_GATEWAY = 502;//网关错误
    private static final int SERVICE_UNAVAILABLE = 503;//服务当前无法处理请求
    private static final int GATEWAY_TIMEOUT = 504;//代表服务器没有及时地从其上下游获得请求的数据；超时。

    /**
     * Codes from 1000 up are this class's own; ServerException codes are passed through unchanged
     * and are not checked against them.
     */
    public static final int UNKNOWN = 1000;//未知错误
    public static final int PARSE_ERROR = 1001;//解析错误
    public static final int NETWORD_ERROR = 1002;//网络错误
    public static final int HTTP_ERROR = 1003;//错误http请求

    public static ApiException handleException(Throwable throwable) {
        ApiException exception;
        // Tested first, so an HttpException is never classified by the later branches.
        if (throwable instanceof HttpException) {
            HttpException httpException = (HttpException) throwable;
            exception = new ApiException(throwable, HTTP_ERROR);

            // Every status, listed or not, falls through to the same message, so the ApiException
            // code is HTTP_ERROR for 404 and 500 alike.
            switch (httpException.code()) {
                case UNAUTHORIZED:
                case FORBIDDEN:
                case NOT_FOUND:
                case REQUEST_TIMEOUT:
                case GATEWAY_TIMEOUT:
                case INTERNAL_SERVER_ERROR:
                case BAD_GATEWAY:
                case SERVICE_UNAVAILABLE:
                default:
                    exception.setMessage("网络错误");//均视为网络错误
                    break;
            }
        } else if (throwable instanceof ServerException) {
            ServerException resultException = (ServerException) throwable;
            // Copies the server's code and message as they are; unset fields give code 0 and a
            // null message.
            exception = new ApiException(resultException, resultException.code);
            exception.setMessage(resultException.message);
        } else if (throwable instanceof JsonParseException || throwable instanceof JSONException || throwable instanceof ParseException) {
            exception = new ApiException(throwable, PARSE_ERROR);
            exception.setMessage("解析错误");
        } else if (throwable instanceof ConnectException) {
            exception = new ApiException(throwable, NETWORD_ERROR);
            exception.setMessage("连接失败");
        } else {
            // A null throwable also lands here, since instanceof is false for null.
            exception = new ApiException(throwable, UNKNOWN);
            exception.setMessage("未知错误");
        }
        return exception;
    }
}
