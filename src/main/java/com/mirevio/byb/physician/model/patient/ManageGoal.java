/*
 * Holds one patient's management targets as text, four values per measure (max, high, low, min),
 * and keeps the set loaded most recently in the shared static _theGoal. A set reaches that cache
 * by one of two routes. fromJson maps a JSON string straight onto the fields. getUpdatedFromServer
 * instead runs the doctor/patient/goal query for a patient id, passes the reply to the QryParser
 * looked up under that name, and stores the result. Parser_ManageGoal unwraps a reply envelope
 * whose error_code decides between throwing and mapping its content object. The JSONObject
 * constructor fills a new instance field by field without touching the cache.
 */
package com.mirevio.byb.physician.model.patient;

import com.dw.qlib.app.AppException;
import com.dw.qlib.network.JParserGeneral;
import com.dw.qlib.network.QryClient;
import com.dw.qlib.network.QryMethod;
import com.dw.qlib.network.QryParser;
import com.mirevio.byb.physician.model.BasePo;
import com.google.gson.JsonObject;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 管理目标
 */
public class ManageGoal extends BasePo {

    /**
     * Returns whichever set fromJson or getUpdatedFromServer stored last. It is null until one of
     * them has succeeded, and a failed refresh leaves the earlier set in place. Every caller
     * shares this one instance, so changes made through its setters are seen by every other
     * reader.
     */
    public static ManageGoal getManageGoal() {
        return _theGoal;
    }

    /**
     * Maps the JSON with the shared Gson instance and caches the result only when it is non-null.
     * The return value is the cache rather than the local result. A string that maps to null
     * therefore hands back the previously cached set, or null if nothing was cached yet. Malformed
     * JSON throws from Gson instead.
     */
    public static ManageGoal fromJson(String json) {
        ManageGoal goal = JParserGeneral.gson.fromJson(json, ManageGoal.class);
        if (goal != null)
            _theGoal = goal;
        return _theGoal;
    }

    /**
     * Fetches the goals for pttId; on success it replaces the cache with them and returns them. It
     * returns null and leaves the cache as it was when the query gives no response or the parser
     * gives null; unlike fromJson, it does not fall back to the old cache. Exceptions from the
     * query or from parsing, such as the AppException for a server error code, propagate to the
     * caller.
     */
    public static ManageGoal getUpdatedFromServer(String pttId) throws Exception {
        // The same name selects both the query method and the parser fetched below, so the two
        // lookups must stay in step.
        String mtdName = "doctor/patient/goal";
        QryMethod mtd = QryMethod.QryMethodPool.getInstance().getMethod(mtdName);
        boolean toQryServerAnyway = true;//是否没有缓存就直接访问
        boolean fallbackToExpiredCache = true;//是否在失败时使用过期缓存
        Hashtable<String, String> par = new Hashtable<String, String>();
        // The server receives the id under the key patient_id. A null pttId makes Hashtable.put
        // throw NullPointerException before any request is made.
        par.put("patient_id", pttId);
        mtd.addParams(par, true);
        // qRsp may be null here; that case ends the same way as a reply the parser cannot turn
        // into a goal.
        QryClient.QryResponse qRsp = QryClient.queryAPI(mtd, toQryServerAnyway, fallbackToExpiredCache);
        if (qRsp != null) {
            final String rsp = qRsp.response;
            // The parser comes from QryParser.getInstance keyed by the method name, not from a
            // direct construction of Parser_ManageGoal.
            QryParser<ManageGoal> parser = QryParser.getInstance(mtdName);
            ManageGoal goal = parser.doParse(rsp);
            if (goal != null) {
                _theGoal = goal;
                return _theGoal;
            }
        }
        return null;
    }

    /**
     * Parses the reply envelope of the goal query. Example:
     * {"error_code":0,"content":{"FBG_max":"7.0"}} yields a ManageGoal with only FBG_max set.
     * {"error_code":3,"error_msg":"x"} throws AppException with code 3 and message x.
     */
    public static class Parser_ManageGoal extends QryParser<ManageGoal> {

        @Override
        public ManageGoal parse(String js) throws Exception {
            // The cast expects the top-level JSON to be an object; an array or primitive reply
            // raises ClassCastException.
            JsonObject objWhole = (JsonObject) gsonParser.parse(js);
            // A missing error_code gives a null primitive and thus a NullPointerException. Only
            // values above zero count as errors, so zero and negative codes both fall through to
            // the content branch.
            int errorCode = objWhole.getAsJsonPrimitive("error_code").getAsInt();
            if (errorCode > 0) {
                final String errorMsg = objWhole.getAsJsonPrimitive("error_msg").getAsString();
                throw new AppException(errorCode, errorMsg);
            }
            // If content is absent, getAsJsonObject returns null and Gson maps a null element to a
            // null result, which getUpdatedFromServer treats as a failed fetch.
            objWhole = objWhole.getAsJsonObject("content");
            return gson.fromJson(objWhole, ManageGoal.class);
        }

