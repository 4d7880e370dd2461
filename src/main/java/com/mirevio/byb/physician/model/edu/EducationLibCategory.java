/*
 * An education library category with id, name and two counts, written to and read from JSON with
 * the shared Gson instance.
 */
package com.mirevio.byb.physician.model.edu;

import com.dw.qlib.network.JParserGeneral;

public class EducationLibCategory {
	public int update_count,count;
	public Integer id;
	public String name;
	
	public static String toJson(EducationLibCategory e){
		return JParserGeneral.gson.toJson(e, EducationLibCategory.class);
	}
	public static EducationLibCategory fromJson(String js){
		return JParserGeneral.gson.fromJson(js, EducationLibCategory.class);
	}
}
