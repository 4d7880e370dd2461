/*
 * Maps DoctorChatData objects to the DOCTOR_CHAT_DATA table for the greenDAO base class, keyed by
 * the Long _id. The Properties ordinals, the CREATE TABLE column list, the bindValues indexes and
 * the cursor offsets must keep one shared order. saveOrUpdate in DoctorChatData queries this DAO
 * by ThreadId and then writes through bindValues with insertOrReplace.
 */
package com.alnedex.pd.db.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "DOCTOR_CHAT_DATA".
*/
public class DoctorChatDataDao extends AbstractDao<DoctorChatData, Long> {

    public static final String TABLENAME = "DOCTOR_CHAT_DATA";

    /**
     * Properties of entity DoctorChatData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_ID");
        public final static Property UserId = new Property(1, Long.class, "userId", false, "USER_ID");
        public final static Property ThreadId = new Property(2, String.class, "threadId", false, "THREAD_ID");
        public final static Property Content = new Property(3, String.class, "content", false, "CONTENT");
        public final static Property ActionTime = new Property(4, Long.class, "actionTime", false, "ACTION_TIME");
    };


    public DoctorChatDataDao(DaoConfig config) {
        super(config);
    }
    
    public DoctorChatDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, an existing table makes execSQL throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // CONTENT holds the thread's JSON text; AUTOINCREMENT prevents reuse of deleted row ids.
        db.execSQL("CREATE TABLE " + constraint + "'DOCTOR_CHAT_DATA' (" + //
                "'_ID' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "'USER_ID' INTEGER," + // 1: userId
                "'THREAD_ID' TEXT," + // 2: threadId
                "'CONTENT' TEXT," + // 3: content
                "'ACTION_TIME' INTEGER);"); // 4: actionTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'DOCTOR_CHAT_DATA'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DoctorChatData entity) {
        // Clears parameters first so null fields bind as SQL NULL; with a null _id,
        // insertOrReplace inserts a new row.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            // A set _id makes insertOrReplace replace the row with that key.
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
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
 
        Long actionTime = entity.getActionTime();
        if (actionTime != null) {
            // SQLite parameters start at 1, so actionTime, ordinal 4, binds at index 5.
            stmt.bindLong(5, actionTime);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key yields null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DoctorChatData readEntity(Cursor cursor, int offset) {
        // offset + n selects column n of this entity within the cursor row; isNull checks keep
        // NULLs as null.
        DoctorChatData entity = new DoctorChatData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // threadId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // content
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4) // actionTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DoctorChatData entity, int offset) {
        // Same column mapping as above, written into an existing instance.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setThreadId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setActionTime(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(DoctorChatData entity, long rowId) {
        // Stores the new row id so the entity refers to its row from then on.
        entity.set_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DoctorChatData entity) {
        if(entity != null) {
            // Null until the entity has been inserted or read from the table.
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