        /**
         * No follow-up work is done on the parsed goal; null is returned whatever the result.
         */
        @Override
        public Object postHandle(ManageGoal result) {
            return null;
        }
    }

    /**
     * Gson can build instances through this no-argument constructor. Every field starts null and
     * stays null when its key is absent from the JSON.
     */
    public ManageGoal() {
    }


    /**
     * 以下全是 属性
     */
    String creator_id;
    /**
     * Each measure has four bounds named max, high, low and min. Nothing in this class checks
     * their order or that they parse as numbers, so values are kept exactly as the server or a
     * caller supplied them. Only some are public; the rest are reached through the getters and
     * setters below, or directly from within this package.
     */
    String FBG_max;
    public String FBG_high;
    public String FBG_low;
    public String FBG_min;

    public String NFBG_max;
    public String NFBG_high;
    public String NFBG_low;
    String NFBG_min;

    String glucopenia_max;
    String glucopenia_high;
    String glucopenia_low;
    String glucopenia_min;

    String HbA1c_max;
    String HbA1c_high;
    String HbA1c_low;
    String HbA1c_min;

    String HDL_C_max;
    String HDL_C_high;
    String HDL_C_low;
    String HDL_C_min;

    String TG_max;
    String TG_high;
    String TG_low;
    String TG_min;

    String LDL_C_max;
    String LDL_C_high;
    String LDL_C_low;
    String LDL_C_min;

    String BMI_max;
    String BMI_high;
    String BMI_low;
    String BMI_min;

    String UACR_max;
    String UACR_high;
    String UACR_low;
    String UACR_min;

    String UAER_max;
    String UAER_high;
    String UAER_low;
    String UAER_min;

    String active_aerobic_activity_max;
    String active_aerobic_activity_high;
    String active_aerobic_activity_low;
    String active_aerobic_activity_min;

    String diastolic_pressure_max;
    public String diastolic_pressure_high;
    public String diastolic_pressure_low;
    String diastolic_pressure_min;

    String systolic_pressure_max;
    String systolic_pressure_high;
    public String systolic_pressure_low;
    public String systolic_pressure_min;

    String create_time;

    /**
     * This is the shared, mutable cache written by fromJson and getUpdatedFromServer. Because it
     * is public it can also be assigned directly, and nothing here coordinates access from several
     * threads.
     */
    public static ManageGoal _theGoal;


