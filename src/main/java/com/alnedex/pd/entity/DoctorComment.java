/*
 * Holds one patient comment on a doctor: the patient's id, name and avatar, the text, and three
 * integer ratings; Doctor keeps one as commentSummary.
 */
package com.alnedex.pd.entity;

import java.io.Serializable;

public class DoctorComment implements Serializable {
    public int id;
    public int patientUserId;
    public String patientName;
    public String patientAvatar;
    public String content;
    public int communicateAttitude;
    public int responseSpeed;
    public int problemSolving;
}
