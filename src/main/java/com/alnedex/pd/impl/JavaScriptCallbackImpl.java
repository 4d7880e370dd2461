/*
 * Every method of JavaScriptCallbackInterface does nothing here, so subclasses override only the
 * callbacks their page needs.
 */
package com.alnedex.pd.impl;

import android.os.Handler;
import android.os.Looper;

import com.alnedex.pd.entity.ShareOption;
import com.alnedex.pd.i.JavaScriptCallbackInterface;

public class JavaScriptCallbackImpl implements JavaScriptCallbackInterface {
	
	/**
	 * Bound to the main looper, so subclasses can post UI work from these callbacks whatever
	 * thread calls them.
	 */
	protected Handler mHandler = new Handler(Looper.getMainLooper());

	@Override
	public void go2PhotoTool(String action, String targetId) {}

	@Override
	public void closeWebView(int status) {}

	@Override
	public void showNavRightTitle(String title, String targetId) {}

	@Override
	public void setNavTitle(String title) {}

	@Override
	public void resize(float height) {}

	@Override
	public void setShare(boolean showBtn, ShareOption option) {}

	@Override
	public void go2PayOrder(int orderId) {}

	@Override
	public void showNavRightBtn(String title, String targetId) {}

	@Override
	public void shareArticleJSMethod(String description, String shareIcon,
			String title, String link) {}

}
