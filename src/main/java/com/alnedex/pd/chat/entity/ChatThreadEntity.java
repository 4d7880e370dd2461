/*
 * One chat thread as the message list and chat screens use it: its id, the other party, display
 * name and avatar, unread count, marked flag, last message and group state. Constructors and
 * static factories build it from a push, a patient, or a ChatPatient or ChatDoctor list item.
 * Single-chat ids come from getThreadId, which orders the two user ids so both sides derive the
 * same id. The type field decides single or group behaviour, while isSingleChat(String) judges an
 * id by its form alone.
 */
package com.alnedex.pd.chat.entity;

import android.content.Context;
import android.text.TextUtils;

import com.alnedex.pd.entity.Doctor;
import com.alnedex.pd.receiver.entity.PushMessage;
import com.alnedex.pd.receiver.entity.Sender;
import com.alnedex.pd.user.entity.Patient;
import com.alnedex.pd.user.utility.UserUtility_;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 会话 (消息列表的一行). Filled by Gson from the thread lists (itemList), from a group record's
 * "ext" object, or built locally before a chat opens.
 */
public class ChatThreadEntity implements Serializable {
    /**
     * 会话类型: 医患单聊, 新版群内单聊, 群聊
     */
    public static final int TYPE_SINGLE_CHAT           = 0;
    public static final int TYPE_NEW_GROUP_SINGLE_CHAT = 1;
    public static final int TYPE_GROUP_CHAT            = 2;

    /**
     * For single chats this is the ordered "small_large" pair of user ids; group ids contain no
     * "_".
     */
    private String        threadId;
    /**
     * The other user's id; 0 when unknown, for example in a thread made from only an id, name and
     * avatar.
     */
    private long          withId;
    private String        name;
    private String        avatar;
    private int           type;
    private int           unread;
    /**
     * 1 when marked, otherwise 0.
     */
    private int           marked;
    private String        content;
    private long          lastMsgTs;
    private String        serviceName;
    /**
     * 群状态: 禁言, 已解散; 群内单聊是否可以发言
     */
    private boolean       gag;
    private boolean       dissolution;
    /**
     * Defaults to true, so a thread built locally allows sending. Gson keeps this value through
     * the no-argument constructor when a record lacks the field.
     */
    private boolean       canChat = true;
    /**
     * Members of the thread; getPatient takes the first one as the chat partner.
     */
    private List<Patient> users;

    public ChatThreadEntity() {
    }

    /**
     * A single chat opened from a push: the sender is the other side of the thread.
     */
    public ChatThreadEntity(PushMessage pushMessage) {
        // A push thread starts with one unread message.
        this(pushMessage, 1, TYPE_SINGLE_CHAT);
    }

    public ChatThreadEntity(PushMessage pushMessage, int unread, int type) {
        this.threadId = pushMessage.getThread_id();
        this.unread = unread;
        this.type = type;
        Sender sender = pushMessage.getSender();
        if (sender != null) {
            this.name = sender.name;
            this.avatar = sender.avatar;
            // Parsed only when present, so an empty or missing sender id leaves withId at 0. A
            // non-numeric id throws NumberFormatException.
            if (!TextUtils.isEmpty(sender.user_id)) this.withId = Long.parseLong(sender.user_id);
        }
        // A group push names the group in its title, not the sender.
        if (type == TYPE_GROUP_CHAT && !TextUtils.isEmpty(pushMessage.getTitle())) this.name = pushMessage.getTitle();
    }

    /**
     * 单聊会话id: 两个用户id, 小的在前, 以"_"连接.
     */
    public static String getThreadId(long userId, long otherId) {
        // Ordering keeps the id the same from both sides, so (88, 12) and (12, 88) both give
        // "12_88".
        return userId < otherId ? userId + "_" + otherId : otherId + "_" + userId;
    }

    /**
     * 当前医生与 withId 的会话id
     */
    public static String getThreadId(Context context, long withId) {
        // With no doctor loaded the own id counts as 0, so withId 40 gives "0_40".
        Doctor doctor = UserUtility_.getInstance_(context).getDoctor();
        return getThreadId(doctor == null ? 0 : doctor.getUserId(context), withId);
    }

    /**
     * Only one-to-one thread ids join two user ids; group ids have no "_".
     */
    public static boolean isSingleChat(String threadId) {
        // Judges by the id's form only, not by type; null counts as not single.
        return threadId != null && threadId.contains("_");
    }

