package com.mirevio.byb.physician.view;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

public class CommonDialog {
	/**
	 * One progress dialog is shared by the whole process. showDialog does nothing while it exists,
	 * so each show needs a closeDialog.
	 */
	protected static Dialog mDialog;

	/**
	 * 显示dialog
	 */
	public static void showDialog(Context ctx) {
		if (null == mDialog) {
			
			// Only a live Activity gets the dialog, since it needs a window that is not being torn
			// down.
			if (ctx instanceof Activity && !((Activity)ctx).isFinishing())
			{ mDialog = ProgressDialog.show(ctx, "", "加载中...", true, true);
			  // 设置点击空白处不取消
			  mDialog.setCanceledOnTouchOutside(false);

			  if (mDialog != null && !mDialog.isShowing()
					  && ctx instanceof Activity && !((Activity)ctx).isFinishing())
			  {mDialog.show();
			  }
			}
		}
	}

	/**
	 * 关闭Dialog
	 */
	public static void closeDialog() {

		if (mDialog != null) {
			try {
				mDialog.dismiss();
				// The reference is cleared whether or not dismiss succeeds, so later showDialog
				// calls can show a new dialog.
				mDialog = null;
			} catch (Exception e) {
				e.printStackTrace();
				mDialog = null;
			}
		}
	}
}
