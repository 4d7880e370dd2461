/*
 * Describes one service a doctor offers: its ids, display text, price as a string, exchange
 * amount, status and publication flags. Doctor holds these both singly and as a list.
 */
package com.alnedex.pd.entity;

import java.io.Serializable;

public class DoctorServiceEntity implements Serializable {
    public int configId;
    public int serviceId;
    public String serviceName;
    public String logo;
    public String description;
    public String descriptionUrl;
    public String salesPrice;
    public int exchangeAmount;
    public int status;
    public String billingType;
    public String billingBum;
    public boolean isExchange;
    public boolean isFull;
    public boolean isPublished;
}
