/*
 * Describes one service offering with its price, sales price, billing, publish state, limits and
 * descriptive text, built from JSON by the shared Gson instance in JParserGeneral.
 */
package com.mirevio.byb.physician.model;

import com.dw.qlib.network.JParserGeneral;

import java.io.Serializable;

public class ServiceInfo implements Serializable {
	
	private static final long serialVersionUID = 1L;
	public String serviceName;
	public int billingNum;
	public String billingType;
	public int id;
	public int volume;
	public int doctorUserId;
	public int price;
	public int isPublished;
	public String description;
	public String descriptionUrl;
	public String logo;
	public int status;
	public int maxNum;
	public int salesPrice;
	public int serviceConfigId;
	public long lastPublishTime;
	
	/**
	 * Selection flag that starts false; a JSON key of the same name would also set it.
	 */
	public boolean isSelect = false;

	public static ServiceInfo fromJson(String json) {
		return JParserGeneral.gson.fromJson(json, ServiceInfo.class);
	}
	
}
