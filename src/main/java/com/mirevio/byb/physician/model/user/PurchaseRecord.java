/*
 * Plain purchase record with public fields. It is converted to and from JSON through the shared
 * JParserGeneral.gson. JSON keys must match the field names, so renaming a field changes the key
 * it expects.
 */
package com.mirevio.byb.physician.model.user;

import com.dw.qlib.network.JParserGeneral;

/**
 * 购买记录实体类
 *
 */
public class PurchaseRecord
{
    /**
     * 订单生成时间,订单号,销售数量/天数时间,服务名称,1-含量 2-天 ,销售价格
     */

    public String create_time;
    public String order_sn;
    public int billing_num;
    public String service_name;
    public String billing_type;
    public int sales_price;
    public String start_time;
    public String end_time;

    public static String getJson(PurchaseRecord po)
    {
        return JParserGeneral.gson.toJson(po);
    }
    public static PurchaseRecord fromJson(String source)
    {
        return JParserGeneral.gson.fromJson(source, PurchaseRecord.class);
    }
}
