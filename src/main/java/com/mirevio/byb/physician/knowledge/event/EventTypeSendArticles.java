/*
 * Wraps a list of KnowledgeInfo entries in one object, keeping the list reference exactly as
 * passed in.
 */
package com.mirevio.byb.physician.knowledge.event;

import com.alnedex.pd.entity.KnowledgeInfo;

import java.util.List;

public class EventTypeSendArticles {

    public List<KnowledgeInfo> list;

    public EventTypeSendArticles(List<KnowledgeInfo> list) {
        this.list = list;
    }
}
