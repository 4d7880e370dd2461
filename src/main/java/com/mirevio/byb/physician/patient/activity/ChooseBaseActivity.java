/*
 * Runs a patient picker screen whose layout, confirm action and click results come from a
 * subclass. initView wires a search bar, a grouped expandable list and a paged pull-to-refresh
 * search list, then asks the server for the groups. Each response comes back to onSuccess or
 * onFail keyed by its request tag: request_1 fills the groups and the patient total, request_2
 * adds more children to one group, and request_3 pages search results. mCurrentPage and mPageSize
 * are shared by search, the pull callbacks and the result handler. mGroupPosition and
 * mChildPosition are saved on a child click so the later request_2 response knows where to insert.
 */
package com.mirevio.byb.physician.patient.activity;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.framework.WBaseActivity;
import com.mirevio.byb.physician.framework.adapter.PatientAdapter;
import com.mirevio.byb.physician.patient.adapter.SearchPatientAdapter;
import com.alnedex.common.event.EventTypeRequest;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.effect.button.BaseEditText;
import com.alnedex.common.widget.pullrefresh.PullToRefreshBase;
import com.alnedex.common.widget.pullrefresh.PullToRefreshListView;
import com.alnedex.pd.entity.PatientGroup;
import com.alnedex.pd.i.OnSearchClickListener;
import com.alnedex.pd.user.entity.Patient;
import com.alnedex.pd.view.SearchBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * 选择联系人的基类
 *
 */
