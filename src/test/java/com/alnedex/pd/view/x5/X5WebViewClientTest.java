/*
 * Calls X5WebViewClient's callbacks directly on an X5 WebView, as the view would. The URL-check
 * listener records each URL and claims only those ending in /report, and the error listener
 * records failing URLs. The X5 view's getView() gives the Android view whose shadow reports the
 * last URL loaded.
 */
package com.alnedex.pd.view.x5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Links in the in-app web pages: the page's check takes the ones it handles, other web addresses
 * load in the same view, and a failed load reaches the page's error view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class X5WebViewClientTest {

    @Test
    public void linksGoToTheCheckFirstThenLoadInPlace() {
        Application app = RuntimeEnvironment.getApplication();
        WebView webView = new WebView(app);
        X5WebViewClient client = new X5WebViewClient(app);
        final List<String> checked = new ArrayList<>();
        client.setOnUrlCheckListener(new OnUrlCheckListener() {
            @Override
            public boolean checked(String url) {
                checked.add(url);
                return url.endsWith("/report");
            }
        });
        final List<String> failed = new ArrayList<>();
        client.setWebViewLoadErrorListener(new WebViewLoadErrorListener() {
            @Override
            public void loadError(WebView view, String failingUrl) {
                failed.add(failingUrl);
            }
        });

        // The check claims /report, so the client returns true and loads nothing; the last loaded
        // URL stays null.
        assertTrue(client.shouldOverrideUrlLoading(webView, "http://127.0.0.1:9/m/report"));
        assertNull(shadowOf(webView.getView()).getLastLoadedUrl());
        // The check declines help.html; the client still returns true, having loaded that URL into
        // the same view itself.
        assertTrue(client.shouldOverrideUrlLoading(webView, "http://127.0.0.1:9/m/help.html"));
        assertEquals("http://127.0.0.1:9/m/help.html", shadowOf(webView.getView()).getLastLoadedUrl());
        // Both URLs went to the check, once each.
        assertEquals(2, checked.size());

        // The listener receives the view and the failing URL, not the code -2 or the description.
        client.onReceivedError(webView, -2, "net::ERR_NAME_NOT_RESOLVED", "http://127.0.0.1:9/m/gone");
        assertEquals("http://127.0.0.1:9/m/gone", failed.get(0));
    }
}
