/*
 * Callbacks for selecting or reselecting a tab, given its menu item id.
 */
package com.alnedex.common.widget.bottombar;

import android.support.annotation.IdRes;

public interface OnMenuTabClickListener {
	void onMenuTabSelected(@IdRes int menuItemId);

	void onMenuTabReSelected(@IdRes int menuItemId);
}
