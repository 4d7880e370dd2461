/*
 * Signs up a doctor, opens the resume screen from the doctor header and checks its four hints in
 * order. Skills and background are typed, and a default message is chosen on a list screen. Saving
 * closes the screen, after which the server profile must hold the skills and message. The resume
 * row on the still-open info screen must no longer read 未完善.
 */
package com.mirevio.byb.physician.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.alnedex.common.widget.ItemLayout;
import com.mirevio.byb.physician.AppDriver;
import com.mirevio.byb.physician.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * 我的 → basic profile → resume: its fields say what they take, in the order saved; skills, background and a default message picked from the
 * server's dictionary are saved; the profile's resume row is no longer "未完善".
 */
@RunWith(RobolectricTestRunner.class)
public class DoctorResumeActivityTest {

    AppDriver driver;
    String accessId;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        accessId = driver.signUp("13800000082", "secret");
        driver.signIn("13800000082", "secret");
    }

    @After
    public void tearDown() throws Exception {
        driver.stop();
    }

    @Test
    public void saveTheResume() throws Exception {
        Activity info = driver.fromMy(R.id.relative_doctor_info);
        // Held before the resume opens, so the same row on the info screen can be read again after
        // saving: it starts at 未完善 and must end empty.
        ItemLayout introduce = (ItemLayout) info.findViewById(R.id.itemLayout_introduce);
        assertEquals("未完善", introduce.getTextRight2().getText().toString());
        driver.click(info, R.id.itemLayout_introduce);
        Activity resume = driver.next(info);
        assertEquals(Arrays.asList("擅长领域", "医学背景", "学术研究", "医生寄语"), AppDriver.hints(resume.getWindow().getDecorView()));
        driver.type(resume, R.id.edit_skills, "糖尿病足");
        driver.type(resume, R.id.edit_background, "内分泌科二十年");
        driver.click(resume, R.id.effectBtn_default_message);
        Activity choose = driver.next(resume);
        ListView list = (ListView) choose.findViewById(R.id.lv_choose);
        // The second list row is picked, and the message asserted below is the text expected at
        // that position.
        driver.tap(list.getChildAt(1));
        // Confirming on the choose screen fills edit_message on the resume screen, which is
        // checked before saving.
        driver.click(choose, R.id.ll_nav_right);
        assertEquals("按时测血糖，规律用药", ((EditText) resume.findViewById(R.id.edit_message)).getText().toString());
        // Saving here uses text_nav_right, while the password and financial screens submit through
        // ll_nav_right.
        driver.click(resume, R.id.text_nav_right);
        assertTrue(driver.waitFor(resume::isFinishing));
        JSONObject profile = driver.call("/weitang/doctors/profile", new JSONObject(), accessId).getJSONObject("domain");
        assertEquals("糖尿病足", profile.getString("expertIn"));
        assertEquals("按时测血糖，规律用药", profile.getString("doctorMessage"));
        assertEquals("", introduce.getTextRight2().getText().toString());
    }
}
