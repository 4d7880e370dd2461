/*
 * Holds one user mentioned in a comment: the comment's id, the mentioned user's id and that user's
 * doctor role.
 */
package com.alnedex.pd.sns.entity;

import java.io.Serializable;

/**
 * 评论中@的用户; noticeUserRole is null for a patient.
 */
public class SNSPostCommentNotice implements Serializable {
    private int     commentId;
    private int     noticeUserId;
    private Integer noticeUserRole;

    public SNSPostCommentNotice() {
    }

    /**
     * Leaves noticeUserRole null, so the user reads as a patient.
     */
    public SNSPostCommentNotice(int commentId, int noticeUserId) {
        this.commentId = commentId;
        this.noticeUserId = noticeUserId;
    }

    public int getNoticeUserId() {
        return noticeUserId;
    }

    public Integer getNoticeUserRole() {
        return noticeUserRole;
    }
}