    /**
     * Builds an instance from an org.json object, reading each key through initJsonObjectValue
     * from BasePo. Each key is spelled the same as its field. The constructor does not set
     * _theGoal, so the result is cached only if a caller stores it there.
     */
    public ManageGoal(JSONObject jsonObject) throws JSONException {
        creator_id = initJsonObjectValue(jsonObject, "creator_id");
        FBG_max = initJsonObjectValue(jsonObject, "FBG_max");
        FBG_high = initJsonObjectValue(jsonObject, "FBG_high");
        FBG_low = initJsonObjectValue(jsonObject, "FBG_low");
        FBG_min = initJsonObjectValue(jsonObject, "FBG_min");
        NFBG_max = initJsonObjectValue(jsonObject, "NFBG_max");
        NFBG_high = initJsonObjectValue(jsonObject, "NFBG_high");
        NFBG_low = initJsonObjectValue(jsonObject, "NFBG_low");
        NFBG_min = initJsonObjectValue(jsonObject, "NFBG_min");
        glucopenia_max = initJsonObjectValue(jsonObject, "glucopenia_max");
        glucopenia_high = initJsonObjectValue(jsonObject, "glucopenia_high");
        glucopenia_low = initJsonObjectValue(jsonObject, "glucopenia_low");
        glucopenia_min = initJsonObjectValue(jsonObject, "glucopenia_min");
        HbA1c_max = initJsonObjectValue(jsonObject, "HbA1c_max");
        HbA1c_high = initJsonObjectValue(jsonObject, "HbA1c_high");
        HbA1c_low = initJsonObjectValue(jsonObject, "HbA1c_low");
        HbA1c_min = initJsonObjectValue(jsonObject, "HbA1c_min");
        HDL_C_max = initJsonObjectValue(jsonObject, "HDL_C_max");
        HDL_C_high = initJsonObjectValue(jsonObject, "HDL_C_high");
        HDL_C_low = initJsonObjectValue(jsonObject, "HDL_C_low");
        HDL_C_min = initJsonObjectValue(jsonObject, "HDL_C_min");
        TG_max = initJsonObjectValue(jsonObject, "TG_max");
        TG_high = initJsonObjectValue(jsonObject, "TG_high");
        TG_low = initJsonObjectValue(jsonObject, "TG_low");
        TG_min = initJsonObjectValue(jsonObject, "TG_min");
        LDL_C_max = initJsonObjectValue(jsonObject, "LDL_C_max");
        LDL_C_high = initJsonObjectValue(jsonObject, "LDL_C_high");
        LDL_C_low = initJsonObjectValue(jsonObject, "LDL_C_low");
        LDL_C_min = initJsonObjectValue(jsonObject, "LDL_C_min");
        BMI_max = initJsonObjectValue(jsonObject, "BMI_max");
        BMI_high = initJsonObjectValue(jsonObject, "BMI_high");
        BMI_low = initJsonObjectValue(jsonObject, "BMI_low");
        BMI_min = initJsonObjectValue(jsonObject, "BMI_min");
        UACR_max = initJsonObjectValue(jsonObject, "UACR_max");
        UACR_high = initJsonObjectValue(jsonObject, "UACR_high");
        UACR_low = initJsonObjectValue(jsonObject, "UACR_low");
        UACR_min = initJsonObjectValue(jsonObject, "UACR_min");
        UAER_max = initJsonObjectValue(jsonObject, "UAER_max");
        UAER_high = initJsonObjectValue(jsonObject, "UAER_high");
        UAER_low = initJsonObjectValue(jsonObject, "UAER_low");
        UAER_min = initJsonObjectValue(jsonObject, "UAER_min");
        active_aerobic_activity_max = initJsonObjectValue(jsonObject, "active_aerobic_activity_max");
        active_aerobic_activity_high = initJsonObjectValue(jsonObject, "active_aerobic_activity_high");
        active_aerobic_activity_low = initJsonObjectValue(jsonObject, "active_aerobic_activity_low");
        active_aerobic_activity_min = initJsonObjectValue(jsonObject, "active_aerobic_activity_min");
        diastolic_pressure_max = initJsonObjectValue(jsonObject, "diastolic_pressure_max");
        diastolic_pressure_high = initJsonObjectValue(jsonObject, "diastolic_pressure_high");
        diastolic_pressure_low = initJsonObjectValue(jsonObject, "diastolic_pressure_low");
        diastolic_pressure_min = initJsonObjectValue(jsonObject, "diastolic_pressure_min");
        systolic_pressure_max = initJsonObjectValue(jsonObject, "systolic_pressure_max");
        systolic_pressure_high = initJsonObjectValue(jsonObject, "systolic_pressure_high");
        systolic_pressure_low = initJsonObjectValue(jsonObject, "systolic_pressure_low");
        systolic_pressure_min = initJsonObjectValue(jsonObject, "systolic_pressure_min");
        // create_time is kept as raw text; no date parsing happens here.
        create_time = initJsonObjectValue(jsonObject, "create_time");

    }

    /**
     * The accessors below read and write single fields with no validation or conversion. Setters
     * called on the shared cached instance change what getManageGoal returns to all callers.
     */
    public String getCreator_id() {
        return creator_id;
    }

    public void setCreator_id(String creator_id) {
        this.creator_id = creator_id;
    }

    public String getFBG_max() {
        return FBG_max;
    }

    /**
     * The parameter name differs from the field only in its first letter (fBG_max versus FBG_max).
     * The field is therefore not shadowed, and the assignment reaches it without this.
     */
    public void setFBG_max(String fBG_max) {
        FBG_max = fBG_max;
    }

    public String getFBG_high() {
        return FBG_high;
    }

    public void setFBG_high(String fBG_high) {
        FBG_high = fBG_high;
    }

    public String getFBG_low() {
        return FBG_low;
    }

    public void setFBG_low(String fBG_low) {
        FBG_low = fBG_low;
    }

    public String getFBG_min() {
        return FBG_min;
    }

    public void setFBG_min(String fBG_min) {
        FBG_min = fBG_min;
    }

    public String getNFBG_max() {
        return NFBG_max;
    }

    public void setNFBG_max(String nFBG_max) {
        NFBG_max = nFBG_max;
    }

