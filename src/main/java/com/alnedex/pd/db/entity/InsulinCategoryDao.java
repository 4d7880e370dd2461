/*
 * Maps InsulinCategory objects to and from the INSULIN_CATEGORY SQLite table through greenDAO's
 * AbstractDao, keyed by the Long _id column. Seven columns are kept in one fixed order, shared by
 * Properties, the CREATE TABLE text, bindValues and both readEntity methods, so adding or moving a
 * column means changing all of them together. Writes go from entity getters into a statement.
 * Reads go from a cursor row into a new or existing instance. After an insert,
 * updateKeyAfterInsert stores the new row id for getKey to return.
 */
package com.alnedex.pd.db.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "INSULIN_CATEGORY".
*/
public class InsulinCategoryDao extends AbstractDao<InsulinCategory, Long> {

    public static final String TABLENAME = "INSULIN_CATEGORY";

    /**
     * Properties of entity InsulinCategory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_ID");
        /**
         * Unlike Hospital's id, this id and MedicineId are Long, so they are bound and read as
         * 64-bit values with no narrowing. MedicineTimeliness, InUse and Seq stay Integer and are
         * read with getInt.
         */
        public final static Property Id = new Property(1, Long.class, "id", false, "ID");
        public final static Property MedicineId = new Property(2, Long.class, "medicineId", false, "MEDICINE_ID");
        public final static Property MedicineTimeliness = new Property(3, Integer.class, "medicineTimeliness", false, "MEDICINE_TIMELINESS");
        public final static Property InUse = new Property(4, Integer.class, "inUse", false, "IN_USE");
        public final static Property NameDesc = new Property(5, String.class, "nameDesc", false, "NAME_DESC");
        public final static Property Seq = new Property(6, Integer.class, "seq", false, "SEQ");
    };


    public InsulinCategoryDao(DaoConfig config) {
        super(config);
    }
    
    public InsulinCategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns are created in ordinal order 0 to 6, and every column except _ID accepts NULL,
        // matching the null checks in bindValues. With ifNotExists true, running this on a
        // database that already has the table does nothing.
        db.execSQL("CREATE TABLE " + constraint + "'INSULIN_CATEGORY' (" + //
                "'_ID' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "'ID' INTEGER," + // 1: id
                "'MEDICINE_ID' INTEGER," + // 2: medicineId
                "'MEDICINE_TIMELINESS' INTEGER," + // 3: medicineTimeliness
                "'IN_USE' INTEGER," + // 4: inUse
                "'NAME_DESC' TEXT," + // 5: nameDesc
                "'SEQ' INTEGER);"); // 6: seq
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent makes execSQL throw an
        // SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'INSULIN_CATEGORY'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, InsulinCategory entity) {
        // Clearing is required because the compiled statement is reused. A field skipped as null
        // must become NULL, not the prior entity's bound value.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            // Bind positions are ordinal plus one because SQLite parameters start at 1: _id
            // (ordinal 0) goes to index 1, and seq (ordinal 6) goes to index 7.
            stmt.bindLong(1, _id);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }
 
        Long medicineId = entity.getMedicineId();
        if (medicineId != null) {
            stmt.bindLong(3, medicineId);
        }
 
        Integer medicineTimeliness = entity.getMedicineTimeliness();
        if (medicineTimeliness != null) {
            stmt.bindLong(4, medicineTimeliness);
        }
 
        Integer inUse = entity.getInUse();
        if (inUse != null) {
            stmt.bindLong(5, inUse);
        }
 
        String nameDesc = entity.getNameDesc();
        if (nameDesc != null) {
            stmt.bindString(6, nameDesc);
        }
 
        Integer seq = entity.getSeq();
        if (seq != null) {
            stmt.bindLong(7, seq);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset, letting a caller get the key without building the
        // whole entity. A NULL _id gives null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public InsulinCategory readEntity(Cursor cursor, int offset) {
        // offset is where this entity's first column sits in the cursor row, so the same code
        // works when other columns come before it. Each column is tested with isNull first,
        // because getLong, getInt and getString would not yield null for a NULL column.
        InsulinCategory entity = new InsulinCategory( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // medicineId
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // medicineTimeliness
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // inUse
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // nameDesc
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6) // seq
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, InsulinCategory entity, int offset) {
        // Fills an existing instance in place instead of creating one. Every field is overwritten,
        // including _id, so a NULL column in the row clears the matching field.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setMedicineId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setMedicineTimeliness(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setInUse(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setNameDesc(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSeq(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(InsulinCategory entity, long rowId) {
        // Stores the SQLite row id as _id and returns it as the key. Since _ID is the INTEGER
        // PRIMARY KEY, the row id and the key are the same value.
        entity.set_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(InsulinCategory entity) {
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
