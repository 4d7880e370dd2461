/*
 * Reads and writes note rows in the NOTES SQLite table through AppDBHelper, and maps each row to a
 * Note with id, key, value and default_value. getNoteKey turns a record type into one of the fixed
 * key strings that group notes. getByKey and get build escaped raw queries, and db_restore turns
 * the current cursor row into a Note using column indices cached once in a static table. db_add
 * and db_update share one insert path that differs only in how conflicts are handled, while
 * db_add_check looks up the key and value first and refuses duplicates.
 */
package com.mirevio.byb.physician.model.patient;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mirevio.byb.physician.dao.AppDBHelper;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class Note {
	/**
	 * Mirrors the _id column; db_update and db_del use it to find the row, but a plain add never
	 * writes it.
	 */
	public int id;
	public String key;
	public String value;
	public String default_value;
	/**
	 * Not stored: getContentValues and db_restore never read or set it.
	 */
	public boolean checked = false;
	
	
	public final static String
		KEY_NOTE_RMD = "KEY_NOTE_RMD",
		KEY_NOTE_BLOOD = "KEY_NOTE_BLOOD",
		KEY_NOTE_DRUG = "KEY_NOTE_DRUG",
		KEY_NOTE_EXAM = "KEY_NOTE_EXAM",
		KEY_NOTE_UNWELL = "KEY_NOTE_UNWELL",
		KEY_NOTE_BLDPRESSURE = "KEY_NOTE_BLDPRESSURE",
		KEY_NOTE_MEAL = "KEY_NOTE_MEAL",
		KEY_NOTE_EXERCISE = "KEY_NOTE_EXERCISE",
		KEY_NOTE_WH = "KEY_NOTE_WH",
		KEY_MEAL_NAME = "KEY_MEAL_NAME";

	/**
	 * Returns KEY_NOTE_RMD whatever type is passed.
	 */
	public static final String getNoteKeyRmd(RecordNew.Type tp) {
		return KEY_NOTE_RMD;
	}

	/**
	 * DRUG and INSULIN share KEY_NOTE_DRUG, and any type not listed in the switch returns the
	 * empty string.
	 */
	public static final String getNoteKey(RecordNew.Type tp) {
		String ret = "";
		switch (tp) {
		case BLOOD:
			ret = KEY_NOTE_BLOOD;
			;
			break;
		case DRUG: 
		case INSULIN: 
			ret = KEY_NOTE_DRUG; 
			break;
		case MEAL: ret = KEY_NOTE_MEAL;
			break;
		case EXERCISE:
			ret = KEY_NOTE_EXERCISE;
			;
			break;
		case BLDPRESSURE:
			ret = KEY_NOTE_BLDPRESSURE;
			;
			break;
		case WH:
			ret = KEY_NOTE_WH;
			;
			break;
		case EXAM:
			ret = KEY_NOTE_EXAM;
			;
			break;
		case UNWELL:
			ret = KEY_NOTE_UNWELL;
			;
			break;
		}
		return ret;
	}

	// 转义SQL字符串字面量中的单引号
	private static String escape(String s) {
		return s == null ? null : s.replace("'", "''");
	}

	public static List<Note> getByKey(String key) {
		// Rows come back with the highest _id first, and the escaped key keeps any quote inside it
		// as part of the literal.
		String sql = "select * from NOTES where key='"+escape(key)+"' order by _id DESC";
		Cursor c = AppDBHelper.getCursorViaRawQuery(sql);
		List<Note> ret;
		if (null != c && c.getCount() > 0) {
			ret = new ArrayList<Note>();
			while (c.moveToNext()) {
				ret.add(db_restore(c));
			}
		} else {
			ret = new ArrayList<Note>();
		}
		if (null != c)
			c.close();
		return ret;
	}

	public static int db_add(Note n) {
		return db_add(n, false);
	}

	public static int db_update(Note n) {
		return db_add(n, true);
	}

	public static boolean db_del(Note n) {

		SQLiteDatabase _db = AppDBHelper.getWritable();

		int cnt;
		// Only the id is matched, so the note's key and value play no part; the result is true
		// when at least one row was removed.
		cnt = _db.delete("NOTES", "_id=?", new String[] { n.id + "" });

		return cnt > 0;
	}

	private static Hashtable<String, Integer> theColumnIndices = null;

	/**
	 * The first cursor seen fixes the indices for the life of the process, and later cursors reuse
	 * them. This works only while every query returns the same column layout, as the select *
	 * queries here do; a column the cursor lacks is stored as -1.
	 */
	public static Hashtable<String, Integer> calColumnIdx(Cursor csr) {
		if (theColumnIndices != null)
			return theColumnIndices;
		theColumnIndices = new Hashtable<String, Integer>();
		theColumnIndices.put("_id", csr.getColumnIndex("_id"));
		theColumnIndices.put("key", csr.getColumnIndex("key"));
		theColumnIndices.put("value", csr.getColumnIndex("value"));
		theColumnIndices.put("default_value",
				csr.getColumnIndex("default_value"));
		return theColumnIndices;
	}

	private static ContentValues getContentValues(Note n) {

		// The id is left out so that an add lets the table assign _id; db_add puts it back only
		// for updates.
		ContentValues cv = new ContentValues();
		cv.put("key", n.key);
		cv.put("value", n.value);
		cv.put("default_value", n.default_value);

		return cv;
	}
	
	public static Note get(String key,String value){
		String sql = "select * from NOTES where key='"+escape(key)+"' and value ='"+escape(value)+"'";
		Cursor c = AppDBHelper.getCursorViaRawQuery(sql);
		if (null != c) {
			// If nothing matched, moveToFirst leaves the cursor before the first row, the reads in
			// db_restore throw, and null comes back; db_add_check relies on that null to spot a
			// new pair.
			c.moveToFirst();
		}
		Note ret = db_restore(c);
		if (null != c)
			c.close();
		return ret;
	}
	/*	重复插入时：如果是重复的key与value就插不进去,返回值都是-2，否则返回插入成功的rowid*/
	public static long db_add_check(Note n) {
		long _row = -1;
		if(get(n.key, n.value)==null){
			SQLiteDatabase _db = AppDBHelper.getWritable();
			_row = _db.insertWithOnConflict("NOTES", null, getContentValues(n),
				SQLiteDatabase.CONFLICT_IGNORE);
		}else{
			// -2 marks a pair that is already stored, which keeps it apart from the -1 that
			// insertWithOnConflict gives when it ignores or fails an insert.
			_row = -2;
		}

		return _row;
	}

	/**
	 * An add leaves _id to the table; an update writes the note's id, so REPLACE overwrites that
	 * row. Returns 1 on success, 0 when the insert was ignored or failed.
	 */
	private static int db_add(Note n, boolean replace) {
		SQLiteDatabase _db = AppDBHelper.getWritable();
		int conflict_mtd;
		long _row;
		ContentValues cv = getContentValues(n);
		if (replace) {
			conflict_mtd = SQLiteDatabase.CONFLICT_REPLACE;
			cv.put("_id", n.id);
		} else
			conflict_mtd = SQLiteDatabase.CONFLICT_IGNORE;
		_row = _db.insertWithOnConflict("NOTES", null, cv,
				conflict_mtd);

		return (_row > -1) ? 1 : 0;
	}

	/**
	 * Any exception while reading, such as a cursor that is not on a row, is logged and gives null
	 * instead of a half-filled Note.
	 */
	public static Note db_restore(Cursor csr) {
		if (csr == null)
			return null;

		Note obj = null;
		try {
			Hashtable<String, Integer> idx = calColumnIdx(csr);
			obj = new Note();
			obj.id = csr.getInt(idx.get("_id"));
			obj.key = csr.getString(idx.get("key"));
			obj.value = csr.getString(idx.get("value"));
			obj.default_value = csr.getString(idx.get("default_value"));
		} catch (Exception e) {
			e.printStackTrace();
			obj = null;
		}

		return obj;
	}

}
