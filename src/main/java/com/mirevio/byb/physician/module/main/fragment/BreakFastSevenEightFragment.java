/*
 * Shows a web page in a WebView inside a fragment with a navbar, and attaches the app's auth
 * cookie so requests go out as a doctor. Page script calls go2PhotoTool through the "Breakfast78"
 * bridge, which stores the upload URL and callback name and opens an image dialog.
 * onActivityResult resolves a file path and hands it to ImageUtil.ComBitmap, which reports back
 * through MyHandler messages. On success uploadPic sends the file, and onSuccessComplete passes
 * the result back to the page's callback. A logout event clears cookies and reloads the start URL.
 */
package com.mirevio.byb.physician.module.main.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.api.ApiClient;
import com.mirevio.byb.physician.api.OnProcessComplete;
import com.mirevio.byb.physician.business.NetWorkBusiness;
import com.mirevio.byb.physician.module.application.AppDctr;
import com.mirevio.byb.physician.module.application.BaseFrgmt_inclTop;
import com.mirevio.byb.physician.module.settings.event.EventLoginOut;
import com.mirevio.byb.physician.util.FileUtil;
import com.mirevio.byb.physician.util.ImageUtil;
import com.mirevio.byb.physician.util.UIUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.UUID;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;

public class BreakFastSevenEightFragment extends BaseFrgmt_inclTop implements
		View.OnClickListener {

	/**
	 * Name of the JavaScript function given to go2PhotoTool, which onSuccessComplete calls with
	 * the upload result.
	 */
	private String mCallback;
	private WebView mWebView;
	/**
	 * Set on every finished page load and read by onClick to decide whether the left navbar button
	 * navigates back.
	 */
	private boolean isCanGoBack;
	private View view;
	private Context context;
	private MyHandler handler;
	private String mUploadUrl;
	/**
	 * Random file name chosen per upload request; the camera case resolves the captured file from
	 * it.
	 */
	private String picName;
	/**
	 * Set in onActivityResult before ComBitmap runs and read by MyHandler on MSG_COMPRESS_OK, so
	 * it must hold the current picture's path.
	 */
	private String filePath;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and unregistered in onDestroy, so onEvent receives logout events for the
		// fragment's whole lifetime.
		EventBus.getDefault().register(this);
		context = getActivity();
		handler = new MyHandler(this);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	/**
	 * Removing all WebView cookies drops the auth cookie, so reloading the start URL shows the
	 * page without the old session.
	 */
	public void onEvent(EventLoginOut eventLoginOut) {
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.removeAllCookie();
			mWebView.loadUrl(ApiClient.mBreakfastUrl);
		}

	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.act_webview_help, null);
		mWebView = (WebView) view.findViewById(R.id.webView);
		if (initNavbar(view)) {
			setTitle("早餐7.8");
			// 0: left navbar button, 1: right navbar button
			setBtnText(1, "刷新");
			setImgVisible(0, false);
			setBtnVisible(0, false);

			setBtnAction(0, this);
			setBtnAction(1, this);
		}
		// Cookies are written before the first loadUrl so that the very first request already
		// carries the auth cookie.
		syncCookis(ApiClient.mBreakfastUrl, "onCreateView");
		mWebView.getSettings().setSupportZoom(true);
		mWebView.getSettings().setBuiltInZoomControls(true);
		mWebView.getSettings().setLoadWithOverviewMode(true);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setLoadWithOverviewMode(true);
		mWebView.getSettings().setUseWideViewPort(true);
		// Exposes this fragment's @JavascriptInterface methods to page script under the name
		// Breakfast78.
		mWebView.addJavascriptInterface(BreakFastSevenEightFragment.this,
				"Breakfast78");
		mWebView.loadUrl(ApiClient.mBreakfastUrl);
		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				// Back is allowed except on the start URL or a doctor home page; for example a URL
				// ending in "index.php#doctor/home" hides the back icon.
				isCanGoBack = (!url.equals(ApiClient.mBreakfastUrl) && 
						url.indexOf("index.php#doctor/home") == -1);
				
				if (isCanGoBack)
					setImgVisible(0, true);
				else
					setImgVisible(0, false);
				super.onPageFinished(view, url);
			}

			// Every link is loaded in this WebView, but cookies are resynced only when the host
			// matches the start URL's host, so the auth cookie is written only for that host.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				String host = Uri.parse(url).getHost();
				if (host != null && host.equalsIgnoreCase(Uri.parse(ApiClient.mBreakfastUrl).getHost()))
					syncCookis(url, "shouldOverrideUrlLoading");
				view.loadUrl(url);
				return true;
			};

			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				System.out.println(errorCode + ":" + description + ":"
						+ failingUrl);
			}
		});
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				setTitle(title);
			}
		});
		return view;

	}

	/**
	 * Writes the auth cookie as "name=value; " plus user_type=doctor for the given URL, and does
	 * nothing when no auth cookie is available.
	 */
	private void syncCookis(String url, String sign) {
		CookieManager cookieManager = CookieManager.getInstance();
		Cookie cookie = ApiClient.getAuthCookie(AppDctr.getInstance());
		if (cookie != null) {
			cookieManager.setCookie(url, cookie.getName() + "=" + cookie.getValue() + "; ");
			cookieManager.setCookie(url, "user_type=doctor; ");
			CookieSyncManager.getInstance().sync();
		}
	}

	@JavascriptInterface
	public void go2PhotoTool(String url, final String callback) {
		// The suffix is joined with "&", so the URL from the page is expected to already contain a
		// query string.
		mUploadUrl = url + "&user_type=doctor";
		mCallback = callback;
		picName = UUID.randomUUID() + ".png";
		ImageUtil.showDialog(this, (Activity) context, "上传图片",picName);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only successful results are handled; a cancelled pick or capture leaves the previous
		// state untouched.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// photo taken with the camera
			case ImageUtil.REQ_CAPTURE:
				try {
					filePath = FileUtil
							.getFilePath(picName);
					ImageUtil.ComBitmap(context, filePath,
							handler);
				} catch (Exception e) {
					UIUtil.showToast(context, "获取图片异常");
				}
				break;
			// picture picked from local storage
			case ImageUtil.REQ_CHOOSE_IMAGE:
				try {
					Uri uri = data.getData();
					if (null != uri && !"".equals(uri))
						try {
							// Converts the chosen content URI to a file path; a failure here shows
							// the wrong-format toast.
							filePath = FileUtil
									.getPath(context, uri);
							ImageUtil.ComBitmap(context, filePath,
									handler);
						} catch (Exception e) {
							Toast.makeText(context.getApplicationContext(), "图片格式不正确",
									Toast.LENGTH_LONG).show();
							e.printStackTrace();
						}
				} catch (Exception e) {
					UIUtil.showToast(context, "获取图片异常");
				}
				break;
	
			}
		}
	}

	/**
	 * The result is URL-encoded so that quotes in it cannot break the single-quoted JavaScript
	 * string; a result of "a b" arrives as 'a+b', which the page must decode.
	 */
	private OnProcessComplete<String> onSuccessComplete = new OnProcessComplete<String>() {
		@Override
		public void complete(String result) {
			System.out.println("onSuccessComplete......" + result);
			mWebView.loadUrl("javascript:" + mCallback + "('"
					+ URLEncoder.encode(result) + "')");
		}
	};

	/**
	 * Uploads only when an auth cookie exists; the URL, file and cookie go in one map passed as
	 * the single argument to js_upload_pic.
	 */
	private void uploadPic(String filePath) {
		BasicClientCookie cookie = (BasicClientCookie) ApiClient
				.getAuthCookie(AppDctr.getInstance());
		if (cookie != null) {
			HashMap<String, Object> data = new HashMap<String, Object>();
			data.put("url", mUploadUrl);
			data.put("picture", new File(filePath));
			// Sets the domain and the user_type attribute on the cookie object before it is handed
			// to the upload.
			cookie.setDomain("www.app-host.example");
			cookie.setAttribute("user_type", "doctor");
			data.put("cookie", cookie);
			NetWorkBusiness.getDataSync(true, context, NetWorkBusiness.js_upload_pic, onSuccessComplete,
					new Object[] { data });
		}
	}

	@Override
	public ViewGroup.LayoutParams makeNavbarLp(int width) {
		return null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_navbar_l:
		case R.id.imgbtn_navbar_l:
			// On the start page there is no back target, so the press is ignored.
			if (isCanGoBack)
				mWebView.goBack();
			break;
		case R.id.btn_navbar_r:
		case R.id.imgbtn_navbar_r:
			mWebView.reload();
			break;
		}
	}

	/**
	 * Holds the fragment weakly so queued messages do not keep it alive; messages arriving after
	 * it is collected are dropped.
	 */
	public static class MyHandler extends Handler {
		private WeakReference<BreakFastSevenEightFragment> weakReference;

		public MyHandler(BreakFastSevenEightFragment fragment) {
			weakReference = new WeakReference<BreakFastSevenEightFragment>(
					fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			BreakFastSevenEightFragment tempFragment = weakReference.get();
			if (tempFragment != null) {
				switch (msg.what) {
				// saving the compressed picture failed
				case ImageUtil.MSG_COMPRESS_FAIL:
					UIUtil.showToast(tempFragment.context, "图片保存失败，请重试");
					break;
				// compressed picture is ready for upload
				case ImageUtil.MSG_COMPRESS_OK:
					// Uploads the path stored by onActivityResult once ComBitmap reports success.
					tempFragment.uploadPic(tempFragment.filePath);
					break;
				}
			}
		}

	}

}
