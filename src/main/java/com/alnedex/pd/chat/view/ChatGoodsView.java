/*
 * Renders a mall product card in a customer-service chat: image, title and a price with the ￥
 * prefix. Binding attaches the product to the card container so it can be read back from the view
 * later. The click handler is registered in initData but does nothing.
 */
package com.alnedex.pd.chat.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.pd.R;
import com.alnedex.pd.chat.adapter.CommonChatAdapter;
import com.alnedex.pd.chat.entity.CommonChatMessage;
import com.alnedex.pd.chat.entity.KeFuChatMessage;
import com.alnedex.pd.mall.MallMessage;

public class ChatGoodsView extends BaseChatView implements View.OnClickListener {
	private ImageLoaderView mChatLogo;
	private TextView mTextDesc;
	private TextView mTextTitle;
	private TextView mTextPrice;

	private View mLayoutContainer;

	public ChatGoodsView(Context context) {
		super(context);
		initData();
	}

	/**
	 * Inflates the goods layout, looks up the child views and registers the container click before
	 * the base initialisation.
	 */
	@Override
	public void initData() {
		CommonUtility.UIUtility.inflate(R.layout.item_chatting_goods_right, this);
		mChatLogo = (ImageLoaderView) findViewById(R.id.imageLoader_logo);
		mTextTitle = (TextView) findViewById(R.id.chat_title);
		mTextPrice = (TextView) findViewById(R.id.chat_price);
		mTextDesc = (TextView) findViewById(R.id.chat_desc);
		mLayoutContainer = findViewById(R.id.rl_content);
		mLayoutContainer.setOnClickListener(this);

		super.initData();
	}

	@Override
	public void setChatMsg(CommonChatAdapter CommonChatAdapter, CommonChatMessage chatMessage, int position) {
		// Assumes the adapter passes only KeFuChatMessage here. Any other type throws
		// ClassCastException.
		MallMessage mallMessage = ((KeFuChatMessage) chatMessage).getMallMessage();
		// A null product leaves the views showing the previous binding's content.
		if (!CommonUtility.Utility.isNull(mallMessage)) {
			CommonUtility.UIUtility.setObj2View(mLayoutContainer, mallMessage);
			mChatLogo.loadImage(mallMessage.getImgUrl());
			mTextTitle.setText(mallMessage.getTitle());
			mTextDesc.setText(mallMessage.getDesc());
			mTextPrice.setVisibility(View.VISIBLE);
			mTextPrice
					.setText(CommonUtility.formatString("￥", mallMessage.getPrice()));
			// The description text is filled in, but its view is hidden, so it does not show.
			mTextDesc.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View view) {
	}
}
