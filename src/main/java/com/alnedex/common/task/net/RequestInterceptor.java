/*
 * Every public overload ends in execute, which builds a Params, checks the cache and the network,
 * and then runs the request on a shared pool of worker threads. On a worker, fillResult turns the
 * answer or the failure into a result code and data, a successful answer is written to the
 * request_cache preferences, and the event is then posted to the main thread. There the loading
 * view is hidden and the Delivery chosen by the overload passes the event on.
 * requestInvokeDependOnCurrentThread skips all of this and calls NetManager directly.
 */
package com.alnedex.common.task.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alnedex.common.event.EventTypeRequest;
import com.alnedex.common.handler.RequestHandler;
import com.alnedex.common.manager.net.INet;
import com.alnedex.common.manager.net.NetManager;
import com.alnedex.common.manager.net.config.Params;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.LoadingView;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import de.greenrobot.event.EventBus;

/**
 * Sends the app's requests in the background and hands the answer back as an EventTypeRequest:
 * posted on the EventBus for the subscriber that asked (request), sent to a RequestHandler
 * (requestByHandler), or returned as text on the calling thread
 * (requestInvokeDependOnCurrentThread). A cached request first gets the answer kept from its
 * last success, then the fresh one.
 */
@EBean(scope = EBean.Scope.Singleton)
public class RequestInterceptor {

    /**
     * Each cached answer is stored under its cacheKey string as JSON text holding time (millis
     * when written) and data (the answer).
     */
    private static final String CACHE_PREFERENCE = "request_cache";
    /**
     * Static, so all requests share it: at most four run at once and the rest wait in the
     * executor's queue.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4);

    @RootContext
    Context mContext;

    @Bean
    NetManager mNetManager;

    /**
     * Lets every delivery and every hiding of the loading view run on the main thread, whichever
     * pool thread finished the request.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Defaults are tag 0, no loading dialog and no upload.
     */
    public void request(Context context, String url, HashMap<String, Object> params, Object subscriber) {
        request(context, url, params, subscriber, 0, false, false);
    }

    public void request(Context context, String url, HashMap<String, Object> params, Object subscriber, int tag) {
        request(context, url, params, subscriber, tag, false, false);
    }

    public void request(Context context, String url, HashMap<String, Object> params, Object subscriber, boolean isShowDialog) {
        request(context, url, params, subscriber, 0, isShowDialog, false);
    }

    public void request(Context context, String url, HashMap<String, Object> params, Object subscriber, int tag, boolean isShowDialog) {
        request(context, url, params, subscriber, tag, isShowDialog, false);
    }

    /**
     * Answers are posted on the EventBus as an EventTypeRequest whose subscriber is the given
     * object and whose tag is the given id.
     */
    public void request(final Context context, String url, HashMap<String, Object> params, Object subscriber, int tag,
                        final boolean isShowDialog, boolean isUpload) {
        // With a null object the answer's getObject is null.
        request(context, null, url, params, subscriber, tag, isShowDialog, isUpload);
    }

    /**
     * As above; the answer also carries the given object back (getObject).
     */
    public void request(final Context context, Object object, String url, HashMap<String, Object> params, Object subscriber,
                        int tag, final boolean isShowDialog, boolean isUpload) {
        final Params requestParams = toParams(params);
        final EventTypeRequest event = new EventTypeRequest(subscriber, tag, url, requestParams);
        event.setObject(object);
        // The same event object is filled in by the worker and then delivered, so it is not reused
        // across requests.
        execute(context, url, requestParams, isShowDialog, isUpload, event, new Delivery() {
            @Override
            public void deliver(EventTypeRequest result) {
                EventBus.getDefault().post(result);
            }
        });
    }

    public void requestByHandler(String url, HashMap<String, Object> params, RequestHandler handler) {
        requestByHandler(url, params, false, false, handler);
    }

    public void requestByHandler(String url, HashMap<String, Object> params, boolean isUpload, RequestHandler handler) {
        requestByHandler(url, params, isUpload, false, handler);
    }

