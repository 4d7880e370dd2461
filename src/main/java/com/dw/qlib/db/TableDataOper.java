/*
 * Maps model classes to SQLite tables named after the class's simple name, plus "_" and the user
 * id read from doctor_preference. When that id is "-1" or unset, the bare class name is used.
 * Tables are created from the class's declared fields as text columns behind an autoincrement _id.
 * Rows are inserted from objects and read back as Notification via Object2Object. doAfterLogin
 * creates both the default and the per-user table, then moves Notification rows from the former to
 * the latter. Most data methods are synchronized on the class.
 */
package com.dw.qlib.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dw.qlib.app.AppCurr;
import com.mirevio.byb.physician.model.user.Notification;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 对数据表的操作
 */
public class TableDataOper {

	/**
	 * 从数据库表中完成查询返回Serializable
	 * */
	public static synchronized List<Serializable> getSerializable(String sql) {


		List<Serializable> serializables=new ArrayList<Serializable>();
		// 获取此用户名对应的数据表中所有数据，并取出
		SQLiteDatabase db = DBHelper.getReadable();
		// The SQL is run exactly as the caller built it.
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor != null && cursor.getCount()>0) {
			while (cursor.moveToNext()) {
				// Each row is mapped to Notification whatever table the SQL selects from.
				Notification notification = Object2Object.getClass(Notification.class, cursor);
				serializables.add(notification);
			}
		}
		cursor.close();
		// The database is the helper's shared one, so it stays open for its other users.
				
