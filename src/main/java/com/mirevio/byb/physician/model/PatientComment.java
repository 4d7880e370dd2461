/*
 * Holds a patient's comment on a doctor, with the patient's avatar and name, the text and three
 * float ratings. Home embeds it as the comment summary, and fromJson builds one from JSON text
 * through the shared parser.
 */
package com.mirevio.byb.physician.model;

import com.dw.qlib.network.JParserGeneral;

import java.io.Serializable;

public class PatientComment implements Serializable{
    private static final long serialVersionUID = 1L;

    public int id;
    public String patientAvatar;
    public String patientName;
    public int patientUserId;
    public String content;
    public float responseSpeed;
    public float communicateAttitude;
    public float problemSolving;

    public static PatientComment fromJson(String s) {
        return JParserGeneral.gson.fromJson(s, PatientComment.class);
    }
}
