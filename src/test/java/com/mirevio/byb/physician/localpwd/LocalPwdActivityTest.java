package com.mirevio.byb.physician.localpwd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnedex.common.utility.CommonUtility;
import com.mirevio.byb.physician.AppDriver;
import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.chat.activity.ChatActivityTest;
import com.mirevio.byb.physician.framework.MainActivity_;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 我的 → 设置 → the local password switch: a password is set twice alike; started from the launcher more than three
 * minutes after the app was left, the app asks for it (with 忘记密码), a wrong one keeps the lock and the right one opens the main screen.
 * The lock's boxes stand on its dark background and count the digits typed; no digit is shown.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalPwdActivityTest {

    AppDriver driver;
    long userId;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        driver.signUp("13800000031", "secret");
        driver.signIn("13800000031", "secret");
        userId = Long.parseLong(CommonUtility.SharedPreferencesUtility.getString(driver.app, "id", "-1"));
    }

    @After
    public void tearDown() throws Exception {
        driver.stop();
    }

    private void enter(Activity activity, String pwd) {
        driver.type(activity, R.id.et_pwd, pwd);
        driver.waitFor(() -> ((android.widget.EditText) activity.findViewById(R.id.et_pwd)).getText().length() == 0
                || activity.isFinishing());
    }

    @Test
    public void setThenUnlockAfterTimeOut() {
        Activity setting = driver.fromMy(R.id.item_my_setting);
        driver.click(setting, R.id.switch_open_local_pwd);
        Activity set = driver.next(setting);
        driver.click(set, R.id.fl_point1);
        assertTrue(set.findViewById(R.id.et_pwd).hasFocus());
        // Its message stands in the description the lock hides.
        assertEquals(java.util.Arrays.asList("请输入您的新密码"), AppDriver.texts(set.findViewById(R.id.fl_desc)));
        enter(set, "1234");
        enter(set, "1234");
        assertTrue(set.isFinishing());
        assertEquals("1234", CommonUtility.SharedPreferencesUtility.getString(driver.app, "setting_preference", "local_pwd_" + userId, ""));

        // The doctor leaves the app; four minutes pass (the screens read the wall clock: the time they stamped on leaving is four minutes old).
        CommonUtility.SharedPreferencesUtility.put(driver.app, "setting_preference", "exit_time_" + userId,
                System.currentTimeMillis() - 4 * 60 * 1000L);
        Activity main = driver.waitNext(driver.launch());
        assertTrue(main instanceof MainActivity_);
        Activity lock = driver.next(main);
        assertTrue(lock instanceof LocalPwdActivity_);
        assertEquals(LocalPwdActivity.STATUS_CHECK_PWD, ((LocalPwdActivity_) lock).mCurrentStatus);
        assertTrue(ChatActivityTest.shows(lock.getWindow().getDecorView(), "忘记密码"));
        assertTrue(lock.findViewById(R.id.iv_head).isShown() && lock.findViewById(R.id.fl_point4).isShown());
        View boxes = (View) lock.findViewById(R.id.fl_point1).getParent();
        assertTrue(lock.findViewById(R.id.iv_head).getBottom() <= boxes.getTop());
        assertEquals(boxes.getRootView().getWidth(), ground(boxes).getWidth());
        assertTrue(Color.red(AppDriver.fill(ground(boxes).getBackground())) < 0x80);
        driver.type(lock, R.id.et_pwd, "12");
        assertTrue(lock.findViewById(R.id.iv_point2).isShown() && !lock.findViewById(R.id.iv_point3).isShown());
        assertFalse(drawsDigit(lock.getWindow().getDecorView()));
        enter(lock, "0000");
        assertFalse(lock.isFinishing());
        enter(lock, "1234");
        assertTrue(lock.isFinishing());
        assertFalse(main.isFinishing());
        assertTrue(AppDriver.texts(main.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("消息", "工作台", "患者", "我的")));
    }

    /** The nearest view under the given one (itself or what holds it) that draws a background. */
    private static View ground(View view) {
        return view.getBackground() != null ? view : ground((View) view.getParent());
    }

    /** Whether a text with a digit is drawn under the view: shown, of a size, not transparent. */
    private static boolean drawsDigit(View view) {
        if (view.getVisibility() != View.VISIBLE || view.getWidth() == 0 || view.getHeight() == 0 || view.getAlpha() == 0) {
            return false;
        }
        if (view instanceof TextView && ((TextView) view).getLayout() != null
                && ((TextView) view).getLayout().getText().toString().matches("(?s).*\\d.*")) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (drawsDigit(((ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }
}
