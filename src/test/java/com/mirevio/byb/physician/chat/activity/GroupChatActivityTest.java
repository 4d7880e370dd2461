package com.mirevio.byb.physician.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.chat.entity.ChatThreadEntity;
import com.mirevio.byb.physician.AppDriver;
import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.framework.MainActivity_;
import com.mirevio.byb.physician.framework.fragment.AdmissionsFragment;
import com.mirevio.byb.physician.framework.fragment.AdmissionsListFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 16: a service group's conversation in the 消息 list opens the group chat, where the doctor answers.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupChatActivityTest {

    AppDriver driver;

    @After
    public void tearDown() throws Exception {
        driver.stop();
    }

    @Test
    public void doctorAnswersInGroup() throws Exception {
        driver = new AppDriver();
        String accessId = driver.signUp("13800000033", "secret");
        driver.server.patientSaysInGroup("13800000033", "控糖一群", 502, "李四", "大家好，今天餐后9.1");
        driver.signIn("13800000033", "secret");
        MainActivity_ main = (MainActivity_) driver.start(MainActivity_.intent(driver.app).get());
        AdmissionsListFragment list = (AdmissionsListFragment) ((AdmissionsFragment) main.getSupportFragmentManager()
                .getFragments().get(0)).getChildFragmentManager().getFragments().get(0);
        ListView rows = ((com.alnedex.common.widget.pullrefresh.PullToRefreshListView) list.getView()
                .findViewById(R.id.mPullRefreshListView)).getRefreshableView();
        assertTrue(driver.waitFor(() -> AppDriver.texts(rows).contains("控糖一群")));
        String threadId = ((ChatThreadEntity) CommonUtility.UIUtility.getObjFromView(rows.getChildAt(0))).getThreadId();
        driver.tap(rows.getChildAt(0));
        GroupChatActivity chat = (GroupChatActivity) driver.next(main);
        assertTrue(driver.waitFor(() -> AppDriver.texts(chat.findViewById(R.id.mListViewChat)).contains("大家好，今天餐后9.1")));

        driver.type(chat, R.id.mEditKeyboardChat, "饭后多走走");
        driver.click(chat, R.id.mBtnKeyboardSend);
        String path = "/weitang/chat/new/message/list_message/" + threadId;
        assertTrue(driver.waitFor(() -> messages(path, accessId).length() == 2));
        assertEquals("饭后多走走", messages(path, accessId).optJSONObject(1).optString("msg"));
    }

    private JSONArray messages(String path, String accessId) {
        try {
            return driver.call(path, new JSONObject().put("limit", 20), accessId).getJSONArray("itemList");
        } catch (Exception e) {
            return new JSONArray();
        }
    }
}
