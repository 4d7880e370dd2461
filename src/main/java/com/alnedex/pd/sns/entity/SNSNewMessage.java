package com.alnedex.pd.sns.entity;

import org.joda.time.DateTime;

import java.io.Serializable;
import java.util.List;

/**
 * 社区消息 (评论, 回复, 赞, @我) from the user userId. type 1, 4 and 5 carry operatorContent with noticeIds; 2 and 3
 * carry content with referenceNoticeIds. The post is given by postsId, its card by kId, title,
 * logo and url.
 */
public class SNSNewMessage implements Serializable {
    private int           type;
    private int           postsId;
    private int           kId;
    private int           userId;
    private String        name;
    private String        avatar;
    private Integer       role;
    private String        content;
    private String        operatorContent;
    private List<Integer> noticeIds;
    private List<Integer> referenceNoticeIds;
    private String        title;
    private String        logo;
    private String        url;
    private long          createTime;
    private long          lastModifyTime;

    public int getUserId() {
        return userId;
    }

    /**
     * The operator's doctor role, null for a patient.
     */
    public Integer getRole() {
        return role;
    }

    public String getUserRole() {
        return role == null ? null : SNSUser.getUserRole(role);
    }

    public String getStringCreateTime(String pattern) {
        return new DateTime(createTime).toString(pattern);
    }

    public int getType() {
        return type;
    }

    public int getPostsId() {
        return postsId;
    }

    public int getkId() {
        return kId;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public String getOperatorContent() {
        return operatorContent;
    }

    public List<Integer> getNoticeIds() {
        return noticeIds;
    }

    public List<Integer> getReferenceNoticeIds() {
        return referenceNoticeIds;
    }

    public String getTitle() {
        return title;
    }

    public String getLogo() {
        return logo;
    }

    public String getUrl() {
        return url;
    }

    public long getLastModifyTime() {
        return lastModifyTime;
    }
}
