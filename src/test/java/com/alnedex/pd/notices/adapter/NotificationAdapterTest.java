/*
 * Parses two JSON items into MyNotification objects and feeds the same list to a notice adapter
 * and to a private-letter adapter. It then checks each row's unread badge and title as getView
 * inflates them.
 */
package com.alnedex.pd.notices.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;
import com.alnedex.pd.notices.entity.MyNotification;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * Notices and private letters as their lists give them: each row shows the alert, and the unread
 * badge follows the notice's reader (userId) or the letter's isRead flag.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NotificationAdapterTest {
    /**
     * Item 0 has userId 0 and isRead 1, and item 1 has userId 1001 and isRead 0, so the two
     * adapters are expected to disagree on which row is unread.
     */
    private static final String ITEMS = "[{\"id\":1,\"msgId\":\"m1\",\"title\":\"认证通过\",\"alert\":\"您的认证已通过\",\"sendTime\":1700000000000,"
            + "\"type\":14,\"userId\":0,\"isRead\":1},"
            + "{\"id\":2,\"msgId\":\"m2\",\"title\":\"新文章\",\"alert\":\"控糖饮食\",\"sendTime\":1700000000000,\"type\":40,\"kId\":31,"
            + "\"userId\":1001,\"isRead\":0}]";

    /**
     * Inflates a fresh row, passing a null convertView under a throwaway parent, and returns the
     * badge's visibility constant.
     */
    private static int badge(NotificationAdapter adapter, int position) {
        View row = adapter.getView(position, null, new FrameLayout(RuntimeEnvironment.getApplication()));
        return row.findViewById(R.id.effectBtn_is_read).getVisibility();
    }

    @Test
    public void unreadBadgeFollowsTheReaderForNoticesAndTheFlagForLetters() throws Exception {
        List<MyNotification> items = CommonUtility.JSONObjectUtility.convertJSONArray2Array(new JSONArray(ITEMS), MyNotification.class);

        NotificationAdapter notices = new NotificationAdapter(RuntimeEnvironment.getApplication(), NotificationAdapter.MY_NOTIFICATION_INDEX);
        notices.updateData(items);
        // As a notice, item 0 with reader 0 shows the badge and item 1 with reader 1001 hides it.
        assertEquals(View.VISIBLE, badge(notices, 0));
        assertEquals(View.GONE, badge(notices, 1));
        View row = notices.getView(1, null, new FrameLayout(RuntimeEnvironment.getApplication()));
        // The title view is expected to show the alert text, not the title field 新文章.
        assertEquals("控糖饮食", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());

        NotificationAdapter letters = new NotificationAdapter(RuntimeEnvironment.getApplication(), NotificationAdapter.MY_PRIVATE_LETTER_INDEX);
        letters.updateData(items);
        // As letters the result flips: isRead 1 hides the badge and isRead 0 shows it.
        assertEquals(View.GONE, badge(letters, 0));
        assertEquals(View.VISIBLE, badge(letters, 1));
    }
}
