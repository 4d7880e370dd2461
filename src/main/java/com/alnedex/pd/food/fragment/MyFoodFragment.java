/*
 * Shows the current user's own foods, taken from the local MyFoodDao, and calls the my_foods list
 * endpoint when isAutoLoading reports no local rows; results of that request are written back to
 * the database. A click posts an add event. A long click confirms, deletes on the server and then
 * marks the row unused locally. onEvent keeps the list in step with create, update and delete
 * events.
 */
package com.alnedex.pd.food.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnedex.common.adapter.TRecyclerAdapter;
import com.alnedex.common.event.EventTypeRequest;
import com.alnedex.common.fragment.BasePullRefreshRecyclerViewFragment;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.manager.net.config.Params;
import com.alnedex.common.net.ApiProcess_;
import com.alnedex.common.net.OnApiCallBackListener;
import com.alnedex.common.net.ServiceManager;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.DialogExt;
import com.alnedex.pd.R;
import com.alnedex.pd.api.IMyFoodService;
import com.alnedex.pd.application.PDApplication;
import com.alnedex.pd.db.entity.MyFood;
import com.alnedex.pd.db.entity.MyFoodDao;
import com.alnedex.pd.food.adapter.MyFoodAdapter;
import com.alnedex.pd.food.event.EventMyFood;
import com.alnedex.pd.user.utility.UserUtility_;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.json.JSONObject;

@EFragment
public class MyFoodFragment extends BasePullRefreshRecyclerViewFragment<MyFood> {
	/**
	 * Local rows loaded in afterView; whether this is empty decides isAutoLoading.
	 */
	private List<MyFood> mMyFoods;
	private MyFoodDao mMyFoodDao;
	boolean isPreview;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.view_common_pull_recyclerview, null);
	}

	@AfterViews
	public void afterView() {
		isPreview = activity.getIntent().getBooleanExtra("isPreview", false);
		long userId = UserUtility_.getInstance_(activity).getUserEntity().getUserId();
		mMyFoodDao = ((PDApplication) activity.getApplication()).getDaoSession().getMyFoodDao();
		// Only in-use rows (InUse 1) of the logged-in user are kept, so rows soft-deleted by a
		// long click drop out on the next load.
		mMyFoods = mMyFoodDao.queryBuilder().where(MyFoodDao.Properties.InUse.eq(1), MyFoodDao.Properties.UserId.eq(userId)).list();
		// mMyFoods is assigned before super.initData(), so isAutoLoading sees the local rows
		// rather than null if setup consults it.
		super.initData();
		if (mMyFoods != null && mMyFoods.size() > 0) {
			mDataSource.addAll(mMyFoods);
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public Params initParams() {
		Params params = NetUtility.getJSONGetMap();
		// Mirrors the local InUse=1 filter so the server list and the cached list agree.
		params.put("inUse", 1);
		return params;
	}

	@Override
	public String initUrl() {
		return "/weitang/my_foods/list";
	}

	@Override
	public TRecyclerAdapter<MyFood> initAdapter() {
		return new MyFoodAdapter(activity);
	}

	@Override
	public void onSuccess(EventTypeRequest event) {
		super.onSuccess(event);
		// Only responses tagged request_5 are cached. The whole current mDataSource is written in
		// one insertOrReplaceInTx transaction, and a failure is only printed.
		if (event.getTag() == R.id.request_5) {
			try {
				mMyFoodDao.insertOrReplaceInTx(mDataSource);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onListViewItemClick(MyFood entity) {
		// In preview mode clicks do nothing.
		if (!isPreview) {
			EventBus.getDefault().post(new EventMyFood(EventMyFood.TYPE_ADD, entity));
		}
	}

	@Override
	public void onRecyclerViewItemLongClick(final MyFood entity) {
		// After confirmation, the server delete is sent with the row's id and 0. On success the
		// row is marked InUse 0 and updated rather than removed from the database, then dropped
		// from the list, and the dialog is dismissed.
		final DialogExt dialogExt = CommonUtility.DialogUtility.confirm(activity,"确认删除当前食物吗？");
		dialogExt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IMyFoodService myFoodService = ServiceManager.createService(activity,IMyFoodService.class);
				ApiProcess_.getInstance_(activity).execute(activity, myFoodService.deleted(entity.getId(), 0), new OnApiCallBackListener<JSONObject>() {
					@Override
					public void onSuccess(JSONObject o) {
						CommonUtility.DebugLog.e("mark","o:"+o.toString());
						entity.setInUse(0);
						mMyFoodDao.update(entity);
						mDataSource.remove(entity);
						mAdapter.notifyDataSetChanged();
						dialogExt.dismiss();
					}
				});
			}
		});
	}

	@Override
	public boolean isAutoLoading() {
		// The network list is fetched automatically only when the local query found no rows.
		return mMyFoods == null || mMyFoods.isEmpty();
	}

	@Override
	public void initListViewOperate() {
		mLayoutContainer.setLoadMoreEnable(false);
	}

	@Override
	public boolean isEnable() {
		return true;
	}

	@Override
	public int initPageSize() {
		return 0;
	}

	/**
	 * Receives EventMyFood posts while this fragment is registered with EventBus. CREATE appends
	 * the food, READ changes nothing, UPDATE copies sugar, heat, name and picture into the first
	 * row with the same id, and DELETE removes that row; every type then redraws the list.
	 */
	public void onEvent(EventMyFood eventMyFood) {
		MyFood food = eventMyFood.getMyFood();
		switch (eventMyFood.getType()) {
			case EventMyFood.TYPE_CREATE:
				mDataSource.add(food);
				break;
			case EventMyFood.TYPE_READ:
				break;
			case EventMyFood.TYPE_UPDATE:
				if (mDataSource != null && mDataSource.size() > 0) {
					for (MyFood sFood : mDataSource) {
						if (sFood.getId() == food.getId()) {
							sFood.setSugar(food.getSugar());
							sFood.setHeat(food.getHeat());
							sFood.setName(food.getName());
							sFood.setPic(food.getPic());
							break;
						}
					}
				}
				break;
			case EventMyFood.TYPE_DELETE:
				if (mDataSource != null && mDataSource.size() > 0) {
					// i counts rows before the first id match. With three rows and no match, i
					// ends at 3, which equals the size, so nothing is removed.
					int i = 0;
					for (MyFood sFood : mDataSource) {
						if (sFood.getId() == food.getId()) {
							break;
						}
						i++;
					}
					if (i < mDataSource.size()) {
						mDataSource.remove(i);
					}
				}
				break;
		}
		mAdapter.notifyDataSetChanged();
	}
}
