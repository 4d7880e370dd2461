/*
 * Maps MedicineType objects to the SQLite table MedicineType for the greenDAO base class, which
 * calls these overrides when it inserts, updates, loads and keys entities. Properties fixes each
 * column's ordinal and name, and MedicineType uses the names to build its raw where clauses. The
 * ordinal order 0 to 5 is shared by createTable's column list, the bind positions in bindValues
 * (ordinal plus one) and the cursor reads in both readEntity methods, so a column that is added or
 * moved must change in all of them together. _ID is the primary key, and updateKeyAfterInsert
 * copies the new row id back into the entity.
 */
package com.alnedex.pd.db.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "MedicineType".
*/
public class MedicineTypeDao extends AbstractDao<MedicineType, Long> {

    public static final String TABLENAME = "MedicineType";

    /**
     * Properties of entity MedicineType.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The true flag marks _ID as the primary key. The first argument is the ordinal that the
         * bind and read methods rely on.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_ID");
        public final static Property Id = new Property(1, Long.class, "id", false, "ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property ParentId = new Property(3, Integer.class, "parentId", false, "PARENT_ID");
        public final static Property Seq = new Property(4, Integer.class, "seq", false, "SEQ");
        public final static Property TreatPlanId = new Property(5, Integer.class, "treatPlanId", false, "TREAT_PLAN_ID");
    };


    public MedicineTypeDao(DaoConfig config) {
        super(config);
    }
    
    public MedicineTypeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists set, the call can run on a database that already has the table without
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'MedicineType' (" + //
                "'_ID' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "'ID' INTEGER," + // 1: id
                "'NAME' TEXT," + // 2: name
                "'PARENT_ID' INTEGER," + // 3: parentId
                "'SEQ' INTEGER," + // 4: seq
                "'TREAT_PLAN_ID' INTEGER);"); // 5: treatPlanId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MedicineType'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MedicineType entity) {
        // Clearing first keeps a reused statement from carrying over a value from the previous
        // entity. A null field is then simply left unbound, which SQLite stores as NULL.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            // Bind positions are one based, so the column at ordinal 0 is bound at position 1.
            stmt.bindLong(1, _id);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        Integer parentId = entity.getParentId();
        if (parentId != null) {
            // The Integer field is unboxed and widened to long, because SQLite binds all integers
            // as 64 bit.
            stmt.bindLong(4, parentId);
        }
 
        Integer seq = entity.getSeq();
        if (seq != null) {
            stmt.bindLong(5, seq);
        }
 
        Integer treatPlanId = entity.getTreatPlanId();
        if (treatPlanId != null) {
            stmt.bindLong(6, treatPlanId);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns. The offset lets the read work when those
        // columns start partway through a row, such as in a joined query.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MedicineType readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus its ordinal. A NULL column becomes a null field
        // rather than 0, so absent values stay distinguishable.
        MedicineType entity = new MedicineType( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // parentId
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // seq
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5) // treatPlanId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MedicineType entity, int offset) {
        // Fills an existing entity in place, with the same column order and null handling as the
        // method above.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setParentId(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setSeq(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setTreatPlanId(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(MedicineType entity, long rowId) {
        // In SQLite an INTEGER PRIMARY KEY column is the rowid itself, so the id returned by the
        // insert is exactly the new _ID value.
        entity.set_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MedicineType entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true tells the base class that these entities carry a key, so its update and
        // refresh calls may run for them.
        return true;
    }
    
}
