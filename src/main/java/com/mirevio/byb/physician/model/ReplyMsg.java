/*
 * Holds one reply message with its id, author id and creation and modification times, written to
 * and read from JSON by the shared Gson instance in JParserGeneral.
 */
package com.mirevio.byb.physician.model;

import com.dw.qlib.network.JParserGeneral;

import java.io.Serializable;

public class ReplyMsg implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	public String msg;
	public int id;
	public int user_id;
	public long create_time;
	public long last_modify_time;
	
	public static String getJson(ReplyMsg rm) {
		return JParserGeneral.gson.toJson(rm);
	}
	
	public static ReplyMsg fromJson(String json) {
		return JParserGeneral.gson.fromJson(json, ReplyMsg.class);
	}

}
