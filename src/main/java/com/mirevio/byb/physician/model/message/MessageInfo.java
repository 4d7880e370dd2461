/*
 * Represents one chat message. getMessageInfo maps a JSON object onto the fields with the Gson
 * instance in NetWorkBusiness and then derives fomartTime from createTime, and toJson writes the
 * object back the same way. getMsg hands back the raw msg for low message types and tries to turn
 * it into a ChatMsg for higher ones, whose ChatMsgService entries describe services attached to
 * the message. Content and Link carry an optional link in extra.
 */
package com.mirevio.byb.physician.model.message;

import com.mirevio.byb.physician.business.NetWorkBusiness;
import com.mirevio.byb.physician.log.Logger;
import com.mirevio.byb.physician.model.BasePo;
import com.alnedex.common.utility.CommonUtility;

import java.io.Serializable;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageInfo extends BasePo {

	private static final long serialVersionUID = 1L;

	public MessageInfo() {
	}

	public String id;
	public String msgGuid;
	/**
	 * Display time, set by getMessageInfo in yyyy-MM-dd HH:mm:ss form, or empty when formatting
	 * fails.
	 */
	public String fomartTime;
	public long audioDuration;
	public long fileSize;
	public String resFile;
	public String threadId;
	public String toUserId;
	public String fromUserId;
	public String msg;
	public boolean read;
	public long createTime;
	public int msgType;
	public int isRead;
	public int width;
	public int height;
	public Content extra;

	public int disable;
	public int textSize;

	public static class Content implements Serializable {
		public Link link;

		public String toJson() {
			return NetWorkBusiness.gson.toJson(this);
		}
	}

	public static class Link implements Serializable {
		public String text, url;

		public String toJson() {
			return NetWorkBusiness.gson.toJson(this);
		}
	}

	public static class ChatMsg {
		public String content;
		public String[] filePath;
		public ChatMsgService service;
		
		public ChatMsgService serviceFree;
		public ChatMsgService bloodSugarTarget;//血糖目标
	}

	public static class ChatMsgService {

		public static final int SERVICE_TYPE_SUGAR_SETTING = 14;

		public int serviceId;
		public String serviceName;
		public String billingType;
		public String logo;
		public int billingNum;
		public int status;
		public String salesAmount;
		public int serviceType;
		public int orderId;
		public int patientId;
		public int doctorId;
		public String doctorName;
		public String patientName;
		public String hospitalName;
		public int configId;
		public boolean isClosed;
		public long startTime;
		public long endTime;
		public boolean isBloodSugarTarget;

	}

	/**
	 * Unlike getMessageInfo, this leaves fomartTime, extra and the size fields unset.
	 */
	public MessageInfo(String id, int msg_type, String from, String to, String msg_guid, String msg, boolean read, long create_time) {
		this.id = id;
		this.msgType = msg_type;
		this.fromUserId = from;
		this.toUserId = to;
		this.msgGuid = msg_guid;
		this.msg = msg;
		this.read = read;
		this.createTime = create_time;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public boolean isRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
	}

	public String getFomartTime() {
		return fomartTime;
	}

	public void setFomartTime(String createTime) {
		this.fomartTime = createTime;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	/**
	 * Returns Object: a ChatMsg when msgType is above 3 and msg parses as a JSON object, otherwise
	 * msg itself, which may be null or empty; msgType 3 therefore always gets the plain string.
	 */
	public Object getMsg() {
		if (!CommonUtility.Utility.isNull(msg)) {
			if (msgType > 3) {
				try {
					return CommonUtility.JSONObjectUtility.convertJSONObject2Obj(new JSONObject(msg), ChatMsg.class);
				} catch (JSONException e) {
					// Text that is not valid JSON falls through to the raw string, so callers must
					// check the returned type.
					e.printStackTrace();
				}
			}

		}
		return msg;
	}

	public String toJson() {
		return NetWorkBusiness.gson.toJson(this);
	}

	public static MessageInfo getMessageInfo(JSONObject json) {
		MessageInfo messageInfo = NetWorkBusiness.gson.fromJson(json.toString(), MessageInfo.class);
		try {
			// Joda reads createTime as epoch milliseconds in the default time zone, so a missing
			// createTime of 0 formats as the epoch.
			messageInfo.fomartTime = new DateTime(messageInfo.createTime).toString("yyyy-MM-dd HH:mm:ss");
		} catch (Exception e) {
			Logger.e(e);
			messageInfo.fomartTime = "";
		}
		return messageInfo;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}
}
