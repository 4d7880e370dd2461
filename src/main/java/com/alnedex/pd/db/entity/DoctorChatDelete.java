/*
 * Records, for each user and chat thread, when the thread was marked deleted. saveOrUpdate creates
 * or refreshes that record through DoctorChatDeleteDao, and the fields map one to one onto the
 * DOCTOR_CHAT_DELETE columns in the order of the four-argument constructor.
 */
package com.alnedex.pd.db.entity;

import java.util.List;

/**
 * Entity mapped to table "DOCTOR_CHAT_DELETE".
 */
public class DoctorChatDelete implements java.io.Serializable {

    private Long _id;
    private Long userId;
    private String threadId;
    private Long actionTime;

    public DoctorChatDelete() {
    }

    public DoctorChatDelete(Long _id) {
        this._id = _id;
    }

    public DoctorChatDelete(Long _id, Long userId, String threadId, Long actionTime) {
        this._id = _id;
        this.userId = userId;
        this.threadId = threadId;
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

    public Long getActionTime() {
        return actionTime;
    }

    public void setActionTime(Long actionTime) {
        this.actionTime = actionTime;
    }

    /** Marks the thread as deleted by the user now, keeping one row per user and thread. */
    public static void saveOrUpdate(DoctorChatDeleteDao dao, long userId, String threadId) {
        // Both conditions must match, so the same threadId under another userId gets its own row.
        List<DoctorChatDelete> list = dao.queryBuilder().where(DoctorChatDeleteDao.Properties.UserId.eq(userId),
                DoctorChatDeleteDao.Properties.ThreadId.eq(threadId)).list();
        // A new record starts with a null _id, so the insert assigns one; an existing record keeps
        // its _id, so insertOrReplace rewrites that row and only actionTime changes.
        DoctorChatDelete delete = list.isEmpty() ? new DoctorChatDelete(null, userId, threadId, null) : list.get(0);
        // Milliseconds since the epoch; this runs whether the record is new or found.
        delete.setActionTime(System.currentTimeMillis());
        dao.insertOrReplace(delete);
    }

}
