/*
 * Maps CommonlyUseDrug objects to the CommonlyUseDrug SQLite table for the greenDAO base class,
 * keyed by the Long _id. Four places must agree on column order: the Properties ordinals, the
 * CREATE TABLE statement, the bindValues indexes (ordinal + 1) and the cursor offsets in readKey
 * and readEntity. The base DAO calls bindValues to write an entity, readEntity to rebuild one from
 * a result row, and updateKeyAfterInsert to store the new row id.
 */
package com.alnedex.pd.db.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "CommonlyUseDrug".
*/
public class CommonlyUseDrugDao extends AbstractDao<CommonlyUseDrug, Long> {

    public static final String TABLENAME = "CommonlyUseDrug";

    /**
     * Properties of entity CommonlyUseDrug.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_ID");
        public final static Property Id = new Property(1, Integer.class, "id", false, "ID");
        public final static Property User_id = new Property(2, Long.class, "user_id", false, "USER_ID");
        public final static Property Last_modify_time = new Property(3, Long.class, "last_modify_time", false, "LAST_MODIFY_TIME");
        public final static Property DrugDose = new Property(4, String.class, "drugDose", false, "DRUG_DOSE");
    };


    public CommonlyUseDrugDao(DaoConfig config) {
        super(config);
    }
    
    public CommonlyUseDrugDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // If ifNotExists is true, an existing table is left untouched; if false, execSQL throws
        // when the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT keeps SQLite from reusing row ids freed by deletes; column order must
        // match the Properties ordinals.
        db.execSQL("CREATE TABLE " + constraint + "'CommonlyUseDrug' (" + //
                "'_ID' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "'ID' INTEGER," + // 1: id
                "'USER_ID' INTEGER," + // 2: user_id
                "'LAST_MODIFY_TIME' INTEGER," + // 3: last_modify_time
                "'DRUG_DOSE' TEXT);"); // 4: drugDose
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CommonlyUseDrug'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, CommonlyUseDrug entity) {
        // Clears values bound for an earlier entity, so each null field below stays SQL NULL; a
        // null _id lets SQLite choose the key on insert.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        Integer id = entity.getId();
        if (id != null) {
            // SQLite parameters are 1-based, so ordinal 1 binds at index 2; the Integer is widened
            // to long.
            stmt.bindLong(2, id);
        }
 
        Long user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindLong(3, user_id);
        }
 
        Long last_modify_time = entity.getLast_modify_time();
        if (last_modify_time != null) {
            stmt.bindLong(4, last_modify_time);
        }
 
        String drugDose = entity.getDrugDose();
        if (drugDose != null) {
            stmt.bindString(5, drugDose);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, 0 for a plain query on this
        // table.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CommonlyUseDrug readEntity(Cursor cursor, int offset) {
        // Checks isNull first so a NULL column becomes null rather than the 0 that getLong or
        // getInt would return.
        CommonlyUseDrug entity = new CommonlyUseDrug( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // user_id
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // last_modify_time
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // drugDose
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CommonlyUseDrug entity, int offset) {
        // Refills an existing instance in place with the same column mapping.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setUser_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setLast_modify_time(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setDrugDose(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(CommonlyUseDrug entity, long rowId) {
        // Puts the row id from the insert into _id; the first insert into a newly created table
        // yields 1.
        entity.set_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CommonlyUseDrug entity) {
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Lets the base DAO write keys assigned on insert back into entities, bulk inserts
        // included.
        return true;
    }
    
}
