/*
 * A singleton SQLiteOpenHelper for MainDB.db whose schema version is the app's build version code.
 * On construction it reads the version last recorded in preferences. If that version is 24 or
 * lower and the file exists, it wipes the database directory. If the file is then missing, it
 * copies a prepackaged MainDB.db from assets and records the current version. The static accessors
 * all go through the lazily built instance, and resetDBHelper closes it so the next access
 * rebuilds it and reruns these checks. Loading the class needs AppCurr's instance and Shared.init
 * to have run.
 */
package com.dw.qlib.db;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import com.dw.qlib.app.AppCurr;
import com.dw.qlib.app.Shared;
import com.dw.qlib.util.UtilBuild;
import com.dw.qlib.util.UtilFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("NewApi")
public class DBHelper extends SQLiteOpenHelper {
	
	private static final String VERSION_INHOUSE_PREFKEY = "VERSION_INHOUSE";
	private static DBHelper _dbHelper;
	private static final String sTAG = DBHelper.class.getSimpleName();
	private static final String TAG = "QLIB_NETIO";

	/**
	 * This is evaluated when the class loads, so AppCurr.getInstance() must already be non-null.
	 */
	public static final File dbFile = AppCurr.getInstance().getDatabasePath("MainDB.db");
	
    public DBHelper(Context context) {
    	// Passing the build version code means each higher build triggers onUpgrade when the
    	// database is next opened.
    	super(context, "MainDB.db", null, getVersion());


    	// This returns 0 when nothing was stored. A fresh install therefore counts as old, but
    	// with no file present nothing is deleted.
    	int previousVerDB = getVersion_inhouse();
    	// For example, stored 24 with the file present gives a wipe, while stored 25 keeps the
    	// file.
    	if(shouldBackNClearPrevious(previousVerDB) && dbAlreadyExists()){
    		deleteOldDBFile();
    	}
    	
		// This is checked after the wipe so a deleted database is replaced by the asset copy.
		if (!dbAlreadyExists()){
			copyAssetDB();
		}
		// Recording the current version stops later constructions from wiping again, as long as
		// the version is above 24.
		setVersion_inhouse(getVersion());
    }
    
    private boolean shouldBackNClearPrevious(int previousVerDB){
    	return previousVerDB <= 24;
    }
    
    private void backupOldDBFile(){
    	DateFormat formatter = new SimpleDateFormat(
                "yyyyMMdd_HHmmss");	
   
   	String strDbBackupDir = Environment.getExternalStorageDirectory()+"/byb_oldDB/";
		File dbBackupDir = new File(strDbBackupDir);
		if (!dbBackupDir.exists()) {
			dbBackupDir.mkdirs();
		}
		
		try {
			String time = formatter.format(new Date());
			String fileName = "旧库1.1_"+time+".db";
			File saveFile = new File(dbBackupDir,fileName);
	  	InputStream is = new FileInputStream(dbFile);
	  	OutputStream os;
	  	try {
	  		os = new FileOutputStream(saveFile);
	  	} catch (IOException e) {
	  		is.close();
	  		throw e;
	  	}
	  	UtilFile.CopyStream(is,os);
  	} catch (IOException e) {
			e.printStackTrace();
		}
    }
    
    private void deleteOldDBFile(){
    	boolean dbExist = dbAlreadyExists();
    	if (dbExist){
    		try{    			
    			// Passes the whole database directory to UtilFile.deleteDir with no file excluded.
    			wipeOffDB(null);
    		}catch(Exception ex){ 
    			ex.printStackTrace();
    		}
    	}
    	
    }
    
    private boolean shouldUpdateDB_forXXX(int oldVersion){
    	return false;
    }
    
    private static void setVersion_inhouse(int ver){
    	  SharedPreferences.Editor shPrfEtr_verDB = Shared.shPrf_verDB.edit();
    	  shPrfEtr_verDB.putInt(VERSION_INHOUSE_PREFKEY, ver);
    	  // commit writes synchronously, so the version is saved before the constructor returns.
    	  shPrfEtr_verDB.commit();

    }
    
