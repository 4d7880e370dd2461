/*
 * Mutable bean for an article shared in chat. It holds the article's id, title, excerpt and a full
 * and a small picture address, each with a getter and setter and no checks.
 */
package com.alnedex.pd.chat.entity;

import java.io.Serializable;

/**
 * 聊天中分享的文章 (ChatMsg.knowledge)
 */
public class ChatMsgArticle implements Serializable {
    private int    id;
    private String title;
    private String excerpt;
    private String picUrl;
    /**
     * Kept apart from picUrl; nothing here falls back from one to the other when either is null.
     */
    private String picSmallUrl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getExcerpt() {
        return excerpt;
    }

    public void setExcerpt(String excerpt) {
        this.excerpt = excerpt;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getPicSmallUrl() {
        return picSmallUrl;
    }

    public void setPicSmallUrl(String picSmallUrl) {
        this.picSmallUrl = picSmallUrl;
    }
}
