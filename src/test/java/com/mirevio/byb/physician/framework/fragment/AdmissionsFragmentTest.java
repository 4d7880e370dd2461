/*
 * Signs up and signs in a new doctor with no certification, opens the main screen on its default
 * tab, and checks the certification prompt. It also checks the look of the chosen 全部 filter and
 * that the prompt's bar opens the certification screen.
 */
package com.mirevio.byb.physician.framework.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.widget.TextView;

import com.mirevio.byb.physician.AppDriver;
import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.framework.MainActivity_;
import com.mirevio.byb.physician.personal.activity.CertificationActivity_;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The 消息 tab reminds an uncertified doctor to get certified; the bar opens the certificate. */
@RunWith(RobolectricTestRunner.class)
public class AdmissionsFragmentTest {

    AppDriver driver;

    @After
    public void tearDown() throws Exception {
        driver.stop();
    }

    @Test
    public void certificationBarOpensCertificate() throws Exception {
        // The driver is built inside the test, not in a @Before method, and tearDown still stops
        // it.
        driver = new AppDriver();
        driver.signUp("13800000010", "secret");
        driver.signIn("13800000010", "secret");
        Activity main = driver.start(MainActivity_.intent(driver.app).get());
        assertTrue(AppDriver.texts(main.findViewById(R.id.certification_bar)).contains("去认证"));
        // The filter reads its word: the chosen 全部 in teal on a fill far from teal.
        TextView all = main.findViewById(R.id.effectBtn_all);
        assertEquals(java.util.Arrays.asList("全部"), AppDriver.texts((android.view.View) all.getParent()));
        int text = all.getCurrentTextColor(), fill = AppDriver.fill(all.getBackground());
        assertEquals(0xFF08B5BB, text);
        // The absolute red, green and blue differences between fill and text must add up to more
        // than 200. For example, a white fill gives 247 + 74 + 68 = 389.
        assertTrue(Math.abs(Color.red(fill) - Color.red(text)) + Math.abs(Color.green(fill) - Color.green(text)) + Math.abs(Color.blue(fill) - Color.blue(text)) > 200);
        driver.click(main, R.id.ll_auth);
        // driver.next must return the certification screen as the activity started from the main
        // screen.
        assertTrue(driver.next(main) instanceof CertificationActivity_);
    }
}
