package com.mirevio.byb.physician.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.alnedex.common.widget.ItemLayout;
import com.mirevio.byb.physician.AppDriver;
import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.framework.MainActivity_;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Job 81: 我的 → the doctor's header → basic profile → name: the new name is saved at the server
 * and shown on the profile; a picked avatar is uploaded and shown.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseInfoActivityTest {

    AppDriver driver;
    String accessId;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        accessId = driver.signUp("13800000081", "secret");
        driver.signIn("13800000081", "secret");
    }

    @After
    public void tearDown() throws Exception {
        driver.stop();
    }

    @Test
    public void renameOnTheProfile() throws Exception {
        Activity main = driver.start(MainActivity_.intent(driver.app).get());
        driver.click(main, R.id.tab_my);
        driver.click(main, R.id.relative_doctor_info);
        Activity info = driver.next(main);
        assertTrue(info instanceof BaseInfoActivity);
        driver.click(info, R.id.itemLayout_name);
        Activity change = driver.next(info);
        assertEquals("王医生", ((android.widget.EditText) change.findViewById(R.id.edit_content)).getText().toString());
        driver.type(change, R.id.edit_content, "李医生");
        driver.click(change, R.id.text_nav_right);
        assertTrue(driver.waitFor(change::isFinishing));
        JSONObject profile = driver.call("/weitang/doctors/profile", new JSONObject(), accessId);
        assertEquals("李医生", profile.getJSONObject("domain").getString("name"));
        assertEquals("李医生", ((ItemLayout) info.findViewById(R.id.itemLayout_name)).getTextRight2().getText().toString());
    }

    @Test
    public void uploadAnAvatar() throws Exception {
        Activity info = driver.start(BaseInfoActivity_.intent(driver.app).get());
        assertEquals(View.VISIBLE, info.findViewById(R.id.text_not_upload_avatar).getVisibility());
        driver.click(info, R.id.relative_avatar);
        Dialog panel = ShadowDialog.getLatestDialog();
        panel.findViewById(R.id.btn_choose_from_device).performClick();
        assertFalse(panel.isShowing());
        Intent picker = shadowOf(info).getNextStartedActivity();
        File picture = new File(driver.app.getCacheDir(), "avatar.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 5, 5, (byte) 0xFF, (byte) 0xD9});
        }
        shadowOf(info).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("identity_filepath", new ArrayList<>(Collections.singletonList(picture.getPath()))));
        assertTrue(driver.waitFor(() -> info.findViewById(R.id.imageLoader_avatar).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, info.findViewById(R.id.text_not_upload_avatar).getVisibility());
        String avatar = driver.call("/weitang/doctors/profile", new JSONObject(), accessId).getJSONObject("domain").getString("avatar");
        assertTrue(avatar.startsWith(driver.server.baseUrl() + "/pictures/"));
    }
}
