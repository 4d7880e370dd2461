/*
 * A serializable plain record of a service order. It holds public fields for the service, the
 * doctor and patient ids and names, billing, start and end times, status and comment state, and
 * embeds the order's OrderComment.
 */
package com.alnedex.pd.chat.entity;

import java.io.Serializable;

public class OrderDetails implements Serializable {

    private static final long serialVersionUID = 1L;

    public int id;
    public int serviceType;
    public int doctorServiceId;
    public int source;
    public String serviceName;
    public int doctorUserId;
    public String doctorName;
    public int patientUserId;
    public String patientName;
    public int salesAmount;
    public int billingNum;
    public String billingType;
    public long startTime;
    public long endTime;
    public String descriptionUrl; // 服务介绍URL
    public String logo;
    public int status;
    public boolean isClosed;
    public int commentStatus;
    public boolean hasComment; // true是已评价 false是未评价
    public int configId; // serviceConfigId
    public OrderComment comment;

}
