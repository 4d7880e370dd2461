/*
 * Serializable holder for one comment or notification entry. Most fields are read-only; only the
 * appreciation state and the read flag have setters, so callers can change those locally.
 */
package com.alnedex.pd.entity;

import java.io.Serializable;

/**
 * 文章评论 (and, in the new-message list, a comment or a like on the user's article comment). A
 * reply names the comment it answers through parentCommentUserName and parentCommentContent.
 */
public class BiBi implements Serializable {
    /**
     * A fixed serialVersionUID keeps earlier serialized instances readable after compatible field
     * changes.
     */
    private static final long serialVersionUID = 1L;

    private int id;
    private long userId;
    private String userName;
    private String avatar;
    private int gender;
    private String content;
    private long createTime;
    /**
     * isAppreciate and appreciateCount each have a setter, and nothing here keeps them in step; a
     * caller that toggles one must adjust the other itself.
     */
    private boolean isAppreciate;
    private int appreciateCount;
    private boolean isReplyComment;
    private String parentCommentUserName;
    private String parentCommentContent;
    /**
     * isRead can be changed through setIsRead, but isZan has only a getter.
     */
    private boolean isRead;
    private boolean isZan;
    private String commentContent;
    private String knowledgeId;
    private String knowledgeTitle;

    public int getId() {
        return id;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getGender() {
        return gender;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public boolean isAppreciate() {
        return isAppreciate;
    }

    public void setIsAppreciate(boolean isAppreciate) {
        this.isAppreciate = isAppreciate;
    }

    public int getAppreciateCount() {
        return appreciateCount;
    }

    public void setAppreciateCount(int appreciateCount) {
        this.appreciateCount = appreciateCount;
    }

    public boolean isReplyComment() {
        return isReplyComment;
    }

    public String getParentCommentUserName() {
        return parentCommentUserName;
    }

    public String getParentCommentContent() {
        return parentCommentContent;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    public boolean isZan() {
        return isZan;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public String getKnowledgeId() {
        return knowledgeId;
    }

    public String getKnowledgeTitle() {
        return knowledgeTitle;
    }
}
