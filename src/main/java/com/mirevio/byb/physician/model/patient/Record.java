/*
 * Groups a patient's timed health entries by calendar day for display. The static init turns one
 * JSON entry into RecordItem rows. It formats action_time as a yyyy-MM-dd key, then either extends
 * the Record already stored under that key in the shared values map or builds a new one; the
 * constructor creates the five lists and parses the same entry. initType chooses the target list
 * and the display text from the entry's type code, using the small lookup helpers for Chinese
 * labels. Because values is static, repeated init calls build up days across the whole process.
 */
package com.mirevio.byb.physician.model.patient;

import com.mirevio.byb.physician.activity.patient.remind.Drug;
import com.mirevio.byb.physician.model.BasePo;
import com.mirevio.byb.physician.model.LocalDrug;
import com.mirevio.byb.physician.util.Constants;
import com.mirevio.byb.physician.view.DateUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Record extends BasePo {
	/**
	 * Static and shared; init never touches it, so it is only reachable through getDates and
	 * setDates.
	 */
	public static List<String> dates = new ArrayList<String>();
	/**
	 * Maps a day key (yyyy-MM-dd) to that day's Record. init only adds or extends entries, so
	 * parsing the same entry twice adds its rows twice; setValues replaces the whole map.
	 */
	public static Map<String, Record> values = new HashMap<String, Record>();
	private String date;
	private List<RecordItem> list_type1;//服药
	/**
	 * Shared by types 1, 6 and 7, so blood sugar, blood pressure and height/weight rows interleave
	 * in the order the entries are parsed.
	 */
	private List<RecordItem> list_type2;//血糖/血压/身高体重
	private List<RecordItem> list_type3;//运动
	private List<RecordItem> list_type4;//饮食
	private List<RecordItem> list_type5;//不适
	private String create_time;
	
	public Record() {
	}
	
	/**
	 * Returns the Record for the entry's day after adding its rows. If action_time does not parse
	 * with Long.parseLong, a NumberFormatException is thrown before the map is touched. Two
	 * entries with the same day both go into one Record, and that same instance is returned both
	 * times.
	 */
	public static Record init(JSONObject jsonObject) throws JSONException{
		
		String create_time =initJsonObjectValue(jsonObject,"action_time");
		long last_modify_time =  initJsonObjectValueLong(jsonObject,"last_modify_time");
		String date = DateUtil.LongTimerToString(
				"yyyy-MM-dd",
				Long.parseLong(create_time));
		int type=initJsonObjectValueInt(jsonObject, "type");
		if (values.containsKey(date)) {
			
			Record r=values.get(date);
			
			r.initType(jsonObject, r, type,last_modify_time);
			
			values.put(date,r);
		
		} else {

			values.put(date, new Record(jsonObject));
			
		}
		return values.get(date);
	}
	
	/**
	 * Appends rows for one entry to this Record's lists. Nothing happens when the entry has no
	 * content object, and type codes without a case (5, or anything above 8) add no row. Every row
	 * copies the entry-level notes and an hour string; the hour comes from action_time except for
	 * diet rows.
	 */
	private void initType(JSONObject jsonObject,Record record,int type,long last_modify_time) throws JSONException{
		if (jsonObject.has("content")) {
			JSONObject content = jsonObject.getJSONObject("content");
				switch (type) {
				case 0:// 服药
					// One row per drug. getJSONArray throws if drugs is absent, which aborts the
					// whole init call.
					JSONArray temp = content.getJSONArray("drugs");
					for (int i = 0; i < temp.length(); i++) {
					RecordItem r = new RecordItem();
					
					r.setNotes(initJsonObjectValue(jsonObject,"notes"));
					
					r.setDate(DateUtil.getHours(initJsonObjectValueLong(jsonObject, "action_time")));
					r.setTodo(getDrugType(initJsonObjectValueInt(temp.getJSONObject(i), "drug_type")));
					int id = initJsonObjectValueInt(temp.getJSONObject(i), "drug_id");
					int text = initJsonObjectValueInt(temp.getJSONObject(i), "drug_dose");
					Drug d=new Drug();
					d.drug_id=id;
					d.drug_dose=text;
					r.setDoing(LocalDrug.formatDrug(d));
					list_type1.add(r);
					}
					break;
				case 1:// 血糖
					RecordItem r = new RecordItem();
					
					// Blood sugar rows are the only ones given last_modify_time.
					r.last_modify_time = last_modify_time;
					
					r.setNotes(initJsonObjectValue(jsonObject,"notes"));
					
					r.setDate(DateUtil.getHours(initJsonObjectValueLong(jsonObject, "action_time")));
					r.setValue(initJsonObjectValueDouble(content,"bldsugar_value"));
					r.setDoing(r.getValue()+" mmol/l");
					int index = initJsonObjectValueInt(content,"bldsugar_situation",-1);
					r.setTestTime(index);
					r.setTodo("血糖(" + getTestTime(index) + ")");
					list_type2.add(r);
					break;
				case 2:// 运动
					// Without exercise_level no row is added for this entry.
					if (content.has("exercise_level")) {
						RecordItem r2 = new RecordItem();
						
						r2.setNotes(initJsonObjectValue(jsonObject,"notes"));
						
						r2.setDate(DateUtil.getHours(initJsonObjectValueLong(jsonObject, "action_time")));
						r2.setTodo("运动(" + getExercise(initJsonObjectValueInt(content, "exercise_level")) + ")");
						r2.setDoing(initJsonObjectValue(content, "exercise_duration")+ "分钟");
						list_type3.add(r2);
					}
					break;
				case 3:// 饮食
					RecordItem r3 = new RecordItem();
					// Pictures are read from the entry's top level, not from content.
					if(jsonObject.has("pictures")){
						ArrayList<CheckPicturs> checkPicturs=new ArrayList<CheckPicturs>(); 
						JSONArray jsonArray = jsonObject.getJSONArray("pictures");
						for (int i = 0; i < jsonArray.length(); i++) {
							checkPicturs.add(new CheckPicturs(jsonArray.getJSONObject(i)));
						}
						r3.setCheckPicturs(checkPicturs);
					}
					
					r3.setNotes(initJsonObjectValue(jsonObject,"notes"));
					
					// Diet rows take their hour from create_time instead of action_time, but the
					// day key still comes from action_time.
					r3.setDate(DateUtil.getHours(initJsonObjectValueLong(jsonObject, "create_time")));
					String todo = initJsonObjectValue(content,"meal_name");
					r3.setTodo("饮食");
					int cal = initJsonObjectValueInt(content, "meal_cal");
					// Calories are appended only when non-zero: meal_name "米饭" with meal_cal 300
					// gives "米饭300卡", and with 0 gives just "米饭".
					if (cal != 0) {
						todo += cal + "卡";
					}
					r3.setDoing(todo);
					list_type4.add(r3);
					break;
				case 4:// 不适
					JSONArray temp1 = content.getJSONArray("symps");
					// The duration label is computed once and shared by every symptom row of this
					// entry.
					String text = getDescription(initJsonObjectValue(content, "symps_duration"));
					for (int i = 0; i < temp1.length(); i++) {
							RecordItem r4 = new RecordItem();
							
							r4.setNotes(initJsonObjectValue(jsonObject,"notes"));
							
							r4.setDate(DateUtil.getHours(initJsonObjectValueLong(jsonObject, "action_time")));
							r4.setTodo("不适");
							// Each symptoms element must be an Integer code starting at 1, so code
							// 1 reads DISCOMFORT[0]. A code of 0 or past the table's end throws
							// ArrayIndexOutOfBoundsException, and a non-Integer element throws
							// ClassCastException.
							r4.setDoing(Constants.DRUG.DISCOMFORT[(Integer) temp1.get(i) - 1] + " " + text);
							list_type5.add(r4);
					}
					break;
				case 6://血压
					RecordItem r6 = new RecordItem();
					
					r6.setNotes(initJsonObjectValue(jsonObject,"notes"));
					
					r6.setDate(DateUtil.getHours(initJsonObjectValueLong(jsonObject, "action_time")));
					// High value first: 130 and 85 give "130/85 mmHg".
					r6.setDoing(initJsonObjectValue(content,"bldpressure_h_value")+"/"+initJsonObjectValue(content,"bldpressure_l_value")+" mmHg");
					r6.setTodo("血压");
					list_type2.add(r6);
					break;
				case 7://身高体重
					RecordItem r7 = new RecordItem();
					
					r7.setNotes(initJsonObjectValue(jsonObject,"notes"));
					
					r7.setDate(DateUtil.getHours(initJsonObjectValueLong(jsonObject, "action_time")));
					// Weight first, then height: 60 and 170 give "60/170 kg/cm".
					r7.setDoing(initJsonObjectValue(content,"weight")+"/"+initJsonObjectValue(content,"height")+" kg/cm");
					r7.setTodo("身高体重");
					list_type2.add(r7);
					break;
				case 8:
					// Same row building as type 0, also appended to list_type1.
					JSONArray temp2 = content.getJSONArray("drugs");
					for (int i = 0; i < temp2.length(); i++) {
						RecordItem r8 = new RecordItem();
						
						r8.setNotes(initJsonObjectValue(jsonObject,"notes"));
						
						r8.setDate(DateUtil.getHours(initJsonObjectValueLong(jsonObject, "action_time")));
						r8.setTodo(getDrugType(initJsonObjectValueInt(temp2.getJSONObject(i), "drug_type")));
						int id2 = initJsonObjectValueInt(temp2.getJSONObject(i), "drug_id");
						int text2 = initJsonObjectValueInt(temp2.getJSONObject(i), "drug_dose");
						Drug d2=new Drug();
						d2.drug_id=id2;
						d2.drug_dose=text2;
						r8.setDoing(LocalDrug.formatDrug(d2));
						list_type1.add(r8);
						}
					break;
				}
		}
	}
					
	/**
	 * Maps a symptom duration code to a Chinese label by exact string match. An unlisted code such
	 * as "5.0h", or null, gives an empty string.
	 */
	private String getDescription(String type) {
		String description = "";
		if ("5m".equals(type)) {
			description = "5分钟";
		} else if ("10m".equals(type)) {
			description = "10分钟";
		} else if ("0.5h".equals(type)) {
			description = "半小时";
		} else if ("1.0h".equals(type)) {
			description = "1小时";
		} else if ("1.5h".equals(type)) {
			description = "1个半小时";
		} else if ("2.0h".equals(type)) {
			description = "2小时";
		} else if ("2.5h".equals(type)) {
			description = "2个半小时";
		} else if ("3.0h".equals(type)) {
			description = "3小时";
		} else if ("3.5h".equals(type)) {
			description = "3个半小时";
		} else if ("4.0h".equals(type)) {
			description = "4小时";
		} else if ("4.5h".equals(type)) {
			description = "4个半小时";
		} else if ("5.5h".equals(type)) {
			description = "5小时以上";
		} else if ("12h".equals(type)) {
			description = "12小时以上";
		} else if ("1d".equals(type)) {
			description = "1天";
		} else if ("2d".equals(type)) {
			description = "2天";
		} else if ("3d".equals(type)) {
			description = "3天";
		} else if ("3d+".equals(type)) {
			description = "3天以上";
		}
		return description;
	}
	private String getDrugType(int type) {
		String drug = "";
		switch (type) {
		case 0:
			drug = "服药";
			break;
		case 1:
			drug = "胰岛素";
			break;
		}
		return drug;
	}
	/**
	 * Levels 1 to 3 map to weak, medium and strong; any other level gives an empty label.
	 */
	private String getExercise(int type) {
		String exercise = "";
		switch (type) {
		case 1:
			exercise = "弱";
			break;
		case 2:
			exercise = "中等";
			break;
		case 3:
			exercise = "强";
			break;
		}
		return exercise;
	}
	/**
	 * Situation codes 1 to 8 map to fasting through random labels; any other code, including -1,
	 * gives an empty string.
	 */
	private String getTestTime(int type) {
		String time = "";
		switch (type) {
		case 1:
			time = "空腹";
			break;
		case 2:
			time = "早餐后";
			break;
		case 3:
			time = "午餐前";
			break;
		case 4:
			time = "午餐后";
			break;
		case 5:
			time = "晚餐前";
			break;
		case 6:
			time = "晚餐后";
			break;
		case 7:
			time = "睡前";
			break;
		case 8:
			time = "随机";
			break;
		}
		return time;
	}
	

	/**
	 * Starts a new day. Its date comes from "action_time", which must parse as a long.
	 */
	public Record(JSONObject jsonObject) throws JSONException{
		int type=initJsonObjectValueInt(jsonObject, "type");
		String create_time=initJsonObjectValue(jsonObject, "action_time");
		long last_modify_time =  initJsonObjectValueLong(jsonObject,"last_modify_time");
		String date=DateUtil.LongTimerToString("yyyy-MM-dd",Long.parseLong(create_time));
		this.date = date;
		// The lists must exist before initType runs, because it appends straight into them.
		list_type1 = new ArrayList<RecordItem>();
		list_type2 = new ArrayList<RecordItem>();
		list_type3 = new ArrayList<RecordItem>();
		list_type4 = new ArrayList<RecordItem>();
		list_type5 = new ArrayList<RecordItem>();
		initType(jsonObject,this,type,last_modify_time);
	}
	
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	/**
	 * The getters return the live lists, so a caller that changes them also changes the day cached
	 * in values.
	 */
	public List<RecordItem> getList_type1() {
		return list_type1;
	}
	public void setList_type1(List<RecordItem> list_type1) {
		this.list_type1 = list_type1;
	}
	public List<RecordItem> getList_type2() {
		return list_type2;
	}
	public void setList_type2(List<RecordItem> list_type2) {
		this.list_type2 = list_type2;
	}
	public List<RecordItem> getList_type3() {
		return list_type3;
	}
	public void setList_type3(List<RecordItem> list_type3) {
		this.list_type3 = list_type3;
	}
	public List<RecordItem> getList_type4() {
		return list_type4;
	}
	public void setList_type4(List<RecordItem> list_type4) {
		this.list_type4 = list_type4;
	}
	public List<RecordItem> getList_type5() {
		return list_type5;
	}
	public void setList_type5(List<RecordItem> list_type5) {
		this.list_type5 = list_type5;
	}
	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public static List<String> getDates() {
		return dates;
	}
	public static void setDates(List<String> dates) {
		Record.dates = dates;
	}
	public static Map<String, Record> getValues() {
		return values;
	}
	public static void setValues(Map<String, Record> values) {
		Record.values = values;
	}
	
}
