/*
 * Event whose handler in SettingAct turns local password on and shows its row.
 */
package com.mirevio.byb.physician.module.settings.event;

public class EventOpenLocalPwd {
	public boolean isSuccess = false;

	public EventOpenLocalPwd(boolean isSuccess) {
		this.isSuccess = isSuccess;
	}
}
