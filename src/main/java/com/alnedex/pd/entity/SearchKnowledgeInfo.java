/*
 * Read-only serializable holder for one search hit: article id, title, matching excerpt, category
 * name and read count.
 */
package com.alnedex.pd.entity;

import java.io.Serializable;

/**
 * An article found by the search; searchContent is the matching excerpt.
 */
public class SearchKnowledgeInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private int id;
    private String title;
    private String searchContent;
    private String categoryName;
    private int readCount;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSearchContent() {
        return searchContent;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public int getReadCount() {
        return readCount;
    }
}
