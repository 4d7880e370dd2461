/*
 * Carries two counters, a service amount and a credit amount, both zero until set.
 */
package com.mirevio.byb.physician.model;

import java.io.Serializable;

public class ServiceCount implements Serializable {
	
	private static final long serialVersionUID = 1L;
	public  int  serviceAmount ;
	public  int creditAmount;

}
