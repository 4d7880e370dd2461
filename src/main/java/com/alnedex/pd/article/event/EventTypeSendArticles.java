/*
 * Carries a KnowledgeInfo list in a public field, keeping the given reference rather than a copy.
 */
package com.alnedex.pd.article.event;

import com.alnedex.pd.entity.KnowledgeInfo;

import java.util.List;

public class EventTypeSendArticles {
    public List<KnowledgeInfo> list;

    public EventTypeSendArticles(List<KnowledgeInfo> list) {
        this.list = list;
    }
}
