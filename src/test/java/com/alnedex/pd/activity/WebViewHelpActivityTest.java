/*
 * Checks that go2Page starts the generated WebViewHelpActivity_ and that the started page shows
 * the given title in its nav text and passes the address to its web view. The five-argument form
 * adds a new-task flag and a back-home extra. Each test opens a plain Activity as the caller, then
 * reads the intent it recorded through its Robolectric shadow.
 */
package com.alnedex.pd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alnedex.pd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The in-app web page: callers open it with go2Page, and it loads the address under the title.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewHelpActivityTest {

    /**
     * Only ever compared as text: with the intent extra, and with the address the shadow web view
     * last recorded.
     */
    private static final String URL = "http://127.0.0.1:9/m/terms.php?v=v2&t=d";

    @Test
    public void go2PageLoadsTheAddressUnderItsTitle() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        WebViewHelpActivity.go2Page(from, "服务条款", URL);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(WebViewHelpActivity_.class.getName(), intent.getComponent().getClassName());

        // Building the activity from the captured intent is what gives it the title and address
        // extras; setup() takes it through create, start and resume, so its views exist.
        WebViewHelpActivity page = Robolectric.buildActivity(WebViewHelpActivity_.class, intent).setup().get();
        assertEquals("服务条款", ((TextView) page.findViewById(R.id.text_nav)).getText().toString());
        assertEquals(URL, shadowOf(page.getWebView().getView()).getLastLoadedUrl());
    }

    @Test
    public void fromAPushThePageOpensInANewTaskAndLeadsHome() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The two booleans together produce the new-task flag and an isBackHome extra of true; an
        // empty title is accepted.
        WebViewHelpActivity.go2Page(from, "", URL, true, true);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // A bit test rather than equality, so other flags set beside NEW_TASK do not fail it.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(intent.getBooleanExtra("isBackHome", false));
        assertEquals(URL, intent.getStringExtra("mUrl"));
    }
}
