/*
 * Deprecated single callback for a selected menu item, given its id.
 */
package com.alnedex.common.widget.bottombar;

import android.support.annotation.IdRes;

@Deprecated
public interface OnMenuTabSelectedListener {
	void onMenuItemSelected(@IdRes int menuItemId);
}
