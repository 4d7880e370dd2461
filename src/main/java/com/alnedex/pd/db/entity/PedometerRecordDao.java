/*
 * Moves PedometerRecord objects between Java and the PEDOMETER_RECORD table for greenDAO. Writing
 * goes through bindValues into a statement supplied by the base class, and updateKeyAfterInsert
 * then copies the new row id into the entity. Reading goes through readKey and readEntity on a
 * cursor row. The three columns keep the positions _id 0, actionTime 1 and steps 2 everywhere,
 * with bind indexes one higher than the cursor offsets.
 */
package com.alnedex.pd.db.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "PEDOMETER_RECORD".
*/
public class PedometerRecordDao extends AbstractDao<PedometerRecord, Long> {

    public static final String TABLENAME = "PEDOMETER_RECORD";

    /**
     * Properties of entity PedometerRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Only _id is the primary key; ActionTime and Steps are plain nullable columns that can be
         * used in query conditions.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_ID");
        public final static Property ActionTime = new Property(1, Long.class, "actionTime", false, "ACTION_TIME");
        public final static Property Steps = new Property(2, Integer.class, "steps", false, "STEPS");
    };


    public PedometerRecordDao(DaoConfig config) {
        super(config);
    }
    
    public PedometerRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite hand out increasing _ID values and never reuse those of
        // deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "'PEDOMETER_RECORD' (" + //
                "'_ID' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "'ACTION_TIME' INTEGER," + // 1: actionTime
                "'STEPS' INTEGER);"); // 2: steps
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PEDOMETER_RECORD'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, PedometerRecord entity) {
        // This is needed because the statement is reused and null fields are not bound below.
        // Clearing turns those fields into NULL instead of leftovers from the previous entity.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        Long actionTime = entity.getActionTime();
        if (actionTime != null) {
            stmt.bindLong(2, actionTime);
        }
 
        Integer steps = entity.getSteps();
        if (steps != null) {
            // steps is an Integer, widened to long for bindLong.
            stmt.bindLong(3, steps);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PedometerRecord readEntity(Cursor cursor, int offset) {
        // The constructor arguments follow the column order from offset. With offset 0, a row (5,
        // NULL, 120) becomes _id 5, actionTime null and steps 120.
        PedometerRecord entity = new PedometerRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // actionTime
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2) // steps
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PedometerRecord entity, int offset) {
        // Same mapping as above, written into an existing object instead of a new one.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setActionTime(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setSteps(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(PedometerRecord entity, long rowId) {
        entity.set_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(PedometerRecord entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
