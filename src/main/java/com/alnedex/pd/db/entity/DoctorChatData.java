/*
 * Caches chat threads, one row per threadId, holding the thread's full JSON text and the time it
 * was last written. saveOrUpdate serializes any thread object, finds the row for its threadId
 * through DoctorChatDataDao and rewrites it, and the getters and setters are what the DAO uses to
 * move fields to and from DOCTOR_CHAT_DATA.
 */
package com.alnedex.pd.db.entity;

import com.alnedex.common.utility.CommonUtility.JSONObjectUtility;
import com.google.gson.JsonElement;

import java.util.List;

/**
 * Entity mapped to table "DOCTOR_CHAT_DATA".
 */
public class DoctorChatData implements java.io.Serializable {

    private Long _id;
    private Long userId;
    private String threadId;
    private String content;
    /**
     * Set by saveOrUpdate to System.currentTimeMillis(), in milliseconds since the epoch.
     */
    private Long actionTime;

    public DoctorChatData() {
    }

    public DoctorChatData(Long _id) {
        this._id = _id;
    }

    public DoctorChatData(Long _id, Long userId, String threadId, String content, Long actionTime) {
        this._id = _id;
        this.userId = userId;
        this.threadId = threadId;
        this.content = content;
        this.actionTime = actionTime;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getThreadId() {
        return threadId;
    }

    public void setThreadId(String threadId) {
        this.threadId = threadId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Long getActionTime() {
        return actionTime;
    }

    public void setActionTime(Long actionTime) {
        this.actionTime = actionTime;
    }

    /**
     * Stores a chat thread as JSON under its threadId, replacing the row that thread already has.
     * A thread without a threadId is not stored.
     */
    public static void saveOrUpdate(DoctorChatDataDao dao, Object chatThreadEntity) {
        if (chatThreadEntity == null) return;
        // The stored content is whatever Gson emits for the object, threadId included.
        JsonElement json = JSONObjectUtility.GSON.toJsonTree(chatThreadEntity);
        // Anything that does not serialize to a JSON object, such as a string or a list, has no
        // threadId, so nothing is written.
        JsonElement threadId = json.isJsonObject() ? json.getAsJsonObject().get("threadId") : null;
        if (threadId == null || threadId.isJsonNull()) return;
        // A numeric threadId such as 42 is matched and stored as the text "42"; a threadId that is
        // a JSON object makes getAsString throw.
        List<DoctorChatData> list = dao.queryBuilder().where(DoctorChatDataDao.Properties.ThreadId.eq(threadId.getAsString())).list();
        // Reusing the first match keeps its _id, so insertOrReplace overwrites that row; with no
        // match the null _id gets a new row. userId is not set here.
        DoctorChatData data = list.isEmpty() ? new DoctorChatData() : list.get(0);
        data.setThreadId(threadId.getAsString());
        data.setContent(json.toString());
        data.setActionTime(System.currentTimeMillis());
        dao.insertOrReplace(data);
    }

}