    /**
     * The answer goes to the handler as the obj of a message; without a handler the request is
     * only sent. The callers give isUpload first (a chat message with its file, a GET with a dialog).
     */
    public void requestByHandler(String url, HashMap<String, Object> params, boolean isUpload, boolean isShowDialog,
                                 final RequestHandler handler) {
        // The handler's context is used so the loading view shows on its screen; without one, the
        // bean's root context is used.
        Context context = handler != null && handler.getContext() != null ? handler.getContext() : mContext;
        final Params requestParams = toParams(params);
        // The handler itself stands in as the subscriber, and the tag is always 0.
        EventTypeRequest event = new EventTypeRequest(handler, 0, url, requestParams);
        execute(context, url, requestParams, isShowDialog, isUpload, event, new Delivery() {
            @Override
            public void deliver(EventTypeRequest result) {
                // With a null handler the request is still sent and a successful answer still
                // cached, but the answer is dropped.
                if (handler != null) {
                    Message message = handler.obtainMessage();
                    message.obj = result;
                    handler.sendMessage(message);
                }
            }
        });
    }

    /**
     * Sends the request on the calling thread (never the main thread) and gives back the
     * answer's text, or null when it failed.
     */
    public String requestInvokeDependOnCurrentThread(String url, HashMap<String, Object> params, boolean isUpload) {
        try {
            // Here there is no cache, no network check and no loading view, only the call itself.
            return mNetManager.execute(url, toParams(params), isUpload);
        } catch (NetManager.HttpStatusException e) {
            // An error status still yields the server's body text, so the caller can read the
            // server's message.
            return e.getBody();
        } catch (Exception e) {
            CommonUtility.DebugLog.e("RequestInterceptor", CommonUtility.formatString(url, ":", e));
            return null;
        }
    }

    private interface Delivery {
        void deliver(EventTypeRequest result);
    }

    private static Params toParams(HashMap<String, Object> params) {
        // A Params is passed through as the same object, so its method, url and flags are kept.
        if (params instanceof Params) {
            return (Params) params;
        }
        // A plain map becomes a POST with the Params defaults (signed, not cached). A null map
        // gives an empty POST.
        Params requestParams = new Params(Params.METHOD_POST);
        if (params != null) {
            requestParams.putAll(params);
        }
        return requestParams;
    }

