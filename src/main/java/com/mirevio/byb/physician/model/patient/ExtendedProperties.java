/*
 * Holds three string-valued flags, serializable with the other model classes.
 */
package com.mirevio.byb.physician.model.patient;

import java.io.Serializable;

public class ExtendedProperties implements Serializable {
	private static final long serialVersionUID = 1L;
	public String isServiced;
	public String isExist;
	public String isRelated;
}
