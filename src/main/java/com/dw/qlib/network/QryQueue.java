/*
 * Keeps an offline queue of API calls in the SQLite table QRY_QUEUE and replays them to the
 * server. Each call is stored as a PendingQry holding the JSON form of its QryMethod, an action
 * tag and a record key k1. addAndFlush inserts a call, prunes queued calls it makes redundant,
 * then starts a background flush if online. The flush deletes calls that succeed, counts failures,
 * and marks calls aborted with failed_times -1; pruning and existence checks only consider rows
 * with failed_times >= 0.
 */
package com.dw.qlib.network;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.dw.qlib.db.DBDef;
import com.dw.qlib.db.DBHelper;
import com.dw.qlib.thread.BkgrdTask;

import java.util.ArrayList;
import java.util.Hashtable;

public class QryQueue {
	/**
	 * The insert must come before reduceQueue: deleting a never-uploaded record also prunes the
	 * new delete row itself, which could not happen if that row were added afterwards.
	 */
	public static void addAndFlush(PendingQry act) {
		db_add(act);
		reduceQueue(act);
		flushQueue();
	}

	final public class ActionTags {
		public static final String RCD_UPDATE = "RCD_UPDATE";
		public static final String RCD_DEL = "RCD_DEL";
		public static final String RCD_ADD = "RCD_ADD";
		public static final String RMD_UPDATE = "RMD_UPDATE";
		public static final String RMD_DEL = "RMD_DEL";
		public static final String RMD_ADD = "RMD_ADD";
	}

	/**
	 * A failing call is kept for retry while failed_times is 0 or 1; on its third failure, with
	 * failed_times already 2, it is aborted.
	 */
	private final static int FAIL_TIME_MAX =2;
	public static class PendingQry {
		int _id;
		int failed_times = 0;
		String actionTag;
		String method_body;
		long ts_act;
		
		/**
		 * k1 is the record key that pruning matches on; p1 is only stored and restored.
		 */
		int k1;
		String p1;

		private static Hashtable<String, Integer> theColumnIndices;
		/**
		 * Indices come from the first cursor seen and are cached for good, so every cursor passed
		 * in must share that column layout.
		 */
		private static Hashtable<String, Integer> calColumnIdx(Cursor csr) {
			if (theColumnIndices != null) {
				return theColumnIndices;
			} else {
				theColumnIndices = new Hashtable<String, Integer>();
				theColumnIndices.put("_id", csr.getColumnIndex("_id"));
				theColumnIndices.put("actTag", csr.getColumnIndex("actTag"));
				theColumnIndices.put("failed_times", csr.getColumnIndex("failed_times"));
				theColumnIndices.put("k1", csr.getColumnIndex("k1"));
				theColumnIndices.put("mtd_body", csr.getColumnIndex("mtd_body"));
				theColumnIndices.put("p1", csr.getColumnIndex("p1"));
				theColumnIndices.put("ts_act", csr.getColumnIndex("ts_act"));
				return theColumnIndices;
			}
		}

		/**
		 * Reads the row the cursor is currently on; any exception while reading yields null.
		 */
		public static PendingQry db_restore(Cursor csr) {
			if (csr == null)
				return null;
			try {
				Hashtable<String, Integer> idx = calColumnIdx(csr);
				PendingQry qry = new PendingQry();
				qry._id = csr.getInt(idx.get("_id"));
				qry.method_body = csr.getString(idx.get("mtd_body"));
				qry.ts_act = csr.getLong(idx.get("ts_act"));
				qry.actionTag = csr.getString(idx.get("actTag"));
				qry.k1 = csr.getInt(idx.get("k1"));
				qry.p1 = csr.getString(idx.get("p1"));
				qry.failed_times = csr.getInt(idx.get("failed_times"));
				return qry;
			} catch (Exception ex) {
				return null;
			}
		}

		public PendingQry() {
			super();
		}

		public PendingQry(String mb, String ac, long ts, int extraKey, String extraPar) {
			super();
			this.actionTag = ac;
			this.ts_act = ts;
			k1 = extraKey;
			p1 = extraPar;
			this.method_body = mb;
		}

		/**
		 * The method's moreTag becomes actionTag, so only methods whose moreTag is one of
		 * ActionTags trigger pruning.
		 */
		public PendingQry(QryMethod mtd, long ts, int extraKey, String extraPar) {
			this(QryMethod.toJson(mtd), mtd.moreTag, ts, extraKey, extraPar);
		}
	}

