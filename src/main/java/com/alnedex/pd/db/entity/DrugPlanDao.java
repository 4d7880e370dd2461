/*
 * Maps DrugPlan objects to and from the ten-column DRUG_PLAN SQLite table through greenDAO's
 * AbstractDao, keyed by the autoincrement _ID column rather than by id. createTable and dropTable
 * manage the schema, and bindValues writes an entity into a prepared statement. The two readEntity
 * methods build or refill an entity from a cursor row, and updateKeyAfterInsert stores the new row
 * id back. All of them address columns by position: Properties ordinal n is CREATE TABLE column n,
 * cursor index offset + n and bind parameter n + 1.
 */
package com.alnedex.pd.db.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alnedex.pd.patient.entity.DrugPlan;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "DRUG_PLAN".
*/
public class DrugPlanDao extends AbstractDao<DrugPlan, Long> {

    public static final String TABLENAME = "DRUG_PLAN";

    /**
     * Properties of entity DrugPlan.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property holds its ordinal, Java type, field name, primary-key flag and column
         * name. Only _id is flagged as key, and ordinals 0 to 9 match the column positions read in
         * readEntity.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_ID");
        public final static Property Id = new Property(1, Long.class, "id", false, "ID");
        public final static Property DrugName = new Property(2, String.class, "drugName", false, "DRUG_NAME");
        public final static Property Lunch = new Property(3, String.class, "lunch", false, "LUNCH");
        public final static Property BeforeSleep = new Property(4, String.class, "beforeSleep", false, "BEFORE_SLEEP");
        public final static Property Breakfast = new Property(5, String.class, "breakfast", false, "BREAKFAST");
        public final static Property Supper = new Property(6, String.class, "supper", false, "SUPPER");
        public final static Property DrugUnit = new Property(7, String.class, "drugUnit", false, "DRUG_UNIT");
        public final static Property CreateTime = new Property(8, Long.class, "createTime", false, "CREATE_TIME");
        public final static Property LastModifyTime = new Property(9, Long.class, "lastModifyTime", false, "LAST_MODIFY_TIME");
    };


    public DrugPlanDao(DaoConfig config) {
        super(config);
    }
    
    public DrugPlanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, which does
        // nothing when DRUG_PLAN already exists, even if its columns differ from this list.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'DRUG_PLAN' (" + //
                "'_ID' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "'ID' INTEGER," + // 1: id
                "'DRUG_NAME' TEXT," + // 2: drugName
                "'LUNCH' TEXT," + // 3: lunch
                "'BEFORE_SLEEP' TEXT," + // 4: beforeSleep
                "'BREAKFAST' TEXT," + // 5: breakfast
                "'SUPPER' TEXT," + // 6: supper
                "'DRUG_UNIT' TEXT," + // 7: drugUnit
                "'CREATE_TIME' INTEGER," + // 8: createTime
                "'LAST_MODIFY_TIME' INTEGER);"); // 9: lastModifyTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // ifExists adds IF EXISTS so a missing table is not an error. Dropping removes every
        // stored plan along with the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'DRUG_PLAN'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DrugPlan entity) {
        // The statement may still hold values from an earlier entity, and null fields below are
        // skipped rather than bound. Clearing first makes every skipped parameter NULL.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        // A null key leaves parameter 1 NULL, so SQLite assigns a new row id for the INTEGER
        // PRIMARY KEY column; updateKeyAfterInsert copies it back.
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        // id is bound with no null check, as are createTime and lastModifyTime at parameters 9 and
        // 10; each getter's value goes straight to bindLong.
        stmt.bindLong(2, entity.getId());
 
        String drugName = entity.getDrugName();
        if (drugName != null) {
            stmt.bindString(3, drugName);
        }
 
        String lunch = entity.getLunch();
        if (lunch != null) {
            stmt.bindString(4, lunch);
        }
 
        String beforeSleep = entity.getBeforeSleep();
        if (beforeSleep != null) {
            stmt.bindString(5, beforeSleep);
        }
 
        String breakfast = entity.getBreakfast();
        if (breakfast != null) {
            stmt.bindString(6, breakfast);
        }
 
        String supper = entity.getSupper();
        if (supper != null) {
            stmt.bindString(7, supper);
        }
 
        String drugUnit = entity.getDrugUnit();
        if (drugUnit != null) {
            stmt.bindString(8, drugUnit);
        }
        stmt.bindLong(9, entity.getCreateTime());
        stmt.bindLong(10, entity.getLastModifyTime());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the first of this table's columns, _ID at offset + 0, and returns null for a
        // NULL value rather than a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DrugPlan readEntity(Cursor cursor, int offset) {
        // Columns are read at offset plus the Property ordinal; with offset 0, drugName comes from
        // index 2 and supper from index 6. Columns 1, 8 and 9 are read without an isNull check,
        // matching how bindValues writes them.
        DrugPlan entity = new DrugPlan( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.getLong(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // drugName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // lunch
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // beforeSleep
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // breakfast
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // supper
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // drugUnit
            cursor.getLong(offset + 8), // createTime
            cursor.getLong(offset + 9) // lastModifyTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DrugPlan entity, int offset) {
        // Refills an existing instance in the same column order as the constructor-based
        // readEntity, so a column added to one method must be added to the other.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.getLong(offset + 1));
        entity.setDrugName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLunch(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBeforeSleep(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBreakfast(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSupper(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDrugUnit(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCreateTime(cursor.getLong(offset + 8));
        entity.setLastModifyTime(cursor.getLong(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(DrugPlan entity, long rowId) {
        // Stores the row id SQLite assigned on insert into the entity, so getKey returns it
        // afterwards; for example, rowId 7 makes get_id() return 7.
        entity.set_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DrugPlan entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Always returns true, so the base class treats DrugPlan entities as updatable.
        return true;
    }
    
}
