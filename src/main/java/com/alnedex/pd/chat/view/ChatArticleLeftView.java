/*
 * Fixes the card type at construction, then inflates the left article layout and binds its views.
 */
package com.alnedex.pd.chat.view;

import android.content.Context;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;

public class ChatArticleLeftView extends ChatArticleBaseView {

	public ChatArticleLeftView(Context context,CardEnum mCardEnum) {
		super(context);
		this.mCardEnum = mCardEnum;
		init();
	}
	public void init()
	{
		CommonUtility.UIUtility.inflate(R.layout.item_chatting_article_left, this);
		super.initData();
	}
}
