package com.mirevio.byb.physician.personal.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.PopupWindow;

import com.mirevio.byb.physician.AppDriver;
import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.framework.MainActivity_;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Job 91: 我的 → 推荐给好友 → invite a patient opens the share board, each platform named. */
@RunWith(RobolectricTestRunner.class)
public class InviteFriendsActivityTest {

    AppDriver driver;

    @After
    public void tearDown() throws Exception {
        driver.stop();
    }

    @Test
    public void inviteShowsTheShareBoard() throws Exception {
        driver = new AppDriver();
        driver.signUp("13800000091", "secret");
        driver.signIn("13800000091", "secret");
        Activity main = driver.start(MainActivity_.intent(driver.app).get());
        driver.click(main, R.id.tab_my);
        driver.click(main, R.id.item_my_share);
        Activity invite = driver.next(main);
        driver.click(invite, R.id.item_invite_patient);
        java.lang.reflect.Field field = InviteFriendsActivity.class.getDeclaredField("mCustomShareBoard");
        field.setAccessible(true);
        PopupWindow board = (PopupWindow) field.get(invite);
        assertTrue(board.isShowing());
        assertTrue(AppDriver.texts(board.getContentView()).containsAll(Arrays.asList("微信", "朋友圈", "QQ", "QQ空间", "取消")));
    }
}
