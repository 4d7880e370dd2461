package com.alnedex.pd.event;

import java.util.HashMap;

/**
 * Result of a dictionary choice: the chosen ids joined as one string, and the dictionary's
 * id-to-name table.
 */
public class EventTypeEditData {

    public String idStr;

    public HashMap<Object, String> dataTable;

    public EventTypeEditData(String idStr, HashMap<Object, String> dataTable) {
        this.idStr = idStr;
        this.dataTable = dataTable;
    }
}
