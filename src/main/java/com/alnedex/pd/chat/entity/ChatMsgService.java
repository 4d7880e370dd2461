/*
 * Describes one paid service attached to a chat as a Serializable record of public and private
 * fields, with integer service-type codes and string billing-type codes. A static block fills two
 * shared maps keyed by service type, one with hex color strings and one with display names, and
 * the lookup methods read them by boxing an int type into the Integer key. Instance helpers
 * classify the record by serviceType or billingType and divide dueAmount by 100 for display. A
 * null agreeStatus is read as agreement by both isAgree and getAgreeStatus.
 */
package com.alnedex.pd.chat.entity;

import android.content.Context;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;
import com.alnedex.pd.entity.DoctorComment;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 聊天服务的实体信息
 */
public class ChatMsgService implements Serializable {

    /**
     * Fixed serialization version, so serialized instances stay readable only while this value is
     * left unchanged.
     */
    private static final long serialVersionUID = 1l;

    /**
     * -1 has no entry in mColorMap or mServiceNameMap, so both lookups return null for it.
     */
    public static final int SERVICE_TYPE_NEW_SERVICE = -1;
    /**
     * 血糖管理目标
     */
    public static final int SERVICE_TYPE_BLOOD_MANAGER = 1;
    /**
     * 血糖监测方案
     */
    public static final int SERVICE_TYPE_BLOOD_MONITORING = 2;
    /**
     * 月管家
     */
    public static final int SERVICE_TYPE_YUE_GUAN_JIA = 3;
    /**
     * 血糖数据分析
     */
    public static final int SERVICE_TYPE_BLOOD_SUGAR_ANALYSIS = 4;
    /**
     * 病情控制
     */
    public static final int SERVICE_TYPE_DISEASE_CONTROL = 5;
    /**
     * 疾病问题咨询
     */
    public static final int SERVICE_TYPE_DISEASE_QUESTION = 6;
    /**
     * 用药问题咨询
     */
    public static final int SERVICE_TYPE_USE_DRUG = 7;
    /**
     * 个人档案建立
     */
    public static final int SERVICE_TYPE_BUILD_PROFILE = 8;
    /**
     * 血糖管理随访
     */
    public static final int SERVICE_TYPE_BLOOD_MANAGER_FOLLOW_UP = 9;
    /**
     * 化验单解读
     */
    public static final int SERVICE_TYPE_LABORATORY_TESTS = 10;
    /**
     * 饮食问题咨询
     */
    public static final int SERVICE_TYPE_EAT_QUESTION = 11;
    /**
     * 饮食评估分析
     */
    public static final int SERVICE_TYPE_EAT_ASSESSMENT = 12;
    /**
     * 图文咨询
     */
    public static final int SERVICE_TYPE_PICTURE_TEXT = 13;
    /**
     * 血糖目标设定
     */
    public static final int SERVICE_TYPE_SUGAR_SETTING = 14;
    /**
     * Shares the value 14 with SERVICE_TYPE_SUGAR_SETTING, so both names resolve to the same color
     * and name entries, and a switch over types cannot list both as separate cases.
     */
    public static final int SERVICE_TYPE_BLOOD_SUGAR_TARGET = 14;
    /**
     * 私人管家-15天
     */
    public static final int SERVICE_TYPE_PRIVATE_15 = 15;

    /**
     * 私人管家：管家30天到期套餐
     */
    public static final int SERVICE_TYPE_PRIVATE_30 = 16;

    /**
     * 私人管家: 仅限VIP.
     */
    public static final int SERVICE_TYPE_PRIVATE_MANAGER_30VIP = 17;
    /**
     * Codes 17 through 21 are the inclusive range isLoveFollowUp tests, so renumbering any of
     * them, or inserting a code inside that range, changes its result.
     */
    public static final int SERVICE_TYPE_PRIVATE_MANAGER_90VIP = 18;
    public static final int SERVICE_TYPE_PRIVATE_MANAGER_365VIP = 19;
    public static final int SERVICE_TYPE_LOVE_FOLLOW_UP_7_DAYS = 20;
    public static final int SERVICE_TYPE_LOVE_FOLLOW_UP_15_DAYS = 21;
    public static final int SERVICE_TYPE_NEW_PICTURE_TEXT = 22;
  /**
   * 23 is the only code isTelService matches.
   */
  public static final int SERVICE_TYPE_TEL              = 23;
    /**
     * 私人管家套餐
     */
    public static final int SERVICE_TYPE_PRIVATE_MANAGER    = 24;
    /**
     * 血糖必修课套餐
     */
    public static final int SERVICE_TYPE_BLOOD_SUGAR_CLASS  = 25;
  /**
   * Codes 26 to 28 are not put into either map, so color and name lookups for them return null.
   */
  public  static final int SERVICE_TYPE_FILIAL = 26;
  public static final int SERVICE_TYPE_HOW_EAT    = 27;
  public static final int SERVICE_TYPE_NUTRITION_GUIDANCE = 28;



