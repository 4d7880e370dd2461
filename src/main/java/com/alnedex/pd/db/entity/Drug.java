/*
 * Holds one drug record that Gson fills from JSON, where the @SerializedName annotations map
 * camelCase keys such as "businessName" onto the snake_case fields. The record can also be built
 * through its constructors and setters. A numeric `_id` is kept apart from the string `id`. A few
 * getters return defaults instead of empty values: "-1" for type, "" for short strength, and "其它"
 * as the name of an "other" entry. An entry counts as "other" when its id is "999". setOther makes
 * one by writing that id together with group "1".
 */
package com.alnedex.pd.db.entity;

import com.google.gson.annotations.SerializedName;
import com.alnedex.common.utility.CommonUtility;

import java.io.Serializable;

public class Drug implements Serializable {

    @SerializedName("businessName")
    private String business_name;

    private String form;

    @SerializedName("generalName")
    private String general_name;

    @SerializedName("groupId")
    private String group_id;

    @SerializedName("howTo")
    private String how_to;

    private String id;

    @SerializedName("isDel")
    private String is_del;

    @SerializedName("lastModifyTime")
    private String last_modify_time;

    @SerializedName("medicineCode")
    private String medicine_code;

    private String name;

    @SerializedName("shortStrength")
    private String short_strength;

    private String strength;

    private String tag;

    private String type;

    private String unit;

    private Long _id;

    public Drug() {
    }

    public Drug(Long _drug_id) {
        this._id = _drug_id;
    }

    /**
     * Takes `_drug_id` first and then the rest in alphabetical order, so callers must match this
     * order rather than the field order.
     */
    public Drug(Long _drug_id, String business_name, String form, String general_name, String group_id,
                String how_to, String id, String is_del, String last_modify_time, String medicine_code, String name,
                String short_strength, String strength, String tag, String type, String unit) {
        this._id = _drug_id;
        this.business_name = business_name;
        this.form = form;
        this.general_name = general_name;
        this.group_id = group_id;
        this.how_to = how_to;
        this.id = id;
        this.is_del = is_del;
        this.last_modify_time = last_modify_time;
        this.medicine_code = medicine_code;
        this.name = name;
        this.short_strength = short_strength;
        this.strength = strength;
        this.tag = tag;
        this.type = type;
        this.unit = unit;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _drugId) {
        this._id = _drugId;
    }

    public String getBusiness_name() {
        return business_name;
    }

    public void setBusiness_name(String business_name) {
        this.business_name = business_name;
    }

    public String getForm() {
        return form;
    }

    public void setForm(String form) {
        this.form = form;
    }

    public String getGeneral_name() {
        return general_name;
    }

    public void setGeneral_name(String general_name) {
        this.general_name = general_name;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getHow_to() {
        return how_to;
    }

    public void setHow_to(String how_to) {
        this.how_to = how_to;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIs_del() {
        return is_del;
    }

    public void setIs_del(String is_del) {
        this.is_del = is_del;
    }

    public String getLast_modify_time() {
        return last_modify_time;
    }

    public void setLast_modify_time(String last_modify_time) {
        this.last_modify_time = last_modify_time;
    }

    public String getMedicine_code() {
        return medicine_code;
    }

    public void setMedicine_code(String medicine_code) {
        this.medicine_code = medicine_code;
    }

    /**
     * The default is written into the field, so later reads return "其它" directly. Since it goes
     * through isOther, this call also sets group_id to "1" whenever id is "999".
     */
    public String getName() {
        if (isOther() && CommonUtility.Utility.isNull(name)) {
            name = "其它";
        }
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Never returns null: whenever CommonUtility.Utility.isNull(short_strength) holds, it returns
     * "" and the field itself stays unchanged.
     */
    public String getShort_strength() {
        return CommonUtility.Utility.isNull(short_strength) ? "" : short_strength;
    }

    public void setShort_strength(String short_strength) {
        this.short_strength = short_strength;
    }

    public String getStrength() {
        return strength;
    }

    public void setStrength(String strength) {
        this.strength = strength;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Returns "-1" in place of a missing type, so callers comparing the type always get a string.
     */
    public String getType() {
        return CommonUtility.Utility.isNull(type) ? "-1" : type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
    /**
     * 判断是否是其它
     */
    public boolean isOther() {
        // This is not a pure check: when id equals "999", it also forces group_id to "1".
        boolean isOther = "999".equals(getId());
        if (isOther) {
            setGroup_id("1");
        }
        return isOther;
    }

    /**
     * The given name fills both name and tag, so an entry made here reads back the same text from
     * getName and getTag.
     */
    public void setOther(String otherName) {
        setId("999");
        setGroup_id("1");
        setName(otherName);
        setTag(otherName);
    }

}
