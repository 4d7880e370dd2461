/*
 * Maps SGSugarRecord objects to rows of the SGSUGAR_RECORD SQLite table through the greenDAO
 * framework. createTable and dropTable manage the schema. bindValues copies an entity's fields
 * into a prepared statement for insert or update. readKey and the two readEntity methods turn a
 * cursor row back into a key or an entity. Four things must stay in step: the Properties ordinals,
 * the column order in createTable, the bind positions (ordinal + 1) and the cursor offsets (offset
 * + ordinal), so adding or moving a column means changing all four. The key is the auto-assigned
 * _ID column, which updateKeyAfterInsert copies back into the entity after an insert.
 */
package com.alnedex.pd.db.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "SGSUGAR_RECORD".
*/
public class SGSugarRecordDao extends AbstractDao<SGSugarRecord, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "SGSUGAR_RECORD";

    /**
     * Properties of entity SGSugarRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the only property flagged as primary key; the separate id property at
         * ordinal 1 is an ordinary column, not the key.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_ID");
        public final static Property Id = new Property(1, Long.class, "id", false, "ID");
        public final static Property PatientId = new Property(2, Integer.class, "patientId", false, "PATIENT_ID");
        public final static Property Gid = new Property(3, Integer.class, "gid", false, "GID");
        public final static Property Type = new Property(4, Integer.class, "type", false, "TYPE");
        /**
         * Blood sugar is a TEXT column that is bound and read as a String, so the DAO does no
         * numeric conversion of it.
         */
        public final static Property BloodSugar = new Property(5, String.class, "bloodSugar", false, "BLOOD_SUGAR");
        public final static Property InUse = new Property(6, Integer.class, "inUse", false, "IN_USE");
        public final static Property Remark = new Property(7, String.class, "remark", false, "REMARK");
        public final static Property LastModifyTime = new Property(8, Long.class, "lastModifyTime", false, "LAST_MODIFY_TIME");
        public final static Property ActionTime = new Property(9, Long.class, "actionTime", false, "ACTION_TIME");
        public final static Property CreateTime = new Property(10, Long.class, "createTime", false, "CREATE_TIME");
    };


    public SGSugarRecordDao(DaoConfig config) {
        super(config);
    }
    
    public SGSugarRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS 'SGSUGAR_RECORD'
        // (...), so calling it on a database that already has the table does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT on _ID makes SQLite hand out rising row ids that are not reused after
        // deletes; every other column is nullable and has no default.
        db.execSQL("CREATE TABLE " + constraint + "'SGSUGAR_RECORD' (" + //
                "'_ID' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "'ID' INTEGER," + // 1: id
                "'PATIENT_ID' INTEGER," + // 2: patientId
                "'GID' INTEGER," + // 3: gid
                "'TYPE' INTEGER," + // 4: type
                "'BLOOD_SUGAR' TEXT," + // 5: bloodSugar
                "'IN_USE' INTEGER," + // 6: inUse
                "'REMARK' TEXT," + // 7: remark
                "'LAST_MODIFY_TIME' INTEGER," + // 8: lastModifyTime
                "'ACTION_TIME' INTEGER," + // 9: actionTime
                "'CREATE_TIME' INTEGER);"); // 10: createTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw an
        // SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SGSUGAR_RECORD'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, SGSugarRecord entity) {
        // The statement is reused for entity after entity, so clearing it first turns every
        // parameter left unbound below into NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            // Parameter 1 is _ID; when _id is null on insert the column gets NULL and SQLite
            // assigns the next row id, which updateKeyAfterInsert then stores.
            stmt.bindLong(1, _id);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }
 
        Integer patientId = entity.getPatientId();
        if (patientId != null) {
            // Integer fields are widened to long for binding; the column holds them as INTEGER
            // either way.
            stmt.bindLong(3, patientId);
        }
 
        Integer gid = entity.getGid();
        if (gid != null) {
            stmt.bindLong(4, gid);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(5, type);
        }
 
        String bloodSugar = entity.getBloodSugar();
        if (bloodSugar != null) {
            stmt.bindString(6, bloodSugar);
        }
 
        Integer inUse = entity.getInUse();
        if (inUse != null) {
            stmt.bindLong(7, inUse);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(8, remark);
        }
 
        Long lastModifyTime = entity.getLastModifyTime();
        if (lastModifyTime != null) {
            stmt.bindLong(9, lastModifyTime);
        }
 
        Long actionTime = entity.getActionTime();
        if (actionTime != null) {
            stmt.bindLong(10, actionTime);
        }
 
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            // Position 11 is the last of the eleven columns; a new column would take position 12
            // and ordinal 11.
            stmt.bindLong(11, createTime);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // isNull is checked first because getLong on a NULL column does not give null; a row with
        // no _ID yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SGSugarRecord readEntity(Cursor cursor, int offset) {
        // offset lets this entity's columns start part way through a cursor row, as when they
        // follow another table's columns; a plain query passes 0. The arguments must follow the
        // order of the SGSugarRecord full constructor.
        SGSugarRecord entity = new SGSugarRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // patientId
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // gid
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // type
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // bloodSugar
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // inUse
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // remark
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // lastModifyTime
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // actionTime
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10) // createTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SGSugarRecord entity, int offset) {
        // Refreshes an existing object in place, overwriting every field, and sets a field to null
        // wherever the row has NULL.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setPatientId(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setGid(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setType(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setBloodSugar(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setInUse(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setRemark(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLastModifyTime(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setActionTime(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setCreateTime(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(SGSugarRecord entity, long rowId) {
        // rowId is the value SQLite gave _ID; storing it lets later update, delete and getKey
        // calls find this row.
        entity.set_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SGSugarRecord entity) {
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
        // Returning true lets greenDAO update and refresh these rows by their _ID key.
        return true;
    }
    
}
