/*
 * Checks the post model and SNSMainPageFragment.updateSNSData without starting the fragment. Posts
 * are parsed from a JSON array into SectionRow objects, and events built from partial JSON are
 * then applied to that list. The second test holds on to the entities it read before any event, so
 * its assertions pass only when the update changes those entities in place and removes rows from
 * that same list.
 */
package com.alnedex.pd.sns.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.sectionlist.SectionRow;
import com.alnedex.pd.sns.entity.SNSEntity;
import com.alnedex.pd.sns.event.SNSOperateEvent;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Posts of the personal and topic pages, as the post lists give them, and the comment, praise
 * and delete events that those pages apply to the row of the same post.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SNSMainPageFragmentTest {
    /**
     * Two posts by the same user. Id 7 is type 1, with a picture, a mention, and content that
     * wraps the name in tab and {0} markers. Id 8 is type 2, with a kId, title and logo and no
     * content.
     */
    private static final String POSTS = "[{\"id\":7,\"userId\":2002,\"type\":1,\"content\":\"今天\\t{0}王医生{0}\\t说血糖很好\","
            + "\"pictures\":[\"p1.png\"],\"commentCount\":2,\"praiseCount\":5,\"isAlreadyPraise\":0,"
            + "\"user\":{\"userId\":2002,\"name\":\"王芳\",\"isFollow\":2},\"postNotices\":[{\"noticeUserId\":3003,\"noticeUserRole\":1}]},"
            + "{\"id\":8,\"userId\":2002,\"type\":2,\"kId\":31,\"title\":\"控糖饮食\",\"logo\":\"l.png\",\"commentCount\":0,\"praiseCount\":1}]";

    /**
     * Builds a fresh list on each call, one row per parsed post in array order, so neither test
     * sees the other's changes.
     */
    private List<SectionRow> rows() throws Exception {
        List<SectionRow> rows = new ArrayList<SectionRow>();
        for (SNSEntity sns : CommonUtility.JSONObjectUtility.convertJSONArray2Array(new JSONArray(POSTS), SNSEntity.class)) {
            SectionRow row = new SectionRow();
            row.obj = sns;
            rows.add(row);
        }
        return rows;
    }

    /**
     * The event's entity carries only the id and three counts, and the id chooses which row the
     * update touches.
     */
    private static SNSOperateEvent event(int type, int postId, int commentCount, int praiseCount, int isAlreadyPraise) throws Exception {
        SNSEntity sns = CommonUtility.JSONObjectUtility.GSON.fromJson(CommonUtility.formatString("{\"id\":", postId, ",\"commentCount\":", commentCount,
                ",\"praiseCount\":", praiseCount, ",\"isAlreadyPraise\":", isAlreadyPraise, "}"), SNSEntity.class);
        SNSOperateEvent event = new SNSOperateEvent(type);
        event.setSnsEntity(sns);
        return event;
    }

    @Test
    public void postsKeepTheirTextCardAndMentions() throws Exception {
        List<SectionRow> rows = rows();
        SNSEntity post = (SNSEntity) rows.get(0).obj;
        assertFalse(post.isTypeShare());
        // The tab and {0} markers around the name are gone from the spannable content.
        assertEquals("今天王医生说血糖很好", post.getSpannableContent());
        assertEquals(3003, post.getPostNotices().get(0).getNoticeUserId());
        assertEquals("p1.png", post.getPictures()[0]);
        assertEquals(2, post.getUser().getIsFollow());

        SNSEntity article = (SNSEntity) rows.get(1).obj;
        assertTrue(article.isTypeShare());
        assertEquals(31, article.getkId());
    }

    @Test
    public void eventsChangeOnlyTheRowOfTheirPost() throws Exception {
        List<SectionRow> rows = rows();
        SNSEntity post = (SNSEntity) rows.get(0).obj;
        SNSEntity article = (SNSEntity) rows.get(1).obj;

        // Comment count 3 for post 7 replaces its 2, while the article, id 8, keeps 0.
        SNSMainPageFragment.updateSNSData(rows, event(SNSOperateEvent.SNS_OPERATE_TYPE_MESSAGE, 7, 3, 0, 0));
        assertEquals(3, post.getCommentCount());
        assertEquals(0, article.getCommentCount());

        // Praise event for id 8: count 2 and flag 1 land on the article, and the post keeps its
        // praiseCount of 5.
        SNSMainPageFragment.updateSNSData(rows, event(SNSOperateEvent.SNS_OPERATE_TYPE_PRAISE, 8, 0, 2, 1));
        assertTrue(article.isAlreadyPraise());
        assertEquals("2", article.getPraiseCountStr());
        assertEquals(5, post.getPraiseCount());

        // Deleting id 7 drops its row, so the list shrinks from 2 to 1 and the article moves to
        // index 0.
        SNSMainPageFragment.updateSNSData(rows, event(SNSOperateEvent.SNS_OPERATE_TYPE_DELETE, 7, 0, 0, 0));
        assertEquals(1, rows.size());
        assertEquals(article, rows.get(0).obj);
    }
}
