/*
 * Sends the app's HTTP requests and returns response bodies as strings, using two client stacks
 * side by side. The older methods run on a lazily built Apache DefaultHttpClient, shared except
 * for postFilesFromHttpClient. Its static cookie store is reset on every getDefaultHttpClient call
 * to hold only the session cookie kept in the "Cookies" preferences, which saveAuthCookie and
 * saveAuthCookieNew write and clearAuthCookie erases. The newer methods build OkHttp requests on
 * one shared OkHttpClient and sign them through getHeaderMap with the access id and secret from
 * "doctor_preference". Many failures are logged and reported by returning the ERROR string rather
 * than throwing, while several methods rethrow ConnectException. All state is static, so every
 * caller shares the same clients, cookies and upload size.
 */
package com.mirevio.byb.physician.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.mirevio.byb.physician.log.Logger;
import com.mirevio.byb.physician.util.SharedPreferenceUtil;
import com.mirevio.byb.physician.util.Util;
import com.squareup.okhttp.CacheControl;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.alnedex.common.utility.CommonUtility;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import okio.Buffer;
import okio.BufferedSink;
import okio.ByteString;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.joda.time.DateTime;
import org.json.JSONObject;

/**
 * Has no instance state; every member is static and reached through the class name.
 */
public class ApiClient {

    private static final String CHARSET = "UTF-8";
    /**
     * Connect timeout of 10 * 1000 = 10,000 ms, used by both clients; the Apache client is first
     * given it as socket timeout too, before SOCKET_TIMEOUT (20,000 ms) overrides that.
     */
    private static final int CONNECTION_TIMEOUT = 10 * 1000;
    private static final int SOCKET_TIMEOUT = 20 * 1000;
    /**
     * Created on the first getOkHttpClient call and reused after that; being public, it can be
     * read or replaced from elsewhere.
     */
    public static OkHttpClient mOkHttpClient;

    public static final String URL = "https://www.clinic-api.example/bybe/v1.6";
    public static final String URL_NEW = "https://www.clinic-api.example";
    public static final String URL_DOMAIN = "www.clinic-api.example";
    /**
     * Shared Apache client built lazily by getDefaultHttpClient; postFilesFromHttpClient briefly
     * sets it to null to get a private client of its own.
     */
    private static DefaultHttpClient client = null;
    /**
     * The cookie store attached to the Apache client; each getDefaultHttpClient call clears it and
     * re-adds the saved session cookie, so a cookie added between calls lasts only until the next
     * call.
     */
    public static CookieStore cookieStore;
    public static String mBreakfastUrl = "http://www.meals.example/m/meal/";
    /**
     * Written by postFilesFromHttpClient just before sending and read by its progress listener;
     * that method is synchronized on the class, so two uploads cannot overwrite each other's total
     * mid-send.
     */
    private static long totalSize = 0;//file総サイズを保存する
    public static final String JSON_CONTENT_TYPE = "application/json; charset=UTF-8";
    /**
     * Chosen at random once per process; the same boundary is passed to MultipartBuilder and
     * spelled out in MULTIPART_CONTENT_TYPE, so the content type signed in getHeaderMap names the
     * boundary the body actually uses.
     */
    private static final String BOUNDARY = UUID.randomUUID().toString();
    public static final String MULTIPART_CONTENT_TYPE = "multipart/form-data; boundary=" + ByteString.encodeUtf8(BOUNDARY).utf8();
    /**
     * Returned by many methods in place of a body when a request fails, so callers compare the
     * result against this string.
     */
    public static final String ERROR = "error";
    /**
     * Request type codes taken by getHeaderMap, sendNewRequest and sendNewMultipartRequest;
     * getHeaderMap rejects any other value.
     */
    public static final int REQUEST_TYPE_GET = 0;
    public static final int REQUEST_TYPE_POST = 1;
    public static final int REQUEST_TYPE_PUT = 2;
    public static final int REQUEST_TYPE_DELETE = 3;
    /**
     * Used with onlyIfCached in execute: a cached GET response may still be served after it has
     * gone stale, by up to 3 seconds.
     */
    public static final int MAX_STALE = 3;//秒

