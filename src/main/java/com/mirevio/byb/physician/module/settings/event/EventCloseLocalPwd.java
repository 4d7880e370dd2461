/*
 * Event whose handler in SettingAct switches local password protection off.
 */
package com.mirevio.byb.physician.module.settings.event;

public class EventCloseLocalPwd {
	public boolean isSuccess = false;

	public EventCloseLocalPwd(boolean isSuccess) {
		this.isSuccess = isSuccess;
	}
}
