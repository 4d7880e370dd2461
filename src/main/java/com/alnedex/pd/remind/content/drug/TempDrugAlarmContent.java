/*
 * Wraps a list of medication reminders, starting empty.
 */
package com.alnedex.pd.remind.content.drug;

import java.util.ArrayList;
import java.util.List;

public class TempDrugAlarmContent {
	/**
	 * 药品列表
	 */
	public List<DrugAlarmContent> drugs = new ArrayList<DrugAlarmContent>();
}
