/*
 * Shows a page whose title and URL arrive inside a bundle extra named "bdl", inside a WebView with
 * JavaScript, zoom and wide viewport enabled. The title goes into the nav bar only when initNavbar
 * returns true, and the right nav bar button is hidden. A nested WebViewClient shows load errors
 * as toasts and sets how links are handled.
 */
package com.mirevio.byb.physician.activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.module.application.BaseAct_inclTop;

public class WebViewActivtity extends  BaseAct_inclTop {
	/**
	 * These keys are read from the "bdl" bundle, not from the intent's top-level extras.
	 */
	public static final String EXTRA_TITLE = "EXTRA_TITLE",EXTRA_URL="EXTRA_URL";
	private WebView webv;
	private String url;
	private String title_str;
	private boolean flag = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_webview);
		this.receiveExtras();
		this.initView();
		webv.loadUrl(url);
		this.btnR.setVisibility(View.GONE);
	}
	private void receiveExtras(){
		Bundle bdl = getIntent().getBundleExtra("bdl");
		// Without the "bdl" bundle, title_str and url stay null.
		if (bdl!=null) {
			this.title_str = bdl.getString(EXTRA_TITLE);
			this.url = bdl.getString(EXTRA_URL);
		}
		
		if(this.initNavbar()){
			initTop(title_str);
		}
	}
	
	@SuppressLint("NewApi")
	private void initView(){
		webv = (WebView)findViewById(R.id.webview);
		WebSettings webSettings = webv.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		webSettings.setUseWideViewPort(true);
		int sysVerion = Build.VERSION.SDK_INT;
		webv.loadUrl(url);
		webv.setWebViewClient(new SimpleWebViewClient());
	}
	
	/**
	 * The left nav bar button forwards a synthetic BACK key-down to the superclass, the same as
	 * the hardware back key.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_navbar_l:
		case R.id.imgbtn_navbar_l:
			
			super.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			break;
		}
	}
	private class SimpleWebViewClient extends WebViewClient {

	    @Override
	    public void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {
	        // Each load error is shown briefly as a toast with "WARNING: " before the WebView's
	        // description.
	        Toast.makeText(WebViewActivtity.this, "WARNING: " + description, Toast.LENGTH_SHORT).show();
	    }

	    @Override
	    public boolean shouldOverrideUrlLoading(WebView view, String url) {
	        boolean ret = false;

	        // Returning false for mailto: links leaves that URL to the WebView itself; any other
	        // URL gets the base class answer.
	        if (url.startsWith("mailto:")) {
	            ret = false;
	        } else {
	            ret = super.shouldOverrideUrlLoading(view, url);
	        }

	        return ret;
	    }
	    @Override
	    public void onPageFinished(WebView view, String url) {
	    	super.onPageFinished(view, url);
	    }

	}
}
