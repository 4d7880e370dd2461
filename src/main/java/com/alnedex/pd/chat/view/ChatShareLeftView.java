/*
 * Left-side share card: it inflates its layout into itself, then runs the inherited initData so
 * the base view can find its children.
 */
package com.alnedex.pd.chat.view;

import android.content.Context;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;

public class ChatShareLeftView extends ChatShareBaseView {

	public ChatShareLeftView(Context context) {
		super(context);
		init();
	}

	private void init() {
		CommonUtility.UIUtility.inflate(R.layout.item_chatting_share_left, this);
         super.initData();
	}
}
