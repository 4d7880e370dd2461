/*
 * Single-method listener whose only argument is a boolean scroll status.
 */
package com.alnedex.common.i;

public interface OnScrollChangedListener {
	/**
	 * 滚动状态变化时回调该方法
	 */
	public void scrollChanged(boolean status);
}
