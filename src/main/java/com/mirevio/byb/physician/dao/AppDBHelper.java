/*
 * Keeps one shared SQLite database for the app, seeded from a bundled file. On first construction
 * it checks the in-house version kept in preferences; if that is 15 or lower and no database file
 * exists, it copies the file of the same name from the assets into the database path. It then
 * records the current build version. The static accessors lazily build a single helper and hand
 * out readable or writable databases. resetDBHelper closes and drops that helper, so the next
 * access builds a new one and reruns the check. The wipe helpers remove the folder, the file or
 * all table rows, and the raw query helpers catch every exception.
 */
package com.mirevio.byb.physician.dao;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mirevio.byb.physician.module.application.AppDctr;
import com.mirevio.byb.physician.module.application.AppShared;
import com.mirevio.byb.physician.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 内部数据库操作类
 */
@SuppressLint("NewApi")
public class AppDBHelper extends SQLiteOpenHelper {

	private static final String NAME_DBVER_INNER = "DBVER_INNER";

	private static final String VERSION_INHOUSE_PREFKEY = "VERSION_INHOUSE_PREFKEY";

	/**
	 * Stored versions at or below this value cause the bundled database to be copied when no file
	 * exists.
	 */
	public static int LAST_VERSION_CODE_1_1 = 15;

	private static final String STRING = AppDBHelper.class.getSimpleName();
	private static final String sTAG = AppDBHelper.class.getSimpleName();

	public static final File dbFile = AppDctr.getInstance().getDatabasePath(DBInfo.DBFILE_NAME);
	/**
	 * The primary store for the in-house version; getVersion_inhouse falls back to
	 * AppShared.settings when this store has no value.
	 */
	private static SharedPreferences shPrf_verDB = AppDctr.getInstance().getSharedPreferences(NAME_DBVER_INNER, Context.MODE_PRIVATE);

	private static AppDBHelper _appDBHelper;
	private SQLiteDatabase _db;

	public AppDBHelper(Context context) {
		super(context, DBInfo.DBFILE_NAME, null, AppDctr.BuildInfo.VersionCode);// 相同版本号不升级
		int previousVerDB = getVersion_inhouse();
		if (previousVerDB <= LAST_VERSION_CODE_1_1) {
			// If the copy fails and no file exists, it returns without saving the version, so the
			// next construction tries again. A file that is already present makes
			// createPredeliveredDB return false, but the second check lets the code carry on.
			if (!createPredeliveredDB() && !dbAlreadyExists()) {
				return;
			}
		}
		// The stored version is written only after the check and only when a database file is
		// present, so later constructions skip the copy until the stores are cleared.
		setVersion_inhouse(AppDctr.BuildInfo.VersionCode);
	}

	private static void setVersion_inhouse(int ver) {
		SharedPreferences.Editor shPrfEtr_verDB = shPrf_verDB.edit();
		shPrfEtr_verDB.putInt(VERSION_INHOUSE_PREFKEY, ver);
		// commit writes synchronously, so the version is stored before the constructor returns.
		shPrfEtr_verDB.commit();
	}

	private static int getVersion_inhouse() {
		// A result of -1 means no value in either store. For example, on a fresh install the
		// result is -1, which is at most 15, so a copy is attempted.
		int version_inhouse = shPrf_verDB.getInt(VERSION_INHOUSE_PREFKEY, -1);
		if (version_inhouse < 0) {
			version_inhouse = AppShared.settings.getInt(VERSION_INHOUSE_PREFKEY, -1);
		}
		return version_inhouse;
	}

	/**
	 * Synchronized, so concurrent first calls build only one helper.
	 */
	private synchronized static AppDBHelper getInstance() {
		if (_appDBHelper == null) {
			_appDBHelper = new AppDBHelper(AppDctr.getInstance());
		}
		return _appDBHelper;
	}

	public static SQLiteDatabase getWritable() {
		return getInstance().getWritableDatabase();
	}

	public static SQLiteDatabase getReadable() {
		return getInstance().getReadableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Only stamps the version and creates no tables; the schema is expected to come from the
		// copied asset file.
		db.setVersion(AppDctr.BuildInfo.VersionCode);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.setVersion(AppDctr.BuildInfo.VersionCode);
	}

	/**
	 * 删除数据库所在文件夹
	 * 
	 * @param excludeFile
	 *            不删除的文件
	 */
	public static boolean wipeOffDB(String excludeFile) {
		File dbDir = dbFile.getParentFile();
		boolean isSuccess = true;
		// A folder that does not exist counts as success.
		if (dbDir.exists()) {
			isSuccess = FileUtil.deleteDir(dbDir, true, excludeFile);
		}
		return isSuccess;
	}

	/**
	 * 删除数据库文件
	 */
	public static boolean wipeOffDatabases02() {
		return SQLiteDatabase.deleteDatabase(dbFile);
	}

	public static boolean wipeOffTables(String... tblNames) {
		boolean isSuccess = true;
		try {
			SQLiteDatabase db = getWritable();
			for (int i = 0; i < tblNames.length; i++) {
				// The where clause "1" matches every row. An exception stops the loop and returns
				// false, but tables already emptied stay empty.
				db.delete(tblNames[i], "1", null);
			}
		} catch (Exception e) {
			e.printStackTrace();
			isSuccess = false;
		}
		return isSuccess;
	}

	public static synchronized void resetDBHelper() {
		if (_appDBHelper != null) {
			_appDBHelper.close();
		}
		// The next getWritable or getReadable builds a new helper, which reruns the version check
		// and the asset copy.
		_appDBHelper = null;
	}

	private boolean createPredeliveredDB() {
		// Copies only when no file exists, so an existing database is never overwritten.
		boolean dbExist = dbAlreadyExists();
		boolean dbCreated = false;
		if (!dbExist) {
			try {
				dbCreated = copyDB();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return dbCreated;
	}

	private boolean copyDB() {
		boolean copySucceeded = false;
		try {
			InputStream is = AppDctr.getInstance().getAssets().open(DBInfo.DBFILE_NAME);
			File dbDir = dbFile.getParentFile();
			if (!dbDir.exists()) {
				dbDir.mkdirs();
			}

			OutputStream os = new FileOutputStream(dbFile);
			FileUtil.CopyStream(is, os);
			copySucceeded = true;
		} catch (Exception e) {
			e.printStackTrace();
			// Removes a partly written file, so dbAlreadyExists does not mistake it for a valid
			// database on a later check.
			dbFile.delete();
		}
		return copySucceeded;
	}

	private boolean dbAlreadyExists() {
		return dbFile.exists();
	}

	public static Cursor getCursorViaRawQuery(String sqlSatement) {
		Cursor csr = null;
		try {
			// Returns null when the query throws, so callers must check for null before using the
			// cursor.
			csr = getReadable().rawQuery(sqlSatement, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return csr;
	}

	public static Cursor getCursorRaw(String sqlSatement) {
		Cursor csr = null;
		try {
			csr = getReadable().rawQuery(sqlSatement, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return csr;
	}

	private void executeWriteViaRawQuery(String sqlSatement) {
		try {
			// Keeps the writable database in the instance field _db before running the statement.
			_db = getWritable();
			_db.execSQL(sqlSatement);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void executeWriteRaw(String sqlSatement) {
		try {
			// Errors are printed and swallowed, so callers cannot tell whether the statement ran.
			getWritable().execSQL(sqlSatement);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
