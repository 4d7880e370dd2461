/*
 * Represents a drug row from the local DRUG_PRE table and provides queries that turn rows into
 * objects. Each query builds SQL text, runs it through AppDBHelper or a given database, and maps
 * each row through db_restore, which takes column positions from a static cache filled by the
 * first cursor it sees. TYPE separates oral drugs ("0") from injections ("1"), and each
 * type-filtered query also includes rows of type "-1". formatDrug and formatDrugName resolve a
 * reminder Drug through getById and set AppDctr.has_not_drug when the id is not found locally.
 */
package com.mirevio.byb.physician.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mirevio.byb.physician.activity.patient.remind.Drug;
import com.mirevio.byb.physician.dao.AppDBHelper;
import com.mirevio.byb.physician.model.patient.RecordNew;
import com.mirevio.byb.physician.module.application.AppDctr;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;

public class LocalDrug implements Serializable{
	public String name;
	public String unit;
	/**
	 * 0：口服，1：注射
	 * 
	 */
	public String type;
	public int id;
	/**
	 * db_restore never sets this, so drugs loaded from the table start unchecked.
	 */
	public boolean isChecked;
	/**
	 * Shared by all calls and never reset, it assumes every cursor given to db_restore has the
	 * same column layout as the first one; a cursor with a different column order would read the
	 * wrong columns.
	 */
	private static Hashtable<String, Integer> theColumnIndices;
	
	/**
	 * 根据多个Id来获取所有的Drug
	 * @param ids
	 * @param type
	 * @return
	 */
	public static ArrayList<LocalDrug> getDrugByIdsAndType(String ids,String type){
		// String.valueOf turns a null type into the text "null" instead of failing, and doubling
		// single quotes keeps the value inside the SQL literal, so a'b becomes a''b.
		String quotedType = String.valueOf(type).replace("'", "''");
		// With ids "3, 7" and type "0" the condition becomes (TYPE='0' or TYPE = '-1') and _id in
		// (3,7), ordered by _id.
		String sql = "select * from DRUG_PRE where (TYPE='" + quotedType + "' or TYPE = '-1') and _id in (" + toIdList(ids) + ") order by _id";
		Cursor c = AppDBHelper.getCursorViaRawQuery(sql);
		// No matching rows gives null, not an empty list, so callers must check for null.
		if (c != null && c.getCount() > 0 ) {
			ArrayList<LocalDrug> list = new ArrayList<LocalDrug>();
			while(c.moveToNext()){
				list.add(LocalDrug.db_restore(c));
			}
			c.close();
			return list;
		}else{
			if (c != null) c.close();
			return null;
		}
	}
	
