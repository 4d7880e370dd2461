/*
 * Collects feedback text and sends it as a message from the signed-in doctor to a fixed helper
 * account through NetWorkBusiness. The submit button first checks for non-blank input; a non-null
 * send result shows a toast and closes the screen, and an error shows its message.
 */
package com.mirevio.byb.physician.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.api.OnProcessComplete;
import com.mirevio.byb.physician.business.NetWorkBusiness;
import com.mirevio.byb.physician.model.ErrorMessage;
import com.mirevio.byb.physician.model.message.MessageInfo;
import com.mirevio.byb.physician.module.application.BaseAct_inclTop;
import com.mirevio.byb.physician.util.UIUtil;

/**
 * 
 * @类名称 OpinionFeedBackAct.java
 * @描述： 意见反馈
 *
 */
public class OpinionFeedBackAct extends BaseAct_inclTop {

	private EditText et_opinion;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_opinion_feedback);

		// The title and submit button are set up only when initNavbar returns true.
		if (initNavbar()) {
			initTop("意见反馈");
			setBtnText(1, "提交");
			setBtnAction(1, this);
		}

		initView();
	}

	private void initView() {
		et_opinion = (EditText) findViewById(R.id.et_opinion);
	}
	
	private String checkInput() {
		// Blank or spaces-only input is rejected, but the text sent later is not trimmed.
		if(TextUtils.isEmpty(et_opinion.getText().toString().trim()))
			return "请输入反馈意见";
		return null;
	}
	
	/**
	 * @Description: 发送意见反馈，会话id由较小id在前、较大id在后拼接而成
	 */
	private void opinionFeedBack(String sendInfo){
		String sendId,receiveId;
		// The doctor id comes from stored preferences; the default "-1" parses to -1, while a
		// non-numeric value throws NumberFormatException.
		int helpId=433969,docId=Integer.parseInt(mSharePreferences.getSharedValue("id", "-1"));
		// The smaller id goes first: doctor 1200 gives "1200_433969", and doctor 500000 gives
		// "433969_500000".
		if(docId>helpId){
			sendId=helpId+"";
			receiveId=sendId+"_"+docId;
		}else{
			sendId=docId+"";
			receiveId=sendId+"_"+helpId;
		}
		NetWorkBusiness.getDataSync(this, NetWorkBusiness.message_send, new OnProcessComplete<MessageInfo>() {
			@Override
			public void complete(MessageInfo result) {
				// A null result shows nothing and leaves the screen open.
				if (result!=null) {
					UIUtil.showToast(OpinionFeedBackAct.this, "发送成功");
					finish();
				}
			}
			
			@Override
			public void onError(ErrorMessage error) {
				super.onError(error);
				if (error != null) {
					UIUtil.showToast(OpinionFeedBackAct.this, error.getErrorMsg());
				}
			}
		}, receiveId, helpId+"", "0", sendInfo, "", "");
	}
	
	@Override
	public void onClick(View v) {
		String errorMessage = null;
		switch (v.getId()) {
		case R.id.btn_navbar_l:
		case R.id.imgbtn_navbar_l:
			finish();
			break;
		case R.id.btn_navbar_r:
		case R.id.imgbtn_navbar_r:
			errorMessage = checkInput();
			// checkInput returns null when the input is valid, so an empty message here means the
			// feedback is sent.
			if(TextUtils.isEmpty(errorMessage)) {
				opinionFeedBack(et_opinion.getText().toString());
			} else {
				UIUtil.showToast(this, errorMessage);
			}
			break;

		default:
			break;
		}
	}
}
