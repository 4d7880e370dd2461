/*
 * Holds one picture read from an element of a "pictures" array.
 */
package com.mirevio.byb.physician.model.patient;

import com.mirevio.byb.physician.model.BasePo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 记录所附的一张图片（"pictures" 数组的一项）
 */
public class CheckPicturs extends BasePo {

	private String picture;

	public CheckPicturs(JSONObject jsonObject) throws JSONException {
		// Only the "picture" key is read; any other key in the object is ignored.
		picture = initJsonObjectValue(jsonObject, "picture");
	}

	public String getPicture() {
		return picture;
	}
}
