/*
 * Gives the database file name and the table and column names used by the SQL code. Each table is
 * a nested class with a name and a col class of column names. The id columns reuse
 * BaseColumns._ID, so they match the column Android cursor adapters expect.
 */
package com.mirevio.byb.physician.dao;

import android.provider.BaseColumns;

/**
 * 数据库表格
 */
public class DBInfo {
	/**
	 * AppDBHelper uses this name both for the asset it copies and for the database path.
	 */
	public static final String DBFILE_NAME = "MainDB.db";
	private static final String clsName = DBInfo.class.getSimpleName();

	private static final int LASTVERSION_HASLEGACYDATA = 8;
	private static final int LASTVERSION_EDUHASONLYLOCALID = 10;

	/**
	 * 最后一个可以直接调用.amr的音频版本号
	 */
	private static final int MAX_VERSION_FOR_AUDIO_AMR = 25;

	// VERSION UPGRADE ACTION_CODE 版本更新所要进行的动作编号:
	private static final int UPGRADE_ACTION_NO = 0;
	/**
	 * The action codes are distinct bits, so one upgradeCode can combine them; for example, 0x01 |
	 * 0x02 gives 0x03.
	 */
	private static final int UPGRADE_ACTION_FIXDATAFORMAT_SEMICOLON = 0x01;
	private static final int UPGRADE_ACTION_CLEAR_TBL_EDU = 0x02;

	private static int upgradeCode = UPGRADE_ACTION_NO;

	/**
	 * 备注表
	 */
	public static final class TBL_NOTES
	{
		public static final String name = "NOTES";
		public static final class col	{
			public static final String id = BaseColumns._ID;
			public static final String value = "value";
			public static final String key = "key";
			public static final String default_value = "default_value";
		}
	}

	// 常用用药
	public static final class TBL_DRUG_PRE
	{
		public static final String name = "DRUG_PRE";

		public static final class col
		{
			public static final String id = BaseColumns._ID;
			public static final String NAME = "NAME";
			public static final String UNIT = "UNIT";
			public static final String TYPE = "TYPE";
		}
	}

}
