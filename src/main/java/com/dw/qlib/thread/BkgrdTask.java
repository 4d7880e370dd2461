/*
 * Runs a job that takes string arguments on an AsyncTask worker thread and passes its outcome back
 * to subclass hooks on the UI thread. The constructor decides whether a ProgressDialog is shown.
 * onPreExecute shows it and calls doBeforeBgTask, doInBackground calls doAsBgTask and turns any
 * thrown exception into the result, and onPostExecute closes the dialog and passes that result to
 * either handleException or doAfterBgTask.
 */
package com.dw.qlib.thread;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import java.util.Hashtable;

/**
 * 后台异步任务处理线程
 */
public abstract class BkgrdTask extends AsyncTask<String, Integer, Object> {

	private static final String clsName = BkgrdTask.class.getSimpleName();
	private static final String TAG = "QLIB_NETIO";

	private Context ctx;
	private String prgMsg;
	private ProgressDialog prgDlg;
	private boolean showPrgDlg;
	/**
	 * A Hashtable's methods are synchronized, so a value set on the UI thread can be read in
	 * doAsBgTask on the worker thread; a null key or value throws.
	 */
	private Hashtable<String, Object> taskObjects = new Hashtable<String, Object>();

	public BkgrdTask(Context context, String progressMsg, boolean showProgressDialog) {
		ctx = context;
		prgMsg = progressMsg;
		showPrgDlg = showProgressDialog;
		// The dialog needs both a context and a non-empty message, so a null context, a null
		// message or an empty message turns it off whatever the caller asked.
		if (ctx == null || (prgMsg == null) || (prgMsg.length() == 0))
			showPrgDlg = false;
	}

	public Object getTaskObj(String key) {
		return (taskObjects.get(key));
	}

	public void setTaskObj(String key, Object val) {
		taskObjects.put(key, val);
	}

	/**
	 * 在doAsBgTask方法执行之前需要完成的事项 (如显示用户等待界面提示信息、初始化用户界面等)
	 */
	public abstract void doBeforeBgTask();

	/**
	 * 处理后台异步操作
	 * 
	 * @param arg
	 *            (String类型的数组对象，在调用BkgrdTask.execute(arg)时传入)
	 */
	public abstract Object doAsBgTask(String... arg) throws Exception;

	/**
	 * 根据异步操作的当前处理进度更新用户界面上的进度提示
	 * 
	 * @param values (Integer类型值)
	 */
	public abstract void doUpdateProgress(Integer... values);

	/**
	 * 在doAsBgTask方法执行之后需要完成的事项
	 * 
	 * @param arg0
	 *            (由doAsBgTask方法的异步操作返回值传入)
	 */
	public abstract void doAfterBgTask(Object arg0);

	/**
	 * 处理异常
	 */
	public abstract void handleException(Exception ex);

	@Override
	protected void onPreExecute() {
		if (showPrgDlg) {
			prgDlg = new ProgressDialog(ctx);
			prgDlg.setCanceledOnTouchOutside(false);
			prgDlg.setMessage(prgMsg);
			try {
				prgDlg.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		doBeforeBgTask();
	}

	@Override
	protected Object doInBackground(String... param) {
		Object result = null;
		try {
			result = doAsBgTask(param);
		} catch (Exception ex) {
			ex.printStackTrace();
			result = ex;
		}
		return result;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		doUpdateProgress(values);
	}

	@Override
	protected void onPostExecute(Object result) {
		if (ctx != null) {
			try {
				if ((prgDlg != null) && (prgDlg.isShowing())) {
					prgDlg.dismiss();
				}
			} catch (Exception e) {
			}
		}
		// Any Exception object goes to handleException, including one that doAsBgTask returned
		// rather than threw.
		if (result instanceof Exception)
			handleException((Exception) result);
		else
			doAfterBgTask(result);
	}

	@Override
	protected void onCancelled() {
		try {
			if ((prgDlg != null) && (prgDlg.isShowing())) {
				prgDlg.dismiss();
			}
		} catch (Exception e) {
		}
	}

}
