/*
 * Maps MyFood objects to the MY_FOOD table for the AbstractDao base class. The base class calls
 * bindValues when writing, readEntity and readKey when loading, and updateKeyAfterInsert after an
 * insert. The eight columns keep a fixed order, the Properties ordinals 0 to 7. createTable uses
 * that order, bindValues uses it as ordinal plus one, and readEntity as offset plus ordinal. A new
 * column must take the same position in all of them and in the MyFood constructor.
 */
package com.alnedex.pd.db.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "MY_FOOD".
*/
public class MyFoodDao extends AbstractDao<MyFood, Long> {

    public static final String TABLENAME = "MY_FOOD";

    /**
     * Properties of entity MyFood.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * _id is flagged as primary key. Id and UserId are plain INTEGER columns, and the schema
         * makes neither of them unique.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_ID");
        public final static Property Id = new Property(1, Long.class, "id", false, "ID");
        public final static Property UserId = new Property(2, Long.class, "userId", false, "USER_ID");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Pic = new Property(4, String.class, "pic", false, "PIC");
        public final static Property Heat = new Property(5, Double.class, "heat", false, "HEAT");
        public final static Property Sugar = new Property(6, Double.class, "sugar", false, "SUGAR");
        public final static Property InUse = new Property(7, Integer.class, "inUse", false, "IN_USE");
    };


    public MyFoodDao(DaoConfig config) {
        super(config);
    }
    
    public MyFoodDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS makes a repeated call harmless when the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // HEAT and SUGAR are REAL to hold the Double fields; IN_USE is INTEGER for the Integer
        // field.
        db.execSQL("CREATE TABLE " + constraint + "'MY_FOOD' (" + //
                "'_ID' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "'ID' INTEGER," + // 1: id
                "'USER_ID' INTEGER," + // 2: userId
                "'NAME' TEXT," + // 3: name
                "'PIC' TEXT," + // 4: pic
                "'HEAT' REAL," + // 5: heat
                "'SUGAR' REAL," + // 6: sugar
                "'IN_USE' INTEGER);"); // 7: inUse
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MY_FOOD'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MyFood entity) {
        // Clearing resets every parameter to NULL, so each null field skipped below is written as
        // NULL rather than as a value left over from the previous entity.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            // Leaving _id unbound on insert lets AUTOINCREMENT choose the key.
            stmt.bindLong(1, _id);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(3, userId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String pic = entity.getPic();
        if (pic != null) {
            stmt.bindString(5, pic);
        }
 
        Double heat = entity.getHeat();
        if (heat != null) {
            // Example: heat has ordinal 5, so it binds to parameter 6 and is read from cursor
            // column offset + 5.
            stmt.bindDouble(6, heat);
        }
 
        Double sugar = entity.getSugar();
        if (sugar != null) {
            stmt.bindDouble(7, sugar);
        }
 
        Integer inUse = entity.getInUse();
        if (inUse != null) {
            // inUse is widened from int to long here; readEntity reads it back with getInt.
            stmt.bindLong(8, inUse);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Checks isNull before getLong, so a NULL key comes back as null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MyFood readEntity(Cursor cursor, int offset) {
        // Builds a new object from the row, turning any NULL column into a null field. With offset
        // 3, for instance, NAME is read from cursor column 6.
        MyFood entity = new MyFood( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // userId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // pic
            cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5), // heat
            cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6), // sugar
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7) // inUse
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MyFood entity, int offset) {
        // Overwrites all eight fields of an existing object with the row's values.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPic(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setHeat(cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5));
        entity.setSugar(cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6));
        entity.setInUse(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(MyFood entity, long rowId) {
        // Copies the generated row id onto the saved object, so later update or delete calls can
        // find it by key.
        entity.set_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MyFood entity) {
        // Returns null for a null entity or one not yet inserted.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // true allows the base class's update operations on MyFood.
        return true;
    }
    
}
