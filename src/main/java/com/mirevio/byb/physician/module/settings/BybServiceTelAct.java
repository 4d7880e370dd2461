/*
 * Lists four service hotlines. Tapping a row records which one was tapped in flag and opens a
 * non-cancelable confirm dialog. On confirm the matching number is dialed directly. The dialog
 * field holds the dialog while it is shown, and either button dismisses it and sets the field to
 * null.
 */
package com.mirevio.byb.physician.module.settings;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.module.application.BaseAct_inclTop;

public class BybServiceTelAct extends BaseAct_inclTop {
	
	
	private Dialog dialog;
	/**
	 * Indexed by flag. The order must match the row ids checked in hdlcallphone, with 0 through 3
	 * in row order.
	 */
	private String[] phones = new String[]{"400-555-0100","185-5550-0101","182-5550-0102","185-5550-0103"};
	private int flag;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.initView();
		
	}

	private  View.OnClickListener hdlcallphone = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// flag is set here before the dialog opens and read only when the call is confirmed.
			// It is an index into phones.
			if(v.getId() == R.id.byb_servicetel){
				flag = 0;
			}else if(v.getId() == R.id.byb_sh_servicetel){
				flag = 1;
			}else if (v.getId() == R.id.byb_bj_servicetel) {
				flag = 2;
			}else if (v.getId() == R.id.byb_gz_servicetel) {
				flag = 3;
			}
			callBybService_phone();
		}
	};
	private View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			BybServiceTelAct.this.finish();
		}
	};
	private void initView(){
		setContentView(R.layout.bybservicetel);
		((RelativeLayout) findViewById(R.id.byb_servicetel))
		.setOnClickListener(hdlcallphone);
		((RelativeLayout) findViewById(R.id.byb_sh_servicetel))
		.setOnClickListener(hdlcallphone);
		((RelativeLayout) findViewById(R.id.byb_bj_servicetel))
		.setOnClickListener(hdlcallphone);
		((RelativeLayout) findViewById(R.id.byb_gz_servicetel))
		.setOnClickListener(hdlcallphone);
		
		
		initNavbar();
		setTitle("微糖客服");
		setBtnAction(0, backClickListener);
		
	}
	private void callBybService_phone() {
		// A new dialog is built on each tap. The cancel and confirm listeners close over the
		// field, not this local instance.
		dialog = new Dialog(this,R.style.MyDialogStyle);
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.dialog_exit_app, null);
		
		Button btnCancle = (Button) view.findViewById(R.id.btn_cancle);
		Button btnSure = (Button) view.findViewById(R.id.btn_sure);
		btnCancle.setText("取消");
		btnSure.setText("拨打");
		TextView tv_title = (TextView) view.findViewById(R.id.tv_dialogTitle);
		TextView tv_content = (TextView) view.findViewById(R.id.tv_dialogContent);
		tv_title.setText("拨打热线");
		tv_content.setText("提示: 拨打微糖医生服务热线免长途费, 只收取普通市话费用.");
		btnCancle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
					dialog = null;
				}
			}
		});
		btnSure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The isShowing check means only the first tap acts, because the field is nulled
				// right after.
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
					dialog = null;
					// Dashes are removed before building the tel URI, so "123-456" dials "123456".
					String mobileNum = phones[flag].replace("-", "");
					// ACTION_CALL places the call without showing the dialer, which requires the
					// CALL_PHONE permission.
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+ mobileNum));
					startActivity(intent);
				}
			}
		});
		try {
			dialog.setContentView(view);
			if (dialog != null && !dialog.isShowing()) {
				// Back-key cancellation is turned off, so the dialog can only be closed with its
				// two buttons.
				dialog.setCancelable(false);
				dialog.show();
			}
		} catch (Exception e) {
			
		}

	}
}
