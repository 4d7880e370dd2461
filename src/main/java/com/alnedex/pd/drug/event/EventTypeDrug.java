/*
 * Event type posted on the event bus to carry a selected Medicine.
 */
package com.alnedex.pd.drug.event;

import com.alnedex.common.event.EventType;

public class EventTypeDrug extends EventType {
    // obj = Medicine
}
