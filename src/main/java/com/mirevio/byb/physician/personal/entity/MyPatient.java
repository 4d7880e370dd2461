package com.mirevio.byb.physician.personal.entity;

import java.io.Serializable;

/**
 * Patients in service of one service type (currentServiceStat of /weitang/services/doctors/statistics/v2).
 */
public class MyPatient implements Serializable {
	private int		serviceType;
	private String	name;
	private String	logo;
	private int		amount;

	public int getServiceType() {
		return serviceType;
	}

	public String getName() {
		return name;
	}

	public String getLogo() {
		return logo;
	}

	public int getAmount() {
		return amount;
	}
}