    /**
     * Matched with equals against billingType: "times" is what isSingleService checks and "days"
     * is what isGuanJiaService checks, and a null or any other value matches neither.
     */
    public static final String BILLING_TYPE_TIMES = "times";
    public static final String BILLING_TYPE_DAYS = "days";

    /**
     * Values for commentStatus, in the order the field comment gives: under review, passed, not
     * passed.
     */
    public static final int COMMENT_STATUS_REVIEW_ING = 1;
    public static final int COMMENT_STATUS_REVIEW_PASS = 2;
    public static final int COMMENT_STATUS_REVIEW_NOT_PASS = 3;

    public int id;
    public int doctorUserId;
    public String serviceName;
    public int status;
    /**
     * The trailing comment covers only codes 1 to 7; the field takes any SERVICE_TYPE constant,
     * which runs from -1 to 28.
     */
    public int serviceType; // 服务类型（1血糖管理目标，2血糖监测方案，3月管家，4血糖数据分析，5病情控制，6疾病问题咨询，7用药问题咨询）,
    public int commentStatus; // 回复状态（1审核中 2.审核通过 3.审核不通过）
    public long startTime;
    public long endTime;
    public int salesAmount; // 服务销售价格
    public String doctorName;
    public int doctorId;
    public String logo;
    public int patientId;
    public String patientName;
    public String hospitalName;
    public int orderId;
    public int configId;
    public int doctorServiceId;
    public int billingNum;
    public String billingType;// 付费类型
    /**
     * getDueAmountYuan divides this by 100, so the stored amount is in hundredths of the displayed
     * value.
     */
    public double dueAmount; // 到期金额
    public int numDays; // 天数
    public int source;
    public long closeTime;
    /**
     * Boxed so "not set" can be told apart from 0: null is read as agreed by isAgree and as 1 by
     * getAgreeStatus, while 0 means not agreed.
     */
    private Integer agreeStatus;
    /**
     * When true, getServiceName ignores serviceName and returns the close message from resources.
     */
    public boolean isClosed;
    public boolean hasComment;
    public DoctorComment comment;
    private int serviceId;
    private String agreeUrl;
    private String agreeSummary;

//以下字段为 私人血糖管理服务时使用.
      public boolean                isBloodSugarTarget;
      public int                    patientUserId;

    /**
     * 服务类型颜色map
     */
    public static final Map<Integer, String> mColorMap = new HashMap<Integer, String>();
    /**
     * 获取服务类型名称map
     */
    public static final Map<Integer, String> mServiceNameMap = new HashMap<Integer, String>();

