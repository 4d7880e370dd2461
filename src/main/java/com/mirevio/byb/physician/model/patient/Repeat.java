/*
 * Adds nothing to RemindChecked; it only gives the repeat options their own type.
 */
package com.mirevio.byb.physician.model.patient;

import com.mirevio.byb.physician.activity.patient.remind.RemindChecked;

/**
 * 重复方式选项（显示文字与是否选中），同提醒的 RemindChecked
 */
public class Repeat extends RemindChecked {

	/**
	 * Passes id, text and value straight to RemindChecked.
	 */
	public Repeat(int id, String text, String value) {
		super(id, text, value);
	}
}
