/*
 * Models a province and reads every row of the local PROVINCE table into a list, taking only id
 * and name. The cursor is closed in a finally block, an empty table gives an empty list, and the
 * context argument is not used by the query.
 */
package com.mirevio.byb.physician.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dw.qlib.db.DBHelper;
import com.dw.qlib.network.JParserGeneral;

import java.util.ArrayList;
import java.util.List;

public class Province {
	public String name;
	public int id;

	public static String toJson(Province perovince) {
		return JParserGeneral.gson.toJson(perovince);
	}

	public static Province fromJson(String jsonStr) {
		return JParserGeneral.gson.fromJson(jsonStr, Province.class);
	}

	public static List<Province> getProvincesFromLocal(Context context) {
		List<Province> provinces = new ArrayList<Province>();

		SQLiteDatabase db = DBHelper.getWritable();
		Cursor cursor = db.query("PROVINCE", new String[] { "id", "name" }, null, null, null, null, null);
		try {
		if (cursor != null && cursor.getCount() > 0) {
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
				Province province = new Province();
				// The id column is read as text and parsed, so a non-numeric value throws
				// NumberFormatException, and the finally block still closes the cursor.
				province.id = Integer.parseInt(cursor.getString(cursor.getColumnIndex("id")));
				province.name = cursor.getString(cursor.getColumnIndex("name"));
				provinces.add(province);
			}
		}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return provinces;
	}
}
