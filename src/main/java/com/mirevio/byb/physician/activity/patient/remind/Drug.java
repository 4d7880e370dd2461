/*
 * Serializable drug entry (id, dose, type) for reminders, converted to and from JSON with the
 * shared Gson instance from QryParser. Equality and hashing look only at drug_id, so two drugs
 * with the same id but different dose or type count as the same in sets and list lookups.
 */
package com.mirevio.byb.physician.activity.patient.remind;

import com.dw.qlib.network.QryParser;
import com.google.gson.Gson;

import java.io.Serializable;

public class Drug implements Serializable{

	private static final long serialVersionUID = 1L;

	public int drug_id;//药品编号
	public float drug_dose;//药品剂量
	public int drug_type;//药品类型

	/**
	 * Shared placeholder with id -1, dose 1.0 and type 0; its fields are public and mutable, so a
	 * change made through one reference is seen by every user.
	 */
	public static final Drug EMPTY_DRUG = new Drug();
	static {
		EMPTY_DRUG.drug_dose = 1.0f;
		EMPTY_DRUG.drug_id = -1;
		EMPTY_DRUG.drug_type = 0;
	}
	
	public String toJson() {
		Gson gson = QryParser.gson;
		return gson.toJson(this);
	};
	
	public static Drug fromJson(String json) {
		Gson gson = QryParser.gson;
		return gson.fromJson(json, Drug.class);
	};
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// The hash depends only on drug_id, matching equals; for drug_id 5 the result is 31 * 1 +
		// 5 = 36.
		result = prime * result + drug_id;;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires the exact same runtime class, so a subclass instance never equals a plain Drug
		// even with the same id.
		if (getClass() != obj.getClass())
			return false;
		Drug other = (Drug) obj;
		if (drug_id != other.drug_id)
			return false;
		return true;
	}
	
}
