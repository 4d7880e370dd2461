package com.alnedex.pd.entity;

import android.graphics.Color;
import android.text.TextUtils;

import java.io.Serializable;

/**
 * 广告位. type tells what a tap opens (an article by knowledgeId, a category by categelogId, or the
 * web page url); color is the tile's background as "#RRGGBB".
 */
public class Banner implements Serializable {
    private static final long serialVersionUID = 1L;

    private int id;
    private int type;
    private String theme;
    private String description;
    private String icon;
    private String url;
    private String knowledgeId;
    private String categelogId;
    private String color;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getTheme() {
        return theme;
    }

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }

    public String getKnowledgeId() {
        return knowledgeId;
    }

    public String getCategelogId() {
        return categelogId;
    }

    /**
     * -1 when no colour is given or it cannot be parsed.
     */
    public int getColor() {
        if (TextUtils.isEmpty(color)) {
            return -1;
        }
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return -1;
        }
    }
}
