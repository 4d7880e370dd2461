/*
 * Maps Rcd objects to the 16-column RCD table for greenDAO's AbstractDao. Saving runs through
 * bindValues, which fills a statement supplied by the base class from the entity's getters, and
 * then updateKeyAfterInsert writes the new row id into _id. Loading runs through readKey and the
 * two readEntity overloads over a cursor row. Column positions 0 to 15, from _id to
 * contentForYidu, are shared by Properties, CREATE TABLE, the bind indexes (one higher) and the
 * cursor offsets, so inserting a column in the middle shifts every later index in all four places.
 */
package com.alnedex.pd.db.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "RCD".
*/
public class RcdDao extends AbstractDao<Rcd, Long> {

    /**
     * The table name; the SQL strings below repeat the literal rather than using this constant.
     */
    public static final String TABLENAME = "RCD";

    /**
     * Properties of entity Rcd.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Apart from _id, every property is a String except HospitalId, which is an Integer. The
         * time properties ActionTime, CreateTime and LastModifyTime are Strings too, matching
         * their TEXT columns.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_ID");
        public final static Property Id = new Property(1, String.class, "id", false, "ID");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property ActionTime = new Property(3, String.class, "actionTime", false, "ACTION_TIME");
        public final static Property CreateTime = new Property(4, String.class, "createTime", false, "CREATE_TIME");
        public final static Property Pics = new Property(5, String.class, "pics", false, "PICS");
        public final static Property Notes = new Property(6, String.class, "notes", false, "NOTES");
        public final static Property Content = new Property(7, String.class, "content", false, "CONTENT");
        public final static Property LastModifyTime = new Property(8, String.class, "lastModifyTime", false, "LAST_MODIFY_TIME");
        public final static Property State = new Property(9, String.class, "state", false, "STATE");
        public final static Property Uuid = new Property(10, String.class, "uuid", false, "UUID");
        public final static Property Deleted = new Property(11, String.class, "deleted", false, "DELETED");
        public final static Property UserId = new Property(12, String.class, "userId", false, "USER_ID");
        public final static Property Reminder_uuid = new Property(13, String.class, "reminder_uuid", false, "REMINDER_UUID");
        public final static Property HospitalId = new Property(14, Integer.class, "hospitalId", false, "HOSPITAL_ID");
        /**
         * ContentForYidu is the last column: ordinal 15, bound at index 16.
         */
        public final static Property ContentForYidu = new Property(15, String.class, "contentForYidu", false, "CONTENT_FOR_YIDU");
    };


    public RcdDao(DaoConfig config) {
        super(config);
    }
    
    public RcdDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, the CREATE fails if RCD already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only _ID and HOSPITAL_ID are INTEGER; the rest, the timestamps and USER_ID included, are
        // TEXT. An ORDER BY or comparison on ACTION_TIME in SQL therefore compares text, so "9"
        // sorts after "10" unless the stored strings have equal length.
        db.execSQL("CREATE TABLE " + constraint + "'RCD' (" + //
                "'_ID' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "'ID' TEXT," + // 1: id
                "'TYPE' TEXT," + // 2: type
                "'ACTION_TIME' TEXT," + // 3: actionTime
                "'CREATE_TIME' TEXT," + // 4: createTime
                "'PICS' TEXT," + // 5: pics
                "'NOTES' TEXT," + // 6: notes
                "'CONTENT' TEXT," + // 7: content
                "'LAST_MODIFY_TIME' TEXT," + // 8: lastModifyTime
                "'STATE' TEXT," + // 9: state
                "'UUID' TEXT," + // 10: uuid
                "'DELETED' TEXT," + // 11: deleted
                "'USER_ID' TEXT," + // 12: userId
                "'REMINDER_UUID' TEXT," + // 13: reminder_uuid
                "'HOSPITAL_ID' INTEGER," + // 14: hospitalId
                "'CONTENT_FOR_YIDU' TEXT);"); // 15: contentForYidu
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Dropping RCD discards all of its records; with ifExists false, execSQL throws if the
        // table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'RCD'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Rcd entity) {
        // Clearing is needed because every null field below is skipped. Without it, the reused
        // statement would keep the previous entity's value in that slot instead of NULL.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
 
        // The time values come from the underscore-style getters and are bound as strings, with no
        // conversion to numbers.
        String actionTime = entity.getAction_time();
        if (actionTime != null) {
            stmt.bindString(4, actionTime);
        }
 
        String createTime = entity.getCreate_time();
        if (createTime != null) {
            stmt.bindString(5, createTime);
        }
 
        String pics = entity.getPics();
        if (pics != null) {
            stmt.bindString(6, pics);
        }
 
        String notes = entity.getNotes();
        if (notes != null) {
            stmt.bindString(7, notes);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(8, content);
        }
 
        String lastModifyTime = entity.getLast_modify_time();
        if (lastModifyTime != null) {
            stmt.bindString(9, lastModifyTime);
        }
 
        String state = entity.getState();
        if (state != null) {
            stmt.bindString(10, state);
        }
 
        // uuid and reminder_uuid are plain TEXT with no UNIQUE constraint, so the table does not
        // stop duplicates.
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(11, uuid);
        }
 
        // deleted and state are stored as the given text. This DAO's read methods return rows
        // whatever their deleted value is.
        String deleted = entity.getDeleted();
        if (deleted != null) {
            stmt.bindString(12, deleted);
        }
 
        String userId = entity.getUser_id();
        if (userId != null) {
            stmt.bindString(13, userId);
        }
 
        String reminder_uuid = entity.getReminder_uuid();
        if (reminder_uuid != null) {
            stmt.bindString(14, reminder_uuid);
        }
 
        // hospitalId is the only field besides _id that is bound with bindLong, with the Integer
        // widened to long.
        Integer hospitalId = entity.getHospitalId();
        if (hospitalId != null) {
            stmt.bindLong(15, hospitalId);
        }
 
        String contentForYidu = entity.getContentForYidu();
        if (contentForYidu != null) {
            stmt.bindString(16, contentForYidu);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key at offset + 0, returning null for a NULL key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Rcd readEntity(Cursor cursor, int offset) {
        // The arguments follow the column order from offset. At offset 0, column 3 becomes
        // actionTime and column 14 becomes hospitalId via getInt, while a NULL in any column gives
        // a null argument.
        Rcd entity = new Rcd( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // actionTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // createTime
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // pics
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // notes
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // content
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // lastModifyTime
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // state
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // uuid
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // deleted
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // userId
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // reminder_uuid
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // hospitalId
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15) // contentForYidu
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Rcd entity, int offset) {
        // Writes all 16 columns into an existing Rcd in place through the camel-case setters such
        // as setActionTime, so the caller keeps the same object.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setActionTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCreateTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPics(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setNotes(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setContent(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLastModifyTime(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setState(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUuid(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setDeleted(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setUserId(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setReminder_uuid(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        // hospitalId is the one non-key column read with getInt; the others use getString.
        entity.setHospitalId(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setContentForYidu(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Rcd entity, long rowId) {
        // For an INTEGER PRIMARY KEY table the insert's row id is the _ID value, so this gives the
        // entity its stored key.
        entity.set_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Rcd entity) {
        // A null entity returns null instead of throwing.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class issue updates for Rcd rows.
        return true;
    }
    
}
