/*
 * Deprecated single callback for a selected item, given its position.
 */
package com.alnedex.common.widget.bottombar;

@Deprecated
public interface OnTabSelectedListener {
	void onItemSelected(int position);
}
