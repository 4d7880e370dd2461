/*
 * Holds one doctor's profile and tracks the app's current doctor in a static field. A profile is
 * built in one of two ways: from a server JSONObject, which fills 22 of its 35 instance fields, or
 * by a Gson round trip through toJson and fromJson, which covers all of them. updateCurrentUser
 * replaces the current doctor. For a non-null doctor it also hands the doctor's JSON to pref,
 * starts an avatar download and records the avatar URL in a private SharedPreferences file.
 * clearCurrentUser passes null, which resets only the static field. equals and hashCode read the
 * same ten fields, so they stay consistent.
 */
package com.mirevio.byb.physician.model.user;

import android.content.Context;
import android.content.SharedPreferences;

import com.dw.qlib.app.AppCurr;
import com.dw.qlib.network.JParserGeneral;
import com.dw.qlib.network.QryParser;
import com.mirevio.byb.physician.model.BasePo;
import com.mirevio.byb.physician.module.application.AppDctr;
import com.mirevio.byb.physician.util.DownResourceUtil;
import com.mirevio.byb.physician.util.UtilSharedPref;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 医生实体类
 * 
 */
public class Doctor extends BasePo
{

    /**
     * Serves three roles: the preferences name given to pref, the name of the private
     * SharedPreferences file opened in updateCurrentUser, and the key under which the doctor's
     * JSON is saved.
     */
    public static final String SHARED_KEY_DOCTOR = "SHARED_KEY_DOCTOR";

    /**
     * Shared by the whole process; in this class only updateCurrentUser writes it, directly or
     * through clearCurrentUser.
     */
    private static Doctor doctorCurrent;

    private String user_id; // 医生ID

    private String name;// 姓名

    private String mobile_phone;// 手机

    private String avatar; // 头像

    private String hospital; // 医院

    private String department; // 科室

    private String title; // 职称

    private String ppc_code;// 医师执业证号

    private String resume; // 履历

    /**
     * The JSONObject constructor does not read user_role, point, role, welcome_msg,
     * recommend_level, clinic, bank, bank_account, expert_in, research_field, gender,
     * doctor_message or doctor_no. A Doctor built that way keeps null or 0 in these fields until
     * Gson or a setter fills them.
     */
    private int user_role; // 用户角色
    
    private String point;

    private String role;

    private String welcome_msg;
    
    private String recommend_level;

    private String clinic;

    private String bank;

    private String bank_account;

    private String expert_in;

    private String research_field;

    private int gender;

    private String id_picture;

    private String sub_id_picture;

    private String title_picture;

    private String ppc_code_picture;

    private String idcard;

    private String qr_code;

    private String province;

    private String city;

    private String city_id;

    private String province_id;

    private String department_id;

    private String hospital_id;

    private String certificated;

    private String doctor_message;

    private String doctor_no;


    public String getDoctor_no() {
        return doctor_no;
    }

    public void setDoctor_no(String doctor_no) {
        this.doctor_no = doctor_no;
    }

    public String getDoctor_message() {
        return doctor_message;
    }

    public void setDoctor_message(String doctor_message) {
        this.doctor_message = doctor_message;
    }

    public String getCertificated() {
        return certificated;
    }

    public void setCertificated(String certificated) {
        this.certificated = certificated;
    }

    public String getHospital_id() {
        return hospital_id;
    }

    public void setHospital_id(String hospital_id) {
        this.hospital_id = hospital_id;
    }

    public String getDepartment_id() {
        return department_id;
    }

    public void setDepartment_id(String department_id) {
        this.department_id = department_id;
    }

    public String getProvince_id() {
        return province_id;
    }