    private void execute(final Context context, final String url, final Params params, final boolean isShowDialog,
                         final boolean isUpload, final EventTypeRequest event, final Delivery delivery) {
        if (isShowDialog) {
            LoadingView.show(context);
        }
        final String cacheKey = params.isCache() ? cacheKey(url, params) : null;
        // A maxAge of 0 accepts a kept answer of any age.
        final JSONObject cache = cacheKey == null ? null : readCache(cacheKey, 0L);
        if (cache != null) {
            // A separate event is used so the fresh answer, filled in later, cannot overwrite the
            // cached one that was already delivered.
            EventTypeRequest cacheEvent = new EventTypeRequest(event.getSubscriber(), event.getTag(), url, params);
            cacheEvent.setCache(true);
            cacheEvent.setObject(event.getObject());
            cacheEvent.setResultCode(EventTypeRequest.RESULT_OK);
            cacheEvent.setData(cache);
            // false keeps the loading view up until the fresh answer arrives.
            deliverOnMain(context, cacheEvent, false, delivery);
            // A kept answer younger than afterRefresh is enough: no new request is sent.
            if (params.getAfterRefresh() > 0 && readCache(cacheKey, params.getAfterRefresh()) != null) {
                // No delivery will follow to hide the dialog, so it is hidden here.
                if (isShowDialog) {
                    hideLoading(context);
                }
                return;
            }
        }
        // When offline, a cached request first gets its kept answer and then a second event with
        // RESULT_NO_NET.
        if (!mNetManager.checkNetwork()) {
            event.setResultCode(EventTypeRequest.RESULT_NO_NET);
            deliverOnMain(context, event, isShowDialog, delivery);
            return;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                fillResult(url, params, isUpload, event);
                // Only accepted answers are written, so a failed request never replaces the kept
                // answer.
                if (cacheKey != null && isSuccess(event)) {
                    writeCache(cacheKey, event.getData());
                }
                deliverOnMain(context, event, isShowDialog, delivery);
            }
        });
    }

    /** Sends the request and sets the result code and data of the event from the answer. */
    void fillResult(String url, Params params, boolean isUpload, EventTypeRequest event) {
        // Catch order matters: HttpStatusException comes first so its body is kept, and the
        // connect, host and timeout cases come before IOException, their supertype. Text that is
        // not a JSON object gives RESULT_SERVER_WRONG and leaves the data unset.
        try {
            String text = mNetManager.execute(url, params, isUpload);
            JSONObject data = new JSONObject(text);
            event.setData(data);
            event.setResultCode(EventTypeRequest.RESULT_OK);
        } catch (NetManager.HttpStatusException e) {
            event.setResultCode(EventTypeRequest.RESULT_SERVER_WRONG);
            try {
                // An error body of {"msg":"x"} arrives as data with RESULT_SERVER_WRONG; a
                // non-JSON body leaves the data null.
                event.setData(new JSONObject(e.getBody()));
            } catch (JSONException je) {
                event.setData(null);
            }
        } catch (JSONException e) {
            event.setResultCode(EventTypeRequest.RESULT_SERVER_WRONG);
        } catch (ConnectException e) {
            event.setResultCode(EventTypeRequest.RESULT_NO_NET);
        } catch (UnknownHostException e) {
            event.setResultCode(EventTypeRequest.RESULT_NO_NET);
        } catch (SocketTimeoutException e) {
            event.setResultCode(EventTypeRequest.RESULT_NET_NOT_GOOD);
        } catch (IOException e) {
            event.setResultCode(EventTypeRequest.RESULT_NET_NOT_GOOD);
        } catch (Exception e) {
            CommonUtility.DebugLog.e("RequestInterceptor", CommonUtility.formatString(url, ":", e));
            event.setResultCode(EventTypeRequest.RESULT_SERVER_WRONG);
        }
    }

    /** A fresh answer the application's INet accepts (any JSON answer without an INet). */
    private boolean isSuccess(EventTypeRequest event) {
        if (event.getResultCode() != EventTypeRequest.RESULT_OK) {
            return false;
        }
        // Only the data is judged here, by the application if it implements INet; otherwise any
        // RESULT_OK answer counts as a success.
        Object application = mContext.getApplicationContext();
        return !(application instanceof INet) || ((INet) application).isRespSuccess(event.getData());
    }

    private void deliverOnMain(final Context context, final EventTypeRequest event, final boolean isHideLoading,
                               final Delivery delivery) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isHideLoading) {
                    hideLoading(context);
                }
                delivery.deliver(event);
            }
        });
    }

    private static void hideLoading(Context context) {
        // A failure while hiding is only logged, so the delivery that follows still happens.
        try {
            LoadingView.hide(context);
        } catch (Exception e) {
            CommonUtility.DebugLog.e("RequestInterceptor", e.toString());
        }
    }

    /** The owner, method, address and fields (in key order) name a cached answer. */
    static String cacheKey(String url, Params params) {
        // Sorting makes the key independent of insertion order: {b=2, a=1} and {a=1, b=2} both
        // become {a=1, b=2}. Values go through String.valueOf, so the number 1 and the text "1"
        // give the same key.
        TreeMap<String, String> fields = new TreeMap<String, String>();
        for (Object entry : params.entrySet()) {
            Map.Entry<?, ?> e = (Map.Entry<?, ?>) entry;
            fields.put(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
        }
        return CommonUtility.formatString(params.getCacheOwner(), "|", params.getMethod(), "|", url, "|", fields);
    }

    private SharedPreferences getCachePreferences() {
        return mContext.getSharedPreferences(CACHE_PREFERENCE, Context.MODE_PRIVATE);
    }

    /** The kept answer, if any and (for a non-zero maxAge) not older than maxAge millis. */
    JSONObject readCache(String key, long maxAge) {
        // Absent when this request has never succeeded with caching on.
        String text = getCachePreferences().getString(key, null);
        if (text == null) {
            return null;
        }
        try {
            JSONObject cache = new JSONObject(text);
            // With time 1000, maxAge 500 and a current time of 1600, the age is 600 > 500, so the
            // answer is stale and null is returned. A missing time reads as 0, which makes any
            // positive maxAge stale.
            if (maxAge > 0 && System.currentTimeMillis() - cache.optLong("time") > maxAge) {
                return null;
            }
            // Null when the stored entry has no data object.
            return cache.optJSONObject("data");
        } catch (JSONException e) {
            return null;
        }
    }

    void writeCache(String key, JSONObject data) {
        // A null answer is not stored, so an existing entry is kept.
        if (data == null) {
            return;
        }
        try {
            JSONObject cache = new JSONObject();
            cache.put("time", System.currentTimeMillis());
            cache.put("data", data);
            // apply updates the in-memory preferences at once and writes to disk in the
            // background.
            getCachePreferences().edit().putString(key, cache.toString()).apply();
        } catch (JSONException e) {
            CommonUtility.DebugLog.e("RequestInterceptor", e.toString());
        }
    }
}
