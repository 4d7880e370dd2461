/*
 * Holds one profile record as plain public mutable fields, with no logic, so it can be passed or
 * stored through Java serialization.
 */
package com.alnedex.pd.entity;

import java.io.Serializable;
import java.util.List;

public class Home implements Serializable {
    /**
     * A fixed serialVersionUID keeps the stream identifier stable across recompiles, so earlier
     * serialized copies still deserialize.
     */
    private static final long serialVersionUID = 1L;

    public int id;
    public String avatar;
    public int userId;
    public int onlineStatus;
    public String researchArea;
    public String doctorWishes;
    public String hospitalName;
    public String departmentName;
    public String resume;
    public List<String> tags;
    public String expertise;
    public ScheduleList serviceScheduleList;
    public String name;
    public int role;
    public boolean isStaff;
}
