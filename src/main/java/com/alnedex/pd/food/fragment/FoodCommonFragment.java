/*
 * Lists foods from the local database that are marked common for the measure point passed in the
 * activity intent, with load-more and network loading turned off. afterView reads the intent
 * extras, builds a raw where clause, queries FoodDao and fills the base class's list. Tapping an
 * item opens the food detail screen in preview mode, or FoodCalculationDialogFragment otherwise.
 */
package com.alnedex.pd.food.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnedex.common.adapter.TRecyclerAdapter;
import com.alnedex.common.fragment.BasePullRefreshRecyclerViewFragment;
import com.alnedex.common.manager.net.config.Params;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;
import com.alnedex.pd.application.PDApplication;
import com.alnedex.pd.db.entity.Food;
import com.alnedex.pd.db.entity.FoodDao;
import com.alnedex.pd.food.activity.FoodDetailActivity_;
import com.alnedex.pd.food.adapter.FoodAdapter;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;

@EFragment
public class FoodCommonFragment extends BasePullRefreshRecyclerViewFragment<Food> {
	FoodDao mFoodDao;
	DialogFragment mDialogFragment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.view_common_pull_recyclerview, null);
	}

	/**
	 * These values come from the host activity's intent in afterView, with false, null and 0 when
	 * an extra is absent.
	 */
	boolean isPreview;
	public String mPatientId;
	public String mThreadId;
	int mMeasurePoint;

	@AfterViews
	public void afterView() {
		isPreview = activity.getIntent().getBooleanExtra("isPreview", false);
		mThreadId = activity.getIntent().getStringExtra("mThreadId");
		mPatientId = activity.getIntent().getStringExtra("mPatientId");
		mMeasurePoint = activity.getIntent().getIntExtra("mMeasurePoint", 0);
		CommonUtility.DebugLog.e("mark", "---------------->isPreview:" + isPreview + ";mThreadId:" + mThreadId + ";mPatientId:" + mPatientId + ";mMeasurePoint:" + mMeasurePoint);
		// Runs the base class setup before mDataSource and mAdapter are used further down.
		super.initData();
		mFoodDao = ((PDApplication) activity.getApplication()).getDaoSession().getFoodDao();
		String where = null;
		// CommonType is a bit mask of the measure points a food is common for
		switch (mMeasurePoint) {
			// Point 0 means any food with a nonzero CommonType.
			case 0:
				where = CommonUtility.formatString("where ", FoodDao.Properties.CommonType.columnName, ">0");
				break;
			case 1:
			case 2:
			case 4:
			case 8:
				where = CommonUtility.formatString("where ", FoodDao.Properties.CommonType.columnName, "&", mMeasurePoint, "=", mMeasurePoint);
				break;
			case 6:
				where = CommonUtility.formatString("where ", FoodDao.Properties.CommonType.columnName, "&2=2 or ", FoodDao.Properties.CommonType.columnName, "&4=4");
				break;
		}
		List<Food> foods = mFoodDao.queryRaw(where);
		CommonUtility.DebugLog.e("mark","==============>foods:"+foods.size());
		if (foods != null && foods.size() > 0) {
			mDataSource.addAll(foods);
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void initListViewOperate() {
		// The whole list is loaded at once from the database, so paging is switched off.
		mLayoutContainer.setLoadMoreEnable(false);
	}

	@Override
	public boolean isEnable() {
		return false;
	}

	/**
	 * No request parameters or URL are needed, since the data never comes from the network.
	 */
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
	public boolean isAutoLoading() {
		// With auto-loading off, the rows added in afterView are the only source of data.
		return false;
	}

	@Override
	public void onListViewItemClick(Food food) {
		// In preview mode it opens the detail activity with the food and the patient and thread
		// ids. Otherwise the calculation dialog opens as a child fragment, and its result reaches
		// only a host activity that implements FoodCalculationInterface.
		if (isPreview) {
			FoodDetailActivity_.intent(activity).mFood(food).mPatientId(mPatientId).mThreadId(mThreadId).start();
		} else {
			mDialogFragment = FoodCalculationDialogFragment_.builder().arg(FoodCalculationDialogFragment.EXTRA_FOOD, food).build();
			mDialogFragment.show(getChildFragmentManager(), "FoodCalculationDialog");
		}
	}
}
