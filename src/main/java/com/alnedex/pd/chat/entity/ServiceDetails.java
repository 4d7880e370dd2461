/*
 * A serializable service record that mixes public fields filled from server data with helpers that
 * derive display values. dueAmount is kept in hundredths of a yuan and converted to yuan text.
 * Dates are stored as strings and parsed with Joda-Time to count service days. An instance can be
 * built from an Order, or can wrap a NewServiceDetails by copying its name and dates, setting
 * serviceType to -1 and keeping the whole object as Gson JSON for getNewServiceDetails to parse
 * back.
 */
package com.alnedex.pd.chat.entity;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.pay.entity.Order;

import java.io.Serializable;

import org.joda.time.DateTime;
import org.joda.time.Days;

/** 服务详情 */
public class ServiceDetails implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * isClosed() tests for 1 and isCurrentService() tests for 0, so any other value counts as
     * neither.
     */
    public int isClosed; // 0是进行中 1是关闭
    public static final int SERVICE_OPEN = 0;
    public static final int SERVICE_CLOSE = 1;

    public int serviceId;
    public int serviceConfigId;
    public String serviceName;
    public double dueAmount; // 应付金额，单位是分
    public int exchangeAmount;
    public String billingType;
    public int billingNum; // 服务计费数
    public String logo;
    public String startTime;
    public String endTime;
    public int status;
    public String description;
    public String descriptionUrl; // 服务介绍URL
    public int isPublished;
    public boolean isExchange;
    public int serviceType;
    public int role;

    // //////////////// 服务Chat ////////////////////////////
    public int doctorUserId;
    public String doctorName;
    public int patientUserId;
    public String patientName;
    public String patientServiceInfoUrl;
    public String doctorServiceInfoUrl;
    public int salesPrice;
    public String hospitalName;
    public String doctorSuggest;
    public String suggestTime;
    public int commentStatus;
    public boolean hasComment; // true是已评价 false是未评价
    public String doctorAvatar;
    public String messageLogo;

    private String newServiceContent;
    public String content;
    private String serviceTimeInfo;

    // ///////////////////// 评价 ///////////////////
    public String commentTime; // 评论时间
    public float problemSolving; // 解决问题
    public float responseSpeed; // 响应速度
    public float communicateAttitude; // 沟通态度
    public String source;

    public String getServiceTimeInfo() {
        return serviceTimeInfo;
    }

    public void setServiceTimeInfo(String serviceTimeInfo) {
        this.serviceTimeInfo = serviceTimeInfo;
    }

    public void setNewServiceContent(String newServiceContent) {
        this.newServiceContent = newServiceContent;
    }

    public String getNewServiceContent() {
        return newServiceContent;
    }

    public boolean isClosed() {
        return isClosed == 1;
    }

    /**
     * Divides by 100f, so 1999 becomes 19.99 as a double.
     */
    public double getDueAmountYuan() {
        return dueAmount / 100f;
    }

    /**
     * Converts to float before dividing; getDueAmountYuanInteger relies on this float value.
     */
    public float getDueAmountYuanFloat() {
        return ((float) dueAmount) / 100;
    }

    /**
     * Whole yuan amounts print without decimals and others are formatted to two decimals: 2000
     * gives 20, and 1999 gives the two-decimal form of 19.99.
     */
    public String getDueAmountYuanInteger() {
        return getDueAmountYuanFloat() % 1 == 0 ? CommonUtility.formatString((int) getDueAmountYuanFloat()) : CommonUtility.Utility.formatDouble2String(getDueAmountYuanFloat(), 2);
    }

    public boolean isPublished() {
        return isPublished == 1;
    }

    /**
     * Copies only the id, name, icon, description, due amount, billing count and type. Every other
     * field keeps its default, so isClosed is 0 and isCurrentService() returns true.
     */
    public static ServiceDetails getServiceDetailByOrder(Order order) {
        ServiceDetails serviceDetails = new ServiceDetails();
        serviceDetails.serviceId = order.getServiceId();
        serviceDetails.serviceName = order.getServiceName();
        serviceDetails.logo = order.getServiceIcon();
        serviceDetails.descriptionUrl = order.getServiceDescription();
        serviceDetails.dueAmount = order.getServiceDueAmount();
        serviceDetails.billingNum = order.getServiceBillingNum();
        serviceDetails.serviceType = order.getServiceType();
        return serviceDetails;
    }

    /**
     * Uses the fixed threshold 17, like the static overload below. An instance built from
     * NewServiceDetails has type -1 and so does not pass this test.
     */
    public boolean isNewService() {
        return serviceType >= 17;
    }

    public static boolean isNewService(int serviceType) {
        return serviceType >= 17;
    }

    public boolean isCurrentService() {
        return isClosed == SERVICE_OPEN;
    }

    public ServiceDetails() {
    }

    public ServiceDetails(NewServiceDetails newServiceDetails) {
        this.serviceName = newServiceDetails.getTagName();
        this.startTime = newServiceDetails.getStrStartTime();
        this.endTime = newServiceDetails.getStrEndTime();
        this.serviceType = -1;
        setNewServiceContent(CommonUtility.JSONObjectUtility.GSON.toJson(newServiceDetails));
    }

    /**
     * newServiceContent is set only by the NewServiceDetails constructor or by
     * setNewServiceContent.
     */
    public NewServiceDetails getNewServiceDetails() {
        return CommonUtility.JSONObjectUtility.convertJSONObject2Obj(getNewServiceContent(), NewServiceDetails.class);
    }

    /**
     * Parses both date strings with Joda DateTime and counts the whole days between them, so a
     * start at midnight and an end nine days later at midnight give 9.
     */
    public String getTotalDays() {
        return CommonUtility.formatString(Days.daysBetween(new DateTime(startTime), new DateTime(endTime)).getDays());
    }

    /**
     * Adds one so the start day itself counts as day 1.
     */
    public String getTheDay() {
        return CommonUtility.formatString(Days.daysBetween(new DateTime(startTime), DateTime.now()).getDays() + 1);
    }

    /**
     * An endTime equal to the literal "0000-00-00" or to startTime shows only the current day, and
     * getTotalDays is then never called; otherwise the total from getTotalDays is appended.
     */
    public String getServiceDayCount() {
        return endTime.equals("0000-00-00") || endTime.equals(startTime) ? CommonUtility.formatString("服务第", getTheDay(), "天") : CommonUtility.formatString("服务第", getTheDay(), "天", "/共", getTotalDays(), "天");
    }

}
