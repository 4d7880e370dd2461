/*
 * Maps DictionaryTable objects to the eight-column DICTIONARY_TABLE table for the greenDAO base
 * class, keyed by the Long _id. Each column's position appears in four places that must stay in
 * step: the Properties ordinal, its place in CREATE TABLE, its bindValues index (ordinal + 1) and
 * its cursor index (offset + ordinal). bindValues feeds insert and update statements, readKey and
 * readEntity turn result rows into entities, and updateKeyAfterInsert records the id SQLite
 * assigned.
 */
package com.alnedex.pd.db.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "DICTIONARY_TABLE".
*/
public class DictionaryTableDao extends AbstractDao<DictionaryTable, Long> {

    public static final String TABLENAME = "DICTIONARY_TABLE";

    /**
     * Properties of entity DictionaryTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_ID");
        public final static Property Id = new Property(1, Long.class, "id", false, "ID");
        public final static Property CateId = new Property(2, String.class, "cateId", false, "CATE_ID");
        public final static Property DictKey = new Property(3, String.class, "dictKey", false, "DICT_KEY");
        public final static Property DictValue = new Property(4, String.class, "dictValue", false, "DICT_VALUE");
        public final static Property ParentId = new Property(5, Integer.class, "parentId", false, "PARENT_ID");
        public final static Property InUse = new Property(6, Integer.class, "inUse", false, "IN_USE");
        public final static Property Seq = new Property(7, Integer.class, "seq", false, "SEQ");
    };


    public DictionaryTableDao(DaoConfig config) {
        super(config);
    }
    
    public DictionaryTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // If ifNotExists is false and the table already exists, execSQL throws.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Three TEXT columns sit between the numeric ones; AUTOINCREMENT keeps row ids from being
        // reused after deletes.
        db.execSQL("CREATE TABLE " + constraint + "'DICTIONARY_TABLE' (" + //
                "'_ID' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "'ID' INTEGER," + // 1: id
                "'CATE_ID' TEXT," + // 2: cateId
                "'DICT_KEY' TEXT," + // 3: dictKey
                "'DICT_VALUE' TEXT," + // 4: dictValue
                "'PARENT_ID' INTEGER," + // 5: parentId
                "'IN_USE' INTEGER," + // 6: inUse
                "'SEQ' INTEGER);"); // 7: seq
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'DICTIONARY_TABLE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DictionaryTable entity) {
        // Resets every parameter to NULL so fields left null below don't carry over values from an
        // earlier entity.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            // A null _id stays unbound, so SQLite assigns the key on insert.
            stmt.bindLong(1, _id);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }
 
        String cateId = entity.getCateId();
        if (cateId != null) {
            // Indexes are ordinal + 1: cateId, ordinal 2, binds at 3.
            stmt.bindString(3, cateId);
        }
 
        String dictKey = entity.getDictKey();
        if (dictKey != null) {
            stmt.bindString(4, dictKey);
        }
 
        String dictValue = entity.getDictValue();
        if (dictValue != null) {
            stmt.bindString(5, dictValue);
        }
 
        Integer parentId = entity.getParentId();
        if (parentId != null) {
            // parentId, inUse and seq are Integers widened to long for binding.
            stmt.bindLong(6, parentId);
        }
 
        Integer inUse = entity.getInUse();
        if (inUse != null) {
            stmt.bindLong(7, inUse);
        }
 
        Integer seq = entity.getSeq();
        if (seq != null) {
            stmt.bindLong(8, seq);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DictionaryTable readEntity(Cursor cursor, int offset) {
        // offset lets this entity's columns start anywhere in the row: with offset 5, seq is read
        // from column 12. Checking isNull keeps NULL as null instead of 0.
        DictionaryTable entity = new DictionaryTable( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // cateId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // dictKey
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // dictValue
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // parentId
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // inUse
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7) // seq
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DictionaryTable entity, int offset) {
        // Refills a given instance from the same eight columns, in the same order as the
        // constructor form.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setCateId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDictKey(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDictValue(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setParentId(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setInUse(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setSeq(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(DictionaryTable entity, long rowId) {
        // rowId is what the insert returned; storing it lets later updates and deletes target this
        // row.
        entity.set_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DictionaryTable entity) {
        // Null for a null entity or one whose _id was never set.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // true lets bulk inserts write assigned keys back into the entities.
        return true;
    }
    
}
