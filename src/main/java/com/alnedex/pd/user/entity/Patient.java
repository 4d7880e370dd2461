/*
 * Holds one patient's profile as a serializable entity extending UserEntity and turns its raw
 * stored values into display text. Many fields keep data in compact forms: "|"-separated numeric
 * codes, bit flags in treatPlanIdV2, a JSON array in complicationInfo, and epoch-millisecond
 * dates. The getters decode these through PDConstants arrays, DictionaryUtility lookups keyed by
 * dictionary ids, Gson and Joda-Time, and most return "" or 0 rather than null for missing data.
 * init() puts the instance into a sentinel state (userId -1001, empty strings, diabetesType -1),
 * and getUserIdForDoctor later maps that userId back to 0. equals and hashCode decide identity
 * from the string id first and the numeric userId second.
 */
package com.alnedex.pd.user.entity;

import android.content.Context;
import android.text.TextUtils;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;
import com.alnedex.pd.constants.PDConstants;
import com.alnedex.pd.entity.ComplicationInfo;
import com.alnedex.pd.entity.Complications;
import com.alnedex.pd.entity.PatientGroup;
import com.alnedex.pd.entity.UserEntity;
import com.alnedex.pd.patient.entity.DrugPlan;
import com.alnedex.pd.utility.DictionaryUtility;
import com.alnedex.pd.utility.DictionaryUtility_;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.joda.time.DateTime;

/** 用户实体类 */
public class Patient extends UserEntity implements Serializable {
    /**
     * Values of gender that getGender and isFemale compare against; any other value, such as the 0
     * that init sets, counts as neither.
     */
    public static final int GENDER_MAN = 1;
    public static final int GENDER_WOMAN = 2;
    /**
     * Values meant for miStatus; init resets miStatus to 0, which is MI_DEFAULT.
     */
    public static final int MI_BIND = 1;
    public static final int MI_DEFAULT = 0;
    public static final int MI_INVALID = 2;
    public static final int MI_UNBIND = 3;
    private static final long serialVersionUID = 1L;

    public boolean isMore; // 默认为false

    public Patient() {
    }

    /**
     * Sets only the string id and the isMore flag; userId and every other field keep their
     * defaults.
     */
    public Patient(String id, boolean isMore) {
        this.id = id;
        this.isMore = isMore;
    }

    /**
     * userId must be decimal digits, since Long.parseLong throws NumberFormatException otherwise;
     * the same text is also kept as id, so equals and hashCode match on it.
     */
    public Patient(String userId, String name) {
        this.id = userId;
        this.userId = Long.parseLong(userId);
        this.name = name;
    }

    public Patient(String userId, String name, String avatar) {
        this(userId, name);
        this.avatar = avatar;
    }

    /**
     * The numeric role is stored as its decimal string, so 3 becomes "3", and getUserRole returns
     * that text unchanged.
     */
    public Patient(String userId, String name, String avatar, int role) {
        this(userId, name, avatar);
        this.userRole = "" + role;
    }

    // 备注
    private String remark;
    private String userType;

    public String realName;
    public String idCard;
    public String idCardType;
    private String city;
    private String province;
    private int cityId;
    public String mobile;
    public String emergencyContactName;// 紧急联系人姓名
    public String emergencyContactMobile;// 紧急联系人联系方式
    public String emergencyContactRelationship;// 紧急联系人关系
    public String fetalMacrosomia; // 巨大儿
    public String pregnancyHistory; // 妊娠史
    public String feedingType; // 喂养方式
    public String ageOfMenopause; // 停经年龄
    public String age; // 年龄
    public String bloodType; // 血型
    public String medicareType; // 医保类型
    public String medicareId;
    public String alcoholType; // 饮酒类别
    public String comment;

    // 家族病史
    public String familyDiabetes;
    public String familyCoronaryDisease;
    public String familyHypertension;
    public String familyHyperlipemia;
    public String familyCerebrovascularAccident;

    public String admissionNumber; // 住院号
    public String symptomsOfOnset; // 发病症状
    public String FPGOfOnset; // 发病时的空腹血糖
    public String randomFPG; // 随机血糖
    public String onset2hPG; // 2小时餐后血糖
    public String BMI;
    public String currentWaistline;
    public String currentHipline;
    public String OGTT0;
    public String OGTT30;
    public String OGTT60;
    public String OGTT120;
    public String OGTT180;

    public String IRT0;
    public String IRT30;
    public String IRT60;
    public String IRT120;
    public String IRT180;

    public String CP0;
    public String CP30;
    public String CP60;
    public String CP120;
    public String CP180;

