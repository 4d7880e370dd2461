/*
 * Moves Pedometer objects in and out of the PEDOMETER table for greenDAO. bindValues fills the
 * base class's prepared statement from the three fields, and updateKeyAfterInsert stores the
 * generated row id back. readKey and readEntity rebuild objects from a cursor row. The positions
 * _id 0, date 1 and steps 2 must match across Properties, CREATE TABLE, the bind indexes (position
 * plus one) and the cursor offsets.
 */
package com.alnedex.pd.db.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "PEDOMETER".
*/
public class PedometerDao extends AbstractDao<Pedometer, Long> {

    public static final String TABLENAME = "PEDOMETER";

    /**
     * Properties of entity Pedometer.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal equals the cursor offset counted from the entity's first column; for
         * example, Steps has ordinal 2 and is bound at index 3.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_ID");
        public final static Property Date = new Property(1, Long.class, "date", false, "DATE");
        public final static Property Steps = new Property(2, Integer.class, "steps", false, "STEPS");
    };


    public PedometerDao(DaoConfig config) {
        super(config);
    }
    
    public PedometerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // DATE and STEPS are nullable INTEGER columns; SQLite fills _ID when it is inserted as
        // NULL.
        db.execSQL("CREATE TABLE " + constraint + "'PEDOMETER' (" + //
                "'_ID' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "'DATE' INTEGER," + // 1: date
                "'STEPS' INTEGER);"); // 2: steps
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PEDOMETER'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Pedometer entity) {
        // Clearing first matters because null fields below are skipped, and a reused statement
        // would otherwise still hold the last entity's values.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        Long date = entity.getDate();
        if (date != null) {
            stmt.bindLong(2, date);
        }
 
        Integer steps = entity.getSteps();
        if (steps != null) {
            // The Integer step count is widened to long for binding; readEntity reads it back with
            // getInt.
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
    public Pedometer readEntity(Cursor cursor, int offset) {
        // Reads columns offset through offset + 2; isNull keeps a NULL date or steps value as null
        // instead of a number.
        Pedometer entity = new Pedometer( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // date
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2) // steps
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Pedometer entity, int offset) {
        // Refreshes an existing object in place from the same three columns.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDate(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setSteps(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Pedometer entity, long rowId) {
        // For an INTEGER PRIMARY KEY table the insert's row id is the _ID value, so the entity now
        // carries its stored key.
        entity.set_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Pedometer entity) {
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