    public String getNFBG_high() {
        return NFBG_high;
    }

    public void setNFBG_high(String nFBG_high) {
        NFBG_high = nFBG_high;
    }

    public String getNFBG_low() {
        return NFBG_low;
    }

    public void setNFBG_low(String nFBG_low) {
        NFBG_low = nFBG_low;
    }

    public String getNFBG_min() {
        return NFBG_min;
    }

    public void setNFBG_min(String nFBG_min) {
        NFBG_min = nFBG_min;
    }

    public String getGlucopenia_max() {
        return glucopenia_max;
    }

    public void setGlucopenia_max(String glucopenia_max) {
        this.glucopenia_max = glucopenia_max;
    }

    public String getGlucopenia_high() {
        return glucopenia_high;
    }

    public void setGlucopenia_high(String glucopenia_high) {
        this.glucopenia_high = glucopenia_high;
    }

    public String getGlucopenia_low() {
        return glucopenia_low;
    }

    public void setGlucopenia_low(String glucopenia_low) {
        this.glucopenia_low = glucopenia_low;
    }

    public String getGlucopenia_min() {
        return glucopenia_min;
    }

    public void setGlucopenia_min(String glucopenia_min) {
        this.glucopenia_min = glucopenia_min;
    }

    public String getHbA1c_max() {
        return HbA1c_max;
    }

    public void setHbA1c_max(String hbA1c_max) {
        HbA1c_max = hbA1c_max;
    }

    public String getHbA1c_high() {
        return HbA1c_high;
    }

    public void setHbA1c_high(String hbA1c_high) {
        HbA1c_high = hbA1c_high;
    }

    public String getHbA1c_low() {
        return HbA1c_low;
    }

    public void setHbA1c_low(String hbA1c_low) {
        HbA1c_low = hbA1c_low;
    }

    public String getHbA1c_min() {
        return HbA1c_min;
    }

    public void setHbA1c_min(String hbA1c_min) {
        HbA1c_min = hbA1c_min;
    }

    public String getHDL_C_max() {
        return HDL_C_max;
    }

    public void setHDL_C_max(String hDL_C_max) {
        HDL_C_max = hDL_C_max;
    }

    public String getHDL_C_high() {
        return HDL_C_high;
    }

    public void setHDL_C_high(String hDL_C_high) {
        HDL_C_high = hDL_C_high;
    }

    public String getHDL_C_low() {
        return HDL_C_low;
    }

    public void setHDL_C_low(String hDL_C_low) {
        HDL_C_low = hDL_C_low;
    }

    public String getHDL_C_min() {
        return HDL_C_min;
    }

    public void setHDL_C_min(String hDL_C_min) {
        HDL_C_min = hDL_C_min;
    }

    public String getTG_max() {
        return TG_max;
    }

    public void setTG_max(String tG_max) {
        TG_max = tG_max;
    }

    public String getTG_high() {
        return TG_high;
    }

    public void setTG_high(String tG_high) {
        TG_high = tG_high;
    }

    public String getTG_low() {
        return TG_low;
    }

    public void setTG_low(String tG_low) {
        TG_low = tG_low;
    }

    public String getTG_min() {
        return TG_min;
    }

    public void setTG_min(String tG_min) {
        TG_min = tG_min;
    }

    public String getLDL_C_max() {
        return LDL_C_max;
    }

    public void setLDL_C_max(String lDL_C_max) {
        LDL_C_max = lDL_C_max;
    }

    public String getLDL_C_high() {
        return LDL_C_high;
    }

    public void setLDL_C_high(String lDL_C_high) {
        LDL_C_high = lDL_C_high;
    }

    public String getLDL_C_low() {
        return LDL_C_low;
    }

    public void setLDL_C_low(String lDL_C_low) {
        LDL_C_low = lDL_C_low;
    }

    public String getLDL_C_min() {
        return LDL_C_min;
    }

    public void setLDL_C_min(String lDL_C_min) {
        LDL_C_min = lDL_C_min;
    }

    public String getBMI_max() {
        return BMI_max;
    }

    public void setBMI_max(String bMI_max) {
        BMI_max = bMI_max;
    }

    public String getBMI_high() {
        return BMI_high;
    }

    public void setBMI_high(String bMI_high) {
        BMI_high = bMI_high;
    }

    public String getBMI_low() {
        return BMI_low;
    }

    public void setBMI_low(String bMI_low) {
        BMI_low = bMI_low;
    }

    public String getBMI_min() {
        return BMI_min;
    }

    public void setBMI_min(String bMI_min) {
        BMI_min = bMI_min;
    }

