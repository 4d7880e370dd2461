/*
 * Maps StepRecord instances to rows of the STEP_RECORD table through greenDAO's AbstractDao. The
 * Properties ordinals, the column order in createTable, the bind indexes in bindValues and the
 * cursor offsets in readEntity all follow the same five-column order. Changing a column therefore
 * means changing all four together. STEP_DATE_HOUR is declared UNIQUE, so the table keeps at most
 * one row per hour timestamp.
 */
package com.alnedex.pd.db.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "STEP_RECORD".
 */
public class StepRecordDao extends AbstractDao<StepRecord, Long> {

    public static final String TABLENAME = "STEP_RECORD";

    /**
     * Properties of entity StepRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {

        /**
         * Ordinals 0 to 4 must match the column order in createTable and the cursor offsets used
         * in readEntity. bindValues binds each column at its ordinal plus one.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_ID");
        public final static Property StepDateHour = new Property(1, Long.class, "stepDateHour", false, "STEP_DATE_HOUR");
        public final static Property StepHour = new Property(2, String.class, "stepHour", false, "STEP_HOUR");
        public final static Property StepDate = new Property(3, Long.class, "stepDate", false, "STEP_DATE");
        public final static Property StepCount = new Property(4, Long.class, "stepCount", false, "STEP_COUNT");
    }


    public StepRecordDao(DaoConfig config) {
        super(config);
    }

    public StepRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, creating a table that already exists is skipped instead of
        // failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _ID is AUTOINCREMENT, so SQLite assigns it when no key is bound. The UNIQUE
        // STEP_DATE_HOUR makes a plain insert of a second row for the same hour fail. An INSERT OR
        // REPLACE, by SQLite's rules, instead deletes the old row for that hour.
        db.execSQL("CREATE TABLE " + constraint + "\"STEP_RECORD\" (" + //
                "\"_ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"STEP_DATE_HOUR\" INTEGER UNIQUE," + // 1: stepDateHour
                "\"STEP_HOUR\" TEXT," + // 2: stepHour
                "\"STEP_DATE\" INTEGER," + // 3: stepDate
                "\"STEP_COUNT\" INTEGER);"); // 4: stepCount
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STEP_RECORD\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, StepRecord entity) {
        // Bindings are cleared first so that values bound for a previous entity cannot remain. Any
        // field skipped below because it is null is written as NULL.
        stmt.clearBindings();

        Long _id = entity.get_id();
        if (_id != null) {
            // A null _id stays unbound, which lets SQLite generate the key on insert.
            stmt.bindLong(1, _id);
        }

        Long stepDateHour = entity.getStepDateHour();
        if (stepDateHour != null) {
            stmt.bindLong(2, stepDateHour);
        }

        String stepHour = entity.getStepHour();
        if (stepHour != null) {
            stmt.bindString(3, stepHour);
        }

        Long stepDate = entity.getStepDate();
        if (stepDate != null) {
            stmt.bindLong(4, stepDate);
        }

        Long stepCount = entity.getStepCount();
        if (stepCount != null) {
            stmt.bindLong(5, stepCount);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at the given offset; a NULL key gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public StepRecord readEntity(Cursor cursor, int offset) {
        // Cursor columns are read in the same order as the five-argument constructor. NULL columns
        // become null fields rather than 0.
        StepRecord entity = new StepRecord( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // stepDateHour
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // stepHour
                cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // stepDate
                cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4) // stepCount
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, StepRecord entity, int offset) {
        // Refills an existing instance in place instead of allocating a new one, using the same
        // column offsets as the method above.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStepDateHour(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setStepHour(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStepDate(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setStepCount(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected Long updateKeyAfterInsert(StepRecord entity, long rowId) {
        // The new SQLite row id is written back into the entity, so later updates and deletes of
        // the same object find its row.
        entity.set_id(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(StepRecord entity) {
        // Returns null for a null entity, and for one that has not been inserted yet.
        return entity != null ? entity.get_id() : null;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true allows greenDAO to run update operations on existing StepRecord rows.
        return true;
    }

}
