/*
 * Holds a patient group. The constructor fills only id, name and count; the other fields keep
 * their defaults until Gson fills them in fromJson or code sets them. toJson writes the object
 * through the shared Gson instance.
 */
package com.mirevio.byb.physician.model.patient;

import com.dw.qlib.network.JParserGeneral;

public class PttGroup {
	
	public PttGroup(int id,String na,int count) {
		this.id = id;
		this.group_name = na;
		this.patient_count = count;
	}
	public int id;
	public int patient_count;
	public String group_name;
	public long last_modify_time;//最后修改日期
	public int user_id;
	public long create_time;//创建日期
	public String description;
	public boolean checked;
		
	public String toJson() {
		return JParserGeneral.gson.toJson(this);
	}
	
	public static PttGroup fromJson(String js) {
		return JParserGeneral.gson.fromJson(js, PttGroup.class);
	}
}
