package com.dw.qlib.db;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Maps the fields of a model to the text columns of the same names that TableDataOper creates.
 */
public class Object2Object {

	/**
	 * Builds a clazz from the current row: every String field takes the column of its name. A
	 * field without a column stays null.
	 */
	public static <T> T getClass(Class<T> clazz, Cursor cursor) {
		try {
			T obj = clazz.newInstance();
			for (Field field : clazz.getDeclaredFields()) {
				int index = cursor.getColumnIndex(field.getName());
				if (index < 0 || Modifier.isStatic(field.getModifiers()) || field.getType() != String.class)
					continue;
				field.setAccessible(true);
				field.set(obj, cursor.getString(index));
			}
			return obj;
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * One value a field, under the field's name, as text; null fields are left out.
	 */
	public static ContentValues generateContentValues(Serializable serializable) {
		ContentValues values = new ContentValues();
		for (Field field : serializable.getClass().getDeclaredFields()) {
			if (Modifier.isStatic(field.getModifiers()))
				continue;
			try {
				field.setAccessible(true);
				Object value = field.get(serializable);
				if (value != null)
					values.put(field.getName(), String.valueOf(value));
			} catch (IllegalAccessException ex) {
				ex.printStackTrace();
			}
		}
		return values;
	}
}