	/**
	 * Each comma-separated part is trimmed and parsed as a long, so only numbers reach the SQL.
	 * Blank parts are skipped, so "5,,8 " becomes "5,8", while a non-numeric part such as "x"
	 * throws NumberFormatException. A null input gives an empty string.
	 */
	private static String toIdList(String ids) {
		StringBuilder sb = new StringBuilder();
		if (ids == null) {
			return "";
		}
		for (String part : ids.split(",")) {
			String trimmed = part.trim();
			if (trimmed.length() == 0) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append(',');
			}
			sb.append(Long.parseLong(trimmed));
		}
		return sb.toString();
	}

	/**
	 * 根据多个Id来获取所有的Drug
	 * @param idsString
	 * @param type
	 * @return
	 */
	public static ArrayList<LocalDrug> getDrugByIdsAndType(String[] idsString,String type){
		// A null array returns null without querying.
		if(idsString != null){
			StringBuffer sbids = new StringBuffer();
			for (int i = 0; i < idsString.length; i++) {
				sbids.append(idsString[i]).append(",");
			}
			// Removes the trailing comma left by the loop, so ["5","8"] becomes "5,8". Any blank
			// parts that remain are skipped later by toIdList.
			if (sbids.length() > 1) {
				sbids.deleteCharAt(sbids.length() - 1);
			}
			return getDrugByIdsAndType(sbids.toString(),type);
			
		}else{
			return null;
		}
		
	}
	
	/**
	 * Only id takes part, matching equals, so two drugs with the same id but a different name or
	 * unit count as one key in sets and maps.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + id;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		LocalDrug other = (LocalDrug) obj;
		if (id != other.id)
			return false;
		return true;
	}
	
	/**
	 * Joins dose, unit and name, so dose 2, unit "mg" and name "A" give "2mg A". A null Drug gives
	 * an empty string. An id missing from the local table gives the prompt text and sets the
	 * global has_not_drug flag as a side effect.
	 */
	public static String formatDrug(Drug d) {
		String s = "";
		if (d == null)
			return "";
		LocalDrug drug = LocalDrug.getById(d.drug_id);
		if (drug == null) {
			s = "请更新版本以显示此药品";
			AppDctr.has_not_drug = true;
		} else {
			s = d.drug_dose + drug.unit + " " + drug.name;
		}
		return s;
	}

	/**
	 * Uses the same lookup and missing-drug handling as formatDrug, but returns only the name.
	 */
	public static String formatDrugName(Drug d) {
		String s = "";
		if (d == null)
			return "";
		LocalDrug drug = LocalDrug.getById(d.drug_id);
		if (drug == null) {
			s = "请更新版本以显示此药品";
			AppDctr.has_not_drug = true;
		} else {
			s = drug.name;
		}
		return s;
	}

	/**
	 * Returns null on any failure. With no matching row, moveToFirst leaves the cursor off any
	 * row, so db_restore's read throws inside its own try and yields null. A null cursor throws
	 * here and is caught, which also ends in null.
	 */
	public static LocalDrug getById(int id) {
		LocalDrug d = null;
		try {
			String sql = "select * from DRUG_PRE where _id=" + id;
			Cursor c = AppDBHelper.getCursorViaRawQuery(sql);
			c.moveToFirst();
			d = LocalDrug.db_restore(c);
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return d;
	}

	/* 描述 (description) ：将列索引缓存起来
	 * @param csr
	 * @return */
	public static Hashtable<String, Integer> calColumnIdx(Cursor csr) {
		// Cache column indices for future speed improvement.
		if (theColumnIndices != null) {
			return theColumnIndices;
		} else {
			// The first call's cursor fixes the indices for the life of the process;
			// getColumnIndex returns -1 for an absent column, and that -1 is cached as well.
			theColumnIndices = new Hashtable<String, Integer>();
			theColumnIndices.put("_id", csr.getColumnIndex("_id"));
			theColumnIndices.put("NAME", csr.getColumnIndex("NAME"));
			theColumnIndices.put("UNIT", csr.getColumnIndex("UNIT"));
			theColumnIndices.put("TYPE", csr.getColumnIndex("TYPE"));
			return theColumnIndices;
		}
	}

	/**
	 * Reads the current row using the cached indices. Any read error, such as a cursor not
	 * positioned on a row, is caught and yields null, so lists built from this method may contain
	 * null entries.
	 */
	public static LocalDrug db_restore(Cursor csr) {
		if (csr == null) return null;
		try {
			Hashtable<String, Integer> idx = calColumnIdx(csr);

			LocalDrug d = new LocalDrug();

			d.id = csr.getInt(idx.get("_id"));
			d.name = csr.getString(idx.get("NAME"));
			d.unit= csr.getString(idx.get("UNIT"));
			d.type = csr.getString(idx.get("TYPE"));
			
			return d;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 根据药品名称返回药品集合 (如果name=""，返回所有的药品)
	 * @param name
	 * @return
	 */
	public static ArrayList<LocalDrug> getDrugs(String name,RecordNew.Type drugOrInsulin) {
		// escape single quotes so the name stays inside the SQL string literal
		String safeName = String.valueOf(name).replace("'", "''");
		// AND binds tighter than OR, so the condition is (TYPE matches and NAME LIKE '%name%') or
		// TYPE = '-1', and rows of type -1 are returned whatever the name. An empty name matches
		// every row of the chosen type, a null name becomes the text "null", and any
		// RecordNew.Type other than DRUG selects type '1'.
		String sql = "select * from DRUG_PRE where " + "TYPE" + "=" + (drugOrInsulin==RecordNew.Type.DRUG ? "'0'" : "'1'") + " and " + "NAME" 
				+ " LIKE '%"+ safeName + "%'" + " or " + "TYPE" + " = '-1' order by " + "_id" ;
		Cursor c = AppDBHelper.getCursorViaRawQuery(sql);
		// Unlike the other queries here, this one returns an empty list rather than null when
		// nothing matches.
		if (c != null && c.getCount() > 0 ) {
			ArrayList<LocalDrug> list = new ArrayList<LocalDrug>();
			while(c.moveToNext()){
				list.add(LocalDrug.db_restore(c));
			}
			c.close();
			return list;
		}else{
			if (c != null) c.close();
			return new ArrayList<LocalDrug>();
		}

	}
	
	/**
	 * 获取所有的口服药或者胰岛素
	 * @param drugOrInsulin
	 * @return
	 */
	public static ArrayList<LocalDrug> getDrugs(RecordNew.Type drugOrInsulin){
		// Returns all rows of the chosen type plus type -1 rows; when nothing matches the result
		// is null.
		String sql = "select * from DRUG_PRE where " + "TYPE" + "= " + (drugOrInsulin==RecordNew.Type.DRUG ? "'0'" : "'1'") + " or " + "TYPE" + " = '-1' order by " + "_id" ;
		Cursor c = AppDBHelper.getCursorViaRawQuery(sql);
		if (c != null && c.getCount() > 0 ) {
			ArrayList<LocalDrug> list = new ArrayList<LocalDrug>();
			while(c.moveToNext()){
				list.add(LocalDrug.db_restore(c));
			}
			c.close();
			return list;
		}else{
			if (c != null) c.close();
			return null;
		}
	}

	/* 描述 (description) ：根据sql语句返回药品集合
	 * @param sql
	 * @param db
	 * @return */
	public static ArrayList<LocalDrug> getDrugs(String sql, SQLiteDatabase db) {
		// The SQL runs as given, so it must select the _id, NAME, UNIT and TYPE columns that
		// db_restore reads; their positions may already be cached from an earlier query.
		Cursor c = db.rawQuery(sql, null);
		if (c != null && c.getCount() > 0 ) {
			ArrayList<LocalDrug> list = new ArrayList<LocalDrug>();
			while(c.moveToNext()){
				list.add(LocalDrug.db_restore(c));
			}
			c.close();
			return list;
		}else{
			if (c != null) c.close();
			return null;
		}
	}

}
