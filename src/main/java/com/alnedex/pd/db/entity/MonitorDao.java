/*
 * Maps Monitor objects to and from the MONITOR table for the AbstractDao base class. The base
 * class calls bindValues to fill a prepared statement before an insert or update. It calls
 * readEntity or readKey to turn cursor rows into objects, and updateKeyAfterInsert to put the new
 * row id on the saved object. All of these depend on one fixed column order, the ordinals 0 to 10
 * in Properties, which createTable must produce too. A new column has to go into Properties,
 * createTable, bindValues, both readEntity methods and the Monitor constructor at the same
 * position.
 */
package com.alnedex.pd.db.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "MONITOR".
*/
public class MonitorDao extends AbstractDao<Monitor, Long> {

    public static final String TABLENAME = "MONITOR";

    /**
     * Properties of entity Monitor.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * _id is the only property flagged as primary key. A property's ordinal is its cursor
         * column relative to offset, and its statement parameter is the ordinal plus one.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_ID");
        public final static Property Id = new Property(1, Integer.class, "id", false, "ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Tips = new Property(3, String.class, "tips", false, "TIPS");
        public final static Property Url = new Property(4, String.class, "url", false, "URL");
        public final static Property MonitorPlanName = new Property(5, String.class, "monitorPlanName", false, "MONITOR_PLAN_NAME");
        public final static Property Advice = new Property(6, String.class, "advice", false, "ADVICE");
        public final static Property CreaterName = new Property(7, String.class, "createrName", false, "CREATER_NAME");
        public final static Property CreaterAvatar = new Property(8, String.class, "createrAvatar", false, "CREATER_AVATAR");
        public final static Property FromTime = new Property(9, String.class, "fromTime", false, "FROM_TIME");
        public final static Property ToTime = new Property(10, String.class, "toTime", false, "TO_TIME");
    };


    public MonitorDao(DaoConfig config) {
        super(config);
    }
    
    public MonitorDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS 'MONITOR', so
        // running it on a database that already has the table does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here must equal the Properties ordinals. Because of AUTOINCREMENT,
        // SQLite picks a new _ID that is never reused whenever an insert leaves it NULL.
        db.execSQL("CREATE TABLE " + constraint + "'MONITOR' (" + //
                "'_ID' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "'ID' INTEGER," + // 1: id
                "'NAME' TEXT," + // 2: name
                "'TIPS' TEXT," + // 3: tips
                "'URL' TEXT," + // 4: url
                "'MONITOR_PLAN_NAME' TEXT," + // 5: monitorPlanName
                "'ADVICE' TEXT," + // 6: advice
                "'CREATER_NAME' TEXT," + // 7: createrName
                "'CREATER_AVATAR' TEXT," + // 8: createrAvatar
                "'FROM_TIME' TEXT," + // 9: fromTime
                "'TO_TIME' TEXT);"); // 10: toTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // ifExists adds IF EXISTS, so dropping a table that is not there is a no-op instead of an
        // error from execSQL.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MONITOR'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Monitor entity) {
        // The statement is reused across entities, so old bindings are cleared first. Afterwards
        // every parameter is NULL, and each null field skipped below is stored as NULL rather than
        // a leftover value.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            // SQL parameters are 1-based, so _id at ordinal 0 goes to index 1. An unset _id stays
            // NULL, which lets SQLite assign the key on insert.
            stmt.bindLong(1, _id);
        }
 
        Integer id = entity.getId();
        if (id != null) {
            // The Integer is widened to long for bindLong; readEntity reads it back with getInt.
            stmt.bindLong(2, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String tips = entity.getTips();
        if (tips != null) {
            stmt.bindString(4, tips);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(5, url);
        }
 
        String monitorPlanName = entity.getMonitorPlanName();
        if (monitorPlanName != null) {
            stmt.bindString(6, monitorPlanName);
        }
 
        String advice = entity.getAdvice();
        if (advice != null) {
            stmt.bindString(7, advice);
        }
 
        String createrName = entity.getCreaterName();
        if (createrName != null) {
            stmt.bindString(8, createrName);
        }
 
        String createrAvatar = entity.getCreaterAvatar();
        if (createrAvatar != null) {
            stmt.bindString(9, createrAvatar);
        }
 
        String fromTime = entity.getFromTime();
        if (fromTime != null) {
            // Example: fromTime has ordinal 9, so it binds to parameter 10 and is read from cursor
            // column offset + 9.
            stmt.bindString(10, fromTime);
        }
 
        String toTime = entity.getToTime();
        if (toTime != null) {
            stmt.bindString(11, toTime);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column. Checking isNull first keeps a NULL _ID as null instead of a
        // number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Monitor readEntity(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column. With offset 0, NAME comes from
        // column 2 and TO_TIME from column 10. Any NULL column becomes a null field, and points
        // and monitorPlanTimes stay null.
        Monitor entity = new Monitor( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // tips
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // url
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // monitorPlanName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // advice
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // createrName
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // createrAvatar
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // fromTime
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // toTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Monitor entity, int offset) {
        // Refills an existing object in place, overwriting all eleven column fields with the row's
        // values, including ones the caller had set. The two list fields keep whatever they held.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTips(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMonitorPlanName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAdvice(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCreaterName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCreaterAvatar(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setFromTime(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setToTime(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Monitor entity, long rowId) {
        // rowId is the id SQLite returned for the insert. Storing it lets later updates and
        // deletes of the same object reach the right row.
        entity.set_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Monitor entity) {
        // A null entity, or one never inserted, gives a null key.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class's update methods be used on Monitor.
        return true;
    }
    
}
