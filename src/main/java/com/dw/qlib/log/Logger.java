package com.dw.qlib.log;

import android.util.Log;

/**
 * Log output of the library, written to logcat.
 */
public class Logger {

	private static final String TAG = "qlib";

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void e(Throwable e) {
		Log.e(TAG, String.valueOf(e), e);
	}
}
