/*
 * greenDAO schema entry point for the app's local SQLite database. Static helpers create or drop
 * every entity table through its DAO class. OpenHelper builds the tables in a fresh database, and
 * DevOpenHelper migrates older databases by dropping selected tables or adding columns according
 * to the old version, then recreating whatever is missing. A DaoMaster instance registers each DAO
 * class so that every DaoSession it opens shares the same per-DAO configuration map and the
 * wrapped database.
 */
package com.alnedex.pd.db.entity;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.alnedex.common.utility.CommonUtility;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 42): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to SQLiteOpenHelper as the database version. Raising it makes Android call onUpgrade
     * with the stored version as oldVersion, so a schema change here needs a matching step in
     * DevOpenHelper.
     */
    public static final int SCHEMA_VERSION = 42;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, each CREATE is skipped for a table that already exists, so the
        // same call fills in only the tables that are missing.
        CityDao.createTable(db, ifNotExists);
        CommonlyUseDrugDao.createTable(db, ifNotExists);
        FoodDao.createTable(db, ifNotExists);
        FoodCommentDoctorDao.createTable(db, ifNotExists);
        FoodCategoryDao.createTable(db, ifNotExists);
        NotesDao.createTable(db, ifNotExists);
        NotificationDao.createTable(db, ifNotExists);
        ProvinceDao.createTable(db, ifNotExists);
        RcdDao.createTable(db, ifNotExists);
        RmdDao.createTable(db, ifNotExists);
        SportDao.createTable(db, ifNotExists);
        PedometerDao.createTable(db, ifNotExists);
        ReportDao.createTable(db, ifNotExists);
        RequestReportDao.createTable(db, ifNotExists);
        SplashDao.createTable(db, ifNotExists);
        MonitorDao.createTable(db, ifNotExists);
        PedometerRecordDao.createTable(db, ifNotExists);
        CachesDao.createTable(db, ifNotExists);
        HospitalDao.createTable(db, ifNotExists);
        FoodRecentlySearchKeyWordDao.createTable(db, ifNotExists);
        DoctorChatDataDao.createTable(db, ifNotExists);
        DoctorChatDeleteDao.createTable(db, ifNotExists);
        DoctorChatTagDao.createTable(db, ifNotExists);
        ShopCityDao.createTable(db, ifNotExists);
        SearchHistoryDao.createTable(db, ifNotExists);
        ThreadHistoryDao.createTable(db, ifNotExists);
        PrivateChatDeleteDao.createTable(db, ifNotExists);
        DrugPlanDao.createTable(db, ifNotExists);
        VoiceChatRecordDao.createTable(db, ifNotExists);
        MedicineDao.createTable(db, ifNotExists);
        MedicineTypeDao.createTable(db, ifNotExists);
        ChatDraftDao.createTable(db, ifNotExists);
        MyFoodDao.createTable(db, ifNotExists);
        SGSugarRecordDao.createTable(db, ifNotExists);
        PatientDataDao.createTable(db, ifNotExists);
        InsulinCategoryDao.createTable(db, ifNotExists);
        StepRecordDao.createTable(db, ifNotExists);
        RequestRecordDao.createTable(db, ifNotExists);
        ChatMessageDao.createTable(db, ifNotExists);
        DictionaryCategoryDao.createTable(db, ifNotExists);
        DictionaryTableDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true, a missing table is not an error. Each table dropped here loses all
        // of its rows.
        CityDao.dropTable(db, ifExists);
        CommonlyUseDrugDao.dropTable(db, ifExists);
        FoodDao.dropTable(db, ifExists);
        FoodCommentDoctorDao.dropTable(db, ifExists);
        FoodCategoryDao.dropTable(db, ifExists);
        NotesDao.dropTable(db, ifExists);
        NotificationDao.dropTable(db, ifExists);
        ProvinceDao.dropTable(db, ifExists);
        RcdDao.dropTable(db, ifExists);
        RmdDao.dropTable(db, ifExists);
        SportDao.dropTable(db, ifExists);
        PedometerDao.dropTable(db, ifExists);
        ReportDao.dropTable(db, ifExists);
        RequestReportDao.dropTable(db, ifExists);
        SplashDao.dropTable(db, ifExists);
        MonitorDao.dropTable(db, ifExists);
        PedometerRecordDao.dropTable(db, ifExists);
        CachesDao.dropTable(db, ifExists);
        HospitalDao.dropTable(db, ifExists);
        FoodRecentlySearchKeyWordDao.dropTable(db, ifExists);
        DoctorChatDataDao.dropTable(db, ifExists);
        DoctorChatDeleteDao.dropTable(db, ifExists);
        DoctorChatTagDao.dropTable(db, ifExists);
        ShopCityDao.dropTable(db, ifExists);
        SearchHistoryDao.dropTable(db, ifExists);
        ThreadHistoryDao.dropTable(db, ifExists);
        PrivateChatDeleteDao.dropTable(db, ifExists);
        DrugPlanDao.dropTable(db, ifExists);
        VoiceChatRecordDao.dropTable(db, ifExists);
        MedicineDao.dropTable(db, ifExists);
        MedicineTypeDao.dropTable(db, ifExists);
        ChatDraftDao.dropTable(db, ifExists);
        MyFoodDao.dropTable(db, ifExists);
        SGSugarRecordDao.dropTable(db, ifExists);
        PatientDataDao.dropTable(db, ifExists);
        InsulinCategoryDao.dropTable(db, ifExists);
        StepRecordDao.dropTable(db, ifExists);
        RequestRecordDao.dropTable(db, ifExists);
        ChatMessageDao.dropTable(db, ifExists);
        DictionaryCategoryDao.dropTable(db, ifExists);
        DictionaryTableDao.dropTable(db, ifExists);
    }
    
    /**
     * Left abstract so that a subclass supplies onUpgrade. The constructor fixes the version to
     * SCHEMA_VERSION, so callers pass only a context, a file name and an optional cursor factory.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passes ifNotExists true, so onUpgrade can call onCreate on a database that still
            // holds kept tables without failing on them.
            createAllTables(db, true);
        }
    }
    
    /** Upgrades by dropping or altering selected tables per old version, then recreates missing tables. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // The steps are separate if blocks, not else-if, so an old database runs every step
            // whose condition matches, in this order. For example, oldVersion 20 adds the two RCD
            // columns and REPORT's session column, then runs the steps for below 26, 27, 31, 32,
            // 34, 35, 40 and 41 before onCreate.
            if(oldVersion == 9 || oldVersion == 10){
                RequestReportDao.dropTable(db, true);
            }
            if (oldVersion < 12) {
                FoodCategoryDao.dropTable(db, true);
                FoodDao.dropTable(db, true);
            }
            if(oldVersion <= 14){
                SplashDao.dropTable(db,true);
            }
            // For versions up to 15, ReportDao is dropped twice. The second call does nothing
            // because dropTable is given ifExists true.
            if(oldVersion <= 15){
                ReportDao.dropTable(db, true);
            }
            if(oldVersion <= 16){
                ReportDao.dropTable(db, true);
            }

            if (oldVersion <= 17){
                CachesDao.dropTable(db, true);
            }

            // RCD is never dropped in this method, so its rows are kept and the two new columns
            // start out null.
            if (oldVersion < 23){
                db.execSQL(CommonUtility.formatString("alter table ", "RCD", " add ", RcdDao.Properties.ContentForYidu.columnName, " TEXT"));
                db.execSQL(CommonUtility.formatString("alter table ", "RCD", " add ", RcdDao.Properties.HospitalId.columnName, " INTEGER"));
            }

            // The lower bound matters: for versions up to 16 the REPORT table was just dropped and
            // onCreate rebuilds it with this column, so an ALTER here would target a table that
            // does not exist.
            if (oldVersion > 16 && oldVersion < 24)
                db.execSQL(CommonUtility.formatString("alter table ", "REPORT", " add ", ReportDao.Properties.SessionId.columnName, " TEXT"));
            
            // The two legacy tables are dropped with a plain DROP TABLE, without IF EXISTS, so
            // this step expects both to be present in databases older than 26. The medicine tables
            // are rebuilt empty by onCreate.
            if(oldVersion < 26){
                MedicineTypeDao.dropTable(db, true);
                MedicineDao.dropTable(db, true);
                db.execSQL(CommonUtility.formatString("drop table DrugType"));
                db.execSQL(CommonUtility.formatString("drop table Drug"));
                db.execSQL(CommonUtility.formatString("alter table ", "CommonlyUseDrug", " add " , CommonlyUseDrugDao.Properties.DrugDose.columnName, " TEXT"));
            }
            
            if (oldVersion < 27){
                ProvinceDao.dropTable(db, true);
                CityDao.dropTable(db, true);
            }

            if (oldVersion < 31){    
                DoctorChatDataDao.dropTable(db, true);
                FoodDao.dropTable(db, true);
            }

            if(oldVersion < 32){
                // The try wraps all three statements, so the first one that throws skips the rest.
                // The exception is printed and the upgrade goes on with the next step.
                try{
                	db.execSQL(CommonUtility.formatString("alter table ", "REPORT", " add ", ReportDao.Properties.PatchVersion.columnName, " TEXT"));
                	// The column default gives every existing MedicineType row a TreatPlanId of
                	// 18. The next statement then changes only the row whose Id is 16, setting it
                	// to 21.
                	db.execSQL(CommonUtility.formatString("alter table ", "MedicineType", " add ", MedicineTypeDao.Properties.TreatPlanId.columnName, " INTEGER default 18"));//添加默认值
                	db.execSQL(CommonUtility.formatString("update ", "MedicineType", " set ", MedicineTypeDao.Properties.TreatPlanId.columnName, " = 21 where ", MedicineTypeDao.Properties.Id.columnName, "=16"));
                }catch(Exception e){
                	e.printStackTrace();
                }
            }
            
            if(oldVersion < 34){
            	ShopCityDao.dropTable(db, true);
            }
            if(oldVersion < 35){
                // Same pattern as above: a failing ALTER is printed and the remaining ALTERs in
                // this block are skipped.
                try {
                    db.execSQL(CommonUtility.formatString("alter table ", "SEARCH_HISTORY", " add ", SearchHistoryDao.Properties.LastModifyTime.columnName, " INTEGER"));
                    db.execSQL(CommonUtility.formatString("alter table ", "SEARCH_HISTORY", " add ", SearchHistoryDao.Properties.CreateTime.columnName, " INTEGER"));
                    db.execSQL(CommonUtility.formatString("alter table ", "SEARCH_HISTORY", " add ", SearchHistoryDao.Properties.Id.columnName, " INTEGER"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if(oldVersion < 40) {
            	try{
            		SportDao.dropTable(db, true);
            	}catch(Exception e){
            		e.printStackTrace();
            	}
            }
            if(oldVersion < 41) {
            	try{
            		PedometerDao.dropTable(db, true);
            	}catch(Exception e){
            		e.printStackTrace();
            	}
            }
            // Recreates, empty, every table dropped above, plus any table that is new in this
            // schema version. For oldVersion 41 no step above runs, and this call alone brings the
            // database up to date.
            onCreate(db);
        }
    }

    /**
     * Each registered DAO class gets an entry in daoConfigMap, which both newSession methods hand
     * to DaoSession.
     */
    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(CityDao.class);
        registerDaoClass(CommonlyUseDrugDao.class);
        registerDaoClass(FoodDao.class);
        registerDaoClass(FoodCommentDoctorDao.class);
        registerDaoClass(FoodCategoryDao.class);
        registerDaoClass(NotesDao.class);
        registerDaoClass(NotificationDao.class);
        registerDaoClass(ProvinceDao.class);
        registerDaoClass(RcdDao.class);
        registerDaoClass(RmdDao.class);
        registerDaoClass(SportDao.class);
        registerDaoClass(PedometerDao.class);
        registerDaoClass(ReportDao.class);
        registerDaoClass(RequestReportDao.class);
        registerDaoClass(SplashDao.class);
        registerDaoClass(MonitorDao.class);
        registerDaoClass(PedometerRecordDao.class);
        registerDaoClass(CachesDao.class);
        registerDaoClass(HospitalDao.class);
        registerDaoClass(FoodRecentlySearchKeyWordDao.class);
        registerDaoClass(DoctorChatDataDao.class);
        registerDaoClass(DoctorChatDeleteDao.class);
        registerDaoClass(DoctorChatTagDao.class);
        registerDaoClass(ShopCityDao.class);
        registerDaoClass(SearchHistoryDao.class);
        registerDaoClass(ThreadHistoryDao.class);
        registerDaoClass(PrivateChatDeleteDao.class);
        registerDaoClass(DrugPlanDao.class);
        registerDaoClass(VoiceChatRecordDao.class);
        registerDaoClass(MedicineDao.class);
        registerDaoClass(MedicineTypeDao.class);
        registerDaoClass(ChatDraftDao.class);
        registerDaoClass(MyFoodDao.class);
        registerDaoClass(SGSugarRecordDao.class);
        registerDaoClass(PatientDataDao.class);
        registerDaoClass(InsulinCategoryDao.class);
        registerDaoClass(StepRecordDao.class);
        registerDaoClass(RequestRecordDao.class);
        registerDaoClass(ChatMessageDao.class);
        registerDaoClass(DictionaryCategoryDao.class);
        registerDaoClass(DictionaryTableDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
