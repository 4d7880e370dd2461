/*
 * Shows a chat card for either a knowledge article or a food, chosen by mCardEnum. Subclasses must
 * set mCardEnum before binding, because switching on a null enum throws. Article cards read their
 * picture, title and excerpt from the message payload. Food cards look up the food by id in the
 * local database. Tapping the card's content area posts the article id on the EventBus or opens
 * the food's detail screen.
 */
package com.alnedex.pd.chat.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.pd.R;
import com.alnedex.pd.application.PDApplication;
import com.alnedex.pd.chat.adapter.CommonChatAdapter;
import com.alnedex.pd.chat.entity.ChatMessage;
import com.alnedex.pd.chat.entity.ChatMsg;
import com.alnedex.pd.chat.entity.ChatMsgArticle;
import com.alnedex.pd.chat.entity.CommonChatMessage;
import com.alnedex.pd.chat.event.EventTypeChatClick;
import com.alnedex.pd.db.entity.Food;
import com.alnedex.pd.db.entity.FoodDao;
import com.alnedex.pd.food.activity.FoodDetailActivity_;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ChatArticleBaseView extends BaseChatView implements View.OnClickListener {
	public ImageLoaderView mChatKnowledgePic;
	public TextView mTextTitle;
	public TextView mTextDesc;
	public View mLayoutContainer;
	public CardEnum mCardEnum;
	FoodDao mFoodDao;


	public ChatArticleBaseView(Context context) {
		super(context);
		// The food DAO comes from the application's session, so food cards read the locally stored
		// food table.
		mFoodDao = ((PDApplication) context.getApplicationContext()).getDaoSession().getFoodDao();
	}

	public enum CardEnum {
		Article, Food
	}

	@Override
	public void setChatMsg(CommonChatAdapter chatAdapter, CommonChatMessage chatMessage, int position) {
		mChatMessage = chatMessage;
		mPosition = position;
		setTag(R.id.tag_obj, chatMessage);
		CommonUtility.UIUtility.setObj2View(mLayoutContainer, chatMessage);
		ChatMsg mChatMsg = (ChatMsg) chatMessage.getMsgByObj();
		switch (mCardEnum) {
		case Article:
			ChatMsgArticle mKnowledge = mChatMsg.knowledge;
			// Prefers the small picture URL and falls back to the full one when it is empty; both
			// use the default article icon as placeholder.
			if(TextUtils.isEmpty(mKnowledge.getPicSmallUrl())){
				mChatKnowledgePic.loadImage(mKnowledge.getPicUrl(),R.drawable.icon_chat_article_default);

			}else{
				mChatKnowledgePic.loadImage(mKnowledge.getPicSmallUrl(),R.drawable.icon_chat_article_default);
			}
			mTextTitle.setText(mKnowledge.getTitle());
			mTextDesc.setText(mKnowledge.getExcerpt());
			break;
		case Food:
			 // Several rows may share a food id; ordering by _id descending puts the most recently
			 // inserted one first. With no match, the views keep whatever they showed before.
			 List<Food> listDatas = mFoodDao.queryBuilder().where(FoodDao.Properties.Id.eq(mChatMsg.foodId)).orderDesc(FoodDao.Properties._id).list();
			if (listDatas != null && !listDatas.isEmpty()) {
				Food mFood = listDatas.get(0);
				mChatKnowledgePic.loadImage(mFood.getPicture());
				mTextTitle.setText(mFood.getName());
				mTextDesc.setText(mFood.getFoodChatDesc());
			}
			break;
		}
	}

	@Override
	public void initData() {
		mChatKnowledgePic = (ImageLoaderView) findViewById(R.id.imageLoader_knowledge_pic);
		mTextTitle = (TextView) findViewById(R.id.chat_knowledge_title);
		mTextDesc = (TextView) findViewById(R.id.chat_knowledge_desc);
		mLayoutContainer = findViewById(R.id.rl_content);
		// Layouts without rl_content get no click or long-press handling.
		if (mLayoutContainer != null) {
			mLayoutContainer.setOnClickListener(this);
			mLayoutContainer.setOnLongClickListener(mOnLongClickListener);
		}

		super.initData();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.rl_content) {
			ChatMessage chatMsg = (ChatMessage) v.getTag(R.id.tag_obj);
			ChatMsg mChatMsg = (ChatMsg) chatMsg.getMsgByObj();
			if (chatMsg != null) {
				switch (mCardEnum) {
				case Article:
					ChatMsgArticle mKnowledge = mChatMsg.knowledge;
					EventBus.getDefault().post(new EventTypeChatClick(mKnowledge.getId(), 0));
					break;
				case Food:
					// Makes the same newest-row choice as setChatMsg, fetched as a single row.
					Food mFood = mFoodDao.queryBuilder().where(FoodDao.Properties.Id.eq(mChatMsg.foodId)).orderDesc(FoodDao.Properties._id).limit(1).unique();
					if (mFood != null) {
						// The detail screen opens with its send action hidden.
						FoodDetailActivity_.intent(getContext()).mFood(mFood).isHideSend(true).start();
					}
					break;
				}
			}
		}

	}


}
