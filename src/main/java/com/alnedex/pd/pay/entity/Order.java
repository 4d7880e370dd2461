/*
 * Serializable order record holding ids, money amounts, times, refund and order status, the pay
 * channel code, and the service and doctor details shown with the order. Some money fields are
 * stored in cents and their getters divide by 100, while others are returned exactly as stored.
 * getPayChannel turns the channel code into a display label, and getPayChanelValue returns the raw
 * code.
 */
package com.alnedex.pd.pay.entity;

import java.io.Serializable;

/**
 * 订单实体类
 */
public class Order implements Serializable {
    /**
     * Channel codes that getPayChannel compares against payChannel; OrderDetail declares the same
     * two values separately.
     */
    public static final String PAY_CHANNEL_WX = "wx";
    public static final String PAY_CHANNEL_ALIPAY = "alipay";
    private int id;
    private String orderNo;
    private int merchantId;
    private int userId;
    private float totalAmount;//总金额，单位（分）
    /**
     * Public, so a direct read gives the stored cents, while getDueAmount gives the value divided
     * by 100.
     */
    public double dueAmount;//应付金额，单位（分）
    private double couponAmount;//优惠金额，单位（分）
    /**
     * activityAmount, refondAmount and serviceDueAmount are returned by their getters with no
     * division by 100, unlike totalAmount, dueAmount and couponAmount.
     */
    private int activityAmount;//活动减免金额
    private String payChannel;//支付渠道
    private long createTime;//创建时间
    private long startTime;//开始时间
    private long endTime;//结束时间
    private int refondAmount;//退款金额
    private int refundRemark;//退款备注
    private int orderStatus;//订单状态
    private int refundStatus;//退款状态
    private long lastModifyTime;//最后修改时间
    private int couponId;//优惠券ID

    private String serviceName;
    private String serviceIcon;
    private int serviceType;//商品、服务类型
    private float serviceDueAmount;//服务应付金额
    private String serviceDescription;//商品、服务说明
    private String doctorName;//医生姓名
    private int doctorRole;//医生角色
    private String doctorRoleName;
    private String doctorAvatar;//头像地址
    private long doctorId;//医生ID
    private int serviceBillingNum;//服务计费次数
    private int callTime;//需要预留的时间
    private long payTime;//支付完成时间

    public long getDoctorId() {
        return doctorId;
    }

    public String getDoctorAvatar() {
        return doctorAvatar;
    }

    public String getServiceDescription() {
        return serviceDescription;
    }

    public int getServiceBillingNum() {
        return serviceBillingNum;
    }

    public float getServiceDueAmount() {
        return serviceDueAmount;
    }

    public int getServiceType() {
        return serviceType;
    }

    /**
     * serviceId is declared further down the class; Java resolves a field regardless of where it
     * is declared.
     */
    public int getServiceId() {
        return serviceId;
    }

    public int getCallTime() {
        return callTime;
    }

    public long getPayTime() {
        return payTime;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getServiceIcon() {
        return serviceIcon;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getDoctorRoleName() {
        return doctorRoleName;
    }

    public void setDoctorRoleName(String doctorRoleName) {
        this.doctorRoleName = doctorRoleName;
    }

    public int getDoctorRole() {
        return doctorRole;
    }

    public void setDoctorRole(int doctorRole) {
        this.doctorRole = doctorRole;
    }

    private int serviceId;

    //格式化显示支付渠道
    public String getPayChannel() {
        // "wx" yields the WeChat Pay label and "alipay" the Alipay label. Any other code,
        // including null, falls through to the coupon-payment label. equals is called on the
        // constants, so a null payChannel does not throw.
        return PAY_CHANNEL_WX.equals(payChannel) ? "微信支付" : (PAY_CHANNEL_ALIPAY.equals(payChannel) ? "支付宝支付" : "优惠券支付");
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    /**
     * Returns the raw channel code, such as "wx", for callers that need the code rather than the
     * display label.
     */
    public String getPayChanelValue() {
        return payChannel;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(int merchantId) {
        this.merchantId = merchantId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * Returns the stored value divided by 100; for example, 2550 gives 25.5. The setter takes the
     * undivided value.
     */
    public float getTotalAmount() {
        return totalAmount / 100;
    }

    public void setTotalAmount(float totalAmount) {
        this.totalAmount = totalAmount;
    }

    /**
     * Divides in double arithmetic, so a stored 999 gives 9.99.
     */
    public double getDueAmount() {
        return dueAmount / 100;
    }

    public void setDueAmount(double dueAmount) {
        this.dueAmount = dueAmount;
    }

    public double getCouponAmount() {
        return couponAmount / 100;
    }

    /**
     * Both setCouponAmount overloads store into the same double field. An int argument selects
     * this overload and a double selects the later one, and for whole numbers they store the same
     * value.
     */
    public void setCouponAmount(int couponAmount) {
        this.couponAmount = couponAmount;
    }

    public int getActivityAmount() {
        return activityAmount;
    }

    public void setActivityAmount(int activityAmount) {
        this.activityAmount = activityAmount;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setDoctorAvatar(String doctorAvatar) {
        this.doctorAvatar = doctorAvatar;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public int getRefundStatus() {
        return refundStatus;
    }

    public void setRefundStatus(int refundStatus) {
        this.refundStatus = refundStatus;
    }

    public int getRefondAmount() {
        return refondAmount;
    }

    public void setRefondAmount(int refondAmount) {
        this.refondAmount = refondAmount;
    }

    public int getRefundRemark() {
        return refundRemark;
    }

    public void setRefundRemark(int refundRemark) {
        this.refundRemark = refundRemark;
    }

    public long getLastModifyTime() {
        return lastModifyTime;
    }

    public void setLastModifyTime(long lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    public int getCouponId() {
        return couponId;
    }

    public void setCouponId(int couponId) {
        this.couponId = couponId;
    }

    public void setDoctorId(long doctorId) {
        this.doctorId = doctorId;
    }

    /**
     * The double overload of the int setter above, writing the same field without conversion.
     */
    public void setCouponAmount(double couponAmount) {
        this.couponAmount = couponAmount;
    }

    public void setCallTime(int callTime) {
        this.callTime = callTime;
    }

    public void setServiceId(int serviceId) {
        this.serviceId = serviceId;
    }

    public void setServiceDescription(String serviceDescription) {
        this.serviceDescription = serviceDescription;
    }

    public void setServiceBillingNum(int serviceBillingNum) {
        this.serviceBillingNum = serviceBillingNum;
    }

    public void setServiceDueAmount(float serviceDueAmount) {
        this.serviceDueAmount = serviceDueAmount;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public void setPayTime(long payTime) {
        this.payTime = payTime;
    }

    public void setServiceIcon(String serviceIcon) {
        this.serviceIcon = serviceIcon;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }
}
