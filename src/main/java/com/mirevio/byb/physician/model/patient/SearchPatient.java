/*
 * Serializable holder for a patient-search response: status code, message, one PatientItem and its
 * ExtendedProperties.
 */
package com.mirevio.byb.physician.model.patient;

import java.io.Serializable;

public class SearchPatient implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public int status;
	public String message;
	public PatientItem domain;
	public ExtendedProperties extendedProperties;
}
