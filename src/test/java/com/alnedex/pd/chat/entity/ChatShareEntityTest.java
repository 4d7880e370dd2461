package com.alnedex.pd.chat.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import com.alnedex.pd.entity.KnowledgeInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * An article shared into a group chat: the share message carries the card as its msg, the
 * conversation list shows it by its source type and title, and a tap finds the article again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatShareEntityTest {

    @Test
    public void sharedArticleComesBackFromTheMessageAsItsCard() {
        Context context = RuntimeEnvironment.getApplication();
        KnowledgeInfo article = new KnowledgeInfo("31", "控糖饮食", "p.png", "http://127.0.0.1/a/31");
        article.excerpt = "少吃多餐";

        GroupChatMessage message = NewChatMessage.packageShareMessageNotSend(context, GroupChatMessage.class, "g88", 1001L,
                ChatShareEntity.getChatShareEntity(article));

        assertEquals("[文章]控糖饮食", message.getMsgContent(context));
        ChatShareEntity card = (ChatShareEntity) message.getMsgByObj();
        assertEquals(Integer.valueOf(ChatShareEntity.SOURCE_ARTICLE), card.getSource());
        assertEquals("31", card.getTargetId());
        assertEquals("少吃多餐", card.getDesc());
        assertEquals("p.png", card.getLogo());
        assertNull(card.getDoctorApp());
    }
}
