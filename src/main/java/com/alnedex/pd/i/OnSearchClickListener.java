/*
 * Reports search and cancel taps, each with a content string.
 */
package com.alnedex.pd.i;

public interface OnSearchClickListener {
	
	void onSearchClick(String content);
	
	void onCancelClick(String content);
	
}
