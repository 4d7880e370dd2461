/*
 * Builds a conversation page from a JSON object: participants become User objects, messages go
 * through MessageInfo.getMessageInfo, and the count object supplies total and unread, with
 * services and a waiting-for-acceptance flag alongside. The no-argument constructor plus setters
 * allows building one by hand.
 */
package com.mirevio.byb.physician.model.message;

import com.mirevio.byb.physician.model.BasePo;
import com.mirevio.byb.physician.model.OrderServiceInfo;
import com.alnedex.common.utility.CommonUtility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageTalk extends BasePo {

	private List<User> users;
	private List<MessageInfo> messages;
	private List<OrderServiceInfo> services;

	private int total, unread;
	private boolean waitPatientAccept;

	public MessageTalk() {
	}

	/**
	 * Expects users, messages and count keys; the opt calls return null for a missing key, which
	 * then throws NullPointerException on first use.
	 */
	public MessageTalk(JSONObject json) throws JSONException {
		JSONArray users = json.optJSONArray("users");
		this.users = new ArrayList<User>();
		for (int i = 0; i < users.length(); i++) {
			this.users.add(new User(users.optJSONObject(i)));
		}
		JSONArray msg = json.optJSONArray("messages");
		messages = new ArrayList<MessageInfo>();
		for (int i = 0; i < msg.length(); i++) {
			// getJSONObject throws JSONException for a non-object entry, aborting the whole
			// construction.
			messages.add(MessageInfo.getMessageInfo(msg.getJSONObject(i)));
		}
		JSONObject count = json.optJSONObject("count");
		total = count.optInt("total");
		// total falls back to 0 through optInt, while unread is read strictly only when present
		// and otherwise set to 0.
		if (count.has("unread")) {
			unread = count.getInt("unread");
		} else {
			unread = 0;
		}
		JSONArray services = json.optJSONArray("services");
		// services stays null when the array is absent or empty, so getServices may return null.
		if (services != null && services.length() > 0) {
			this.services = CommonUtility.JSONObjectUtility.convertJSONArray2Array(services, OrderServiceInfo.class);
		}
		waitPatientAccept = json.optBoolean("waitPatientAccept");
	}

	public List<User> getUsers() {
		return users;
	}

	public void setUsers(List<User> users) {
		this.users = users;
	}

	public List<MessageInfo> getMessages() {
		return messages;
	}

	public void setMessages(List<MessageInfo> messages) {
		this.messages = messages;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getUnread() {
		return unread;
	}

	public void setUnread(int unread) {
		this.unread = unread;
	}

	public List<OrderServiceInfo> getServices() {
		return services;
	}

	public void setServices(List<OrderServiceInfo> services) {
		this.services = services;
	}

	public boolean waitPatientAccept() {
		return waitPatientAccept;
	}

}
