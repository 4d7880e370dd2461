/*
 * Shows a web page in an HTML5WebView placed in a frame container, with the URL and title read
 * from a "bdl" bundle extra. The left navbar button closes the screen, the right one reloads, and
 * the back key walks web history before closing. onStart and onStop pass resume and pause on to
 * the web view, using reflection on old platform levels, and onDestroy releases it.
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
import android.widget.FrameLayout;
import android.widget.Toast;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.module.application.BaseAct_inclTop;
import com.mirevio.byb.physician.view.HTML5WebView;

@SuppressLint("SetJavaScriptEnabled")
public class HTML5WebViewActivtity extends BaseAct_inclTop{

	private HTML5WebView webv;
	public static final String EXTRA_URL = "EXTRA_URL";
	public static final String EXTRA_TITLE = "EXTRA_TITLE";
	private String url,title_str;
	private boolean flag = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_html5_webview);
		
		receiveExtras();
		initView();
		webv.loadUrl(url);
	}
	
	private void receiveExtras(){
		// When the bundle is missing, the title and URL stay null and are passed on as they are.
		Bundle bdl = getIntent().getBundleExtra("bdl");
		if(bdl!=null){
			title_str = bdl.getString(EXTRA_TITLE);
			url = bdl.getString(EXTRA_URL);
		}
		// The right button is labelled refresh; the next line labels the left one close.
		initTop(title_str,"刷新");
		setBtnText(0, "关闭");
	}

	@SuppressLint("NewApi")
	private void initView() {
		FrameLayout fl_continer = (FrameLayout) findViewById(R.id.fl_continer);
		webv = new HTML5WebView(this);
        fl_continer.addView(webv.getLayout());
        // JavaScript, file access, app cache and DOM storage are switched on; any exception from
        // these setters is printed and page loading still goes ahead.
        try{
        	webv.getSettings().setJavaScriptEnabled(true);
            webv.getSettings().setAllowFileAccess(true);
            webv.getSettings().setAppCacheEnabled(true);
            webv.getSettings().setDomStorageEnabled(true);
            webv.getSettings().setPluginState(WebSettings.PluginState.OFF);
            webv.getSettings().setAllowFileAccess(true);
            webv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        }catch(Exception e){
        	e.printStackTrace();
        }
        webv.loadUrl(url);
        webv.setWebViewClient(new SimpleWebViewClient());
	}
	
	private class SimpleWebViewClient extends WebViewClient {
		
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        	Toast.makeText(HTML5WebViewActivtity.this, "WARNING: " + description, Toast.LENGTH_SHORT).show();
        }
        
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load mailto: links itself; other URLs get the base
            // client's answer.
            if (url.startsWith("mailto:")) {
                return false;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
        @Override
    	public void onPageFinished(WebView view, String url) {
    		super.onPageFinished(view, url);
    	}
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgbtn_navbar_l:
		case R.id.btn_navbar_l:
			finish();
			break;
		case R.id.btn_navbar_r:
		case R.id.imgbtn_navbar_r:
			// Falls through into default, which only breaks.
			webv.reload();
		default:
			break;
		}
	}
	
	@Override
	protected void onStop() {
		if (webv != null) {
			webv.reload();
			// WebView.onPause and onResume are public only from API level 11, so older levels call
			// them by reflection, and a failure there is printed and ignored.
			if (Build.VERSION.SDK_INT < 11)          
		    {          
				try {
					Class.forName("android.webkit.WebView").getMethod("onPause", (Class[]) null)
							.invoke(webv, (Object[]) null);

				} catch (Exception e) {
					e.printStackTrace();
				}
		    }     
		    else
		    webv.onPause();
		}
		super.onStop();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		if (webv != null) {
			if (Build.VERSION.SDK_INT < 11)
			{
				try {
					Class.forName("android.webkit.WebView").getMethod("onResume", (Class[]) null)
							.invoke(webv, (Object[]) null);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			else
			webv.onResume();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(webv!=null){
			webv.destroy();
			// Cleared so the null checks in onStart and onStop skip a destroyed view.
			webv=null;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back first goes back in page history; with no history the activity finishes and the
			// key is also passed to the superclass.
			if (webv.canGoBack()) {
				webv.goBack();
				return true;
			} else {
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
