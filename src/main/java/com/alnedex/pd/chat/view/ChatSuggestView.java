/*
 * Shows the closing card of a consultation for a ChatMessage: a rating summary when a doctor
 * comment is attached, and otherwise the doctor's advice text. Views are looked up once in init
 * after inflation. setChatMsg ignores other message types and leaves the views untouched for them.
 */
package com.alnedex.pd.chat.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;
import com.alnedex.pd.chat.adapter.CommonChatAdapter;
import com.alnedex.pd.chat.entity.ChatMessage;
import com.alnedex.pd.chat.entity.ChatMsg;
import com.alnedex.pd.chat.entity.CommonChatMessage;
import com.alnedex.pd.entity.DoctorComment;
import com.alnedex.pd.view.RatingBar;

public class ChatSuggestView extends BaseChatView {
	TextView mTextTitle;
	TextView mTextSuggest;
	View mLayoutRatingBar;
	RatingBar mRatingBarComment;
	
	public ChatSuggestView(Context context) {
		super(context);
		init();
	}
	
	void init(){
		CommonUtility.UIUtility.inflate(R.layout.view_doctor_suggest, this);
		mTextTitle = (TextView) findViewById(R.id.text_title);
		mTextSuggest = (TextView) findViewById(R.id.text_suggest);
		mLayoutRatingBar = findViewById(R.id.ll_ratingBar);
		mRatingBarComment = (RatingBar) findViewById(R.id.ratingBar_comment);
         super.initData();
	}

	@Override
	public void setChatMsg(CommonChatAdapter chatAdapter, CommonChatMessage commonChatMessage, int position) {
		if(commonChatMessage instanceof ChatMessage){
			ChatMessage chatMessage = (ChatMessage) commonChatMessage;
			DoctorComment doctorComment = chatMessage.comment;
			if(!CommonUtility.Utility.isNull(doctorComment)){
				mTextTitle.setText("评价");
				mLayoutRatingBar.setVisibility(VISIBLE);
				mTextSuggest.setText(chatMessage.comment.content);
				// The stars are the mean of the three scores; multiplying by 1f forces
				// floating-point division, so scores of 4, 4 and 3 give about 3.67.
				mRatingBarComment.setStar((doctorComment.communicateAttitude + doctorComment.problemSolving + doctorComment.responseSpeed) * 1f/3);
			}else{
				mTextTitle.setText("本次咨询已完成");
				ChatMsg chatMsg = (ChatMsg) chatMessage.getMsgByObj();
				if(!CommonUtility.Utility.isNull(chatMsg)){
					// A null payload leaves the previous suggestion text in place, while the title
					// and the rating bar still change.
					mTextSuggest.setText(new StringBuilder("医生建议：\n").append(chatMsg.content));
				}
				mLayoutRatingBar.setVisibility(GONE);
			}
		}
	}

}
