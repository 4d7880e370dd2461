/*
 * Holds the details of a service order: the parties, service type and name, time span, amount,
 * billing fields, a closed flag and an embedded comment. As a Serializable type it relies on
 * OrderComment also being Serializable, which it is.
 */
package com.mirevio.byb.physician.model;

import java.io.Serializable;

public class OrderDetails implements Serializable{
    private static final long serialVersionUID = 1L;

    public int id;
    public boolean  hasComment;
    public int     patientUserId;
    public String  patientName;
    public int     doctorUserId;
    public int     doctorServiceId;
    public int     serviceType;
    public long startTime;
    public long endTime;
    public int     source;
    public int     status;
    public int salesAmount;
    public int configId;
    public boolean isClosed;
    public String serviceName;
    public String logo;

    public int     billingNum;
    public String  billingType;
    public String  descriptionUrl;

    public OrderComment comment;
    public int          commentStatus;
}
