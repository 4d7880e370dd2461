/*
 * Holds one check record parsed from a JSON object. Each plain field is copied as a string or int
 * through the BasePo helpers. Only type 9 entries also get picture objects, a list of examination
 * items and a comma-joined display name built from the content. Entries of any other type keep an
 * empty picture list, a null remindCheckeds and an empty name.
 */
package com.mirevio.byb.physician.model.patient;

import com.mirevio.byb.physician.activity.patient.remind.RemindChecked;
import com.mirevio.byb.physician.activity.patient.remind.RemindData;
import com.mirevio.byb.physician.model.BasePo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecordCheck extends BasePo {
	/**
	 * Stays "" unless a type 9 entry carries examination_type.
	 */
	private String name="";
	public RecordCheck() {
		super();
	}
	
	
	public RecordCheck(JSONObject jsonObject) throws JSONException {
		super();
		
		id = initJsonObjectValue(jsonObject,"id");
		device_id = initJsonObjectValue(jsonObject,"device_id");
		type = initJsonObjectValueInt(jsonObject,"type");
		reminder_id = initJsonObjectValue(jsonObject,"reminder_id");
		action_time = initJsonObjectValue(jsonObject,"action_time");
		operation = initJsonObjectValue(jsonObject,"operation");
		create_time = initJsonObjectValue(jsonObject,"create_time");
		last_modify_time = initJsonObjectValue(jsonObject,"last_modify_time");
		notes=initJsonObjectValue(jsonObject, "notes", "");
		// Pictures and examination items are parsed only for type 9.
		if(type==9){
			//检测内容
			if(jsonObject.has("pictures")){
				JSONArray jsonArray = jsonObject.getJSONArray("pictures");
				for (int i = 0; i < jsonArray.length(); i++) {
					// checkPicturs is initialised by its field declaration further down, and Java
					// runs that initializer before this constructor body, so the list already
					// exists here.
					checkPicturs.add(new CheckPicturs(jsonArray.getJSONObject(i)));
				}
			}
			if(jsonObject.has("content")){
				JSONObject content= jsonObject.getJSONObject("content");
				if(content.has("examination_type")){
					 // Created only when examination_type is present, so remindCheckeds stays null
					 // otherwise.
					 remindCheckeds=new ArrayList<RemindChecked>();
					 // examination_type holds "|"-separated indexes into RemindData.Examinations.
					 // A non-numeric or out-of-range piece throws and aborts construction.
					 String[] strssp=content.getString("examination_type").split("\\|");
					 StringBuffer sb=new StringBuffer();
					 for(int i=0;i<strssp.length;i++){
						 // Each RemindChecked gets its position i, not the parsed index: "0|3"
						 // gives positions 0 and 1, labelled Examinations[0] and Examinations[3].
						 remindCheckeds.add(new RemindChecked(i,RemindData.Examinations[Integer.parseInt(strssp[i])]));
						 sb.append(RemindData.Examinations[Integer.parseInt(strssp[i])]).append(",");
					}
					 // Removes the trailing comma the loop leaves, so the labels end up joined as
					 // "a,b".
					 if(sb.length()>0)sb.deleteCharAt(sb.length()-1);
					 name=sb.toString();
				}
			}
		}
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	private String id;
	private String device_id;
	private String local_idv;
	private int type;
	private String reminder_id;
	private String action_time;
	private String operation;
	private String create_time;
	private String last_modify_time;
    /**
     * Starts empty, so getCheckPicturs returns a list even for entries without pictures, unless
     * setCheckPicturs replaces it.
     */
    private ArrayList<CheckPicturs> checkPicturs=new ArrayList<CheckPicturs>();
	private ArrayList<RemindChecked> remindCheckeds;//检测内容
	private String notes;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getDevice_id() {
		return device_id;
	}
	public void setDevice_id(String device_id) {
		this.device_id = device_id;
	}
	public String getLocal_idv() {
		return local_idv;
	}
	public void setLocal_idv(String local_idv) {
		this.local_idv = local_idv;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getReminder_id() {
		return reminder_id;
	}
	public void setReminder_id(String reminder_id) {
		this.reminder_id = reminder_id;
	}
	public String getAction_time() {
		return action_time;
	}
	public void setAction_time(String action_time) {
		this.action_time = action_time;
	}
	public String getOperation() {
		return operation;
	}
	public void setOperation(String operation) {
		this.operation = operation;
	}
	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public String getLast_modify_time() {
		return last_modify_time;
	}
	public void setLast_modify_time(String last_modify_time) {
		this.last_modify_time = last_modify_time;
	}
	public ArrayList<CheckPicturs> getCheckPicturs() {
		return checkPicturs;
	}
	public void setCheckPicturs(ArrayList<CheckPicturs> checkPicturs) {
		this.checkPicturs = checkPicturs;
	}
	public ArrayList<RemindChecked> getRemindCheckeds() {
		return remindCheckeds;
	}
	public void setRemindCheckeds(ArrayList<RemindChecked> remindCheckeds) {
		this.remindCheckeds = remindCheckeds;
	}
	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

}
