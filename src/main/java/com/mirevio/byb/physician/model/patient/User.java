/*
 * Serializable user profile with a selection flag, converted to and from JSON by JParserGeneral's
 * shared Gson, with User.class passed as the type each way.
 */
package com.mirevio.byb.physician.model.patient;

import com.dw.qlib.network.JParserGeneral;

import java.io.Serializable;

public class User implements Serializable {
	private static final long serialVersionUID = 1L;
	public int user_id;
	public String avatar;
	public String name;
	public long birthday;
	public int gender;  
	public int ismine;
	public String diabetes_type;
	public String mobile_phone;
	public boolean isChecked;
	public static String toJson(User user){
		return JParserGeneral.gson.toJson(user, User.class);
	}
	
	public static User fromJson(String js){
		return JParserGeneral.gson.fromJson(js, User.class);
	}

}
