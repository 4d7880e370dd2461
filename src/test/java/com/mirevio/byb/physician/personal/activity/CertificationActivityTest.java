package com.mirevio.byb.physician.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alnedex.common.widget.ItemLayout;
import com.mirevio.byb.physician.AppDriver;
import com.mirevio.byb.physician.chat.activity.ChatActivityTest;
import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.framework.MainActivity_;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * 我的 → 我的证件: a picked certificate picture and the department's phone are submitted;
 * the server holds the request and the 我的 tab shows it under review; reopened, the screen shows the picture sent.
 */
@RunWith(RobolectricTestRunner.class)
public class CertificationActivityTest {

    AppDriver driver;
    String accessId;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        accessId = driver.signUp("13800000086", "secret");
        driver.signIn("13800000086", "secret");
    }

    @After
    public void tearDown() throws Exception {
        driver.stop();
    }

    @Test
    public void submitForCertification() throws Exception {
        Activity main = driver.start(MainActivity_.intent(driver.app).get());
        driver.click(main, R.id.tab_my);
        ItemLayout row = (ItemLayout) main.findViewById(R.id.item_my_certification);
        assertEquals("未认证", row.getTextRight2().getText().toString());
        driver.click(main, R.id.item_my_certification);
        Activity certification = driver.next(main);
        assertTrue(ChatActivityTest.showsPicture(certification.findViewById(R.id.image_upload_auth)));
        // The sample tile shows its picture with its word.
        assertTrue(ChatActivityTest.showsPicture(certification.findViewById(R.id.image_auth_sample))
                && ChatActivityTest.shows(certification.findViewById(R.id.effectLayout_auth_sample_img), "示例"));

        pickPicture(driver, certification, R.id.effectLayout_upload_img, "licence.png");
        driver.type(certification, R.id.edit_tel, "010-66668888");
        // The field is named as its toast names it; the assistant's chat waits for the certificate.
        android.view.View page = certification.getWindow().getDecorView();
        assertTrue(AppDriver.texts(page).toString(), AppDriver.beside(page, "科室电话", "010-66668888") && !AppDriver.texts(page).contains("聊天"));
        driver.click(certification, R.id.effectBtn_commit);
        assertTrue(driver.waitFor(certification::isFinishing));

        JSONObject profile = driver.call("/weitang/doctors/profile", new JSONObject(), accessId).getJSONObject("domain");
        assertEquals("2", profile.getString("certificated"));
        assertEquals("010-66668888", profile.getString("telephoneOfDepartment"));
        assertTrue(profile.getString("ppcCodePicture").startsWith(driver.server.baseUrl() + "/pictures/"));
        assertEquals("认证中", row.getTextRight2().getText().toString());

        // Reopened under review, it shows the certificate sent, not the empty add tile.
        driver.click(main, R.id.item_my_certification);
        Activity reopened = driver.next(main);
        assertTrue(driver.waitFor(() -> ChatActivityTest.showsPicture(reopened.findViewById(R.id.image_medicalCertificate))));
        assertFalse(reopened.findViewById(R.id.image_upload_auth).isShown());
    }

    /** Under review, the doctor changes only the department's phone and submits again: the server gets the new phone. */
    @Test
    public void changePhoneUnderReview() throws Exception {
        driver.call("/weitang/doctors/update_profile", new JSONObject().put("certificated", 2).put("telephoneOfDepartment", "010-66668888"), accessId);
        driver.signIn("13800000086", "secret");
        Activity certification = driver.fromMy(R.id.item_my_certification);
        driver.type(certification, R.id.edit_tel, "010-66669999");
        driver.click(certification, R.id.effectBtn_commit);
        assertTrue(driver.waitFor(certification::isFinishing));
        JSONObject profile = driver.call("/weitang/doctors/profile", new JSONObject(), accessId).getJSONObject("domain");
        assertEquals("010-66669999", profile.getString("telephoneOfDepartment"));
        assertEquals("2", profile.getString("certificated"));
    }

    /** A tap on control opens the album, which hands back one picture, a PNG saved under name. */
    static void pickPicture(AppDriver driver, Activity screen, int control, String name) throws Exception {
        driver.click(screen, control);
        Intent picker = shadowOf(screen).getNextStartedActivity();
        File picture = new File(driver.app.getCacheDir(), name);
        java.nio.file.Files.write(picture.toPath(), AppDriver.png());
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("identity_filepath", new ArrayList<>(Collections.singletonList(picture.getPath()))));
    }
}
