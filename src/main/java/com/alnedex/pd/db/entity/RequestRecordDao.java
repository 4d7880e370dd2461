/*
 * Maps RequestRecord objects to and from the SQLite table REQUEST_RECORD through the greenDAO
 * AbstractDao base class, which drives inserts, queries, updates and deletes and calls these
 * methods for each row. createTable and dropTable manage the schema, bindValues copies an object's
 * six values into a prepared statement, and readKey and the two readEntity methods copy a cursor
 * row back. updateKeyAfterInsert stores the generated row id on the object and getKey reads it,
 * which is how the base class matches objects to rows. The column order 0 to 5 (_ID, URL, RESULT,
 * USER_ID, LAST_MODIFY_TIME, CREATE_TIME) is shared by every method, so a column change must be
 * made everywhere at once.
 */
package com.alnedex.pd.db.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "REQUEST_RECORD".
*/
public class RequestRecordDao extends AbstractDao<RequestRecord, Long> {

    public static final String TABLENAME = "REQUEST_RECORD";

    /**
     * Properties of entity RequestRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals give the zero-based column position; bindValues binds each column at ordinal
         * plus one, so LastModifyTime with ordinal 4 goes to index 5.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_ID");
        public final static Property Url = new Property(1, String.class, "url", false, "URL");
        public final static Property Result = new Property(2, String.class, "result", false, "RESULT");
        /**
         * userId and both time values are Long and are stored in INTEGER columns, while url and
         * result are TEXT.
         */
        public final static Property UserId = new Property(3, Long.class, "userId", false, "USER_ID");
        public final static Property LastModifyTime = new Property(4, Long.class, "lastModifyTime", false, "LAST_MODIFY_TIME");
        public final static Property CreateTime = new Property(5, Long.class, "createTime", false, "CREATE_TIME");
    };


    public RequestRecordDao(DaoConfig config) {
        super(config);
    }
    
    public RequestRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // ifNotExists adds IF NOT EXISTS so that calling this on an existing table does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'REQUEST_RECORD' (" + //
                "'_ID' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "'URL' TEXT," + // 1: url
                "'RESULT' TEXT," + // 2: result
                "'USER_ID' INTEGER," + // 3: userId
                "'LAST_MODIFY_TIME' INTEGER," + // 4: lastModifyTime
                "'CREATE_TIME' INTEGER);"); // 5: createTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // ifExists adds IF EXISTS so that dropping a missing table does not fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'REQUEST_RECORD'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, RequestRecord entity) {
        // The statement is reused between objects, so clearing is what makes a null field skipped
        // below go in as NULL instead of the prior object's value.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        // A null _id stays unbound, so an insert receives a new AUTOINCREMENT key from SQLite.
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(2, url);
        }
 
        String result = entity.getResult();
        if (result != null) {
            stmt.bindString(3, result);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(4, userId);
        }
 
        Long lastModifyTime = entity.getLastModifyTime();
        if (lastModifyTime != null) {
            stmt.bindLong(5, lastModifyTime);
        }
 
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(6, createTime);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first of this entity's columns; with offset 0 that is cursor
        // column 0, with offset 6 it is column 6.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public RequestRecord readEntity(Cursor cursor, int offset) {
        // Builds a new object from six consecutive cursor columns starting at offset, turning SQL
        // NULL into a null field instead of 0 or an empty value.
        RequestRecord entity = new RequestRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // url
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // result
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // userId
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // lastModifyTime
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5) // createTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, RequestRecord entity, int offset) {
        // Refreshes an existing object in place with the same column mapping as the constructor
        // call above.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setResult(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setLastModifyTime(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setCreateTime(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(RequestRecord entity, long rowId) {
        // Example: after an insert that SQLite places in row 40, the object's _id becomes 40 and
        // 40 is returned.
        entity.set_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(RequestRecord entity) {
        // Returns null both for a null object and for one whose _id is still unset because it has
        // not been inserted.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true allows the base class to run updates on RequestRecord rows.
        return true;
    }
    
}
