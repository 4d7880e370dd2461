/*
 * Renders a chat card that links to a patient's blood sugar chart. Binding stores the message on
 * the clickable container, and a click reads it back to open the chart's web page. Binding only
 * acts on ChatMessage instances, and the icon and label are only set when the message carries
 * extra data.
 */
package com.alnedex.pd.chat.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;
import com.alnedex.pd.activity.WebViewHelpActivity;
import com.alnedex.pd.chat.adapter.CommonChatAdapter;
import com.alnedex.pd.chat.entity.ChatMessage;
import com.alnedex.pd.chat.entity.CommonChatMessage;

public class ChatBloodSugarChartView extends BaseChatView implements
		View.OnClickListener {

	ImageView mImageServiceIcon;
	TextView mTextServiceContent;
	View mLinearTop;

	public ChatBloodSugarChartView(Context context) {
		super(context);
		init();
	}

	void init() {
		CommonUtility.UIUtility.inflate(R.layout.view_chat_bloodsugar_chart, this);
		mImageServiceIcon = (ImageView) findViewById(R.id.icon_service);
		mTextServiceContent = (TextView) findViewById(R.id.text_service_content);
		mLinearTop = findViewById(R.id.ll_container);
		mLinearTop.setOnClickListener(this);
		super.initData();
	}

	@Override
	public void setChatMsg(CommonChatAdapter CommonChatAdapter,
			CommonChatMessage chatMessage, int position) {
		if (chatMessage instanceof ChatMessage) {
			ChatMessage msg = (ChatMessage) chatMessage;

			// The message is stored under the tag_obj key so onClick can read it from the clicked
			// view. For a non-ChatMessage the tag keeps whatever a previous binding stored.
			mLinearTop.setTag(R.id.tag_obj, msg);

			// When extra is null, the icon and text keep their layout defaults.
			if (!CommonUtility.Utility.isNull(msg.extra)) {
				mImageServiceIcon.setImageResource(R.drawable.icon_chat_blood_sugar_chart);
				mTextServiceContent.setText("查看患者的血糖图表");
			}
		}
	}

	@Override
	public void onClick(View v) {
		ChatMessage msg = (ChatMessage) v.getTag(R.id.tag_obj);
		// Any failure here is caught and printed, so the click does nothing, for example when
		// extra, link or the tag is null.
		try {
			String url = msg.extra.link.url;
			WebViewHelpActivity.go2Page(getContext(), "血糖图表", url);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
