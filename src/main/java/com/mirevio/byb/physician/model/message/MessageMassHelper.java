/*
 * Reads one broadcast record from a JSON object in its constructor, with BasePo's helpers filling
 * each scalar field. The fields are only read afterwards, since this class has getters and no
 * setters.
 */
package com.mirevio.byb.physician.model.message;

import com.mirevio.byb.physician.model.BasePo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 群发助手里的一条群发记录：收信的患者、消息类型（0 文字 1 语音 2 图片）、内容或资源文件、图片尺寸、发送时间
 */
public class MessageMassHelper extends BasePo {

	/**
	 * Starts empty, so a record without "users" gives an empty list, not null.
	 */
	private List<User> users = new ArrayList<User>();
	private String msg_type;
	private String msg;
	private String res_file;
	private int width;
	private int height;
	private long create_time;

	public MessageMassHelper(JSONObject json) throws JSONException {
		JSONArray array = json.optJSONArray("users");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				// Each array element must be a JSON object, or getJSONObject throws JSONException
				// out of the constructor.
				users.add(new User(array.getJSONObject(i)));
			}
		}
		// A missing message type becomes "0", the text type.
		msg_type = initJsonObjectValue(json, "msg_type", "0");
		msg = initJsonObjectValue(json, "msg");
		res_file = initJsonObjectValue(json, "res_file");
		width = initJsonObjectValueInt(json, "width");
		height = initJsonObjectValueInt(json, "height");
		create_time = initJsonObjectValueLong(json, "create_time");
	}

	public List<User> getUsers() {
		return users;
	}

	public String getMsg_type() {
		return msg_type;
	}

	public String getMsg() {
		return msg;
	}

	public String getRes_file() {
		return res_file;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public long getCreate_time() {
		return create_time;
	}
}
