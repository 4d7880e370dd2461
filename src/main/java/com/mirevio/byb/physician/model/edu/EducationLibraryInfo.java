/*
 * One education library article with its text fields, counts, per-user appreciated and bookmarked
 * flags and timestamps, written to and read from JSON with the shared Gson instance.
 */
package com.mirevio.byb.physician.model.edu;

import com.dw.qlib.network.JParserGeneral;
import com.mirevio.byb.physician.model.BasePo;

public class EducationLibraryInfo extends BasePo {
	
	public String is_read, title, content, pic_url, excerpt, knowledge_id,tags;
	public int appreciate_count ,bookemark_count, category_id;
	/**
	 * The article id is a string, while category_id is an int.
	 */
	public String id;
	public boolean appreciated_by_me,bookmark_by_me,check ;
	public long create_time, last_modify_time;
	
	public static String toJson(EducationLibraryInfo e){
		return JParserGeneral.gson.toJson(e, EducationLibraryInfo.class);
	}
	public static EducationLibraryInfo fromJson(String js){
		return JParserGeneral.gson.fromJson(js, EducationLibraryInfo.class);
	}
}
