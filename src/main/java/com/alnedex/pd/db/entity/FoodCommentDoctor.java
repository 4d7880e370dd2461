/*
 * Holds a doctor's identity fields together with a separate comment text, and is Serializable so
 * an instance can be passed whole. Most members are plain accessors over nullable wrapper fields.
 * The exception is role: getRole turns an unset role into 0, and getRoleName passes that value to
 * Doctor with an Android Context to get display text.
 */
package com.alnedex.pd.db.entity;

import android.content.Context;

import com.alnedex.pd.entity.Doctor;

import java.io.Serializable;

public class FoodCommentDoctor implements Serializable {

    /**
     * _id is a Long and id is an Integer, and the two are independent: the constructor taking a
     * Long sets only _id, never id.
     */
    private Long _id;
    private Integer id;
    private String name;
    private String avatar;
    /** 角色类型,0表示未知*/
    private Integer role;
    private Integer certificated;
    private Long lastLoginTimestamp;
    
    /**
     * 不是实体数据
     */
    private String comment;

    /**
     * Sets only name, so every other field starts as null and a later getRole() call returns 0.
     */
    public static FoodCommentDoctor newInstance(String name){
        return new FoodCommentDoctor(name);
    }
    
    public FoodCommentDoctor() {
    	
    }
    
    public FoodCommentDoctor(String name) {
    	this.name = name;
    }

    public FoodCommentDoctor(Long _id) {
        this._id = _id;
    }

    /**
     * The comment field is not among these parameters, so it stays null until setComment is
     * called.
     */
    public FoodCommentDoctor(Long _id, Integer id, String name, String avatar, Integer role, Integer certificated, Long lastLoginTimestamp) {
        this._id = _id;
        this.id = id;
        this.name = name;
        this.avatar = avatar;
        this.role = role;
        this.certificated = certificated;
        this.lastLoginTimestamp = lastLoginTimestamp;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /** 角色类型,0表示未知 */
    public Integer getRole() {
        // Writes the default back into the field instead of only returning it, so later reads and
        // a serialized copy also see 0 rather than null.
        if(role == null) {
        	role = 0;
        }
        return role;
    }
    
    /**
     * 更据医生类型(role)获得对应的描述
     */
    public String getRoleName(Context context){
    	// Going through getRole rather than the field keeps intValue() from ever unboxing a null
    	// role.
    	return Doctor.getRoleName(context, getRole().intValue());
    }

    /** 角色类型,0表示未知 */
    public void setRole(Integer role) {
        this.role = role;
    }

    public Integer getCertificated() {
        return certificated;
    }

    public void setCertificated(Integer certificated) {
        this.certificated = certificated;
    }

    public Long getLastLoginTimestamp() {
        return lastLoginTimestamp;
    }

    public void setLastLoginTimestamp(Long lastLoginTimestamp) {
        this.lastLoginTimestamp = lastLoginTimestamp;
    }

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

}
