/*
 * Maps DoctorChatTag objects to rows of one SQLite table through greenDAO's AbstractDao, keyed by
 * a Long _id. The static createTable and dropTable manage the schema. bindValues writes an
 * entity's five fields into a prepared statement at parameters 1 to 5, and both readEntity forms
 * read them back from cursor offsets 0 to 4. Each of these is positional, so the order in
 * Properties, the CREATE statement, the binding indexes and the cursor offsets must stay in step.
 * After an insert, updateKeyAfterInsert copies SQLite's row id back into the entity.
 */
package com.alnedex.pd.db.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "DOCTOR_CHAT_TAG".
*/
public class DoctorChatTagDao extends AbstractDao<DoctorChatTag, Long> {

    /**
     * Must match the quoted table name that createTable and dropTable repeat as a literal.
     */
    public static final String TABLENAME = "DOCTOR_CHAT_TAG";

    /**
     * Properties of entity DoctorChatTag.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument of each Property is its column ordinal, the same number readEntity
         * adds to offset; only _id passes true as the primary-key flag.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_ID");
        public final static Property UserId = new Property(1, Integer.class, "userId", false, "USER_ID");
        public final static Property ThreadId = new Property(2, String.class, "threadId", false, "THREAD_ID");
        public final static Property ActionTime = new Property(3, Long.class, "actionTime", false, "ACTION_TIME");
        public final static Property IsShow = new Property(4, Integer.class, "isShow", false, "IS_SHOW");
    };


    public DoctorChatTagDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Both constructors only hand their arguments to AbstractDao; this one also passes the
     * session.
     */
    public DoctorChatTagDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when the table already exists; with
        // false, an existing table makes execSQL throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // THREAD_ID is UNIQUE, so a second row with the same non-null threadId fails with a
        // constraint error, while SQLite accepts several rows whose THREAD_ID is NULL.
        db.execSQL("CREATE TABLE " + constraint + "'DOCTOR_CHAT_TAG' (" + //
                "'_ID' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "'USER_ID' INTEGER," + // 1: userId
                "'THREAD_ID' TEXT UNIQUE ," + // 2: threadId
                "'ACTION_TIME' INTEGER," + // 3: actionTime
                "'IS_SHOW' INTEGER);"); // 4: isShow
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'DOCTOR_CHAT_TAG'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DoctorChatTag entity) {
        // The statement is reused across entities, and null fields are skipped rather than bound,
        // so without clearing, a null field would keep the previous entity's value; after
        // clearBindings an unbound parameter is NULL.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            // A null _id leaves parameter 1 NULL, so on insert SQLite picks the next AUTOINCREMENT
            // value, which updateKeyAfterInsert then stores.
            stmt.bindLong(1, _id);
        }
 
        Integer userId = entity.getUserId();
        if (userId != null) {
            // Integer values are widened to long for binding and read back with getInt in
            // readEntity.
            stmt.bindLong(2, userId);
        }
 
        String threadId = entity.getThreadId();
        if (threadId != null) {
            stmt.bindString(3, threadId);
        }
 
        Long actionTime = entity.getActionTime();
        if (actionTime != null) {
            stmt.bindLong(4, actionTime);
        }
 
        Integer isShow = entity.getIsShow();
        if (isShow != null) {
            stmt.bindLong(5, isShow);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key column yields null without calling getLong.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DoctorChatTag readEntity(Cursor cursor, int offset) {
        // offset is where this entity's first column sits in the cursor, so the same reader works
        // when other columns come first; each NULL column becomes a null field.
        DoctorChatTag entity = new DoctorChatTag( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // threadId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // actionTime
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4) // isShow
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DoctorChatTag entity, int offset) {
        // Fills an existing instance in place, with the same offsets and null handling as the
        // constructor form above.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setThreadId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setActionTime(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setIsShow(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(DoctorChatTag entity, long rowId) {
        // rowId is the value the insert returned; writing it into _id lets a later update or
        // delete of the same object find its row.
        entity.set_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DoctorChatTag entity) {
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
        // Returning true tells AbstractDao that stored rows of this type may be updated.
        return true;
    }
    
}
