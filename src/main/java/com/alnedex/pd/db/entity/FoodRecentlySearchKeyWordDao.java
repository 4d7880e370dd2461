/*
 * Maps FoodRecentlySearchKeyWord to a two-column SQLite table through greenDAO. createTable and
 * dropTable manage the schema, bindValues writes an entity into an insert or update statement,
 * readKey and readEntity read cursor columns back, and updateKeyAfterInsert stores the new row id
 * on the entity. The Properties ordinals 0 and 1, the CREATE TABLE column order, the 1-based bind
 * indexes 1 and 2, and the cursor offsets +0 and +1 must all stay in the same order.
 */
package com.alnedex.pd.db.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "FOOD_RECENTLY_SEARCH_KEY_WORD".
*/
public class FoodRecentlySearchKeyWordDao extends AbstractDao<FoodRecentlySearchKeyWord, Long> {

    public static final String TABLENAME = "FOOD_RECENTLY_SEARCH_KEY_WORD";

    /**
     * Properties of entity FoodRecentlySearchKeyWord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The true flag marks _id as the primary key, matching INTEGER PRIMARY KEY in createTable.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_ID");
        public final static Property FoodKeyWord = new Property(1, String.class, "foodKeyWord", false, "FOOD_KEY_WORD");
    };


    public FoodRecentlySearchKeyWordDao(DaoConfig config) {
        super(config);
    }
    
    public FoodRecentlySearchKeyWordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing on an existing table, so it can run on
        // every database open without failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'FOOD_RECENTLY_SEARCH_KEY_WORD' (" + //
                "'_ID' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "'FOOD_KEY_WORD' TEXT);"); // 1: foodKeyWord
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'FOOD_RECENTLY_SEARCH_KEY_WORD'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, FoodRecentlySearchKeyWord entity) {
        // Clearing first stops a reused statement from keeping the previous entity's values,
        // because null fields below are skipped and left unbound; an unbound _id is NULL, which
        // lets AUTOINCREMENT assign the key.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String foodKeyWord = entity.getFoodKeyWord();
        if (foodKeyWord != null) {
            stmt.bindString(2, foodKeyWord);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column, so the key can be taken without building the whole entity.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FoodRecentlySearchKeyWord readEntity(Cursor cursor, int offset) {
        // offset lets the entity begin at any column of a wider cursor: with offset 3, _id comes
        // from column 3 and foodKeyWord from column 4.
        FoodRecentlySearchKeyWord entity = new FoodRecentlySearchKeyWord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // foodKeyWord
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FoodRecentlySearchKeyWord entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFoodKeyWord(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(FoodRecentlySearchKeyWord entity, long rowId) {
        // Copies SQLite's new rowId into the entity so later update or delete calls find the row;
        // with an INTEGER PRIMARY KEY column, rowId and _ID are the same value.
        entity.set_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(FoodRecentlySearchKeyWord entity) {
        // Returns null both for a null entity and for an entity that has never been inserted.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true allows existing rows to be changed through update() instead of only
        // inserted or deleted.
        return true;
    }
    
}
