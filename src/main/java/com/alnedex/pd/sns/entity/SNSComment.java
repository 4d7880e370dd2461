/*
 * Serializable comment on a post, with replies nested in replyList and @-ed users in
 * postCommentNotices. Two static helpers tell whether a user wrote the post and build notice
 * objects for the users mentioned in a new comment. The instance methods turn role numbers into
 * names through SNSUser, format the creation time and keep the praise count from going below zero.
 */
package com.alnedex.pd.sns.entity;

import com.alnedex.pd.chat.entity.UserTags;

import org.joda.time.DateTime;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 动态的评论; a reply carries the comment it answers in parentId/referenceId and its author in
 * referenceUserId/referenceName. role is the doctor's role, null for a patient.
 */
public class SNSComment implements Serializable {
    private int                        id;
    private int                        postsId;
    private int                        parentId;
    private int                        referenceId;
    private long                       userId;
    private String                     name;
    private String                     avatar;
    private int                        gender;
    /**
     * Integer so that a missing role stays null; getUserRole then returns null instead of a name.
     */
    private Integer                    role;
    private String                     comment;
    /**
     * Milliseconds since the epoch, as Joda DateTime reads a long.
     */
    private long                       createTime;
    private int                        praiseCount;
    private boolean                    isPraise;
    private boolean                    isMore;
    private long                       referenceUserId;
    private String                     referenceName;
    private Integer                    referenceUserRole;
    private List<UserTags>             userTags;
    /**
     * Null until set or until the first reply is added through addReplyComment.
     */
    private List<SNSComment>           replyList;
    private List<SNSPostCommentNotice> postCommentNotices;

    /**
     * 评论者是否楼主 (the post's author)
     */
    public static boolean isLZ(SNSEntity sns, long userId) {
        // Compares the id with the post's userId; a null post gives false instead of failing.
        return sns != null && sns.getUserId() == userId;
    }

    /**
     * The users @-ed in a new comment, before the server sends them back with their roles.
     */
    public static List<SNSPostCommentNotice> getSNSPostCommentNoticeByList(int commentId, List<Integer> noticeUserIds) {
        // Example: commentId 12 and ids [5, 8] give two notices, (12, 5) and (12, 8), in list
        // order; a null list throws NullPointerException.
        List<SNSPostCommentNotice> notices = new ArrayList<SNSPostCommentNotice>();
        for (Integer noticeUserId : noticeUserIds) {
            notices.add(new SNSPostCommentNotice(commentId, noticeUserId));
        }
        return notices;
    }

    public void addReplyComment(SNSComment reply) {
        // Creates the list on the first reply, so a comment that arrived with no replies can still
        // take one.
        if (replyList == null) replyList = new ArrayList<SNSComment>();
        replyList.add(reply);
    }

    public String getUserRole() {
        return role == null ? null : SNSUser.getUserRole(role);
    }

    public String getReferenceRoleName() {
        // Null when no reference role is set; otherwise the name SNSUser gives for the number.
        return referenceUserRole == null ? null : SNSUser.getUserRole(referenceUserRole);
    }

    /**
     * 今天的评论只显示时间
     */
    public String getPublishTime() {
        DateTime time = new DateTime(createTime);
        // Example: a comment made at 09:30 today shows 09:30, and one made on any other day shows
        // its date as yyyy-MM-dd; both sides use the device's default time zone.
        return time.toString(time.toLocalDate().equals(DateTime.now().toLocalDate()) ? "HH:mm" : "yyyy-MM-dd");
    }

    public String getPraiseCountStr() {
        return String.valueOf(praiseCount);
    }

    public void plusPraiseCount() {
        praiseCount++;
    }

    public void minusPraiseCount() {
        // The count never goes below zero.
        if (praiseCount > 0) praiseCount--;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPostsId(int postsId) {
        this.postsId = postsId;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setReferenceId(int referenceId) {
        this.referenceId = referenceId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public Integer getRole() {
        return role;
    }

    /**
     * Takes an int, boxed into role, so once it is set the role can't go back to null through this
     * setter.
     */
    public void setRole(int role) {
        this.role = role;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public boolean isPraise() {
        return isPraise;
    }

    public void setIsPraise(boolean isPraise) {
        this.isPraise = isPraise;
    }

    public boolean isMore() {
        return isMore;
    }

    public long getReferenceUserId() {
        return referenceUserId;
    }

    public String getReferenceName() {
        return referenceName;
    }

    public void setReferenceName(String referenceName) {
        this.referenceName = referenceName;
    }

    public void setReferenceUserId(long referenceUserId) {
        this.referenceUserId = referenceUserId;
    }

    /**
     * Takes an Integer, so null clears the reference role, unlike setRole.
     */
    public void setReferenceUserRole(Integer referenceUserRole) {
        this.referenceUserRole = referenceUserRole;
    }

    public List<UserTags> getUserTags() {
        return userTags;
    }

    public List<SNSComment> getReplyList() {
        return replyList;
    }

    public void setReplyList(List<SNSComment> replyList) {
        this.replyList = replyList;
    }

    public List<SNSPostCommentNotice> getPostCommentNotices() {
        return postCommentNotices;
    }

    public void setPostCommentNotices(List<SNSPostCommentNotice> postCommentNotices) {
        this.postCommentNotices = postCommentNotices;
    }
}
