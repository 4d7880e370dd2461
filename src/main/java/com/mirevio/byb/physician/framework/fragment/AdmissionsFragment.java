/*
 * Hosts the admissions screen: three tab buttons that swap child fragments in a content area, and
 * a keyword search over chat threads that pages results into a pull-to-refresh list shown in place
 * of that area. initView wires the views and selects the first tab. Each search sends a
 * start/limit request tagged request_3, and onSuccess replaces or appends rows in mDataSource, the
 * list the adapter was given. The page counter moves only when a response arrives, using
 * mSearchRequestPage. Clearing the search text brings the content area back, and tapping a result
 * opens a chat screen chosen by thread kind.
 */
package com.mirevio.byb.physician.framework.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.chat.activity.ChatActivity_;
import com.mirevio.byb.physician.chat.activity.GroupChatActivity_;
import com.mirevio.byb.physician.chat.activity.SystemChatActivity_;
import com.mirevio.byb.physician.event.EventTypeOnlineStatusChange;
import com.mirevio.byb.physician.framework.WApplication;
import com.mirevio.byb.physician.framework.WBaseFragment;
import com.mirevio.byb.physician.framework.adapter.HomeAdapter;
import com.mirevio.byb.physician.personal.view.CertificationBarView;
import com.alnedex.common.event.EventTypeRequest;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.effect.button.BaseEditText;
import com.alnedex.common.widget.effect.button.EffectColorButton;
import com.alnedex.common.widget.pullrefresh.PullToRefreshBase;
import com.alnedex.common.widget.pullrefresh.PullToRefreshListView;
import com.alnedex.pd.chat.entity.ChatThreadEntity;
import com.alnedex.pd.constants.PDConstants;
import com.alnedex.pd.event.EventTypeGetUserInfo;
import com.alnedex.pd.i.OnSearchClickListener;
import com.alnedex.pd.view.SearchBar;
import com.alnedex.report.ActionInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EFragment(R.layout.fragment_admissions)
public class AdmissionsFragment extends WBaseFragment implements OnSearchClickListener, BaseEditText.CustomTextWatcher, AdapterView.OnItemClickListener {
	@ViewById
	PullToRefreshListView mPullRefreshListView;

	@ViewById(R.id.effectBtn_all)
	public EffectColorButton mEffectBtnAll;
	@ViewById(R.id.effectBtn_unread)
	public EffectColorButton mEffectBtnUnread;
	@ViewById(R.id.effectBtn_marked)
	public EffectColorButton mEffectBtnMarked;

	@ViewById
	View mContentLayout;

	@ViewById(R.id.certification_bar)
	CertificationBarView mCertificationBarView;

	@ViewById(R.id.search_bar)
	SearchBar mSearchBar;

	/**
	 * Adapter for search results; initView hands it mDataSource, and onSuccess edits that list in
	 * place before notifying the adapter.
	 */
	HomeAdapter mSearchHomeAdapter;

	private String mKeyword;
	long mCurrentUserId;
	private int mOnLineStatus;

	private FragmentManager mFragmentManager;
	/**
	 * Child fragments added so far; every tab click hides all of them before showing the chosen
	 * one.
	 */
	private List<Fragment> mFragments = new ArrayList<Fragment>();

	private Fragment mFragmentAll;
	private Fragment mFragmentUnread;
	private Fragment mFragmentMarked;

	public List<ChatThreadEntity> mDataSource = new ArrayList<ChatThreadEntity>();
	/**
	 * Zero-based index of the last search page whose response arrived; the request offset is this
	 * value times mSearchPageSize.
	 */
	public int mSearchCurrentPage = 0;
	public int mSearchPageSize = 20;
	/**
	 * Page of the request most recently sent; onSuccess copies it into mSearchCurrentPage.
	 */
	private int mSearchRequestPage = 0;