	private static boolean db_add(PendingQry act) {
		return db_add(act.method_body, act.actionTag, act.k1,act.p1,act.ts_act, act.failed_times);
	}

	/**
	 * Uses CONFLICT_REPLACE; insertWithOnConflict returns -1 on error, so true means a row id was
	 * assigned. Exceptions are logged and reported as false.
	 */
	private static boolean db_add(String methodBody, String tag, int k1, String p1, long ts,int failedtimes) {
		ContentValues cv = new ContentValues();
		try {
			SQLiteDatabase _db = DBHelper.getWritable();
			cv.put("actTag", tag);
			cv.put("ts_act", ts);
			cv.put("k1", k1);
			cv.put("p1", p1);
			cv.put("mtd_body", methodBody);
			cv.put("failed_times", failedtimes);
			long idRow = _db.insertWithOnConflict("QRY_QUEUE", null, cv, SQLiteDatabase.CONFLICT_REPLACE);

			if (idRow > 0) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	/**
	 * Sets failed_times to -1 for all ids inside one transaction; if any update throws,
	 * endTransaction rolls back all of them because setTransactionSuccessful was not reached. An
	 * empty list returns true.
	 */
	private static boolean db_abort(ArrayList<Integer> _ids) {
		SQLiteDatabase _db = null;
		try {
			_db = DBHelper.getWritable();
			_db.beginTransaction();
			for (int i = 0; i < _ids.size(); i++) {
				String s="_id" + " = " + String.valueOf(_ids.get(i));
				String sql = "update " + "QRY_QUEUE" + " set " + "failed_times" + " =  -1 "
						+ " where " +  "_id" + " = " + String.valueOf(_ids.get(i));
				_db.execSQL(sql);
			}
			_db.setTransactionSuccessful();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (_db != null) {
				_db.endTransaction();
			}
		}

	}
	/**
	 * Same transaction pattern as db_abort, adding 1 to each row's failed_times.
	 */
	private static boolean db_rememberFailure(ArrayList<Integer> _ids) {
		SQLiteDatabase _db = null;
		try {
			_db = DBHelper.getWritable();
			_db.beginTransaction();
			for (int i = 0; i < _ids.size(); i++) {
				String s="_id" + " = " + String.valueOf(_ids.get(i));
				String sql = "update " + "QRY_QUEUE" + " set " + "failed_times" + " = "+"failed_times" + " + 1 "
						+ " where " +  "_id" + " = " + String.valueOf(_ids.get(i));
				_db.execSQL(sql);
			}
			_db.setTransactionSuccessful();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (_db != null) {
				_db.endTransaction();
			}
		}
	}

	private static boolean db_del(ArrayList<Integer> _ids) {
		SQLiteDatabase _db = null;
		try {
			_db = DBHelper.getWritable();
			_db.beginTransaction();
			for (int i = 0; i < _ids.size(); i++) {
				String strWhere = "_id" + " = " + String.valueOf(_ids.get(i));
				_db.delete("QRY_QUEUE", strWhere, null);
			}
			_db.setTransactionSuccessful();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (_db != null) {
				_db.endTransaction();
			}
		}
	}

	private static boolean db_del(int id) {
		try {
			SQLiteDatabase _db = DBHelper.getWritable();
			String strWhere = "_id" + " = " + id;
			int cnt = _db.delete("QRY_QUEUE", strWhere, null);
			if (cnt > 0) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private static boolean db_del(PendingQry qry) {
		return db_del(qry._id);
	}

	/**
	 * Returns null when there are no rows, otherwise an open cursor already on the first row,
	 * which the caller must close.
	 */
	private static Cursor db_getAll() {
		String sql = DBDef.TBL_QRY_QUEUE.sqlPendingQrys;
		SQLiteDatabase db = DBHelper.getReadable();
		Cursor csr = db.rawQuery(sql, null);
		if (csr != null && !csr.moveToFirst()) {
			csr.close();
			csr = null;
		}
		return csr;
	}

	private static boolean executeQryBatch() {
		boolean success = false;
		Cursor csr = db_getAll();
		PendingQry act;
		try {
			while (!csr.isAfterLast()) {
				act = PendingQry.db_restore(csr);
				success = executeQrySingleGeneral(act);
				if (!success) {
					return success;
				}
				db_del(act);
				csr = db_getAll();
				csr.moveToNext();
			}
			return true;
		} catch (Exception ex) {
		}
		return success;
	}

	/**
	 * Loads every pending row into memory and closes the cursor before any network call. It then
	 * sends the calls in the order the query returns them, using queryAPI_simple, and parses each
	 * with the parser for its method name. Outcomes are only collected in three id lists, and the
	 * finally block writes them to the database even when the loop exits early by return.
	 */
	public static void executeQryBatch_1conn() {
		Cursor csr = db_getAll();
		if (csr != null) {
			ArrayList<PendingQry> qries = new ArrayList<PendingQry>();
			while (!csr.isAfterLast()) {
				PendingQry q=PendingQry.db_restore(csr);
				qries.add(q);
				csr.moveToNext();
			}
			csr.close();
			ArrayList<Integer> idsQriesToRemove = new ArrayList<Integer>();
			ArrayList<Integer> idsQriesFailedForNow = new ArrayList<Integer>();
			ArrayList<Integer> idsQriesToAbort = new ArrayList<Integer>();
			PendingQry qry=null;
			try {
				for (int i = 0; i < qries.size(); i++) {
					try{
					qry = qries.get(i);
					QryMethod mtd = QryMethod.fromJson(qry.method_body);
					updateSpecialQry(qry.actionTag, mtd);

					String js = QryClient.queryAPI_simple(mtd);
					QryParser parser = QryParser.getInstance(mtd.name);
					parser.doParse(js);
					// The flag must be read right after doParse, because the parser instance is
					// shared by every call with this method name.
					if (parser.hasSuccessfulRsp()) {
						idsQriesToRemove.add(qry._id);
					}else{
						// Example: a row failing with failed_times 1 goes to the retry list, is
						// raised to 2, and ends this flush; on its next failure it is aborted and
						// the loop moves on.
						if(qry.failed_times<FAIL_TIME_MAX){
							idsQriesFailedForNow.add(qry._id);
							//如果有失败的，一律停止
							//否则后续的动作在服务器端没有被完成，在客户端被删除了
							return;
						}else{
							idsQriesToAbort.add(qry._id);
						}
					}
					}catch(Exception  ex){
						// An exception from the network call or from a parser rejecting the
						// response follows the same retry-or-abort rule.
						if(qry.failed_times<FAIL_TIME_MAX){
							idsQriesFailedForNow.add(qry._id);
							//如果有失败的，一律停止
							//否则后续的动作在服务器端没有被完成，在客户端被删除了
							return;
						}else{
							idsQriesToAbort.add(qry._id);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				//如果遇到问题，停止
				//否则后续的动作在服务器端没有被完成，在客户端被删除了
				return;
			}finally{
				db_del(idsQriesToRemove);
				db_rememberFailure(idsQriesFailedForNow);
				db_abort(idsQriesToAbort);
			}
		}
	}

	/**
	 * Hook for adjusting a stored method by its action tag before sending; it currently changes
	 * nothing.
	 */
	private static void updateSpecialQry(String qryType, QryMethod mtd) {
		// none for now
	}

	private static boolean executeQrySingleGeneral(PendingQry act) throws Exception {
		QryMethod mtd = QryMethod.fromJson(act.method_body);
		boolean toQryServerAnyway = true;
		boolean fallbackToExpiredCache = false;
		String rsp = QryClient.queryAPI(mtd, toQryServerAnyway, fallbackToExpiredCache).response;

		QryParser parser = QryParser.getInstance(mtd.name);
		parser.doParse(rsp);

		return parser.hasSuccessfulRsp();
	}

	/**
	 * When offline nothing runs, and the rows wait for a later flush.
	 */
	public static void flushQueue() {
		if (QryClient.isOnline()) {
			BkgrdTask btExecuteQry = getTask_flushQryQueue();
			btExecuteQry.execute();
		}
	}

	private static BkgrdTask getTask_flushQryQueue() {
		return new BkgrdTask(null, "", false) {

			@Override
			public Object doAsBgTask(String... param) throws Exception {
				executeQryBatch_1conn();
				return null;
			}

			@Override
			public void doBeforeBgTask() {
			}

			@Override
			public void handleException(Exception ex) {
				ex.printStackTrace();
			}

			@Override
			public void doAfterBgTask(Object result) {
			}

			@Override
			public void doUpdateProgress(Integer... values) {
			}
		};
	}

	private static PendingQry makePendingQry(QryMethod mtd, int k1, String p1) {
		return new PendingQry(mtd, System.currentTimeMillis(), k1, p1);
	}

	private static void makeQry(QryMethod mtd, int extraKey, String extraPara) {
		PendingQry act = makePendingQry(mtd, extraKey, extraPara);
		addAndFlush(act);
	}

	/**
	 * Builds DELETE FROM QRY_QUEUE WHERE failed_times >=0 AND k1 = k and ( actTag = 't1' OR actTag
	 * = 't2') plus an optional "and ts_act < ts". Example: k 7, tags {RCD_UPDATE}, ts 300 removes
	 * record 7's non-aborted updates queued before 300. A ts of 0 or less drops the age filter;
	 * errors are logged and ignored.
	 */
	private static void removeQry(int k, String[] tags, long onlyOlderThanTs) {
		String sql = "DELETE FROM " + "QRY_QUEUE";
		String strReduceWhere = " WHERE ";
		strReduceWhere += "failed_times"+" >=0 AND ";
		strReduceWhere += "k1" + " = " + k;

		strReduceWhere += " and ( ";
		if (tags != null && tags.length > 0) {
			for (int i = 0; i < tags.length; i++) {
				strReduceWhere += "actTag" + " = '" + tags[i] + "'";
				strReduceWhere += (i < (tags.length - 1)) ? " OR " : "";
			}
		}
		strReduceWhere += ")";
		if (onlyOlderThanTs > 0) {
			strReduceWhere += " and " + "ts_act" + " < " + onlyOlderThanTs;
		}

		sql += strReduceWhere;

		try {
			SQLiteDatabase db = DBHelper.getWritable();
			db.execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Counts non-aborted rows with this key and tag; any error reports false.
	 */
	private static boolean existsQry(int k, String tag) {
		Cursor c = null;
		try {
			String sql = "select count(*) from " + "QRY_QUEUE";
			sql += " where "+"failed_times"+" >=0 and ";
			sql += "k1" + "=" + k;
			sql += " and ";
			sql += "actTag" + " = '" + tag + "'";
			c = DBHelper.getCursorRaw(sql);
			c.moveToFirst();
			int count = c.getInt(0);
			return (count > 0) ? true : false;
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	/**
	 * Example: updates of record 5 are queued at 100 and 200; a new update at 300 is inserted,
	 * then rows older than 300 are removed, leaving only the newest. A delete drops queued
	 * updates, and if an add is still queued, the add, the updates and the new delete all go. ADD
	 * and other tags prune nothing.
	 */
	private static void reduceQueue(PendingQry act) {
		if (!TextUtils.isEmpty(act.actionTag)) {
			// 如果两次修改一条记录之间，并没有一次成功执行上传，实际上，则根本无需上传。
			// 同时，如果某一条记录被删除了，该记录之前的修改，无需上传；
			if (act.actionTag.equals(ActionTags.RCD_UPDATE)) {
				removeQry(act.k1, new String[] { ActionTags.RCD_UPDATE }, act.ts_act);
			} else if (act.actionTag.equals(ActionTags.RCD_DEL)) {
				if (existsQry(act.k1, ActionTags.RCD_ADD)) {// 未上传的记录。
					removeQry(act.k1, new String[] { ActionTags.RCD_UPDATE, ActionTags.RCD_ADD, ActionTags.RCD_DEL }, -1);
				} else {
					removeQry(act.k1, new String[] { ActionTags.RCD_UPDATE }, -1);
				}
			} else if (act.actionTag.equals(ActionTags.RMD_UPDATE)) {
				removeQry(act.k1, new String[] { ActionTags.RMD_UPDATE }, act.ts_act);
			} else if (act.actionTag.equals(ActionTags.RMD_DEL)) {
				if (existsQry(act.k1, ActionTags.RMD_ADD)) {// 未上传的记录。
					removeQry(act.k1, new String[] { ActionTags.RMD_UPDATE, ActionTags.RMD_ADD, ActionTags.RMD_DEL }, -1);
				} else {
					removeQry(act.k1, new String[] { ActionTags.RMD_UPDATE }, -1);
				}
			}
		}
	}
}
