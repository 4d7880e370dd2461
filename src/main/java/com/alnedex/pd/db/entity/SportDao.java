/*
 * Maps Sport objects to rows of the nine-column SPORT table for greenDAO. createTable and
 * dropTable manage the schema. bindValues copies an entity into a reused insert or update
 * statement. readKey and the readEntity methods rebuild a key or a Sport from a cursor row at a
 * column offset. The auto-assigned _ID is the key and is written back after insert. Property
 * ordinals, CREATE TABLE column order, bind positions (ordinal + 1) and cursor offsets must all be
 * changed together.
 */
package com.alnedex.pd.db.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "SPORT".
*/
public class SportDao extends AbstractDao<Sport, Long> {

    /**
     * Must match the quoted name in createTable and dropTable.
     */
    public static final String TABLENAME = "SPORT";

    /**
     * Properties of entity Sport.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Only _id is the primary key; everything else is a plain column.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_ID");
        /**
         * Id is String-typed, so queries on it compare text, not numbers.
         */
        public final static Property Id = new Property(1, String.class, "id", false, "ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property CategoryId = new Property(3, Integer.class, "categoryId", false, "CATEGORY_ID");
        public final static Property CategoryName = new Property(4, String.class, "categoryName", false, "CATEGORY_NAME");
        public final static Property ExerciseType = new Property(5, String.class, "exerciseType", false, "EXERCISE_TYPE");
        public final static Property ExerciseLevel = new Property(6, String.class, "exerciseLevel", false, "EXERCISE_LEVEL");
        public final static Property TypeName = new Property(7, String.class, "typeName", false, "TYPE_NAME");
        /**
         * KalRate is String-typed, like most columns of this table.
         */
        public final static Property KalRate = new Property(8, String.class, "kalRate", false, "KAL_RATE");
    };


    public SportDao(DaoConfig config) {
        super(config);
    }
    
    public SportDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only _ID, as AUTOINCREMENT key, and CATEGORY_ID are INTEGER columns; the other seven are
        // TEXT, and all but the key are nullable.
        db.execSQL("CREATE TABLE " + constraint + "'SPORT' (" + //
                "'_ID' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "'ID' TEXT," + // 1: id
                "'NAME' TEXT," + // 2: name
                "'CATEGORY_ID' INTEGER," + // 3: categoryId
                "'CATEGORY_NAME' TEXT," + // 4: categoryName
                "'EXERCISE_TYPE' TEXT," + // 5: exerciseType
                "'EXERCISE_LEVEL' TEXT," + // 6: exerciseLevel
                "'TYPE_NAME' TEXT," + // 7: typeName
                "'KAL_RATE' TEXT);"); // 8: kalRate
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SPORT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Sport entity) {
        // Clearing the reused statement first makes every field left unbound below go in as NULL
        // instead of the previous sport's value.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            // A null _id leaves the key NULL on insert, so SQLite assigns the next row id.
            stmt.bindLong(1, _id);
        }
 
        String id = entity.getId();
        if (id != null) {
            // id is bound with bindString because it is a String and its column is TEXT.
            stmt.bindString(2, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        Integer categoryId = entity.getCategoryId();
        if (categoryId != null) {
            // categoryId is the only field after the key that is widened to long for binding.
            stmt.bindLong(4, categoryId);
        }
 
        String categoryName = entity.getCategoryName();
        if (categoryName != null) {
            stmt.bindString(5, categoryName);
        }
 
        String exerciseType = entity.getExerciseType();
        if (exerciseType != null) {
            stmt.bindString(6, exerciseType);
        }
 
        String exerciseLevel = entity.getExerciseLevel();
        if (exerciseLevel != null) {
            stmt.bindString(7, exerciseLevel);
        }
 
        String typeName = entity.getTypeName();
        if (typeName != null) {
            stmt.bindString(8, typeName);
        }
 
        String kalRate = entity.getKalRate();
        if (kalRate != null) {
            // kalRate is the ninth and last parameter, matching ordinal 8.
            stmt.bindString(9, kalRate);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // NULL in the key column yields null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Sport readEntity(Cursor cursor, int offset) {
        // The arguments follow the full Sport constructor. At offset 0, categoryId is read with
        // getInt from column 3, and the other non-key columns are read with getString.
        Sport entity = new Sport( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // categoryId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // categoryName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // exerciseType
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // exerciseLevel
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // typeName
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // kalRate
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Sport entity, int offset) {
        // Refreshes every field of an existing object from the row at offset, setting null
        // wherever a column is NULL.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCategoryId(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setCategoryName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setExerciseType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setExerciseLevel(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTypeName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setKalRate(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Sport entity, long rowId) {
        // Copies the row id SQLite assigned into _id so the object can be updated or deleted by
        // key.
        entity.set_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Sport entity) {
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
        // True lets greenDAO update and refresh these rows by _ID.
        return true;
    }
    
}
