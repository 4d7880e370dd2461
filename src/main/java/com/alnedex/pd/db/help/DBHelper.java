/*
 * Loads bundled SQL scripts into the app database: each script ships as a zip asset, is extracted
 * through CommonUtility.FileUtility.unzip into the app's data file path, and is then run line by
 * line inside one transaction. The class is a singleton bean created by AndroidAnnotations.
 * initData runs after injection and must have set the database handle and target directory before
 * any execute method is called. executeNormalSQL runs the food, province/city and medicine scripts
 * for every client, then the notes script for patient clients or the hospital script otherwise.
 */
package com.alnedex.pd.db.help;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.application.PDApplication;
import com.alnedex.pd.utility.PDUtility;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * @fun 通过AA框架,执行sql助手类
 */
@EBean(scope = EBean.Scope.Singleton)
public class DBHelper {

    @RootContext
    Context mContext;
    File         mDataFilePath   = null;
    SQLiteDatabase mDatabase;
    PDApplication mApplication;
    /**
     * Parallel with mFileName: index i names the zip asset and the script inside it. The execute
     * methods use fixed indexes, so reordering either array changes which script each method runs.
     */
    String[] mZipFileName = new String[]{"dict_foods_new.zip",
            "province_city.zip", "hospital.zip", "shop_city.zip",
            "notes.zip", "medicineType.zip", "medicine.zip"};
    String[] mFileName = new String[]{"dict_foods_new.sql",
            "province_city.sql", "hospital.sql", "shop_city.sql",
            "notes.sql", "medicineType.sql",
            "medicine.sql"};
    @AfterInject
    void initData() {
        mApplication = ((PDApplication) mContext.getApplicationContext());
        // The database comes from the application's DaoMaster, so the scripts write into the same
        // database the DAO layer reads.
        mDatabase =  mApplication.getDaoMaster().getDatabase();
        mDataFilePath = CommonUtility.FileUtility.getDataFilePath(mContext);
    }

    /**
     * @fun 将asset的数据库脚本解压到SD卡
     */
    public void executeNormalSQL() {
        executeFoodSql();
        executeProvinceCitySQL();
        executeMedicineSql();
        if (PDUtility.isPatientClient(mContext))
            executeNotesSql();
        else {
            executeHospitalSql();
        }
    }
    public void executeFoodSql(){
        executeSqlZip(mZipFileName[0],mFileName[0]);
    }
    public void executeProvinceCitySQL(){
        executeSqlZip(mZipFileName[1],mFileName[1]);
    }
    public void executeHospitalSql(){
        executeSqlZip(mZipFileName[2],mFileName[2]);
    }
    /**
     * The shop/city script is not part of executeNormalSQL and runs only when a caller invokes
     * this method directly.
     */
    public void executeShopCitySql(){
        executeSqlZip(mZipFileName[3],mFileName[3]);
    }
    public void executeNotesSql(){
        executeSqlZip(mZipFileName[4],mFileName[4]);
    }
    /**
     * Medicine data needs two scripts, run in order: the medicine type script at index 5, then the
     * medicine script at index 6.
     */
    public void executeMedicineSql(){
        executeSqlZip(mZipFileName[5],mFileName[5]);
        executeSqlZip(mZipFileName[6],mFileName[6]);
    }

    public void executeSqlZip(String assetsFileName,String sqlName){
        try {
            // Each call catches its own exception, so a failing script is only logged and the
            // remaining calls in executeNormalSQL still run.
            File sdcardPath = CommonUtility.FileUtility .unzip(mContext, mDataFilePath,assetsFileName, sqlName);
            // If no file is returned, or the returned file is missing, nothing is executed and no
            // error is reported.
            if (sdcardPath != null && sdcardPath.exists()) {
                readSdcardSql(sdcardPath);
            }
        } catch (Exception e) {
            CommonUtility.DebugLog.e("DB", "DB ERROR............");
            e.printStackTrace();
        }
    }

    /**
     * @fun 读取sql zip包进行批量执行
     */
    public void readSdcardSql(File file ) {
        BufferedReader br = null;
        try {
            FileInputStream inputStream = new FileInputStream(file);
            br = new BufferedReader(new InputStreamReader(inputStream));
            String sql = "";
            // The whole script is one transaction. execSQL runs each line as one statement, so
            // every line must hold a complete statement. If any line throws,
            // setTransactionSuccessful is skipped and the script's changes are rolled back.
            mDatabase.beginTransaction();
            sql = br.readLine();
            while (sql != null) {
                mDatabase.execSQL(sql);
                sql = br.readLine();
            }
            mDatabase.setTransactionSuccessful();
            br.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (br != null) {
                    br.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Commits if the transaction was marked successful, otherwise rolls back. This
                // runs in finally, so it happens even after a failed line.
                mDatabase.endTransaction();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
