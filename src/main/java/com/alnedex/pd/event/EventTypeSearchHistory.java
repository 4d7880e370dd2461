package com.alnedex.pd.event;

import com.alnedex.pd.db.entity.SearchHistory;

/**
 * A search word was used; the search screen stores it in its history.
 */
public class EventTypeSearchHistory {

    public SearchHistory searchHistory;

    public EventTypeSearchHistory(SearchHistory searchHistory) {
        this.searchHistory = searchHistory;
    }
}
