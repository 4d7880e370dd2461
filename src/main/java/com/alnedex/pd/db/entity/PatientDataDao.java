/*
 * Maps PatientData objects to rows of the PATIENT_DATA SQLite table through greenDAO's
 * AbstractDao. When saving, the base class passes a prepared statement to bindValues, which fills
 * it from the entity's getters. After an insert, updateKeyAfterInsert copies the new row id into
 * the entity. When loading, readKey and the two readEntity overloads pull the same columns back
 * out of a cursor row. All of them depend on one column order, from _id first to threadId eighth,
 * so a column change has to be made in Properties, CREATE TABLE, the bind indexes and the cursor
 * offsets together.
 */
package com.alnedex.pd.db.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "PATIENT_DATA".
*/
public class PatientDataDao extends AbstractDao<PatientData, Long> {

    public static final String TABLENAME = "PATIENT_DATA";

    /**
     * Properties of entity PatientData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal is the column's 0-based cursor offset and its bind index minus one:
         * PatientId has ordinal 1, is bound at index 2 and is read at offset + 1. Only _id is
         * marked as the primary key.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_ID");
        public final static Property PatientId = new Property(1, Long.class, "patientId", false, "PATIENT_ID");
        public final static Property UserId = new Property(2, Long.class, "userId", false, "USER_ID");
        public final static Property PatientContent = new Property(3, String.class, "patientContent", false, "PATIENT_CONTENT");
        public final static Property ManageGoalContent = new Property(4, String.class, "manageGoalContent", false, "MANAGE_GOAL_CONTENT");
        public final static Property LastModifyTime = new Property(5, Long.class, "lastModifyTime", false, "LAST_MODIFY_TIME");
        public final static Property CreateTime = new Property(6, Long.class, "createTime", false, "CREATE_TIME");
        public final static Property ThreadId = new Property(7, String.class, "threadId", false, "THREAD_ID");
    };


    public PatientDataDao(DaoConfig config) {
        super(config);
    }
    
    public PatientDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, the CREATE statement fails when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _ID is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite assigns it when NULL is inserted and
        // does not reuse the ids of deleted rows. No other column is NOT NULL, which is what
        // allows every entity field to be null.
        db.execSQL("CREATE TABLE " + constraint + "'PATIENT_DATA' (" + //
                "'_ID' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "'PATIENT_ID' INTEGER," + // 1: patientId
                "'USER_ID' INTEGER," + // 2: userId
                "'PATIENT_CONTENT' TEXT," + // 3: patientContent
                "'MANAGE_GOAL_CONTENT' TEXT," + // 4: manageGoalContent
                "'LAST_MODIFY_TIME' INTEGER," + // 5: lastModifyTime
                "'CREATE_TIME' INTEGER," + // 6: createTime
                "'THREAD_ID' TEXT);"); // 7: threadId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PATIENT_DATA'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, PatientData entity) {
        // The statement is reused from one entity to the next, and a null field below is simply
        // left unbound. Clearing first is what makes that field NULL instead of the previous
        // entity's value.
        stmt.clearBindings();
 
        // A null _id leaves parameter 1 as NULL, so the table assigns the key on insert.
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        Long patientId = entity.getPatientId();
        if (patientId != null) {
            stmt.bindLong(2, patientId);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(3, userId);
        }
 
        String patientContent = entity.getPatientContent();
        if (patientContent != null) {
            stmt.bindString(4, patientContent);
        }
 
        String manageGoalContent = entity.getManageGoalContent();
        if (manageGoalContent != null) {
            stmt.bindString(5, manageGoalContent);
        }
 
        Long lastModifyTime = entity.getLastModifyTime();
        if (lastModifyTime != null) {
            stmt.bindLong(6, lastModifyTime);
        }
 
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(7, createTime);
        }
 
        String threadId = entity.getThreadId();
        if (threadId != null) {
            stmt.bindString(8, threadId);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column offset + 0; a NULL key gives null rather than whatever number getLong
        // would return.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PatientData readEntity(Cursor cursor, int offset) {
        // Reads the eight columns starting at offset: with offset 3, _id comes from column 3 and
        // threadId from column 10. Each isNull test keeps a NULL column as a null field.
        PatientData entity = new PatientData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // patientId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // userId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // patientContent
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // manageGoalContent
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // lastModifyTime
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // createTime
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // threadId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PatientData entity, int offset) {
        // Overwrites all eight fields of an existing instance in the same column order, so the
        // caller's object is refreshed in place instead of replaced.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPatientId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setPatientContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setManageGoalContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLastModifyTime(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setCreateTime(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setThreadId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(PatientData entity, long rowId) {
        // Since _ID is an INTEGER PRIMARY KEY, the row id of the insert is the _ID value itself,
        // so this makes the entity's key match its row.
        entity.set_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(PatientData entity) {
        // A null entity gives a null key instead of a NullPointerException.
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
