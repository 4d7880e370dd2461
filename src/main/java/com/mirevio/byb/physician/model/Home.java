/*
 * Holds a doctor's home profile: identity, department and hospital, tags, descriptive texts, a
 * comment summary and the service schedule list. It has no behaviour of its own. Because it is
 * Serializable, every nested object it holds must also be Serializable for Java serialization to
 * succeed.
 */
package com.mirevio.byb.physician.model;

import java.io.Serializable;
import java.util.List;

public class Home  implements Serializable {

    private static final long serialVersionUID = 1L;
    public int id;
    public String name;
    public String avatar;
    public String departmentName;
    /** 是否员工 */
    public boolean isStaff;
    /** 在线状态 */
    public int onlineStatus;
    public int userId;
    public String hospitalName;
    public List<String> tags;
    /**简介*/
    public String expertise;
    /**研究方向*/
    public String researchArea;
    /**对患者的希望*/
    public String doctorWishes;
    /**个人履历*/
    public String resume;
    public PatientComment commentSummary;
    /**医生角色*/
    public int role;


    /**就诊方式及排班*/
    public ScheduleList serviceScheduleList;
}