	@AfterViews
	public void initView() {
		mFragmentManager = getChildFragmentManager();
		mDoctor = mUserUtility.getDoctor();
		mCurrentUserId = mDoctor.getUserId(activity);

		// mFragmentManager must already be set, because this click runs onSelectClick, which opens
		// a transaction on it.
		mEffectBtnAll.performClick();

		mSearchBar.setOnSearchClickListener(this);
		mSearchBar.addTextChangedListener(this);
		mSearchHomeAdapter = new HomeAdapter(activity);
		mPullRefreshListView.setAdapter(mSearchHomeAdapter);
		mSearchHomeAdapter.updateData(mDataSource);
		mPullRefreshListView.setOnRefreshListener(mSearchRefreshListener);
		mPullRefreshListView.setScrollLoadEnabled(true);
		mPullRefreshListView.setOnItemClickListener(this);
	}

	public PullToRefreshBase.OnRefreshListener<ListView> mSearchRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Pull-down goes back to page 0, so onSuccess clears the old rows before adding the
			// new ones.
			mSearchCurrentPage = 0;
			search(false);
		}

		@Override
		public void onPullUpToLoadMore(PullToRefreshBase<ListView> refreshView) {
			// The page only advances when its response arrives, so a failed load-more asks for the
			// same page again.
			mSearchCurrentPage++;
			search(false);
			mSearchCurrentPage--;
		}
	};

	private void search(boolean isShowDialog) {
		HashMap<String, Object> params = NetUtility.getJSONGetMap();
		params.put("keyword", mKeyword);
		// Remembered so onSuccess knows which page the response belongs to. For example, page 2
		// with a size of 20 sends start 40 and limit 20.
		mSearchRequestPage = mSearchCurrentPage;
		params.put("start", mSearchCurrentPage * mSearchPageSize);
		params.put("limit", mSearchPageSize);
		mRequestInterceptor.request(activity, "/weitang/chat/new/message/thread/list", params, this, R.id.request_3, isShowDialog);
	}

	public void onEvent(EventTypeOnlineStatusChange event) {
		mOnLineStatus = event.onLineStatus;
		// Status 1 shows the online icon and any other value shows the offline one; the value is
		// also saved under on_line_status.
		mActionBar.setImageNavLeftResource(mOnLineStatus == 1 ? R.drawable.icon_nav_status_online : R.drawable.icon_nav_status_offline);
		CommonUtility.SharedPreferencesUtility.put(activity, "on_line_status", Integer.valueOf(mOnLineStatus));
	}

	@Click({ R.id.effectBtn_all, R.id.effectBtn_unread, R.id.effectBtn_marked })
	public void onSelectClick(View view) {
		FragmentTransaction transaction = mFragmentManager.beginTransaction();
		hideFragments(transaction, mFragments);
		setTextStyle(view);
		switch (view.getId()) {
			case R.id.effectBtn_all:
				// The tab's fragment is created and added only on its first selection; later
				// selections show the same instance again, so its state is kept.
				if (mFragmentAll == null) {
					mFragmentAll = AdmissionsListFragment_.builder().build();
					transaction.add(R.id.mContentLayout, mFragmentAll);
					mFragments.add(mFragmentAll);
				} else {
					transaction.show(mFragmentAll);
				}
				break;
			default:
				break;
		}
		// commitAllowingStateLoss does not throw if the activity state was already saved, but this
		// change may then be lost when the state is restored.
		transaction.commitAllowingStateLoss();
	}

	/**
	 * Highlights the pressed tab's text in the accent colour and sets the other two tabs to black;
	 * an unknown id changes nothing.
	 */
	private void setTextStyle(View view) {
		switch (view.getId()) {
			case R.id.effectBtn_all:
				mEffectBtnAll.setTextColor(activity.getResources().getColor(R.color.c_08B5BB));
				mEffectBtnMarked.setTextColor(activity.getResources().getColor(R.color.black));
				mEffectBtnUnread.setTextColor(activity.getResources().getColor(R.color.black));
				break;
			case R.id.effectBtn_unread:
				mEffectBtnAll.setTextColor(activity.getResources().getColor(R.color.black));
				mEffectBtnMarked.setTextColor(activity.getResources().getColor(R.color.black));
				mEffectBtnUnread.setTextColor(activity.getResources().getColor(R.color.c_08B5BB));
				break;
			case R.id.effectBtn_marked:
				mEffectBtnAll.setTextColor(activity.getResources().getColor(R.color.black));
				mEffectBtnMarked.setTextColor(activity.getResources().getColor(R.color.c_08B5BB));
				mEffectBtnUnread.setTextColor(activity.getResources().getColor(R.color.black));
				break;
		}
	}

	public void onEvent(EventTypeGetUserInfo event) {
		// Events without a doctor are ignored, so the certification bar keeps its current data.
		if (event.doctor != null) {
			mCertificationBarView.setData(event.doctor);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Empty text returns to the tab content; non-empty text does nothing until a search is
		// submitted.
		if (CommonUtility.Utility.isNull(s)) {
			hideSearchView();
		}
	}

	private void hideSearchView() {
		mPullRefreshListView.setVisibility(View.GONE);
		mContentLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onSearchClick(String msg) {
		// An empty keyword only shows a hint toast and sends no request.
		if (TextUtils.isEmpty(msg)) {
			CommonUtility.UIUtility.toast(activity, "请输入搜索内容");
		} else {
			mKeyword = msg;
			// A new keyword always starts at page 0, so its response replaces the earlier results.
			// This request shows a progress dialog, unlike pull refreshes, and the click is
			// reported together with the keyword.
			mSearchCurrentPage = 0;
			search(true);
			WApplication.mReport.saveOnClick(activity, new ActionInfo("30021", "1002", 1041, mKeyword));
		}
	}

	@Override
	public void onCancelClick(String msg) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ChatThreadEntity chatThreadEntity = (ChatThreadEntity) CommonUtility.UIUtility.getObjFromView(view);
		// Group threads are checked first. Otherwise the system chat screen opens when the
		// signed-in user is the helper account or the patient is a system user. Single chats open
		// ChatActivity at index 1. A thread matching none of these opens nothing.
		if (chatThreadEntity.isGroupChat()) {
			GroupChatActivity_.intent(activity).mChatThreadEntity(chatThreadEntity).start();
		} else if (mCurrentUserId == PDConstants.WEI_TANG_HELPER || chatThreadEntity.getPatient().isSystemUser()) {
			SystemChatActivity_.intent(activity).mChatThreadEntity(chatThreadEntity).start();
		} else if (chatThreadEntity.isSingleChat()) {
			ChatActivity_.intent(activity).mChatThreadEntity(chatThreadEntity).mIndex(1).start();
		}
	}

	@Override
	public void onSuccess(EventTypeRequest event) {
		super.onSuccess(event);
		switch (event.getTag()) {
			case R.id.request_3:
				mPullRefreshListView.doComplete();
				// The page advances only here, to the page the request asked for.
				mSearchCurrentPage = mSearchRequestPage;
				JSONObject jo = event.getData();
				List<ChatThreadEntity> tempList = CommonUtility.JSONObjectUtility.convertJSONArray2Array(jo.optJSONArray("itemList"), ChatThreadEntity.class);
				// A full page means more may follow; fewer rows, for example 13 of 20, turn
				// load-more off. A page size of 0 also turns it off.
				if (tempList.size() >= mSearchPageSize && mSearchPageSize != 0) {
					mPullRefreshListView.setHasMoreData(true);
				} else {
					mPullRefreshListView.setHasMoreData(false);
				}
				// Page 0 replaces the list; later pages append to it.
				if (mSearchCurrentPage == 0) {
					mDataSource.clear();
				}
				mDataSource.addAll(tempList);
				// Any success, even with no rows, shows the result list in place of the tab
				// content.
				mPullRefreshListView.setVisibility(View.VISIBLE);
				mContentLayout.setVisibility(View.GONE);
				mSearchHomeAdapter.notifyDataSetChanged();
				// With no rows at all, the footer hint and a toast naming the keyword report that
				// nothing matched; otherwise the footer hint marks the end of the list.
				if (mDataSource.size() == 0) {
					mPullRefreshListView.getFooterLoadingLayout().setHintText("没有搜索到会话~");
					CommonUtility.UIUtility.toast(activity, CommonUtility.formatString("没有搜索到关键字为", mKeyword, "的会话~"));
				} else {
					mPullRefreshListView.getFooterLoadingLayout().setHintText("没有更多数据了");
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onFail(EventTypeRequest event) {
		super.onFail(event);
		// A failed search ends the pull so the user can pull again for the same page.
		if (event.getTag() == R.id.request_3) {
			mPullRefreshListView.doComplete();
		}
	}

}
