/*
 * Holds a patient profile as it arrives from the server, mostly as raw coded strings, and turns
 * those codes into display text. Gender, diabetes type, onset mode, onset symptoms and family
 * history are decoded against Constants lookup tables or an array the caller passes in.
 * Complications are flattened into an id:date string, and the whole object goes to and from JSON
 * through the shared Gson instance.
 */
package com.mirevio.byb.physician.model.patient;

import android.text.TextUtils;

import com.dw.qlib.log.Logger;
import com.dw.qlib.network.JParserGeneral;
import com.mirevio.byb.physician.util.Constants;

import java.io.Serializable;
import java.util.List;

import org.joda.time.DateTime;

/**
 * 用户（患者）实体类
 */

public class Patient implements Serializable {

	private static final long serialVersionUID = 1L;

	public Group[] group;
	public String patient_id; // 患者id
	public String name;
	public String avatar;
	public String gender;
	public String mobile_phone;
	public int msg_count;
	public Long birthday;
	public String age; // 年龄（服务端给出）
	public int doctor_type; // 联系人类型
	public String user_id;
	public String current_weight;
	public int blood_suger_count;
	public String user_role;
	public String diabetes_type; // 糖尿病类型, 6=未知
	public String others;// 其他（备注）,
	public String comment;
	public int register_day;
	public String symptoms_of_onset; // 糖尿病症状, 多个值：A|B|C
	public String height;
	public Integer mode_of_onset;// 发病方式
	public String point; //积分
	public String address;
	public String city;
	public String family_diabetes;
	public String family_coronary_disease;
	public String family_hypertension;
	public String family_hyperlipemia;
	public String family_cerebrovascular_accident;

	public String diagnosed_month;
	public Long diagnosed_date; // 确诊时间
	public long register_date; // 注册时间,
	public boolean isChecked; // 是否选中
	public String qr_code; //二维码编码
	public String create_time;
	public String last_modify_time;//最后修改日期(云端)
	public String max_blood_sugar;
	public String min_blood_sugar;
	public String account_patient_rel;
	public boolean isWeixinUser;//是否绑定微信
	public String bind_weibo;//是否绑定微博 
	public String bind_qq;//是否绑定QQ
	public List<Complication> complications;

	/**
	 * Private copies that their getters fill lazily from user_id and user_role.
	 */
	private String userId;
	private String userRole;
	

	/**
	 * "1" and "2" map to the male and female labels; any other value, null included, gives "".
	 */
	public String getGender() {
		if ("1".equals(gender)) {
			return "男";
		} else if ("2".equals(gender)) {
			return "女";
		} else {
			return "";
		}
	}
	
	/**
	 * Null, empty, blank or "N/A" give 6; any other text is parsed, so text that is not a number
	 * throws NumberFormatException.
	 */
	public int getDiabetes_type() {
		int diabetes_value = 6;
		if (TextUtils.isEmpty(diabetes_type) || diabetes_type.equals("N/A")
				|| "".equals(diabetes_type.trim())) {
			 return diabetes_value;
		} else {
			 return Integer.parseInt(diabetes_type);
		}
	}

	public String getDiabetesType() {

		int diabetes_value = 6;
		if (TextUtils.isEmpty(diabetes_type) || diabetes_type.equals("N/A")
				|| "".equals(diabetes_type.trim())) {
			diabetes_value = 6;
		} else {
			diabetes_value = Integer.parseInt(diabetes_type);
		}
		// Uses the same default of 6 as getDiabetes_type, then looks the number up in the
		// ID_DIABETES_TYPE dictionary.
		return Constants.getDict("ID_DIABETES_TYPE").get(diabetes_value);
	}

	public String getModeOfOnset() {
		if (mode_of_onset == null) {
			return "";
		}
		// The code counts from 1: a value of 1 reads ONSET[0], while 0 or a value past the array
		// length throws ArrayIndexOutOfBoundsException.
		return Constants.ENUM_VALUE.ONSET[mode_of_onset - 1];
	}

	public String getBirthday() {
		return birthday == null ? "" : new DateTime(birthday)
				.toString("yyyy-MM-dd");
	}
	
	public String getDiagnosedDate() {
		return diagnosed_date == null ? "" : new DateTime(diagnosed_date)
				.toString("yyyy-MM-dd");
	}

