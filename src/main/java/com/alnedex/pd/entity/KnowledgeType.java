/*
 * Describes a knowledge category with its ids, display text and images, colour, counts and a list
 * of its latest KnowledgeInfo articles; KnowledgeInfo refers back to this type for its category.
 */
package com.alnedex.pd.entity;

import java.io.Serializable;
import java.util.List;

public class KnowledgeType implements Serializable {
    public String id;
    public String subId;
    public String parentId;
    public String name;
    public String description;
    public String picUrl;//小图片
    public String noTxtPicUrl;
    public String color;
    public String createdBy;
    public String createdTime;
    public String published;
    public String seq;
    public String articleCount;
    public List<KnowledgeInfo> lastArticles;
    public boolean isHot;
    public int update_count;
    public int articleType;//1文章2pdf
    public int count;
    public int index;
    public KnowledgeType() {
    }

    /**
     * Sets only id and name; every other field stays null, false or 0.
     */
    public KnowledgeType(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
