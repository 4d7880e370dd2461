/*
 * Maps ChatDraft objects to rows of the CHAT_DRAFT SQLite table for greenDAO. bindValues turns an
 * object into statement parameters for insert or update, and the readEntity methods rebuild
 * objects from cursor rows. The Properties ordinals, the CREATE statement column list, the bind
 * positions (ordinal plus one) and the cursor offsets must all stay in the same order. Any null
 * field is left unbound and so stored as NULL, and _ID is filled in by SQLite on insert, then
 * copied back by updateKeyAfterInsert.
 */
package com.alnedex.pd.db.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "CHAT_DRAFT".
*/
public class ChatDraftDao extends AbstractDao<ChatDraft, Long> {

    public static final String TABLENAME = "CHAT_DRAFT";

    /**
     * Properties of entity ChatDraft.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinal is the column's position in the row, so UserId at 1 is read at cursor offset
         * + 1 and bound at statement position 2.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_ID");
        public final static Property UserId = new Property(1, Long.class, "userId", false, "USER_ID");
        public final static Property ThreadId = new Property(2, String.class, "threadId", false, "THREAD_ID");
        public final static Property Type = new Property(3, Integer.class, "type", false, "TYPE");
        public final static Property Text = new Property(4, String.class, "text", false, "TEXT");
    };


    public ChatDraftDao(DaoConfig config) {
        super(config);
    }
    
    public ChatDraftDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // ifNotExists adds IF NOT EXISTS, so calling this on a database that already holds
        // CHAT_DRAFT does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'CHAT_DRAFT' (" + //
                "'_ID' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "'USER_ID' INTEGER," + // 1: userId
                "'THREAD_ID' TEXT," + // 2: threadId
                "'TYPE' INTEGER," + // 3: type
                "'TEXT' TEXT);"); // 4: text
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CHAT_DRAFT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ChatDraft entity) {
        // The statement is reused, and null fields below skip their bind; clearing first makes
        // each skipped column go in as NULL rather than keep the previous entity's value.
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
 
        // The Integer is widened to long for bindLong, since SQLiteStatement has no int bind;
        // readEntity reads it back with getInt.
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(4, type);
        }
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(5, text);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ChatDraft readEntity(Cursor cursor, int offset) {
        // The five arguments follow column order, and each is null when its column is NULL, so a
        // draft saved without text comes back with text null.
        ChatDraft entity = new ChatDraft( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // threadId
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // type
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // text
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ChatDraft entity, int offset) {
        // Overwrites every field of an existing object, including setting a field to null when its
        // column is NULL.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setThreadId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setText(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ChatDraft entity, long rowId) {
        // Copies SQLite's row id into _id, which for an INTEGER PRIMARY KEY column is the same
        // value, so the object now identifies its row.
        entity.set_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ChatDraft entity) {
        // A null entity gives a null key rather than an exception.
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