    private static int getVersion(){
    	return UtilBuild.BuildInfo.VersionCode; 
    }
    
    private static int getVersion_inhouse(){
    	return Shared.shPrf_verDB.getInt(VERSION_INHOUSE_PREFKEY, 0);
    }
    
    /**
     * Synchronized so concurrent first callers share one helper.
     */
    private static synchronized DBHelper getInstance(){
    	if (_dbHelper==null){
    		_dbHelper = new DBHelper(AppCurr.getInstance());
    	}
    	return _dbHelper;
    }
    
    public static SQLiteDatabase getWritable(){  
    	return getInstance().getWritableDatabase();
    }
    
    public static SQLiteDatabase getReadable(){
    	return getInstance().getReadableDatabase();
    }

/*==========Simple DB Operation===========*/
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.setVersion(getVersion());

	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.setVersion(getVersion());
		
		if (shouldUpdateDB_forXXX(oldVersion)){
			String sql = "INSERT INTO \"DRUG_PRE\" VALUES(999,'-1','其它(暂未收录,请在补充说明中填写)',' - ');";
			db.execSQL(sql);
		}
			
	}
	
	/**
	 * Clears the database directory rather than just MainDB.db, optionally keeping excludeFile. It
	 * returns true when the directory does not exist.
	 */
	public static boolean wipeOffDB(String excludeFile){
		File dbDir = dbFile.getParentFile();
		if (dbDir.exists())
			return UtilFile.deleteDir(dbDir, true, excludeFile);
		
		return true;
	}
	
	public static boolean wipeOffDatabases02(){
		return SQLiteDatabase.deleteDatabase(dbFile);
	}

	public static boolean wipeOffTables(String...tblNames){
		
		try{
			SQLiteDatabase db = getWritable();
			for (int i =0; i< tblNames.length;i++)
				db.delete(tblNames[i], "1", null);
			return true;
		}catch(Exception ex){ ex.printStackTrace();}
		return false;
	}
	  
	//Use only when DB items are dropped
	public static synchronized void resetDBHelper(){
		// Nulling the field makes the next getInstance construct a new helper, which reruns the
		// version and asset checks.
		if (_dbHelper!=null) _dbHelper.close();
		_dbHelper=null;
	}
	
    private boolean copyAssetDB(){
    	boolean copy;
		try{
	        copy = copyDB();
		} catch(Exception ex){ ex.printStackTrace(); copy = false; }
		
    	return copy;
    }
    
    private boolean copyDB(){
        try{
        	final AssetManager assets = AppCurr.getInstance().getAssets();
        	final InputStream is = assets.open("MainDB.db");
            File dbDir = dbFile.getParentFile();
	    	// The databases directory may not exist yet on a fresh install.
	    	if(!dbDir.exists()) dbDir.mkdirs();
            
            final OutputStream os = new FileOutputStream(dbFile);
            UtilFile.CopyStream(is,os);
            return true;
        }
        catch (Exception ex){ ex.printStackTrace(); }
        
        return false;
    }

	private boolean dbAlreadyExists() { 
		return dbFile.exists();
	}
	
	/**
	 * 获取数据，使用完毕后Cursor必须关闭 Cursor.close()
	 */
	public static Cursor getCursorRaw(String sqlSatement){
		// This returns null when the query throws. Callers must check for null and close the
		// cursor.
		Cursor csr = null;
		try{
			csr= getReadable().rawQuery(sqlSatement, null);
		}catch(Exception ex){ ex.printStackTrace();}
		return csr;
	}
	
	public static void executeWriteRaw(String sqlSatement){
		try{
			// Failures are printed and swallowed, so callers get no sign of them.
			getWritable().execSQL(sqlSatement);
		}catch(Exception ex){ ex.printStackTrace();}
	}


}
