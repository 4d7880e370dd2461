/*
 * Base activity that keeps a User for subclasses, exposed through getUser_2 and setUser.
 */
package com.mirevio.byb.physician.activity.patient;

import com.dw.qlib.activity.BaseAct;
import com.mirevio.byb.physician.model.message.User;

public class PttBaseAct extends BaseAct {
	
	protected User u;

	public User getUser_2() {
		return u;
	}

	public void setUser(User u) {
		this.u = u;
	}
}
