/*
 * Renders a shared-content card in a chat list and opens its target when tapped. setChatMsg stores
 * the message on the clickable container and fills the logo, title and description from a
 * ChatShareEntity. onClick reads the message back from that same container, so a card must be
 * bound before it is tapped. When a message carries both a patient and a doctor variant, the
 * inherited isPatientClient flag picks one, both when binding and when clicking. doAction routes
 * by the entity's source code to an article, a knowledge category, a locally stored food or a PDF,
 * and otherwise falls back to checkAction, which opens the URL in a web page or hands it to
 * WebUtility.
 */
package com.alnedex.pd.chat.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.pd.R;
import com.alnedex.pd.activity.WebViewHelpActivity;
import com.alnedex.pd.application.PDApplication;
import com.alnedex.pd.chat.adapter.CommonChatAdapter;
import com.alnedex.pd.chat.entity.ChatShareEntity;
import com.alnedex.pd.chat.entity.CommonChatMessage;
import com.alnedex.pd.chat.entity.NewChatMessage;
import com.alnedex.pd.db.entity.Food;
import com.alnedex.pd.db.entity.FoodDao;
import com.alnedex.pd.entity.KnowledgeType;
import com.alnedex.pd.food.activity.FoodDetailActivity_;
import com.alnedex.pd.knowledge.activity.KnowledgeCategoryActivity_;
import com.alnedex.pd.utility.IntentUtility;
import com.alnedex.pd.utility.WebUtility;

public class ChatShareBaseView extends BaseChatView implements View.OnClickListener {
	private TextView mTextTitle, mTextDesc;
	private ImageLoaderView mChatLogo;
	private View mLayoutContainer;

	public ChatShareBaseView(Context context) {
		super(context);
	}

	@Override
	public void initData() {
		// Subclasses must inflate their layout before calling this, since these lookups search the
		// inflated children.
		mChatLogo = (ImageLoaderView) findViewById(R.id.imageLoader_logo);
		mTextTitle = (TextView) findViewById(R.id.chat_title);
		mTextDesc = (TextView) findViewById(R.id.chat_desc);
		mLayoutContainer = findViewById(R.id.rl_content);
        mLayoutContainer.setOnClickListener(this);
		super.initData();
	}

	@Override
	public void setChatMsg(CommonChatAdapter chatAdapter, CommonChatMessage commonChatMessage, int position) {
        // This is stored before the type check, so the tag is set even for messages that are not
        // NewChatMessage; onClick then ignores those.
        CommonUtility.UIUtility.setObj2View(mLayoutContainer, commonChatMessage);
		if(commonChatMessage instanceof NewChatMessage){
			try {
				ChatShareEntity chatShareEntity = (ChatShareEntity) ((NewChatMessage)commonChatMessage).getMsgByObj();
				// The variant split applies only when both variants are present; if either is
				// null, the outer entity itself is shown.
				if(chatShareEntity.getPatientApp() != null && chatShareEntity.getDoctorApp() != null){
					if(isPatientClient){
						chatShareEntity = chatShareEntity.getPatientApp();
						setChatShareEntity(chatShareEntity);
					}else{
						chatShareEntity = chatShareEntity.getDoctorApp();
						setChatShareEntity(chatShareEntity);
					}
				}else{
					setChatShareEntity(chatShareEntity);
				}
			} catch (Exception e) {
				// Any failure, such as a payload that is not a ChatShareEntity, is printed and
				// leaves the views as they were.
				e.printStackTrace();
			}
		}

	}

	private void setChatShareEntity(ChatShareEntity chatShareEntity) {
		if (TextUtils.isEmpty(chatShareEntity.getLogo())) {
			mChatLogo.loadLocalDrawable(R.drawable.ic_launcher);
		} else {
			mChatLogo.setVisibility(VISIBLE);
			mChatLogo.loadImage(chatShareEntity.getLogo());
		}

		mTextTitle.setText(chatShareEntity.getTitle());
		// With no description, the title may wrap to two lines and ends in an ellipsis beyond
		// that; otherwise the description is parsed as HTML.
		if (TextUtils.isEmpty(chatShareEntity.getDesc())) {
			mTextDesc.setVisibility(GONE);
			mTextTitle.setSingleLine(false);
			mTextTitle.setMaxLines(2);
			mTextTitle.setEllipsize(TextUtils.TruncateAt.END);
		} else {
			mTextDesc.setVisibility(VISIBLE);
			mTextDesc.setText(Html.fromHtml(chatShareEntity.getDesc()));
		}
	}

	@Override
	public void onClick(View v) {
		CommonChatMessage commonChatMessage = (CommonChatMessage) CommonUtility.UIUtility.getObjFromView(v);
		if(commonChatMessage instanceof NewChatMessage){
			ChatShareEntity chatShareEntity = (ChatShareEntity) ((NewChatMessage) commonChatMessage).getMsgByObj();
			ChatShareEntity patientApp = chatShareEntity.getPatientApp();
			ChatShareEntity doctorApp = chatShareEntity.getDoctorApp();
			if(patientApp != null && doctorApp != null){
				if(isPatientClient){
					doAction(patientApp);
				}else{
					doAction(doctorApp);
				}
			}else{
				doAction(chatShareEntity);
			}
		}
	}

	private void doAction(ChatShareEntity chatShareEntity){
		// A null source and any code other than 4 to 7 both fall through to checkAction.
		Integer source = chatShareEntity.getSource();
		if(source != null){
			if(source == 4){
				IntentUtility.go2ArticleDetail(getContext(), chatShareEntity.getTargetId());
			}else if(source == 5){
				try {
					KnowledgeType knowledgeType = new KnowledgeType();
					knowledgeType.id = chatShareEntity.getTargetId();
					KnowledgeCategoryActivity_.intent(getContext()).mKnowledgeType(knowledgeType).start();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else if(source == 6){
				FoodDao mFoodDao = ((PDApplication) getContext().getApplicationContext()).getDaoSession().getFoodDao();
				// This picks the matching row with the largest local _id, so several rows with the
				// same Id yield the last stored one; no match gives null and no screen opens.
				Food food = mFoodDao.queryBuilder().where(FoodDao.Properties.Id.eq(chatShareEntity.getTargetId())).orderDesc(FoodDao.Properties._id).limit(1).unique();
				if(food != null){
					FoodDetailActivity_.intent(getContext()).mFood(food).isHideSend(true).start();
				}
			}else if(source == 7){
				checkPDF(chatShareEntity.getUrl());
			}else{
				checkAction(chatShareEntity);
			}
		}else{
			checkAction(chatShareEntity);
		}
	}

	private void checkAction(ChatShareEntity chatShareEntity){
		if (!TextUtils.isEmpty(chatShareEntity.getUrl())) {
			if (CommonUtility.Utility.checkUrl(chatShareEntity.getUrl())) {
				WebViewHelpActivity.go2Page(getContext(), chatShareEntity.getTitle(), chatShareEntity.getUrl());
			} else {
				if (WebUtility.go2SpecActivity(getContext(), chatShareEntity.getUrl())) {
				}
			}
		}
	}
}
