/*
 * Holds a mobile number, a verification code and a device id, written to and read from JSON with
 * the shared Gson instance.
 */
package com.mirevio.byb.physician.model;

import com.dw.qlib.network.JParserGeneral;

public class VerifyCodeParam {
	
	public String mobile;
	
	public String vcode;
	
	public String device_id;

	public String getJson(VerifyCodeParam vcp) {
		return JParserGeneral.gson.toJson(vcp);
	}
	
	public static VerifyCodeParam fromJson(String json) {
		return JParserGeneral.gson.fromJson(json, VerifyCodeParam.class);
	}

}