@EActivity
public abstract class ChooseBaseActivity extends WBaseActivity implements
		OnSearchClickListener, BaseEditText.CustomTextWatcher, PullToRefreshBase.OnRefreshListener<ListView> {

	/**
	 * 获得当前布局文件ID
	 *
	 * @return R.layout.xx_activity_id
	 */
	public abstract int getContentView();

	/**
	 * 通讯录中，点击每条联系人的操作
	 *
	 * @param pos
	 * @param Patient
	 */
	public abstract void onListViewItemClick(int pos, Patient Patient);

	/**
	 * Called from onClick when the right navigation button is tapped.
	 */
	public abstract void rightOperation();

	/**
	 * 当点击分组中的联系人时所执行的操作
	 */
	public abstract void onExpandableChildClick(PatientGroup patientGroup ,Patient Patient);

	/**
	 * Filled in place by the request_3 handler, which then calls notifyDataSetChanged on the
	 * search adapter; search item clicks read from it by position.
	 */
	private List<Patient> mPatientList = new ArrayList<Patient>();
	public PatientAdapter mPatientAdapter;
	public List<PatientGroup> mGroupList = new ArrayList<PatientGroup>();
	/**
	 * mCurrentPage is a zero-based page index. search sends start = mCurrentPage * mPageSize, so
	 * page 2 with size 10 asks for start 20 and limit 10.
	 */
	public int mCurrentPage = 0,mPageSize=10;

	public SearchPatientAdapter mSearchPatientAdapter;
	/**
	 * 所有患者中选择的部分（记录）
	 */
	@Extra
	public HashMap<Object, Patient> mSelectPatientMap;
	public PullToRefreshListView mPullRefreshListView;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The view lookups in initView depend on this subclass layout being set first.
		setContentView(getContentView());
	}

	public SearchBar mSearchBar;
	public ExpandableListView mExpandableListView;
	/**通讯录中包含的所有患者数量*/
	public int mTotalPatientCount;
	/**
	 * Set by the keyboard search action or the search button and sent again with every later page,
	 * so load-more pages use the keyword of the last submitted search.
	 */
	String mKeyword;

	/**
	 * Each view lookup is null-checked, so a subclass layout may leave out the search bar, the
	 * grouped list or the search list. The selection map is created empty when no extra supplied
	 * one.
	 */
	public void initView() {
		initActionBar();
		if (mSelectPatientMap == null) {
			mSelectPatientMap = new HashMap<Object, Patient>();
		}
		mSearchBar = (SearchBar) findViewById(R.id.search_bar);
		if (mSearchBar != null) {
			mSearchBar.setOnSearchClickListener(this);
			mSearchBar.addTextChangedListener(this);
			mSearchBar.getSearchText().setOnEditorActionListener(mEditorActionListener);
		}
		mExpandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
		if (mExpandableListView != null) {
			//隐藏掉系统自带的折叠符
			mExpandableListView.setGroupIndicator(null);
			mPatientAdapter = new PatientAdapter(activity);
			mExpandableListView.setAdapter(mPatientAdapter);
			mExpandableListView.setOnChildClickListener(mChildClickListener);
			mExpandableListView.setOnGroupClickListener(mGroupClickListener);
			// Keeps at most one group open: expanding group 3 while group 1 is open collapses 1
			// and records 3.
			mExpandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			    public void onGroupExpand(int groupPosition) {
			    	if (lastExpandedPosition != -1
			    			&& groupPosition != lastExpandedPosition) {
			    		mExpandableListView.collapseGroup(lastExpandedPosition);
			    	}
			    	lastExpandedPosition = groupPosition;
			    }
			});
		}

		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.base_pullListView);
		if (mPullRefreshListView != null) {
			mPullRefreshListView.setScrollLoadEnabled(true);
			mSearchPatientAdapter = new SearchPatientAdapter(activity);
			mPullRefreshListView.setAdapter(mSearchPatientAdapter);
			// The search adapter is bound to mPatientList here, which starts empty until a search
			// returns.
			mSearchPatientAdapter.updateData(mPatientList);
			mPullRefreshListView.setOnRefreshListener(this);
			mPullRefreshListView.setOnItemClickListener(mOnItemClickListener);
		}
		// Requests the groups; they arrive in onSuccess under request_1.
		getData();
	}


	/**
	 * nav左右按钮事件响应
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_nav_left:
			finish();
			break;
		case R.id.ll_nav_right:
			rightOperation();
			break;
		}
	}
	/**
	 * Subclasses add parameters through operationSearchParam before the paging values are set.
	 * isShowDialog is true for a search the user submits and false for pull refresh or load-more.
	 */
	public void search(boolean isShowDialog){
		HashMap<String, Object> mParamsMap = NetUtility.getJSONGetMap();
		mParamsMap.put("keyword", mKeyword);
		operationSearchParam(mParamsMap);
		mParamsMap.put("limit", mPageSize);
		mParamsMap.put("start", mCurrentPage*mPageSize);
		mRequestInterceptor.request(activity,"/weitang/groups/doctors/fetch_children", mParamsMap, this,R.id.request_3,isShowDialog);
	}
	public void operationSearchParam(Map<String, Object> map) {

	}
	public void getData() {
		// Asks for the groups with start and limit both 0, tagged request_1.
		HashMap<String, Object> mParamsMap = NetUtility.getJSONCacheGetMap(activity);
		mParamsMap.put("start", 0);
		mParamsMap.put("limit", 0);
		mRequestInterceptor.request(activity, "/weitang/groups/doctors/fetch_groups",
				mParamsMap, this, R.id.request_1, true);
	}

	/**
	 * A groupId of 0 is sent as an empty string, any other as the number. startId is the id of the
	 * patient just above the "more" row, so paging continues after it.
	 */
	public void loadChildMore(int groupId, String lastId) {
		HashMap<String, Object> mParamsMap = NetUtility.getJSONGetMap();
		if (groupId == 0) {
			mParamsMap.put("groupId", "");
		} else {
			mParamsMap.put("groupId", groupId);
		}
		mParamsMap.put("startId", lastId);
		mRequestInterceptor.request(activity, "/weitang/groups/doctors/fetch_children", mParamsMap, this, R.id.request_2, true);
	}

	@Override
	public void onSuccess(EventTypeRequest event) {
		switch (event.getTag()) {
		case R.id.request_1:
			// If parsing throws, mGroupList is left as it was, but operationGroupList and
			// setGroupList still run below. The total adds up each group's amount: groups of 3 and
			// 5 give 8.
			try {
				List<PatientGroup> tempList = CommonUtility.JSONObjectUtility.convertJSONArray2Array(
						event.getData().optJSONArray("itemList"), PatientGroup.class);
				mGroupList.clear();
				mGroupList.addAll(tempList);
				if (!mGroupList.isEmpty()) {
					for (PatientGroup patientGroup : mGroupList) {
						mTotalPatientCount += patientGroup.getAmount();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Runs before the adapter gets the list, so a subclass can check the total or change
			// mGroupList first.
			operationGroupList();
			mPatientAdapter.setGroupList(mGroupList);
			break;
		case R.id.request_2:
			List<Patient> patientList = CommonUtility.JSONObjectUtility.convertJSONArray2Array(
					event.getData().optJSONArray("itemList"), Patient.class);
			// Inserts the new children at the group and child positions saved by the last child
			// click.
			mPatientAdapter.addChildListByGroupId(patientList, mGroupPosition, mChildPosition);
			break;
		case R.id.request_3:
			// 搜索结果
			mPullRefreshListView.doComplete();
			List<Patient> mPatientList = CommonUtility.JSONObjectUtility.convertJSONArray2Array(
					event.getData().optJSONArray("itemList"), Patient.class);
			if (null != mPatientList && mPatientList.size() > 0) {
				// When results exist, the search list replaces the grouped list on screen.
				mPullRefreshListView.setVisibility(View.VISIBLE);
				mExpandableListView.setVisibility(View.GONE);
				// A short page ends paging: 7 results with size 10 turns load-more off and sets
				// the footer hint. A full page of 10 keeps load-more on.
				if (mPatientList.size() < mPageSize) {
					mPullRefreshListView.setHasMoreData(false);
					mPullRefreshListView.getFooterLoadingLayout().setHintText("\u6ca1\u6709\u66f4\u591a\u6570\u636e\u4e86");
				} else {
					mPullRefreshListView.setHasMoreData(true);
				}
				// Page 0 replaces the shown results; later pages append to them.
				if (mCurrentPage == 0) {
					this.mPatientList.clear();
				}
				this.mPatientList.addAll(mPatientList);
				mSearchPatientAdapter.notifyDataSetChanged();
			} else if (mCurrentPage > 0) {
				// An empty later page only ends load-more. The results already shown stay.
				mPullRefreshListView.setHasMoreData(false);
				mPullRefreshListView.getFooterLoadingLayout().setHintText("\u6ca1\u6709\u66f4\u591a\u6570\u636e\u4e86");
			} else {
				// An empty first page clears every shown result.
				this.mPatientList.clear();
				mSearchPatientAdapter.notifyDataSetChanged();
				// Shows a toast that includes the keyword, and the footer gets a separate hint.
				CommonUtility.UIUtility.toast(activity, CommonUtility.formatString("\u672a\u68c0\u7d22\u5230\u5173\u952e\u5b57\u4e3a<", mKeyword, ">\u7684\u7cd6\u53cb\u4fe1\u606f"));
				mPullRefreshListView.getFooterLoadingLayout().setHintText("\u6ca1\u6709\u641c\u7d22\u5230\u7cd6\u53cb~");
			}
			break;
		}
	}

	@Override
	public void onFail(EventTypeRequest event) {
		super.onFail(event);
		switch (event.getTag()) {
		case R.id.request_3:
			// On failure the indicator is stopped and the page counter moved on load-more is
			// moved back.
			mPullRefreshListView.doComplete();
			if (mCurrentPage > 0) {
				mCurrentPage--;
			}
			break;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Resetting to page 0 makes the result handler replace the list instead of appending.
		mCurrentPage = 0;
		search(false);
	}

	@Override
	public void onPullUpToLoadMore(PullToRefreshBase<ListView> refreshView) {
		// Moved forward before the request; onFail moves it back if the request fails.
		mCurrentPage++;
		search(false);
	}
	

	/**
	 * 在更新分组数据(通讯录)时所做的操作
	 */
	public void operationGroupList() {
	}

	public Map<Object, Patient> getSelectPatientMap() {
		return mSelectPatientMap;
	}
	/**
	 * Positions of the last clicked child, read by the request_2 handler.
	 */
	int mGroupPosition,mChildPosition;
	/**
	 * -1 means no group has been expanded yet.
	 */
	private int lastExpandedPosition = -1;
	public TextView.OnEditorActionListener mEditorActionListener = new TextView.OnEditorActionListener() {
		public boolean onEditorAction(TextView v, int actionId,
				KeyEvent event) {
			// Fires on the IME search action or the Enter key. It returns true only when a search
			// starts, so an empty keyword shows a toast and the event is not consumed.
			if ((actionId == EditorInfo.IME_ACTION_SEARCH) || ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
				mKeyword = mSearchBar.getSearchText().getText().toString().trim();
				if(CommonUtility.Utility.isNull(mKeyword)){
					CommonUtility.UIUtility.toast(activity, "\u68c0\u7d22\u5185\u5bb9\u4e0d\u80fd\u4e3a\u7a7a!");
				}else{
					mCurrentPage = 0;
					search(true);
					CommonUtility.UIUtility.hideKeyboard(mSearchBar.getSearchText());
					return true;
				}
			}
			return false;
		}
	};
	public AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
			// The click position is used directly as the index into mPatientList.
			onListViewItemClick(pos, mPatientList.get(pos));
		}
	};
	/**
	 * Toggles the group by hand, without animation, then calls the subclass hook. Returning true
	 * stops the list's own toggle from running as well. Expanding still goes through the
	 * one-open-group listener.
	 */
	private ExpandableListView.OnGroupClickListener mGroupClickListener = new ExpandableListView.OnGroupClickListener() {
		@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
		public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,long id) {
			if(parent.isGroupExpanded(groupPosition)){
			    boolean isCollapseSuccess = parent.collapseGroup(groupPosition);
			    CommonUtility.DebugLog.e("mark", "------>"+isCollapseSuccess);
			}else {
				parent.expandGroup(groupPosition,false);
			}
			PatientGroup patientGroup = mPatientAdapter.getGroupList().get(groupPosition);
			onExpandableGroupClick(groupPosition,patientGroup);
			return true;
		}
	};
	/**
	 * Hook for subclasses; does nothing here.
	 */
	public void onExpandableGroupClick(int groupPosition,
			PatientGroup patientGroup) {}

	/**
	 * Saves the clicked positions for request_2. A "more" row pages the group using the previous
	 * row's id, and any other row is passed to the subclass.
	 */
	private ExpandableListView.OnChildClickListener mChildClickListener = new ExpandableListView.OnChildClickListener() {
		public boolean onChildClick(ExpandableListView parent, View v,
				int groupPosition, int childPosition, long id) {
			mGroupPosition=groupPosition;
			mChildPosition=childPosition;
			PatientGroup patientGroup = mPatientAdapter.getGroupList().get(groupPosition);
			Patient Patient = patientGroup.getUsers().get(childPosition);
			if (Patient.isMore) {
				Patient prePatient = patientGroup.getUsers().get(childPosition - 1);
				loadChildMore(patientGroup.getId(), prePatient.getIdStr());
			} else {
				onExpandableChildClick(patientGroup,Patient);
			}
			return true;
		}
	};
	@Override
	public void onSearchClick(String text) {
		mKeyword = text;
		if(CommonUtility.Utility.isNull(mKeyword)){
			CommonUtility.UIUtility.toast(activity, "\u68c0\u7d22\u5185\u5bb9\u4e0d\u80fd\u4e3a\u7a7a!");
		}else{
			mCurrentPage = 0;
			search(true);
			CommonUtility.UIUtility.hideKeyboard(mSearchBar.getSearchText());
		}
	}

	@Override
	public void onCancelClick(String text) {
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}
	/**
	 * Emptying the box switches back from search results to the grouped list.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		// 搜索框内无文本时，隐藏搜索结果数据
		if (CommonUtility.Utility.isNull(s)) {
			mPullRefreshListView.setVisibility(View.GONE);
			mExpandableListView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * On each finger-down it hides the keyboard for the focused view when the helper says so. The
	 * event is always passed on.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v =activity.getCurrentFocus();
			if (CommonUtility.UIUtility.isShouldHideKeyboard(v, ev)) {
				CommonUtility.UIUtility.hideKeyboard(v);
			}
		}
		return super.dispatchTouchEvent(ev);
	}
}
