/*
 * Carries the patient picker's result, either a pair of all-flags or two selection maps, and turns
 * the maps into ids and display names. The id-list getters walk the map values, and the string
 * getters join those lists with commas. getUserNames joins group names and patient labels with 、.
 * Each getter treats a null map as empty, so an all-patients event yields empty lists, an empty
 * string and a count of 0.
 */
package com.alnedex.pd.event;

import android.text.TextUtils;

import com.alnedex.pd.entity.PatientGroup;
import com.alnedex.pd.user.entity.Patient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The recipients chosen in the patient picker: either everyone (mIsChooseAll, with mHasPatient
 * telling whether there is anyone), or the chosen groups and patients. mServiceType is the
 * service the message is sent in, if any. Ids go to the server joined by commas.
 */
public class EventTypeChoosePatient implements Serializable {
    private static final long serialVersionUID = 1L;

    public boolean mIsChooseAll;
    public boolean mHasPatient;
    public String mServiceType;
    /**
     * Keys are never read here; only values are used, so output order follows whatever map
     * implementation the caller passed.
     */
    public Map<Object, PatientGroup> mSelectGroupMap;
    public Map<Object, Patient> mSelectMap;

    /**
     * Leaves both maps null, so every getter returns an empty result.
     */
    public EventTypeChoosePatient(boolean isChooseAll, boolean hasPatient) {
        this.mIsChooseAll = isChooseAll;
        this.mHasPatient = hasPatient;
    }

    public EventTypeChoosePatient(boolean isChooseAll, boolean hasPatient, String serviceType) {
        this(isChooseAll, hasPatient);
        this.mServiceType = serviceType;
    }

    /**
     * Keeps the caller's maps by reference, and both flags stay false; later changes to the maps
     * show up in the getters.
     */
    public EventTypeChoosePatient(Map<Object, PatientGroup> selectGroupMap, Map<Object, Patient> selectMap) {
        this.mSelectGroupMap = selectGroupMap;
        this.mSelectMap = selectMap;
    }

    public EventTypeChoosePatient(Map<Object, PatientGroup> selectGroupMap, Map<Object, Patient> selectMap,
                                  String serviceType) {
        this(selectGroupMap, selectMap);
        this.mServiceType = serviceType;
    }

    /**
     * One entry per selected patient, taken from getUserIdStrForDoctor.
     */
    public List<String> getSelectPatientIdList() {
        List<String> ids = new ArrayList<>();
        if (mSelectMap != null) {
            for (Patient patient : mSelectMap.values()) {
                ids.add(patient.getUserIdStrForDoctor());
            }
        }
        return ids;
    }

    public List<String> getSelectGroupIdList() {
        List<String> ids = new ArrayList<>();
        if (mSelectGroupMap != null) {
            for (PatientGroup group : mSelectGroupMap.values()) {
                ids.add(group.getIdStr());
            }
        }
        return ids;
    }

    /**
     * Example: patients whose ids are 12 and 40 give "12,40"; no selection gives an empty string.
     */
    public String getSelectPatientIds() {
        return TextUtils.join(",", getSelectPatientIdList());
    }

    public String getSelectGroupIds() {
        return TextUtils.join(",", getSelectGroupIdList());
    }

    /**
     * Counts only individually chosen patients, not the members of chosen groups.
     */
    public int getSelectPatientCount() {
        return mSelectMap == null ? 0 : mSelectMap.size();
    }

    /**
     * The chosen groups' names, then the patients' names (the remark where the doctor gave one).
     */
    public String getUserNames() {
        // Groups come first, then patients: a group "G" and a patient with an empty remark and
        // name "B" give "G、B".
        List<String> names = new ArrayList<>();
        if (mSelectGroupMap != null) {
            for (PatientGroup group : mSelectGroupMap.values()) {
                names.add(group.getGroupName());
            }
        }
        if (mSelectMap != null) {
            for (Patient patient : mSelectMap.values()) {
                names.add(TextUtils.isEmpty(patient.getRemark()) ? patient.name : patient.getRemark());
            }
        }
        return TextUtils.join("、", names);
    }
}
