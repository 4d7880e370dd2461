/*
 * Plain event object carrying the RecordType passed to its constructor.
 */
package com.alnedex.pd.bloodsugar.event;

import com.alnedex.pd.record.utility.RecordType;

public class EventTypeRefreshRecord {
    public RecordType recordType;
    public EventTypeRefreshRecord(RecordType type){
        this.recordType = type;
    }
}
