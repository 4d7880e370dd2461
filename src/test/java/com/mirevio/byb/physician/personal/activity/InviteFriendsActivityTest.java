/*
 * From the main screen's 我的 tab, opens the recommend screen and taps invite-doctor, which shows a
 * share board in a popup. The board must name each platform and the cancel option. Tapping WeChat
 * must close it and leave a share aimed at WeChat friends, carrying the invitation text and a link
 * with the doctor's user id.
 */
package com.mirevio.byb.physician.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.PopupWindow;

import com.alnedex.share.R;
import com.mirevio.byb.physician.AppDriver;
import com.mirevio.byb.physician.framework.MainActivity_;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * 我的 → 推荐给好友 → 邀请医生: the board shares the doctor's
 * invitation to WeChat friends and closes; each platform is named on it.
 */
@RunWith(RobolectricTestRunner.class)
public class InviteFriendsActivityTest {

    AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        driver.signUp("13800000091", "secret");
        driver.signIn("13800000091", "secret");
    }

    @After
    public void tearDown() throws Exception {
        driver.stop();
    }

    @Test
    public void inviteADoctor() throws Exception {
        Activity main = driver.start(MainActivity_.intent(driver.app).get());
        driver.click(main, com.mirevio.byb.physician.R.id.tab_my);
        driver.click(main, com.mirevio.byb.physician.R.id.item_my_share);
        Activity invite = driver.next(main);
        driver.click(invite, com.mirevio.byb.physician.R.id.item_invite_doctor);
        // The latest popup window known to the shadow application is taken as the share board.
        PopupWindow board = shadowOf(driver.app).getLatestPopupWindow();
        assertTrue(board.isShowing());
        // Each platform is named.
        assertTrue(AppDriver.texts(board.getContentView()).containsAll(Arrays.asList("微信", "朋友圈", "QQ", "QQ空间", "取消")));
        driver.tap(board.getContentView().findViewById(R.id.wechat));

        assertFalse(board.isShowing());
        // ShareAction.last() is read as the share just built, and its platform, text and web link
        // are checked.
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.last().getPlatform());
        assertEquals("朋友王医生邀您加盟健康管家医生", ShareAction.last().getText());
        // Only the link's query part is matched, not its host or path.
        assertTrue(ShareAction.last().getWeb().toUrl().contains("page=reg_share&suid=100001"));
    }
}
