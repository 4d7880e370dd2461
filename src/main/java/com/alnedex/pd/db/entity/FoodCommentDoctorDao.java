/*
 * Maps FoodCommentDoctor objects onto the seven-column FOOD_COMMENT_DOCTOR SQLite table for
 * greenDAO's AbstractDao, keyed by an autoincrement _ID separate from the id field. Writes go
 * through bindValues into a prepared statement, and reads go through readKey and the two
 * readEntity methods. After an insert, updateKeyAfterInsert copies the new row id into the entity.
 * Every column is nullable here: each is skipped on bind when null and null-checked on read.
 */
package com.alnedex.pd.db.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "FOOD_COMMENT_DOCTOR".
*/
public class FoodCommentDoctorDao extends AbstractDao<FoodCommentDoctor, Long> {

    public static final String TABLENAME = "FOOD_COMMENT_DOCTOR";

    /**
     * Properties of entity FoodCommentDoctor.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property records ordinal, Java type, field name, primary-key flag and column name.
         * Ordinals 0 to 6 line up with the CREATE TABLE list and with cursor offsets.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_ID");
        public final static Property Id = new Property(1, Integer.class, "id", false, "ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Avatar = new Property(3, String.class, "avatar", false, "AVATAR");
        public final static Property Role = new Property(4, Integer.class, "role", false, "ROLE");
        public final static Property Certificated = new Property(5, Integer.class, "certificated", false, "CERTIFICATED");
        /**
         * lastLoginTimestamp is the only Long data column besides _id, so it uses bindLong and
         * getLong, while role and certificated are read with getInt.
         */
        public final static Property LastLoginTimestamp = new Property(6, Long.class, "lastLoginTimestamp", false, "LAST_LOGIN_TIMESTAMP");
    };


    public FoodCommentDoctorDao(DaoConfig config) {
        super(config);
    }
    
    public FoodCommentDoctorDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here defines positions 0 to 6. Inserting a column in the middle shifts
        // every later bind index and cursor offset.
        db.execSQL("CREATE TABLE " + constraint + "'FOOD_COMMENT_DOCTOR' (" + //
                "'_ID' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "'ID' INTEGER," + // 1: id
                "'NAME' TEXT," + // 2: name
                "'AVATAR' TEXT," + // 3: avatar
                "'ROLE' INTEGER," + // 4: role
                "'CERTIFICATED' INTEGER," + // 5: certificated
                "'LAST_LOGIN_TIMESTAMP' INTEGER);"); // 6: lastLoginTimestamp
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // IF EXISTS is added only when asked, so with ifExists false a missing table makes execSQL
        // throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'FOOD_COMMENT_DOCTOR'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, FoodCommentDoctor entity) {
        // Reset first: fields that are null below leave their parameter unbound, which after
        // clearing means NULL rather than a value from the last entity bound.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        // Parameter index is ordinal plus one because statement parameters start at 1 while cursor
        // columns start at 0: _id is parameter 1 and lastLoginTimestamp is parameter 7.
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        Integer id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(4, avatar);
        }
 
        Integer role = entity.getRole();
        if (role != null) {
            stmt.bindLong(5, role);
        }
 
        Integer certificated = entity.getCertificated();
        if (certificated != null) {
            stmt.bindLong(6, certificated);
        }
 
        Long lastLoginTimestamp = entity.getLastLoginTimestamp();
        if (lastLoginTimestamp != null) {
            stmt.bindLong(7, lastLoginTimestamp);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FoodCommentDoctor readEntity(Cursor cursor, int offset) {
        // offset shifts all seven reads together; with offset 0, avatar comes from index 3, and
        // with offset 2 it would come from index 5.
        FoodCommentDoctor entity = new FoodCommentDoctor( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // avatar
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // role
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // certificated
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6) // lastLoginTimestamp
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FoodCommentDoctor entity, int offset) {
        // Overwrites every field of the given entity, including _id, in the same order as the
        // constructor-based read.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAvatar(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRole(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setCertificated(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setLastLoginTimestamp(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(FoodCommentDoctor entity, long rowId) {
        // Writes the row id returned by the insert into the entity, so getKey reports it
        // afterwards.
        entity.set_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(FoodCommentDoctor entity) {
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Always true, so the base class treats these entities as updatable.
        return true;
    }
    
}
