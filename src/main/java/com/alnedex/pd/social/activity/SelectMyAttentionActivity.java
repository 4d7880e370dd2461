/*
 * Lets the signed-in user pick one person they follow: it loads the user's master_list, drops
 * entries already chosen in mSelectId, and on a row tap posts a SelectMyAttentionEvent with that
 * row and closes. When a SocialAttentionStatusEvent is delivered to onEvent, the list is pulled
 * again so it reflects the new follow state.
 */
package com.alnedex.pd.social.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alnedex.common.activity.BasePullRefreshListViewActivity;
import com.alnedex.common.adapter.TAdapter;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.manager.net.config.Params;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.flexlayout.FlexLayout;
import com.alnedex.pd.R;
import com.alnedex.pd.sns.event.SelectMyAttentionEvent;
import com.alnedex.pd.social.adapter.SelectSocialAttentionAdapter;
import com.alnedex.pd.social.entity.Social;
import com.alnedex.pd.social.event.SocialAttentionStatusEvent;
import com.alnedex.pd.user.utility.UserUtility;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

/**
 * @desc  选择朋友页面
 */
@EActivity
public class SelectMyAttentionActivity extends BasePullRefreshListViewActivity<Social> implements View.OnClickListener {

	@ViewById
	ViewGroup mRootView;
	@Bean
	UserUtility mUserUtility;

	/**
	 * Ids already chosen in a multi-select, each followed by a space. Entries are excluded by
	 * whole id, so with "123 " an entry whose id is 12 or 23 stays.
	 */
	@Extra
	String mSelectId;

	@ViewById
	FlexLayout mLayoutSearchHint;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_my_attention);
		// The recommend button sits in this screen's own layout and is wired here directly.
		findViewById(R.id.mEffectBtnRecommend)
				.setOnClickListener(this);
		initActionBar();
		super.initData();
		mActionBar.setNavTitle("选择朋友");
	}

	@AfterViews
	void afterViews() {
		mApplication.putFilterKey(this, R.id.effectBtn_attention);
	}

	@Override
	public Params initParams() {
		Params params = NetUtility.getJSONGetMap();
		params.put("masterId", mUserUtility.getUserEntity().getUserId());
		return params;
	}

	@Override
	public String initUrl() {
		return "/weitang/bbs/follow/master_list";
	}

	@Override
	public List<Social> parseData(JSONObject data) {
		List<Social> list = super.parseData(data);
		// 将多选时已经选择的人过滤在外
		List<Social> socials = new ArrayList<Social>();
		// The empty hint is only toggled when there is no preselection; with one, the list view
		// stays as it was even if filtering leaves nothing.
		if (!TextUtils.isEmpty(mSelectId)) {

			for (Social social : list) {
				// Matching uses the row's own id, not masterId or passiveId. Example: mSelectId "5
				// 9 " splits to "5" and "9", since split drops the trailing empty piece, so when
				// formatString renders ids as plain digits a row with id 9 is dropped and one with
				// id 7 is kept.
				if (!Arrays.asList(mSelectId.split(" ")).contains(CommonUtility.formatString(social
						.getId()))) {
					socials.add(social);
				}
			}
		} else {
			if (list.size() == 0) {
				mPullRefreshListView.setVisibility(View.GONE);
				mLayoutSearchHint.setVisibility(View.VISIBLE);
			} else {
				mPullRefreshListView.setVisibility(View.VISIBLE);
				mLayoutSearchHint.setVisibility(View.GONE);
			}

			socials = list;
		}
		return socials;
	}

	@Override
	public TAdapter<Social> initAdapter() {
		SelectSocialAttentionAdapter selectSocialAttentionAdapter = new SelectSocialAttentionAdapter(
				activity);
		return selectSocialAttentionAdapter;
	}

	@Override
	public boolean isHideFooterView() {
		return true;
	}

	@Override
	public void onListViewItemClick(Social object) {
		super.onListViewItemClick(object);

		// The chosen row is handed back over the default EventBus rather than as an activity
		// result, and the screen closes right after.
		EventBus.getDefault().post(new SelectMyAttentionEvent(object));
		finish();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.mEffectBtnRecommend) {
			// 推荐好友页
			SocialRecommendActivity_.intent(activity).start();
		}
	}

	public void onEvent(SocialAttentionStatusEvent event) {
		// A follow change posted elsewhere, such as by ANewFriendsActivity or MyAttentionActivity,
		// reloads this list through the pull-refresh view.
		mPullRefreshListView.doPullRefreshing(true);
	}

}
