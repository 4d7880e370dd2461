/*
 * Runs background work as an AsyncTask while a progress dialog is shown: onPreExecute builds and
 * shows the dialog on the UI thread, and onPostExecute dismisses it. The dialog is built only when
 * the context is an Activity that is not finishing. The default style
 * R.style.LoadingProgressDialog gives a titled ProgressDialog, while any other style gives a
 * LoadingProgressDialog shown through showDialog. Subclasses can record an ErrorMessage for
 * callers to read after completion, push progress through updateProgressMsg, or send what==1
 * messages to the handler to set a LoadingProgressDialog's progress.
 */
package com.mirevio.byb.physician.api;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.model.ErrorMessage;
import com.mirevio.byb.physician.view.LoadingProgressDialog;

public abstract class ProgressAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
	
	
	private static final String TAG = "ProgressAsyncTask";
	private Context ctx;
	private String mTitle;
	private String mMessage;
	private ErrorMessage error;
	protected ProgressDialog mDialog;
	private static final String LOADING = "加载中...";

	/**
	 * Passing any other style resource to the constructor makes onPreExecute build a
	 * LoadingProgressDialog instead.
	 */
	private int progressDialogType = R.style.LoadingProgressDialog;
	private boolean disableCancel = true;

	/**
	 * constructor
	 */
	public ProgressAsyncTask(Context ctx) {
		this.ctx = ctx;
		mMessage = LOADING;
	}

	/**
	 * constructor
	 */
	public ProgressAsyncTask(Context ctx,int progressDialogType) {
		this.ctx = ctx;
		mMessage = LOADING;
		this.progressDialogType = progressDialogType;
	}
	
	public ProgressAsyncTask(Context ctx, String pTitle) {
		this.mTitle = pTitle;
		this.ctx = ctx;
		mMessage = LOADING;
		if (mTitle == null) {
			mTitle = "请稍候";
		}
	}

	/**
	 * This is the only constructor that does not default the message to LOADING.
	 */
	public ProgressAsyncTask(Context ctx, String title, String message) {
		this.mTitle = title;
		this.mMessage = message;
		this.ctx = ctx;

	}

	public ProgressAsyncTask(Context ctx, String pTitle, boolean disableCancel) {
		this.mTitle = pTitle;
		this.ctx = ctx;
		mMessage = LOADING;
		this.disableCancel = disableCancel;
	}

	// XXX: is called on the UI thread ! (BUT NOT on the AsysncTask thread)
	@Override
	protected void onPreExecute() {

		// A dialog supplied through setmDialog before execute is reused rather than rebuilt.
		if(mDialog==null){
			if(ctx instanceof Activity&&!((Activity)ctx).isFinishing()){
			if(progressDialogType==R.style.LoadingProgressDialog){
				mDialog = new ProgressDialog(ctx, progressDialogType);
				mDialog.setCanceledOnTouchOutside(false);
				mDialog.setTitle(mTitle);
				mDialog.setMessage(mMessage);
				mDialog.setProgressStyle(progressDialogType);
			}else {
				mDialog = new LoadingProgressDialog(ctx, progressDialogType);
			}

			}

		}
		if (mDialog != null
				&& !mDialog.isShowing()) {
			if(ctx instanceof Activity&&!((Activity)ctx).isFinishing()){
				if(progressDialogType==R.style.LoadingProgressDialog){
					mDialog.show();
				}else {
					((LoadingProgressDialog)mDialog).showDialog();
				}

			}

		}
		setmDialog(mDialog);
		
	}

	// XXX: is called on the UI thread
	@Override
	protected void onPostExecute(Result result) {
		// mDialog is cleared only if dismiss returns normally.
		if (mDialog != null) {
			try {
				mDialog.dismiss();
				mDialog = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public ErrorMessage getError() {
		return error;
	}

	public void setErrorMessage(ErrorMessage errorMessage) {
		this.error = errorMessage;
	}

	/**
	 * 更新执行进度数据 子类中调用 publishProgress (value);更新执行进度。
	 * 
	 * @param msg
	 *            表示progressDialog的名字及进度
	 */
	public void updateProgressMsg(Progress msg) {
		// publishProgress is protected final in AsyncTask, so this public wrapper lets code
		// outside the subclass trigger onProgressUpdate.
		publishProgress(msg);
	}

	/**
	 * This works only while mDialog is set, which is between onPreExecute and onPostExecute with
	 * an Activity context.
	 */
	public void setDialogProgress(int progress) {
		mDialog.setProgress(progress);
	}

	public ProgressDialog getmDialog() {
		return mDialog;
	}

	public void setmDialog(ProgressDialog mDialog) {
		this.mDialog = mDialog;
	}
	
	/**
	 * Returns an indeterminate spinner dialog that is not yet shown and requests no title bar.
	 * Callers show and dismiss it themselves.
	 */
	public static ProgressDialog getProgress(Context ctx, String title) {
		
		ProgressDialog mProgressDialog = null;
		mProgressDialog = new ProgressDialog(ctx);

		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mProgressDialog.setIndeterminate(true);

		mProgressDialog.setMessage(LOADING);
		mProgressDialog.setTitle(title);
		return mProgressDialog;
	}
	

	protected Handler getHandler() {
		return handler;
	}
	

	/**
	 * Built with the no-argument constructor, the handler is bound to the Looper of the thread
	 * that constructs the task. Messages whose what is not 1 are ignored.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if(mDialog!=null&&mDialog instanceof LoadingProgressDialog){
					((LoadingProgressDialog)mDialog).setProgress(msg.arg1);
				}

				break;
			}
		}
	};
}
