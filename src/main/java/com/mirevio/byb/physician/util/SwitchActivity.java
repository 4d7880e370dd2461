/*
 * Starts activities from an Activity, either with a ready Intent or by building one for a target
 * class from a variable list of values. Both class-based overloads funnel into the five-argument
 * method. It packs each value as an extra, then picks startActivity or startActivityForResult from
 * a flag.
 */
package com.mirevio.byb.physician.util;

import android.app.Activity;
import android.content.Intent;

import java.io.Serializable;

/**
 * Activity跳转
 * 
 */
public class SwitchActivity {

	/**
	 * Prefix for extra keys. The value's position is appended, so the receiving activity reads
	 * them as "extra0", "extra1" and so on.
	 */
	private static String EXTRANAME = "extra";

	public static void startActivity(Activity context, Intent mIntent) {
		context.startActivity(mIntent);
	}

	public static void startActivityForResult(Activity context, Intent mIntent,
			int requestCode) {
		context.startActivityForResult(mIntent, requestCode);
	}

	public static <T> void startActivity(Activity context, Class<T> clazz,
			Object... values) {
		// The flag false means the requestCode 0 passed here is never used.
		startActivityForResult(context, clazz, 0, false, values);
	}

	public static <T> void startActivityForResult(Activity context,
			Class<T> clazz, int requestCode, Object... values) {
		startActivityForResult(context, clazz, requestCode, true, values);
	}

	public static <T> void startActivityForResult(Activity context,
			Class<T> clazz, int requestCode, boolean requestCodeHas,
			Object... values) {
		Intent intent = new Intent(context, clazz);
		// A null value, or one of a type not listed, is skipped but still uses up its index, so
		// later keys keep their positions.
		for (int i = 0; i < values.length; i++) {
			Object o = values[i];
			if (o instanceof String) {
				intent.putExtra(EXTRANAME + i,(String)o);
			} else if (o instanceof Serializable) {
				intent.putExtra(EXTRANAME + i, (Serializable) o);
			} else if ((o instanceof Float)) {
				intent.putExtra(EXTRANAME + i, (Float) o);
			} else if ((o instanceof Boolean)) {
				intent.putExtra(EXTRANAME + i, (Boolean) values[i]);
			} else if ((o instanceof Integer)) {
				intent.putExtra(EXTRANAME + i, (Integer) values[i]);
			}
		}
		if (requestCodeHas) {
			context.startActivityForResult(intent, requestCode);
		} else {
			context.startActivity(intent);
		}
	}
}