    public String urineProtein; // 尿蛋白
    public String noOther;
    public String hba1c; // 糖化血红蛋白
    public String foodHabits; // 饮食习惯
    public String glycopenia; // 低血糖
    public PatientGroup[] group;
    public int groupId;
    public int source;// 来源
    @Deprecated
    public int isDiagnose; // 是否诊断糖尿病
    private Long diagnosedDate; // 诊断日期
    /**
     * getDiabetesTypeByInt maps null and any negative value to 0, while isDiagnose checks only for
     * null and -1.
     */
    private Integer diabetesType; // 糖尿病类型，-1 表示未诊断
    public int modeOfOnset; // 发病形式
    private Integer jobType; // 职业
    public int isSmoke; // 是否抽烟
    public int smokeFrequency;// 吸烟频率
    public int smokeYears;// 吸烟年限
    public int isDrink; // 是否喝酒
    public int drinkFrequency; // 饮酒频率
    public float maxWeight; // 最大体重
    private Float currentHeight; // 当前身高
    private Float currentWeight; // 当前体重
    public int exerciseFrequency;// 锻炼频率
    public int exerciseDuration;// 锻炼时长
    private String exerciseName; // 锻炼方式
    public int exerciseIntensity;// 锻炼强度
    public int isHaveComplication;// 是否合并症
    /**
     * Stores a JSON array of ComplicationInfo that the methods below parse again on every call;
     * nothing here keeps the parsed list.
     */
    private String complicationInfo; // 糖尿病并发症（JSON）
    public String point;
    public int inspectionList; // 检测项
    public List<Complications> complication; // 糖尿病并发症

    private Long birthday; // 生日

    public long createTime; // 注册时间
    public String lastModifiedTime;
    public boolean isChecked;// 是否被选中
    /** 监测方案id */
    public int monitorPlanId;
    /** 管理方案id，按位组合 */
    private Integer treatPlanIdV2;
    /** 自定义用药方案 */
    public List<DrugPlan> drugPlans = new ArrayList<DrugPlan>();
    /** 系统用药方案id，以 | 分隔，如 "12|34"；"0" 为没有 */
    private String systemDrugPlans;

    public String deviceId;
    private String bengBrand;
    private String bengVersion;
    private Long lastMenses;      //月经最后日期
    private Integer mensesCircuitDays; // 月经周期
    private Integer mensesDays;            // 月经持续天数

    private Integer pinheadType; // 针头型号
    private Long bengStartDate;

    private String presentHistoryTaking;
    private String presentIllness;
    private String historyTaking;
    private String historyIllness;

    public void setComplicationInfo(String complicationInfo) {
        this.complicationInfo = complicationInfo;
    }

    /** 解析并发症列表，为空时返回null */
    public List<ComplicationInfo> getComplicationInfos() {
        // Parses the stored JSON on every call, so each caller gets a new list and changing it
        // leaves complicationInfo untouched; a null or "" value gives null, not an empty list.
        return TextUtils.isEmpty(complicationInfo) ? null
                : CommonUtility.JSONObjectUtility.convertJSONArray2Array(complicationInfo, ComplicationInfo.class);
    }

    /** 追加一条并发症后返回新的JSON */
    public String getNewComplicationInfos(ComplicationInfo complicationInfo) {
        // Appends the new entry to a freshly parsed copy and returns only the serialized JSON;
        // complicationInfo stays as it was until the caller passes the result to
        // setComplicationInfo.
        List<ComplicationInfo> complicationInfos = getComplicationInfos();
        if (complicationInfos == null) {
            complicationInfos = new ArrayList<ComplicationInfo>();
        }
        complicationInfos.add(complicationInfo);
        return CommonUtility.JSONObjectUtility.GSON.toJson(complicationInfos);
    }

