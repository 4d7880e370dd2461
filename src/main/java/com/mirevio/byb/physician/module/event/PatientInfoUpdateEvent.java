/*
 * Carries the edited patient through EventBus to any subscriber; patient may be null.
 */
package com.mirevio.byb.physician.module.event;

import com.mirevio.byb.physician.model.patient.Patient;

/**
 * 患者资料修改后经 EventBus 发出；patient 为修改后的资料，可为 null
 */
public class PatientInfoUpdateEvent {

	public Patient patient;

	public PatientInfoUpdateEvent(Patient patient) {
		this.patient = patient;
	}
}