		return serializables;
	}
	
	public static synchronized void updateUnRead(Serializable serializable,ContentValues values,String strWhere, String[] whereArgs){
		SQLiteDatabase db=DBHelper.getWritable();
		// The table is chosen from the object's runtime class and the current user id.
		db.update(getTableName(serializable), values, strWhere, whereArgs);
	}
	
	/**
	 * 表中插入数据
	 * */
	public static synchronized void insertData(Serializable serializable) {
		SQLiteDatabase db = DBHelper.getWritable();
		
		ContentValues values = Object2Object.generateContentValues(serializable);
		db.insert(getTableName(serializable), null, values);
		

	}

	/**
	 * With user id "42" a Notification maps to "Notification_42"; with "-1" it maps to
	 * "Notification". The id is read on every call, so changing it switches tables at once.
	 */
	public static String getTableName(Serializable serializable) {
		StringBuilder sb = new StringBuilder(30);
		
		String user_id = AppCurr.getInstance()
				.getSharedPreferences("doctor_preference", Context.MODE_PRIVATE)
				.getString("id", "-1");
		
		sb.append(serializable.getClass().getSimpleName());
		if (!user_id.equals("-1")) {
			sb.append("_");
			sb.append(user_id);
		}
		return sb.toString();
	}
	
	/**
	 * Same naming rule as above, taken from a Class instead of an instance.
	 */
	public static <T> String getTableName(Class<T> clazz){
		StringBuilder sb = new StringBuilder(30);
		
		String user_id = AppCurr.getInstance()
				.getSharedPreferences("doctor_preference", Context.MODE_PRIVATE)
				.getString("id", "-1");
		
		sb.append(clazz.getSimpleName());
		if (!user_id.equals("-1")) {
			sb.append("_");
			sb.append(user_id);
		}
		return sb.toString();
	}
	
	/**
	 * 获取表中数据条数
	 * */
	public static synchronized int getCount(Serializable serializable) {
		int count=0;
		SQLiteDatabase db=DBHelper.getWritable();
		// Counts every row of the per-user table for this object's class.
		Cursor cursor = db.query(getTableName(serializable), null, null, null, null, null, null);
		if(cursor!=null){
			count=cursor.getCount();
		}
		cursor.close();
		return count;
	}
	
	/**
	 * 判断是否存在未读数据
	 * */
	public static synchronized boolean hasUnReadData(String sql) {
		boolean flag =false;
		try{
			SQLiteDatabase db=DBHelper.getWritable();
			Cursor cursor = db.rawQuery(sql, null);
			// True when the query returns at least one row. Any exception leaves the result false.
			if(cursor!=null&&cursor.getCount()>0){
				flag=true;
			}else {
				flag=false;
			}
			cursor.close();
		}catch(Exception ex){ ex.printStackTrace();}
		
		return flag;
	}
	

	
	/***
	 * 删除数据
	 */
	public static synchronized void delData(String sql) {
		SQLiteDatabase db=DBHelper.getWritable();
		// The caller's SQL is executed as-is.
		db.execSQL(sql);
	}
	
	/***
	 * 创建表
	 */
	public static void createTable(Class<?> clazz){
		
		String user_id = AppCurr.getInstance()
				.getSharedPreferences("doctor_preference", Context.MODE_PRIVATE)
				.getString("id", "-1");
		SQLiteDatabase db = DBHelper.getWritable();
		// getDeclaredFields includes private and static fields of this class only, and each one
		// becomes a text column.
		Field[] fields = clazz.getDeclaredFields();

		StringBuilder sb = new StringBuilder(100);
		// "if not exists" leaves an existing table unchanged, so newly added fields do not get
		// columns.
		sb.append("create table if  not EXISTS ");
		sb.append(clazz.getSimpleName());
		if (!user_id.equals("-1")) {
			sb.append("_");
			sb.append(user_id);
		}
		sb.append("(_id integer primary key autoincrement, ");

		int length = fields.length;
		for (int i = 0; i < length; i++) {
			Field field = fields[i];
			String fieldName = field.getName();
			// The unread column defaults to 0 when a row is inserted without it.
			if (fieldName.equals("unread")) {
				sb.append(fieldName + " text default 0");
			} else { 
				sb.append(fieldName + " text");
			}
			// Commas go between columns only. Fields a and b give "(_id integer primary key
			// autoincrement, a text,b text)".
			if (i != length - 1)
				sb.append(",");
		}
		sb.append(")");
		db.execSQL(sb.toString());

	}
	
	/**
	 * Same as createTable, but the table name never carries the user suffix.
	 */
	public static void creatDefaultTable(Class<?> clazz){
		SQLiteDatabase db = DBHelper.getWritable();
		Field[] fields = clazz.getDeclaredFields();
		
		StringBuilder sb = new StringBuilder(100);
		sb.append("create table if  not EXISTS ");
		sb.append(clazz.getSimpleName());
		sb.append("(_id integer primary key autoincrement, ");

		int length = fields.length;
		for (int i = 0; i < length; i++) {
			Field field = fields[i];
			String fieldName = field.getName();
			if (fieldName.equals("unread")) {
				sb.append(fieldName + " text default 0");
			} else { 
				sb.append(fieldName + " text");
			}
			if (i != length - 1)
				sb.append(",");
		}
		sb.append(")");
		db.execSQL(sb.toString());
		
	}
	
	private static void CopyDataFromTableToTable(String fromTableName,String toTableName,Class<?> clazz){
		// The names match when the user id is "-1". Returning here avoids copying the table into
		// itself and then deleting all its rows.
		if(fromTableName.equals(toTableName)){
			return;
		}
		
		StringBuilder columns=new StringBuilder(50);
		StringBuilder sb=new StringBuilder(30);
		sb.append("insert into "+toTableName+" (");
		SQLiteDatabase db=DBHelper.getWritable();
		// "limit 0" fetches only the source table's column names.
		Cursor from=db.rawQuery("select * from "+fromTableName+" limit 0", null);
		Field[] fields=clazz.getDeclaredFields();
		int length=fields.length;
		for (int i = 0; i < length; i++) {
			Field field=fields[i];
			String fieldName=field.getName();
			// Only fields that exist as source columns are copied. _id is not a field, so the
			// target assigns new ids.
			if (from.getColumnIndex(fieldName) < 0)
				continue;
			if (columns.length() > 0)
				columns.append(",");
			columns.append(fieldName);
		}
		from.close();
		sb.append(columns.toString()+")");
		sb.append(" select "+columns.toString()+" from "+fromTableName);
		db.execSQL(sb.toString());
		
		sb=new StringBuilder(20);
		sb.append("delete from "+fromTableName);
		// Source rows are deleted after copying, so they are moved, not duplicated.
		db.execSQL(sb.toString());
	}
	
	/**
	 * The default table must exist before it is read from, and the user table before it is
	 * inserted into; the copy always uses Notification, whatever clazz is.
	 */
	public static void doAfterLogin(Class<?> clazz){
//		创建默认的表
		creatDefaultTable(clazz);
//		创建或修改字段符合当前类的表
		createTable(clazz);
//		将字段未更改前的数据拷贝到符合当前类的表中
		CopyDataFromTableToTable(Notification.class.getSimpleName(), TableDataOper.getTableName(Notification.class), Notification.class);
	}

}