    /** 排序后的第一条并发症 */
    public ComplicationInfo getComplicationInfo() {
        List<ComplicationInfo> complicationInfos = getComplicationInfos();
        if (complicationInfos == null || complicationInfos.size() == 0) {
            return null;
        }
        // Relies on ComplicationInfo's natural ordering and sorts only the parsed copy, so the
        // stored JSON keeps its original order.
        Collections.sort(complicationInfos);
        return complicationInfos.get(0);
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /** 用户类型，为空时默认为"A" */
    public String getUserType() {
        // Because of this default, isABCType returns true for a patient whose type was never set,
        // and isDEFType returns false.
        return TextUtils.isEmpty(userType) ? "A" : userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public boolean isABCType() {
        return getUserType().equals("A") || getUserType().equals("B") || getUserType().equals("C");
    }

    public boolean isDEFType() {
        return getUserType().equals("D") || getUserType().equals("E") || getUserType().equals("F");
    }

    /**
     * 添加哨兵数据，将当前Patient的所有member变量至为空。
     */
    public Patient init() {
        // Strings become "" rather than null, diabetesType becomes -1 so isDiagnose reports false,
        // and the same instance is returned so calls can be chained; getUserIdForDoctor turns the
        // -1001 back into 0.
        this.userId = -1001;
        this.name = "";
        this.address = "";
        this.avatar = "";
        this.realName = "";
        this.mobile = "";
        this.idCard = "";
        this.idCardType = "";
        this.city = "";
        this.province = "";
        this.emergencyContactName = "";
        this.emergencyContactMobile = "";
        this.emergencyContactRelationship = "";
        this.fetalMacrosomia = "";
        this.pregnancyHistory = "";
        this.feedingType = "";
        this.ageOfMenopause = "";
        this.bloodType = "";
        this.medicareType = "";
        this.medicareId = "";
        this.alcoholType = "";
        this.familyDiabetes = "";
        this.familyCoronaryDisease = "";
        this.familyHypertension = "";
        this.familyHyperlipemia = "";
        this.familyCerebrovascularAccident = "";
        this.admissionNumber = "";
        this.symptomsOfOnset = "";
        this.FPGOfOnset = "";
        this.hba1c = "";
        this.randomFPG = "";
        this.onset2hPG = "";
        this.OGTT0 = "";
        this.OGTT30 = "";
        this.OGTT60 = "";
        this.OGTT120 = "";
        this.OGTT180 = "";
        this.IRT0 = "";
        this.IRT30 = "";
        this.IRT60 = "";
        this.IRT120 = "";
        this.IRT180 = "";
        this.CP0 = "";
        this.CP30 = "";
        this.CP60 = "";
        this.CP120 = "";
        this.CP180 = "";
        this.BMI = "";
        this.currentWaistline = "";
        this.currentHipline = "";
        this.urineProtein = "";
        this.noOther = "";
        this.foodHabits = "";
        this.glycopenia = "";
        this.lastModifiedTime = "";
        this.inspectionList = 0;
        this.complication = new ArrayList<Complications>();
        this.isDiagnose = 0;
        this.diagnosedDate = null;
        this.diabetesType = -1;
        this.modeOfOnset = 0;
        this.jobType = 0;
        this.isSmoke = 0;
        this.smokeFrequency = 0;
        this.smokeYears = 0;
        this.isDrink = 0;
        this.drinkFrequency = 0;
        this.cityId = 0;
        this.maxWeight = 0f;
        this.currentHeight = 0f;
        this.currentWeight = 0f;
        this.exerciseDuration = 0;
        this.exerciseFrequency = 0;
        this.exerciseIntensity = 0;
        this.gender = 0;
        this.treatPlanIdV2 = 0;
        this.miStatus = 0;
        this.userIdFromMI = "";
        this.macKeyFromMI = "";
        this.tokenFromMI = "";
        this.refreshTokenFromMI = "";
        return this;
    }

    /** 获取生日时间戳 */
    public long getBirthdayByLong() {
        // Unboxes a null birthday as 0, so getBirthday and other callers can treat 0 as "no
        // birthday".
        return birthday == null ? 0 : birthday;
    }

    public void setBirthday(Long birthday) {
        this.birthday = birthday;
    }

    /** 获取生日字符串 */
    public String getBirthday() {
        // A null or 0 birthday gives ""; any other value is formatted by Joda-Time as yyyy-MM-dd
        // in the device's default time zone.
        return getBirthdayByLong() == 0 ? "" : new DateTime(birthday).toString("yyyy-MM-dd");
    }

    // 获取糖尿病确诊时间
    public String getDiabetesDate() {
        return getDiabetesDateByLong() == 0 ? "" : new DateTime(diagnosedDate).toString("yyyy-MM-dd");
    }

    public long getDiabetesDateByLong() {
        return diagnosedDate == null ? 0 : diagnosedDate;
    }

    public void setDiagnosedDate(Long diagnosedDate) {
        this.diagnosedDate = diagnosedDate;
    }

    // 获取糖尿病类型
    public String getDiabetesType(Context context) {
        // Looks up the label for getDiabetesTypeByInt in dictionary "10", so an undiagnosed -1 or
        // a null is looked up as 0.
        return DictionaryUtility_.getInstance_(context).stringFromId(
                "10",
                getDiabetesTypeByInt());
    }

    public int getDiabetesTypeByInt() {
        return diabetesType == null || diabetesType < 0 ? 0 : diabetesType;
    }

    public void setDiabetesType(Integer diabetesType) {
        this.diabetesType = diabetesType;
    }

    public Integer getDiabetesTypeObject() {
        // Returns the raw boxed value only while isDiagnose holds, so both null and -1 come back
        // as null.
        return isDiagnose() ? diabetesType : null;
    }

    public static String getDiabetesType(Context context, Integer diabetesType) {
        // Unlike the instance method, this looks up dictionary "9" and skips the lookup entirely
        // for null, returning "".
        return diabetesType == null ? "" : DictionaryUtility_.getInstance_(
                context).stringFromId("9",
                diabetesType);
    }

    public int getAge() {
        // A null or 0 birthday returns 0 without calling CalendarUtility.getAge.
        return birthday == null || birthday == 0 ? 0 : CommonUtility.CalendarUtility.getAge(birthday);
    }

    /**
     * 是否系统用户(代表这个用户不是一个真正的用户)
     *
     * @return
     */
    public boolean isSystemUser() {
        return 433969 == userId || 111 == userId;
    }

    public static String toJson(Patient instance) {
        return CommonUtility.JSONObjectUtility.GSON.toJson(instance, Patient.class);
    }

    public static Patient fromJson(String patient) {
        return CommonUtility.JSONObjectUtility.GSON.fromJson(patient, Patient.class);
    }

    public String getGender() {
        // Maps 1 to 男 and 2 to 女; any other value, including the 0 set by init, gives "".
        return (1 == gender) ? "男" : (2 == gender ? "女" : "");
    }

    public boolean isFemale() {
        return gender == 2;
    }

    /**
     * modeOfOnset is 1-based; 0 (never set, or reset by init()) reads as "".
     */
    public String getModeOfOnset() {
        return modeOfOnset < 1 ? "" : PDConstants.ENUM_VALUE.ONSET[modeOfOnset - 1];
    }

    /** 获取生日 */
    public String getBirth() {
        return birthday == null || birthday == 0 ? "" : new DateTime(birthday)
                .toString("yyyy-MM-dd");
    }

    // 获取糖尿病确诊时间
    public String getDiagnosedDate() {
        return diagnosedDate == null || diagnosedDate == 0 ? ""
                : new DateTime(diagnosedDate).toString("yyyy-MM-dd");
    }

    // 获取出现症状 详细
    public String getSymptomsOfOnSet() {
        StringBuffer symptomsValue = new StringBuffer("");
        if (!TextUtils.isEmpty(symptomsOfOnset)
                && !"".equals(symptomsOfOnset.trim())) {
            // Codes are "|"-separated and 1-based. With a five-entry ONSET_SYMPTOM, "2|9|x" yields
            // only ONSET_SYMPTOM[1]: 9 falls out of range and is skipped, and "x" throws
            // NumberFormatException, which is printed and skipped.
            String symptomsOnset[] = symptomsOfOnset.split("\\|");
            int length = PDConstants.ENUM_VALUE.ONSET_SYMPTOM.length;
            int temp = -1;
            for (String symptom : symptomsOnset) {
                try {
                    temp = Integer.parseInt(symptom) - 1;
                    temp = (temp < 0 || temp >= length) ? -1 : temp;
                    if (temp != -1) {
                        symptomsValue
                                .append(PDConstants.ENUM_VALUE.ONSET_SYMPTOM[temp]
                                        + ",");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Removes the comma left after the last appended label; when no code matched, the
            // buffer is empty and nothing is removed.
            if (symptomsValue.length() > 0) {
                symptomsValue.deleteCharAt(symptomsValue.length() - 1);
            }
        }
        return symptomsValue.toString();
    }

    public String getcomplicationValue() {
        String value = "";
        if (complication != null && !complication.isEmpty()) {
            StringBuffer sb = new StringBuffer("");
            for (Complications comp : complication) {
                // Each entry becomes id:definiteDate, and entries are joined by "|". For example,
                // ids 3 and 5 with dates d1 and d2 give "3:d1|5:d2". The isEmpty check above
                // ensures there is a trailing "|" for deleteCharAt to remove.
                sb.append(comp.id + ":" + comp.definiteDate + "|");
            }
            value = sb.deleteCharAt(sb.length() - 1).toString();
        }
        return value;
    }

    public String getFamilyDiabetes(String[] familyArray) {
        return getFamilyValue(familyArray, familyDiabetes);
    }

    public String getFamilyCoronaryDisease(String[] familyArray) {
        return getFamilyValue(familyArray, familyCoronaryDisease);
    }

    public String getFamilyHypertension(String[] familyArray) {
        return getFamilyValue(familyArray, familyHypertension);
    }

    public String getFamilyHyperlipemia(String[] familyArray) {
        return getFamilyValue(familyArray, familyHyperlipemia);
    }

    public String getFamilyCerebrovascularAccident(String[] familyArray) {
        return getFamilyValue(familyArray, familyCerebrovascularAccident);
    }

    // 将"|"分隔的家族病史编号转为文字，编号偏移2取自familyArray
    public String getFamilyValue(String[] familyArray, String familyValue) {
        StringBuffer value = new StringBuffer("");
        try {
            if (!TextUtils.isEmpty(familyValue)) {
                String[] family = familyValue.split("\\|");
                for (String str : family) {
                    // Each code is offset by 2 into familyArray, so "1|3" reads familyArray[3] and
                    // familyArray[5]. A non-numeric or out-of-range code ends the loop through the
                    // catch, and the labels already appended are kept.
                    value.append(familyArray[Integer.parseInt(str) + 2]).
                            append(",");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (value.length() > 1)
            value.deleteCharAt(value.length() - 1);
        return value.toString();
    }

    public String getUserIdStr() {
        return String.valueOf(getUserId());
    }

    public long getUserIdForDoctor() {
        // Also writes 0 back into userId, so after this call the instance no longer carries the
        // -1001 sentinel from init.
        if (userId == -1001)
            userId = 0;
        return userId;
    }

    public String getUserIdStrForDoctor() {
        return getUserIdForDoctor() + "";
    }

    public String getUserRole() {
        return userRole;
    }

    @Override
    public boolean equals(Object o) {
        // Expects a Patient argument because of the unchecked cast. A non-empty id decides
        // equality; otherwise a non-zero userId does, and a patient with neither is equal to
        // nothing.
        Patient target = (Patient) o;
        if (!TextUtils.isEmpty(this.id)) {
            return this.id.equals(target.id);
        }
        if (this.getUserId() != 0)
            return this.getUserId() == target.getUserId();
        return false;
    }

    @Override
    public int hashCode() {
        // Follows the same order as equals, so patients that compare equal hash alike; when
        // neither id nor userId is set, it falls back to Object's hash.
        if (!TextUtils.isEmpty(this.id)) {
            return this.id.hashCode();
        }
        if (getUserId() != 0) {
            return String.valueOf(getUserId()).hashCode();
        }
        return super.hashCode();
    }

    public String getBMIStr() {
        float bmi = getBMINumber();
        // Bands are: up to 18.5 偏瘦, above 18.5 up to 24 正常, above 24 up to 28 偏胖, above 28 肥胖. For
        // example, 24.0 is 正常 and 24.1 is 偏胖.
        return bmi <= 18.5 ? "偏瘦" : (bmi <= 24 && bmi > 18.5) ? "正常"
                : (bmi <= 28 && bmi > 24) ? "偏胖" : "肥胖";
    }

    public static String getBMIStr(float bmi) {
        return bmi <= 18.5 ? "偏瘦" : (bmi <= 24 && bmi > 18.5) ? "正常"
                : (bmi <= 28 && bmi > 24) ? "偏胖" : "肥胖";
    }

    public int getBMIColor() {
        float bmi = getBMINumber();
        // Uses the same four bands as getBMIStr and returns one fixed color int for each band.
        return bmi <= 18.5 ? -10646561
                : (bmi <= 24 && bmi > 18.5) ? -10625154
                        : (bmi <= 28 && bmi > 24) ? -10402
                                : -41378;
    }

    public float getBMINumber() {
        // An empty BMI (by isNull) gives 0, which lands in the 偏瘦 band; non-numeric text makes
        // Float.parseFloat throw NumberFormatException.
        return CommonUtility.Utility.isNull(BMI) ? 0 : Float.parseFloat(BMI);
    }

    public static float getBMINumber(float height, float weight) {
        // Height is divided by 100 before squaring, so 170 and 65 give 65 / 1.7 / 1.7 ≈ 22.49. A
        // zero or negative height returns 0 instead of dividing.
        float temp = height / 100;
        return temp > 0 ? weight / temp / temp : 0;
    }

    public static String getBMIString(float height, float weight) {
        float temp = height / 100;
        // Uses the same formula as getBMINumber, then passes the result to formatDouble2String
        // with 1 to get one decimal place.
        return CommonUtility.Utility.formatDouble2String(temp > 0 ? weight / temp / temp : 0, 1);
    }

    public float getCurrentWeight() {
        return currentWeight == null ? 0 : currentWeight;
    }

    public float getCurrentHeight() {
        return currentHeight == null ? 0 : currentHeight;
    }

    public void setHeight(float height) {
        this.currentHeight = height;
    }

    public void setWeight(float weight) {
        this.currentWeight = weight;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public String getMobile() {
        return mobile == null ? "" : mobile;
    }

    public int getMonitorPlanId() {
        return monitorPlanId;
    }

    public int getInspectionList() {
        return inspectionList;
    }

    public String getShowContent(Context context) {
        // Builds up to four parts joined by " | ": gender, age, diabetes type label and 糖龄. Each
        // part is added only when present, and the separator is added only when sb already holds
        // text.
        StringBuilder sb = new StringBuilder("");
        if (!TextUtils.isEmpty(getGender())) {
            sb.append(getGender());
        }
        if (!TextUtils.isEmpty(this.age)) {
            if (!TextUtils.isEmpty(sb)) {
                sb.append(" | ");
            }
            // The age part is gated on the age string but computed from birthday. A getBornDay
            // value below 30 shows 未满月, 30 to 364 shows whole months (100 gives 3个月), and 365 or
            // more shows years from getAge.
            long time = CommonUtility.CalendarUtility.getBornDay(birthday);
            if (time < 30) {
                sb.append("未满月");
            } else if (time >= 30 && time < 365) {
                sb.append(time / 30).append("个月");
            } else {
                sb.append(getAge()).append("岁");
            }
        }
        // A -1 type also passes this check; getDiabetesType(context) then looks it up as 0.
        if ((diabetesType != null) && (diabetesType != 0)) {
            if (!TextUtils.isEmpty(sb)) {
                sb.append(" | ");
            }
            sb.append(getDiabetesType(context));
        }
        if (diagnosedDate != null && diagnosedDate != 0) {
            if (!TextUtils.isEmpty(sb)) {
                sb.append(" | ");
            }
            sb.append("糖龄:").append(
                    CommonUtility.CalendarUtility.getDiabetesDay(diagnosedDate));
        }
        return sb.toString();
    }

    /**
     * 获取默认头像
     */
    public int getDefaultAvatar() {
        return getDefaultAvatar(this.gender);
    }

    public static int getDefaultAvatar(int gender) {
        return R.drawable.icon_default_avatar;
    }

    public boolean isDefaultAvatar() {
        // Returns true when avatar is empty or its text contains the file name avatar_v16_xx.png.
        return TextUtils.isEmpty(avatar) ? true
                : avatar.contains("avatar_v16_xx.png");
    }

    private String phone;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    private boolean marked; // 是否被标记

    public boolean isMarked() {
        return marked;
    }

    public void setMarked(boolean marked) {
        this.marked = marked;
    }

    private String userIdFromMI; // 米家用户id
    private String tokenFromMI; // 米家token
    private String macKeyFromMI; // 米家mackey
    private String refreshTokenFromMI; // 米家refreshToken
    private Integer medtronicUserPumpType; // 美敦力用户泵类型
    private int miStatus; // 米家绑定状态，见 MI_* 常量

    public String getUserIdFromMI() {
        return userIdFromMI;
    }

    public void setUserIdFromMI(String userIdFromMI) {
        this.userIdFromMI = userIdFromMI;
    }

    public String getTokenFromMI() {
        return tokenFromMI;
    }

    public void setTokenFromMI(String tokenFromMI) {
        this.tokenFromMI = tokenFromMI;
    }

    public int getMiStatus() {
        return miStatus;
    }

    public void setMiStatus(int miStatus) {
        this.miStatus = miStatus;
    }

    public String getMacKeyFromMI() {
        return macKeyFromMI;
    }

    public void setMacKeyFromMI(String macKeyFromMI) {
        this.macKeyFromMI = macKeyFromMI;
    }

    public String getRefreshTokenFromMI() {
        return refreshTokenFromMI;
    }

    public void setRefreshTokenFromMI(String refreshTokenFromMI) {
        this.refreshTokenFromMI = refreshTokenFromMI;
    }

    public String getExerciseName() {
        return exerciseName;
    }

    public void setExerciseName(String exerciseName) {
        this.exerciseName = exerciseName;
    }

    public Integer getMedtronicUserPumpType() {
        return medtronicUserPumpType;
    }

    public void setMedtronicUserPumpType(Integer medtronicUserPumpType) {
        this.medtronicUserPumpType = medtronicUserPumpType;
    }

    /** 获取患者的id */
    public long getId() {
        // Parses id as a long: empty or null gives 0, and a non-numeric id throws
        // NumberFormatException.
        return TextUtils.isEmpty(this.id) ? 0 : Long.parseLong(this.id);
    }

    // 获取患者id
    public String getIdStr() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    private String aliasForPatient; // 备注姓名

    /**
     * 患者的备注名，如果为空则返回真实名或者名字
     *
     * @return
     */
    public String getAliasForPatient() {
        // Falls back in order from the alias to realName, then name, then "".
        return !TextUtils.isEmpty(aliasForPatient) ? aliasForPatient
                : !TextUtils.isEmpty(realName) ? realName
                        : !TextUtils.isEmpty(name) ? name : "";
    }

    /**
     * 设置备注姓名
     */
    public void setAliasForPatient(String aliasForPatient) {
        this.aliasForPatient = aliasForPatient;
    }

    /**
     * 昵称是否过长，过长时提示
     *
     * @return
     */
    public static boolean isNameTooLong(Context context, String name) {
        // Length is measured by CommonUtility.Utility.length. Anything over 16 shows a toast and
        // returns true, so the caller can reject the name.
        boolean isModify = (CommonUtility.Utility.length(name) > 16) ? true
                : false;
        if (isModify) {
            CommonUtility.UIUtility.toast(context, "您的昵称太长了～");
        }
        return isModify;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    private Integer provinceId;// 省份Id

    public void setProvinceId(Integer provinceId) {
        this.provinceId = provinceId;
    }

    public int getProvinceId() {
        // A null provinceId reads as 0.
        return provinceId == null ? 0 : provinceId;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    private String address;

    public String getAddress() {
        // Builds and caches "province-city" only while address is empty: province A and city B
        // give "A-B", and either one alone gives just that name. Once cached, later setProvince or
        // setCity calls do not change the result until setAddress clears or replaces it.
        if (TextUtils.isEmpty(address)) {
            StringBuilder sb = new StringBuilder("");
            if (!TextUtils.isEmpty(getProvince())) {
                sb.append(getProvince());
            }
            if (!TextUtils.isEmpty(getCity())) {
                if (sb.length() > 0)
                    sb.append("-");
                sb.append(getCity());
            }
            address = sb.toString();
        }
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Integer getJobType() {
        // Returns 0 for null even though the return type is boxed, so callers never unbox a null
        // here.
        return jobType == null ? 0 : jobType;
    }

    public void setJobType(Integer jobType) {
        this.jobType = jobType;
    }

    /**
     * 是否诊断为患病
     */
    public boolean isDiagnose() {
        // Only null and -1 count as undiagnosed, so 0 counts as diagnosed here.
        // isDiagnoseByDiabetesType also rejects 0, 5 and 6.
        return diabetesType != null && diabetesType != -1;
    }

    public boolean isDiagnoseByDiabetesType() {
        return diabetesType != null && diabetesType != 0 && diabetesType != 5
                && diabetesType != 6;
    }

    public static boolean isDiagnoseByDiabetesType(Integer diabetesType) {
        return diabetesType != null && diabetesType != 0 && diabetesType != 5
                && diabetesType != 6;
    }

    public Integer getTreatPlanId() {
        // A null value reads as 0, meaning no plan bits are set.
        return treatPlanIdV2 == null ? 0 : treatPlanIdV2;
    }

    /** 设置管理方案id */
    public void setTreatPlanId(Integer treatPlanId) {
        this.treatPlanIdV2 = treatPlanId;
    }

    public String getSystemDrugPlans() {
        return systemDrugPlans == null ? "" : systemDrugPlans;
    }

    public void setSystemDrugPlans(String systemDrugPlans) {
        this.systemDrugPlans = systemDrugPlans;
    }

    /** 系统用药方案id列表；不是数字的跳过 */
    public List<Long> getSystemDrugPlanList() {
        // Splits on "|", skips zeros, and prints and skips non-numeric pieces: "12|34" gives [12,
        // 34], "0" gives an empty list, and "12|x" gives [12].
        List<Long> ids = new ArrayList<Long>();
        if (!TextUtils.isEmpty(systemDrugPlans)) {
            for (String id : systemDrugPlans.split("\\|")) {
                try {
                    long value = Long.parseLong(id);
                    if (value != 0)
                        ids.add(value);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        return ids;
    }

    /** 是否显示运动计划 */
    public boolean isShowSportPlan() {
        // Only bit 8 decides: 9 shows the sport plan and 7 does not.
        return treatPlanIdV2 != null
                && ((treatPlanIdV2 & 8) == 8);
    }

    /** 是否显示用药计划 */
    public boolean isShowDrugPlan() {
        // Any one of bits 1, 2, 4 or 16 is enough; 8 alone gives false.
        return treatPlanIdV2 != null
                && ((treatPlanIdV2 & 1) == 1
                        || (treatPlanIdV2 & 2) == 2
                        || (treatPlanIdV2 & 4) == 4
                        || (treatPlanIdV2 & 16) == 16);
    }

    public static boolean singleInsulinPlan(int plan) {
        // Compares whole values, not bits, so 5 (bits 1 and 4 together) returns false.
        return plan == 1
                || plan == 4;
    }

    public String getManagementStyle(Context context) {
        String resultStyle = "";
        if (treatPlanIdV2 == null || treatPlanIdV2 == 0) {
            return resultStyle;
        }
        // Reset to null so the first matched bit can be assigned directly. If none of bits 1 to 16
        // is set (for example, only 32), null is returned instead of "".
        resultStyle = null;

        DictionaryUtility dic = DictionaryUtility_.getInstance_(context);
        String valueList[] = { "1", "2", "4", "8", "16" };
        HashMap<Object, String> dict = dic.getDict("36");
        for (int i = 0, size = valueList.length; i < size; i++) {
            int v = Integer.parseInt(valueList[i]);
            // 取出方案id中的当前位
            int cipherText = treatPlanIdV2 & v;
            // cipherText is either 0 or v, so at most one of the five checks can match in each
            // pass. For example, 10 matches on the second and fourth passes, giving the dictionary
            // "36" labels for "2" and "8" joined by 、.
            if (cipherText == Integer.parseInt(valueList[0])) {
                // Bit 1 is tested on the first pass, while resultStyle is still null, so it can
                // assign without joining.
                resultStyle = dict.get(valueList[0]);
            }

            if (cipherText == Integer.parseInt(valueList[1])) {
                if (CommonUtility.Utility.isNull(resultStyle)) {
                    resultStyle = dict.get(valueList[1]);
                } else {
                    resultStyle += "、" + dict.get(valueList[1]);
                }
            }

            if (cipherText == Integer.parseInt(valueList[2])) {
                if (CommonUtility.Utility.isNull(resultStyle)) {
                    resultStyle = dict.get(valueList[2]);
                } else {
                    resultStyle += "、" + dict.get(valueList[2]);
                }
            }

            if (cipherText == Integer.parseInt(valueList[3])) {
                if (CommonUtility.Utility.isNull(resultStyle)) {
                    resultStyle = dict.get(valueList[3]);
                } else {
                    resultStyle += "、" + dict.get(valueList[3]);
                }
            }

            if (cipherText == Integer.parseInt(valueList[4])) {
                if (CommonUtility.Utility.isNull(resultStyle)) {
                    resultStyle = dict.get(valueList[4]);
                } else {
                    resultStyle += "、" + dict.get(valueList[4]);
                }
            }
        }
        return resultStyle;
    }

    /** 获取管理方式字符串(以"|"分隔的各位值) */
    public String getManagementStyleStr() {
        String resultStyle = "";
        // Unlike getManagementStyle, 0 is not returned early: it goes through the loop and comes
        // back as null.
        if (treatPlanIdV2 == null) {
            return resultStyle;
        }
        // TextUtils.isEmpty treats this null as empty, so the first matched bit is written on its
        // own.
        resultStyle = null;

        int valueList[] = { 1, 2, 4, 8, 16 };
        for (int i = 0, size = valueList.length; i < size; i++) {
            int v = valueList[i];
            // 取出方案id中的当前位
            int cipherText = treatPlanIdV2 & v;
            // Matched bits are joined through CommonUtility.formatString with "|" in ascending
            // order, so 5 yields bit 1 and then bit 4.
            if (cipherText == valueList[0]) {
                resultStyle = TextUtils.isEmpty(resultStyle) ? CommonUtility.formatString(valueList[0])
                        : CommonUtility.formatString(resultStyle, "|", valueList[0]);
            }

            if (cipherText == valueList[1]) {
                resultStyle = TextUtils.isEmpty(resultStyle) ? CommonUtility.formatString(valueList[1])
                        : CommonUtility.formatString(resultStyle, "|", valueList[1]);
            }

            if (cipherText == valueList[2]) {
                resultStyle = TextUtils.isEmpty(resultStyle) ? CommonUtility.formatString(valueList[2])
                        : CommonUtility.formatString(resultStyle, "|", valueList[2]);
            }

            if (cipherText == valueList[3]) {
                resultStyle = TextUtils.isEmpty(resultStyle) ? CommonUtility.formatString(valueList[3])
                        : CommonUtility.formatString(resultStyle, "|", valueList[3]);
            }

            if (cipherText == valueList[4]) {
                resultStyle = TextUtils.isEmpty(resultStyle) ? CommonUtility.formatString(valueList[4])
                        : CommonUtility.formatString(resultStyle, "|", valueList[4]);
            }
        }
        return resultStyle;
    }

    public boolean isPatientRegisterToday(long dateMillis) {
        DateTime date = new DateTime(dateMillis);
        // The window runs from dateMillis itself up to the next local midnight. So for a
        // dateMillis at noon, a createTime earlier that morning falls outside it, and a createTime
        // of 0 always counts as today.
        long endTime = date.plusDays(1).withTime(0, 0, 0, 0).getMillis();
        return createTime == 0 || (createTime >= date.getMillis() && createTime < endTime);
    }

    public boolean isShowTip() {
        int type = getDiabetesTypeByInt();
        // Types 1 to 4 and 6 show the tip; null and negative values map to 0 and do not.
        return type == 1 || type == 2 || type == 3 || type == 4 || type == 6;
    }

    public String getLastMenses() {
        // A null or 0 value gives ""; otherwise the date is formatted as yyyy-MM-dd.
        return lastMenses == null || lastMenses == 0 ? "" : new DateTime(lastMenses)
                .toString("yyyy-MM-dd");
    }

    public void setLastMenses(Long lastMenses) {
        this.lastMenses = lastMenses;
    }

    public String getMensesCircuitDays() {
        return mensesCircuitDays == null ? "" : mensesCircuitDays.toString();
    }

    public void setMensesCircuitDays(Integer mensesCircuitDays) {
        this.mensesCircuitDays = mensesCircuitDays;
    }

    public String getMensesDays() {
        return mensesDays == null ? "" : mensesDays.toString();
    }

    public void setMensesDays(Integer mensesDays) {
        this.mensesDays = mensesDays;
    }

    public String getBengBrand() {
        return bengBrand;
    }

    public void setBengBrand(String bengBrand) {
        this.bengBrand = bengBrand;
    }

    public String getPinheadType() {
        return pinheadType == null ? "" : pinheadType.toString();
    }
    public String getPinheadTypeValue (Context context){
        // A null pinheadType is looked up as 0 in dictionary "44".
        return DictionaryUtility_.getInstance_(context).stringFromId("44",pinheadType == null ? 0 : pinheadType);
    }

    public void setPinheadType(Integer pinheadType) {
        this.pinheadType = pinheadType;
    }

    public Long getBengStartDate() {
        return bengStartDate;
    }

    public String getBengStartDateValue() {
        return bengStartDate == null || bengStartDate == 0 ? ""
                : new DateTime(bengStartDate).toString("yyyy-MM-dd");
    }

    public void setBengStartDate(Long bengStartDate) {
        this.bengStartDate = bengStartDate;
    }

    public String getPresentHistoryTaking() {
        return presentHistoryTaking;
    }

    public void setPresentHistoryTaking(String presentHistoryTaking) {
        this.presentHistoryTaking = presentHistoryTaking;
    }

    public String getHistoryTaking() {
        return historyTaking;
    }

    public void setHistoryTaking(String historyTaking) {
        this.historyTaking = historyTaking;
    }

    public String getPresentIllnessValues(Context context) {
        if (TextUtils.isEmpty(presentIllness)) {
            return "";
        }
        // Splits the field into "|"-separated codes and resolves them against dictionary "46".
        String[] presentIllness = this.presentIllness.split("\\|");
        return getStringValues(context, presentIllness,
                "46");
    }

    public String getPresentIllness() {
        return presentIllness;
    }

    public void setPresentIllness(String presentIllness) {
        this.presentIllness = presentIllness;
    }

    public String getStringValues(Context context, String[] strings, String Id) {
        StringBuffer stringBuffer = new StringBuffer();
        String value;
        // Parses each piece as an int and resolves it through stringFromId. Non-numeric pieces are
        // printed and skipped, empty labels are left out, and the rest are joined by ",", so
        // "1|x|3" gives the labels of 1 and 3.
        for (String presentIllnes : strings) {
            try {
                value = DictionaryUtility_.getInstance_(context).stringFromId(Id,
                        Integer.parseInt(presentIllnes));
                if (!TextUtils.isEmpty(value)) {
                    stringBuffer.append(value).append(",");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Removes the trailing comma; when no label was found, it returns "".
        return stringBuffer.length() > 1 ? stringBuffer.deleteCharAt(
                stringBuffer.length() - 1).toString() : "";
    }

    public String getHistoryIllness() {
        return historyIllness;
    }

    public String getHistoryIllnessValues(Context context) {
        if (TextUtils.isEmpty(historyIllness)) {
            return "";
        }
        // Uses the same decoding as getPresentIllnessValues, but against dictionary "42".
        String[] historyIllness = this.historyIllness.split("\\|");
        return getStringValues(context, historyIllness,
                "42");
    }

    public void setHistoryIllness(String historyIllness) {
        this.historyIllness = historyIllness;
    }

    public String getBengVersion() {
        return bengVersion;
    }

    public void setBengVersion(String bengVersion) {
        this.bengVersion = bengVersion;
    }

    /**
     * 是否设置了5个基本信息
     */
    public boolean is5BasicDataComplete(){
        // Because && binds tighter than ||, the type test reads as: type not 1 to 4, or a non-zero
        // treatPlanIdV2. So type 5 with no plan passes and type 2 needs a plan. Birthday, jobType,
        // height and weight must also all be non-null and non-zero.
        return (diabetesType != null && (diabetesType != 1 && diabetesType != 2 && diabetesType != 3 && diabetesType != 4 || treatPlanIdV2 != null && treatPlanIdV2 != 0))//类型为1~4时治疗方式不能为空
                && birthday != null && birthday != 0//生日
                && (jobType != null && jobType != 0)//职业
                && currentHeight != null && currentWeight != null && currentHeight != 0.f && currentWeight !=0.f;//身高，体重
    }

    //是否诊断糖尿病
    public boolean isDiagnosis(){
        // Only types 1 to 4 count here, so 5, 6, 0 and -1 return false even where isDiagnose
        // returns true.
        return diabetesType != null && (diabetesType == 1 || diabetesType == 2 || diabetesType == 3 || diabetesType == 4);
    }

}
