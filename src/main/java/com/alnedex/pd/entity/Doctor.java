/*
 * Holds a doctor or dietician profile on top of UserEntity, adding role and certification checks,
 * profile-completeness tests and display helpers. Several getters turn raw codes into text through
 * DictionaryUtility_ lookups that need a Context. getUserId and its Context variants rewrite the
 * -1001 id to 0. The Context variants also refill a zero id from SharedPreferences and keep it in
 * the field. saveDoctor writes the object as JSON under the "user" preference, so any field added
 * here is stored there too. getDoctorByOrder builds a minimal instance from an Order.
 */
package com.alnedex.pd.entity;

import android.content.Context;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.pay.entity.Order;
import com.alnedex.pd.utility.DictionaryUtility_;

import java.io.Serializable;
import java.util.List;

public class Doctor extends UserEntity implements Serializable {

    /**
     * Certification states held in certificated; only ALREADY_CERTIFICATED makes isCertificated
     * return true.
     */
    public static final int NOT_CERTIFICATED = 0;
    public static final int ALREADY_CERTIFICATED = 1;
    public static final int CERTIFICATION_ING = 2;
    public static final int REFUSE_CERTIFICATED = -1;
    /**
     * Role codes compared with the inherited role; isDietician accepts both dietician codes, while
     * isDoctor accepts only ROLE_DOCTOR.
     */
    public static final int ROLE_DOCTOR = 1;
    public static final int ROLE_DIETICIAN_LINCHUANG = 2;
    public static final int ROLE_DIETICIAN_PUBLIC = 3;

    /**
     * The full service list, kept private behind getServices and separate from the single public
     * service field below.
     */
    private List<DoctorServiceEntity> services;
    public DoctorServiceEntity service;
    public boolean isFull;
    public String tags[];
    public String departmentName;
    public String services_id;
    public String clinic_name;
    public String clinic_id;
    public int clinicId;
    public boolean hasEffectiveDaysService;
    private String cityName;
    public String title_picture;
    private int cityId;
    private int provinceId;
    private String provinceName;
    private String hospitalName;
    private int departmentId;
    private int hospitalId;
    private String mobile;
    public String idcard;
    /**
     * Starts as NOT_CERTIFICATED, so an instance whose data never sets this field reads as
     * uncertified.
     */
    public int certificated = NOT_CERTIFICATED;
    public int point;
    private String bank;
    private String bankAccount;
    private int exchangeAmount;
    private int flowerAmount;
    private int referee;
    private String ppcCode;
    public String recommend_level;
    public boolean isRecommend;

    private String storyImg;
    private String doctorNo;
    private long createTime;

    public int doctor_id;
    public String doctor_name;
    public String nick_name;
    public String qr_code;
    public String description;
    public String on_duty_time;
    public int isOnline;

    public DoctorComment commentSummary;
    public int onLineStatus;

    private int hospitalGrade;

    /**
     * Raw integer rate; getHighPraiseRate returns it unchanged, while getPraiseRate turns it into
     * percent text.
     */
    private int praiseRate;

    public String expertise;
    public String title;
    public String resume;
    public String clinic;
    public String lastLoginTimestamp;
    public String doctorWishes;
    public String researchArea;

    public String getHospitalGrade(Context context) {
        // A grade of 100 returns an empty string before any dictionary lookup; any other grade is
        // looked up in dictionary "37" by its int value.
        if (hospitalGrade == 100) {
            return "";
        }
        return DictionaryUtility_.getInstance_(context).getDict("37").get(hospitalGrade);
    }

    public String getHospitalSimpleGradle(Context context) {
        if (hospitalGrade == 100) {
            return "";
        }
        // Same rule as getHospitalGrade, but reading dictionary "38".
        return DictionaryUtility_.getInstance_(context).getDict("38").get(hospitalGrade);
    }

    public int getHighPraiseRate() {
        return praiseRate;
    }

    public int getExchangeAmount() {
        return exchangeAmount;
    }

    public int getFlowerAmount() {
        return flowerAmount;
    }

    @Override
    public long getUserId() {
        // The -1001 id is rewritten to 0 in the field itself, so every later read also sees 0.
        if (userId == -1001L) {
            userId = 0;
        }
        return userId;
    }

    public boolean isDoctor() {
        return role == ROLE_DOCTOR;
    }

    public boolean isDietician() {
        return role == ROLE_DIETICIAN_LINCHUANG || role == ROLE_DIETICIAN_PUBLIC;
    }

    public boolean isisLinChuangDietician() {
        return role == ROLE_DIETICIAN_LINCHUANG;
    }

