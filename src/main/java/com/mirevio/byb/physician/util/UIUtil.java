/*
 * Gives screens one place for toasts, showing and hiding the keyboard, and screenshots, forwarding
 * each call to UtilUI or CommonUtility.UIUtility. hideKeyboard passes on only the view and not the
 * activity. takeScreenShot returns whatever bitmap the library produces.
 */
package com.mirevio.byb.physician.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.alnedex.common.utility.CommonUtility;
import com.dw.qlib.util.UtilUI;

/**
 * 界面常用操作：提示、软键盘、截图
 */
public class UIUtil {

	public static void showToast(Context context, String msg) {
		UtilUI.showToast(context, msg);
	}

	public static void showToast(Context context, String msg, int duration) {
		UtilUI.showToast(context, msg, duration);
	}

	public static void showKeyboard(View view) {
		CommonUtility.UIUtility.showKeyboard(view);
	}

	public static void hideKeyboard(Activity activity, View view) {
		CommonUtility.UIUtility.hideKeyboard(view);
	}

	public static Bitmap takeScreenShot(Activity activity, View view) {
		return CommonUtility.UIUtility.takeScreenShot(activity, view);
	}
}