    static {
        // Codes 1 to 12 and 15 share one color, 17 to 21 share another, and 13 and 22 share a
        // third; a type with no entry yields null from the color getters.
        mColorMap.put((Integer) SERVICE_TYPE_BLOOD_MANAGER, "#6fd7ff");
        mColorMap.put((Integer) SERVICE_TYPE_BLOOD_MONITORING, "#6fd7ff");
        mColorMap.put((Integer) SERVICE_TYPE_YUE_GUAN_JIA, "#6fd7ff");
        mColorMap.put((Integer) SERVICE_TYPE_BLOOD_SUGAR_ANALYSIS, "#6fd7ff");
        mColorMap.put((Integer) SERVICE_TYPE_DISEASE_CONTROL, "#6fd7ff");
        mColorMap.put((Integer) SERVICE_TYPE_DISEASE_QUESTION, "#6fd7ff");
        mColorMap.put((Integer) SERVICE_TYPE_USE_DRUG, "#6fd7ff");
        mColorMap.put((Integer) SERVICE_TYPE_BUILD_PROFILE, "#6fd7ff");
        mColorMap.put((Integer) SERVICE_TYPE_BLOOD_MANAGER_FOLLOW_UP, "#6fd7ff");
        mColorMap.put((Integer) SERVICE_TYPE_LABORATORY_TESTS, "#6fd7ff");
        mColorMap.put((Integer) SERVICE_TYPE_EAT_QUESTION, "#6fd7ff");
        mColorMap.put((Integer) SERVICE_TYPE_EAT_ASSESSMENT, "#6fd7ff");
        mColorMap.put((Integer) SERVICE_TYPE_PICTURE_TEXT, "#4dcd70");
        mColorMap.put((Integer) SERVICE_TYPE_SUGAR_SETTING, "#54cfd3");
        mColorMap.put((Integer) SERVICE_TYPE_PRIVATE_15, "#6fd7ff");
        mColorMap.put((Integer) SERVICE_TYPE_PRIVATE_30, "#3d99ed");
        mColorMap.put((Integer) SERVICE_TYPE_PRIVATE_MANAGER_30VIP, "#b182fd");
        mColorMap.put((Integer) SERVICE_TYPE_PRIVATE_MANAGER_90VIP, "#b182fd");
        mColorMap.put((Integer) SERVICE_TYPE_PRIVATE_MANAGER_365VIP, "#b182fd");
        mColorMap.put((Integer) SERVICE_TYPE_LOVE_FOLLOW_UP_7_DAYS, "#b182fd");
        mColorMap.put((Integer) SERVICE_TYPE_LOVE_FOLLOW_UP_15_DAYS, "#b182fd");
        mColorMap.put((Integer) SERVICE_TYPE_NEW_PICTURE_TEXT, "#4dcd70");
        mColorMap.put((Integer) SERVICE_TYPE_TEL, "#9992dd");
        mColorMap.put((Integer) SERVICE_TYPE_PRIVATE_MANAGER, "#3d99ed");
        mColorMap.put((Integer) SERVICE_TYPE_BLOOD_SUGAR_CLASS, "#edac3b");


        // Codes 17 to 21 all map to the same name, as do 13 and 22, so a name from this map cannot
        // tell those types apart.
        mServiceNameMap.put((Integer) SERVICE_TYPE_BLOOD_MANAGER, "血糖管理目标");
        mServiceNameMap.put((Integer) SERVICE_TYPE_BLOOD_MONITORING, "血糖监测方案");
        mServiceNameMap.put((Integer) SERVICE_TYPE_YUE_GUAN_JIA, "月管家");
        mServiceNameMap.put((Integer) SERVICE_TYPE_BLOOD_SUGAR_ANALYSIS, "血糖数据分析");
        mServiceNameMap.put((Integer) SERVICE_TYPE_DISEASE_CONTROL, "病情控制");
        mServiceNameMap.put((Integer) SERVICE_TYPE_DISEASE_QUESTION, "疾病问题咨询");
        mServiceNameMap.put((Integer) SERVICE_TYPE_USE_DRUG, "用药问题咨询");
        mServiceNameMap.put((Integer) SERVICE_TYPE_BUILD_PROFILE, "个人档案建立");
        mServiceNameMap.put((Integer) SERVICE_TYPE_BLOOD_MANAGER_FOLLOW_UP, "血糖管理随访");
        mServiceNameMap.put((Integer) SERVICE_TYPE_LABORATORY_TESTS, "化验单解读");
        mServiceNameMap.put((Integer) SERVICE_TYPE_EAT_QUESTION, "饮食问题咨询");
        mServiceNameMap.put((Integer) SERVICE_TYPE_EAT_ASSESSMENT, "饮食评估分析");
        mServiceNameMap.put((Integer) SERVICE_TYPE_PICTURE_TEXT, "图文咨询");
        mServiceNameMap.put((Integer) SERVICE_TYPE_SUGAR_SETTING, "血糖目标设定");
        mServiceNameMap.put((Integer) SERVICE_TYPE_PRIVATE_15, "私人管家-15天");
        mServiceNameMap.put((Integer) SERVICE_TYPE_PRIVATE_30, "私人管家-30天");
        mServiceNameMap.put((Integer) SERVICE_TYPE_PRIVATE_MANAGER_30VIP, "爱心随访");
        mServiceNameMap.put((Integer) SERVICE_TYPE_PRIVATE_MANAGER_90VIP, "爱心随访");
        mServiceNameMap.put((Integer) SERVICE_TYPE_PRIVATE_MANAGER_365VIP, "爱心随访");
        mServiceNameMap.put((Integer) SERVICE_TYPE_LOVE_FOLLOW_UP_7_DAYS, "爱心随访");
        mServiceNameMap.put((Integer) SERVICE_TYPE_LOVE_FOLLOW_UP_15_DAYS, "爱心随访");
        mServiceNameMap.put((Integer) SERVICE_TYPE_NEW_PICTURE_TEXT, "图文咨询");
        mServiceNameMap.put((Integer) SERVICE_TYPE_TEL, "电话咨询");
        mServiceNameMap.put((Integer) SERVICE_TYPE_PRIVATE_MANAGER, "私人管家");
        mServiceNameMap.put((Integer) SERVICE_TYPE_BLOOD_SUGAR_CLASS, "血糖必修课");
    }

