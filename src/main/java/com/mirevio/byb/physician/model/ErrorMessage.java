/*
 * Holds an error code and message in BasePo, and can also carry the whole JSON reply. The int
 * constructor turns the code into text, so 404 becomes "404".
 */
package com.mirevio.byb.physician.model;

import org.json.JSONObject;

/**
 * 服务端返回的错误信息：错误码、给用户看的文字，以及（可选的）整个响应
 */
public class ErrorMessage extends BasePo {

	/**
	 * Null unless setErrorJsonObject is called.
	 */
	private JSONObject errorJsonObject;

	public ErrorMessage(String errorCode, String errorMsg) {
		super(errorCode, errorMsg);
	}

	public ErrorMessage(int errorCode, String errorMsg) {
		this(String.valueOf(errorCode), errorMsg);
	}

	public JSONObject getErrorJsonObject() {
		return errorJsonObject;
	}

	public void setErrorJsonObject(JSONObject errorJsonObject) {
		this.errorJsonObject = errorJsonObject;
	}
}