    /**
     * Resolves the inherited role code to text through dictionary "1"; the static overload does
     * the same for any given code.
     */
    public String getRoleName(Context context) {
        return DictionaryUtility_.getInstance_(context).stringFromId("1", role);
    }

    public static String getRoleName(Context context, int role) {
        return DictionaryUtility_.getInstance_(context).stringFromId("1", role);
    }

    public String getDoctorNo() {
        return doctorNo;
    }

    public String getExpertIn() {
        return expertIn;
    }

    public String getTelephoneOfDepartment() {
        return telephoneOfDepartment;
    }

    public String expertIn;
    /**
     * 科室电话
     */
    public String telephoneOfDepartment;
    public int flag;
    public String email;

    public String getPpcCode() {
        return ppcCode;
    }

    public long getUserId(Context context) {
        if (userId == -1001L) {
            userId = 0;
        }
        // A zero id, including one just rewritten from -1001, is replaced by the "id" preference
        // parsed as a long and kept in the field. Long.parseLong throws NumberFormatException if
        // the stored text is not a number. If the preference yields -1, the field stays -1 and
        // later calls do not read it again, because only 0 triggers the lookup.
        if (userId == 0) {
            userId = Long.parseLong(CommonUtility.SharedPreferencesUtility.getString(context, "id", "-1"));
        }
        return userId;
    }

    /**
     * Follows the same steps as getUserId(Context), including writing the id back into userId, and
     * returns the result as decimal text.
     */
    public String getUserIdStr(Context context) {
        if (userId == -1001L) {
            userId = 0;
        }
        if (userId == 0) {
            userId = Long.parseLong(CommonUtility.SharedPreferencesUtility.getString(context, "id", "-1"));
        }
        return String.valueOf(userId);
    }

    public void saveDoctor(Context context) {
        // Gson serialises this object, including private and inherited fields, and the JSON is put
        // under the "user" preference key.
        String userInfo = CommonUtility.JSONObjectUtility.GSON.toJson(this);
        CommonUtility.SharedPreferencesUtility.put(context, "user", userInfo);
    }

    public boolean isComplete() {
        // A single missing item makes the profile incomplete. The checked items are the avatar
        // (also counted missing when it contains avatar_v16_d.png), role, title, province, city,
        // hospital, department, expertise, resume and doctor message. isNull runs before contains,
        // so contains is reached only when isNull returned false.
        if (CommonUtility.Utility.isNull(avatar) || avatar.contains("avatar_v16_d.png")
                || CommonUtility.Utility.isNull(role) || CommonUtility.Utility.isNull(title)
                || CommonUtility.Utility.isNull(getProvinceName()) || CommonUtility.Utility.isNull(getCityName())
                || CommonUtility.Utility.isNull(getHospitalName())
                || CommonUtility.Utility.isNull(getDepartmentName()) || CommonUtility.Utility.isNull(getExpertIn())
                || CommonUtility.Utility.isNull(resume) || CommonUtility.Utility.isNull(getDoctorMessage())) {
            return false;
        }
        return true;
    }

    public boolean isCompleteResume() {
        // A subset of isComplete that checks only expertise, resume and doctor message.
        if (CommonUtility.Utility.isNull(getExpertIn()) || CommonUtility.Utility.isNull(resume)
                || CommonUtility.Utility.isNull(getDoctorMessage())) {
            return false;
        }
        return true;
    }

    public boolean isCompletePicture() {
        // True only when the ID picture, bank and bank account are all present; the reverse-side
        // ID picture and the certificate picture are not checked.
        if (CommonUtility.Utility.isNull(getIdPicture()) || CommonUtility.Utility.isNull(getBank())
                || CommonUtility.Utility.isNull(getBankAccount())) {
            return false;
        }
        return true;
    }

    public boolean isNurse() {
        // Calls getUserId(), so a -1001 id is rewritten to 0 as a side effect before the two fixed
        // ids are compared; the static overload checks a given id against the same two values.
        return getUserId() == 535472 || getUserId() == 482463;
    }

    public static boolean isNurse(long uid) {
        return (uid == 535472 || uid == 482463);
    }

    public boolean isCertificated() {
        return certificated == ALREADY_CERTIFICATED;
    }

    public String getMobile() {
        return mobile;
    }

    public String getUserRole() {
        return userRole;
    }

    public int getHospitalId() {
        return hospitalId;
    }

    public int getDepartmentId() {
        return departmentId;
    }

    public String getPpcCodePicture() {
        // Falls back to title_picture when ppcCodePicture is null, so the result is null only when
        // both are null.
        return ppcCodePicture != null ? ppcCodePicture : title_picture;
    }

    public long getPpcCodePicSize() {
        return ppcCodePicSize;
    }

