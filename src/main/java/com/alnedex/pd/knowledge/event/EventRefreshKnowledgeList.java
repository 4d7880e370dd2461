/*
 * Empty marker class with no fields or methods; only its type carries meaning.
 */
package com.alnedex.pd.knowledge.event;

public class EventRefreshKnowledgeList {
}
