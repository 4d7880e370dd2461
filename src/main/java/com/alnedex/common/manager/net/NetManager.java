/*
 * Sends each request with HttpURLConnection and returns the answer as text. buildUrl completes the
 * address, either through the RequestIntercept when the NetBuilder has one or else through the
 * application's INet base path for relative new-api paths. For GET and DELETE it also appends the
 * fields as a query. execute then sets the Accept header, the NetBuilder's fixed headers and, for
 * params marked for encryption, the interceptor's sign headers. For other methods it writes a JSON
 * or multipart body, and it throws HttpStatusException for status 400 and up. The single
 * NetBuilder holds state shared by every request: headers, cookie store, interceptor and timeouts.
 */
package com.alnedex.common.manager.net;

import android.content.Context;
import android.net.Uri;

import com.alnedex.common.R;
import com.alnedex.common.manager.net.config.Params;
import com.alnedex.common.manager.net.intercept.RequestIntercept;
import com.alnedex.common.utility.CommonUtility;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * One per application: checks the network and sends requests over HTTP with the headers, cookies
 * and signing its NetBuilder holds.
 */
@EBean(scope = EBean.Scope.Singleton)
public class NetManager {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    @RootContext
    Context mContext;

    /**
     * Final and shared, so changes made through getNetBuilder reach all later requests of this
     * singleton.
     */
    private final NetBuilder mNetBuilder = new NetBuilder();

    public NetBuilder getNetBuilder() {
        return mNetBuilder;
    }

    public boolean checkNetwork() {
        return CommonUtility.NetTypeUtility.isConnected(mContext);
    }

    /** Toasts that there is no network when there is none. */
    public boolean checkNetworkAndShowWhenUnAvailable() {
        boolean isConnected = checkNetwork();
        if (!isConnected) {
            CommonUtility.UIUtility.toast(mContext, R.string.net_tip_no_net);
        }
        return isConnected;
    }

