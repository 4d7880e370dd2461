/*
 * Maps ThreadHistory objects to the THREAD_HISTORY SQLite table for greenDAO's AbstractDao, which
 * calls the overridden hooks here. Writes go through bindValues, and reads go through readKey and
 * the two readEntity methods. After an insert, updateKeyAfterInsert stores the generated row id on
 * the entity. The column order in the Properties ordinals, createTable, the bind indexes (ordinal
 * plus one) and the cursor offsets must stay in step, or values land in the wrong columns.
 */
package com.alnedex.pd.db.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "THREAD_HISTORY".
*/
public class ThreadHistoryDao extends AbstractDao<ThreadHistory, Long> {

    public static final String TABLENAME = "THREAD_HISTORY";

    /**
     * Properties of entity ThreadHistory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinal is the column's position relative to the cursor offset; only _id has the
         * primary-key argument set to true.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_ID");
        public final static Property UserId = new Property(1, Long.class, "userId", false, "USER_ID");
        public final static Property ToUserId = new Property(2, Long.class, "toUserId", false, "TO_USER_ID");
        public final static Property ThreadId = new Property(3, String.class, "threadId", false, "THREAD_ID");
        public final static Property Type = new Property(4, Integer.class, "type", false, "TYPE");
        public final static Property OtherUsers = new Property(5, String.class, "otherUsers", false, "OTHER_USERS");
    };


    public ThreadHistoryDao(DaoConfig config) {
        super(config);
    }
    
    public ThreadHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the SQL reads CREATE TABLE IF NOT EXISTS 'THREAD_HISTORY' (...),
        // so running it against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'THREAD_HISTORY' (" + //
                "'_ID' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "'USER_ID' INTEGER," + // 1: userId
                "'TO_USER_ID' INTEGER," + // 2: toUserId
                "'THREAD_ID' TEXT," + // 3: threadId
                "'TYPE' INTEGER," + // 4: type
                "'OTHER_USERS' TEXT);"); // 5: otherUsers
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true, dropping a table that is absent does nothing instead of raising an
        // SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'THREAD_HISTORY'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ThreadHistory entity) {
        // Resets every parameter to NULL, so a field skipped below for being null is stored as
        // NULL rather than keeping a value bound for an earlier entity.
        stmt.clearBindings();
 
        // SQLite parameters count from 1, so each bind index is the ordinal plus one; a null _id
        // leaves NULL so AUTOINCREMENT assigns the key.
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }
 
        Long toUserId = entity.getToUserId();
        if (toUserId != null) {
            stmt.bindLong(3, toUserId);
        }
 
        String threadId = entity.getThreadId();
        if (threadId != null) {
            stmt.bindString(4, threadId);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            // SQLiteStatement has no int binder, so the Integer is widened to long.
            stmt.bindLong(5, type);
        }
 
        String otherUsers = entity.getOtherUsers();
        if (otherUsers != null) {
            stmt.bindString(6, otherUsers);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row, e.g. 0 for a plain query; the
        // isNull check keeps a NULL key as null instead of relying on getLong.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ThreadHistory readEntity(Cursor cursor, int offset) {
        // Reads columns offset+0 to offset+5 in constructor order, with each isNull check turning
        // SQL NULL into a null field.
        ThreadHistory entity = new ThreadHistory( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // toUserId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // threadId
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // type
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // otherUsers
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ThreadHistory entity, int offset) {
        // Overwrites every field of an existing entity from the same positions, so a column that
        // became NULL also clears the matching field.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setToUserId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setThreadId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setType(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setOtherUsers(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ThreadHistory entity, long rowId) {
        // Copies the id SQLite assigned into the entity, so later updates and deletes, which find
        // the row through getKey, address the right row.
        entity.set_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ThreadHistory entity) {
        // A null entity yields a null key instead of a NullPointerException.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // true lets the base class update rows of this table, matching them by _id.
        return true;
    }
    
}
