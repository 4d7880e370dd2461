/*
 * Holds one patient reminder as public fields and turns its coded values into display text,
 * serializing through QryParser's shared Gson. The numeric type picks the branch in initChecked,
 * getNameByType and getItemsText: a fixed label, a RemindChecked list rebuilt from a JSON
 * "content" object, or a one-line summary of the parsed content field. Repeat settings come as an
 * interval code plus, for weekly repeats, a "|"-separated list of day flags.
 */
package com.mirevio.byb.physician.model.patient;

import android.text.TextUtils;

import com.dw.qlib.network.QryParser;
import com.mirevio.byb.physician.activity.patient.remind.RemindChecked;
import com.mirevio.byb.physician.activity.patient.remind.RemindData;
import com.mirevio.byb.physician.model.BasePo;
import com.mirevio.byb.physician.model.LocalDrug;
import com.mirevio.byb.physician.util.Constants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Reminder extends BasePo {

	private static final long serialVersionUID = 1L;
	
	public String id;
	public String device_id;
	public String local_id;
	public int type;
	public String moments;
	/**
	 * Read by getRptFlagString as one of "w", "m", "q", "y" or "o"; getRepeatWKByCode treats only
	 * "w" as a weekly day list.
	 */
	public String interval;
	public String repeatwk;
	public String start_date;
	public String create_time;
	public String last_modify_time;
	
	public String repeatwkStr;
	public String name;
	public String date;
	public String notes;
	
	/**
	 * Parsed content read by getItemsText; when it is null, the content-based branches return the
	 * empty string.
	 */
	public RecordNew.Content content;
	
	/**
	 * Rebuilt by initChecked only when its JSON input has a "content" key; otherwise the previous
	 * list, possibly null, stays.
	 */
	public ArrayList<RemindChecked> checkeds;
	
	/**
	 * Serializes with QryParser's shared Gson; fromJson parses with the same instance.
	 */
	public String toJson(){
		return QryParser.gson.toJson(this);
	}
	
	public static Reminder fromJson(String js){
		return QryParser.gson.fromJson(js, Reminder.class);
	}
	
	/**
	 * Types other than 0, 2, 8 and 9 leave the fresh list empty, and a missing nested key such as
	 * "drugs" throws JSONException.
	 */
	private void initChecked(int type , JSONObject jsonObject) throws JSONException{
		if(jsonObject.has("content")){
			checkeds = new ArrayList<RemindChecked>();
			JSONObject content = jsonObject.getJSONObject("content");
			switch (type) {
			case 8:
			case 0: //用药提醒
				JSONArray temp = content.getJSONArray("drugs");
				for(int i = 0; i < temp.length(); i++){
					// Each drug becomes one entry indexed by its array position, with the text
					// LocalDrug.formatDrug builds from its id and dose.
					int id = initJsonObjectValueInt(temp.getJSONObject(i), "drug_id");
					int text = initJsonObjectValueInt(temp.getJSONObject(i), "drug_dose");
					com.mirevio.byb.physician.activity.patient.remind.Drug d = new com.mirevio.byb.physician.activity.patient.remind.Drug();
					d.drug_id = id;
					d.drug_dose = text;
					checkeds.add(new RemindChecked(i, LocalDrug.formatDrug( d )));
				}
				break;
			case 2://运动提醒
				// The exercise branch always adds exactly two entries, level then duration, using
				// placeholder (-1, "") entries for missing values so both slots keep their
				// positions.
				if(content.has("exercise_level")){
					new RecordItems();
					int exercise_level = initJsonObjectValueInt(content, "exercise_level");
					checkeds.add(RemindData.getRemindCheckedByType(exercise_level, 11));
					// The duration is read with -1 as third argument, and a result of -1 gets the
					// placeholder instead of a category-12 lookup.
					int exercise_duration = initJsonObjectValueInt(content, "exercise_duration",-1);
					if(exercise_duration == -1){
						checkeds.add(new RemindChecked(-1, ""));
					}else{
						checkeds.add(RemindData.getRemindCheckedByType(exercise_duration, 12));
					}
				}else{
					checkeds.add(new RemindChecked(-1, ""));
					checkeds.add(new RemindChecked(-1, ""));
				}
				break;
			case 9://检查提醒
				if(content.has("examination_type")){
					// split takes a regular expression, so the pipe is escaped; "1|3" adds (0,
					// Examinations[1]) and (1, Examinations[3]), and a non-numeric or out-of-range
					// code throws.
					String str[] = content.getString("examination_type").split("\\|");
					StringBuffer sb = new StringBuffer();
					for(int i = 0 ; i < str.length ; i++){
						checkeds.add(new RemindChecked(i, RemindData.Examinations[Integer.parseInt(str[i])]));
						sb.append( RemindData.Examinations[Integer.parseInt(str[i])] ).append(",");
					}
					if(sb.length() > 0)
						sb.deleteCharAt(sb.length() - 1 );
				}
				break;
			}
		}
	}
	
	/**
	 * Codes 0 through 9 each map to one fixed label; any other code returns the empty string.
	 */
	private String getNameByType(int type , JSONObject jsonObject) throws JSONException{
		String name = "";
		switch (type) {
		case 0:
			name = "用药提醒";
			break;
		case 1:
			name = "测血糖提醒";
			break;
		case 2:
			name = "运动提醒";
			break;
		case 3:
			name = "饮食提醒";
			break;
		case 4:
			name = "不适提醒";
			break;
		case 5:
			name = "其它提醒";
			break;
		case 6:
			name = "测血压提醒";
			break;
		case 7:
			name = "测身高体重提醒";
			break;
		case 8:
			name = "注射胰岛素提醒";
			break;
		case 9:
			name = "检查提醒";
			break;
		}
		return name;
	}
	
	/**
	 * For "w", the flag at position i stands for day i+1, and each flag equal to "true" appends
	 * that day to the prefix 每周, e.g. "true|false|true|false|false|false|false" gives 每周一、三. All
	 * flags "true" gives 每天, none leaves the bare 每周, and wkCode must be non-null here. Any other
	 * interval, null included, goes to RemindData.getRemindDateString.
	 */
	public String getRepeatWKByCode(String interval , String wkCode){
		List<String> repeatList;
		String repeat = "每周";
		if("w".equals(interval)){
			repeatList = new ArrayList<String>();
			String[] arrWKCode = wkCode.split("\\|");
			for(int i = 0 ; i < arrWKCode.length ; i++){
				if(arrWKCode[i].equals("true")){
					repeatList.add(getWeekByNum(i + 1));
					// The first day joins the prefix directly; after that repeat no longer equals
					// the prefix, so later days get the 、 separator.
					if(repeat.equals("每周")){
						repeat += getWeekByNum(i + 1);
					}else{
						repeat += "、"+ getWeekByNum(i + 1);
					}
					
				}
			}
			if(repeatList.size() == arrWKCode.length ){
				repeat = "每天";
			}
			return repeat;
		}else{
			repeat = RemindData.getRemindDateString( interval ) ;
		}
		return repeat;
	}
	
	/**
	 * Maps 1 to 7 to day characters with 7 as 日; any other number gives the empty string.
	 */
	private String getWeekByNum(int num){
		String strWeek = "";
		switch (num) {
		case 1:strWeek = "一";break;
		case 2:strWeek = "二";break;
		case 3:strWeek = "三";break;
		case 4:strWeek = "四";break;
		case 5:strWeek = "五";break;
		case 6:strWeek = "六";break;
		case 7:strWeek = "日";break;
		}
		return strWeek;
	}
	
	/**
	 * Starts from the ID_RCD_TYPE label from Constants.stringFromId; only BLOOD keeps it, every
	 * other type replaces it with text built from content, notes or a fixed string, and the
	 * default case uses the empty string.
	 */
	public String getItemsText(){
		RecordNew.Type tp = RecordNew.Type.getType(type);
		String rval = "", strType = "";
		strType = Constants.stringFromId("ID_RCD_TYPE",type);
		switch(tp){
			case BLOOD:
				break;
			case DRUG:
			case INSULIN:
				StringBuffer sb = new StringBuffer();
				if(content!=null&&content.drugs!=null){
					for(com.mirevio.byb.physician.activity.patient.remind.Drug d:content.drugs){
						sb.append(LocalDrug.formatDrug(d)).append(",");
					}
					if(sb.length()>1){
						sb.deleteCharAt(sb.length()-1);
					}
				}
				strType = sb.toString();
				break;
			case EXERCISE:
				if(content!=null){
					rval = Constants.stringFromId("ID_EXERCISE_LEVEL",content.exercise_level);
					int t = content.exercise_duration;
					// Duration is shown only when positive, e.g. 30 gives the level text plus " /
					// 30分钟"; 0 or less shows the level alone.
					rval += (t>0?" / "+content.exercise_duration + "分钟":"");
				}
				strType = rval;
				break;
			case MEAL:
				if(content==null){
					strType = rval;
				    break;
				}
				strType = content.meal_name;
				break;
			case UNWELL:
				strType = "不适";
				break;
			case OHTER:
				if(!TextUtils.isEmpty(notes)){
					strType = notes;
				}else{
					strType = "其他";
				}
				break;
			case BLDPRESSURE:
				strType = "量血压";
				break;
			case WH:
				strType ="测量身高体重";
				break;
			case EXAM:
				if(content!=null&&!TextUtils.isEmpty(content.examination_type)){
					String exams[] = content.examination_type.split("\\|");
					if(exams==null) break;
					for(int i =0;i<exams.length;i++){
						// The comma goes before every code but the first, so "2|5" gives the
						// ID_EXAM texts for 2 and 5 joined by one comma, with nothing to trim.
						rval+=(i==0?"":",");
						rval+=Constants.stringFromId("ID_EXAM", Integer.parseInt(exams[i]));
					}
				}
				strType = rval;
				break;
			default:
				strType = rval;
				break;
			}  
		return strType;
	}
	/**
	 * An unknown code returns null, and a null interval throws NullPointerException because equals
	 * is called on it.
	 */
	public String getRptFlagString(){
		String interv = interval;  
		return interv.equals("w")? "每周重复"
				:interv.equals("m")?"每月重复"
				:interv.equals("q")?"每季度重复"
				:interv.equals("y")?"每年重复"
				:interv.equals("o")?"不重复":null;
	}
	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @return the device_id
	 */
	public String getDevice_id() {
		return device_id;
	}

	/**
	 * @param device_id the device_id to set
	 */
	public void setDevice_id(String device_id) {
		this.device_id = device_id;
	}

	/**
	 * @return the local_id
	 */
	public String getLocal_id() {
		return local_id;
	}

	/**
	 * @param local_id the local_id to set
	 */
	public void setLocal_id(String local_id) {
		this.local_id = local_id;
	}

	/**
	 * @return the type
	 */
	public int getType() {
		return type;
	}

	/**
	 * @param type the type to set
	 */
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * @return the moments
	 */
	public String getMoments() {
		return moments;
	}

	/**
	 * @param moments the moments to set
	 */
	public void setMoments(String moments) {
		this.moments = moments;
	}

	/**
	 * @return the interval
	 */
	public String getInterval() {
		return interval;
	}

	/**
	 * @param interval the interval to set
	 */
	public void setInterval(String interval) {
		this.interval = interval;
	}

	/**
	 * @return the repeatwk
	 */
	public String getRepeatwk() {
		return repeatwk;
	}

	/**
	 * @param repeatwk the repeatwk to set
	 */
	public void setRepeatwk(String repeatwk) {
		this.repeatwk = repeatwk;
	}

	/**
	 * @return the start_date
	 */
	public String getStart_date() {
		return start_date;
	}

	/**
	 * @param start_date the start_date to set
	 */
	public void setStart_date(String start_date) {
		this.start_date = start_date;
	}

	/**
	 * @return the create_time
	 */
	public String getCreate_time() {
		return create_time;
	}

	/**
	 * @param create_time the create_time to set
	 */
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	/**
	 * @return the last_modify_time
	 */
	public String getLast_modify_time() {
		return last_modify_time;
	}

	/**
	 * @param last_modify_time the last_modify_time to set
	 */
	public void setLast_modify_time(String last_modify_time) {
		this.last_modify_time = last_modify_time;
	}

	/**
	 * @return the repeatwkStr
	 */
	public String getRepeatwkStr() {
		return repeatwkStr;
	}

	/**
	 * @param repeatwkStr the repeatwkStr to set
	 */
	public void setRepeatwkStr(String repeatwkStr) {
		this.repeatwkStr = repeatwkStr;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the date
	 */
	public String getDate() {
		return date;
	}

	/**
	 * @param date the date to set
	 */
	public void setDate(String date) {
		this.date = date;
	}

	/**
	 * @return the notes
	 */
	public String getNotes() {
		return notes;
	}

	/**
	 * @param notes the notes to set
	 */
	public void setNotes(String notes) {
		this.notes = notes;
	}

	public RecordNew.Content getContent() {
		return content;
	}

	public void setContent(RecordNew.Content content) {
		this.content = content;
	}

	/**
	 * @return the checkeds
	 */
	public ArrayList<RemindChecked> getCheckeds() {
		return checkeds;
	}

	/**
	 * @param checkeds the checkeds to set
	 */
	public void setCheckeds(ArrayList<RemindChecked> checkeds) {
		this.checkeds = checkeds;
	}

	
}
