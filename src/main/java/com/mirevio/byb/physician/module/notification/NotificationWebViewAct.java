/*
 * Shows a web page in a full-screen WebView with JavaScript on. The address comes from the
 * "extra0" extra unless a serialized Notification is passed, which also gives the screen its
 * title.
 */
package com.mirevio.byb.physician.module.notification;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mirevio.byb.physician.model.user.Notification;
import com.mirevio.byb.physician.module.application.BaseAct_inclTop;

/**
 * 网页通知：打开 "notification" 里的 url，或 extra0 给出的网址
 */
public class NotificationWebViewAct extends BaseAct_inclTop {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		String url = getIntent().getStringExtra("extra0");
		Notification notification = (Notification) getIntent().getSerializableExtra("notification");
		// A notification's url replaces extra0 even when that url is null, and then nothing loads.
		if (notification != null) {
			url = notification.url;
			setTitle(notification.title);
		}
		if (url != null) {
			webView.loadUrl(url);
		}
	}
}
