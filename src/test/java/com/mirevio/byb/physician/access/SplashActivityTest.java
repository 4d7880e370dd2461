/*
 * Publishes two current splashes on the fake server, signs a user up and in, and runs the splash
 * service by hand until both splashes are stored locally. Later launches each tap the shown splash
 * and record which activity its link starts, until both targets have appeared. The driver field is
 * created inside the test and stopped in tearDown.
 */
package com.mirevio.byb.physician.access;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alnedex.pd.activity.WebViewHelpActivity_;
import com.alnedex.pd.application.PDApplication;
import com.alnedex.pd.drugstorehouse.activity.DrugStorehouseMainActivity_;
import com.alnedex.pd.service.SplashService_;
import com.mirevio.byb.physician.AppDriver;
import com.mirevio.byb.physician.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * A campaign splash whose link is the tag `medicines` opens the drug encyclopedia;
 * with two current splashes, launches show each.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    AppDriver driver;

    @After
    public void tearDown() throws Exception {
        driver.stop();
    }

    @Test
    public void splashLinkOpensDrugEncyclopedia() throws Exception {
        driver = new AppDriver();
        // Splash times are in epoch seconds; now - 60 to now + 3600 makes both splashes current
        // for the coming hour.
        long now = System.currentTimeMillis() / 1000;
        driver.server.publishSplash("药品百科", AppDriver.png(), "medicines", now - 60, now + 3600);
        driver.server.publishSplash("春季活动", AppDriver.png(), "https://example.com/spring", now - 60, now + 3600);
        driver.signUp("13800000020", "secret");
        driver.signIn("13800000020", "secret");
        Activity first = driver.launch();
        // Robolectric only records started services, so the pending intent is fed to
        // SplashService_ and its start command is run by hand.
        Robolectric.buildService(SplashService_.class, shadowOf(driver.app).getNextStartedService()).create().startCommand(0, 1);
        // Until both rows are in the splash table, a launch could show one splash or none.
        assertTrue(driver.waitFor(() -> ((PDApplication) driver.app).getDaoSession().getSplashDao().count() == 2));
        // Each launch shows one splash at random; a tap on it opens its link.
        Set<String> opened = new HashSet<>();
        // Stops as soon as both targets have been opened; 30 caps the launches, since each one
        // picks its splash at random.
        for (int i = 0; i < 30 && opened.size() < 2; i++) {
            Activity splash = driver.launch();
            driver.click(splash, R.id.iv_start);
            Intent next = shadowOf(splash).getNextStartedActivity();
            opened.add(next.getComponent().getClassName());
            // The encyclopedia replaces the splash; a web page opens over it.
            assertEquals(next.getComponent().getClassName().equals(DrugStorehouseMainActivity_.class.getName()), splash.isFinishing());
        }
        // Set equality also fails if any launch opened a third activity.
        assertEquals(new HashSet<>(Arrays.asList(DrugStorehouseMainActivity_.class.getName(), WebViewHelpActivity_.class.getName())), opened);
    }
}
