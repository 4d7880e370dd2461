/*
 * Builds Retrofit service proxies on one OkHttp setup: 20, 40 and 120 second connect, read and
 * write timeouts, a 10 MB response cache in the app cache directory, a JSON converter, an RxJava
 * call adapter, and a base URL from BaseApplication. For the app's own API, meaning isOtherUrl is
 * false, three application interceptors go in ahead of the logging one. OkHttp runs application
 * interceptors in the order added, so HeaderInterceptor signs the request first, then
 * CacheInterceptor sets cache rules, then ApiReportInterceptor times and reports, and logging sits
 * next to the network. Responses pass back in reverse, and the logging and header interceptors
 * each read the whole body and rewrap it so outer readers still get content.
 */
package com.alnedex.common.net;

import android.content.Context;
import android.util.Log;

import com.alnedex.common.application.BaseApplication;
import com.alnedex.common.manager.net.INet;
import com.alnedex.common.manager.net.NetManager_;
import com.alnedex.common.net.converter.JsonConverterFactory;
import com.alnedex.common.secret.MD5Utility;
import com.alnedex.common.utility.CommonUtility;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

public class ServiceManager {


    /**
     * Holds each service proxy that createService builds.
     */
    private static HashMap<String, Object> mServiceMap = new HashMap<>();
    /** The one Cache of the cache directory, shared by every client made here. */
    private static Cache mCache;

    /**
     * Shortcut for the app API with caching on.
     */
    public static <T> T createService(Context context, Class<T> clazz) {

        return createService(context, clazz, false,true);
    }

    /**
     * Shortcut that keeps caching on and lets the caller choose whether to skip the app
     * interceptors.
     */
    public static <T> T createService(Context context, Class<T> clazz, boolean isOtherUrl) {

        return createService(context, clazz, isOtherUrl, true);
    }


    /**
     * Builds a new client and Retrofit instance when the map lookup yields nothing. With
     * isOtherUrl true, only the logging interceptor is added; isNeedCached is read only by
     * CacheInterceptor, so it has no effect in that case.
     */
    @SuppressWarnings("unchecked")
    public static <T> T createService(Context context,
                                      Class<T> clazz, boolean isOtherUrl, boolean isNeedCached) {

        T service = (T) mServiceMap.get(clazz.getName());

        if (service == null) {

            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();

            clientBuilder.connectTimeout(20, TimeUnit.SECONDS);
            clientBuilder.readTimeout(40, TimeUnit.SECONDS);
            clientBuilder.writeTimeout(120, TimeUnit.SECONDS);

            // When the platform gives no cache directory, the client gets no HTTP cache, and
            // CacheInterceptor's offline FORCE_CACHE path has no stored responses to serve.
            File baseDir = context.getCacheDir();
            if (baseDir != null) {
                final File cacheDir = new File(baseDir, "HttpResponseCache");
                // Two Cache objects on one directory undo each other's files, and a response whose
                // cache entry fails to commit fails its request.
                if (mCache == null || !mCache.directory().equals(cacheDir)) {
                    // 10 * 1024 * 1024 = 10,485,760 bytes; OkHttp evicts older entries once the
                    // cache grows past this.
                    mCache = new Cache(cacheDir, 10 * 1024 * 1024);
                }
                clientBuilder.cache(mCache);
            }

            Retrofit.Builder builder2 = new Retrofit.Builder();

            BaseApplication baseApplication = (BaseApplication) context
                    .getApplicationContext();
            // The application context must be a BaseApplication, or this cast throws
            // ClassCastException; ApiReportInterceptor makes the same cast.
            String baseRequestPath = baseApplication.getNewApiBaseRequestPath();
            builder2.baseUrl(baseRequestPath);

            if (!isOtherUrl) {

                // Order matters: interceptors added earlier run further out, so the signed headers
                // are already on the request when caching rules and reporting see it.
                clientBuilder.interceptors().add(
                        new HeaderInterceptor(context));
                clientBuilder.interceptors().add(
                        new CacheInterceptor(context, isNeedCached));
                clientBuilder.interceptors().add(
                        new ApiReportInterceptor(context));
            }

            // Added last on every client, including isOtherUrl ones, so it sits closest to the
            // network and sees each raw response first.
            clientBuilder.interceptors().add(new HttpLoggingInterceptor());

            Retrofit retrofit = builder2
                    .addConverterFactory(JsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create()).client(clientBuilder.build())
                    .build();

            service = retrofit.create(clazz);

            mServiceMap.put(isOtherUrl+clazz.getName(), service);

        }
        return service;
    }

