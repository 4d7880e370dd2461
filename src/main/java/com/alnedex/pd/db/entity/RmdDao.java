/*
 * Maps Rmd objects to and from the SQLite table RMD through the greenDAO AbstractDao base class,
 * which handles inserts, queries, updates and deletes and calls back into these methods. The table
 * has seventeen columns: an INTEGER AUTOINCREMENT key _ID and sixteen TEXT columns, so times,
 * dates, flags and intervals are stored as whatever strings the object holds. bindValues copies an
 * object into a prepared statement, readKey and the two readEntity methods copy a cursor row back,
 * and updateKeyAfterInsert and getKey keep the object's _id in step with its row. Every method
 * depends on the same column order 0 to 16, so a column added or moved must be changed in the
 * schema text, Properties, bind indexes and cursor offsets together.
 */
package com.alnedex.pd.db.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "RMD".
*/
public class RmdDao extends AbstractDao<Rmd, Long> {

    public static final String TABLENAME = "RMD";

    /**
     * Properties of entity Rmd.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals are zero-based column positions; bindValues binds each value at ordinal plus
         * one, so Type with ordinal 15 is bound at index 16 and DeviceId with ordinal 16 at index
         * 17.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_ID");
        public final static Property Content = new Property(1, String.class, "content", false, "CONTENT");
        /**
         * Unlike the other tables here, createTime and lastModifyTime are String properties stored
         * as TEXT, so they are compared as strings in queries, not as numbers.
         */
        public final static Property CreateTime = new Property(2, String.class, "createTime", false, "CREATE_TIME");
        public final static Property Deleted = new Property(3, String.class, "deleted", false, "DELETED");
        /**
         * Id is a separate TEXT column named ID, apart from the INTEGER key _id; only _id is used
         * by readKey, getKey and updateKeyAfterInsert.
         */
        public final static Property Id = new Property(4, String.class, "id", false, "ID");
        public final static Property LastModifyTime = new Property(5, String.class, "lastModifyTime", false, "LAST_MODIFY_TIME");
        public final static Property State = new Property(6, String.class, "state", false, "STATE");
        public final static Property Moments = new Property(7, String.class, "moments", false, "MOMENTS");
        public final static Property Notes = new Property(8, String.class, "notes", false, "NOTES");
        public final static Property Repeatwk = new Property(9, String.class, "repeatwk", false, "REPEATWK");
        public final static Property StartDate = new Property(10, String.class, "startDate", false, "START_DATE");
        public final static Property Uuid = new Property(11, String.class, "uuid", false, "UUID");
        public final static Property UserId = new Property(12, String.class, "userId", false, "USER_ID");
        /**
         * The property is named Alert_status and the column ALERT_STATUS, but the object is read
         * and written through getAlertStatus and setAlertStatus.
         */
        public final static Property Alert_status = new Property(13, String.class, "alert_status", false, "ALERT_STATUS");
        public final static Property RInterval = new Property(14, String.class, "rInterval", false, "R_INTERVAL");
        public final static Property Type = new Property(15, String.class, "type", false, "TYPE");
        public final static Property DeviceId = new Property(16, String.class, "deviceId", false, "DEVICE_ID");
    };


    public RmdDao(DaoConfig config) {
        super(config);
    }
    
    public RmdDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // ifNotExists adds IF NOT EXISTS so creating over an existing RMD table does nothing
        // instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only _ID has a declared numeric type; every other column is TEXT with no constraint, so
        // any of them may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "'RMD' (" + //
                "'_ID' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "'CONTENT' TEXT," + // 1: content
                "'CREATE_TIME' TEXT," + // 2: createTime
                "'DELETED' TEXT," + // 3: deleted
                "'ID' TEXT," + // 4: id
                "'LAST_MODIFY_TIME' TEXT," + // 5: lastModifyTime
                "'STATE' TEXT," + // 6: state
                "'MOMENTS' TEXT," + // 7: moments
                "'NOTES' TEXT," + // 8: notes
                "'REPEATWK' TEXT," + // 9: repeatwk
                "'START_DATE' TEXT," + // 10: startDate
                "'UUID' TEXT," + // 11: uuid
                "'USER_ID' TEXT," + // 12: userId
                "'ALERT_STATUS' TEXT," + // 13: alert_status
                "'R_INTERVAL' TEXT," + // 14: rInterval
                "'TYPE' TEXT," + // 15: type
                "'DEVICE_ID' TEXT);"); // 16: deviceId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // ifExists adds IF EXISTS so dropping a missing table does not fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'RMD'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Rmd entity) {
        // The statement is reused between objects, so clearing first makes each null field skipped
        // below go in as NULL rather than keep the previous object's value.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        // A null _id is left unbound, so an insert takes the next AUTOINCREMENT key from SQLite.
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
 
        // Reads use getCreate_time while readEntity writes through setCreateTime; the same split
        // applies to getStart_date with setStartDate and getUser_id with setUserId, so renaming an
        // accessor means updating both methods.
        String createTime = entity.getCreate_time();
        if (createTime != null) {
            stmt.bindString(3, createTime);
        }
 
        String deleted = entity.getDeleted();
        if (deleted != null) {
            stmt.bindString(4, deleted);
        }
 
        // The ID column is bound at index 5 as ordinary text and plays no part in key handling.
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(5, id);
        }
 
        String lastModifyTime = entity.getLastModifyTime();
        if (lastModifyTime != null) {
            stmt.bindString(6, lastModifyTime);
        }
 
        String state = entity.getState();
        if (state != null) {
            stmt.bindString(7, state);
        }
 
        String moments = entity.getMoments();
        if (moments != null) {
            stmt.bindString(8, moments);
        }
 
        String notes = entity.getNotes();
        if (notes != null) {
            stmt.bindString(9, notes);
        }
 
        String repeatwk = entity.getRepeatwk();
        if (repeatwk != null) {
            stmt.bindString(10, repeatwk);
        }
 
        // startDate goes to index 11, matching ordinal 10 for START_DATE.
        String startDate = entity.getStart_date();
        if (startDate != null) {
            stmt.bindString(11, startDate);
        }
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(12, uuid);
        }
 
        // userId is a String here and is stored as TEXT at index 13.
        String userId = entity.getUser_id();
        if (userId != null) {
            stmt.bindString(13, userId);
        }
 
        String alert_status = entity.getAlertStatus();
        if (alert_status != null) {
            stmt.bindString(14, alert_status);
        }
 
        // rInterval is bound at index 15, matching ordinal 14 for R_INTERVAL.
        String rInterval = entity.getRInterval();
        if (rInterval != null) {
            stmt.bindString(15, rInterval);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(16, type);
        }
 
        // deviceId is the last parameter, index 17, which matches the seventeenth column in
        // createTable.
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(17, deviceId);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key comes from the first of the entity's columns at offset, as a Long, or null when
        // that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Rmd readEntity(Cursor cursor, int offset) {
        // Passes seventeen values to the constructor in column order; with offset 0 the key comes
        // from column 0 and deviceId from column 16, and with offset 2 they come from columns 2
        // and 18.
        Rmd entity = new Rmd( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // content
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // createTime
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // deleted
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // id
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // lastModifyTime
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // state
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // moments
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // notes
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // repeatwk
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // startDate
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // uuid
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // userId
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // alert_status
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // rInterval
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // type
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16) // deviceId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Rmd entity, int offset) {
        // Refreshes an existing object in place using the same column mapping as the constructor
        // call above, resetting fields to null where the row holds NULL.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCreateTime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDeleted(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLastModifyTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setState(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMoments(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setNotes(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setRepeatwk(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setStartDate(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setUuid(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setUserId(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setAlertStatus(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setRInterval(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setType(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setDeviceId(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Rmd entity, long rowId) {
        // Example: after an insert stored at row id 21, the object's _id becomes 21 and 21 is
        // returned.
        entity.set_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Rmd entity) {
        // Returns null for a null object and for one not yet inserted, whose _id is still unset.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // true lets the base class run updates on RMD rows.
        return true;
    }
    
}
