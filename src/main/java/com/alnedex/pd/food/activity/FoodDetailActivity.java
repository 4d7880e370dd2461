/*
 * Shows one food's details from the Food passed in the launching intent: nutrition values and
 * tags, doctor comments looked up in the local database, and a list of related posts fetched over
 * the network. On the doctor side it can also send the food to patients, groups or the current
 * chat. initData fills the views once they are bound, and getFoodMenu fills the post list later
 * when its callback runs. The send button either opens the patient chooser, whose result comes
 * back through onEvent and sendFood, or sends straight to the current thread. Server replies
 * arrive in onSuccess with tag request_1, and chat-upload completions arrive in onFinish; both can
 * close the food-browsing screens.
 */
package com.alnedex.pd.food.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnedex.common.event.EventTypePushRefresh;
import com.alnedex.common.event.EventTypeRequest;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.net.OnApiCallBackListener;
import com.alnedex.common.net.ServiceManager;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.NoScrollListView;
import com.alnedex.common.widget.effect.button.EffectColorButton;
import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.pd.R;
import com.alnedex.pd.activity.PDBaseActivity;
import com.alnedex.pd.activity.WebViewHelpActivity;
import com.alnedex.pd.api.IFoodMenuService;
import com.alnedex.pd.application.PDApplication;
import com.alnedex.pd.chat.entity.ChatShareEntity;
import com.alnedex.pd.chat.entity.ChatThreadEntity;
import com.alnedex.pd.chat.entity.CommonChatMessage;
import com.alnedex.pd.chat.entity.GroupChatMessage;
import com.alnedex.pd.chat.event.EventTypeChatClick;
import com.alnedex.pd.chat.i.OnChatUploadFinishedListener;
import com.alnedex.pd.db.entity.Food;
import com.alnedex.pd.db.entity.FoodCommentDoctor;
import com.alnedex.pd.db.entity.FoodCommentDoctorDao;
import com.alnedex.pd.event.EventTypeChoosePatient;
import com.alnedex.pd.event.EventTypeSendFinish;
import com.alnedex.pd.food.adapter.FoodMenuAdapter;
import com.alnedex.pd.food.entity.FoodMenu;
import com.alnedex.pd.food.view.FoodCommentView;
import com.alnedex.pd.food.view.FoodCommentView_;
import com.alnedex.pd.sns.activity.SNSDetailActivity_;
import com.alnedex.pd.utility.IntentUtility;
import com.alnedex.report.ActionInfo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

/**
 * 食材详情
 */
@EActivity
public class FoodDetailActivity extends PDBaseActivity implements OnChatUploadFinishedListener{
	/**
	 * initData, onResume, sendFood and onSuccess all dereference this without a check, so the
	 * launching intent must supply it.
	 */
	@Extra Food mFood;
	/**
	 * Passed to ChatThreadEntity.isSingleChat in mEffectBtnSend and onFinish to choose between the
	 * single-chat and group-chat paths.
	 */
	@Extra public String mThreadId;
	/**
	 * Only read when the app is not the patient client; the patient client always hides the send
	 * button.
	 */
	@Extra boolean isHideSend;
	@ViewById TextView mTextFoodName;
	@ViewById ImageLoaderView mImageFood, mImgFoodIcon;
	@ViewById LinearLayout mFoodCommentContainer, mLinearMenu, mLinearCommentTips, mLinearGi;
	@ViewById NoScrollListView mNoScrollList;
	@ViewById EffectColorButton mEffectBtnRecommendPoint, mEffectBtnSugarGiText, mTextEatRecommend;
	@ViewById TextView mTextSugarNum, mTextNengliang, mTextTanshuihuahewu, mTextDanbaizhi, mTextZhifang,
	mTextShanshixianwei, mTextCalculationName, mTextZongliang, mTextKeshi, mTextTanshuihuahewuMark, mTextDanbaizhiMark,
	mTextShanshixianweiMark, mTextNengliangMark, mTextZhifangMark;
	@ViewById View mEffectLayoutTangleijisuanfa, mEffectBtnSend, mLayoutSugarCompute;

