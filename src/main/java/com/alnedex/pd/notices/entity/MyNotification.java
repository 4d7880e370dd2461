/*
 * Holds one notice or private letter as a serializable bean. Read state lives in two fields,
 * userId for notices and isRead for private letters, and both are settable so an item's state can
 * change in place. The only logic is hasTargetId, which tells whether the item names a target to
 * open; the rest are getters and setters.
 */
package com.alnedex.pd.notices.entity;

import java.io.Serializable;

/**
 * 通知或私信. In the notice list userId is 0 until the user has read it; private letters use
 * isRead instead. type routes the item (see PDPushReceiver and the list fragments); targetId,
 * serviceId and kId name what it opens.
 */
public class MyNotification implements Serializable {
    private int    id;
    private String msgId;
    private long   userId;
    private String title;
    private String alert;
    private long   sendTime;
    private int    type;
    private String url;
    private int    kId;
    private String targetId;
    private long   serviceId;
    private int    certificated;
    private int    isRead;

    /**
     * True only for a non-null, non-empty targetId. Length is checked without trimming, so a
     * string of spaces counts as present.
     */
    public boolean hasTargetId() {
        return targetId != null && targetId.length() > 0;
    }

    public int getId() {
        return id;
    }

    public String getMsgId() {
        return msgId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAlert() {
        return alert;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * getkId and setkId follow the field name kId with its lowercase k.
     */
    public int getkId() {
        return kId;
    }

    public void setkId(int kId) {
        this.kId = kId;
    }

    /**
     * targetId has no setter and may be null or empty. Check hasTargetId before using it.
     */
    public String getTargetId() {
        return targetId;
    }

    /**
     * serviceId is read-only here, like targetId.
     */
    public long getServiceId() {
        return serviceId;
    }

    public int getCertificated() {
        return certificated;
    }

    public void setCertificated(int certificated) {
        this.certificated = certificated;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }
}
