/*
 * A serializable plain record of one order's comment, with names, text, time and three float
 * ratings; OrderDetails embeds it as its comment field.
 */
package com.alnedex.pd.chat.entity;

import java.io.Serializable;

public class OrderComment implements Serializable {

    private static final long serialVersionUID = 1L;

    public int id;
    public String doctorName;
    public String patientName;
    public String content;
    public long commentTime;
    public float communicateAttitude;
    public float responseSpeed;
    public float problemSolving;
    public int status;
}
