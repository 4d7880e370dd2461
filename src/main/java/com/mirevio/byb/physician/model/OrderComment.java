/*
 * Holds one patient comment on an order: the text, three float ratings, the comment time and a
 * status, with no behaviour of its own.
 */
package com.mirevio.byb.physician.model;

import java.io.Serializable;

public class OrderComment implements Serializable{

    private static final long serialVersionUID = 1L;

    public int id;
    public String patientName;
    public String content;
    public float  responseSpeed;
    public float  communicateAttitude;
    public float  problemSolving;
    public long       commentTime;
    public int status;
    public String doctorName;
}
