/*
 * Models a social link between two users, a master side and a passive side, along with profile
 * data such as name, alias, diabetes details, city and avatar. Most members are plain accessors.
 * The logic sits in a few places: choosing the display name, the attention check, the doctor flag,
 * formatting the creation time, and finding which side of the link is the other party relative to
 * the logged-in user id from PDUtility.
 */
package com.alnedex.pd.social.entity;

import android.content.Context;
import android.text.TextUtils;

import com.alnedex.pd.utility.PDUtility;

import java.io.Serializable;

import org.joda.time.DateTime;

public class Social implements Serializable {

    private int    id;
    private int    masterId;
    private int    passiveId;
    private String name;
    private String aliasForPatient;
    private int    status;
    private long   lastModifyTime;
    private long   createTime;
    private int    diabetesType;
    private String diabetesTypeName;
    private long   diagnosedDate;
    private String city;
    private String avatar;
    private int    userRole;
    /**
     * Boxed, so unlike userRole it stays null when never set.
     */
    private Integer role;

    public int getDiabetesType() {
        return diabetesType;
    }

    public void setDiabetesType(int diabetesType) {
        this.diabetesType = diabetesType;
    }

    /**
     * Prefers the alias when it is non-null and non-empty. TextUtils.isEmpty treats null and ""
     * alike, so either one falls back to name.
     */
    public String getName() {
        return !TextUtils.isEmpty(aliasForPatient) ? getAliasForPatient() : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMasterId(int masterId) {
        this.masterId = masterId;
    }

    public void setPassiveId(int passiveId) {
        this.passiveId = passiveId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setLastModifyTime(long lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDiabetesTypeName(String diabetesTypeName) {
        this.diabetesTypeName = diabetesTypeName;
    }

    public void setDiagnosedDate(long diagnosedDate) {
        this.diagnosedDate = diagnosedDate;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getId() {
        return id;
    }

    public int getMasterId() {
        return masterId;
    }

    public int getPassiveId() {
        return passiveId;
    }

    public int getStatus() {
        return status;
    }

    public long getLastModifyTime() {
        return lastModifyTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getDiabetesTypeName() {
        return diabetesTypeName;
    }

    public long getDiagnosedDate() {
        return diagnosedDate;
    }

    public String getCity() {
        return city;
    }

    public String getAvatar() {
        return avatar;
    }

    /**
     * Same rule as in Recommend: status -1 or 0 means not attended, and that includes the default
     * 0.
     */
    public boolean isNotAttention() {
        return (this.status == -1 || this.status == 0);
    }

    public int getUserRole() {
        return userRole;
    }

    public void setUserRole(int userRole) {
        this.userRole = userRole;
    }

    /**
     * Only userRole 1 counts as a doctor; the default 0 does not.
     */
    public boolean isDoctorUser() {
        return userRole == 1;
    }

    public Integer getRole() {
        return role;
    }

    public void setRole(Integer role) {
        this.role = role;
    }

    public String getAliasForPatient() {
        return aliasForPatient;
    }

    public void setAliasForPatient(String aliasForPatient) {
        this.aliasForPatient = aliasForPatient;
    }


    /**
     * Reads createTime as epoch milliseconds into a Joda DateTime in the default time zone, then
     * prints it with the given Joda pattern, for example "yyyy-MM-dd".
     */
    public String getStringCreateTime(String format) {
        return new DateTime(createTime).toString(format);
    }

    /**
     * The int ids widen to long for the comparison. Example with masterId 7 and passiveId 9: user
     * 7 gets 9, user 9 gets 7, and any other user also gets 7.
     */
    public int getWithId(Context context){
        long userId = PDUtility.getUserId(context);
        return (userId == getMasterId() ? getPassiveId() : getMasterId());
    }
}
