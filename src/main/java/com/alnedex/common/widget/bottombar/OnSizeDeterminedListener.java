/*
 * Callback that receives a measured width once it is known.
 */
package com.alnedex.common.widget.bottombar;

public interface OnSizeDeterminedListener {
	void onSizeReady(int width);
}