    public String getWelcomeMsg() {
        return welcomeMsg;
    }

    public String getDoctorMessage() {
        return doctorMessage;
    }

    public void setDoctorMessage(String doctorMessage) {
        this.doctorMessage = doctorMessage;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public String getResearchField() {
        return researchField;
    }

    public String getSeq() {
        return seq;
    }

    public String getCityName() {
        return cityName;
    }

    public int getCityId() {
        return cityId;
    }

    public int getProvinceId() {
        return provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setHospitalId(int hospitalId) {
        this.hospitalId = hospitalId;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public void setDepartmentId(int departmentId) {
        this.departmentId = departmentId;
    }

    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }

    public String getIdPicture() {
        return idPicture;
    }

    public void setIdPicture(String idPicture) {
        this.idPicture = idPicture;
    }

    public boolean isStaff() {
        return isStaff;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getPraiseRate() {
        // A rate of 0 is shown as "100%"; any other value goes through formatString followed by
        // "%".
        if (praiseRate == 0) {
            return "100%";
        } else {
            return CommonUtility.formatString(praiseRate, "%");
        }
    }

    public static Doctor getDoctorByOrder(Order order) {
        // Copies only role, name, avatar and id from the order; every other field keeps its
        // default value.
        Doctor doctor = new Doctor();
        doctor.role = order.getDoctorRole();
        doctor.name = order.getDoctorName();
        doctor.avatar = order.getDoctorAvatar();
        doctor.userId = order.getDoctorId();
        return doctor;
    }

    private String subIdPicture;// 身份证反面照地址
    private String idPicture;// 身份证正面照地址
    private long subIdPictureSize;// 身份证反面照大小
    private long idPictureSize;// 身份证正面照大小
    private String ppcCodePicture;// 执业证书图片
    private long ppcCodePicSize;// 执业证书图片大小
    private String welcomeMsg;// 就诊欢迎语
    private String doctorMessage;// 医生留言
    private String seq;// 排序
    private boolean isStaff;// 平台专员(true，平台专员; false，非平台专员)
    private boolean owner;

    public String getSpecLengthHospitalName(Context context) {
        // A name longer than the limit is cut to the limit and given a "..." suffix. The limit is
        // 8 characters, or 6 when the screen width is at most 720. For example, a 10-character
        // name on a 720-wide screen keeps its first 6 characters plus the suffix, while an
        // 8-character name on a wider screen comes back unchanged. A null or empty name is
        // returned as is.
        int mLength = 8;
        if (CommonUtility.UIUtility.getScreenWidth(context) <= 720) {
            mLength = 6;
        }
        String text = getHospitalName();
        if (!CommonUtility.Utility.isNull(text) && text.length() > mLength) {
            text = text.substring(0, mLength);
            text = CommonUtility.formatString(text, "...");
        }
        return text;
    }

    private String researchField;// 研究方向

    /**
     * Parses the id text with Long.parseLong, so a null or non-numeric id throws
     * NumberFormatException.
     */
    public Doctor(String userId, String name) {
        this.userId = Long.parseLong(userId);
        this.name = name;
    }

    public Doctor(long userId, String name, String avatar) {
        this.userId = userId;
        this.name = name;
        this.avatar = avatar;
    }

    /**
     * Used by getDoctorByOrder; leaves every field at its default, with certificated at
     * NOT_CERTIFICATED.
     */
    public Doctor() {
    }

    public String getStoryImg() {
        return storyImg;
    }

    public void setStoryImg(String storyImg) {
        this.storyImg = storyImg;
    }

    public long getIdPictureSize() {
        return idPictureSize;
    }

    public String getSubIdPicture() {
        return subIdPicture;
    }

    public long getSubIdPictureSize() {
        return subIdPictureSize;
    }

    public long getCreateTime() {
        return createTime;
    }

    //服务设置
    private ScheduleList serviceScheduleList;
    public int serviceId;
    public String serviceSchedules;

    public ScheduleList getServiceScheduleList() {
        return serviceScheduleList;
    }

    public void setServiceScheduleList(ScheduleList serviceScheduleList) {
        this.serviceScheduleList = serviceScheduleList;
    }

    public boolean isOwner() {
        return owner;
    }

    public void setOwner(boolean owner) {
        this.owner = owner;
    }

    public boolean todayIsSign;

    public List<DoctorServiceEntity> getServices() {
        return services;
    }

    public void setServices(List<DoctorServiceEntity> services) {
        this.services = services;
    }

    public DoctorServiceEntity getService() {
        return service;
    }

    public void setService(DoctorServiceEntity service) {
        this.service = service;
    }
}
