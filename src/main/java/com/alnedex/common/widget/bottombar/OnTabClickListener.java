/*
 * Callbacks for selecting or reselecting a tab, given its position.
 */
package com.alnedex.common.widget.bottombar;

public interface OnTabClickListener {
	void onTabSelected(int position);

	void onTabReSelected(int position);
}
