/*
 * Immutable menu item: id picks the action, title is the label and drawableId is the icon
 * resource, all set once by the constructor.
 */
package com.alnedex.pd.article.entity;

import java.io.Serializable;

/**
 * 文章详情"更多"菜单的一项: 1 分享, 2 收藏, 3 放大字体, 4 缩小字体, 5 发给患者.
 */
public class ArticleMore implements Serializable {
    private int    id;
    private String title;
    private int    drawableId;

    public ArticleMore(int id, String title, int drawableId) {
        this.id = id;
        this.title = title;
        this.drawableId = drawableId;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getDrawableId() {
        return drawableId;
    }
}
