/*
 * Installs one process-wide uncaught-exception handler, created lazily through getInstance. init
 * must run with a Context before crashes are saved: without one, saveCrashInfo only logs. On each
 * uncaught exception the trace is logged and written to a timestamped file, and only then passed
 * to the handler that was the default before init.
 */
package com.dw.qlib.app;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Global handler for uncaught exceptions: writes the stack trace to files/crash/ and then hands the
 * exception on to the previous handler.
 */
public class AppCrashHandler implements Thread.UncaughtExceptionHandler {

	private static final String TAG = "AppCrashHandler";
	/**
	 * getInstance is synchronized so that two threads racing on first use cannot create two
	 * instances.
	 */
	private static AppCrashHandler instance;

	private Context mContext;
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	protected AppCrashHandler() {
	}

	public static synchronized AppCrashHandler getInstance() {
		if (instance == null) {
			instance = new AppCrashHandler();
		}
		return instance;
	}

	public void init(Context context) {
		// The application context is kept because the static instance lives as long as the process
		// and would otherwise hold an Activity.
		mContext = context.getApplicationContext();
		// Repeated init calls skip this block, so the handler never stores itself as its
		// predecessor and never calls itself in a loop.
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Saving happens first because the previous handler may end the process.
		saveCrashInfo(ex);
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}

	private void saveCrashInfo(Throwable ex) {
		Log.e(TAG, "uncaught exception", ex);
		if (mContext == null) {
			return;
		}
		try {
			File dir = new File(mContext.getFilesDir(), "crash");
			dir.mkdirs();
			// Names have one-second resolution, and FileWriter without append overwrites an
			// existing file of the same name.
			String name = "crash-" + new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date()) + ".log";
			PrintWriter pw = new PrintWriter(new FileWriter(new File(dir, name)));
			ex.printStackTrace(pw);
			pw.close();
		} catch (Exception e) {
			Log.e(TAG, "saving crash info failed", e);
		}
	}
}