    public static ChatThreadEntity getChatThreadEntity(String threadId, String name, String avatar) {
        // type stays TYPE_SINGLE_CHAT (0) and withId stays 0 unless the caller sets them.
        ChatThreadEntity entity = new ChatThreadEntity();
        entity.threadId = threadId;
        entity.name = name;
        entity.avatar = avatar;
        return entity;
    }

    public static ChatThreadEntity getChatThreadEntity(Context context, long withId, String name) {
        ChatThreadEntity entity = getChatThreadEntity(getThreadId(context, withId), name, null);
        entity.withId = withId;
        return entity;
    }

    public static ChatThreadEntity getChatThreadEntity(Context context, Patient patient) {
        // The id pairs the current doctor with the patient's user id, so it matches what
        // getThreadId(context, withId) gives elsewhere.
        ChatThreadEntity entity = getChatThreadEntity(context, patient.getUserIdForDoctor(), patient.getAliasForPatient());
        entity.avatar = patient.avatar;
        entity.marked = patient.isMarked() ? 1 : 0;
        entity.users = new ArrayList<Patient>();
        // The patient becomes the only member, so getPatient returns this same object.
        entity.users.add(patient);
        return entity;
    }

    public static ChatThreadEntity getChatThreadEntity(Context context, ChatPatient chatPatient) {
        Patient patient = chatPatient.getPatient();
        // A ChatPatient without a patient still yields an entity, with a null name and avatar. The
        // thread id is taken as given and not rebuilt.
        ChatThreadEntity entity = getChatThreadEntity(chatPatient.threadId, patient == null ? null : patient.getAliasForPatient(),
                patient == null ? null : patient.avatar);
        entity.withId = chatPatient.withId;
        entity.unread = chatPatient.unread;
        entity.marked = chatPatient.marked ? 1 : 0;
        // The list is shared with chatPatient, not copied.
        entity.users = chatPatient.users;
        return entity;
    }

    public static ChatThreadEntity getChatThreadEntity(Context context, ChatDoctor chatDoctor) {
        Doctor doctor = chatDoctor.getDoctor();
        ChatThreadEntity entity = getChatThreadEntity(chatDoctor.threadId, doctor == null ? null : doctor.name,
                doctor == null ? null : doctor.avatar);
        // withId arrives as text here. An empty one leaves 0, and a non-numeric one throws
        // NumberFormatException.
        if (!TextUtils.isEmpty(chatDoctor.withId)) entity.withId = Long.parseLong(chatDoctor.withId);
        entity.unread = chatDoctor.unread;
        return entity;
    }

    /**
     * 聊天对象: the first of users, or one made from withId, name and avatar.
     */
    public Patient getPatient() {
        if (users != null && !users.isEmpty()) return users.get(0);
        // A new Patient is built on each call, so changes made to it are not kept.
        return new Patient(String.valueOf(withId), name, avatar);
    }

    public boolean isSingleChat() {
        // A group's one-to-one chat counts as single here, unlike isSingleChat(String), which
        // looks only at the id.
        return type == TYPE_SINGLE_CHAT || type == TYPE_NEW_GROUP_SINGLE_CHAT;
    }

    public boolean isNewGroupSingleChat() {
        return type == TYPE_NEW_GROUP_SINGLE_CHAT;
    }

    public boolean isGroupChat() {
        return type == TYPE_GROUP_CHAT;
    }

    // 微糖助手的用户 ID
    public boolean isWeiTangHelper() {
        return withId == 433969L;
    }

    public boolean isMarked() {
        // Any value other than 1, such as 2, reads as unmarked.
        return marked == 1;
    }

    public void setMarked(int marked) {
        this.marked = marked;
    }

    public boolean isGag() {
        return gag;
    }

    public boolean isGroupDissolution() {
        return dissolution;
    }

    public boolean isCanChat() {
        return canChat;
    }

    public String getThreadId() {
        return threadId;
    }

    public void setThreadId(String threadId) {
        this.threadId = threadId;
    }

    public long getWithId() {
        return withId;
    }

    public void setWithId(long withId) {
        this.withId = withId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getLastMsgTs() {
        return lastMsgTs;
    }

    public String getServiceName() {
        return serviceName;
    }
}
