/*
 * Writes to logcat at error level only, either under a caller's tag or under the fixed tag
 * "physician".
 */
package com.mirevio.byb.physician.log;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 日志输出到 logcat
 */
public class Logger {

	private static final String TAG = "physician";

	/**
	 * String.valueOf turns a null message into the text "null".
	 */
	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void e(Throwable e) {
		// Passes the throwable itself, so logcat prints its stack after the message.
		Log.e(TAG, String.valueOf(e), e);
	}

	public static void printStackTrace(Throwable e) {
		Log.e(TAG, getExceptionString(e));
	}

	/**
	 * 异常的完整堆栈文字
	 */
	public static String getExceptionString(Throwable e) {
		// Gathers the trace that printStackTrace writes into a string buffer.
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		e.printStackTrace(pw);
		pw.flush();
		return sw.toString();
	}
}