	/**
	 * Set only in the getFoodMenu callback, and only when the response has at least one item; the
	 * list click listener indexes its itemList by the clicked position.
	 */
	public FoodMenu mFoodMenu;
	public FoodMenuAdapter mAdapter;
	/**
	 * Group share message built by sendFoodByGroup; onFinish puts it into the refresh event for
	 * the group chat screen.
	 */
	public CommonChatMessage mCommonChatMessage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_food_detail);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reports a view of this food on every resume, with the food id and name, but only in the
		// patient client.
		if (isPatientClient) { // 食物详情页
			PDApplication.mReport.saveOnClick(activity, new ActionInfo(
					"10074",
					"1000",
					88,
					CommonUtility.formatString(mFood.getId()), mFood.getName()));
		}
	}

	@AfterViews
	void initData() {
		initActionBar();
		mActionBar.setNavTitle("食物详情");
		mTextFoodName.setText(mFood.getName());
		mImgFoodIcon.loadImage(mFood.getPicture());
		Food.operateData(mFood, mEffectBtnRecommendPoint, mTextEatRecommend);
		// Gi
		if(mFood.getGiIndex() == null || mFood.getGiIndex() == 0){
			mLinearGi.setVisibility(View.GONE);
		} else {
			mTextSugarNum.setText(String.valueOf(mFood.getGiIndex()));
			int color = mFood.getGiColor();
			mTextSugarNum.setTextColor(color);
			mFood.setGiIndexStr(mEffectBtnSugarGiText);
		}

		// Each nutrient is written only when it is present and positive, so zero or null leaves
		// the layout's default text; for example, a carbohydrate value of 52.0 becomes "52.0克".
		Integer heightSuger = mFood.getEnergyKal(); // 能量
		if (!CommonUtility.Utility.isNull(heightSuger) && heightSuger > 0) {
			setFloat1Text(mTextNengliang, heightSuger, "千卡");
		}
		Double tanshuihuahewu = mFood.getCarbohydratePer(); // 碳水化合物
		if (!CommonUtility.Utility.isNull(tanshuihuahewu) && tanshuihuahewu > 0) {
			setFloat1Text(mTextTanshuihuahewu, tanshuihuahewu, "克");
		}
		Double danbaizhi = mFood.getProteinPer(); // 蛋白质
		if (!CommonUtility.Utility.isNull(danbaizhi) && danbaizhi > 0) {
			setFloat1Text(mTextDanbaizhi, danbaizhi, "克");
		}
		Double zhifang = mFood.getFatPer(); // 脂肪
		if (!CommonUtility.Utility.isNull(zhifang) && zhifang > 0) {
			setFloat1Text(mTextZhifang, zhifang, "克");
		}
		Double shanshixianwei = mFood.getDietaryFiberPer();// 膳食纤维
		if (!CommonUtility.Utility.isNull(shanshixianwei) && shanshixianwei > 0) {
			setFloat1Text(mTextShanshixianwei, shanshixianwei, "克");
		}
		// A tag of 0 shows "--"; any other value shows the plant-protein label.
		if(mFood.getVegetableProteinsTag() == 0){
			mTextDanbaizhiMark.setText("--");
		} else {
			mTextDanbaizhiMark.setText("植物蛋白");
		}
		
		if(mFood.getDietaryFiberTag() == 1) {
			mTextShanshixianweiMark.setText("高膳食纤维");
		} else {
			mTextShanshixianweiMark.setText("--");
		}
		
		// A null fat tag leaves the mark text untouched; 1, 2 and 3 map to low, medium and high
		// fat, and any other value shows "--".
		Integer fatTag = mFood.getFatTag();
		if(!CommonUtility.Utility.isNull(fatTag)){
			if(mFood.getFatTag() == 1) {
				mTextZhifangMark.setText("低脂肪");
			} else if(mFood.getFatTag() == 2) {
				mTextZhifangMark.setText("中等脂肪");
			}else if(mFood.getFatTag() == 3) {
				mTextZhifangMark.setText("高脂肪");
			}else {
				mTextZhifangMark.setText("--");
			}
		}
		
		// Values 1, 2 and 3 choose the basis of the calculation label; any other value leaves the
		// label as the layout set it.
		if(mFood.getFoodPer() == 1){
			mTextCalculationName.setText("每15克糖分");
		} else if(mFood.getFoodPer() == 2) {
			mTextCalculationName.setText("每7克蛋白质");
		} else if(mFood.getFoodPer() == 3) {
			mTextCalculationName.setText("每5克脂肪");
		} 

		// A total weight of zero or less hides both the sugar-calculation section and its entry
		// row, so no weights are shown.
		double totalWeight = mFood.getTotalWeight(); // 总量,是g
		if(totalWeight > 0){
			mTextZongliang.setText(CommonUtility.formatString("总重", totalWeight, "克"));
			mTextKeshi.setText(CommonUtility.formatString("可食", mFood.getEatPartWeight(), "克"));
		} else {
			mEffectLayoutTangleijisuanfa.setVisibility(View.GONE);
			mLayoutSugarCompute.setVisibility(View.GONE);
		}
		
		mImageFood.loadImage(mFood.getPicture15g());
		
		// The three comment blocks below follow one pattern: they need a doctor id and non-empty
		// text, look up the first doctor with that id, and fall back to a new default nutritionist
		// entity when none is found. The extra-meal and fast-sugar comments also get a coloured
		// HTML label in front.
		FoodCommentDoctorDao mFoodCommentDoctorDao = mApplication.getDaoSession().getFoodCommentDoctorDao();
		if (mFood.getExpertIntroDoctorId() != null && !TextUtils.isEmpty(mFood.getExpertIntro())) {
			List<FoodCommentDoctor> foodCommentDoctors = mFoodCommentDoctorDao.queryBuilder().where(FoodCommentDoctorDao.Properties.Id.eq(mFood.getExpertIntroDoctorId())).list();
			FoodCommentDoctor foodCommentDoctor;
			if (foodCommentDoctors.isEmpty()) {
				foodCommentDoctor = FoodCommentDoctor.newInstance("糖管家营养师");
			} else {
				foodCommentDoctor = foodCommentDoctors.get(0);
			}
			foodCommentDoctor.setComment(mFood.getExpertIntro());
			FoodCommentView view = FoodCommentView_.build(activity);
			view.setData(foodCommentDoctor);
			mFoodCommentContainer.addView(view);
		}
		// 加餐点评
		if (mFood.getExtraMealIntroDoctorId() != null && !TextUtils.isEmpty(mFood.getExtraMealIntro())) {
			List<FoodCommentDoctor> foodCommentDoctors = mFoodCommentDoctorDao.queryBuilder().where(FoodCommentDoctorDao.Properties.Id.eq(mFood.getExtraMealIntroDoctorId())).list();
			FoodCommentDoctor foodCommentDoctor;
			if (foodCommentDoctors.isEmpty()) {
				foodCommentDoctor = FoodCommentDoctor.newInstance("糖管家营养师");
			} else {
				foodCommentDoctor = foodCommentDoctors.get(0);
			}
			foodCommentDoctor.setComment(CommonUtility.formatString("<font color='#5f81cb'>#加餐点评#</font>  ", mFood.getExtraMealIntro()));
			FoodCommentView view = FoodCommentView_.build(activity);
			view.setData(foodCommentDoctor);
			mFoodCommentContainer.addView(view);
		}

		// 快速升糖点评
		if (mFood.getFastFoodIntroDoctorId() != null && !TextUtils.isEmpty(mFood.getFastFoodIntro())) {
			List<FoodCommentDoctor> foodCommentDoctors = mFoodCommentDoctorDao.queryBuilder().where(FoodCommentDoctorDao.Properties.Id.eq(mFood.getFastFoodIntroDoctorId())).list();
			FoodCommentDoctor foodCommentDoctor;
			if (foodCommentDoctors.isEmpty()) {
				foodCommentDoctor = FoodCommentDoctor.newInstance("糖管家营养师");
			} else {
				foodCommentDoctor = foodCommentDoctors.get(0);
			}
			foodCommentDoctor.setComment(CommonUtility.formatString("<font color='#5f81cb'>#快速升糖点评#</font>  ", mFood.getFastFoodIntro()));
			FoodCommentView view = FoodCommentView_.build(activity);
			view.setData(foodCommentDoctor);
			mFoodCommentContainer.addView(view);
		}
		// Hides the comment header when none of the three comment views was added.
		if(mFoodCommentContainer.getChildCount() == 0) {
			mLinearCommentTips.setVisibility(View.GONE);
		}
		
		if (isPatientClient) { // 食物详情页
			mEffectBtnSend.setVisibility(View.GONE);
		} else {
			if(isHideSend){
				mEffectBtnSend.setVisibility(View.GONE);
			} else {
				mEffectBtnSend.setVisibility(View.VISIBLE);
			}
		}
		
		// The load is asynchronous: the click listener below is attached before any data arrives,
		// and the list only gets items once the callback sets the adapter.
		getFoodMenu();
		
		mNoScrollList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String cId = "";
				String uId = "";
				// The report gets the first comment's id and user id when the item has comments,
				// and empty strings otherwise.
				if (mFoodMenu.itemList.get(position).commentRes != null 
						&& mFoodMenu.itemList.get(position).commentRes.size() > 0) {
					cId = CommonUtility.formatString(mFoodMenu.itemList.get(position).commentRes.get(0).id);
					uId = CommonUtility.formatString(mFoodMenu.itemList.get(position).commentRes.get(0).userId);
				}
				PDApplication.mReport.saveOnClick(activity, new ActionInfo(
						"10074",
						"1001",
						180, cId,
						uId));
				
				SNSDetailActivity_.intent(activity).mPostsId(mFoodMenu.itemList.get(position).foodsPostsRel.postsId).start();
			}});
	}

	/**
	 * With no patient id, this reports the click and opens the chooser, whose result returns
	 * through onEvent. With a patient id, a single chat sends through the server API to that one
	 * patient, and a group chat packages a share message instead.
	 */
	@Click
	public void mEffectBtnSend(){
		if(TextUtils.isEmpty(mPatientId)){
			PDApplication.mReport.saveOnClick(activity, new ActionInfo(
					"30008",
					"1001",
					1037,
					CommonUtility.formatString(mFood.getId())));
			IntentUtility.go2ChoosePatientPage(activity);
		} else {
			if(ChatThreadEntity.isSingleChat(mThreadId)){
				List<String> patientIds = new ArrayList<>();
				patientIds.add(mPatientId);
				sendFood(patientIds, null, "");
			} else {
				sendFoodByGroup();
			}
		}
	}
	
	/**
	 * The message is built for the current thread, with the logged-in doctor as sender and a share
	 * entity made from mFood; it is kept in mCommonChatMessage so onFinish can post it.
	 */
	public void sendFoodByGroup(){
		mCommonChatMessage = GroupChatMessage.packageShareMessage(activity, GroupChatMessage.class,
				mThreadId, mDoctor.getUserId(), ChatShareEntity.getChatShareEntity(mFood));
	}

	/**
	 * Receives the chooser's result through EventBus. When everyone is chosen and there are
	 * patients, the id "0" is appended to the event's own patient list. If both lists are empty,
	 * only a toast is shown and no request is sent.
	 */
	public void onEvent(EventTypeChoosePatient event) {
		List<String> mPatientIds = event.getSelectPatientIdList();
		List<String> groupIds = event.getSelectGroupIdList();
		if(event.mIsChooseAll && event.mHasPatient){
			mPatientIds.add("0");
		}
		if(mPatientIds.size() <= 0 && groupIds.size() <= 0){
			CommonUtility.UIUtility.toast(activity, "请先选择需要发送食物的患者或者分组");
		} else {
			sendFood(mPatientIds, groupIds, event.mServiceType);
		}
	}
	
	
	/**
	 * Builds the POST body. "to" and "groupTo" are added only for non-empty lists, "foodIds"
	 * always holds this single food id, and "inService" is added only for a non-empty service
	 * type. Tag R.id.request_1 lets onSuccess recognise the reply.
	 */
	private void sendFood(List<String> patientIds, List<String> groupIds, String serviceType){
		List<String> foodIds = new ArrayList<String>();
		foodIds.add(String.valueOf(mFood.getId()));
		HashMap<String, Object> params = NetUtility.getJSONPostMap();
		if(patientIds != null && patientIds.size()>0){
			params.put("to", patientIds);
		}
		if(groupIds != null && groupIds.size() > 0){
			params.put("groupTo", groupIds);
		}
		params.put("foodIds", foodIds);
		if (!TextUtils.isEmpty(serviceType)) {
			params.put("inService", serviceType);
		}
		mRequestInterceptor.request(activity,
				"/weitang/foods/doctors/send_foods", params, this,
				R.id.request_1, false);
	}
	
	/**
	 * The menu section is hidden when the response is null, has a null item list or has no items.
	 */
	private void getFoodMenu() {
		mApiProcess.execute(activity, ServiceManager.createService(this, IFoodMenuService.class).getFoodMenuList(mFood.getId()), new OnApiCallBackListener<FoodMenu>(){

			@Override
			public void onSuccess(FoodMenu response) {
				if (!CommonUtility.Utility.isNull(response) && !CommonUtility.Utility.isNull(response.itemList) && response.itemList.size() > 0) {
					mFoodMenu = response;
					mLinearMenu.setVisibility(View.VISIBLE);
					mAdapter = new FoodMenuAdapter(activity);
					mAdapter.updateData(mFoodMenu.itemList);
					mNoScrollList.setAdapter(mAdapter);
				} else {
					mLinearMenu.setVisibility(View.GONE);
				}
			}
		});
	}
	
	@Override
	public void onSuccess(EventTypeRequest event) {
		super.onSuccess(event);
		if (R.id.request_1 == event.getTag()) {
			if(event.getData().optInt("domain",0) == 1)
				CommonUtility.UIUtility.toast(activity, "食物发送成功，积分已赠送。");
			else{
				CommonUtility.UIUtility.toast(activity, "食物发送成功。");
			}
			EventBus.getDefault().post(new EventTypeSendFinish());
			// 清除其他界面
			if (!TextUtils.isEmpty(mPatientId)) {
				EventBus.getDefault().post(new EventTypeChatClick(mFood.getId().intValue(), 4));
				mApplication.finishActivity(FoodHowToEatActivity_.class);
				mApplication.finishActivity(FoodTabActivity_.class);
				mApplication.finishActivity("FoodCategoryLibraryActivity_");
				activity.finish();
			}
		}
	}
	

	/**
	 * Rounds to one decimal and appends the unit, for example 12.345 with "克" gives "12.3克".
	 * String.format uses the default locale, so the decimal separator follows it.
	 */
	void setFloat1Text(TextView textView, double value, String unit) {
		textView.setText(String.format("%.1f%s", value, unit));
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Tapping the sugar-calculation row opens a help web page; all other ids are left to the
		// base class.
		if(v.getId() == R.id.mLayoutSugarCompute){
			WebViewHelpActivity.go2Page(activity, 
					"什么是糖类计算法？", "http://www.sugar-helper.example/webapp/bybapp.php?page=knowledge_detail&id=2128&cid=107");
		}
	}

	@Override
	public void onFinish(CommonChatMessage message) {
		CommonUtility.UIUtility.toast(activity, "食物发送成功。");
		if(!ChatThreadEntity.isSingleChat(mThreadId)){
			EventTypePushRefresh eventTypePushRefresh = new EventTypePushRefresh();
			eventTypePushRefresh.setClassType("GroupChatActivity_");
			eventTypePushRefresh.setObject(mCommonChatMessage);
			EventBus.getDefault().post(eventTypePushRefresh);
			mApplication.finishActivity(FoodHowToEatActivity_.class);
			mApplication.finishActivity(FoodTabActivity_.class);
			mApplication.finishActivity("FoodCategoryLibraryActivity_");
			activity.finish();
		}
	}

	@Override
	public void onFail(CommonChatMessage message, JSONObject errJson) {
		
	}
}
