/*
 * Holds one push message as a serializable bean with plain getters and setters. The sender is kept
 * in two forms: as a parsed Sender object or as raw JSON text. getSender parses that text with the
 * shared Gson instance the first time it is asked for while no Sender is set, then keeps and
 * reuses the result. The tag holds an int code, and tags and planId are boxed, so they can be
 * null.
 */
package com.alnedex.pd.receiver.entity;

import android.text.TextUtils;

import com.alnedex.common.utility.CommonUtility;

import java.io.Serializable;

public class PushMessage implements Serializable {

    /**
     * These are plain int codes. Nothing in this class checks them, so setTag keeps any int it is
     * given.
     */
    public static final int TAG_BLOOD_SUGAR     = 1;    //血糖
    public static final int TAG_DRUG_REMIND     = 2;    //用药提醒
    public static final int TAG_SCORE_PEDOMETER = 3;    //积分计步
    public static final int TAG_APP_CRASH       = 4;    //app log

    private String title;
    private int    type;
    private String msgId;
    private String thread_id;
    private String edu_msg;
    private String url;
    private int    k_id;
    private long   time;
    private String certificated;
    private String isOnline;
    private String targetId;
    private String serviceId;
    private Sender sender;      //为空时由senderJsonString解析
    /**
     * This is read only by getSender, and only while sender is null. Once a Sender is parsed or
     * set, later changes here no longer affect what getSender returns.
     */
    private String senderJsonString;
    private int    tag;         //TAG_* 常量之一
    /**
     * Unlike tag, this is boxed and stays null until set, so callers that unbox it must check for
     * null first.
     */
    private Integer tags;
    private Integer planId;

    /**
     * The JSON is parsed at most until it succeeds. If the JSON is null or empty, or parsing
     * yields null, sender stays null and the next call tries again. Malformed JSON makes Gson
     * throw, and the exception reaches the caller.
     */
    public Sender getSender() {
        if(sender == null && !TextUtils.isEmpty(senderJsonString)) {
            sender = CommonUtility.JSONObjectUtility.GSON.fromJson(senderJsonString, Sender.class);
        }
        return sender;
    }

    public Integer getPlanId() {
        return planId;
    }

    public void setPlanId(Integer planId) {
        this.planId = planId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setSender(Sender sender) {
        this.sender = sender;
    }

    public String getThread_id() {
        return thread_id;
    }

    public void setThread_id(String thread_id) {
        this.thread_id = thread_id;
    }

    public String getEdu_msg() {
        return edu_msg;
    }

    public void setEdu_msg(String edu_msg) {
        this.edu_msg = edu_msg;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getK_id() {
        return k_id;
    }

    public void setK_id(int k_id) {
        this.k_id = k_id;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getCertificated() {
        return certificated;
    }

    public void setCertificated(String certificated) {
        this.certificated = certificated;
    }

    public String getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(String isOnline) {
        this.isOnline = isOnline;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public Integer getTags() {
        return tags;
    }

    public void setTags(Integer tags) {
        this.tags = tags;
    }

    public String getSenderJsonString() {
        return senderJsonString;
    }

    public void setSenderJsonString(String senderJsonString) {
        this.senderJsonString = senderJsonString;
    }

}