    /**
     * The full address of the request: the interceptor (or, without one, the application's api
     * base) completes a relative path, and GET and DELETE carry the fields as the query.
     */
    public String buildUrl(String url, Params params) {
        // The path is stored into params first so the interceptor or the base-path step can
        // rewrite it; afterwards params carries the full address.
        params.url(url);
        RequestIntercept intercept = mNetBuilder.getRequestIntercept();
        if (intercept != null) {
            // With an interceptor, completing the address is left wholly to it, and the INet
            // branch is not tried.
            intercept.progress(params);
        } else if (!CommonUtility.Utility.isNull(url) && !url.startsWith("http") && params.isNewApi()
                && mContext.getApplicationContext() instanceof INet) {
            // Builds the address from the application's new-api base and the relative path;
            // addresses starting with http are never changed here.
            params.url(CommonUtility.formatString(((INet) mContext.getApplicationContext()).getNewApiBaseRequestPath(), url));
        }
        String fullUrl = params.getUrl();
        // Fields with null values are skipped, so GET /a with page=2 and q=null ends in /a?page=2.
        if (isQueryMethod(params.getMethod()) && !params.isEmpty()) {
            Uri.Builder builder = Uri.parse(fullUrl).buildUpon();
            for (Object entry : params.entrySet()) {
                Map.Entry<?, ?> e = (Map.Entry<?, ?>) entry;
                if (e.getValue() != null) {
                    builder.appendQueryParameter(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
                }
            }
            fullUrl = builder.build().toString();
        }
        return fullUrl;
    }

    /** The JSON body of a POST or PUT: the json text when isJustJson, else the fields as an object. */
    public static String buildJsonBody(Params params) {
        if (params.isJustJson()) {
            // A null json text gives an empty body.
            return params.getJson() == null ? "" : params.getJson();
        }
        JSONObject jsonObject = new JSONObject();
        for (Object entry : params.entrySet()) {
            Map.Entry<?, ?> e = (Map.Entry<?, ?>) entry;
            try {
                Object value = e.getValue();
                // Lists and the app's entities go as Gson writes them; org.json leaves their fields out.
                boolean plain = value == null || value instanceof String || value instanceof Number || value instanceof Boolean
                        || value instanceof JSONObject || value instanceof org.json.JSONArray;
                // wrap keeps plain values as they are and turns null into JSONObject.NULL, so the
                // key is sent as null rather than dropped.
                jsonObject.put(String.valueOf(e.getKey()), plain ? JSONObject.wrap(value)
                        : new org.json.JSONTokener(CommonUtility.JSONObjectUtility.GSON.toJson(value)).nextValue());
            } catch (Exception ex) {
                // A field that fails to convert is logged and left out, and the remaining fields
                // are still sent.
                CommonUtility.DebugLog.e("NetManager", ex.toString());
            }
        }
        return jsonObject.toString();
    }

    private static boolean isQueryMethod(String method) {
        // GET and DELETE send their fields in the query and no body; every other method gets a
        // body.
        return Params.METHOD_GET.equals(method) || Params.METHOD_DELETE.equals(method);
    }

    /**
     * Sends the request and gives back the answer's text. isUpload sends the fields as
     * multipart/form-data, with File values as file parts. An HTTP error answer throws
     * HttpStatusException, which keeps the answer's text.
     */
    public String execute(String url, Params params, boolean isUpload) throws IOException {
        String fullUrl = buildUrl(url, params);
        // The finally below disconnects on every path, including when HttpStatusException is
        // thrown.
        HttpURLConnection connection = (HttpURLConnection) new URL(fullUrl).openConnection();
        try {
            // Both values are in milliseconds: 15000 and 20000 unless timeout() changed them.
            connection.setConnectTimeout(mNetBuilder.getConnectTimeout());
            connection.setReadTimeout(mNetBuilder.getReadTimeout());
            connection.setRequestMethod(params.getMethod());
            connection.setUseCaches(false);
            connection.setRequestProperty("Accept", "application/json");
            // Fixed headers are set after Accept, so a fixed Accept header replaces it; sign
            // headers are set last and replace both.
            for (Map.Entry<String, String> entry : mNetBuilder.getHeader().entrySet()) {
                connection.setRequestProperty(entry.getKey(), entry.getValue());
            }
            RequestIntercept intercept = mNetBuilder.getRequestIntercept();
            if (intercept != null && params.isEncrypt()) {
                Map<String, String> signHeader = intercept.encrypt(params);
                if (signHeader != null) {
                    for (Map.Entry<String, String> entry : signHeader.entrySet()) {
                        connection.setRequestProperty(entry.getKey(), entry.getValue());
                    }
                }
            }
            if (!isQueryMethod(params.getMethod())) {
                connection.setDoOutput(true);
                if (isUpload) {
                    writeMultipart(connection, params);
                } else {
                    // The body is built in full first, so fixed-length mode can send a
                    // Content-Length of exactly body.length bytes.
                    byte[] body = buildJsonBody(params).getBytes(UTF_8);
                    connection.setRequestProperty("Content-Type", "application/json;charset=utf-8");
                    connection.setFixedLengthStreamingMode(body.length);
                    OutputStream os = connection.getOutputStream();
                    try {
                        os.write(body);
                    } finally {
                        os.close();
                    }
                }
            }
            int code = connection.getResponseCode();
            // For status 400 and up the text comes from the error stream, which can be null; null
            // gives empty text.
            InputStream is = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String text = is == null ? "" : readText(is);
            if (code >= 400) {
                // Callers can read the status and the error text from the exception.
                throw new HttpStatusException(code, text);
            }
            return text;
        } finally {
            connection.disconnect();
        }
    }

    private static void writeMultipart(HttpURLConnection connection, Params params) throws IOException {
        // A random boundary, so it is unlikely to occur inside a part's content.
        String boundary = "----" + UUID.randomUUID().toString().replace("-", "");
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        // Chunked mode, because the total size of the file parts is not computed beforehand.
        connection.setChunkedStreamingMode(8192);
        OutputStream os = connection.getOutputStream();
        try {
            for (Object entry : params.entrySet()) {
                Map.Entry<?, ?> e = (Map.Entry<?, ?>) entry;
                Object value = e.getValue();
                if (value == null) {
                    continue;
                }
                String name = String.valueOf(e.getKey());
                // A list or a File array becomes one part per item, each under the same field
                // name.
                if (value instanceof Iterable) {
                    for (Object item : (Iterable<?>) value) {
                        writePart(os, boundary, name, item);
                    }
                } else if (value instanceof File[]) {
                    for (File item : (File[]) value) {
                        writePart(os, boundary, name, item);
                    }
                } else {
                    writePart(os, boundary, name, value);
                }
            }
            // The closing boundary ends in two dashes, which marks the end of the body after the
            // last part.
            os.write(("--" + boundary + "--\r\n").getBytes(UTF_8));
        } finally {
            os.close();
        }
    }

    private static void writePart(OutputStream os, String boundary, String name, Object value) throws IOException {
        StringBuilder head = new StringBuilder("--").append(boundary).append("\r\n");
        if (value instanceof File) {
            File file = (File) value;
            // File parts carry the file's own name and a generic binary type, and the content is
            // streamed in 8 KB blocks.
            head.append("Content-Disposition: form-data; name=\"").append(name).append("\"; filename=\"")
                    .append(file.getName()).append("\"\r\n").append("Content-Type: application/octet-stream\r\n\r\n");
            os.write(head.toString().getBytes(UTF_8));
            InputStream is = new FileInputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = is.read(buffer)) > 0) {
                    os.write(buffer, 0, len);
                }
            } finally {
                is.close();
            }
        } else {
            // Other values are written in their string form; an Integer 5 becomes the text 5.
            head.append("Content-Disposition: form-data; name=\"").append(name).append("\"\r\n\r\n").append(value);
            os.write(head.toString().getBytes(UTF_8));
        }
        // Each part ends with CRLF before the next boundary line.
        os.write("\r\n".getBytes(UTF_8));
    }

    private static String readText(InputStream is) throws IOException {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            // The whole answer is buffered in memory and decoded as UTF-8, whatever charset the
            // answer declares.
            while ((len = is.read(buffer)) > 0) {
                bos.write(buffer, 0, len);
            }
            return new String(bos.toByteArray(), UTF_8);
        } finally {
            is.close();
        }
    }

    /** An HTTP error answer, with its status and text. */
    public static class HttpStatusException extends IOException {
        private final int code;
        private final String body;

        public HttpStatusException(int code, String body) {
            // The message holds only the status, as in HTTP 404; the text is kept in body.
            super("HTTP " + code);
            this.code = code;
            this.body = body;
        }

        public int getCode() {
            return code;
        }

        public String getBody() {
            return body;
        }
    }

    /**
     * What every request carries: fixed headers (such as the session id), the cookie store and
     * the interceptor that completes addresses and signs requests.
     */
    public static class NetBuilder {
        /**
         * execute reads this map on each call, so headers changed later apply to every later
         * request.
         */
        private final HashMap<String, String> mHeader = new HashMap<String, String>();
        private CookieManager mCookieManager;
        private RequestIntercept mRequestIntercept;
        private int mConnectTimeout = 15000;
        private int mReadTimeout = 20000;

        public NetBuilder header(String name, String value) {
            // A null value removes the header, so header(name, null) is the way to drop a fixed
            // header.
            if (value == null) {
                mHeader.remove(name);
            } else {
                mHeader.put(name, value);
            }
            return this;
        }

        public HashMap<String, String> getHeader() {
            return mHeader;
        }

        /** The cookie store HTTP requests read and fill; it becomes the default cookie handler. */
        public NetBuilder cookieManager(CookieManager cookieManager) {
            mCookieManager = cookieManager;
            // Sets the process-wide default cookie handler, which HttpURLConnection consults for
            // every connection, not only this manager's.
            CookieHandler.setDefault(cookieManager);
            return this;
        }

        public CookieManager getCookieManager() {
            return mCookieManager;
        }

        public NetBuilder requestIntercept(RequestIntercept requestIntercept) {
            // Once set, the interceptor takes over address completion in buildUrl and signs params
            // marked for encryption.
            mRequestIntercept = requestIntercept;
            return this;
        }

        public RequestIntercept getRequestIntercept() {
            return mRequestIntercept;
        }

        /**
         * Both values are in milliseconds and apply from the next execute.
         */
        public NetBuilder timeout(int connectTimeout, int readTimeout) {
            mConnectTimeout = connectTimeout;
            mReadTimeout = readTimeout;
            return this;
        }

        public int getConnectTimeout() {
            return mConnectTimeout;
        }

        public int getReadTimeout() {
            return mReadTimeout;
        }
    }
}
