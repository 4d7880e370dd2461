/*
 * A progress dialog with a fixed loading message and an indeterminate spinner.
 */
package com.mirevio.byb.physician.activity;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 图片加载中的提示框
 */
public class ImageLoadingDialog extends ProgressDialog {

	public ImageLoadingDialog(Context context) {
		super(context);
		setMessage("图片加载中...");
		setIndeterminate(true);
	}
}