    public String getUACR_max() {
        return UACR_max;
    }

    public void setUACR_max(String uACR_max) {
        UACR_max = uACR_max;
    }

    public String getUACR_high() {
        return UACR_high;
    }

    public void setUACR_high(String uACR_high) {
        UACR_high = uACR_high;
    }

    public String getUACR_low() {
        return UACR_low;
    }

    public void setUACR_low(String uACR_low) {
        UACR_low = uACR_low;
    }

    public String getUACR_min() {
        return UACR_min;
    }

    public void setUACR_min(String uACR_min) {
        UACR_min = uACR_min;
    }

    public String getUAER_max() {
        return UAER_max;
    }

    public void setUAER_max(String uAER_max) {
        UAER_max = uAER_max;
    }

    public String getUAER_high() {
        return UAER_high;
    }

    public void setUAER_high(String uAER_high) {
        UAER_high = uAER_high;
    }

    public String getUAER_low() {
        return UAER_low;
    }

    public void setUAER_low(String uAER_low) {
        UAER_low = uAER_low;
    }

    public String getUAER_min() {
        return UAER_min;
    }

    public void setUAER_min(String uAER_min) {
        UAER_min = uAER_min;
    }

    /**
     * Here the parameter has the same name as the field and shadows it, so the setter needs this.
     * to assign the field rather than the parameter.
     */
    public String getActive_aerobic_activity_max() {
        return active_aerobic_activity_max;
    }

    public void setActive_aerobic_activity_max(String active_aerobic_activity_max) {
        this.active_aerobic_activity_max = active_aerobic_activity_max;
    }

    public String getActive_aerobic_activity_high() {
        return active_aerobic_activity_high;
    }

    public void setActive_aerobic_activity_high(String active_aerobic_activity_high) {
        this.active_aerobic_activity_high = active_aerobic_activity_high;
    }

    public String getActive_aerobic_activity_low() {
        return active_aerobic_activity_low;
    }

    public void setActive_aerobic_activity_low(String active_aerobic_activity_low) {
        this.active_aerobic_activity_low = active_aerobic_activity_low;
    }

    public String getActive_aerobic_activity_min() {
        return active_aerobic_activity_min;
    }

    public void setActive_aerobic_activity_min(String active_aerobic_activity_min) {
        this.active_aerobic_activity_min = active_aerobic_activity_min;
    }

    public String getDiastolic_pressure_max() {
        return diastolic_pressure_max;
    }

    public void setDiastolic_pressure_max(String diastolic_pressure_max) {
        this.diastolic_pressure_max = diastolic_pressure_max;
    }

    public String getDiastolic_pressure_high() {
        return diastolic_pressure_high;
    }

    public void setDiastolic_pressure_high(String diastolic_pressure_high) {
        this.diastolic_pressure_high = diastolic_pressure_high;
    }

    public String getDiastolic_pressure_low() {
        return diastolic_pressure_low;
    }

    public void setDiastolic_pressure_low(String diastolic_pressure_low) {
        this.diastolic_pressure_low = diastolic_pressure_low;
    }

    public String getDiastolic_pressure_min() {
        return diastolic_pressure_min;
    }

    public void setDiastolic_pressure_min(String diastolic_pressure_min) {
        this.diastolic_pressure_min = diastolic_pressure_min;
    }

    /**
     * systolic_pressure_max and systolic_pressure_high have no public field, unlike low and min.
     * Outside this package these getters are the only way to read them.
     */
    public String getSystolic_pressure_max() {
        return systolic_pressure_max;
    }

    public void setSystolic_pressure_max(String systolic_pressure_max) {
        this.systolic_pressure_max = systolic_pressure_max;
    }

    public String getSystolic_pressure_high() {
        return systolic_pressure_high;
    }

    public void setSystolic_pressure_high(String systolic_pressure_high) {
        this.systolic_pressure_high = systolic_pressure_high;
    }

    public String getSystolic_pressure_low() {
        return systolic_pressure_low;
    }

    public void setSystolic_pressure_low(String systolic_pressure_low) {
        this.systolic_pressure_low = systolic_pressure_low;
    }

    public String getSystolic_pressure_min() {
        return systolic_pressure_min;
    }

    public void setSystolic_pressure_min(String systolic_pressure_min) {
        this.systolic_pressure_min = systolic_pressure_min;
    }

    public String getCreate_time() {
        return create_time;
    }

    /**
     * Setting create_time changes only this object; nothing in the class sends the change back to
     * the server.
     */
    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }


}
