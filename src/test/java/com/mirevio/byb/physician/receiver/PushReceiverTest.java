/*
 * Robolectric tests of the app's push receiver: each sends a JPush action intent through the
 * application, as the push client would, so the receiver registered in the manifest gets it. After
 * idling the main looper, the test reads the next started activity from Robolectric's shadow
 * application.
 */
package com.mirevio.byb.physician.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.mirevio.byb.physician.AppDriver;
import com.mirevio.byb.physician.framework.MainActivity_;

import cn.jpush.android.api.JPushInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * An opened push notification reaches the manifest's receiver, which opens its screen
 * (type 20, a private letter: the main screen).
 */
@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {

    AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        driver.signUp("13800000041", "secret");
        driver.signIn("13800000041", "secret");
    }

    @After
    public void tearDown() throws Exception {
        driver.stop();
    }

    @Test
    public void openedNotificationOpensItsScreen() {
        // Drops the activities started during sign-in, so the next one read is the one the push
        // started.
        shadowOf(driver.app).clearNextStartedActivities();
        Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
        // EXTRA_EXTRA carries the JSON the receiver reads the type from; msgId is given as a
        // string.
        push.putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":20,\"msgId\":\"7\"}");
        push.putExtra(JPushInterface.EXTRA_ALERT, "您有一条新私信");
        driver.app.sendBroadcast(push);
        // The receiver runs on the main looper, so it must idle before the check.
        driver.idle();
        Intent started = shadowOf(driver.app).getNextStartedActivity();
        assertEquals(MainActivity_.class.getName(), started.getComponent().getClassName());
    }

    /** A notification sent without extra data (only a title and text) arrives, then is opened. */
    @Test
    public void notificationWithoutExtraDataOpensNothing() {
        shadowOf(driver.app).clearNextStartedActivities();
        Intent received = new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED);
        received.putExtra(JPushInterface.EXTRA_ALERT, "系统维护通知");
        driver.app.sendBroadcast(received);
        driver.idle();
        Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
        opened.putExtra(JPushInterface.EXTRA_ALERT, "系统维护通知");
        driver.app.sendBroadcast(opened);
        driver.idle();
        // With no EXTRA_EXTRA, neither broadcast starts anything, and getNextStartedActivity gives
        // null.
        assertNull(shadowOf(driver.app).getNextStartedActivity());
    }
}
