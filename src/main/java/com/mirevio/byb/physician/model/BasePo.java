/*
 * Carries an error code and message pair, plus static helpers that read typed values from an
 * org.json JSONObject with a fallback. Each helper first checks has(key). An absent key yields the
 * given default. A present key is read through the opt getters, except for the int reader, which
 * uses getInt and so throws JSONException when the value cannot be read as a number. The
 * two-argument overloads delegate with defaults of 0, false, empty string, 0L and 0d.
 */
package com.mirevio.byb.physician.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class BasePo implements Serializable {
	private String errorCode;
	private String errorMsg;

	public BasePo() {

	}

	public BasePo(String errorCode, String errorMsg) {
		this.errorCode = errorCode;
		this.errorMsg = errorMsg;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	/**
	 * Once the key is present, defaultValue is no longer used: optBoolean returns false for a
	 * value it cannot read as a boolean, so {"a":"yes"} gives false even when defaultValue is
	 * true.
	 */
	public static boolean initJsonObjectValueBoolean(JSONObject json, String key, boolean defaultValue) throws JSONException {
		if (json.has(key)) {
			return json.optBoolean(key);
		} else {
			return defaultValue;
		}
	}

	public static int initJsonObjectValueInt(JSONObject json, String key, int defaultValue) throws JSONException {
		if (json.has(key)) {
			return json.getInt(key);
		} else {
			return defaultValue;
		}
	}

	public static int initJsonObjectValueInt(JSONObject json, String key) throws JSONException {
		return initJsonObjectValueInt(json, key, 0);
	}

	public static boolean initJsonObjectValueBoolean(JSONObject json, String key) throws JSONException {
		return initJsonObjectValueBoolean(json, key, false);
	}

	public static String initJsonObjectValue(JSONObject json, String key) throws JSONException {
		return initJsonObjectValue(json, key,"");
	}

	/**
	 * optString turns a present non-string value into its text, so {"n":5} gives "5" rather than
	 * defaultVale.
	 */
	public static String initJsonObjectValue(JSONObject json, String key, String defaultVale) throws JSONException {
		if (json.has(key)) {
			return json.optString(key);
		} else {
			return defaultVale;
		}
	}

	/**
	 * optLong returns 0 for a present value it cannot read as a number, so defaultVale applies
	 * only when the key is absent.
	 */
	public static long initJsonObjectValueLong(JSONObject json, String key,long defaultVale) throws JSONException {
		if (json.has(key)) {
			return json.optLong(key);
		} else {
			return defaultVale;
		}
	}

	public static long initJsonObjectValueLong(JSONObject json, String key) throws JSONException {
		return initJsonObjectValueLong(json,key,0L);
	}

	/**
	 * optDouble returns NaN for a present but non-numeric value, so {"v":"abc"} gives NaN, not
	 * defaultVale.
	 */
	public static double initJsonObjectValueDouble(JSONObject json, String key,double defaultVale) throws JSONException {
		if (json.has(key)) {
			return json.optDouble(key);
		} else {
			return defaultVale;
		}
	}

	public static double initJsonObjectValueDouble(JSONObject json, String key) throws JSONException {
		return initJsonObjectValueDouble(json,key,0d);
	}
}
