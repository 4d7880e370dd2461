/*
 * Holds a topic's id, texts, image, type, recommend flag and page views as loaded. The only
 * setters, for typeName and isType, let a topic list mark its group headers after the topics are
 * built.
 */
package com.alnedex.pd.sns.entity;

import java.io.Serializable;

/**
 * 话题. Id 0 and -1 are the placeholder cells "更多" and the empty cell of the topic grid.
 */
public class SNSTopic implements Serializable {
    private int     id;
    private String  title;
    private String  description;
    private String  img;
    private int     type;
    private int     isRecommend;
    private int     pageView;
    /**
     * 选择话题列表中分组的标题, shown on the first topic of each group
     */
    private String  typeName;
    /**
     * Defaults to false and is set through setIsType; its getter is isType(), not getIsType().
     */
    private boolean isType;

    public SNSTopic() {
    }

    /**
     * All fields but id stay null, zero or false, so a topic built this way has no title, image or
     * description to show.
     */
    public SNSTopic(int id) {
        this.id = id;
    }

    public SNSTopic(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImg() {
        return img;
    }

    public int getType() {
        return type;
    }

    public int getIsRecommend() {
        return isRecommend;
    }

    public int getPageView() {
        return pageView;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public boolean isType() {
        return isType;
    }

    public void setIsType(boolean isType) {
        this.isType = isType;
    }
}
