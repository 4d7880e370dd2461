/*
 * Maps RequestReport objects to and from the SQLite table REQUEST_REPORT through the greenDAO
 * AbstractDao base class, which performs inserts, queries, updates and deletes and calls back into
 * this class. bindValues writes an object's four fields into a prepared statement, readKey and
 * both readEntity methods read a cursor row back, and updateKeyAfterInsert and getKey keep the
 * object's _id equal to its row id. All of them share the column order 0 to 3 (_ID, URL, CONTENT,
 * CREATE_TIME), so the schema text, Properties, bind indexes and cursor offsets must be changed
 * together.
 */
package com.alnedex.pd.db.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "REQUEST_REPORT".
*/
public class RequestReportDao extends AbstractDao<RequestReport, Long> {

    public static final String TABLENAME = "REQUEST_REPORT";

    /**
     * Properties of entity RequestReport.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal plus one is the bind index used below, so Content with ordinal 2 is bound at
         * index 3.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_ID");
        public final static Property Url = new Property(1, String.class, "url", false, "URL");
        public final static Property Content = new Property(2, String.class, "content", false, "CONTENT");
        public final static Property CreateTime = new Property(3, Long.class, "createTime", false, "CREATE_TIME");
    };


    public RequestReportDao(DaoConfig config) {
        super(config);
    }
    
    public RequestReportDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true an existing table is left as it is instead of the statement
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'REQUEST_REPORT' (" + //
                "'_ID' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "'URL' TEXT," + // 1: url
                "'CONTENT' TEXT," + // 2: content
                "'CREATE_TIME' INTEGER);"); // 3: createTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'REQUEST_REPORT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, RequestReport entity) {
        // Statements are reused, so clearing prevents a previous object's values from staying
        // bound where this object has null fields.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        // A null _id is left unbound, so SQLite assigns a fresh AUTOINCREMENT key when the row is
        // inserted.
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(2, url);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }
 
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(4, createTime);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of the entity's columns, found at offset; offset exceeds 0 when
        // these columns follow others in the same cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public RequestReport readEntity(Cursor cursor, int offset) {
        // Each NULL column becomes a null field, so a row with no CONTENT gives an object whose
        // content is null rather than an empty string.
        RequestReport entity = new RequestReport( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // url
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // content
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3) // createTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, RequestReport entity, int offset) {
        // Updates the given object in place, resetting fields to null where the row holds NULL.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCreateTime(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(RequestReport entity, long rowId) {
        // Example: a row inserted at row id 5 gives the object _id 5 and returns 5.
        entity.set_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(RequestReport entity) {
        // Null is returned for a null object and for one not yet inserted, whose _id is still
        // unset.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // true lets the base class issue updates for RequestReport rows.
        return true;
    }
    
}
