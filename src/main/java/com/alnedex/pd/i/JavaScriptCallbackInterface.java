/*
 * Lists the actions a web page can ask of the native side: nav bar title and buttons, photo tool,
 * payment, sharing, resizing and closing the web view, each taking plain arguments.
 */
package com.alnedex.pd.i;

import com.alnedex.pd.entity.ShareOption;

public interface JavaScriptCallbackInterface {
	public void go2PhotoTool(String action, String targetId);
	public void showNavRightBtn(String title, String targetId);
	public void closeWebView(int status);
	public void setNavTitle(String title);
	public void showNavRightTitle(String title, String targetId);
	public void resize(float height);
	public void go2PayOrder(int orderId);
	/**
	 * 设置分享参数.
	 * */
	public void setShare(boolean showBtn, ShareOption option);
	/**
	 * web页面调用原生分享功能.
	 * */
	public void shareArticleJSMethod(String description, String shareIcon, String title, String link);
}
