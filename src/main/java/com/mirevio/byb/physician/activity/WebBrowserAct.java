/*
 * Loads a web page from the intent's data URI into a WebView, with back, forward and refresh/stop
 * buttons. Only http and https URIs are loaded; an optional "title" extra replaces the default
 * heading, and the page's own title replaces it later. The WebViewClient keeps every link inside
 * this WebView. It flips isLoading between page start and finish, which drives the progress bar,
 * the refresh icon and the button states. Back goes through page history before leaving, and
 * onDestroy detaches and destroys the WebView.
 */
package com.mirevio.byb.physician.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.module.application.BaseAct_inclTop;

public class WebBrowserAct extends BaseAct_inclTop {
	private WebView wv;
	/**
	 * Holds the URL only when the intent data is http or https; otherwise it stays null and no
	 * page is loaded.
	 */
	private String uid;
	private ProgressBar progressbar;
	private ImageView button_refresh,button_next,button_back;
	/**
	 * True between onPageStarted and onPageFinished; the refresh button then stops the load
	 * instead of reloading.
	 */
	private boolean isLoading = false;
	private RelativeLayout rl_parent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.act_web_browser);
		this.initTop("微糖医生浏览");
		this.receiveExtras();
		this.initView();
	}
	private void receiveExtras() {
		Uri uri = this.getIntent().getData();
		if(uri != null && isWebScheme(uri)) {
			this.uid = uri.toString();
		} 
		String title = getIntent().getStringExtra("title");
		if(!TextUtils.isEmpty(title)) {
			this.initTop(title);
		}	
	}
	/**
	 * Matching ignores case. A URI with no scheme has a null scheme, and equalsIgnoreCase returns
	 * false for null.
	 */
	private static boolean isWebScheme(Uri uri) {
		String scheme = uri.getScheme();
		return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
	}
	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {
		rl_parent = (RelativeLayout) findViewById(R.id.rl_parent);
		this.title=(TextView) findViewById(R.id.title);
		progressbar=(ProgressBar)findViewById(R.id.progressbar);
		button_back=(ImageView)findViewById(R.id.button_back);
		button_next=(ImageView)findViewById(R.id.button_next);
		button_refresh=(ImageView)findViewById(R.id.button_refresh);
		button_back.setOnClickListener(clicklistener);
		button_next.setOnClickListener(clicklistener);
		button_refresh.setOnClickListener(clicklistener);
		this.wv = (WebView)this.findViewById(R.id.webView);
		WebSettings webSettings = wv.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// JavaScript is enabled, but file access is turned off for pages shown here.
		webSettings.setAllowFileAccess(false);
		webSettings.setSupportZoom(true);
		wv.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				System.out.println(errorCode+":"+description+":"+failingUrl);
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				System.out.println("onPageFinished......."+url);
				isLoading = false;
				checkButton();
				progressbar.setVisibility(View.GONE);
				button_refresh.setImageResource(R.drawable.webview_refresh);

				super.onPageFinished(view, url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Sets isLoading first so checkButton shows the stop icon during the load.
				isLoading = true;
				checkButton();
				progressbar.setVisibility(View.VISIBLE);
				button_refresh.setImageResource(R.drawable.webview_stop);
				super.onPageStarted(view, url, favicon);
			}
		});
		wv.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// Each title a page reports replaces the activity title.
				WebBrowserAct.this.setTitle(title);
			}
		});
		// Called before any load, so back and forward start disabled because there is no history
		// yet.
		checkButton();
		if(this.uid != null) {
			wv.loadUrl(this.uid);
		}
		wv.requestFocus();
	}
	/**
	 * A field initialiser, so the listener already exists when initView attaches it. Back goes
	 * through onBackPressed to use page history first.
	 */
	View.OnClickListener clicklistener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.button_back:
				onBackPressed();
				break;
			case R.id.button_next:
				wv.goForward();
				break;
			case R.id.button_refresh:
				if(isLoading){
					wv.stopLoading();
				}else{
					wv.reload();
				}
				break;
			default:
				break;
			}
		}
	};
	private void checkButton(){
		button_back.setEnabled(wv.canGoBack());
		button_next.setEnabled(wv.canGoForward());
		if(isLoading){
			button_refresh.setImageResource(R.drawable.webview_stop);
		}else {
			button_refresh.setImageResource(R.drawable.webview_refresh);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the WebView from its parent before destroying it, so the destroyed view is no
		// longer in the hierarchy.
		rl_parent.removeView(wv);
		wv.removeAllViews();
		wv.destroy();
	}
	View.OnClickListener hdlBack = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			WebBrowserAct.this.finish();
		}
	};
	@Override
	public void onBackPressed() {
		// Steps back in page history while there is some; only with no history does the activity's
		// normal back handling run.
		if(wv.canGoBack()){
			wv.goBack();
		}else{
			super.onBackPressed();
		}

	}
}
