/*
 * Receives the drug plan view being operated on, and delete requests; its two constants name
 * system-created and user-created plans.
 */
package com.alnedex.pd.i;

import android.view.View;

import com.alnedex.pd.patient.view.DrugManagementPlanView;

public interface OnManagementPlanOperationListener {
	public static final int TYPE_SYSTEM = 0; // 系统创建
	public static final int TYPE_CUSTOMER = 1;// 用户创建

	void setCurrentOperatePlanView(DrugManagementPlanView view, int index);

	void onDelete(View view, int planType);
}
