/*
 * Static helpers that post requests to the physician backend's patient, record, reminder, goal,
 * education, region and message-thread endpoints through ApiClient.postFromHttpClient, then turn
 * each reply into model objects, display rows or a success flag. Each public method posts to one
 * path and parses the body (org.json, or Gson in getChartTuples). It gates on BusinessUtil.check
 * and catches any Exception locally, so failure comes back as false, null, an empty list or an
 * empty string rather than as a thrown error. The profile readers build ordered SimplePo rows,
 * with the private section builders and the code-to-label mappers supplying the shared sections.
 * getChartTuples is the only method that writes shared static state: RecordNew.dictDate2Rcds and
 * AppDctr.has_not_drug.
 */
package com.mirevio.byb.physician.business.patient;

import static com.dw.qlib.util.UtilDateTime.DF_yyyy_MM_dd;
import static com.mirevio.byb.physician.model.BasePo.initJsonObjectValue;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dw.qlib.network.JParserGeneral;
import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.api.ApiClient;
import com.mirevio.byb.physician.api.ErrorMessageException;
import com.mirevio.byb.physician.business.BusinessUtil;
import com.mirevio.byb.physician.business.NetWorkBusiness;
import com.mirevio.byb.physician.log.Logger;
import com.mirevio.byb.physician.model.City;
import com.mirevio.byb.physician.model.Department;
import com.mirevio.byb.physician.model.Hospital;
import com.mirevio.byb.physician.model.ManageGoalEntity;
import com.mirevio.byb.physician.model.Province;
import com.mirevio.byb.physician.model.SimplePo;
import com.mirevio.byb.physician.model.edu.EducationLibraryInfo;
import com.mirevio.byb.physician.model.message.User;
import com.mirevio.byb.physician.model.patient.ChartPo;
import com.mirevio.byb.physician.model.patient.GoalItem;
import com.mirevio.byb.physician.model.patient.ManageGoal;
import com.mirevio.byb.physician.model.patient.RecordCheck;
import com.mirevio.byb.physician.model.patient.RecordNew;
import com.mirevio.byb.physician.model.patient.Reminder;
import com.mirevio.byb.physician.module.application.AppDctr;
import com.mirevio.byb.physician.module.application.BaseAct_inclTop;
import com.mirevio.byb.physician.util.Constants.ENUM_VALUE;
import com.mirevio.byb.physician.view.DateUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class declares no fields. The only static state its methods write belongs to RecordNew and
 * AppDctr, in getChartTuples.
 */
public class PatientBussiness {

