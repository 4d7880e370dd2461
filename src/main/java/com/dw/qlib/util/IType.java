/*
 * Declares how a holder tracks Bitmaps so they can be destroyed together, and how it collects
 * AsyncTasks on a stack.
 */
package com.dw.qlib.util;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.util.Map;

public interface IType {

	public void destoryBitmap(Bitmap mBitmap);
	
	/**
	 * 添加一个Bitmap.
	 */
	public void addBitmap(Bitmap mBitmap);
	
	/**
	 * 销毁所有Bitmap对象.
	 */
	public void destoryBitmaps();
	
	/**
	 * 添加一个stm到堆栈中.
	 */
	public void pushTask2Stack(AsyncTask<Map<String, Object>, Void, Object> stm);
}
