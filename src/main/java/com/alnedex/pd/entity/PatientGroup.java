package com.alnedex.pd.entity;

import com.alnedex.pd.user.entity.Patient;

import java.io.Serializable;
import java.util.List;

/**
 * 医生的患者分组. Parsed from the "itemList" of the group lists; users holds the members loaded so
 * far, amount the group's whole size, and flag whether the patient being edited is in the group.
 */
public class PatientGroup implements Serializable {
    private static final long serialVersionUID = 1L;

    private int id;
    private String groupName;
    private int amount;
    private boolean flag;
    private boolean hasMore;
    private List<Patient> users;

    public PatientGroup() {
    }

    public PatientGroup(int id, String groupName) {
        this.id = id;
        this.groupName = groupName;
    }

    public PatientGroup(int id, String groupName, int amount) {
        this(id, groupName);
        this.amount = amount;
    }

    public int getId() {
        return id;
    }

    public String getIdStr() {
        return String.valueOf(id);
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getAmount() {
        return amount;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public List<Patient> getUsers() {
        return users;
    }
}
