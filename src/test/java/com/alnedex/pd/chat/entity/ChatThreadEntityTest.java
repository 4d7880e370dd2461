/*
 * Checks how ChatThreadEntity classifies and fills conversation rows from three sources: a JSON
 * array parsed by CommonUtility's converter, single JSON records with gag, dissolution and canChat
 * fields, and a PushMessage decoded with the shared GSON instance. As these rows read it, type 0
 * is a plain single chat, type 1 is a single chat that also counts as a new group single chat, and
 * type 2 is a group. The static getThreadId and isSingleChat helpers are checked on their own,
 * because one-to-one thread ids are built from the two user ids.
 */
package com.alnedex.pd.chat.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.receiver.entity.PushMessage;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * Conversation rows as the thread lists, the group records' "ext" and the pushes give them: the
 * list opens each row in the chat screen its type asks for, with its star, unread count and
 * partner.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatThreadEntityTest {

    @Test
    public void threadListRowsCarryTheirTypeStarUnreadAndPartner() throws Exception {
        // Four rows: a starred single chat with a users list, a type 1 chat with no users, a group
        // with no withId, and a single chat whose withId makes isWeiTangHelper true.
        List<ChatThreadEntity> rows = CommonUtility.JSONObjectUtility.convertJSONArray2Array(new JSONArray(
                "[{\"threadId\":\"1001_2002\",\"withId\":2002,\"name\":\"王芳\",\"type\":0,\"marked\":1,\"unread\":3,"
                        + "\"content\":\"血糖有点高\",\"users\":[{\"userId\":2002,\"name\":\"王芳\",\"avatar\":\"a.png\"}]},"
                        + "{\"threadId\":\"1001_2003\",\"withId\":2003,\"name\":\"李雷\",\"type\":1,\"marked\":0,\"unread\":0},"
                        + "{\"threadId\":\"g88\",\"name\":\"控糖群\",\"type\":2,\"unread\":12},"
                        + "{\"threadId\":\"433969_1001\",\"withId\":433969,\"name\":\"医生助手\",\"type\":0}]"), ChatThreadEntity.class);

        ChatThreadEntity single = rows.get(0);
        assertTrue(single.isSingleChat());
        assertFalse(single.isGroupChat());
        assertFalse(single.isNewGroupSingleChat());
        assertTrue(single.isMarked());
        assertEquals(3, single.getUnread());
        assertEquals("王芳", single.getPatient().name);
        assertEquals(2002L, single.getPatient().getUserId());

        ChatThreadEntity groupSingle = rows.get(1);
        assertTrue(groupSingle.isSingleChat());
        assertTrue(groupSingle.isNewGroupSingleChat());
        assertFalse(groupSingle.isMarked());
        // With no users the partner is made from the row itself.
        assertEquals("李雷", groupSingle.getPatient().name);
        assertEquals(2003L, groupSingle.getPatient().getUserId());

        ChatThreadEntity group = rows.get(2);
        assertTrue(group.isGroupChat());
        assertFalse(group.isSingleChat());
        // The group row has no canChat field, so the true seen here is the entity's default.
        assertTrue(group.isCanChat());

        assertTrue(rows.get(3).isWeiTangHelper());
        assertTrue(rows.get(3).getPatient().isSystemUser());
    }

    @Test
    public void oneToOneThreadIdsPutTheSmallerUserFirst() {
        // 1001 is smaller than 433969, so it comes first, joined by an underscore.
        assertEquals("1001_433969", ChatThreadEntity.getThreadId(433969L, 1001L));
        // Swapping the arguments gives the same id, so both sides of a chat compute one thread.
        assertEquals("1001_433969", ChatThreadEntity.getThreadId(1001L, 433969L));
        assertTrue(ChatThreadEntity.isSingleChat("1001_433969"));
        assertFalse(ChatThreadEntity.isSingleChat("g88"));
        // A null id answers false instead of throwing.
        assertFalse(ChatThreadEntity.isSingleChat(null));
    }

    @Test
    public void groupRecordExtSaysWhetherTheInputShows() throws Exception {
        ChatThreadEntity gagged = CommonUtility.JSONObjectUtility.convertJSONObject2Obj(new JSONObject("{\"threadId\":\"g88\",\"type\":2,\"gag\":true}"),
                ChatThreadEntity.class);
        // gag and dissolution are separate flags: a gagged group is not thereby dissolved.
        assertTrue(gagged.isGag());
        assertFalse(gagged.isGroupDissolution());

        ChatThreadEntity dissolved = CommonUtility.JSONObjectUtility.convertJSONObject2Obj(new JSONObject("{\"type\":2,\"dissolution\":true}"),
                ChatThreadEntity.class);
        assertTrue(dissolved.isGroupDissolution());

        // An explicit canChat of false overrides the default true seen for the group row.
        ChatThreadEntity closed = CommonUtility.JSONObjectUtility.convertJSONObject2Obj(new JSONObject("{\"type\":1,\"canChat\":false}"),
                ChatThreadEntity.class);
        assertFalse(closed.isCanChat());
    }

    @Test
    public void pushOpensTheSendersThreadOrTheNamedGroup() {
        PushMessage push = CommonUtility.JSONObjectUtility.GSON.fromJson(
                "{\"type\":1,\"title\":\"控糖群\",\"thread_id\":\"433969_1001\",\"sender\":{\"user_id\":\"433969\",\"name\":\"医生助手\",\"avatar\":\"h.png\"}}",
                PushMessage.class);

        // The one-argument constructor keeps the push's thread_id as it is, names the thread after
        // the sender rather than the push title, and starts unread at 1 for the pushed message.
        ChatThreadEntity single = new ChatThreadEntity(push);
        assertEquals("433969_1001", single.getThreadId());
        assertEquals("医生助手", single.getName());
        assertTrue(single.isWeiTangHelper());
        assertTrue(single.isSingleChat());
        assertEquals(1, single.getUnread());

        // With the same push, a trailing 2 gives a group thread named after the push title, and a
        // trailing 1 gives a new group single chat.
        ChatThreadEntity group = new ChatThreadEntity(push, 1, 2);
        assertTrue(group.isGroupChat());
        assertEquals("控糖群", group.getName());

        assertTrue(new ChatThreadEntity(push, 1, 1).isNewGroupSingleChat());
    }
}
