/*
 * Maps Caches objects to rows of the CACHES SQLite table for greenDAO. createTable and dropTable
 * manage the schema, bindValues writes an object's fields into a prepared statement, and the two
 * readEntity methods turn a cursor row back into an object. Column order is shared by the
 * Properties ordinals, the CREATE statement, the bind positions (ordinal plus one) and the cursor
 * offsets, so adding or moving a column means changing all four together. The key is the
 * auto-increment _ID, which updateKeyAfterInsert copies back after an insert.
 */
package com.alnedex.pd.db.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alnedex.common.db.entity.Caches;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "CACHES".
*/
public class CachesDao extends AbstractDao<Caches, Long> {

    public static final String TABLENAME = "CACHES";

    /**
     * Properties of entity Caches.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 3 are the offsets that readKey and readEntity add to their cursor offset,
         * and _id is the only property flagged as the primary key.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_ID");
        public final static Property Key = new Property(1, String.class, "key", false, "KEY");
        public final static Property Content = new Property(2, String.class, "content", false, "CONTENT");
        public final static Property LastModifyTime = new Property(3, Long.class, "lastModifyTime", false, "LAST_MODIFY_TIME");
    };


    public CachesDao(DaoConfig config) {
        super(config);
    }
    
    public CachesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS 'CACHES' (...),
        // so it can run on a database that already has the table without failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'CACHES' (" + //
                "'_ID' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "'KEY' TEXT," + // 1: key
                "'CONTENT' TEXT," + // 2: content
                "'LAST_MODIFY_TIME' INTEGER);"); // 3: lastModifyTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CACHES'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Caches entity) {
        // The statement is reused across entities, and a null field skips its bind below. Without
        // this clear, a skipped column would keep the previous entity's value instead of being
        // written as NULL.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(2, key);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }
 
        Long lastModifyTime = entity.getLastModifyTime();
        if (lastModifyTime != null) {
            stmt.bindLong(4, lastModifyTime);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, so column 0 of the block
        // is _ID; a NULL there gives a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Caches readEntity(Cursor cursor, int offset) {
        // The constructor arguments follow column order 0 to 3, and each column is checked with
        // isNull so an empty column becomes null instead of 0 or an empty string.
        Caches entity = new Caches( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // key
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // content
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3) // lastModifyTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Caches entity, int offset) {
        // Refills an existing object in place with the same column-to-field mapping as the
        // constructor form above.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLastModifyTime(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Caches entity, long rowId) {
        // For an INTEGER PRIMARY KEY column the SQLite row id is the _ID value, so storing it lets
        // later updates and deletes find the new row.
        entity.set_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Caches entity) {
        // A null entity gives a null key instead of throwing.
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