    /**
     * Reports each app API call to BaseApplication.reportApi with its path, method, send time,
     * HTTP status, business result code and round-trip milliseconds.
     */
    static class ApiReportInterceptor implements Interceptor {
        private Context mContext;
        BaseApplication mApplication;
        private final Charset UTF8 = Charset.forName("UTF-8");

        public ApiReportInterceptor(Context context) {
            super();
            mContext = context;
            mApplication = (BaseApplication) mContext.getApplicationContext();
        }

        @Override
        public Response intercept(Chain chain) throws IOException {

            Request request = chain.request();
            Response response = chain.proceed(request);
            // Only the path part of the URL is used, so query strings never reach the report.
            String pathUrl = request.url().url().getPath();
            ResponseBody responseBody = response.body();

            // Reporting happens only for a non-empty path that does not start with "http"; any
            // other response is returned untouched.
            if (!CommonUtility.Utility.isNull(pathUrl) && !pathUrl.startsWith("http")) {

                // Only the first "/weitang" occurrence is removed; for example
                // "/weitang/user/info" is reported as "/user/info".
                pathUrl = pathUrl.replaceFirst("/weitang", "");

                BufferedSource source = responseBody.source();
                source.request(Long.MAX_VALUE); // Buffer the entire body.
                Buffer buffer = source.buffer();

                Charset charset = UTF8;
                MediaType contentType = responseBody.contentType();
                if (contentType != null) {
                    charset = contentType.charset(UTF8);
                }

                // Reading from a clone leaves the buffered bytes in place, so interceptors and
                // callers further out still receive the full body.
                String result = buffer.clone().readString(charset);

                // "-1001" is reported when the body is not a JSON object; otherwise
                // BaseApplication.getRespCode picks the code out of the parsed object.
                String resultCode = "-1001";
                try {
                    JSONObject json = new JSONObject(result);
                    resultCode = mApplication.getRespCode(json);
                } catch (JSONException e) {
                    CommonUtility.DebugLog.log("error result----->" + result);
                    e.printStackTrace();
                }

                // Both times are OkHttp's stamps on this response, and their difference is the
                // round trip; sent at 1000 and received at 1350 gives 350.
                long sendAtMillis = response.sentRequestAtMillis();
                long receiveAtMillis = response.receivedResponseAtMillis();

                mApplication.reportApi(pathUrl, request.method(),
                        CommonUtility.formatString(sendAtMillis), response.code() + "",
                        resultCode, CommonUtility.formatString(receiveAtMillis
                                - sendAtMillis));
            }

            return response;
        }
    }

    /**
     * Rewrites the request's Cache-Control from the current network state when caching is wanted;
     * otherwise the request passes on unchanged.
     */
    static class CacheInterceptor implements Interceptor {

        private Context mContext;
        private boolean isNeedCache;

        public CacheInterceptor(Context context, boolean isNeedCache) {
            super();
            mContext = context;
            this.isNeedCache = isNeedCache;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Request.Builder builder = request.newBuilder();
            if (isNeedCache) {
                // Network state is checked on each request, so the choice follows the connection
                // at that moment.
                boolean isConnect = NetManager_.getInstance_(mContext)
                        .checkNetwork();
                if (isConnect) {
                    CacheControl.Builder builder1 = new CacheControl.Builder();
                    // A 10 ms max-age makes a stored response almost never fresh enough, so online
                    // requests in practice go to the server while still refreshing the cache.
                    builder1.maxAge(10, TimeUnit.MILLISECONDS);
                    CacheControl cache = builder1.build();
                    builder.cacheControl(cache);
                } else {
                    // Offline, FORCE_CACHE tells OkHttp to answer only from cache and accept any
                    // staleness; with no stored entry OkHttp returns a 504 response instead of
                    // using the network.
                    builder.cacheControl(CacheControl.FORCE_CACHE);
                }
            }
            Request build = builder.build();
            return chain.proceed(build);
        }
    }

