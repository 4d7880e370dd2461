/*
 * Shows the members of a group chat thread in a pull-to-refresh list, with no paging. Members
 * passed in through mUserEntities are filtered with UserEntity.getLegalUserEntityList and shown at
 * once. Only when none were passed does the base class load automatically from the member-list URL
 * built from mThreadId. parseData filters that response the same way.
 */
package com.alnedex.pd.chat.activity;

import com.alnedex.common.activity.BasePullRefreshRecyclerViewActivity;
import com.alnedex.common.adapter.TRecyclerAdapter;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.manager.net.config.Params;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.chat.adapter.GroupChatMemberAdapter;
import com.alnedex.pd.entity.UserEntity;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.json.JSONObject;

@EActivity
public class PDGroupChatMemberActivity extends BasePullRefreshRecyclerViewActivity<UserEntity> {

	@Extra
	String	mThreadId;

	@Extra
	ArrayList<UserEntity> mUserEntities;
	
	@AfterViews
	public void afterView() {
		initActionBar();
		super.initData();
		mActionBar.setNavTitle("群成员");
		// Passed-in members fill the list directly, which is also why isAutoLoading returns false
		// in this case and no request is made.
		if(mUserEntities != null && mUserEntities.size() > 0) {
			mDataSource.addAll(UserEntity.getLegalUserEntityList(mUserEntities));
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public List<UserEntity> parseData(JSONObject jsonObject) {
		// The member array is read under the base class's mRespKey; parseData filters it like the
		// passed-in list, so both sources show the same kind of entries.
		List<UserEntity> listUserEntity = CommonUtility.JSONObjectUtility.convertJSONArray2Array(jsonObject.optJSONArray(mRespKey),
				UserEntity.class);
		return UserEntity.getLegalUserEntityList(listUserEntity);
	}

	@Override
	public int initPageSize() {
		return 0;
	}

	@Override
	public boolean isAutoLoading() {
		return mUserEntities == null || mUserEntities.isEmpty();
	}
	
	@Override
	public boolean isNeedLoadMore() {
		// Load-more is switched off here and again in initListViewOperate, so the member list is
		// always a single request.
		return false;
	}

	@Override
	public Params initParams() {
		return NetUtility.getJSONGetMap();
	}

	@Override
	public String initUrl() {
		return String.format("/weitang/chat/new/message/list_members/%s", mThreadId);
	}

	@Override
	public TRecyclerAdapter initAdapter() {
		return new GroupChatMemberAdapter(activity);
	}

	@Override
	public void initListViewOperate() {
		mLayoutContainer.setLoadMoreEnable(false);
	}

}
