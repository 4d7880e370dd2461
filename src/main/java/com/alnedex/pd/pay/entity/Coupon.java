/*
 * Serializable coupon record holding begin and end times, status, category, service type, and
 * money fields kept in cents whose getters return them divided by 100. MyCouponAdapter reads it to
 * choose the title, colours, amount text, stamp and activity button.
 */
package com.alnedex.pd.pay.entity;

import java.io.Serializable;

/**
 * 优惠券
 */
public class Coupon implements Serializable {
    public int id;
    public int userId;//用户ID
    public long beginTime;//开始时间
    public long endTime;//结束时间
    public long createTime;//创建时间
    /**
     * Read by MyCouponAdapter: 1 shows the expired stamp and 2 the used stamp.
     */
    public int status;
    public int source;
    public int serviceType;//优惠券适用的服务类型，0 为通用
    public float value;//面值，单位（分）
    private String serviceTypeName;//优惠券名称
    private float amount;//优惠券触发 单位（分）
    /**
     * Combined with serviceType by MyCouponAdapter to choose the row colour. Values 1, 2 and 3
     * have their own colours, and 0 keeps the theme colour.
     */
    private int category;//优惠券分类
    private String range;//该优惠券的使用范围
    private String name;//优惠券名称
    /**
     * When non-null, MyCouponAdapter shows an activity button labelled with this text.
     */
    private String documentTitle;
    private String documentProtocol;

    public String getDocumentTitle() {
        return documentTitle;
    }

    public void setDocumentTitle(String documentTitle) {
        this.documentTitle = documentTitle;
    }

    public String getDocumentProtocol() {
        return documentProtocol;
    }

    public void setDocumentProtocol(String documentProtocol) {
        this.documentProtocol = documentProtocol;
    }

    public String getRange() {
        return range;
    }

    public void setRange(String range) {
        this.range = range;
    }

    /**
     * Returns the stored cents divided by 100; for example, 2000 gives 20.0. setAmount stores its
     * argument unchanged, so it takes cents.
     */
    public float getAmount() {
        return amount / 100;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public int getId() {
        return id;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getUserId() {
        return userId;
    }

    /**
     * Uses the same division as getAmount, so a stored 1999 gives about 19.99 within float
     * precision.
     */
    public float getValue() {
        return value / 100;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getStatus() {
        return status;
    }

    public int getSource() {
        return source;
    }

    public int getServiceType() {
        return serviceType;
    }

    public String getServiceTypeName() {
        return serviceTypeName;
    }

    public void setServiceTypeName(String serviceTypeName) {
        this.serviceTypeName = serviceTypeName;
    }

    public String getName() {
        return name;
    }
}
