/*
 * Holds a patient account record as plain public fields with no behaviour; it is Serializable with
 * a fixed serialVersionUID so the serialized form stays stable.
 */
package com.mirevio.byb.physician.model.patient;

import java.io.Serializable;

public class PatientItem implements Serializable {

	private static final long serialVersionUID = 1L;

	public int id;
	public String name;
	public String passwd;
	public int userRole;
	public String mobile;
	public int onlineStatus;
	public int balance;
	public String avatar;
	public long lastLoginTimestamp;
	public long loginExpire;
	public int creatorId;
	public String loginIPAddress;
	public String qrcode;
	public int platform;
	public String deviceId;
	public int continueSignDays;
	public int accuSignDays;
	
}
