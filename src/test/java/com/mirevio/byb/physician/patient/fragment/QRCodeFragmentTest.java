/*
 * Opens 添加患者 from the patient tab and switches to its code tab. It waits until QRCodeFragment's
 * frame has a bitmap background. It then checks that the URL cached in shared preferences is the
 * one the server returns for the doctor's code. Finally it presses commit, drains every activity
 * the add screen has started, and looks for the code card among them.
 */
package com.mirevio.byb.physician.patient.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;

import com.mirevio.byb.physician.AppDriver;
import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.framework.MainActivity_;
import com.mirevio.byb.physician.framework.fragment.PatientFragment;
import com.mirevio.byb.physician.patient.activity.AddPatientActivity;
import com.mirevio.byb.physician.personal.activity.MyQCodeCardActivity_;
import com.alnedex.common.utility.CommonUtility;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 添加患者's second tab shows the doctor's code for patients to scan, drawn from the
 * address the server gives, and leads on to the code card.
 */
@RunWith(RobolectricTestRunner.class)
public class QRCodeFragmentTest {

    AppDriver driver;
    String accessId;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        accessId = driver.signUp("13800000054", "secret");
        driver.signIn("13800000054", "secret");
    }

    @After
    public void tearDown() throws Exception {
        driver.stop();
    }

    @Test
    public void showsDoctorsCode() throws Exception {
        MainActivity_ main = (MainActivity_) driver.start(MainActivity_.intent(driver.app).get());
        driver.click(main, R.id.tab_patient);
        driver.clickInTab(main, PatientFragment.class, R.id.ll_nav_right);
        AddPatientActivity add = (AddPatientActivity) driver.next(main);
        driver.click(add, R.id.radio_add_by_qrcode);
        // The code tab's radio button moves the pager to page 1.
        assertEquals(1, add.mViewPager.getCurrentItem());
        // The fragment at index 1 is taken as the code tab, matching the pager's page 1.
        QRCodeFragment code = (QRCodeFragment) add.getSupportFragmentManager().getFragments().get(1);
        // A BitmapDrawable background means the code image has been drawn and set.
        assertTrue(driver.waitFor(() -> code.mFrameQRCode.getBackground() instanceof BitmapDrawable));
        String url = driver.call("/weitang/doctors/weixin_qrcode/fetch", new org.json.JSONObject(), accessId)
                .getJSONObject("domain").getString("url");
        // The default "" cannot equal the server's URL, so nothing cached fails the check.
        assertEquals(url, CommonUtility.SharedPreferencesUtility.getString(add, "PREF_DOC_WEIXIN_CODE_URL", ""));

        driver.click(add, R.id.effectBtn_commit);
        // The screen's own demo search may have opened another screen first.
        java.util.List<String> started = new java.util.ArrayList<>();
        // Each call takes one started intent off the queue and returns null when none are left, so
        // the loop gathers them all, in order.
        for (android.content.Intent next; (next = org.robolectric.Shadows.shadowOf(add).getNextStartedActivity()) != null; ) {
            started.add(next.getComponent().getClassName());
        }
        assertTrue(started.contains(MyQCodeCardActivity_.class.getName()));
    }
}
