/*
 * Receives the MotionEvent objects handed to it through onTouchEvent.
 */
package com.alnedex.pd.i;

import android.view.MotionEvent;

public interface ActivityTouchListener {
	void onTouchEvent(MotionEvent ev);
}
