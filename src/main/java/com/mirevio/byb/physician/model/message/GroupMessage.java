/*
 * Summarizes one conversation: its participants, ordered services, latest message, unread and
 * total counts and a marked flag; getWithUser finds the participant whose user id equals withId.
 */
package com.mirevio.byb.physician.model.message;

import com.mirevio.byb.physician.model.BasePo;
import com.mirevio.byb.physician.model.OrderServiceInfo;
import com.mirevio.byb.physician.model.patient.Patient;

import java.util.List;

public class GroupMessage extends BasePo {

	public String group_id;
	public String withId;
	public String threadId;
	public String userId;
	public List<Patient> users;
	public List<OrderServiceInfo> services;
	public MessageInfo latestMessage;
	public int unread, total;
	public boolean marked;

	/**
	 * Returns null when users is null or empty, when withId is null, or when no participant
	 * matches; otherwise returns the first match.
	 */
	public Patient getWithUser() {
		if (users == null || users.size() == 0) return null;
		for (Patient u : users) {
			if (withId != null && withId.equals(u.getUserId())) { return u; }
		}

		return null;
	}

}