	/**
	 * For example, "1|3|x" gives ONSET_SYMPTOM[0] and ONSET_SYMPTOM[2] joined by a comma; "x"
	 * fails to parse and is skipped after a stack trace, and numbers out of range are dropped
	 * without a trace.
	 */
	public String getSymptomsOfOnSet() {
		if (TextUtils.isEmpty(symptoms_of_onset)
				|| "".equals(symptoms_of_onset.trim())) {
			return "";
		} else {
			String[] strings = symptoms_of_onset.split("\\|");
			StringBuffer sb = new StringBuffer();
			int len = Constants.ENUM_VALUE.ONSET_SYMPTOM.length;
			for (String s : strings) {
				try {
					int index = Integer.parseInt(s) - 1;
					if (index < 0 || index >= len) {
						index = -1;
					}
					if (index != -1) {
						sb.append(Constants.ENUM_VALUE.ONSET_SYMPTOM[index]
								+ ",");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (sb.length() > 0) {
				// Drops the comma left after the last label.
				sb.deleteCharAt(sb.length() - 1);
			}
			return sb.toString();
		}
	}

	/**
	 * Returns the raw codes without mapping them, and null rather than an empty array when there
	 * are no symptoms.
	 */
	public String[] getSymptomsOfOnSetArray() {
		if (TextUtils.isEmpty(symptoms_of_onset)
				|| "".equals(symptoms_of_onset.trim())) {
			return null;
		} else {
			return symptoms_of_onset.split("\\|");
		}
	}

	/**
	 * 获取 并发症键值对 中的 value 例 id:date|id:date
	 */
	public String getComplicationsValue() {
		if (null != complications && !complications.isEmpty()) {
			StringBuffer sb = new StringBuffer("");
			for (Complication complication : complications) {
				sb.append(complication.id + ":" + complication.date + "|");
			}
			// The list is non-empty here, so at least one "|" was appended and removing the last
			// one leaves "id:date" pairs split by bars.
			sb.deleteCharAt(sb.length() - 1);
			return sb.toString();
		} else {
			return "";
		}
	}

	/**
	 * 获取 并发症键值对 中的 key（并发症id）
	 */
	public String[] getComplicationsKeyArray() {
		// Gives null rather than an empty array when there are no complications.
		if (null != complications && !complications.isEmpty()) {
			String[] keysArray = new String[complications.size()];
			int i = 0;
			for (Complication complication : complications) {
				keysArray[i++] = complication.id + "";
			}
			return keysArray;
		} else {
			return null;
		}
	}
	
	public String getFamilyDiabetes(String[] familyArray) {
		return getFamilyValue(familyArray,family_diabetes);
	}

	public String getFamilyCoronaryDisease(String[] familyArray) {
		return getFamilyValue(familyArray,family_coronary_disease);
	}

	public String getFamilyHypertension(String[] familyArray) {
		return getFamilyValue(familyArray,family_hypertension);
	}

	public String getFamilyHyperlipemia(String[] familyArray) {
		return getFamilyValue(familyArray,family_hyperlipemia);
	}

	public String getFamilyCerebrovascularAccident(String[] familyArray) {
		return getFamilyValue(familyArray,family_cerebrovascular_accident);
	}
	
	/**
	 * Each code in key is offset by two into strs, so "0|2" gives strs[2] and strs[4]. At the
	 * first bad code or index the loop stops, the error is logged and the labels already built are
	 * kept.
	 */
	private String getFamilyValue(String[] strs, String key) {
		StringBuffer value = new StringBuffer("");
		try {
			if (!TextUtils.isEmpty(key)) {
				String[] temp = key.split("\\|");
				for (String string : temp) {
					value.append(strs[Integer.parseInt(string)+2]).append(",");
				}
			}
		} catch (Exception e) {
			Logger.e(e);
		}
		if(value.length() > 1) {
			value.deleteCharAt(value.length()-1);	
		}
		return value.toString();
	}
	
	/**
	 * user_id fills userId only while userId is empty, so a value passed to setUserId takes
	 * precedence over user_id.
	 */
	public String getUserId() {
		if(TextUtils.isEmpty(userId) && !TextUtils.isEmpty(user_id)) {
			userId = user_id;
		}
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	public String getUserRole() {
		if(TextUtils.isEmpty(userRole) && !TextUtils.isEmpty(user_role)) {
			userRole = user_role;
		}
		return userRole;
	}
	
	
	public static String toJson(Patient patient) {
		return JParserGeneral.gson.toJson(patient, Patient.class);
	}

	public static Patient fromJson(String js) {
		return JParserGeneral.gson.fromJson(js, Patient.class);
	}
	
	public static class Complication {
		public int id;
		public String name;
		public Long date;
		
		public String getDate() {
			// A missing date is shown as today's date rather than left blank.
			return date == null ? DateTime.now().toString("yyyy-MM-dd")
					: new DateTime(date).toString("yyyy-MM-dd");
		}
		
		/**
		 * Builds midnight of that day in the default time zone, with the month counted from 1 as
		 * Joda DateTime expects.
		 */
		public Long getDate(int year, int month, int dayOfMonth) {
			return new DateTime(year, month, dayOfMonth, 0, 0, 0)
					.getMillis();
		}
	}
}
