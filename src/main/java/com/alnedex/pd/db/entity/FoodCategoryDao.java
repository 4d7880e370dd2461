/*
 * Stores FoodCategory objects in the four-column FOOD_CATEGORY SQLite table through greenDAO's
 * AbstractDao. bindValues fills a prepared statement from the entity, the readEntity pair builds
 * or refills entities from a cursor, and updateKeyAfterInsert writes the assigned _ID back. Column
 * position ties these together: ordinal n is cursor index offset + n and bind parameter n + 1.
 */
package com.alnedex.pd.db.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "FOOD_CATEGORY".
*/
public class FoodCategoryDao extends AbstractDao<FoodCategory, Long> {

    public static final String TABLENAME = "FOOD_CATEGORY";

    /**
     * Properties of entity FoodCategory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 3 must stay in step with createTable's column order and the cursor indexes
         * used below. _id is the only key property.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_ID");
        public final static Property Id = new Property(1, Integer.class, "id", false, "ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Seq = new Property(3, Integer.class, "seq", false, "SEQ");
    };


    public FoodCategoryDao(DaoConfig config) {
        super(config);
    }
    
    public FoodCategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // ifNotExists only skips creation when the table already exists; it never alters an
        // existing table's columns.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'FOOD_CATEGORY' (" + //
                "'_ID' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "'ID' INTEGER," + // 1: id
                "'NAME' TEXT," + // 2: name
                "'SEQ' INTEGER);"); // 3: seq
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'FOOD_CATEGORY'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, FoodCategory entity) {
        // Null fields below are skipped, not bound. Without clearing, a statement bound earlier
        // would keep the previous category's values for those parameters.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        Integer id = entity.getId();
        if (id != null) {
            // The Integer id is unboxed and widened to long for bindLong; for example, id 12 is
            // stored as INTEGER 12 and read back with getInt.
            stmt.bindLong(2, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        Integer seq = entity.getSeq();
        if (seq != null) {
            stmt.bindLong(4, seq);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FoodCategory readEntity(Cursor cursor, int offset) {
        // Every column is null-checked, so a NULL seq, for example, gives a null Integer rather
        // than a number.
        FoodCategory entity = new FoodCategory( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3) // seq
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FoodCategory entity, int offset) {
        // Same mapping as the constructor form, but written into an existing entity, so the caller
        // keeps the same object.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSeq(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(FoodCategory entity, long rowId) {
        // Puts the database-assigned row id into the entity and also returns it as the key; for
        // example, rowId 3 makes get_id() return 3.
        entity.set_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(FoodCategory entity) {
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
