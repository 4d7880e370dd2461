/*
 * Opens the basic-info screen directly, types a welcome message and saves it, then checks
 * welcomeMsg in the server profile. The message screen, reopened from the same info screen, must
 * show the saved text in its edit field.
 */
package com.mirevio.byb.physician.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.mirevio.byb.physician.AppDriver;
import com.mirevio.byb.physician.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Basic profile → welcome message: saved at the server and shown when the screen opens
 * again.
 */
@RunWith(RobolectricTestRunner.class)
public class DoctorWelcomeMessageActivityTest {

    AppDriver driver;
    String accessId;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        accessId = driver.signUp("13800000084", "secret");
        driver.signIn("13800000084", "secret");
    }

    @After
    public void tearDown() throws Exception {
        driver.stop();
    }

    @Test
    public void saveTheWelcomeMessage() throws Exception {
        // Started straight from BaseInfoActivity_'s intent instead of walking from 我的, so only the
        // sign-in in setUp ties it to the account.
        Activity info = driver.start(BaseInfoActivity_.intent(driver.app).get());
        driver.click(info, R.id.itemLayout_welcome);
        Activity welcome = driver.next(info);
        driver.type(welcome, R.id.edit_welcome_message, "您好，请先描述您的情况");
        driver.click(welcome, R.id.text_nav_right);
        // The screen finishing marks the save as done before the profile is read.
        assertTrue(driver.waitFor(welcome::isFinishing));
        JSONObject profile = driver.call("/weitang/doctors/profile", new JSONObject(), accessId).getJSONObject("domain");
        assertEquals("您好，请先描述您的情况", profile.getString("welcomeMsg"));

        driver.click(info, R.id.itemLayout_welcome);
        Activity again = driver.next(info);
        // A fresh message screen must load the saved text into its edit field.
        assertEquals("您好，请先描述您的情况", ((EditText) again.findViewById(R.id.edit_welcome_message)).getText().toString());
    }
}
