/*
 * Holds a user's profile fields, filled either by Gson through toJson and fromJson or by the
 * JSONObject constructor, which reads each key through initJsonObjectValue, turns the gender code
 * into a label and derives age from a millisecond birthday. The id can arrive as userId or the
 * deprecated user_id; getUserId copies user_id into userId when userId is empty, and equality and
 * hash code rely on userId alone.
 */
package com.mirevio.byb.physician.model.message;

import android.text.TextUtils;

import com.dw.qlib.log.Logger;
import com.dw.qlib.network.JParserGeneral;
import com.mirevio.byb.physician.model.BasePo;
import com.mirevio.byb.physician.util.Constants;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class User extends BasePo {


	
	private String userId;
	@Deprecated
	private String user_id;
	
	
	private String name;
	private String avatar;
	private String gender;
	
	
	private String birthday;
	private String mobile_phone;
	private String userRole;
	
	/** 注册日期 */
	public String register_date; 
	public String register_day;
	
	

	private String diabetesType;
	private String ismine;
	private boolean check;
	private long age;
	/** 诊断时长（月为单位）*/
	public String diagnosed_month;

	public static String toJson(User u) {
		return JParserGeneral.gson.toJson(u, User.class);
	}
	public static User fromJson(String js){
		return JParserGeneral.gson.fromJson(js,User.class);
	}
	public User() {
		super();
	}
	
	/**
	 * Maps gender codes 1 and 2 to their labels; any other value, including null, gives an empty
	 * string.
	 */
	public static String initGender(String gender) {
		if("1".equals(gender)){
			return "男";
		}
		if("2".equals(gender)){
			return "女";
		}
		return "";
	}
	
	public User(JSONObject json)throws JSONException {
		this.userId = initJsonObjectValue(json, "userId");
		this.name = initJsonObjectValue(json, "name");
		this.avatar = initJsonObjectValue(json, "avatar");
		this.gender = initJsonObjectValue(json, "gender");
		this.register_date = initJsonObjectValue(json, "register_date");
		this.register_day = initJsonObjectValue(json, "register_day");
		// Overwrites the raw code read above with its label, so gender holds the label, not the
		// code, after this constructor.
		this.gender = initGender(gender);

		this.birthday = initJsonObjectValue(json, "birthday");
		this.mobile_phone = initJsonObjectValue(json, "mobile_phone");
		this.userRole = initJsonObjectValue(json, "userRole");
		this.diabetesType = initJsonObjectValue(json, "diabetesType");
		// Falls back to the snake_case key when diabetesType is empty or absent.
		if(TextUtils.isEmpty(this.diabetesType)) this.diabetesType = initJsonObjectValue(json, "diabetes_type");
		this.ismine = initJsonObjectValue(json, "ismine");
		this.diagnosed_month = initJsonObjectValue(json, "diagnosed_month");
		// Runs last so birthday is already read; its result lands in the age field.
		getAgeByBirthday(this.birthday);
		
	}
	public String getDiabetesType() {
		// 6 is the default dictionary key for an empty, blank or N/A value; any other non-numeric
		// text throws NumberFormatException from parseInt.
		int type = 6;
		if(!TextUtils.isEmpty(this.diabetesType) && !this.diabetesType.equals("N/A") && !"".equals(this.diabetesType.trim())){
			type = Integer.parseInt(this.diabetesType);
		}
		return Constants.getDict("ID_DIABETES_TYPE").get(type);
	}
	
	public User(String id, String name, String avatar) {
		super();
		this.userId = id;
		this.name = name;
		this.avatar = avatar;
	}

	/**
	 * Lazily adopts the deprecated field: with userId empty and user_id set, userId takes user_id,
	 * and later calls return it directly.
	 */
	public String getUserId() {
		if(TextUtils.isEmpty(userId) && !TextUtils.isEmpty(user_id)){
			userId = user_id;
		}
		return userId;
	}

	public void setUserId(String id) {
		this.userId = id;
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

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getMobile_phone() {
		return mobile_phone;
	}

	public void setMobile_phone(String mobile_phone) {
		this.mobile_phone = mobile_phone;
	}

	public String getUserRole() {
		return userRole;
	}

	public void setUserRole(String userRole) {
		this.userRole = userRole;
	}

	public void setDiabetes_type(String diabetes_type) {
		this.diabetesType = diabetes_type;
	}

	public String getIsmine() {
		return ismine;
	}

	public void setIsmine(String ismine) {
		this.ismine = ismine;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

	public long getAge() {
		return age;
	}
	
	/**
	 * @param date 出生时间（毫秒时间戳）
	 */
	public void getAgeByBirthday(String date){
		// Stores rather than returns; the age is whole 365-day years, so 3650 days elapsed gives
		// 10, and 364 days gives 0.
		long age = 0;
		
		if(TextUtils.isEmpty(date)){
			age = 0;
		}else{
			try{
			Date date_now = new Date();
			long timeMillis = date_now.getTime();
			long parseLong = Long.parseLong(date);
			age = (timeMillis - parseLong)/(24*60*60*1000)/365;
			}catch(Exception e){
				// Non-numeric text is logged and yields age 0, like an empty date.
				Logger.e(e);
				age = 0;
			}
		}
		this.age = age;
	}

	/**
	 * Hashes only userId, matching equals; the field is read directly, so a value held only in
	 * user_id is not counted until getUserId runs.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + (userId == null ? 0 : userId.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		User other = (User) obj;
		if (userId == null) {
			if (other.userId != null)
				return false;
		} else if (!userId.equals(other.userId))
			return false;
		return true;
	}
	
	@Deprecated
	public String getUser_id() {
		return user_id;
	}
	@Deprecated
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

}
