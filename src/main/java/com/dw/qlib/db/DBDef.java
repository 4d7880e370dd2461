package com.dw.qlib.db;

import android.provider.BaseColumns;

/**
 * 数据库表格 (MainDB.db)
 */
public class DBDef {

	/**
	 * 离线请求队列: a row stays pending while failed_times is 0 or more; -1 marks it given up.
	 */
	public static final class TBL_QRY_QUEUE {
		public static final String name = "QRY_QUEUE";

		public static final class col {
			public static final String id = BaseColumns._ID;
			public static final String actTag = "actTag";
			public static final String ts_act = "ts_act";
			public static final String k1 = "k1";
			public static final String p1 = "p1";
			public static final String mtd_body = "mtd_body";
			public static final String failed_times = "failed_times";
		}

		/** The pending requests, oldest first. */
		public static final String sqlPendingQrys = "select * from " + name + " where " + col.failed_times + " >= 0 order by "
				+ col.id;
	}
}
