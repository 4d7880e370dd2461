/*
 * Callbacks for a failed response, with or without a user tip, and for a null response.
 */
package com.alnedex.common.i;

import android.content.Context;

public interface IHandlerCallback {
	public void onFailure(Context context, Object respJson);
	public void onFailureNoTip(Context context, Object respJson);
	public void onRespNull();
}
