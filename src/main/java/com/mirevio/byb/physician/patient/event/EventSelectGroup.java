/*
 * Event carrying chosen patient group ids and titles as two lists; the constructor swaps in the
 * given lists, so null arguments leave null fields.
 */
package com.mirevio.byb.physician.patient.event;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：选择分组时传递所选分组的id和标题
 */
public class EventSelectGroup {
    public List<String> patientGroupIds = new ArrayList<String>();
    public List<String> patientGroupTitles = new ArrayList<String>();
    public EventSelectGroup (List<String> patientGroupIds, List<String> patientGroupTitles) {
        this.patientGroupIds = patientGroupIds;
        this.patientGroupTitles = patientGroupTitles;
    }
}