    /**
     * 获取服务器时间
     */
    public static String GetServerTimeByURL(Context context, String MethodName) {
        // MethodName is appended straight onto URL, which has no trailing slash, so it must start
        // with one. On failure the method returns whatever was read, usually an empty string, not
        // ERROR.
        StringBuffer sb = new StringBuffer(ApiClient.URL);
        sb.append(MethodName);
        StringBuffer json = new StringBuffer();
        DefaultHttpClient httpclient = getDefaultHttpClient(context);
        HttpUriRequest request = new HttpGet(sb.toString());
        // Asking for gzip means the body may come back compressed; the Content-Encoding check
        // below wraps the stream in GZIPInputStream only when the server actually compressed it.
        request.addHeader("Accept-Encoding", "gzip");
        try {
            HttpResponse response = httpclient.execute(request);

            InputStream instream = response.getEntity().getContent();
            Header contentEncoding = response.getFirstHeader("Content-Encoding");
            if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip")) {
                instream = new GZIPInputStream(instream);
            }

            json = getJsonString(instream);
            instream.close();
        } catch (ClientProtocolException e) {
            Logger.e(e);
        } catch (Exception e) {
            Logger.e(e);
        }
        return json.toString();
    }

    /**
     * Fetches url exactly as given, with no base prefix, on the shared client, so the saved
     * session cookie is sent.
     */
    public static String getFromHttpClient(Context context, String url) {
        StringBuffer json = new StringBuffer();
        try {
            DefaultHttpClient httpclient = getDefaultHttpClient(context);
            HttpUriRequest request = getHttpGet(context, url);

            HttpResponse response = httpclient.execute(request);

            InputStream instream = response.getEntity().getContent();
            Header contentEncoding = response.getFirstHeader("Content-Encoding");
            if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip")) {
                instream = new GZIPInputStream(instream);
            }
            json = getJsonString(instream);
            instream.close();
        } catch (Exception e) {
            Logger.e(e);
            // Appends ERROR to whatever was read; because getJsonString handles its own read
            // errors, an exception here usually comes before any body, giving exactly "error".
            json.append(ERROR);
        }
        return json.toString();
    }

    /**
     * Convenience overloads that pass isSaveCookie as false, so a successful response never
     * updates the stored session cookie.
     */
    public static String postFromHttpClient(Context context, String url, NameValuePair... nameValuePairs) throws ConnectException {
        return postFromHttpClient(context, url, false, nameValuePairs);
    }

    public static String postFromHttpClient(Context context, String url, Map<String, Object> map) throws ConnectException {
        return postFromHttpClient(context, url, false, map);
    }

    public static String postFromHttpClient(Context context, String url, boolean isSaveCookie, Map<String, Object> map) throws ConnectException {
        // Entries with null values are dropped and the rest become form fields through toString,
        // e.g. {page=2, q=null} sends only page=2.
        ArrayList<NameValuePair> param = new ArrayList();
        if (map != null && map.size() > 0) {
            Set<String> keys = map.keySet();
            for (Iterator<String> it = keys.iterator(); it.hasNext(); ) {
                String key = it.next();
                Object value = map.get(key);
                if (value != null) {
                    param.add(new BasicNameValuePair(key, value.toString()));
                }
            }
        }
        return postFromHttpClient(context, url, isSaveCookie, param);
    }

    public static String postFromHttpClient(Context context, String url, boolean isSaveCookie, NameValuePair... nameValuePairs) throws ConnectException {
        return postFromHttpClient(context, url, isSaveCookie, getNameValuePairs(nameValuePairs));
    }

    /**
     * Builds the headers for the OkHttp requests. The string to sign is the method, an empty line,
     * the content type (POST and PUT only), the local time and the relative url, joined by
     * newlines; a GET gives "GET", "", "", time, url. The url is the path passed in, not the full
     * address, and any query string is left out.
     */
    private static final Map<String, String> getHeaderMap(Context context, String url, int requestType, String contentType) {

        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("User-Agent", "Android Phone");
        SharedPreferenceUtil util = new SharedPreferenceUtil("doctor_preference", context);
        // Both values come from the "doctor_preference" store with empty defaults; if either is
        // missing only User-Agent is returned and the request goes unsigned.
        String accessId = util.getSharedValue("access_id", "");
        String secret = util.getSharedValue("secret", "");
        Logger.e("mark", "accessId:" + accessId);
        if (TextUtils.isEmpty(accessId) || TextUtils.isEmpty(secret)) {
            return headerMap;
        } else {
            // The Date header shows the instant in the GMT+8 zone with the literal " GMT"
            // appended, while the signed time below is Joda's DateTime for the same instant in the
            // device's default zone.
            DateFormat dateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss", Locale.ENGLISH);
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            DateTime dateTime = DateTime.now();
            Date date = dateTime.toDate();
            String current_date = dateFormat.format(date) + " GMT";
            String current_time = dateTime.toString("yyyy/MM/dd HH:mm:ss");

            String stringToSign;
            if (requestType == REQUEST_TYPE_POST) {
                stringToSign = new StringBuffer().append("POST").append("\n").append("\n").append(contentType).append("\n").append(current_time).append("\n").append(url).toString();
            } else if (requestType == REQUEST_TYPE_GET) {
                stringToSign = new StringBuffer().append("GET").append("\n").append("\n").append("\n").append(current_time).append("\n").append(url).toString();
            } else if (requestType == REQUEST_TYPE_PUT) {
                stringToSign = new StringBuffer().append("PUT").append("\n").append("\n").append(contentType).append("\n").append(current_time).append("\n").append(url).toString();
            } else if (requestType == REQUEST_TYPE_DELETE) {
                stringToSign = new StringBuffer().append("DELETE").append("\n").append("\n").append("\n").append(current_time).append("\n").append(url).toString();
            } else {
                // Any other request type stops signing with IllegalArgumentException.
                throw new IllegalArgumentException("请确认请求方式");
            }
            // Util.SHA256 receives the secret and the string to sign; its result goes into
            // Authorization after the access id.
            String signature = Util.SHA256(secret, stringToSign);

            headerMap.put("Date", current_date);
            // Authorization takes the form "BYBE <accessId>:<signature>".
            headerMap.put("Authorization", new StringBuffer().append("BYBE ").append(accessId).append(":").append(signature).toString());
        }

        return headerMap;
    }

    /**
     * Sends a JSON request to rootUrl + url. params are serialized twice: as a Gson JSON body for
     * POST and PUT, and as a URL-encoded query for GET and DELETE, e.g. {id=5, name=a b} gives
     * id=5&name=a+b& with its trailing ampersand kept. Returns the body with any BOM removed, or
     * ERROR on a non-2xx status, an HTML body or any exception other than ConnectException, which
     * is rethrown.
     */
    public static String sendNewRequest(Context context, String rootUrl, String url, int requestType, Map<String, Object> params) throws ConnectException {
        StringBuffer sb = new StringBuffer(rootUrl);
        sb.append(url);

        String strEntity = "";
        Request.Builder reqBuilder = new Request.Builder();

        try {
            StringBuilder requestParams = new StringBuilder("");
            String jsonParams = "";
            // With null or empty params the JSON body stays the empty string and no query is
            // added.
            if (params != null && !params.isEmpty()) {
                jsonParams = CommonUtility.JSONObjectUtility.GSON.toJson(params);
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    requestParams.append(entry.getKey()).append("=").append(URLEncoder.encode(String.valueOf(entry.getValue()), CHARSET)).append("&");
                }
                Log.e("mark", "body:" + jsonParams);
            }
            // An unknown requestType sets no URL in this chain; getHeaderMap then throws
            // IllegalArgumentException, which the catch below turns into ERROR.
            if (requestType == REQUEST_TYPE_POST) {
                RequestBody postBody = RequestBody.create(MediaType.parse(JSON_CONTENT_TYPE), jsonParams.toString());
                reqBuilder.url(sb.toString()).post(postBody);
            } else if (requestType == REQUEST_TYPE_GET) {
                if (!TextUtils.isEmpty(requestParams.toString()) && !"".equals(requestParams.toString().trim())) {
                    sb.append("?").append(requestParams.toString());
                }
                reqBuilder.url(sb.toString()).get();
            } else if (requestType == REQUEST_TYPE_PUT) {
                RequestBody putBody = RequestBody.create(MediaType.parse(JSON_CONTENT_TYPE), jsonParams.toString());
                reqBuilder.url(sb.toString()).put(putBody);
            } else if (requestType == REQUEST_TYPE_DELETE) {
                if (!TextUtils.isEmpty(requestParams.toString()) && !"".equals(requestParams.toString().trim())) {
                    sb.append("?").append(requestParams.toString());
                }
                reqBuilder.url(sb.toString()).delete();
            }

            android.util.Log.e("mark", "url:" + sb.toString());

            // The signature covers url without rootUrl and without the query string.
            Map<String, String> headerMap = getHeaderMap(context, url, requestType, JSON_CONTENT_TYPE);
            for (Map.Entry<String, String> entry : headerMap.entrySet()) {
                reqBuilder.addHeader(entry.getKey(), entry.getValue());
            }

            Request okRequest = reqBuilder.build();
            Call task = getOkHttpClient().newCall(okRequest);
            Response response = task.execute();
            // The body is read before the status check, so it is consumed even when the result is
            // replaced by ERROR.
            strEntity = removeFirstPrefix(response.body().string());
            CommonUtility.DebugLog.e("mark", "request_url:" + sb.toString() + ";response_length:" + strEntity.length());
            if (!response.isSuccessful()) {
                strEntity = ERROR;
                return strEntity;
            }
            // A body containing "<html" counts as a failure, catching HTML pages returned with a
            // success status.
            if (strEntity.contains("<html")) {
                strEntity = ERROR;
                return strEntity;
            }


        } catch (ConnectException e) {
            // A fresh ConnectException is thrown so callers can tell a refused connection apart
            // from other failures, which return ERROR.
            e.printStackTrace();
            throw new ConnectException();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.printStackTrace(e);
            strEntity = ERROR;
        }
        return strEntity;
    }

    /**
     * Sends a multipart POST or PUT, or a GET or DELETE with a query string, through execute. Each
     * map value becomes one form part; an ArrayList value adds one part per element under the same
     * key, and File values or elements become file parts named after the file. The query string is
     * built for every type but used only for GET and DELETE.
     */
    public static String sendNewMultipartRequest(Context context, String url, int requestType, boolean isCache, Map<String, Object> params) {
        StringBuilder requestParams = new StringBuilder();
        boolean isPostOrPut = (requestType == REQUEST_TYPE_POST || requestType == REQUEST_TYPE_PUT);
        MultipartBuilder multipartBuilder = null;
        if (isPostOrPut) {
            multipartBuilder = new MultipartBuilder(BOUNDARY).type(MultipartBuilder.FORM);
            // When params hold zero or one entry a fixed "a"="b" field is added; with zero entries
            // this keeps the body from being empty, since OkHttp's MultipartBuilder refuses to
            // build without parts.
            if (params == null || params.size() <= 1) {
                multipartBuilder.addFormDataPart("a", "b");
            }
        }
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, Object> objEntry : params.entrySet()) {
                String entryObjKey = objEntry.getKey();
                Object entryObjValue = objEntry.getValue();
                if (isPostOrPut) {
                    if (entryObjValue instanceof ArrayList) {
                        ArrayList<Object> objList = (ArrayList<Object>) entryObjValue;
                        for (Object object : objList) {
                            if (object instanceof File) {
                                multipartBuilder.addFormDataPart(entryObjKey, ((File) object).getName(), RequestBody.create(MultipartBuilder.FORM, (File) object));
                            } else {
                                multipartBuilder.addFormDataPart(entryObjKey, String.valueOf(object));
                            }
                        }
                    } else {
                        if (entryObjValue instanceof File) {
                            multipartBuilder.addFormDataPart(entryObjKey, ((File) entryObjValue).getName(), RequestBody.create(MultipartBuilder.FORM, (File) entryObjValue));
                        } else {
                            multipartBuilder.addFormDataPart(entryObjKey, String.valueOf(entryObjValue));
                        }
                    }
                }
                // Uri.encode percent-encodes, e.g. a space becomes %20; a list value is encoded
                // through its toString form, such as [1, 2].
                requestParams.append(entryObjKey).append("=").append(Uri.encode(String.valueOf(entryObjValue))).append("&");
            }
        }

        RequestBody requestBody = null;
        try {
            // For GET and DELETE no builder exists, so requestBody stays null.
            if (!CommonUtility.Utility.isNull(multipartBuilder)) {
                // A failure while building or buffering the body, such as a file that cannot be
                // read, lands in the catch and returns ERROR without sending anything.
                requestBody = requestBodyWithContentLength(multipartBuilder.build());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return ERROR;
        }
        return execute(context, url, isPostOrPut, requestParams, requestBody, requestType, isCache, params);
    }

    /**
     * Assembles and runs the OkHttp request for sendNewMultipartRequest. A url not starting with
     * "http" gets URL_NEW in front, while getHeaderMap still signs the url as passed. When
     * isPostOrPut is false, any type other than GET is sent as DELETE. getHeaderMap is called
     * outside the try, so an unknown request type throws IllegalArgumentException out of this
     * method.
     */
    private static String execute(Context context, String url, boolean isPostOrPut, StringBuilder requestParams, RequestBody requestBody, int requestType, boolean isCache, Map<String, Object> params) {
        Request.Builder builder = new Request.Builder();
        StringBuilder urlBuilder = new StringBuilder();
        if (!url.startsWith("http")) {
            urlBuilder.append(URL_NEW);
        }
        if (!isPostOrPut) {
            urlBuilder.append(url);
            if (!CommonUtility.Utility.isNull(requestParams)) {
                urlBuilder.append("?").append(requestParams);
            }
            builder.url(urlBuilder.toString());
            if (requestType == REQUEST_TYPE_GET) {
                builder.get();
            } else {
                builder.delete();
            }
        } else {
            urlBuilder.append(url);
            builder.url(urlBuilder.toString());
            if (requestType == REQUEST_TYPE_POST) {
                builder.post(requestBody);
            } else {
                builder.put(requestBody);
            }
        }
        Map<String, String> headerMap = getHeaderMap(context, url, requestType, MULTIPART_CONTENT_TYPE);
        for (Map.Entry<String, String> entry : headerMap.entrySet()) {
            builder.addHeader(entry.getKey(), entry.getValue());
        }
        // For a cached GET the first call may only use the cache, accepting a response up to
        // MAX_STALE seconds stale.
        if (isCache && requestType == REQUEST_TYPE_GET) {
            CacheControl.Builder cacheBuilder = new CacheControl.Builder()
                    .onlyIfCached().maxStale(MAX_STALE, TimeUnit.SECONDS);
            builder.cacheControl(cacheBuilder.build());
        }
        String result;
        CommonUtility.DebugLog.log(urlBuilder + "?" + requestParams);
        Request request = builder.build();
        try {
            Call call = getOkHttpClient().newCall(request);
            Response response = call.execute();
            result = removeFirstPrefix(response.body().string());

            // When the cache cannot satisfy onlyIfCached, OkHttp answers with an empty 504
            // response; if isNull treats that result as missing, the request is rebuilt with
            // FORCE_NETWORK on the same builder and sent again.
            if (CommonUtility.Utility.isNull(result) && isCache && requestType == REQUEST_TYPE_GET) {
                CommonUtility.DebugLog.log("net..........");
                builder.cacheControl(CacheControl.FORCE_NETWORK);
                request = builder.build();
                Call call1 = getOkHttpClient().newCall(request);
                Response response1 = call1.execute();
                result = removeFirstPrefix(response1.body().string());
            }

            CommonUtility.DebugLog.log(result);
            // Unlike sendNewRequest, the HTTP status is not checked here; only a body containing
            // "<html" is mapped to ERROR.
            if (result.contains("<html")) {
                result = ERROR;
            } else {
                CommonUtility.DebugLog.log(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = ERROR;
        }
        return result;
    }

    /**
     * Writes the whole body, files included, into an in-memory Buffer, so contentLength returns
     * the exact byte count and OkHttp can send a Content-Length header instead of streaming a body
     * of unknown length. The content type is passed through from the wrapped body.
     */
    private static RequestBody requestBodyWithContentLength(final RequestBody requestBody) throws IOException {
        final Buffer buffer = new Buffer();
        try {
            requestBody.writeTo(buffer);
        } catch (IOException e) {
            throw new IOException("Unable to copy RequestBody");
        }
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return requestBody.contentType();
            }

            @Override
            public long contentLength() {
                return buffer.size();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                // Reads every buffered byte back out and writes it to the sink.
                sink.write(ByteString.read(buffer.inputStream(), (int) buffer.size()));
            }
        };
    }

    /**
     * Drops a leading U+FEFF byte order mark, which would otherwise sit in front of the JSON and
     * break parsing; any other string passes through unchanged.
     */
    private static String removeFirstPrefix(String json) {
        return !CommonUtility.Utility.isNull(json) && json.startsWith("\ufeff") ? json.substring(1) : json;
    }

    /**
     * Posts form fields to URL + url on the shared client and returns the body, or "error" for a
     * non-200 status or a failure. With isSaveCookie set and a JSON reply whose error_code is 0,
     * any sessionid cookie the server set is stored through saveAuthCookie, so later calls send
     * it. A refused connection is broadcast locally as ACTION_CONNECTION_TIMEOUT before being
     * rethrown.
     */
    public static String postFromHttpClient(Context context, String url, boolean isSaveCookie, List<NameValuePair> nameValuePairs) throws ConnectException {
        String ss = "error";
        StringBuffer sb = new StringBuffer(URL);
        sb.append(url);
        HttpPost httppost = getHttpPost(context, sb.toString());
        DefaultHttpClient httpclient = getDefaultHttpClient(context);
        try {
            // A null or empty list sends a POST with no body.
            if (nameValuePairs != null && nameValuePairs.size() > 0) {
                UrlEncodedFormEntity uefe = new UrlEncodedFormEntity(nameValuePairs, CHARSET);
                httppost.setEntity(uefe);
            }
            httppost.addHeader("User-Agent", "Android Phone");
            httppost.addHeader("Accept-Encoding", "gzip");
            HttpResponse response = httpclient.execute(httppost);

            System.out.println(response.getStatusLine().getStatusCode());
            if (response.getStatusLine().getStatusCode() == 200) {
                InputStream instream = response.getEntity().getContent();
                Header contentEncoding = response.getFirstHeader("Content-Encoding");
                if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip")) {
                    instream = new GZIPInputStream(instream);
                }
                ss = getJsonString(instream).toString();
                if (isSaveCookie) {
                    //save cookie
                    try {
                        JSONObject jsonObj = new JSONObject(ss);
                        // getInt throws when error_code is absent or not a number; the catch below
                        // then skips saving, but the body is still returned.
                        if (jsonObj.getInt("error_code") == 0) {
                            CookieStore cookieStore = httpclient.getCookieStore();
                            for (Cookie cookie : cookieStore.getCookies()) {
                                if (cookie.getName().equals("sessionid")) {
                                    saveAuthCookie(cookie, context);
                                }
                            }
                        }
                    } catch (Exception e) {
                        Logger.printStackTrace(e);
                    }
                }
            } else if (response.getEntity() != null) {
                // Consuming the unread body releases the connection back to the manager.
                response.getEntity().consumeContent();
            }
        } catch (ConnectException e) {
            Logger.e(e);
            LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
            Intent intent = new Intent("ACTION_CONNECTION_TIMEOUT");
            broadcastManager.sendBroadcast(intent);
            throw new ConnectException();
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
        return ss;

    }

    /**
     * Uploads the File in params "picture" as a part named picture to the full address in params
     * "url", sending only the Cookie in params "cookie". The shared store is cleared and holds
     * just that cookie until the next getDefaultHttpClient call restores the saved session cookie.
     */
    public static String uploadJSPic(Context context, HashMap<String, Object> params) throws ConnectException {
        String ss = "error";
        String url = params.get("url").toString();
        Cookie cookie = (Cookie) params.get("cookie");
        StringBuffer sb = new StringBuffer(url);
        HttpPost httppost = getHttpPost(context, sb.toString());
        DefaultHttpClient httpclient = getDefaultHttpClient(context);
        CookieStore cookieStore = httpclient.getCookieStore();
        cookieStore.clear();
        cookieStore.addCookie(cookie);
        httpclient.setCookieStore(cookieStore);
        System.out.println(cookie.getDomain() + ":" + httpclient.getCookieStore().getCookies().size());
        try {
            MultipartEntity entity = new MultipartEntity();
            entity.addPart("picture", new FileBody((File) params.get("picture")));
            httppost.setEntity(entity);
            HttpResponse response = httpclient.execute(httppost);
            // No Accept-Encoding is sent here, so the body is read as plain UTF-8 text without the
            // gzip check.
            if (response.getStatusLine().getStatusCode() == 200) {
                ss = getJsonString(response.getEntity().getContent()).toString();
                System.out.println(response.getStatusLine().getStatusCode() + ".........uploadJsPic..." + ss);
            } else if (response.getEntity() != null) {
                response.getEntity().consumeContent();
            }
        } catch (ConnectException e) {
            Logger.e(e);
            LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
            Intent intent = new Intent("ACTION_CONNECTION_TIMEOUT");
            broadcastManager.sendBroadcast(intent);
            throw new ConnectException();
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
        return ss;

    }


    /**
     * Posts an empty body to URL + url and hands back the raw response stream on status 200; the
     * caller must read and close it, since it holds the connection. Any other status or failure
     * yields null, apart from a refused connection, which is broadcast and rethrown.
     */
    public static InputStream postFromHttpClient(Context context, String url, String getString) throws ConnectException {
        StringBuffer sb = new StringBuffer(URL);
        sb.append(url);

        HttpPost httppost = getHttpPost(context, sb.toString());
        DefaultHttpClient httpclient = getDefaultHttpClient(context);
        try {

            httppost.addHeader("User-Agent", "Android Phone");
            HttpResponse response = httpclient.execute(httppost);

            if (response.getStatusLine().getStatusCode() == 200) {

                return response.getEntity().getContent();

            }
        } catch (ConnectException e) {
            Logger.e(e);
            LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
            Intent intent = new Intent("ACTION_CONNECTION_TIMEOUT");
            broadcastManager.sendBroadcast(intent);
            throw new ConnectException();
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
        return null;

    }

    public static synchronized String postFilesFromHttpClient(Context context, String url,
                                                              Object[] keys, Object[] values, Map<String, String> fileMap, Handler mHandler) {
        StringBuffer sb = new StringBuffer(URL);
        sb.append(url);

        HttpPost post = getHttpPost(context, sb.toString());
        // Setting client to null makes getDefaultHttpClient build a fresh client for this upload,
        // and the shared one is then put back; the finally block can shut this private client down
        // without touching the shared one. It still uses the static cookieStore, reset to the
        // saved session cookie.
        DefaultHttpClient shared = client;
        client = null;
        DefaultHttpClient dhc = getDefaultHttpClient(context);
        client = shared;
        StringBuffer json = new StringBuffer();
        try {
            CustomMultipartEntity mpEntity = new CustomMultipartEntity(new CustomMultipartEntity.ProgressListener() {
                @Override
                public void transferred(long num) {
                    // Turns the count given to transferred into a percentage of totalSize, e.g.
                    // 1,500 of 6,000 gives 25, and posts it as a message with what = 1.
                    int progress = (int) ((num / (float) totalSize) * 100);
                    Message msg = new Message();
                    msg.what = 1;
                    msg.arg1 = progress;
                    if (mHandler != null) {
                        mHandler.sendMessage(msg);
                    }
                }
            });
            FileBody file = null;
            StringBody par = null;
            Set<String> set = fileMap.keySet();
            ArrayList<String> arrayList = new ArrayList<String>(set);
            for (String objectkey : arrayList) {
                // Empty keys are skipped.
                if (!TextUtils.isEmpty(objectkey)) {
                    if (objectkey.endsWith(".png") || objectkey.endsWith(".jpg")) {
                        String objectvalue = fileMap.get(objectkey);
                        if (!objectvalue.startsWith("http://")) {
                            if (objectvalue.startsWith("file://")) {
                                objectvalue = objectvalue.substring("file://".length());
                            }
                            file = new FileBody(new File(objectvalue));
                            mpEntity.addPart(objectkey, file);
                        }
                    } else {
                        try {
                            // A text part that cannot be built is logged and left out; the other
                            // parts still go out.
                            par = new StringBody(fileMap.get(objectkey));
                            mpEntity.addPart(objectkey, par);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            //mpEntity中传入文件和字符串参数
            totalSize = mpEntity.getContentLength();
            // totalSize, set on the line above from the finished entity, must be in place before
            // execute starts writing, because the listener divides by it.
            post.setEntity(mpEntity);
            HttpResponse response = dhc.execute(post);
            InputStream instream = response.getEntity().getContent();
            Header contentEncoding = response.getFirstHeader("Content-Encoding");
            if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip")) {
                instream = new GZIPInputStream(instream);
            }
            json = getJsonString(instream);
            instream.close();
        } catch (Exception e) {
            Logger.e(e);
        } finally {
            if (dhc != null) {
                // Shutting down this private client's manager closes its connections; the shared
                // client is unaffected.
                dhc.getConnectionManager().shutdown();
            }
        }
        return json.toString();
    }

    /**
     * Same upload without progress reporting.
     */
    public static synchronized String postFilesFromHttpClient(Context context, String url,
                                                              Object[] keys, Object[] values, Map<String, String> fileMap) {
        return postFilesFromHttpClient(context, url, keys, values, fileMap, null);
    }

    /**
     * Posts the keys and values as text parts, plus the file at path fileS under the part name
     * fileup, to URL + url on the shared client. Returns the response text, or whatever was read
     * before a failure.
     */
    public static synchronized String postFileFromHttpClient(Context context, String url,
                                                             Object[] keys, Object[] values, String fileS) {
        StringBuffer sb = new StringBuffer(URL);
        sb.append(url);

        HttpPost post = getHttpPost(context, sb.toString());
        DefaultHttpClient dhc = getDefaultHttpClient(context);
        StringBuffer json = new StringBuffer();
        try {
            post.setEntity(getNameValuePairsFile(keys, values, fileS));
            System.currentTimeMillis();
            HttpResponse response = dhc.execute(post);
            InputStream instream = response.getEntity().getContent();
            response.getEntity().getContentLength();
            Header contentEncoding = response.getFirstHeader("Content-Encoding");
            if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip")) {
                instream = new GZIPInputStream(instream);
            }
            json = getJsonString(instream);
            instream.close();
        } catch (Exception e) {
            Logger.e(e);
        }
        return json.toString();
    }

    /**
     * keys and values pair by index; any pair that fails, including one past the end of values, is
     * logged and left out. Null arrays give no text parts, and an empty fileS gives no file part.
     */
    private static MultipartEntity getNameValuePairsFile(Object[] keys, Object[] values, String fileS) {
        MultipartEntity mpEntity = new MultipartEntity();
        FileBody file = null;
        StringBody par = null;
        if (null != keys && null != values) {
            for (int i = 0; i < keys.length; i++) {
                try {
                    par = new StringBody(values[i].toString());
                    mpEntity.addPart(keys[i].toString(), par);
                } catch (Exception e) {
                    Logger.e(e);
                }
            }
        }
        if (!TextUtils.isEmpty(fileS)) {
            file = new FileBody(new File(fileS));
            mpEntity.addPart("fileup", file);
        }
        return mpEntity;
    }

    /**
     * Copies the varargs into a mutable list for the List overload.
     */
    private static List<NameValuePair> getNameValuePairs(NameValuePair... nameValuePairs) {
        List<NameValuePair> formparams = new ArrayList<NameValuePair>();
        for (NameValuePair nameValuePair : nameValuePairs) {
            formparams.add(nameValuePair);
        }
        return formparams;
    }

    /**
     * Pairs keys and values by index; a null array on either side gives an empty list. Unlike
     * getNameValuePairsFile, a missing or null value throws here instead of being skipped.
     */
    private static List<NameValuePair> getNameValuePairs(Object[] keys, Object[] values) {
        List<NameValuePair> formparams = new ArrayList<NameValuePair>();
        if (null != keys && null != values) {
            for (int i = 0; i < keys.length; i++) {
                formparams.add(new BasicNameValuePair(keys[i].toString(), values[i].toString()));
            }
        } else {
            return formparams;
        }
        return formparams;
    }

    /**
     * Reads the stream to its end as UTF-8 in 1024-char chunks. A read error is logged and the
     * text read so far is returned. Closing the reader also closes instream.
     */
    private static StringBuffer getJsonString(InputStream instream) {
        StringBuffer json = new StringBuffer();
        BufferedReader buffer = null;
        try {
            buffer = new BufferedReader(new InputStreamReader(instream, "utf-8"));
            char[] tmp = new char[1024];
            int l;
            while ((l = buffer.read(tmp)) != -1) {
                json.append(tmp, 0, l);
            }
        } catch (Throwable e) {
            Logger.printStackTrace(e);
        } finally {
            if (null != buffer) {
                try {
                    buffer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return json;
    }

    /**
     * Returns a plain HttpPost for the given URL; context is not read.
     */
    private static HttpPost getHttpPost(Context context, String url) {
        return new HttpPost(url);
    }

    private static HttpGet getHttpGet(Context context, String url) {
        return new HttpGet(url);
    }

    private static DefaultHttpClient getDefaultHttpClient(Context context) {
        return getDefaultHttpClient(context, true);
    }

    /**
     * Builds the shared client once, with http on port 80, https on port 443, a thread-safe
     * connection manager, a 10,000 ms connect timeout and a 20,000 ms socket timeout. On every
     * call, the first included, the static cookieStore is emptied and given the session cookie
     * currently saved in preferences.
     */
    private synchronized static DefaultHttpClient getDefaultHttpClient(Context context, boolean setCookie) {
        if (client == null) {
            HttpParams params = new BasicHttpParams();

            HttpProtocolParams.setContentCharset(params, CHARSET);
            // Expect: 100-continue lets the server turn a request down before a large body is
            // sent.
            HttpProtocolParams.setUseExpectContinue(params, true);
            SchemeRegistry schReg = new SchemeRegistry();
            schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            schReg.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

            /*设置连接超时*/
            HttpConnectionParams.setConnectionTimeout(params, CONNECTION_TIMEOUT);
            /*设置socket超时*/
            HttpConnectionParams.setSoTimeout(params, CONNECTION_TIMEOUT);

            // ThreadSafeClientConnManager lets several threads use this one client at the same
            // time.
            ClientConnectionManager conMgr = new ThreadSafeClientConnManager(params, schReg);

            client = new DefaultHttpClient(conMgr, params);

            /*覆盖连接超时*/
            client.getParams().setIntParameter(HttpConnectionParams.CONNECTION_TIMEOUT, CONNECTION_TIMEOUT);
            /*覆盖socket超时*/
            client.getParams().setIntParameter(HttpConnectionParams.SO_TIMEOUT, SOCKET_TIMEOUT);
        }
        if (cookieStore != null) {
            cookieStore.clear();
        } else {
            cookieStore = client.getCookieStore();
        }

        // Re-reads the session cookie from preferences on each call, so a saveAuthCookie takes
        // effect on the next request.
        cookieStore.addCookie(getAuthCookie(context));

        client.setCookieStore(cookieStore);

        return client;
    }

    /**
     * 获取Okhttp实例
     */
    private synchronized static OkHttpClient getOkHttpClient() {
        // Lazily built once with a 10,000 ms connect timeout and 20,000 ms read and write
        // timeouts; synchronized keeps two threads from each creating a client.
        if (mOkHttpClient == null) {
            mOkHttpClient = new OkHttpClient();

            //设置连接超时时间
            mOkHttpClient.setConnectTimeout(CONNECTION_TIMEOUT, TimeUnit.MILLISECONDS);
            mOkHttpClient.setWriteTimeout(SOCKET_TIMEOUT, TimeUnit.MILLISECONDS);
            mOkHttpClient.setReadTimeout(SOCKET_TIMEOUT, TimeUnit.MILLISECONDS);
        }
        return mOkHttpClient;
    }

    /**
     * Rebuilds the sessionid cookie from the "Cookies" preferences, using the stored domain and
     * path, which default to URL and "/". Returns null when no value is stored.
     */
    public static Cookie getAuthCookie(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("Cookies", Context.MODE_PRIVATE);
        String token = preferences.getString("AuthCookie_value", "");
        String cookieName = "sessionid";
        BasicClientCookie authCookie = null;
        if (!TextUtils.isEmpty(token)) {
            authCookie = new BasicClientCookie(cookieName, token);
            authCookie.setDomain(preferences.getString("AuthCookie_domain", ApiClient.URL));
            authCookie.setPath(preferences.getString("AuthCookie_path", "/"));

        }
        return authCookie;
    }

    /**
     * Removes the four session keys and commits synchronously, after which getAuthCookie returns
     * null.
     */
    public static void clearAuthCookie(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("Cookies", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove("AuthCookie_value");
        editor.remove("AuthCookie_domain");
        editor.remove("AuthCookie_path");
        editor.remove("AuthCookie_expiry");

        preferences.edit().clear();
        editor.commit();
    }

    /**
     * Stores the value, domain and path of c, plus its expiry in epoch milliseconds when it has
     * one, removing any old expiry otherwise. commit writes synchronously, and the method returns
     * true either way.
     */
    public static boolean saveAuthCookie(Cookie c, Context context) {

        SharedPreferences preferences = context.getSharedPreferences("Cookies", Context.MODE_PRIVATE);
        Logger.e("ken", "cookie domain:" + c.getDomain());
        Logger.e("ken", "cookie path:" + c.getPath());
        Logger.e("ken", "cookie expiry:" + c.getExpiryDate());
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("AuthCookie_value", c.getValue());
        editor.putString("AuthCookie_domain", c.getDomain());
        editor.putString("AuthCookie_path", c.getPath());
        if (c.getExpiryDate() != null) {
            editor.putLong("AuthCookie_expiry", c.getExpiryDate().getTime());
        } else {
            editor.remove("AuthCookie_expiry");
        }
        editor.commit();
        return true;
    }

    /**
     * Stores a session id given directly, with the domain fixed to URL_DOMAIN and the path to "/",
     * so getAuthCookie rebuilds it for that host. expiry is stored as given, and null removes any
     * old expiry.
     */
    public static boolean saveAuthCookieNew(String sessionid, Long expiry, Context context) {
        SharedPreferences preferences = context.getSharedPreferences("Cookies", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("AuthCookie_value", sessionid);
        editor.putString("AuthCookie_domain", URL_DOMAIN);
        editor.putString("AuthCookie_path", "/");
        if (expiry != null) {
            editor.putLong("AuthCookie_expiry", expiry);
        } else {
            editor.remove("AuthCookie_expiry");
        }
        editor.commit();
        return true;
    }


}