    /**
     * True when agreeStatus is null or any non-zero value, e.g. 2 gives true; only an explicit 0
     * gives false.
     */
    public boolean isAgree() {
        return agreeStatus == null || agreeStatus != 0;
    }

    /**
     * The Context is used only to load the close message; an open service returns the serviceName
     * field as given.
     */
    public String getServiceName(Context context) {
        StringBuilder serviceName = new StringBuilder();
        if (isClosed) {
            serviceName.append(context.getResources().getString(R.string.chat_service_close_msg));
        } else {
            serviceName.append(this.serviceName);
        }
        return serviceName.toString();
    }

    /**
     * 获取 服务类型相对应的 颜色.
     */
    public String getServiceColorByType() {
        // Looks up this record's serviceType, so a type without a map entry, such as 26, returns
        // null.
        return mColorMap.get(serviceType);
    }

    /**
     * Static form for callers that hold only a type code and no instance.
     */
    public static String getServiceColorByType(int type) {
        return mColorMap.get(type);
    }

    /**
     * 获取 服务类型名称.
     */
    public static String getServiceNameByType(int serviceType) {
        // Returns null for codes with no entry; e.g. 17 and 21 both return the same shared name.
        return mServiceNameMap.get(serviceType);
    }

    /**
     * 获取 电话服务标识.
     */
    public boolean isTelService() {
        return serviceType == SERVICE_TYPE_TEL;
    }
    public static boolean isTelService(int serviceType){
        return serviceType == ChatMsgService.SERVICE_TYPE_TEL;
    }
    /**
     * 单次付费服务
     */
    public boolean isSingleService() {
        // Calling equals on the constant means a null billingType gives false instead of throwing.
        return BILLING_TYPE_TIMES.equals(billingType);
    }
    public static boolean isSingleService(String billingType) {
        return BILLING_TYPE_TIMES.equals(billingType);
    }
    /**
     * 是否爱心随访服务.
     */
    public boolean isLoveFollowUp() {
        // Inclusive range 17 to 21: 20 gives true, while 16 and 22 give false.
        return serviceType >= SERVICE_TYPE_PRIVATE_MANAGER_30VIP && serviceType <= SERVICE_TYPE_LOVE_FOLLOW_UP_15_DAYS;
    }

    /**
     * Checks only billingType, independently of serviceType.
     */
    public static boolean isGuanJiaService(String billingType) {
        return BILLING_TYPE_DAYS.equals(billingType);
    }

    public double getDueAmountYuan() {
        // Divides by 100.0 so the result keeps its fraction, e.g. 1990 gives 19.9.
        return dueAmount / 100.0;
    }

    public String getDueAmountYuanInteger() {
        // A whole value is printed as an integer, e.g. 2000 gives 20.0, then 20; otherwise, e.g.
        // 1990 gives 19.9, the value goes to formatDouble2String with 2 as its second argument.
        return getDueAmountYuan() % 1 == 0 ? CommonUtility.formatString(Integer.valueOf((int) getDueAmountYuan())) : CommonUtility.Utility.formatDouble2String(getDueAmountYuan(), 2);
    }

    public int getAgreeStatus() {
        // Null yields 1, which agrees with isAgree reading null as agreed.
        return agreeStatus == null ? 1 : agreeStatus;
    }

    public void setAgreeStatus(int agreeStatus) {
        // Takes a primitive, so once set the status can no longer return to null.
        this.agreeStatus = agreeStatus;
    }

    public String getAgreeUrl() {
        return agreeUrl;
    }

    public void setAgreeUrl(String agreeUrl) {
        this.agreeUrl = agreeUrl;
    }

    public String getAgreeSummary() {
        return agreeSummary;
    }

    public void setAgreeSummary(String agreeSummary) {
        this.agreeSummary = agreeSummary;
    }

    public int getServiceId() {
        return serviceId;
    }

    public void setServiceId(int serviceId) {
        this.serviceId = serviceId;
    }
}
