/*
 * Holds one service order entry as listed within OrderInfo, with its parties, service, time span,
 * billing and closing data. fromJson builds the entry from JSON text by delegating to the shared
 * JParserGeneral.gson parser, and start, end and close times are held as longs.
 */
package com.mirevio.byb.physician.model;

import com.dw.qlib.network.JParserGeneral;

import java.io.Serializable;

public class OrderServiceInfo implements Serializable{
    private static final long serialVersionUID = 1L;
    public int id;
    public int    configId;
    public int    patientUserId;
    public String patientName;
    public int    doctorUserId;
    public int    doctorServiceId;
    public int    salesAmount;
    public int    status;
    public String logo;
    public String serviceName;
    public long   startTime;
    public long   endTime;
    public int    source;
    public String billingType;
    public int    billingNum;
    public boolean isClosed;
    public long closeTime;


    public boolean hasComment;


    public static OrderServiceInfo fromJson(String jsonStr) {
        return JParserGeneral.gson.fromJson(jsonStr, OrderServiceInfo.class);
    }
}
