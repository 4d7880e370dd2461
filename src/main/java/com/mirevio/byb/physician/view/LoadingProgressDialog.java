/*
 * A progress dialog that fills the screen with no title bar and shows a rounded progress bar. Its
 * layout is attached only in showDialog, after show(), so setProgress works only once showDialog
 * has run.
 */
package com.mirevio.byb.physician.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.mirevio.byb.physician.R;

public class LoadingProgressDialog extends ProgressDialog {
	private Context context;
	private View view;
	private TextView tv_title;
	private RoundCornerProgressBar progressBar;
	private int progressType;
	
	public LoadingProgressDialog(Context context, int progressType) {
		super(context);
		this.context = context;
		this.progressType = progressType;
		initView();
	}

	/**
	 * Runs from the constructor, so the no-title request comes before any content is set.
	 */
	private void initView() {
		//去掉dialog顶部默认的标题  
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		//设置全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	public void showDialog() {
		show();
		
		setContentView(R.layout.loadingprogressdialog);
		tv_title = (TextView) findViewById(R.id.tv_title);
		progressBar = (RoundCornerProgressBar) findViewById(R.id.progressBar);
		setCanceledOnTouchOutside(false);
	}
	
	@Override
	public void setProgress(int value) {
		// progressBar stays null until showDialog has inflated the layout.
		progressBar.setProgress(value);
	}

}
