/*
 * Lists foods from the local database that carry one of two tags, low blood sugar or extra meal,
 * 20 at a time, inside a pull-refresh recycler base activity. mType chooses the title, the view
 * report, the query's filter and sort order, and the header image. Tapping a food either opens
 * FoodDetailActivity with the patient and thread ids (preview mode) or hands it to the
 * application's go2AddFood.
 */
package com.alnedex.pd.food.activity;

import android.view.View;
import android.widget.LinearLayout;

import com.alnedex.common.activity.BasePullRefreshRecyclerViewActivity;
import com.alnedex.common.adapter.TRecyclerAdapter;
import com.alnedex.common.manager.net.config.Params;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.pd.R;
import com.alnedex.pd.application.PDApplication;
import com.alnedex.pd.db.entity.Food;
import com.alnedex.pd.db.entity.FoodDao;
import com.alnedex.pd.food.adapter.FoodAdapter;
import com.alnedex.report.ActionInfo;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity
public class FoodHowToEatActivity extends BasePullRefreshRecyclerViewActivity<Food> {

	/**
	 * Only 0 and 1 are handled. Any other value gives no title, no report and no rows, because
	 * getData leaves foods null, and it shows the extra-meal header image.
	 */
	@Extra
	public int mType = 0;
	@Extra
	public String mThreadId;
	public static final int TYPE_FOOD_LOW_SUGAR = 0;
	public static final int TYPE_FOOD_ADD_MEAL = 1;
	FoodDao mFoodDao;
	@Extra String mPatientId;
	@Extra
	public boolean isPreview;

	@AfterViews
	void afterViews() {
		initActionBar();
		// getData queries mFoodDao without a check, so it is assigned here before super.initData
		// and autoRefresh start loading.
		mFoodDao = ((PDApplication)mApplication).getDaoSession().getFoodDao();
		switch (mType) {
		case TYPE_FOOD_LOW_SUGAR:
			mActionBar.setNavTitle("低血糖吃什么");
			break;
		case TYPE_FOOD_ADD_MEAL:
			mActionBar.setNavTitle("加餐吃什么");
			break;
		default:
			break;
		}
		super.initData();
		mLayoutContainer.autoRefresh();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		switch (mType) {
		case TYPE_FOOD_LOW_SUGAR:
			PDApplication.mReport.saveOnClick(activity, new ActionInfo(
					"10071",
					"1000",
					88));
			break;
		case TYPE_FOOD_ADD_MEAL:
			PDApplication.mReport.saveOnClick(activity, new ActionInfo(
					"10072",
					"1000",
					88));
			break;
		default:
			break;
		}
	}

	/**
	 * The offset is mCurrentPage * 20, so page 2 reads rows 40 to 59. Low-sugar foods sort by
	 * edible weight per 15 g carbohydrate, and extra-meal foods by weight per 5 g. A page shorter
	 * than initPageSize marks the end, and rows are appended to the existing list.
	 */
	@Override
	public void getData() {
		List<Food> foods = null;
		switch (mType) {
		case TYPE_FOOD_LOW_SUGAR:
			foods = mFoodDao
					.queryBuilder().where(FoodDao.Properties.FastFoodTag.eq("1"))
					.orderAsc(FoodDao.Properties.EatPartWeightPer15gCarbohydrate)
					.limit(20).offset(mCurrentPage * 20).list();
			break;
		case TYPE_FOOD_ADD_MEAL:
			foods = mFoodDao
					.queryBuilder().where(FoodDao.Properties.ExtraMealTag.eq("1"))
					.orderAsc(FoodDao.Properties.EatPartWeightPer5gCarbohydrate)
					.limit(20).offset(mCurrentPage * 20).list();
			break;
		default:
			break;
		}
		if (foods != null && foods.size() < initPageSize()) {
			mLayoutContainer.setNoMoreData();
		}
		if (foods != null)
		  mDataSource.addAll(foods);
		notifyAdapterDataChange();
		mLayoutContainer.doComplete();
	}

	@Override
	public Params initParams() {
		return null;
	}

	@Override
	public String initUrl() {
		return null;
	}

	@Override
	public TRecyclerAdapter<Food> initAdapter() {
		return new FoodAdapter(activity);
	}
	
	@Override
	public void initListViewOperate() {
	    // Disables the refresh container, so the first load comes from the autoRefresh call in
	    // afterViews.
	    mLayoutContainer.setEnabled(false);
	}

	@Override
	public View initHeaderView() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		int screenWidth = CommonUtility.UIUtility.getScreenWidth(activity);
		params.width = screenWidth;
		// Keeps the 640:245 width-to-height ratio at full screen width; for example, 1080 px gives
		// 1080 / 640 * 245 = 413.4, truncated to 413.
		params.height = (int)(1.0f*screenWidth/640 * 245);
		ImageLoaderView imageHeaderView = new ImageLoaderView(activity);
		params.bottomMargin = getResources().getDimensionPixelSize(R.dimen.size_dp_10);
		imageHeaderView.setLayoutParams(params);
		if(mType == TYPE_FOOD_LOW_SUGAR){
			imageHeaderView.loadLocalDrawable(R.drawable.icon_food_header_low_sugar);
		} else{
			imageHeaderView.loadLocalDrawable(R.drawable.icon_food_header_add_meal);
		}
		LinearLayout headerView = new LinearLayout(activity);
		headerView.addView(imageHeaderView);
		return headerView;
	}

	@Override
	public void onListViewItemClick(Food data) {
		if (!CommonUtility.Utility.isNull(data)) {
			// In preview mode the patient and thread ids are forwarded so the detail page can send
			// the food to that chat.
			if (isPreview) {
				FoodDetailActivity_.intent(activity)
				.mFood(data).mPatientId(mPatientId).mThreadId(mThreadId)
				.start();
			} else {
				((PDApplication)mApplication).go2AddFood(activity, data);
			}
		}
	}
}
