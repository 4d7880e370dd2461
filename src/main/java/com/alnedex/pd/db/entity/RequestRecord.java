/*
 * Caches API responses in a local table keyed by the request URL and, optionally, a user id. The
 * asynchronous getRequestRecord first hands any cached row to dbCallback, then runs the given
 * observable. On success it calls netCallback or alwaysRefresh and writes the response into the
 * cache row. The synchronous getRequestRecord overloads return the first stored row that matches.
 * The saveRequestRecord overloads update that row or create one. Unless isWholeUrl is true, every
 * method builds the stored URL by passing the application's base request path and the partial URL
 * to formatString, so reads and writes agree on the key.
 */
package com.alnedex.pd.db.entity;

import android.content.Context;

import com.alnedex.common.net.ApiProcess_;
import com.alnedex.common.net.OnApiCallBackListener;
import com.alnedex.common.net.entity.CommonBean;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.application.PDApplication;
import com.alnedex.pd.utility.PDUtility;

import java.util.List;

import org.json.JSONObject;

import rx.Observable;

public class RequestRecord {

    private Long _id;
    /** url字段. */
    private String url;
    /** result字段. */
    private String result;
    /** userId字段. */
    private Long userId;
    /** 上次修改时间字段. */
    private Long lastModifyTime;
    /** 创建时间字段. */
    private Long createTime;

    public RequestRecord() {
    }

    public RequestRecord(final Long param_id) {
        this._id = param_id;
    }

    public RequestRecord(final Long param_id, final String param_url, final String param_result,
                         final Long param_userId, final Long param_lastModifyTime,
                         final Long param_createTime) {
        this._id = param_id;
        this.url = param_url;
        this.result = param_result;
        this.userId = param_userId;
        this.lastModifyTime = param_lastModifyTime;
        this.createTime = param_createTime;
    }

    /**
     * Return the value associated with column _id
     */
    public Long get_id() {
        return _id;
    }

