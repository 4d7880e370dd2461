package com.mirevio.byb.physician.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * UtilSharedPref over the given Context (the legacy Application may not be the running one),
 * with long values.
 */
public class SharedPreferenceUtil extends UtilSharedPref {

	private Context context;

	public SharedPreferenceUtil(String sharedName, Context context) {
		super(sharedName, context);
		this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
	}

	@Override
	public SharedPreferences getSharedPreferences(String name) {
		return context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public void saveLong(String key, long val) {
		getSharedPreferences().edit().putLong(key, val).commit();
	}

	public long getSharedValue(String key, long defaultValue) {
		return getSharedPreferences().getLong(key, defaultValue);
	}
}
