/*
 * Gives the app one shared CrashHandler, made on first request.
 */
package com.mirevio.byb.physician.module.application;

import com.dw.qlib.app.AppCrashHandler;

/**
 * 全局异常捕获，同 qlib 的 AppCrashHandler
 */
public class CrashHandler extends AppCrashHandler {

	private static CrashHandler instance;

	/**
	 * Synchronized, so two threads asking at the same time still get the same instance.
	 */
	public static synchronized CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}
}
