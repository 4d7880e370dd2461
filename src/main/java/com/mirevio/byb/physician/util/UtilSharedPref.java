/*
 * Wraps one named private SharedPreferences file, fixed at construction, with typed save and read
 * helpers. Every save opens a fresh editor and commits it before returning. Reads return the given
 * default when the key is absent.
 */
package com.mirevio.byb.physician.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.dw.qlib.app.AppCurr;

public class UtilSharedPref {
	
	private String name;
	private Context context;
	
	public UtilSharedPref(String sharedName, Context context){
		this.name = sharedName;
		this.context = context;
	}

	
	/**
	 * 通过Application上下文获取SharedPreferences
	 */
	public SharedPreferences getSharedPreferences(String name) {
		// The file is opened through AppCurr.getInstance(), not through the context passed to the
		// constructor.
		return AppCurr.getInstance().getSharedPreferences(name, Context.MODE_PRIVATE);
	}
	
	public SharedPreferences getSharedPreferences() {
		return getSharedPreferences(name);
	}


	public void save(String key, String val) {
		SharedPreferences.Editor editor = getEditor();
		editor.putString(key, val);
		// commit() writes synchronously, so the value is stored by the time save returns.
		editor.commit();
	}
	public void save(String key, int val) {
		SharedPreferences.Editor editor = getEditor();
		editor.putInt(key, val);
		editor.commit();
	}
	public void save(String key, boolean val) {
		SharedPreferences.Editor editor = getEditor();
		editor.putBoolean(key, val);
		editor.commit();
	}

	
	private SharedPreferences.Editor getEditor() {
		return getSharedPreferences().edit();
	}

	public Boolean getSharedValue(String key, boolean defaultValue) {
		return getSharedPreferences().getBoolean(key, defaultValue);
	}
	
	public String getSharedValue(String key, String defaultValue) {
		return getSharedPreferences().getString(key, defaultValue);
	}

	public int getSharedValue(String key, int defaultValue) {
		return getSharedPreferences().getInt(key, defaultValue);
	}
	

}
