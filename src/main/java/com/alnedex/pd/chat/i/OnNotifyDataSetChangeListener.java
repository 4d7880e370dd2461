/*
 * One no-argument callback for a data set change notification.
 */
package com.alnedex.pd.chat.i;

public interface OnNotifyDataSetChangeListener {


	void onNotifyDataSetChange();

}
