/*
 * Drives the change-password screen end to end. A new account signs up and signs in, the screen is
 * reached from settings, and its field hints and recall label are checked. A wrong old password
 * must leave the screen open with a failure toast. The right one must close the screen, and the
 * server's login call must then accept the new password.
 */
package com.mirevio.byb.physician.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.mirevio.byb.physician.AppDriver;
import com.mirevio.byb.physician.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * Settings → change password: the fields say what they take (old, new, confirmed) and 忘记密码 shows; a wrong old password is refused by the server, the right one
 * changes it, and the new one signs in.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangePwdActivityTest {

    /**
     * A new driver is made before each test and stopped after it.
     */
    AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
    }

    @After
    public void tearDown() throws Exception {
        driver.stop();
    }

    /**
     * The same new password goes into both the new and the confirm field, so these submissions
     * never differ between them. The nav bar's right control then submits.
     */
    private void submit(Activity activity, String oldPassword, String password) {
        driver.type(activity, R.id.edit_old_password, oldPassword);
        driver.type(activity, R.id.edit_new_password, password);
        driver.type(activity, R.id.edit_sure_password, password);
        driver.click(activity, R.id.ll_nav_right);
    }

    @Test
    public void changeThePassword() throws Exception {
        driver.signUp("13800000031", "abc123");
        driver.signIn("13800000031", "abc123");
        Activity setting = driver.fromMy(R.id.item_my_setting);
        driver.click(setting, R.id.item_changePwd);
        Activity change = driver.next(setting);
        assertEquals(Arrays.asList("原始密码", "新密码", "确认新密码"), AppDriver.hints(change.getWindow().getDecorView()));
        assertEquals("忘记密码", ((TextView) change.findViewById(R.id.text_recallpwd)).getText().toString());

        submit(change, "wrong1", "new+456");
        // The old password from the first submission is checked too, so none of the three fields
        // may draw any typed password.
        for (int field : new int[]{R.id.edit_old_password, R.id.edit_new_password, R.id.edit_sure_password}) { // typed passwords are hidden
            // The text the layout draws is checked rather than the field's own content, so a
            // masked field passes even though its content holds the typed characters.
            assertFalse(((TextView) change.findViewById(field)).getLayout().getText().toString().matches(".*(wrong1|new\\+456).*"));
        }
        // waitFor polls until the failure toast shows, and the screen still open confirms the
        // refusal did not finish it.
        assertTrue(driver.waitFor(() -> "密码修改失败".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(change.isFinishing());

        submit(change, "abc123", "new+456");
        assertTrue(driver.waitFor(change::isFinishing));
        // Null stands where the other calls pass an access id, and status 0 is the success this
        // test expects from login.
        JSONObject login = driver.call("/weitang/account/login", new JSONObject().put("phoneNum", "13800000031").put("password", "new+456"), null);
        assertEquals(0, login.getInt("status"));
    }
}
