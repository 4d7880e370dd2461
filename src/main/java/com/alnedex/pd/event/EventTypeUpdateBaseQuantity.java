package com.alnedex.pd.event;

import com.alnedex.pd.remind.content.drug.DrugAlarmContent;

/**
 * The pump base quantities were edited; carries the whole drug content.
 */
public class EventTypeUpdateBaseQuantity {

    private DrugAlarmContent drugAlarmContent;

    public EventTypeUpdateBaseQuantity(DrugAlarmContent drugAlarmContent) {
        this.drugAlarmContent = drugAlarmContent;
    }

    public DrugAlarmContent getDrugAlarmContent() {
        return drugAlarmContent;
    }
}
