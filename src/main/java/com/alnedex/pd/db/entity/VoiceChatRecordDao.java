/*
 * Maps VoiceChatRecord objects to the VOICE_CHAT_RECORD SQLite table as greenDAO's AbstractDao
 * expects. bindValues handles writes, readKey and readEntity handle reads, and
 * updateKeyAfterInsert stores the generated key. Column positions in Properties, createTable, the
 * bind indexes and the cursor offsets must agree. The Boolean isOpen travels as an INTEGER 1 or 0
 * in both directions.
 */
package com.alnedex.pd.db.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "VOICE_CHAT_RECORD".
*/
public class VoiceChatRecordDao extends AbstractDao<VoiceChatRecord, Long> {

    public static final String TABLENAME = "VOICE_CHAT_RECORD";

    /**
     * Properties of entity VoiceChatRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key _id in column _ID; ordinal 1 is the plain ID column, not a
         * key.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_ID");
        public final static Property Id = new Property(1, Long.class, "id", false, "ID");
        public final static Property ThreadId = new Property(2, String.class, "threadId", false, "THREAD_ID");
        public final static Property Type = new Property(3, Integer.class, "type", false, "TYPE");
        public final static Property IsOpen = new Property(4, Boolean.class, "isOpen", false, "IS_OPEN");
    };


    public VoiceChatRecordDao(DaoConfig config) {
        super(config);
    }
    
    public VoiceChatRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // ifNotExists true adds IF NOT EXISTS, so the call is harmless on an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // IS_OPEN is an INTEGER because SQLite has no boolean column type; bindValues and
        // readEntity do the conversion.
        db.execSQL("CREATE TABLE " + constraint + "'VOICE_CHAT_RECORD' (" + //
                "'_ID' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "'ID' INTEGER," + // 1: id
                "'THREAD_ID' TEXT," + // 2: threadId
                "'TYPE' INTEGER," + // 3: type
                "'IS_OPEN' INTEGER);"); // 4: isOpen
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // ifExists true makes dropping an absent table a no-op rather than an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'VOICE_CHAT_RECORD'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, VoiceChatRecord entity) {
        // Resets all parameters to NULL first, so null fields skipped below never keep an earlier
        // entity's value.
        stmt.clearBindings();
 
        // Bind index is the ordinal plus one; a null _id stays NULL so AUTOINCREMENT picks the
        // key.
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }
 
        String threadId = entity.getThreadId();
        if (threadId != null) {
            stmt.bindString(3, threadId);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(4, type);
        }
 
        Boolean isOpen = entity.getIsOpen();
        if (isOpen != null) {
            // true is bound as 1 and false as 0.
            stmt.bindLong(5, isOpen ? 1l: 0l);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The isNull check returns null for a NULL key instead of relying on getLong.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public VoiceChatRecord readEntity(Cursor cursor, int offset) {
        // Reads offsets 0 to 4 in constructor order; isOpen is true for any nonzero value, so a
        // stored 1 gives true and a stored 0 gives false.
        VoiceChatRecord entity = new VoiceChatRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // threadId
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // type
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0 // isOpen
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, VoiceChatRecord entity, int offset) {
        // Refreshes an existing entity in place; every field is rewritten, including those whose
        // columns are NULL.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setThreadId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setIsOpen(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(VoiceChatRecord entity, long rowId) {
        // Stores the new row id on the entity so getKey finds it for later updates and deletes.
        entity.set_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(VoiceChatRecord entity) {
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
        // true lets the base class run updates on this table, keyed by _id.
        return true;
    }
    
}
