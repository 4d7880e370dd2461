/*
 * Persists ChatMessage objects in the CHAT_MESSAGE SQLite table for greenDAO, across 22 columns.
 * Their order is fixed at once by the Properties ordinals, the CREATE statement, the bind
 * positions in bindValues (ordinal plus one) and the cursor offsets in both readEntity methods, so
 * all four must change together. The local key is the auto-increment _ID, copied into the object
 * by updateKeyAfterInsert, while the separate ID column carries a UNIQUE constraint. Most columns
 * are written only when non-null, but a fixed group is always bound and always read without a null
 * test.
 */
package com.alnedex.pd.db.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alnedex.pd.chat.entity.ChatMessage;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "CHAT_MESSAGE".
*/
public class ChatMessageDao extends AbstractDao<ChatMessage, Long> {

    public static final String TABLENAME = "CHAT_MESSAGE";

    /**
     * Properties of entity ChatMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * _id is the local row key; Id below is a separate column and not the key.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_ID");
        /**
         * ID has a UNIQUE constraint in createTable, so no two rows may hold the same non-null id.
         */
        public final static Property Id = new Property(1, Long.class, "id", false, "ID");
        public final static Property ThreadId = new Property(2, String.class, "threadId", false, "THREAD_ID");
        public final static Property FromUserId = new Property(3, Long.class, "fromUserId", false, "FROM_USER_ID");
        public final static Property ToUserId = new Property(4, Long.class, "toUserId", false, "TO_USER_ID");
        public final static Property MsgType = new Property(5, Integer.class, "msgType", false, "MSG_TYPE");
        public final static Property GroupId = new Property(6, String.class, "groupId", false, "GROUP_ID");
        public final static Property PrimaryGroupMsg = new Property(7, Long.class, "primaryGroupMsg", false, "PRIMARY_GROUP_MSG");
        public final static Property ResFile = new Property(8, String.class, "resFile", false, "RES_FILE");
        public final static Property FileSize = new Property(9, Long.class, "fileSize", false, "FILE_SIZE");
        public final static Property AudioDuration = new Property(10, Long.class, "audioDuration", false, "AUDIO_DURATION");
        public final static Property Width = new Property(11, Integer.class, "width", false, "WIDTH");
        public final static Property Height = new Property(12, Integer.class, "height", false, "HEIGHT");
        public final static Property Msg = new Property(13, String.class, "msg", false, "MSG");
        public final static Property IsRead = new Property(14, Integer.class, "isRead", false, "IS_READ");
        public final static Property Link = new Property(15, String.class, "link", false, "LINK");
        public final static Property LinkText = new Property(16, String.class, "linkText", false, "LINK_TEXT");
        public final static Property Disable = new Property(17, Integer.class, "disable", false, "DISABLE");
        public final static Property CreateTime = new Property(18, Long.class, "createTime", false, "CREATE_TIME");
        public final static Property MsgGuid = new Property(19, String.class, "msgGuid", false, "MSG_GUID");
        public final static Property NotificationTitle = new Property(20, String.class, "notificationTitle", false, "NOTIFICATION_TITLE");
        /**
         * SendStatus is the last column, ordinal 21, so it binds at position 22 and reads at
         * offset + 21.
         */
        public final static Property SendStatus = new Property(21, Integer.class, "sendStatus", false, "SEND_STATUS");
    };


    public ChatMessageDao(DaoConfig config) {
        super(config);
    }
    
    public ChatMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is declared INTEGER UNIQUE, so an insert whose id matches an existing row fails on
        // the constraint instead of adding a duplicate; several rows with a NULL ID are still
        // allowed by SQLite.
        db.execSQL("CREATE TABLE " + constraint + "'CHAT_MESSAGE' (" + //
                "'_ID' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "'ID' INTEGER UNIQUE," + // 1: id
                "'THREAD_ID' TEXT," + // 2: threadId
                "'FROM_USER_ID' INTEGER," + // 3: fromUserId
                "'TO_USER_ID' INTEGER," + // 4: toUserId
                "'MSG_TYPE' INTEGER," + // 5: msgType
                "'GROUP_ID' TEXT," + // 6: groupId
                "'PRIMARY_GROUP_MSG' INTEGER," + // 7: primaryGroupMsg
                "'RES_FILE' TEXT," + // 8: resFile
                "'FILE_SIZE' INTEGER," + // 9: fileSize
                "'AUDIO_DURATION' INTEGER," + // 10: audioDuration
                "'WIDTH' INTEGER," + // 11: width
                "'HEIGHT' INTEGER," + // 12: height
                "'MSG' TEXT," + // 13: msg
                "'IS_READ' INTEGER," + // 14: isRead
                "'LINK' TEXT," + // 15: link
                "'LINK_TEXT' TEXT," + // 16: linkText
                "'DISABLE' INTEGER," + // 17: disable
                "'CREATE_TIME' INTEGER," + // 18: createTime
                "'MSG_GUID' TEXT," + // 19: msgGuid
                "'NOTIFICATION_TITLE' TEXT," + // 20: notificationTitle
                "'SEND_STATUS' INTEGER);"); // 21: sendStatus
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CHAT_MESSAGE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ChatMessage entity) {
        // Clearing matters because the statement is reused: a null field below skips its bind, and
        // without the clear it would keep the last entity's value instead of NULL.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }
 
        String threadId = entity.getThreadId();
        if (threadId != null) {
            stmt.bindString(3, threadId);
        }
 
        // getFromId feeds the FROM_USER_ID column; readEntity writes it back through setFromId.
        Long fromUserId = entity.getFromId();
        if (fromUserId != null) {
            stmt.bindLong(4, fromUserId);
        }
        // toUserId, msgType, primaryGroupMsg, width, height, isRead and disable are bound here
        // with no null check, so each is always written, and both readEntity methods read them at
        // offsets 4, 5, 7, 11, 12, 14 and 17 with no isNull test either.
        stmt.bindLong(5, entity.getToUserId());
        stmt.bindLong(6, entity.getMsgType());
 
        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(7, groupId);
        }
        // Bound at position 8 with no null check, like the other always-written columns.
        stmt.bindLong(8, entity.getPrimaryGroupMsg());
 
        String resFile = entity.getResFile();
        if (resFile != null) {
            stmt.bindString(9, resFile);
        }
 
        Long fileSize = entity.getFileSize();
        if (fileSize != null) {
            stmt.bindLong(10, fileSize);
        }
 
        Long audioDuration = entity.getAudioDuration();
        if (audioDuration != null) {
            stmt.bindLong(11, audioDuration);
        }
        // Width and height go to positions 12 and 13, matching ordinals 11 and 12.
        stmt.bindLong(12, entity.getWidth());
        stmt.bindLong(13, entity.getHeight());
 
        String msg = entity.getMsg();
        if (msg != null) {
            stmt.bindString(14, msg);
        }
        // isRead is always written at position 15; msg before it and link after it are skipped
        // when null.
        stmt.bindLong(15, entity.getIsRead());
 
        String link = entity.getLink();
        if (link != null) {
            stmt.bindString(16, link);
        }
 
        String linkText = entity.getLinkText();
        if (linkText != null) {
            stmt.bindString(17, linkText);
        }
        // disable is the last always-written column, at position 18.
        stmt.bindLong(18, entity.getDisable());
 
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(19, createTime);
        }
 
        String msgGuid = entity.getMsgGuid();
        if (msgGuid != null) {
            stmt.bindString(20, msgGuid);
        }
 
        String notificationTitle = entity.getNotificationTitle();
        if (notificationTitle != null) {
            stmt.bindString(21, notificationTitle);
        }
 
        // When sendStatus is null the column stays NULL, and both readEntity methods map it back
        // to null rather than 0.
        Integer sendStatus = entity.getSendStatus();
        if (sendStatus != null) {
            stmt.bindLong(22, sendStatus);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset marks where this entity's columns begin in the cursor row, so column 0 of the
        // block is _ID.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ChatMessage readEntity(Cursor cursor, int offset) {
        // The 22 arguments follow column order 0 to 21. Nullable columns use isNull to give null,
        // while offsets 4, 5, 7, 11, 12, 14 and 17 are passed straight from getLong or getInt.
        ChatMessage entity = new ChatMessage( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // threadId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // fromUserId
            cursor.getLong(offset + 4), // toUserId
            cursor.getInt(offset + 5), // msgType
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // groupId
            cursor.getLong(offset + 7), // primaryGroupMsg
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // resFile
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // fileSize
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // audioDuration
            cursor.getInt(offset + 11), // width
            cursor.getInt(offset + 12), // height
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // msg
            cursor.getInt(offset + 14), // isRead
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // link
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // linkText
            cursor.getInt(offset + 17), // disable
            cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18), // createTime
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // msgGuid
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // notificationTitle
            cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21) // sendStatus
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ChatMessage entity, int offset) {
        // Refills an existing ChatMessage in place with the same mapping as the constructor form
        // above, including nulling fields whose columns are NULL.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setThreadId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFromId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setToUserId(cursor.getLong(offset + 4));
        entity.setMsgType(cursor.getInt(offset + 5));
        entity.setGroupId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPrimaryGroupMsg(cursor.getLong(offset + 7));
        entity.setResFile(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setFileSize(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setAudioDuration(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setWidth(cursor.getInt(offset + 11));
        entity.setHeight(cursor.getInt(offset + 12));
        entity.setMsg(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setIsRead(cursor.getInt(offset + 14));
        entity.setLink(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setLinkText(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setDisable(cursor.getInt(offset + 17));
        entity.setCreateTime(cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18));
        entity.setMsgGuid(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setNotificationTitle(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setSendStatus(cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ChatMessage entity, long rowId) {
        // The SQLite row id equals the INTEGER PRIMARY KEY _ID, so storing it ties the object to
        // its new row.
        entity.set_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ChatMessage entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets greenDAO update an existing row through this DAO.
        return true;
    }
    
}
