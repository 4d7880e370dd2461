/*
 * Maps DoctorChatDelete objects to the four-column DOCTOR_CHAT_DELETE table for the greenDAO base
 * class, keyed by the Long _id. A column's position is fixed by its Properties ordinal and must
 * match CREATE TABLE, the bindValues index (ordinal + 1) and the cursor index (offset + ordinal).
 * DoctorChatDelete.saveOrUpdate queries this DAO on UserId and ThreadId and writes with
 * insertOrReplace.
 */
package com.alnedex.pd.db.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "DOCTOR_CHAT_DELETE".
*/
public class DoctorChatDeleteDao extends AbstractDao<DoctorChatDelete, Long> {

    public static final String TABLENAME = "DOCTOR_CHAT_DELETE";

    /**
     * Properties of entity DoctorChatDelete.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_ID");
        public final static Property UserId = new Property(1, Long.class, "userId", false, "USER_ID");
        public final static Property ThreadId = new Property(2, String.class, "threadId", false, "THREAD_ID");
        public final static Property ActionTime = new Property(3, Long.class, "actionTime", false, "ACTION_TIME");
    };


    public DoctorChatDeleteDao(DaoConfig config) {
        super(config);
    }
    
    public DoctorChatDeleteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // execSQL throws if ifNotExists is false and the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT stops SQLite from reusing ids freed by deletes.
        db.execSQL("CREATE TABLE " + constraint + "'DOCTOR_CHAT_DELETE' (" + //
                "'_ID' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "'USER_ID' INTEGER," + // 1: userId
                "'THREAD_ID' TEXT," + // 2: threadId
                "'ACTION_TIME' INTEGER);"); // 3: actionTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'DOCTOR_CHAT_DELETE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DoctorChatDelete entity) {
        // Resets parameters so null fields bind as SQL NULL; a null _id leaves the key for SQLite
        // to assign.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }
 
        String threadId = entity.getThreadId();
        if (threadId != null) {
            stmt.bindString(3, threadId);
        }
 
        Long actionTime = entity.getActionTime();
        if (actionTime != null) {
            // actionTime, ordinal 3, binds at index 4 because parameters are 1-based.
            stmt.bindLong(4, actionTime);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key reads as null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DoctorChatDelete readEntity(Cursor cursor, int offset) {
        // With offset 0 the four columns are read from positions 0 to 3; NULLs stay null instead
        // of becoming 0.
        DoctorChatDelete entity = new DoctorChatDelete( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // threadId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3) // actionTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DoctorChatDelete entity, int offset) {
        // Refills an existing instance with the same column mapping as the constructor form.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setThreadId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setActionTime(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(DoctorChatDelete entity, long rowId) {
        // Stores the insert's row id so a later insertOrReplace of this instance replaces the same
        // row.
        entity.set_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DoctorChatDelete entity) {
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // true lets keys from bulk inserts be written back into the entities.
        return true;
    }
    
}
