/*
 * Response bean whose getRespCode and getMessage, both overridden from CommonBean, report the
 * status and messageToUser fields instead.
 */
package com.alnedex.pd.entity;

import com.alnedex.common.net.entity.CommonBean;

/**
 * 通用返回实体类
 */
public class PDCommonEntity extends CommonBean {

    private int    status;
    private String messageToUser;
    private String message;

    @Override
    public int getRespCode() {
        return getStatus();
    }

    /**
     * Returns messageToUser rather than the message field, so a value passed to setMessage is not
     * what this method reports.
     */
    @Override
    public String getMessage() {
        return getMessageToUser();
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessageToUser() {
        return messageToUser;
    }

    public void setMessageToUser(String messageToUser) {
        this.messageToUser = messageToUser;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
