/*
 * Carries one article action (FAV, ZAN, READ or BIBI) together with an article id and either a
 * numeric value or a favorite flag. Which of those is filled depends on the constructor used.
 */
package com.alnedex.pd.knowledge.event;

import com.alnedex.common.event.EventType;

public class EventTypeArticle extends EventType {

    public enum ArticleEventType {
        FAV, ZAN, READ, BIBI;
    }

    public ArticleEventType actionType;
    public String id;
    public int value;
    public boolean isFav;

    public EventTypeArticle(ArticleEventType actionType, String id, int value) {
        this.actionType = actionType;
        this.id = id;
        this.value = value;
    }

    /**
     * Parses the count from text, so a non-numeric string throws NumberFormatException.
     */
    public EventTypeArticle(ArticleEventType actionType, String id, String value) {
        this.actionType = actionType;
        this.id = id;
        this.value = Integer.parseInt(value);
    }

    /**
     * Sets only isFav and leaves value at its default of 0.
     */
    public EventTypeArticle(ArticleEventType actionType, String id, boolean isFav) {
        this.actionType = actionType;
        this.id = id;
        this.isFav = isFav;
    }
}
