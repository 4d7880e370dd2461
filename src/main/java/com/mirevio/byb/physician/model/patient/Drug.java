/*
 * Carries one drug entry and converts it to and from JSON with JParserGeneral.gson.
 */
package com.mirevio.byb.physician.model.patient;

import com.dw.qlib.network.JParserGeneral;

import java.io.Serializable;

public class Drug  implements  Serializable {
	private static final long serialVersionUID = 1L;
public int drug_type;
public int drug_id;
public float drug_dose;
/**
 * Serializes the argument passed in, not this instance.
 */
public String toJson(Drug drug) {
	return JParserGeneral.gson.toJson(drug);
}

public static Drug fromJson(String js) {
	return JParserGeneral.gson.fromJson(js, Drug.class);
}


}
