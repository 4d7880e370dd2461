/*
 * Opens two app-private SharedPreferences files once at startup. Both fields stay null until init
 * runs, and init needs AppCurr.getInstance() to be set already.
 */
package com.dw.qlib.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.dw.qlib.util.UtilBuild;

public class Shared {	
	public static SharedPreferences shPrf_verDB;
	public static SharedPreferences shPrf_auth;

	private static final String PREF_DBVER_INNER = "DBVER_INNER";
	private static final String PREF_AUTH = "AUTH";
		
	public static void init(){
		shPrf_verDB = AppCurr.getInstance().getSharedPreferences(PREF_DBVER_INNER, Context.MODE_PRIVATE);

		shPrf_auth = AppCurr.getInstance().getSharedPreferences(PREF_AUTH, Context.MODE_PRIVATE);
		
		UtilBuild.init();
	}

	/**
	 * Reads from the "doctor_preference" file, the same file TableDataOper reads the user id from.
	 */
	public static String getDoctorIdFromShared(Context context,
			String key, String defValue) {
		SharedPreferences shared = context.getSharedPreferences("doctor_preference", Context.MODE_PRIVATE);
		return shared.getString(key, defValue);
	}
}