    /**
     * Logs URL, headers, status and body length for every call.
     */
    static class HttpLoggingInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Response response = chain.proceed(request);

            MediaType mediaType = response.body().contentType();
            // string() reads and closes the body, so a new body is built from the same text and
            // content type before the response is returned.
            String content = response.body().string();

            String requestUrl = request.url().url().toString();

            // The signed Authorization header is left out of the log
            Log.e("alnedex", "net======>>>" +
                    "request url:" + requestUrl +
                    ";\nrequest headers:" + request.headers().newBuilder().removeAll("Authorization").build() +
                    ";\nrequest body:" + request.toString() +
                    ";response code:" + response.code() +
                    ";response length:" + content.length()
            );

            return response.newBuilder()
                    .body(ResponseBody.create(mediaType, content))
                    .build();
        }
    }

    /**
     * Adds the shared headers and the request signature, then buffers the response body in memory.
     */
    static class HeaderInterceptor implements Interceptor {
        private Context mContext;
        INet mINet;

        public HeaderInterceptor(Context context) {
            super();
            mContext = context;
            // The application context must implement INet, which supplies the access id and secret
            // that encrypt uses.
            mINet = (INet) context.getApplicationContext();

        }

        @Override
        public Response intercept(Chain chain) throws IOException {

            Request originalRequest = chain.request();

            Request builderRequest;
            try {

                HashMap<String, String> headerMap = NetManager_.getInstance_(
                        mContext).getNetBuilder().getHeader();
                Request.Builder builder = originalRequest.newBuilder();

                // header() replaces any existing value of the same name, so these entries override
                // headers the request already carried.
                for (Map.Entry<String, String> entry : headerMap.entrySet()) {
                    builder.header(entry.getKey(), entry.getValue());
                }

                String pathUrl = originalRequest.url().url().getPath();
                // The signature covers the URL path only, not the query or the body.
                Map<String, String> signValue = encrypt(pathUrl);

                // A null result means no credentials are stored, so the request goes out with the
                // shared headers but unsigned.
                if (signValue != null) {
                    for (Map.Entry<String, String> entry : signValue.entrySet()) {
                        builder.header(entry.getKey(), entry.getValue());
                    }
                }

                builderRequest = builder.build();

            } catch (Exception e) {
                // Any failure while building headers or signing falls back to sending the original
                // request with no added headers.
                Log.e("net", "Error");
                e.printStackTrace();
                return chain.proceed(originalRequest);

            }

            Response originalResponse = chain.proceed(builderRequest);

            MediaType mediaType = originalResponse.body().contentType();
            // As in the logging interceptor, the body is read whole and rewrapped so the response
            // stays readable further out.
            String content = originalResponse.body().string();

            return originalResponse
                    .newBuilder()
                    .body(ResponseBody.create(mediaType, content))
                    .build();
        }

        /**
         * Returns the Authorization, TS and SignVerion headers, or null when isNull reports the
         * access id or the secret as empty.
         */
        public Map<String, String> encrypt(String url) {

            String access_id = mINet.getAccessId();
            String secret = mINet.getSecretKey();

            if (CommonUtility.Utility.isNull(access_id) || CommonUtility.Utility.isNull(secret)) {
                return null;
            }

            Map<String, String> headerMap = new HashMap<>();

            DateTime dateTimeNow = DateTime.now();
            long ts =  dateTimeNow.getMillis();//时间戳

            // The signed string joins secret, path, timestamp and a fixed salt; the TS header
            // below carries the same timestamp so the receiver can rebuild it.
            String str = CommonUtility.formatString(secret, url, ts, "SIGN_SALT_PLACEHOLDER");
            // MD5 is applied twice, and its output is lowercased each time before use.
            String signature = MD5Utility.MD5(MD5Utility.MD5(str).toLowerCase())
                    .toLowerCase();

            // The value has the form "BYBE <access id>:<signature>".
            headerMap.put("Authorization",
                    new StringBuffer("BYBE ").append(access_id).append(":")
                            .append(signature).toString());
            headerMap.put("TS", "" + ts);  //时间戳
            headerMap.put("SignVerion", "1"); //签名版本号

            return headerMap;
        }
    }
}
