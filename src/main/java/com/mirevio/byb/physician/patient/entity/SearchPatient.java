/*
 * Holds one mobile-search response: status, message, the matched user and its extended flags.
 */
package com.mirevio.byb.physician.patient.entity;

import java.io.Serializable;

/**
 * 按手机号搜索的结果
 */
public class SearchPatient implements Serializable{
	private static final long serialVersionUID = 1L;
	public String message;
	public int status;
	public PatientItem domain;
	public ExtendedProperties extendedProperties;
}
