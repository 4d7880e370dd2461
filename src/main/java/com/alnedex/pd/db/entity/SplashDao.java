/*
 * Maps Splash objects to rows of the SPLASH table for greenDAO, using the auto-assigned _ID as the
 * key. createTable and dropTable handle the schema. bindValues writes the eight fields into a
 * reused insert or update statement. readKey and the readEntity methods read them back from a
 * cursor row at a given column offset. Property ordinals, CREATE TABLE order, bind positions
 * (ordinal + 1) and cursor offsets must be kept in step.
 */
package com.alnedex.pd.db.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "SPLASH".
*/
public class SplashDao extends AbstractDao<Splash, Long> {

    /**
     * Must match the quoted name in createTable and dropTable.
     */
    public static final String TABLENAME = "SPLASH";

    /**
     * Properties of entity Splash.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * _id is the key; the Integer id at ordinal 1 is a plain column.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_ID");
        public final static Property Id = new Property(1, Integer.class, "id", false, "ID");
        public final static Property Theme = new Property(2, String.class, "theme", false, "THEME");
        public final static Property Url = new Property(3, String.class, "url", false, "URL");
        public final static Property Picture = new Property(4, String.class, "picture", false, "PICTURE");
        public final static Property BigPicture = new Property(5, String.class, "bigPicture", false, "BIG_PICTURE");
        /**
         * The column names FROM and TO are SQL keywords, so SQL that names them must quote them,
         * as createTable does.
         */
        public final static Property From = new Property(6, Long.class, "from", false, "FROM");
        public final static Property To = new Property(7, Long.class, "to", false, "TO");
    };


    public SplashDao(DaoConfig config) {
        super(config);
    }
    
    public SplashDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column name is quoted, which lets FROM and TO serve as column names; _ID is
        // AUTOINCREMENT and the rest are nullable.
        db.execSQL("CREATE TABLE " + constraint + "'SPLASH' (" + //
                "'_ID' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "'ID' INTEGER," + // 1: id
                "'THEME' TEXT," + // 2: theme
                "'URL' TEXT," + // 3: url
                "'PICTURE' TEXT," + // 4: picture
                "'BIG_PICTURE' TEXT," + // 5: bigPicture
                "'FROM' INTEGER," + // 6: from
                "'TO' INTEGER);"); // 7: to
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without IF EXISTS, dropping a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SPLASH'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Splash entity) {
        // The cached statement is cleared so that each null field below goes in as NULL, not as a
        // value from the last splash bound.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            // A null _id leaves the key NULL on insert and SQLite assigns the next row id.
            stmt.bindLong(1, _id);
        }
 
        Integer id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }
 
        String theme = entity.getTheme();
        if (theme != null) {
            stmt.bindString(3, theme);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(4, url);
        }
 
        String picture = entity.getPicture();
        if (picture != null) {
            // The two picture strings go to positions 5 and 6 in ordinal order; swapping them
            // would mix up the small and big images that getSpecPixelPicture chooses between.
            stmt.bindString(5, picture);
        }
 
        String bigPicture = entity.getBigPicture();
        if (bigPicture != null) {
            stmt.bindString(6, bigPicture);
        }
 
        Long from = entity.getFrom();
        if (from != null) {
            stmt.bindLong(7, from);
        }
 
        Long to = entity.getTo();
        if (to != null) {
            // to is the eighth and last parameter, matching ordinal 7.
            stmt.bindLong(8, to);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // NULL in the key column yields null rather than the 0 that getLong would give.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Splash readEntity(Cursor cursor, int offset) {
        // The arguments follow the full Splash constructor; for offset 0, from and to are read
        // from columns 6 and 7.
        Splash entity = new Splash( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // theme
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // url
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // picture
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // bigPicture
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // from
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7) // to
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Splash entity, int offset) {
        // Overwrites each field of an existing object from the row, setting null where a column is
        // NULL.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setTheme(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPicture(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBigPicture(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFrom(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setTo(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Splash entity, long rowId) {
        // Stores the row id SQLite assigned so later updates and deletes can find the row through
        // getKey.
        entity.set_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Splash entity) {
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
