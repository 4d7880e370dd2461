/*
 * Exercises the greenDAO ChatDraftDao on a file database, with drafts and save helpers replaying
 * the chat screens' lookup and upsert. A draft is keyed by user id, thread id and chat type.
 * Saving updates the newest match in place and inserts only when there is no match.
 */
package com.alnedex.pd.db.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * A chat's unsent text, saved and loaded the way the chat screens do: newest draft of the user,
 * thread and chat type, overwritten in place.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatDraftDaoTest {

    private ChatDraftDao mDao;

    @Before
    public void setUp() {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), "draft-test.db", null);
        mDao = new DaoMaster(helper.getWritableDatabase()).newSession().getChatDraftDao();
    }

    /**
     * Sorted newest first by the auto id, so index 0 is the draft most recently inserted if
     * duplicates ever exist.
     */
    private List<ChatDraft> drafts(long userId, String threadId, int type) {
        return mDao.queryBuilder().where(ChatDraftDao.Properties.UserId.eq(userId), ChatDraftDao.Properties.ThreadId.eq(threadId),
                ChatDraftDao.Properties.Type.eq(type)).orderDesc(ChatDraftDao.Properties._id).list();
    }

    private void save(long userId, String threadId, int type, String text) {
        List<ChatDraft> list = drafts(userId, threadId, type);
        ChatDraft chatDraft;
        // Reusing the loaded entity keeps its _id, so insertOrReplace overwrites that row instead
        // of adding a second one.
        if (list.size() > 0) {
            chatDraft = list.get(0);
            chatDraft.setText(text);
        } else {
            chatDraft = new ChatDraft();
            chatDraft.setText(text);
            chatDraft.setThreadId(threadId);
            chatDraft.setUserId(userId);
            chatDraft.setType(type);
        }
        mDao.insertOrReplace(chatDraft);
    }

    @Test
    public void draftIsKeptPerUserThreadAndType() {
        save(1, "1_2", 0, "血糖");
        save(1, "1_2", 0, "血糖偏高");
        save(1, "1_3", 0, "另一位患者");
        save(1, "1_2", 1, "群聊");

        List<ChatDraft> list = drafts(1, "1_2", 0);
        assertEquals(1, list.size());
        assertEquals("血糖偏高", list.get(0).getText());
        // Four saves leave three rows, because the second save for user 1, thread 1_2 and type 0
        // replaced the first.
        assertEquals(3, mDao.count());

        // A sent message removes the loaded draft.
        mDao.delete(list.get(0));
        assertTrue(drafts(1, "1_2", 0).isEmpty());
        // Deleting the type 0 draft leaves the type 1 draft of the same thread untouched.
        assertEquals("群聊", drafts(1, "1_2", 1).get(0).getText());
    }
}
