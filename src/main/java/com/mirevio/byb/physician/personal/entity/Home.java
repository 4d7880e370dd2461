/*
 * Carries the data for a personal home page as public fields: identity, role, doctor profile text,
 * tags, online status, a rating summary and a service schedule. The summary reuses PatientComment,
 * whose scores are float, unlike the int scores in DoctorComment.
 */
package com.mirevio.byb.physician.personal.entity;

import com.mirevio.byb.physician.personal.service.entity.ScheduleList;

import java.io.Serializable;
import java.util.List;

/**
 * 个人首页
 *
 */
public class Home implements Serializable {

    /**
     * An explicit value keeps the serialized stream identifier fixed instead of letting Java
     * compute one from the class shape.
     */
    private static final long serialVersionUID = 1L;

    public int userId;

    public int id;

    /**
     * A public boolean kept apart from role, so nothing here ties staff status to role codes 1 or
     * 2.
     */
    public boolean isStaff;

    /**
     * 用户头像URL地址
     */
    public String avatar;

    /**
     * 用户名
     */
    public String name;

    /**
     * 1:普通用户， 2：医生
     */
    public int role;

    public String expertise;

    /**
     * 常在医院
     */
    public String hospitalName;

    /**
     * 常在科室
     */
    public String departmentName;

    /**
     * 擅长领域
     */
    public String researchArea;

    /**
     * 执业医院等
     */
    public String doctorWishes;

    /**
     * 工作过的医院等其它
     */
    public String resume;

    /**
     * 个人标签
     */
    public List<String> tags;

    /**
     * 1=在线,2=离线
     */
    public int onlineStatus;

    /**
     * 医生评论概要
     */
    public PatientComment commentSummary;

    /**
     * The type comes from the service entity package; like every object field here, it stays null
     * until assigned.
     */
    public ScheduleList serviceScheduleList;
}