    /**
     * Set the value related to column _id
     *
     * @param param_id _id to set
     */
    public void set_id(final Long param_id) {
        this._id = param_id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getResult() {
        return result;
    }

    /**
     * Returns null when the stored text cannot be parsed into a JSONObject; the exception is only
     * printed, so callers must check for null rather than catch anything.
     */
    public JSONObject getResultJSONObject() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(getResult());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Long getLastModifyTime() {
        return lastModifyTime;
    }

    public void setLastModifyTime(Long lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    /**
     * Passes userId 0, so the lookup matches by URL alone and the row written after a successful
     * response stores userId 0.
     */
    public static <T> void getRequestRecordByUrl(final Context context, final String url, final Observable<T> observable, final RequestRecordCallback<T> requestRecordCallback) {
        getRequestRecord(context, url, 0L, observable, false, requestRecordCallback);
    }

    /**
     * If PDUtility returns a non-positive id, getRequestRecord falls back to matching by URL
     * alone, the same as getRequestRecordByUrl.
     */
    public static <T> void getRequestRecordByUserId(final Context context, final String url, final Observable<T> observable, final RequestRecordCallback<T> requestRecordCallback) {
        final long userId = PDUtility.getUserId(context);

        getRequestRecord(context, url, userId, observable, false, requestRecordCallback);
    }

    /**
     * dbCallback runs before the network call is started. After a successful response, exactly one
     * of netCallback or alwaysRefresh runs, and the cache row is then written.
     * requestRecordCallback may be null, in which case only the cache is updated.
     */
    public static <T> void getRequestRecord(final Context context, final String nakUrl, final long userId, final Observable<T> observable, final boolean isWholeUrl, final RequestRecordCallback<T> requestRecordCallback) {
        final PDApplication app = (PDApplication) context.getApplicationContext();
        final String url = isWholeUrl ? nakUrl : CommonUtility.formatString(app.getNewApiBaseRequestPath(), nakUrl);
        final RequestRecordDao requestRecordDao = app.getDaoSession().getRequestRecordDao();

        final List<RequestRecord> requestRecordList;
        // A positive userId narrows the match to that user. Zero or negative matches any row with
        // this URL, whatever user it was saved under.
        if (userId > 0) {
            requestRecordList = requestRecordDao.queryBuilder()
                    .where(RequestRecordDao.Properties.Url.eq(url), RequestRecordDao.Properties.UserId.eq(userId))
                    .list();
        } else {
            requestRecordList = requestRecordDao.queryBuilder()
                    .where(RequestRecordDao.Properties.Url.eq(url))
                    .list();
        }
        RequestRecord tempRequestRecord = null;
        // Only the first row of the unordered query result is used. If several rows share the URL,
        // which one is delivered is not fixed by this code.
        if (requestRecordList != null && requestRecordList.size() > 0) {
            tempRequestRecord = requestRecordList.get(0);
            if (requestRecordCallback != null) {
                requestRecordCallback.dbCallback(tempRequestRecord);
            }
        }
        // Copied into a final local so the anonymous listener below can read it.
        final RequestRecord _tempRequestRecord = tempRequestRecord;
        // Only onSuccess is implemented in this listener, so the cache is written and the network
        // callbacks fire only after a successful response.
        ApiProcess_
                .getInstance_(context)
                .executeWithoutShowErrorAndDialog(context, observable,
                        new OnApiCallBackListener<T>() {

                            @Override
                            public void onSuccess(T o) {
                                // The replacing entity reuses the cached row's _id, so
                                // insertOrReplace overwrites that row instead of adding a second
                                // one. createTime is newly set only when no row existed; otherwise
                                // the cached row's value is kept.
                                RequestRecord requestRecord = new RequestRecord();
                                // With no cached row the caller has shown nothing yet and gets
                                // netCallback. With a cached row the caller already got dbCallback
                                // and now gets alwaysRefresh with the fresh data.
                                if (_tempRequestRecord == null) {
                                    if (requestRecordCallback != null) {
                                        requestRecordCallback.netCallback(o);
                                    }
                                    requestRecord.setCreateTime(System.currentTimeMillis());
                                } else {
                                    if (requestRecordCallback != null) {
                                        requestRecordCallback.alwaysRefresh(o);
                                    }
                                    requestRecord.set_id(_tempRequestRecord.get_id());
                                    requestRecord.setCreateTime(_tempRequestRecord.getCreateTime());
                                }
                                requestRecord.setLastModifyTime(System.currentTimeMillis());
                                requestRecord.setUrl(url);
                                // Stored as given, including 0. saveRequestRecord instead writes
                                // userId only when it is positive.
                                requestRecord.setUserId(userId);
                                // Only JSONObject and CommonBean responses are serialized. For any
                                // other type, result stays null on this new entity, so the row is
                                // written without a result.
                                if (o instanceof JSONObject) {
                                    requestRecord.setResult(o.toString());
                                } else if (o instanceof CommonBean) {
                                    requestRecord.setResult(CommonUtility.JSONObjectUtility.GSON.toJson(o));
                                }
                                requestRecordDao.insertOrReplace(requestRecord);
                            }

                        });
    }

    public static RequestRecord getRequestRecord(final Context context, final String nakUrl, final long userId) {
        return getRequestRecord(context, nakUrl, userId, false);
    }

    public static RequestRecord getRequestRecord(final Context context, final String nakUrl) {
        return getRequestRecord(context, nakUrl, 0L, false);
    }

    /**
     * Synchronous counterpart of the lookup in the asynchronous getRequestRecord. It returns the
     * first matching row, or null when none exists.
     */
    public static RequestRecord getRequestRecord(final Context context, final String nakUrl, final long userId, final boolean isWholeUrl) {
        final PDApplication app = (PDApplication) context.getApplicationContext();

        final RequestRecordDao requestRecordDao = app.getDaoSession().getRequestRecordDao();
        final String url = isWholeUrl ? nakUrl : CommonUtility.formatString(app.getNewApiBaseRequestPath(), nakUrl);

        final List<RequestRecord> requestRecordList;
        if (userId > 0) {
            requestRecordList = requestRecordDao.queryBuilder()
                    .where(RequestRecordDao.Properties.Url.eq(url), RequestRecordDao.Properties.UserId.eq(userId))
                    .list();
        } else {
            requestRecordList = requestRecordDao.queryBuilder()
                    .where(RequestRecordDao.Properties.Url.eq(url))
                    .list();
        }
        RequestRecord requestRecord = null;
        if (requestRecordList != null && requestRecordList.size() > 0) {
            requestRecord = requestRecordList.get(0);
        }
        return requestRecord;
    }

    public static RequestRecord saveRequestRecord(final Context context, final String nakUrl, final Object o) {
        return saveRequestRecord(context, nakUrl, 0L, false, o);
    }

    public static RequestRecord saveRequestRecord(final Context context, final String nakUrl, final long userId, final Object o) {
        return saveRequestRecord(context, nakUrl, userId, false, o);

    }

    /**
     * Reuses the row found by getRequestRecord, keeping its _id and createTime, so insertOrReplace
     * updates it. Only when no row exists is a new entity created with createTime set to now. For
     * example, with userId 0 and an existing row saved under user 5 for the same URL, the URL-only
     * lookup finds that row and its userId stays 5.
     */
    public static RequestRecord saveRequestRecord(final Context context, final String nakUrl, final long userId, final boolean isWholeUrl, final Object o) {
        RequestRecord requestRecord = getRequestRecord(context, nakUrl, userId, isWholeUrl);
        if (requestRecord == null) {
            requestRecord = new RequestRecord();
            requestRecord.setCreateTime(System.currentTimeMillis());
        }
        final PDApplication app = (PDApplication) context.getApplicationContext();
        final RequestRecordDao requestRecordDao = app.getDaoSession().getRequestRecordDao();

        // Recomputes the same key that getRequestRecord used internally, so the saved URL matches
        // what later lookups build.
        final String url = isWholeUrl ? nakUrl : CommonUtility.formatString(app.getNewApiBaseRequestPath(), nakUrl);

        requestRecord.setLastModifyTime(System.currentTimeMillis());
        requestRecord.setUrl(url);

        if (userId > 0) {
            requestRecord.setUserId(userId);
        }
        // For a response of another type, a reused row keeps its previous result and only its
        // timestamps change.
        if (o instanceof JSONObject) {
            requestRecord.setResult(o.toString());
        } else if (o instanceof CommonBean) {
            requestRecord.setResult(CommonUtility.JSONObjectUtility.GSON.toJson(o));
        }
        requestRecordDao.insertOrReplace(requestRecord);
        return requestRecord;
    }

    /**
     * dbCallback receives the cached row. netCallback receives the response when nothing was
     * cached. alwaysRefresh receives the response when a cached row had already been delivered.
     */
    public static interface RequestRecordCallback<T> {

        void dbCallback(RequestRecord requestRecord);

        void netCallback(T t);

        void alwaysRefresh(T t);

    }

}