	/**
	 * Returns the raw body of /doctor/patient for the given patient_id without parsing or checking
	 * it. If the call throws, the exception is printed and the initial empty string is returned.
	 */
	public static String getPatientDetailInfo(Context context, String patientid) throws ErrorMessageException {

		String mine = "";
		try {

			mine = ApiClient.postFromHttpClient(context, "/doctor/patient", new BasicNameValuePair("patient_id", patientid));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mine;
	}

	/**
	 * 获取简单数据信息
	 * 
	 * @param context
	 * @param id
	 * @return
	 * @throws ErrorMessageException
	 */
	public static List<SimplePo> getPatientInfo2(Context context, String id) throws ErrorMessageException {

		// Produces one flat list of rows in display order: basic data, diagnosis, present history,
		// then the person, family and check sections, and finally the "other" block. Returns null
		// when BusinessUtil.check rejects the reply or when anything in the block throws,
		// including a missing "content" object.
		try {
			String strHttpPost = ApiClient.postFromHttpClient(context, "/doctor/patient", new BasicNameValuePair("patient_id", id));
			Log.e("mark", "----------->strHttpPost length:" + (strHttpPost == null ? 0 : strHttpPost.length()));
			JSONObject jsonResult = new JSONObject(strHttpPost);
			if (BusinessUtil.check(jsonResult)) {
				List<SimplePo> temp = new ArrayList<SimplePo>();
				JSONObject json = jsonResult.getJSONObject("content");
				// In this list a section's first row gets a title and position 1, and its last row
				// gets position 2. The same pattern repeats in the section helpers below.
				SimplePo s = new SimplePo("手机号", initJsonObjectValue(json, "mobile_phone"), "", 2, "mobile_phone");
				s.setTitle("基本资料");
				s.setPosition(1);
				temp.add(s);
				s = new SimplePo("姓名", initJsonObjectValue(json, "name"), "", 1, "name");
				temp.add(s);
				s = new SimplePo("性别", User.initGender(initJsonObjectValue(json, "gender")), "", 4, "gender", initJsonObjectValue(json, "gender"));
				temp.add(s);
				// If birthday is empty or not a number, the parse fails, t stays 0, and the row
				// below is still formatted from 0.
				long t = 0;
				try {
					t = Long.parseLong(initJsonObjectValue(json, "birthday"));
				} catch (Exception exception) {
					Logger.e(exception);
				}
				s = new SimplePo("生日", DateUtil.LongTimerToString("yyyy-MM-dd", t), "", 3, "birthday");
				temp.add(s);
				try {
					// The diagnosis date is parsed here but only used by the row built after the
					// region and diabetes-type rows.
					t = Long.parseLong(initJsonObjectValue(json, "diagnosed_date"));
				} catch (Exception exception) {
					// This reset is needed because t still holds the birthday value. Without it,
					// an unparsable diagnosed_date would show the birthday as the diagnosis date.
					t = 0;
					Logger.e(exception);
				}
				// The region row's value is a fixed literal, not a field read from the reply.
				s = new SimplePo("常住地区", "上海市", "", 1, "others");
				temp.add(s);
				// getSingleValue treats the stored code as 1-based. For example, diabetes_type "2"
				// selects DIABETES_TYPE[1], and an empty or "0" code gives an empty label.
				String valuse = getSingleValue(ENUM_VALUE.DIABETES_TYPE, initJsonObjectValue(json, "diabetes_type"));
				s = new SimplePo("糖尿病类型", valuse, "", 4, "diabetes_type", initJsonObjectValue(json, "diabetes_type"));
				s.setPosition(1);
				s.setTitle("糖尿病诊断");
				temp.add(s);
				s = new SimplePo("确诊日期", DateUtil.LongTimerToString("yyyy-MM-dd", t), "", 3, "diagnosed_date");
				temp.add(s);
				valuse = getSingleValue(ENUM_VALUE.ONSET, initJsonObjectValue(json, "mode_of_onset"));
				s = new SimplePo("起病方式", valuse, "", 4, "mode_of_onset", initJsonObjectValue(json, "mode_of_onset"));
				s.setPosition(1);
				s.setTitle("现病史");
				temp.add(s);
				// Onset symptoms can hold several pipe-separated codes. For example, "1|3" becomes
				// the labels at indexes 0 and 2, joined with a comma.
				valuse = getValue(ENUM_VALUE.ONSET_SYMPTOM, initJsonObjectValue(json, "symptoms_of_onset"));
				s = new SimplePo("起病症状", valuse, "", 5, "symptoms_of_onset", initJsonObjectValue(json, "symptoms_of_onset"));
				temp.add(s);
				// The raw gender code is passed on so getPerson can decide whether to add the four
				// extra rows it adds only for "2".
				temp.addAll(getPerson(json, initJsonObjectValue(json, "gender")));
				temp.addAll(getFamily(context, json));
				temp.addAll(getCheck(json));
				// This row opens the last block. The emergency-phone row at the end closes it with
				// position 2.
				valuse = getSingleValue(ENUM_VALUE.MEDICATE_TYPE, initJsonObjectValue(json, "medicare_type"));
				s = new SimplePo("医保类型", valuse, "", 4, "medicare_type", initJsonObjectValue(json, "medicare_type"));
				s.setTitle("其他");
				s.setPosition(1);
				temp.add(s);
				s = new SimplePo("医保卡号", initJsonObjectValue(json, "medicare_id"), "", 2, "medicare_id");
				temp.add(s);
				s = new SimplePo("住院号", initJsonObjectValue(json, "admission_number"), "", 2, "admission_number");
				temp.add(s);
				s = new SimplePo("证件号", initJsonObjectValue(json, "idcard"), "", 1, "idcard");
				temp.add(s);
				s = new SimplePo("家庭电话", initJsonObjectValue(json, "telephone"), "", 2, "telephone");
				temp.add(s);
				s = new SimplePo("家庭地址", initJsonObjectValue(json, "address"), "", 1, "address");
				temp.add(s);
				s = new SimplePo("紧急联系人", initJsonObjectValue(json, "emergency_contact_name"), "", 1, "emergency_contact_name");
				temp.add(s);
				s = new SimplePo("紧急联系电话", initJsonObjectValue(json, "emergency_contact_mobile"), "", 2, "emergency_contact_mobile");
				s.setPosition(2);
				temp.add(s);
				return temp;
			}
		} catch (Exception exception) {
			Logger.printStackTrace(exception);
		}
		return null;
	}

	/**
	 * 更新我的病人的复查记录
	 * 
	 * <pre>
	 * 接口名： /patient/record/update
	 * </pre>
	 * 
	 * @param context
	 * @param map
	 * @throws ErrorMessageException
	 */
	public static Boolean updateRecord(Context context, Map<String, Object> map) throws ErrorMessageException {
		// Sends the caller's map unchanged. Returns true only when the parsed reply passes
		// BusinessUtil.check. Returns false when the check rejects it, the body is not JSON, or
		// the request throws.
		try {
			String strHttpPost = ApiClient.postFromHttpClient(context, "/patient/record/update", map);
			JSONObject jsonResult = new JSONObject(strHttpPost);
			if (BusinessUtil.check(jsonResult)) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 获取病人复查记录
	 * 
	 * <pre>
	 * 接口名：/doctor/patient/record/list
	 * </pre>
	 * 
	 * @param context
	 * @param map
	 * @throws ErrorMessageException
	 */
	public static List<RecordCheck> getRecords(Context context, Map<String, Object> map) throws ErrorMessageException {

		// There are three outcomes. An accepted reply gives one RecordCheck per element of
		// content.records, in server order. A rejected reply gives an empty list. Any exception
		// gives null, so callers must handle both empty and null.
		try {
			String strHttpPost = ApiClient.postFromHttpClient(context, "/doctor/patient/record/list", map);
			JSONObject jsonResult = new JSONObject(strHttpPost);
			List<RecordCheck> initJsonObjectList = new ArrayList<RecordCheck>();
			if (BusinessUtil.check(jsonResult)) {
				JSONObject object = jsonResult.getJSONObject("content");
				JSONArray array = object.getJSONArray("records");
				for (int i = 0; i < array.length(); i++) {
					JSONObject jsonBody = array.getJSONObject(i);
					initJsonObjectList.add(new RecordCheck(jsonBody));
				}
				return initJsonObjectList;
			}
			return initJsonObjectList;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 删除一条提醒
	 * 
	 * <pre>
	 * 接口名：/doctor/patient/reminder/delete
	 * </pre>
	 * 
	 * @param context
	 * @param map
	 * @return
	 * @throws ErrorMessageException
	 */
	public static Boolean deleteReminder(Context context, Map<String, Object> map) throws ErrorMessageException {
		// Follows the same true/false pattern as updateRecord, for deleting a reminder described
		// by the caller's map.
		try {
			String strHttpPost = ApiClient.postFromHttpClient(context, "/doctor/patient/reminder/delete", map);
			JSONObject jsonResult = new JSONObject(strHttpPost);
			if (BusinessUtil.check(jsonResult)) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 提醒修改
	 * 
	 * <pre>
	 * 接口名：/doctor/patient/reminder/update
	 * </pre>
	 * 
	 * @param map
	 * @throws ErrorMessageException
	 */
	public static Boolean updateReminder(Context context, Map<String, Object> map) throws ErrorMessageException {
		// Posts the reminder changes in the map. False covers both a rejected reply and any
		// exception along the way.
		try {
			String strHttpPost = ApiClient.postFromHttpClient(context, "/doctor/patient/reminder/update", map);
			JSONObject jsonResult = new JSONObject(strHttpPost);
			if (BusinessUtil.check(jsonResult)) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 获取提醒列表
	 * 
	 * <pre>
	 * 接口名：/doctor/patient/reminder/list
	 * </pre>
	 * 
	 * @param context
	 * @param map
	 * @throws ErrorMessageException
	 */
	public static List<Reminder> getReminders(Context context, Map<String, Object> map) throws ErrorMessageException {
		// Each element of content.reminders is serialized back to a string and handed to
		// Reminder.fromJson. The result is empty on rejection and null on exception.
		try {
			String strHttpPost = ApiClient.postFromHttpClient(context, "/doctor/patient/reminder/list", map);
			JSONObject jsonResult = new JSONObject(strHttpPost);
			List<Reminder> initJsonObjectList = new ArrayList<Reminder>();
			if (BusinessUtil.check(jsonResult)) {
				JSONObject object = jsonResult.getJSONObject("content");
				JSONArray array = object.getJSONArray("reminders");
				for (int i = 0; i < array.length(); i++) {
					initJsonObjectList.add(Reminder.fromJson(array.get(i).toString()));
				}
				return initJsonObjectList;
			}
			return initJsonObjectList;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 新的方法，获取全部记录（limit 固定为 -1）
	 * 
	 * @param patient_id
	 * @param from
	 * @param to
	 * @param type
	 * @param limit
	 * @return
	 * @throws ErrorMessageException
	 */
	public static List<RecordNew> getRecordsNew(Context context, String patient_id, String from, String to, String type, String limit)
			throws ErrorMessageException {

		// The request always sends limit "-1"; the limit argument is not used when building it.
		// The content field is read as a string and parsed again into a JSONObject.
		try {
			String strHttpPost = ApiClient.postFromHttpClient(context, "/doctor/patient/record/list", new BasicNameValuePair("patient_id", patient_id),
					new BasicNameValuePair("from", from), new BasicNameValuePair("to", to), new BasicNameValuePair("type", type), new BasicNameValuePair("limit", "-1")

			);
			JSONObject jsonResult = new JSONObject(strHttpPost);
			if (BusinessUtil.check(jsonResult)) {
				JSONObject object = new JSONObject(jsonResult.getString("content"));
				List<RecordNew> initJsonObjectList = new ArrayList<RecordNew>();
				// A count of 0 returns an empty list before "records" is read. A missing count
				// throws JSONException, and the method then returns null.
				int countTotal = object.getInt("count");
				if (countTotal == 0)
					return initJsonObjectList;
				JSONArray array = object.getJSONArray("records");
				for (int i = 0; i < array.length(); i++) {
					// Each record is built with Gson, then _date_action is derived by formatting
					// action_time with DF_yyyy_MM_dd. This gives each record a day-level date
					// string.
					RecordNew itm = JParserGeneral.gson.fromJson(array.getString(i), RecordNew.class);
					itm._date_action = DF_yyyy_MM_dd.format(itm.action_time);

					initJsonObjectList.add(itm);
				}
				return initJsonObjectList;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获取病人复查记录
	 * 
	 * <pre>
	 * 接口名：/doctor/patient/record/list
	 * </pre>
	 * 
	 * @param patient_id
	 * @param from
	 * @param to
	 * @param start
	 * @param type
	 * @return
	 * @throws ErrorMessageException
	 */
	public static List<RecordNew> getRecords(Context context, String patient_id, String from, String to, String start, String type) throws ErrorMessageException {

		// Requests one page of at most 20 records starting at the caller's start offset. Returns
		// an empty list on rejection and null on exception.
		try {
			String strHttpPost = ApiClient.postFromHttpClient(context, "/doctor/patient/record/list", new BasicNameValuePair("patient_id", patient_id),
					new BasicNameValuePair("from", from), new BasicNameValuePair("to", to), new BasicNameValuePair("start", start), new BasicNameValuePair("type", type),
					new BasicNameValuePair("limit", "20")

			);
			JSONObject jsonResult = new JSONObject(strHttpPost);
			List<RecordNew> initJsonObjectList = new ArrayList<RecordNew>();
			if (BusinessUtil.check(jsonResult)) {
				JSONObject object = jsonResult.getJSONObject("content");
				JSONArray array = object.getJSONArray("records");
				// Walking the array from the end reverses the server order. For example, records
				// [a, b, c] come back as [c, b, a].
				for (int i = array.length() - 1; i >= 0; i--) {
					initJsonObjectList.add(RecordNew.fromJson(array.get(i).toString()));
				}
				return initJsonObjectList;
			}
			return initJsonObjectList;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 重新发送告患者密码
	 * 
	 * <pre>
	 * 接口名：/doctor/resendppasswd
	 * </pre>
	 * 
	 * @param patient_id
	 * @throws ErrorMessageException
	 */
	public static Boolean updatePatientPassword(Context context, String patient_id) throws ErrorMessageException {
		// Sends only patient_id. The result is true only when BusinessUtil.check accepts the
		// reply.
		try {
			String strHttpPost = ApiClient.postFromHttpClient(context, "/doctor/resendppasswd", new BasicNameValuePair("patient_id", patient_id));
			JSONObject jsonResult = new JSONObject(strHttpPost);
			if (BusinessUtil.check(jsonResult)) {
				return true;
			}
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
		return false;
	}

	/**
	 * 获取患者信息
	 * 
	 * @param context
	 * @param id
	 * @return
	 * @throws ErrorMessageException
	 */
	public static Map<String, Object> getPatientInfo(Context context, String id) throws ErrorMessageException {

		// Queries /doctor/patient with user_id instead of patient_id. Returns a map whose "user"
		// key is always present once the reply is accepted. "diagnose" appears only when
		// complications exist, and "self", "family" and "check" only when patient_detail exists.
		try {
			String strHttpPost = ApiClient.postFromHttpClient(context, "/doctor/patient", new BasicNameValuePair("user_id", id));
			JSONObject jsonResult = new JSONObject(strHttpPost);
			if (BusinessUtil.check(jsonResult)) {
				Map<String, Object> map = new HashMap<String, Object>();
				JSONObject json = jsonResult.getJSONObject("content");
				// Each complication becomes a row keyed by its name, indexed by its id, and dated
				// in yyyy-MM-dd. An unparsable date shows as the date for 0.
				if (json.has("patient_complications")) {
					JSONArray temp = json.getJSONArray("patient_complications");
					List<SimplePo> temps = new ArrayList<SimplePo>();
					for (int i = 0; i < temp.length(); i++) {
						SimplePo s = new SimplePo();
						JSONObject item = temp.getJSONObject(i);
						// getString throws when name or id is missing. That aborts the whole
						// method, which then returns null.
						s.setKey(item.getString("name"));
						s.setIndex(item.getString("id"));
						long t = 0;
						try {
							t = Long.parseLong(initJsonObjectValue(item, "date"));
						} catch (Exception exception) {
							Logger.e(exception);
						}
						s.setDate(DateUtil.LongTimerToString("yyyy-MM-dd", t));
						temps.add(s);
					}
					map.put("diagnose", temps);
				}
				List<SimplePo> userItems = new ArrayList<SimplePo>();
				// user stays null when the reply has no "user" object. It is read again later for
				// the home phone row and the gender code.
				JSONObject user = null;
				if (json.has("user")) {
					user = json.getJSONObject("user");
					SimplePo s = new SimplePo("手机", initJsonObjectValue(user, "mobile_phone"), "", 2, "mobile_phone");
					userItems.add(s);
					s = new SimplePo("姓名", initJsonObjectValue(user, "name"), "", 1, "name");
					userItems.add(s);
					s = new SimplePo("性别", User.initGender(initJsonObjectValue(user, "gender")), "", 4, "gender", initJsonObjectValue(user, "gender"));
					userItems.add(s);
					long t = 0;
					try {
						t = Long.parseLong(initJsonObjectValue(user, "birthday"));
					} catch (Exception exception) {
						Logger.e(exception);
					}
					// This method formats dates with year, month and day characters, while
					// getPatientInfo2 uses yyyy-MM-dd.
					s = new SimplePo("出生日期", DateUtil.LongTimerToString("yyyy年MM月dd日", t), "", 3, "birthday");
					userItems.add(s);
					// Age is computed from the same t as the birth date. A birthday that failed to
					// parse therefore reaches DateUtil.getAge as 0.
					s = new SimplePo("年龄", DateUtil.getAge(t) + "");
					userItems.add(s);
					s = new SimplePo("地址", initJsonObjectValue(user, "address"), "", 1, "address");
					userItems.add(s);
					s = new SimplePo("证件类型", getSingleValue(ENUM_VALUE.CARD, initJsonObjectValue(user, "idcard_type")), "", 4, "idcard_type", initJsonObjectValue(user, "idcard_type"));
					userItems.add(s);
					s = new SimplePo("证件号", initJsonObjectValue(user, "idcard"), "", 1, "idcard");
					userItems.add(s);
				}
				if (json.has("patient_detail")) {
					// From this line on, json refers to the patient_detail object. The later
					// getPerson, getFamily and getCheck calls read detail fields, not top-level
					// content fields.
					json = json.getJSONObject("patient_detail");
					String valuse = getSingleValue(ENUM_VALUE.DIABETES_TYPE, initJsonObjectValue(json, "diabetes_type"));
					SimplePo s = new SimplePo("糖尿病类型", valuse, "", 4, "diabetes_type", initJsonObjectValue(json, "diabetes_type"));
					userItems.add(s);
					long t = 0;
					try {
						t = Long.parseLong(initJsonObjectValue(json, "diagnosed_date"));
					} catch (Exception exception) {
						Logger.e(exception);
					}
					s = new SimplePo("确诊日期", DateUtil.LongTimerToString("yyyy年MM月dd日", t), "", 3, "diagnosed_date");
					userItems.add(s);
					valuse = getSingleValue(ENUM_VALUE.ONSET, initJsonObjectValue(json, "mode_of_onset"));
					s = new SimplePo("起病方式", valuse, "", 4, "mode_of_onset", initJsonObjectValue(json, "mode_of_onset"));
					userItems.add(s);
					valuse = getValue(ENUM_VALUE.ONSET_SYMPTOM, initJsonObjectValue(json, "symptoms_of_onset"));
					s = new SimplePo("起病症状", valuse, "", 5, "symptoms_of_onset", initJsonObjectValue(json, "symptoms_of_onset"));
					userItems.add(s);
					valuse = getSingleValue(ENUM_VALUE.MEDICATE_TYPE, initJsonObjectValue(json, "medicare_type"));
					s = new SimplePo("医保类型", valuse, "", 4, "medicare_type", initJsonObjectValue(json, "medicare_type"));
					userItems.add(s);
					s = new SimplePo("医保卡号", initJsonObjectValue(json, "medicare_id"), "", 2, "medicare_id");
					userItems.add(s);
					s = new SimplePo("住院号", initJsonObjectValue(json, "admission_number"), "", 2, "admission_number");
					userItems.add(s);
					s = new SimplePo("亲属姓名", initJsonObjectValue(json, "emergency_contact_name"), "", 1, "emergency_contact_name");
					userItems.add(s);
					s = new SimplePo("亲属关系", initJsonObjectValue(json, "emergency_contact_relationship"), "", 1, "emergency_contact_relationship");
					userItems.add(s);
					s = new SimplePo("亲属号码", initJsonObjectValue(json, "emergency_contact_mobile"), "", 2, "emergency_contact_mobile");
					userItems.add(s);
					// The home phone row comes from the user object, so it is added only when that
					// object existed.
					if (user != null) {
						s = new SimplePo("家庭电话", initJsonObjectValue(user, "telephone"), "", 2, "telephone");
						userItems.add(s);
					}
					// The gender code comes from the user object while the other fields come from
					// patient_detail. This decides whether getPerson adds its extra rows.
					map.put("self", getPerson(json, initJsonObjectValue(user, "gender")));
					map.put("family", getFamily(context, json));
					map.put("check", getCheck(json));
				}
				// The user rows are stored even when the list is empty, for example when neither
				// user nor patient_detail was present.
				map.put("user", userItems);
				return map;
			}
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
		return null;
	}

	/**
	 * Builds the check section as 24 rows of measured values, passed through as stored, each with
	 * its display unit. The first row carries the section title and position 1, and the last row
	 * carries position 2. Callers add these rows after the family section.
	 */
	private static List<SimplePo> getCheck(JSONObject json) throws JSONException {
		List<SimplePo> temp = new ArrayList<SimplePo>();
		SimplePo s = new SimplePo("起病时空腹血糖", initJsonObjectValue(json, "FPG_of_onset"), "mmol/L", 6, "FPG_of_onset");
		s.setPosition(1);
		s.setTitle("检查");
		temp.add(s);
		s = new SimplePo("起病时随机血糖", initJsonObjectValue(json, "random_FPG"), "mmol/L", 6, "random_FPG");
		temp.add(s);
		s = new SimplePo("起病时餐后血糖", initJsonObjectValue(json, "onset_2hPG"), "mmol/L", 6, "onset_2hPG");
		temp.add(s);
		s = new SimplePo("最高体重记录", initJsonObjectValue(json, "max_weight"), "kg", 6, "max_weight");
		temp.add(s);
		s = new SimplePo("身高", initJsonObjectValue(json, "height"), "cm", 6, "height");
		temp.add(s);
		s = new SimplePo("目前体重", initJsonObjectValue(json, "current_weight"), "kg", 6, "current_weight");
		temp.add(s);
		s = new SimplePo("目前腰围", initJsonObjectValue(json, "current_waistline"), "cm", 6, "current_waistline");
		temp.add(s);
		s = new SimplePo("目前臀围", initJsonObjectValue(json, "current_hipline"), "cm", 6, "current_hipline");
		temp.add(s);
		s = new SimplePo("葡萄糖耐量0", initJsonObjectValue(json, "OGTT0"), "mmol/L", 6, "OGTT0");
		temp.add(s);
		s = new SimplePo("葡萄糖耐量30", initJsonObjectValue(json, "OGTT30"), "mmol/L", 6, "OGTT30");
		temp.add(s);
		s = new SimplePo("葡萄糖耐量60", initJsonObjectValue(json, "OGTT60"), "mmol/L", 6, "OGTT60");
		temp.add(s);
		s = new SimplePo("葡萄糖耐量120", initJsonObjectValue(json, "OGTT120"), "mmol/L", 6, "OGTT120");
		temp.add(s);
		s = new SimplePo("葡萄糖耐量180", initJsonObjectValue(json, "OGTT180"), "mmol/L", 6, "OGTT180");
		temp.add(s);
		s = new SimplePo("胰岛素释放0", initJsonObjectValue(json, "IRT0"), "mu/L", 6, "IRT0");
		temp.add(s);
		s = new SimplePo("胰岛素释放30", initJsonObjectValue(json, "IRT30"), "mu/L", 6, "IRT30");
		temp.add(s);
		s = new SimplePo("胰岛素释放60", initJsonObjectValue(json, "IRT60"), "mu/L", 6, "IRT60");
		temp.add(s);
		s = new SimplePo("胰岛素释放120", initJsonObjectValue(json, "IRT120"), "mu/L", 6, "IRT120");
		temp.add(s);
		s = new SimplePo("胰岛素释放180", initJsonObjectValue(json, "IRT180"), "mu/L", 6, "IRT180");
		temp.add(s);
		s = new SimplePo("C-肽 0", initJsonObjectValue(json, "CP0"), "ng/ml", 6, "CP0");
		temp.add(s);
		s = new SimplePo("C-肽 30", initJsonObjectValue(json, "CP30"), "ng/ml", 6, "CP30");
		temp.add(s);
		s = new SimplePo("C-肽 60", initJsonObjectValue(json, "CP60"), "ng/ml", 6, "CP60");
		temp.add(s);
		s = new SimplePo("C-肽 120", initJsonObjectValue(json, "CP120"), "ng/ml", 6, "CP120");
		temp.add(s);
		s = new SimplePo("C-肽 180", initJsonObjectValue(json, "CP180"), "ng/ml", 6, "CP180");
		temp.add(s);
		s = new SimplePo("尿微量白蛋白", initJsonObjectValue(json, "urine_protein"), "mg/L", 6, "urine_protein");
		s.setPosition(2);
		temp.add(s);
		return temp;
	}

	/**
	 * Builds five family-history rows. Each label comes from the R.array.family resource through
	 * getFamilyValue, and the raw pipe-separated code is kept as the last constructor argument.
	 */
	private static List<SimplePo> getFamily(Context context, JSONObject json) throws JSONException {
		String[] ary = context.getResources().getStringArray(R.array.family);
		String temp = initJsonObjectValue(json, "family_diabetes");
		List<SimplePo> tem = new ArrayList<SimplePo>();
		SimplePo s = new SimplePo("糖尿病", getFamilyValue(ary, temp), "", 5, "family_diabetes", temp);
		s.setTitle("家族");
		s.setPosition(1);
		tem.add(s);
		temp = initJsonObjectValue(json, "family_coronary_disease");
		s = new SimplePo("冠心病", getFamilyValue(ary, temp), "", 5, "family_coronary_disease", temp);
		tem.add(s);
		temp = initJsonObjectValue(json, "family_hypertension");
		s = new SimplePo("高血压", getFamilyValue(ary, temp), "", 5, "family_hypertension", temp);
		tem.add(s);
		temp = initJsonObjectValue(json, "family_hyperlipemia");
		s = new SimplePo("高血脂", getFamilyValue(ary, temp), "", 5, "family_hyperlipemia", temp);
		tem.add(s);
		temp = initJsonObjectValue(json, "family_cerebrovascular_accident");
		s = new SimplePo("脑血管意外", getFamilyValue(ary, temp), "", 5, "family_cerebrovascular_accident", temp);
		s.setPosition(2);
		tem.add(s);
		return tem;
	}

	/**
	 * Maps a 1-based numeric code to one label. For example, "3" gives kd 2 and returns enums[2].
	 */
	private static String getSingleValue(String[] enums, String temp) {
		StringBuffer va = new StringBuffer("");
		try {
			if (!TextUtils.isEmpty(temp)) {
				// "0" gives kd -1 and is skipped, so the result is empty. A non-numeric code or an
				// index past the array end is caught and logged, and the result is also empty.
				int kd = Integer.parseInt(temp) - 1;
				if (kd > -1)
					va.append(enums[kd]);
			}
		} catch (Exception exception) {
			Logger.e(exception);
		}
		return va.toString();

	}

	/**
	 * Maps pipe-separated 1-based codes to comma-joined labels. The pipe is escaped because split
	 * takes a regular expression. For example, "1|3" gives enums[0] + "," + enums[2].
	 */
	private static String getValue(String[] enums, String temp) {
		StringBuffer va = new StringBuffer("");
		try {
			if (!TextUtils.isEmpty(temp)) {
				String[] ttemp = temp.split("\\|");
				for (String string : ttemp) {
					// A bad code throws out of the loop. Labels appended before it are kept, and
					// the trailing comma is still trimmed below.
					va.append(enums[Integer.parseInt(string) - 1]).append(",");
				}
			}
		} catch (Exception exception) {
			Logger.e(exception);
		}
		// Removes the comma left after the last label, so "A,B," becomes "A,B".
		if (va.length() > 1)
			va.deleteCharAt(va.length() - 1);
		return va.toString();

	}

	/**
	 * Uses the same joining as getValue but offsets each code by +2 into the resource array. For
	 * example, "1|2" gives ary[3] and ary[4], and "0" gives ary[2].
	 */
	private static String getFamilyValue(String[] enums, String temp) {
		StringBuffer va = new StringBuffer("");
		try {
			if (!TextUtils.isEmpty(temp)) {
				String[] ttemp = temp.split("\\|");
				for (String string : ttemp) {
					va.append(enums[Integer.parseInt(string) + 2]).append(",");
				}
			}
		} catch (Exception exception) {
			Logger.e(exception);
		}
		if (va.length() > 1)
			va.deleteCharAt(va.length() - 1);
		return va.toString();

	}

	/**
	 * Builds the personal section: blood type, smoking, drinking, work and exercise rows. The
	 * gender-specific rows follow when the gender code is "2".
	 */
	private static List<SimplePo> getPerson(JSONObject json, String gender) throws JSONException {
		List<SimplePo> temp = new ArrayList<SimplePo>();
		String temps;
		try {
			if (!TextUtils.isEmpty(initJsonObjectValue(json, "blood_type")))
				temps = ENUM_VALUE.BOOLD_TYPE[Integer.parseInt(initJsonObjectValue(json, "blood_type"))];
		} catch (Exception exception) {
			exception.printStackTrace();

		}
		// Blood type goes through getSingleValue, so its stored code is read as 1-based.
		SimplePo s = new SimplePo("血型", getSingleValue(ENUM_VALUE.BOOLD_TYPE, initJsonObjectValue(json, "blood_type")), "", 4, "blood_type", initJsonObjectValue(json, "blood_type"));
		s.setPosition(1);
		s.setTitle("个人");
		temp.add(s);
		s = new SimplePo("吸烟频次", initJsonObjectValue(json, "smoke_frequence"), "支/天", 2, "smoke_frequence");
		temp.add(s);
		s = new SimplePo("吸烟年限", initJsonObjectValue(json, "smoke_years"), "年", 2, "smoke_years");
		temp.add(s);
		s = new SimplePo("饮酒频次", initJsonObjectValue(json, "drink_frequence"), "ML/天", 2, "drink_frequence");
		temp.add(s);
		String valuse = "";
		// The alcohol type can hold several pipe-separated codes. Its label is built with
		// getValue, and the raw code is kept beside it.
		try {
			valuse = initJsonObjectValue(json, "alcohol_type");
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		s = new SimplePo("饮酒种类", getValue(ENUM_VALUE.DRINK_TYPE, valuse), "", 4, "alcohol_type", valuse);
		temp.add(s);
		s = new SimplePo("工作类型", getSingleValue(ENUM_VALUE.WORK_TYPE, initJsonObjectValue(json, "work_type")), "", 4, "work_type", initJsonObjectValue(json, "work_type"));
		temp.add(s);
		s = new SimplePo("运动频次", initJsonObjectValue(json, "exercise_frequency"), "次/周", 2, "exercise_frequency");
		temp.add(s);
		valuse = "";
		try {
			valuse = getSingleValue(ENUM_VALUE.EXERCISE_INTENSITY, initJsonObjectValue(json, "exercise_intensity"));
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		s = new SimplePo("运动强度", valuse, "", 4, "exercise_intensity", initJsonObjectValue(json, "exercise_intensity"));
		temp.add(s);
		// The exercise-duration row is created here but added inside the branch below, so both
		// branches include it.
		s = new SimplePo("运动时长", initJsonObjectValue(json, "exercise_duration"), "分钟", 2, "exercise_duration");
		// The four rows after the exercise-duration row are added only when gender is "2".
		// The last row added closes the section with position 2.
		if ("2".equals(gender)) {
			temp.add(s);
			s = new SimplePo("巨大胎儿史", initJsonObjectValue(json, "fetal_macrosomia"), "kg", 2, "fetal_macrosomia");
			temp.add(s);
			s = new SimplePo("妊娠史", getSingleValue(ENUM_VALUE.PREGNANCY_HISTORY, initJsonObjectValue(json, "pregnancy_history")), "", 4, "pregnancy_history",
					initJsonObjectValue(json, "pregnancy_history"));
			temp.add(s);
			s = new SimplePo("绝经年龄", initJsonObjectValue(json, "age_of_menopause"), "岁", 2, "age_of_menopause");
			temp.add(s);
			s = new SimplePo("哺乳方式", getSingleValue(ENUM_VALUE.FEED_METHOD, initJsonObjectValue(json, "feeding_type")), "", 4, "feeding_type",
					initJsonObjectValue(json, "feeding_type"));
			s.setPosition(2);
			temp.add(s);
		} else {
			s.setPosition(2);
			temp.add(s);
		}
		return temp;
	}

	/**
	 * Returns the raw reply body when BusinessUtil.check accepts it. Returns null on rejection or
	 * on any exception.
	 */
	public static String savePatient(Context context, Map<String, Object> map) throws ErrorMessageException {

		try {
			String strHttpPost = ApiClient.postFromHttpClient(context, "/doctor/patient/update", map);
			Log.e("mark", "savePatient strHttpPost:" + strHttpPost);
			JSONObject jsonResult = new JSONObject(strHttpPost);
			if (BusinessUtil.check(jsonResult)) {
				return strHttpPost;
			}
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
		return null;
	}

	/**
	 * Posts the caller's map to the cellphone-verification endpoint. Returns true only for an
	 * accepted reply.
	 */
	public static Boolean sendMsg(Context context, Map<String, Object> map) throws ErrorMessageException {

		try {
			String strHttpPost = ApiClient.postFromHttpClient(context, "/doctor/verifycellphone", map);
			JSONObject jsonResult = new JSONObject(strHttpPost);
			if (BusinessUtil.check(jsonResult)) {
				return true;
			}
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
		return false;
	}

	/**
	 * Posts the caller's map to the apply-access endpoint. Returns false when the reply is
	 * rejected or the call throws.
	 */
	public static Boolean addPatient(Context context, Map<String, Object> map) throws ErrorMessageException {
		try {
			String strHttpPost = ApiClient.postFromHttpClient(context, "/doctor/patient/applyaccess", map);
			JSONObject jsonResult = new JSONObject(strHttpPost);
			if (BusinessUtil.check(jsonResult)) {
				return true;
			}
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
		return false;
	}

	/**
	 * 把病人归入分组
	 * 
	 * 		<pre>
	 *       接口名:/doctor/group/addpatient
	 *       params:group_id patient_id
	 *       </pre>
	 * 
	 * @param group_id
	 * @param patient_id
	 * @return
	 * @throws ErrorMessageException
	 */
	public static Boolean addPatientsToGroup(Context context, String group_id, String patient_id) throws ErrorMessageException {
		// Sends one group_id and one patient_id per call.
		try {
			String strHttpPost = ApiClient.postFromHttpClient(context, "/doctor/group/addpatient",
					new BasicNameValuePair("group_id", group_id), new BasicNameValuePair("patient_id", patient_id));
			JSONObject jsonResult = new JSONObject(strHttpPost);
			if (BusinessUtil.check(jsonResult)) {
				return true;
			}
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
		return false;
	}

	/**
	 * Builds a fixed list of 15 goal items in six groups: glucose, activity with BMI, diet with
	 * BMI, lipids, urine and blood pressure. setIndex(1) marks the first item of each group and
	 * setIndex(2) the last. Items in the middle of a group never call setIndex.
	 */
	private static List<GoalItem> getDefaltGoalItem() {
		List<GoalItem> temp = new ArrayList<GoalItem>();
		GoalItem item = new GoalItem("FBG_high", "空腹血糖", "mmol/L", "", "4");
		item.setIndex(1);
		temp.add(item);
		item = new GoalItem("NFBG_high", "餐后2小时血糖", "mmol/L", "", "4");
		temp.add(item);
		item = new GoalItem("glucopenia_low", "血糖低限", "mmol/L", "", "4");
		temp.add(item);
		item = new GoalItem("HbA1c_low", "糖化血红蛋白", "%", "", "4");
		item.setIndex(2);
		temp.add(item);

		item = new GoalItem("active_aerobic_activity_low", "每周有氧活动时间", "分钟", "", "3");
		item.setIndex(1);
		temp.add(item);
		item = new GoalItem("BMI_high", "体重指数 BMI", "", "", "6");
		item.setIndex(2);
		temp.add(item);

		item = new GoalItem("active_aerobic_activity_low", "饮食目标", "大卡", "", "3");
		item.setIndex(1);
		temp.add(item);
		item = new GoalItem("BMI_high", "体重指数 BMI", "", "", "6");
		item.setIndex(2);
		temp.add(item);
		
		item = new GoalItem("TG_low", "甘油三酯-TG", "mmol/L", "", "2");
		item.setIndex(1);
		temp.add(item);
		item = new GoalItem("HDL_C_low", "高密度脂蛋白", "mmol/L", "", "1");
		temp.add(item);
		item = new GoalItem("LDL_C_low", "低密度脂蛋白", "mmol/L", "", "1");
		item.setIndex(2);
		temp.add(item);

		item = new GoalItem("UACR_low", "尿白蛋白/肌酐", "mg/mmol", "", "5");
		item.setIndex(1);
		temp.add(item);
		item = new GoalItem("UAER_low", "尿白蛋白排泄率", "ug/min", "", "5");
		item.setIndex(2);
		temp.add(item);

		item = new GoalItem("systolic_pressure_low", "收缩压", "mmhg", "", "3");
		item.setIndex(1);
		temp.add(item);
		item = new GoalItem("diastolic_pressure_low", "舒张压", "mmhg", "", "3");
		item.setIndex(2);
		temp.add(item);

		return temp;
	}

	/**
	 * 更新管理目标
	 * 
	 * <pre>
	 * 接口名：/doctor/patient/goal/update
	 * </pre>
	 * 
	 * @return
	 * @throws ErrorMessageException
	 */
	public static Boolean updateManageGoal(Context context, Map<String, Object> map) throws ErrorMessageException {
		// Posts the caller's goal map. Returns true only for an accepted reply.
		try {
			String strHttpPost = ApiClient.postFromHttpClient(context, "/doctor/patient/goal/update", map);
			JSONObject jsonResult = new JSONObject(strHttpPost);
			if (BusinessUtil.check(jsonResult)) {
				return true;
			}
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
		return false;
	}

	/**
	 * 医患共享初始化目标
	 * 
	 * <pre>
	 * 接口名：/doctor/patient/goal/list
	 * params：    patient_id
	 * return ： content array
	 * </pre>
	 * 
	 * @param context
	 * @param id
	 * @return
	 * @throws ErrorMessageException
	 */
	public static ManageGoalEntity getManageGoal(Context context, String id) throws ErrorMessageException {

		// Only the first element of the content array is converted, using NetWorkBusiness.gson. An
		// empty array throws JSONException on index 0, and the method then returns null.
		try {
			String strHttpPost = ApiClient.postFromHttpClient(context, "/doctor/patient/goal/list", new BasicNameValuePair("patient_id", id));
			JSONObject jsonResult = new JSONObject(strHttpPost);
			if (BusinessUtil.check(jsonResult)) {
				JSONArray array = jsonResult.getJSONArray("content");
				JSONObject object = array.getJSONObject(0);
				return NetWorkBusiness.gson.fromJson(object.toString(), ManageGoalEntity.class);
			}
		} catch (Exception exception) {
			Logger.printStackTrace(exception);
		}
		return null;
	}

	public static ManageGoal getManageGoalObject(Context context, String id) throws ErrorMessageException {
		ManageGoal goal = null;
		try {
			// Uses /doctor/patient/goal, whose content is read as an object rather than an array.
			// goal stays null unless the reply is accepted and parsed.
			String strHttpPost = ApiClient.postFromHttpClient(context, "/doctor/patient/goal", new BasicNameValuePair("patient_id", id));
			JSONObject jsonResult = new JSONObject(strHttpPost);
			if (BusinessUtil.check(jsonResult)) {
				JSONObject object = jsonResult.getJSONObject("content");
				// org.json's getJSONObject throws on a missing key instead of returning null. A
				// reply without content therefore ends in the catch block, and goal stays null.
				if (object != null) {
					goal = ManageGoal.fromJson(object.toString());
				}
			}
		} catch (Exception exception) {
			Logger.printStackTrace(exception);
		}
		return goal;
	}

	/**
	 * 批量目标患者添加教育推送
	 * 
	 * <pre>
	 * 接口名：/doctor/knowledge/p/mulupload
	 * params：patient_id   knowledge_id
	 * </pre>
	 * 
	 * @param context
	 * @param patient_id
	 * @param knowledgeIds
	 * @return
	 * @throws ErrorMessageException
	 */
	public static Boolean addEdu(Context context, String patient_id, String knowledgeIds) throws ErrorMessageException {
		// All knowledge ids travel as the single knowledge_id value in the string the caller
		// passes.
		try {
			String strHttpPost = ApiClient.postFromHttpClient(context, "/doctor/knowledge/p/mulupload",
					new BasicNameValuePair("patient_id", patient_id), new BasicNameValuePair("knowledge_id", knowledgeIds));
			JSONObject jsonResult = new JSONObject(strHttpPost);
			if (BusinessUtil.check(jsonResult)) {
				return true;
			}
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
		return false;
	}

	/**
	 * 删除教育文章
	 * 
	 * <pre>
	 * 接口名：/doctor/knowledge/p/delete
	 * </pre>
	 * 
	 * @param context
	 * @param map
	 * @throws ErrorMessageException
	 */
	public static void delEdu(Context context, Map<String, Object> map) throws ErrorMessageException {

		// The check result is not used. A rejected reply or an exception is only logged, and the
		// caller gets no signal.
		try {
			String strHttpPost = ApiClient.postFromHttpClient(context, "/doctor/knowledge/p/delete", map);
			JSONObject jsonResult = new JSONObject(strHttpPost);
			BusinessUtil.check(jsonResult);
		} catch (Exception exception) {
			Logger.printStackTrace(exception);
		}
	}

	/**
	 * 获取患者教育内容列表
	 * 
	 * <pre>
	 * 接口名：/doctor/knowledge/p/get
	 * params：knowledge_id
	 * </pre>
	 * 
	 * @param context
	 * @param knowledge_id
	 * @param start
	 * @return
	 * @throws ErrorMessageException
	 */
	public static List<EducationLibraryInfo> getPatientOneEdu(Context context, String knowledge_id, String start) throws ErrorMessageException {
		// Only knowledge_id is sent; start is not part of the request. Returns the patient_edu
		// entries, an empty list when content is present, or null on rejection or exception.
		try {
			String strHttpPost = ApiClient.postFromHttpClient(context, "/doctor/knowledge/p/get", new BasicNameValuePair("knowledge_id", knowledge_id));
			JSONObject jsonResult = new JSONObject(strHttpPost);
			if (BusinessUtil.check(jsonResult)) {
				List<EducationLibraryInfo> temp = new ArrayList<EducationLibraryInfo>();
				if (jsonResult.getJSONObject("content") != null) {
					JSONArray contentArray = jsonResult.getJSONObject("content").getJSONArray("patient_edu");
					for (int i = 0; i < contentArray.length(); i++) {
						temp.add(EducationLibraryInfo.fromJson(contentArray.get(i).toString()));
					}
					return temp;
				}
				return temp;
			}
		} catch (Exception exception) {
			Logger.printStackTrace(exception);
		}
		return null;
	}

	/**
	 * 获取患者教育内容列表
	 * 
	 * <pre>
	 * 接口名：/doctor/knowledge/p/get
	 * params：patient_id   start   limit
	 * </pre>
	 * 
	 * @param context
	 * @param patient_id
	 * @param start
	 * @return
	 * @throws ErrorMessageException
	 */
	public static List<EducationLibraryInfo> getAllPatientEdu(Context context, String patient_id, String start) throws ErrorMessageException {
		try {
			// Requests one page of at most 20 education items for the patient, starting at the
			// start offset.
			String strHttpPost = ApiClient.postFromHttpClient(context, "/doctor/knowledge/p/get", new BasicNameValuePair("patient_id", patient_id),
					new BasicNameValuePair("start", start), new BasicNameValuePair("limit", "20"));
			Log.e("mark", "获取发送给患者的文章列表:" + strHttpPost);
			JSONObject jsonResult = new JSONObject(strHttpPost);
			if (BusinessUtil.check(jsonResult)) {
				List<EducationLibraryInfo> temp = new ArrayList<EducationLibraryInfo>();
				if (jsonResult.getJSONObject("content") != null) {
					JSONArray contentArray = jsonResult.getJSONObject("content").getJSONArray("patient_edu");
					for (int i = 0; i < contentArray.length(); i++) {
						temp.add(EducationLibraryInfo.fromJson(contentArray.get(i).toString()));
					}
					return temp;
				}
				return temp;
			}
		} catch (Exception exception) {
			Logger.printStackTrace(exception);
		}
		return null;
	}

	/**
	 * 复查记录，按日期分组后生成图表数据
	 * 
	 * @param patient_id
	 * @param from
	 * @param to
	 * @param type
	 * @param limit
	 * @return
	 * @throws ErrorMessageException
	 */
	public static List<ChartPo> getChartTuples(Context context, String patient_id, String from, String to, String type, String limit) throws ErrorMessageException {

		// Groups every returned record by its _date_action day and then builds chart data for the
		// from/to range. The grouping map is shared static state, so concurrent calls would
		// overwrite each other's groups.
		try {
			// The map and the flag are reset before the request. After a failed request the map is
			// empty rather than holding an earlier call's records.
			RecordNew.dictDate2Rcds.clear();
			AppDctr.has_not_drug = false;

			String strHttpPost = ApiClient.postFromHttpClient(context, "/doctor/patient/record/list", new BasicNameValuePair("patient_id", patient_id),
					new BasicNameValuePair("from", from), new BasicNameValuePair("to", to), new BasicNameValuePair("type", type), new BasicNameValuePair("limit", limit)

			);
			// Parses with Gson's parser and casts the result to JsonObject. A body that is not a
			// JSON object throws ClassCastException, and the method returns null.
			JsonObject jobj = (JsonObject) JParserGeneral.gsonParser.parse(strHttpPost);
			if (BusinessUtil.check(jobj)) {
				jobj = jobj.getAsJsonObject("content");
				List<RecordNew> initJsonObjectList = new ArrayList<RecordNew>();

				JsonPrimitive countTotal = jobj.getAsJsonPrimitive("count");
				// A missing count or a count of 0 returns null here, while getRecordsNew returns
				// an empty list in the same case.
				if (countTotal == null || countTotal.getAsInt() == 0)
					return null;
				JsonArray jList = jobj.getAsJsonArray("records");
				for (JsonElement c : jList) {
					RecordNew itm = JParserGeneral.gson.fromJson(c, RecordNew.class);
					// Records with the same day string share one list, kept in reply order. For
					// example, two records dated the same day both go into that day's list.
					List<RecordNew> rcdsOfTheDate = RecordNew.dictDate2Rcds.get(itm._date_action);
					if (rcdsOfTheDate == null) {
						rcdsOfTheDate = new ArrayList<>();
						RecordNew.dictDate2Rcds.put(itm._date_action, rcdsOfTheDate);
					}
					rcdsOfTheDate.add(itm);
				}

				// has_not_drug was cleared at the start of the method. A true value here therefore
				// reflects something that happened after that reset, during this call.
				if (AppDctr.has_not_drug) {
					BaseAct_inclTop.checkUpdate(context, false);
				}

				// The chart list is built only after the shared map holds this reply's records. It
				// receives the same from and to values that were sent in the request.
				return ChartPo.makeChartPoListFromRecord(from, to);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * getProvinces
	 * 
	 * <pre>
	 * 接口名:/public/province
	 * 接口描述：获取省份列表
	 * </pre>
	 * 
	 * @param context
	 * @return
	 * @exception ErrorMessageException
	 */
	public static List<Province> getProvinces(Context context, String id) throws ErrorMessageException {

		try {
			// Sends no parameters; the id argument is not used. Each element of content becomes a
			// Province through Province.fromJson.
			String strHttpPost = ApiClient.postFromHttpClient(context, "/public/province");
			JSONObject jsonResult = new JSONObject(strHttpPost);
			if (BusinessUtil.check(jsonResult)) {
				List<Province> initJsonObjectList = new ArrayList<Province>();
				JSONArray provincesArray = jsonResult.getJSONArray("content");
				for (int i = 0; i < provincesArray.length(); i++) {
					initJsonObjectList.add(Province.fromJson(provincesArray.get(i).toString()));
				}
				return initJsonObjectList;
			}
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
		return null;
	}

	/**
	 * getCitys
	 * 
	 * <pre>
	 * 接口名：/public/city
	 * params：        province_id
	 * </pre>
	 * 
	 * @param context
	 * @param province_id
	 * @return
	 * @throws ErrorMessageException
	 */
	public static List<City> getCitys(Context context, String province_id) throws ErrorMessageException {

		try {
			// Returns the cities of one province, or null on rejection or exception.
			String strHttpPost = ApiClient.postFromHttpClient(context, "/public/city", new BasicNameValuePair("province_id", province_id));
			JSONObject jsonResult = new JSONObject(strHttpPost);
			if (BusinessUtil.check(jsonResult)) {
				List<City> initJsonObjectList = new ArrayList<City>();
				JSONArray citysArray = jsonResult.getJSONArray("content");
				for (int i = 0; i < citysArray.length(); i++) {
					initJsonObjectList.add(City.fromJson(citysArray.get(i).toString()));
				}
				return initJsonObjectList;
			}
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
		return null;
	}

	/**
	 * getHospitals
	 * 
	 * <pre>
	 * 接口名:/public/hospital
	 * 接口描述:区县获取医院列表
	 * params:city_id limit
	 * </pre>
	 * 
	 * @param context
	 * @return
	 * @exception ErrorMessageException
	 */
	public static List<Hospital> getHospitals(Context context, String id) throws ErrorMessageException {

		try {
			// Sends city_id together with limit "0". Each content element becomes a Hospital.
			String strHttpPost = ApiClient.postFromHttpClient(context, "/public/hospital", new BasicNameValuePair("city_id", id), new BasicNameValuePair("limit", "0"));
			JSONObject jsonResult = new JSONObject(strHttpPost);
			if (BusinessUtil.check(jsonResult)) {

				List<Hospital> initJsonObjectList = new ArrayList<Hospital>();
				JSONArray hospitalsArray = jsonResult.getJSONArray("content");
				for (int i = 0; i < hospitalsArray.length(); i++) {
					initJsonObjectList.add(Hospital.fromJson(hospitalsArray.get(i).toString()));
				}
				return initJsonObjectList;
			}
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
		return null;
	}

	/**
	 * 获取科室信息
	 * 
	 * <pre>
	 * 接口名: /public/hospital/department
	 * 接口描述: 获取科室列表
	 * params: hospital_id
	 *      limit
	 * </pre>
	 * 
	 * @param context
	 * @param hospital_id
	 * @return
	 * @throws ErrorMessageException
	 */
	public static List<Department> getDepartments(Context context, String hospital_id) throws ErrorMessageException {

		try {
			// Sends hospital_id together with limit "0". Each content element becomes a
			// Department, in reply order.
			String strHttpPost = ApiClient.postFromHttpClient(context, "/public/hospital/department", new BasicNameValuePair("hospital_id", hospital_id),
					new BasicNameValuePair("limit", "0"));
			JSONObject jsonResult = new JSONObject(strHttpPost);
			if (BusinessUtil.check(jsonResult)) {
				List<Department> initJsonObjectList = new ArrayList<Department>();
				JSONArray departmentsArray = jsonResult.getJSONArray("content");
				for (int i = 0; i < departmentsArray.length(); i++) {
					initJsonObjectList.add(Department.fromJson(departmentsArray.get(i).toString()));
				}
				return initJsonObjectList;
			}
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
		return null;
	}

	public static Boolean markMessage(Context context, String group_id) throws ErrorMessageException {
		try {
			// The group_id argument is sent as thread_id. Returns true only when the mark request
			// is accepted.
			String strHttpPost = ApiClient.postFromHttpClient(context, "/message/thread/mark", new BasicNameValuePair("thread_id", group_id));
			JSONObject jsonResult = new JSONObject(strHttpPost);
			if (BusinessUtil.check(jsonResult)) {
				return true;
			}
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
		return false;
	}

	public static Boolean unMarkMessage(Context context, String group_id) throws ErrorMessageException {
		try {
			// Mirrors markMessage on the unmark path, again sending group_id as thread_id.
			String strHttpPost = ApiClient.postFromHttpClient(context, "/message/thread/unmark", new BasicNameValuePair("thread_id", group_id));
			JSONObject jsonResult = new JSONObject(strHttpPost);
			if (BusinessUtil.check(jsonResult)) {
				return true;
			}
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
		return false;
	}

}
