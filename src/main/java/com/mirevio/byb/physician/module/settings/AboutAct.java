/*
 * Shows the about screen. It lists the app version and rows that open the store page, the feedback
 * screen, the web pages and an update check. A single click handler dispatches on the view id of
 * each row. A static reference to the live instance is kept so the handler and other code can
 * launch activities from it. It is cleared on destroy, along with the update listener. The static
 * checkUpdate drives the update library and reports the outcome as a dialog or a toast.
 */
package com.mirevio.byb.physician.module.settings;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.activity.OpinionFeedBackAct;
import com.mirevio.byb.physician.activity.WebBrowserAct;
import com.mirevio.byb.physician.activity.WebViewActivtity;
import com.mirevio.byb.physician.module.application.AppDctr;
import com.mirevio.byb.physician.module.application.BaseAct_inclTop;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.umeng.update.UpdateStatus;

/**
 * 关于页面
 */
public class AboutAct extends BaseAct_inclTop {

	private TextView tv_version;
	/**
	 * Set in onCreate before initUI. The click handler builds intents from it, and onDestroy
	 * resets it to null.
	 */
	public static Activity mActivity;


	private View.OnClickListener hdlBackClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			AboutAct.this.finish();
		}
	};

	/**
	 * 好评 意见反馈 免责声明 历史版本 检查更新 官方微博 官方网站
	 */
	private View.OnClickListener hdlClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The branches are separate ifs, but each compares against a distinct id, so at most
			// one runs per click. The store intent has NEW_TASK added. If no app can handle the
			// market URI, the ActivityNotFoundException is caught and only logged.
			if (v.getId() == R.id.lyt_good_reputation) {
				Uri uri = Uri.parse("market://details?id=" + getPackageName());
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
			}
			if (v.getId() == R.id.lyt_opinion) {
				Intent intent = new Intent(AboutAct.this, OpinionFeedBackAct.class);
				startActivity(intent);
			}
			if (v.getId() == R.id.lyt_disclaimers){
				// This branch, the history branch and the website branch pass the title and URL
				// inside a Bundle stored under "bdl". WebViewActivtity reads them from there.
				Intent introIntent = new Intent(mActivity,
						WebViewActivtity.class);
				Bundle introBdl = new Bundle();
				introBdl.putString("EXTRA_TITLE", "免责声明");
				String shengmingUrl ="http://www.vendor.example/m/terms.php?v=v2&t=d";
				introBdl.putString("EXTRA_URL", shengmingUrl);
				introIntent.putExtra("bdl", introBdl);
				startActivity(introIntent);
		}
			if (v.getId() == R.id.lyt_history){
				Intent appLog = new Intent(mActivity,
						WebViewActivtity.class);
				Bundle appLogBdl = new Bundle();
				appLogBdl.putString("EXTRA_TITLE", "历史版本");
				String versionUrl = "http://www.vendor-site.example/m/app_log.php?type=android_doctor" ;
				appLogBdl.putString("EXTRA_URL", versionUrl);
				appLog.putExtra("bdl", appLogBdl);
				startActivity(appLog);
			}



			if (v.getId() == R.id.lyt_new_version) {
				// Passing true makes a no-update result show a toast, since the user asked
				// explicitly.
				checkUpdate(mActivity, true);
			}
			if (v.getId() == R.id.lyt_web) {
				// WebBrowserAct takes its URL as the intent data and its title as a plain "title"
				// extra, not the bundle that WebViewActivtity uses.
				Intent wbIntent = new Intent(mActivity, WebBrowserAct.class);
				wbIntent.setData(Uri.parse("http://weibo.com/example_official"));
				wbIntent.putExtra("title", "官方微博");
				startActivity(wbIntent);
			} else if (v.getId() == R.id.lyt_website) {

				Intent introIntent = new Intent(mActivity,
						WebViewActivtity.class);
				Bundle introBdl = new Bundle();
				introBdl.putString("EXTRA_TITLE", "官方网站");
				String webUrl ="http://www.vendor.example";
				introBdl.putString("EXTRA_URL", webUrl);
				introIntent.putExtra("bdl", introBdl);
				startActivity(introIntent);
			}
		}
	};

	private void initUI() {
		// setContentView must run before the findViewById calls, or they return null.
		setContentView(R.layout.act_about);
		findViewById(R.id.lyt_good_reputation).setOnClickListener(hdlClick);
		findViewById(R.id.lyt_opinion).setOnClickListener(hdlClick);
		findViewById(R.id.lyt_disclaimers).setOnClickListener(hdlClick);
		findViewById(R.id.lyt_history).setOnClickListener(hdlClick);
		findViewById(R.id.lyt_new_version).setOnClickListener(hdlClick);
		findViewById(R.id.lyt_webcat).setOnClickListener(hdlClick);
		findViewById(R.id.lyt_web).setOnClickListener(hdlClick);
		findViewById(R.id.lyt_website).setOnClickListener(hdlClick);

		tv_version = (TextView) findViewById(R.id.tv_version);
		String strVersion = "微糖医生\tV%s";
		// The %s is replaced by the build's version name. A version name of "1.0" gives the app
		// name, a tab, then "V1.0".
		strVersion = String.format(strVersion, AppDctr.BuildInfo.VersionName);
		tv_version.setText(strVersion);

		// initNavbar runs before the button and title setters. Button 0 gets the back handler and
		// the image of button 1 is hidden.
		initNavbar();
		setBtnAction(0, hdlBackClick);
		setTitle("关于微糖医生");
		setBtnImageVisible(1, false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assigned before initUI so the click handlers never see a stale or null activity.
		mActivity = this;
		initUI();
	}

	@Override
	protected void onDestroy() {
		// The check keeps a newer instance's reference and listener when an older instance is
		// destroyed after it.
		if (mActivity == this) {
			mActivity = null;
			UmengUpdateAgent.setUpdateListener(null);
		}
		super.onDestroy();
	}

	/**
	 * Builds a SENDTO intent with a mailto URI and sets the recipient and subject as extras. It is
	 * wrapped in a chooser so the user picks the mail app.
	 */
	private void callBybService_email() {
		String theEmail = "support@company.example";
		// 列一个邮件Intent
		Intent itt = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto",
				theEmail, null));
		String subject = "咨询-微糖医生注册事宜";
		// 把邮件内容和收件人等信息放入Intent中
		itt.putExtra(Intent.EXTRA_EMAIL, new String[]{theEmail});
		itt.putExtra(Intent.EXTRA_SUBJECT, subject);
		// 发送邮件
		startActivity(Intent.createChooser(itt, "发email给微糖客服"));
	}

	/**
	 * 检查版本更新
	 */
	public static void checkUpdate(final Context conx, final boolean promptForNoUpdate) {
		// Auto-popup is turned off so the result is handled by the listener below. Wi-Fi-only is
		// turned off so the check also runs on mobile data.
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.update(conx);
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
				// Yes shows the library's update dialog. No shows a toast only when
				// promptForNoUpdate is true. NoneWifi and Timeout always show a toast, and other
				// statuses are ignored.
				switch (updateStatus) {
				case UpdateStatus.Yes://has update
					UmengUpdateAgent.showUpdateDialog(conx, updateInfo);
					break;
				case UpdateStatus.No://has no update
					if (promptForNoUpdate) {
						Toast.makeText(conx, "微糖医生 暂无更新。", Toast.LENGTH_SHORT).show();
					}
					break;
				case UpdateStatus.NoneWifi://none wifi
					Toast.makeText(conx, "没有wifi连接， 只在wifi下更新。", Toast.LENGTH_SHORT).show();
					break;
				case UpdateStatus.Timeout://time out
					Toast.makeText(conx, "更新超时, 请检查网络连接。", Toast.LENGTH_SHORT).show();
					break;
				}
			}
		});
	}

}
