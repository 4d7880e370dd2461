/*
 * A serializable record of a service's ids, name, description, logo, price, billing and status
 * flags, exposed as public fields with no logic.
 */
package com.alnedex.pd.entity;

import java.io.Serializable;

public class Service implements Serializable {

    public String billingBum;
    public String billingType;
    public int configId;
    public String description;
    public String descriptionUrl;
    public String logo;
    public String salesPrice;
    public int serviceId;
    public String serviceName;
    public int status;
    public boolean isPublished;

    public boolean isFull;
    public boolean isExchange;


    //兑换金额
    public int exchangeAmount;

}
