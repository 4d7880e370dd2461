/*
 * Holds one user mentioned in a post, by id and doctor role, read through two getters.
 */
package com.alnedex.pd.sns.entity;

import java.io.Serializable;

/**
 * 动态中@的用户; noticeUserRole is null for a patient.
 */
public class SNSPostNotice implements Serializable {
    private int     noticeUserId;
    private Integer noticeUserRole;

    public int getNoticeUserId() {
        return noticeUserId;
    }

    public Integer getNoticeUserRole() {
        return noticeUserRole;
    }
}
