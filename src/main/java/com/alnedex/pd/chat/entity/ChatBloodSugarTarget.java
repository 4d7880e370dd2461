/*
 * Plain public-field holder pairing a target id with patient, doctor and service details.
 */
package com.alnedex.pd.chat.entity;

public class ChatBloodSugarTarget {
    public int doctorId;
    public String doctorName;
    public int doctorRole;
    public String logo;
    public int patientId;
    public String serviceName;
    public int targetId;
}
