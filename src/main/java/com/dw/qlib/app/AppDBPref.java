/*
 * Stores key/value settings as rows of the PREF table in the shared database, with NAME as the key
 * and VAL as the value. put overwrites by conflict replacement. The get overloads escape each key
 * with sqlEscapeString before building the SQL, and read results through DBHelper cursors.
 */
package com.dw.qlib.app;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.dw.qlib.db.DBHelper;

import java.util.Hashtable;

/**
 * 应用首选项(服务器同步到本机的配置)
 */
public class AppDBPref {
    public static final String KEY_PAGE_SIZE = "PAGE_SIZE";
	/**
	 * 使用替换冲突的方式，更新值
	 */
	public static void put(String key, Object  val){
        ContentValues cv = new ContentValues();
        cv.put("NAME", key);
        // Every value is stored as text via toString(). A null val throws here, outside the try,
        // so the exception reaches the caller.
        cv.put("VAL", val.toString());
        try{
            // CONFLICT_REPLACE removes any row that conflicts with the new one and inserts the new
            // row. A repeated put on the same key can therefore overwrite rather than fail.
            DBHelper.getWritable().insertWithOnConflict("PREF", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
        }catch(Exception ex){ ex.printStackTrace();}
		
	}
	
	public static String get(String key){
		String val=null;
		Cursor csr=null;
        try
        {
            String sql = "SELECT * FROM PREF WHERE NAME = " + DatabaseUtils.sqlEscapeString(key);
            csr = DBHelper.getCursorRaw(sql);
            if(csr != null && csr.moveToFirst()){                
                if(csr.getCount() >0 ){
                    csr.moveToFirst();
                    // Column index 1 of SELECT * is read as the value, with column 0 taken as
                    // NAME.
                    val = csr.getString(1);
                }
            }
        }catch (Exception e){
        }finally{
            if (csr!=null) csr.close();
        }
		return val;
		
	}
	
	public static String get (String key, String defaultVal){
		String val = get(key);
		// An empty stored string is treated like a missing key, so "" also yields defaultVal.
		return (val == null || val.length() == 0) ? defaultVal:val;
		
	}
	
	/**
	 * Fills the given table in place: keys found in PREF get the stored value, and absent keys
	 * keep the value the caller put there. For keys A and B the filter becomes NAME = 'A' or NAME
	 * = 'B'.
	 */
	public static Hashtable<String, String>get(Hashtable<String, String>keys){
		String filter = "NAME";
		
		int i = 0;
		for(String k : keys.keySet()){
			
			if (i>0) filter += " or NAME";
			filter += " = " + DatabaseUtils.sqlEscapeString(k);
			i++;
		}
		
		String sql = "SELECT * FROM PREF WHERE " + filter;		
		
		Cursor csr= DBHelper.getCursorRaw(sql);
		if (csr != null) {
			csr.moveToFirst();
			while (!csr.isAfterLast()) {

				keys.put(csr.getString(0), csr.getString(1));
				csr.moveToNext();
			}
			csr.close();
		} else
			keys = null;
		return keys;
		
	}
	
}
