/*
 * Serializable service entry with public fields, converted to and from JSON through
 * JParserGeneral.gson. sales_price (a String) and price (a double) are independent fields.
 * fromJson fills only the ones present in the source and leaves the rest at their defaults.
 */
package com.mirevio.byb.physician.model.user;

import com.dw.qlib.network.JParserGeneral;

import java.io.Serializable;

/**
 * 服务实体类
 */
public class Service implements Serializable {

    public int id;
    public int doctor_user_id;
    public int service_config_id;
    public String name;
    public String description;
    public String sales_price;
    public String billing_type;
    public int billing_num;
    public int max_num;
    public double price;
    public int status;

    public static String getJson(Service po)
    {
        return JParserGeneral.gson.toJson(po);
    }
    public static Service fromJson(String source)
    {
        return JParserGeneral.gson.fromJson(source, Service.class);
    }
}