    public void setProvince_id(String province_id) {
        this.province_id = province_id;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getQr_code() {
        return qr_code;
    }

    public void setQr_code(String qr_code) {
        this.qr_code = qr_code;
    }

    /**
     * 返回Po类的Json数据
     * 
     * @return
     */
    public String toJson()
    {
        // Goes through QryParser.gson, while the static toJson and fromJson use
        // JParserGeneral.gson. This is the form updateCurrentUser saves. Gson's default exclusion
        // leaves out static fields such as doctorCurrent and pref.
        return QryParser.gson.toJson(this);
    }

    /**
     * Gson uses this constructor when it is present. fromJson therefore starts from default values
     * and overwrites only the keys found in the JSON.
     */
    public Doctor()
    {}

    public static String toJson(Doctor po)
    {
        // With a null po, Gson returns the text "null".
        return JParserGeneral.gson.toJson(po);
    }
    public static Doctor fromJson(String source)
    {
        // JSON keys map to the field names exactly as written, e.g. "mobile_phone" and
        // "bank_account". A null source returns null.
        return JParserGeneral.gson.fromJson(source, Doctor.class);
    }


    /**
     * 从JSON对象读取医生数据
     */
    public Doctor(JSONObject jsonData) throws JSONException
    {
        // Each value is read through initJsonObjectValue inherited from BasePo. A JSONException
        // thrown here propagates out of the constructor, so no Doctor is built.
        user_id = initJsonObjectValue(jsonData, "user_id");
        name = initJsonObjectValue(jsonData, "name");
        mobile_phone = initJsonObjectValue(jsonData, "mobile_phone");
        avatar = initJsonObjectValue(jsonData, "avatar");
        hospital = initJsonObjectValue(jsonData, "hospital");
        department = initJsonObjectValue(jsonData, "department");
        idcard = initJsonObjectValue(jsonData, "idcard");
        title = initJsonObjectValue(jsonData, "title");
        title_picture = initJsonObjectValue(jsonData, "title_picture");
        ppc_code = initJsonObjectValue(jsonData, "ppc_code");
        ppc_code_picture = initJsonObjectValue(jsonData, "ppc_code_picture");
        qr_code = initJsonObjectValue(jsonData, "qr_code");
        resume = initJsonObjectValue(jsonData, "resume");
        province =  initJsonObjectValue(jsonData, "province");
        city =  initJsonObjectValue(jsonData, "city");
        city_id =  initJsonObjectValue(jsonData, "city_id");
        province_id =  initJsonObjectValue(jsonData, "province_id");
        department_id =  initJsonObjectValue(jsonData, "department_id");
        hospital_id =  initJsonObjectValue(jsonData, "hospital_id");
        certificated =  initJsonObjectValue(jsonData, "certificated");
        id_picture =  initJsonObjectValue(jsonData, "id_picture");
        sub_id_picture =  initJsonObjectValue(jsonData, "sub_id_picture");
    }
    /**
     * Created when the class is first used, including by a plain new Doctor(). It captures
     * whatever AppCurr.getInstance() returns at that moment.
     */
    static UtilSharedPref pref = new UtilSharedPref(SHARED_KEY_DOCTOR, AppCurr.getInstance());
    /**
     * 清空当前设置
     */
    public static void clearCurrentUser() {
        // Resets only the in-memory doctor. The JSON given to pref, the avatar entry and the
        // downloaded image are left in place.
        updateCurrentUser(null);
    }

    public static void updateCurrentUser(Doctor doctor) {
        // Assigned before the null check so that a null argument still clears the current doctor.
        doctorCurrent = doctor;
        if (doctor != null)
        {
            // Saves the full QryParser.gson form of the doctor, every field included, under
            // SHARED_KEY_DOCTOR.
            pref.save(SHARED_KEY_DOCTOR, doctor.toJson());
            //下载头像保存到手机里
            DownResourceUtil.getInstance(AppDctr.getInstance().getFilesDir().getAbsolutePath()+"/byb_DocImg").downResource(doctor.getAvatar(),"doctor.jpg");
            //将doctor 的头像地址存到 share里
            SharedPreferences share = AppDctr.getInstance().getSharedPreferences(SHARED_KEY_DOCTOR, Context.MODE_PRIVATE);
            // The avatar URL goes into a private preferences file opened through AppDctr, not
            // through the pref helper. The download just before it targets filesDir/byb_DocImg
            // with the fixed name doctor.jpg for every doctor.
            SharedPreferences.Editor editor = share.edit();
            editor.putString("avatar", doctor.getAvatar());
            // commit writes synchronously on the calling thread; its boolean success result is not
            // checked here.
            editor.commit();
        }
    }

    public String getSub_id_picture() {
        return sub_id_picture;
    }

    public void setSub_id_picture(String sub_id_picture) {
        this.sub_id_picture = sub_id_picture;
    }

    public String getUser_id()
    {
        return user_id;
    }

    public void setUser_id(String user_id)
    {
        this.user_id = user_id;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getMobile_phone()
    {
        return mobile_phone;
    }

    public void setMobile_phone(String mobile_phone)
    {
        this.mobile_phone = mobile_phone;
    }

    public String getAvatar()
    {
        return avatar;
    }

    public void setAvatar(String avatar)
    {
        this.avatar = avatar;
    }

    public String getHospital()
    {
        return hospital;
    }

    public void setHospital(String hospital)
    {
        this.hospital = hospital;
    }


    public String getDepartment()
    {
        return department;
    }

    public void setDepartment(String department)
    {
        this.department = department;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getPpc_code()
    {
        return ppc_code;
    }

    public void setPpc_code(String ppc_code)
    {
        this.ppc_code = ppc_code;
    }

    public String getResume()
    {
        return resume;
    }

    public void setResume(String resume)
    {
        this.resume = resume;
    }

    public int getUser_role()
    {
        return user_role;
    }

    public void setUser_role(int user_role)
    {
        this.user_role = user_role;
    }

    public String getPoint()
    {
        return point;
    }

    public void setPoint(String point)
    {
        this.point = point;
    }

    public int getGender()
    {
        return gender;
    }

    public void setGender(int gender)
    {
        this.gender = gender;
    }

    public String getPpc_code_picture()
    {
        return ppc_code_picture;
    }


    public void setPpc_code_picture(String ppc_code_picture)
    {
        this.ppc_code_picture = ppc_code_picture;
    }

    public String getTitle_picture() {
        return title_picture;
    }

    public void setTitle_picture(String title_picture) {
        this.title_picture = title_picture;
    }

    public String getId_picture() {
        return id_picture;
    }

    public void setId_picture(String id_picture) {
        this.id_picture = id_picture;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getWelcome_msg()
    {
        return welcome_msg;
    }

    public void setWelcome_msg(String welcome_msg)
    {
        this.welcome_msg = welcome_msg;
    }

    public String getRole()
    {
        return role;
    }

    public void setRole(String role)
    {
        this.role = role;
    }

    public String getRecommend_level()
    {
        return recommend_level;
    }

    public void setRecommend_level(String recommend_level)
    {
        this.recommend_level = recommend_level;
    }

    public String getClinic()
    {
        return clinic;
    }

    public void setClinic(String clinic)
    {
        this.clinic = clinic;
    }

    public String getBank()
    {
        return bank;
    }

    public void setBank(String bank)
    {
        this.bank = bank;
    }

    public String getBank_account()
    {
        return bank_account;
    }

    public void setBanK_account(String banK_account)
    {
        this.bank_account = banK_account;
    }

    public String getExpert_in()
    {
        return expert_in;
    }

    public void setExpert_in(String expert_in)
    {
        this.expert_in = expert_in;
    }

    public String getResearch_field()
    {
        return research_field;
    }

    public void setResearch_field(String research_field)
    {
        this.research_field = research_field;
    }

    @Override
    public int hashCode()
    {

        // Folds the ten fields that equals compares with the usual 31 multiplier, in a fixed
        // order. A null field adds 0, and int overflow wraps silently. Fields outside the ten,
        // such as province or hospital_id, change neither result: two doctors that differ only in
        // province hash the same and compare equal.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((avatar == null) ? 0 : avatar.hashCode());
        result = prime * result + ((department == null) ? 0 : department.hashCode());
        result = prime * result + ((hospital == null) ? 0 : hospital.hashCode());
        result = prime * result + ((mobile_phone == null) ? 0 : mobile_phone.hashCode());
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        result = prime * result + ((ppc_code == null) ? 0 : ppc_code.hashCode());
        result = prime * result + ((qr_code == null) ? 0 : qr_code.hashCode());
        result = prime * result + ((resume == null) ? 0 : resume.hashCode());
        result = prime * result + ((title == null) ? 0 : title.hashCode());
        result = prime * result + ((user_id == null) ? 0 : user_id.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Requires an exact class match, so a subclass instance never equals a plain Doctor even
        // when every field is identical.
        if (getClass() != obj.getClass())
            return false;
        Doctor other = (Doctor) obj;
        // Equality compares avatar, department, hospital, mobile_phone, name, ppc_code, qr_code,
        // resume, title and user_id. Two nulls count as equal, and a null never equals a non-null value.
        if (department == null)
        {
            if (other.department != null)
                return false;
        }
        else if (!department.equals(other.department))
            return false;
        if (hospital == null)
        {
            if (other.hospital != null)
                return false;
        }
        else if (!hospital.equals(other.hospital))
            return false;
        if (mobile_phone == null)
        {
            if (other.mobile_phone != null)
                return false;
        }
        else if (!mobile_phone.equals(other.mobile_phone))
            return false;
        if (name == null)
        {
            if (other.name != null)
                return false;
        }
        else if (!name.equals(other.name))
            return false;
        if (ppc_code == null)
        {
            if (other.ppc_code != null)
                return false;
        }
        else if (!ppc_code.equals(other.ppc_code))
            return false;
        if (qr_code == null)
        {
            if (other.qr_code != null)
                return false;
        }
        else if (!qr_code.equals(other.qr_code))
            return false;
        if (resume == null)
        {
            if (other.resume != null)
                return false;
        }
        else if (!resume.equals(other.resume))
            return false;
        if (avatar == null)
        {
            if (other.avatar != null)
                return false;
        }
        else if (!avatar.equals(other.avatar))
            return false;
        if (title == null)
        {
            if (other.title != null)
                return false;
        }
        else if (!title.equals(other.title))
            return false;
        if (user_id == null)
        {
            if (other.user_id != null)
                return false;
        }
        else if (!user_id.equals(other.user_id))
            return false;
        return true;
    }
}
