/*
 * Models a city with JSON conversion and reads the cities of one province from the local CITY
 * table. getCitysFromLocal queries only id and name, so province_id stays 0 on the returned
 * objects, and the context argument is not used. The cursor is closed in a finally block even when
 * reading a row fails.
 */
package com.mirevio.byb.physician.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dw.qlib.db.DBHelper;
import com.dw.qlib.network.JParserGeneral;

import java.util.ArrayList;
import java.util.List;

public class City {
	public String name;
	public int id;
	public int province_id;

	public static String toJson(City city) {
		return JParserGeneral.gson.toJson(city);
	}

	public static City fromJson(String jsonStr) {
		return JParserGeneral.gson.fromJson(jsonStr, City.class);
	}

	public static List<City> getCitysFromLocal(Context context, String province_id) {
		List<City> citys = new ArrayList<City>();

		SQLiteDatabase db = DBHelper.getWritable();
		Cursor cursor = db.query("CITY", new String[] { "id", "name" }, "province_id = ?", new String[] { province_id }, null, null, null);
		try {
			// An empty result yields an empty list, never null.
			if (cursor != null && cursor.getCount() > 0) {
				for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
					City city = new City();
					// The id column is read as text and parsed, so a non-numeric value throws
					// NumberFormatException out of the method after the finally block closes the
					// cursor.
					city.id = Integer.parseInt(cursor.getString(cursor.getColumnIndex("id")));
					city.name = cursor.getString(cursor.getColumnIndex("name"));
					citys.add(city);
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return citys;
	}
}
