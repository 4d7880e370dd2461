/*
 * Callback that receives a key together with the view it relates to.
 */
package com.alnedex.common.i;

import android.view.View;

public interface ImageHandlerCallback {
	public void callback(Object key, View item);
}
