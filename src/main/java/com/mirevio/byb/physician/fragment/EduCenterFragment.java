/*
 * Shows a paged, pull-to-refresh list of education categories and opens a category's article list
 * when an item is tapped. Arguments say whether the screen was opened from a patient page, and the
 * patient id and multiple flag then travel on to the article list. Pulling down resets startIndex
 * to 0 and replaces the adapter. Pulling up sets startIndex to the loaded count and appends the
 * next page. Every load path ends with onRefreshComplete, so the refresh indicator never stays on.
 */
package com.mirevio.byb.physician.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.activity.IntentUtil;
import com.mirevio.byb.physician.adapter.EducationLibCategoryAdapter;
import com.mirevio.byb.physician.api.OnProcessComplete;
import com.mirevio.byb.physician.business.NetWorkBusiness;
import com.mirevio.byb.physician.model.ErrorMessage;
import com.mirevio.byb.physician.model.edu.EducationLibCategory;
import com.mirevio.byb.physician.module.application.BaseFrgmt_inclTop;
import com.mirevio.byb.physician.module.edu.EduArticleListAct;
import com.mirevio.byb.physician.util.NetWorkUtil;
import com.mirevio.byb.physician.util.UIUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;

/** 教育中心主Fragment */
public class EduCenterFragment extends BaseFrgmt_inclTop implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
	/**
	 * Offset sent as "start". A value of 0 means a fresh load that replaces the adapter, and any
	 * other value means a page is appended.
	 */
	private int startIndex = 0;
	private final int limit = 10;
	private PullToRefreshListView lv_Article;
	private EducationLibCategoryAdapter adapter;
	private Activity mActivity;
	// 是否来自患者页面
	private boolean FLAG_FROM_PATIENT_KONWLEDGE = false;
	// 患者Id
	private String patient_id;
	// 是否是多胎
	private boolean isMultify;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_edu_center, container, false);
		// getArguments must be non-null here, because every caller has to supply the
		// EXTRA_FROM_PATIENT flag.
		FLAG_FROM_PATIENT_KONWLEDGE = getArguments().getBoolean("EXTRA_FROM_PATIENT");

		if (initNavbar(view)) {
			setTitle("文库");
			if (FLAG_FROM_PATIENT_KONWLEDGE) {
				patient_id = getArguments().getString("EXTRA_PATIENT_ID");
				isMultify = getArguments().getBoolean("EXTRA_IS_MULTIFY");
				// The navbar image at index 0 is shown only when the screen is opened from a
				// patient page.
				setImgVisible(0, true);
			} else {
				setImgVisible(0, false);
			}
			setBtnVisible(1, false);
		}
		lv_Article = (PullToRefreshListView) view.findViewById(R.id.lv_Article);
		initPullListViewBoth(lv_Article, this, this);
		// 刷新栏背景颜色
		lv_Article.setHeaderBackgroundColor(getResources().getColor(R.color.bg_patient));
		lv_Article.setFooterBackgroundColor(getResources().getColor(R.color.bg_patient));
		// A placeholder adapter, not attached to the list, so that adapter is non-null when
		// onPullUpToRefresh reads its count before the first load returns.
		adapter = new EducationLibCategoryAdapter(null, mActivity);
		// Shows the refresh indicator for the first load; initData clears it in the offline,
		// success and error paths.
		lv_Article.setRefreshing();
		initData();
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = getActivity();
	}

	@Override
	public ViewGroup.LayoutParams makeNavbarLp(int navbarHeight) {
		return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, navbarHeight);
	}

	private void initData() {
		if (NetWorkUtil.isconnect(mActivity)) {
			getDataFromNet();
		} else {
			UIUtil.showToast(mActivity, getResources().getString(R.string.TOAST_NOT_ONLINE));
			lv_Article.onRefreshComplete();
		}
	}

	/** 从网络获取分类列表 */
	private void getDataFromNet() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("start", startIndex + "");
		map.put("limit", "10");
		NetWorkBusiness.getDataSync(false, mActivity, NetWorkBusiness.edu_category,
				new OnProcessComplete<List<EducationLibCategory>>() {

					@Override
					public void complete(List<EducationLibCategory> result) {
						// A null or empty page leaves the current list as it is, for example when
						// a pull-up reaches the end of the data.
						if (result != null && result.size() > 0) {
							// For example, with 10 items loaded, a pull-up sets startIndex to 10,
							// so the next 10 are appended here.
							if (adapter != null && startIndex != 0) {
								adapter.addItems(result);
								adapter.notifyDataSetChanged();
							} else {
								// With startIndex at 0, whether on first load or pull-down, a new
								// adapter replaces the whole list.
								adapter = new EducationLibCategoryAdapter(result, mActivity);
								lv_Article.getRefreshableView().setAdapter(adapter);

							}
						}
						// 刷新完成后，把lv恢复到初始状态
						lv_Article.onRefreshComplete();
					}

					@Override
					public void onError(ErrorMessage error) {
						super.onError(error);
						// The null checks let errors that arrive without a view or an error object
						// end quietly.
						if (lv_Article != null) {
							lv_Article.onRefreshComplete();
						}
						if (error != null) {
							UIUtil.showToast(mActivity, error.getErrorMsg());
						}
					}
				}, map);
	}

	/** 配置Listiew的属性 */
	public void initPullListViewBoth(PullToRefreshListView listview,
			PullToRefreshBase.OnRefreshListener2<ListView> ONRefreshListener2, AdapterView.OnItemClickListener onItemClickListener) {
		if (listview != null) {
			listview.setHeaderBackgroundColor(getResources().getColor(R.color.bybd_bg_nav));
			listview.setFooterBackgroundColor(getResources().getColor(R.color.bybd_bg_nav));
			listview.setDisableScrollingWhileRefreshing(true);
			listview.setReleaseLabel("放手刷新...");
			listview.setPullLabel("下拉刷新...", PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
			listview.setPullLabel("上拉刷新...", PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
			listview.setRefreshingLabel(" 载入...");
			listview.setOnRefreshListener(ONRefreshListener2);
			listview.getRefreshableView().setOnItemClickListener(onItemClickListener);
			// BOTH enables pull-down and pull-up, which route to onPullDownToRefresh and
			// onPullUpToRefresh.
			listview.setMode(PullToRefreshBase.Mode.BOTH);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		startIndex = 0;
		initData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The next page starts after the items already loaded. Before the first page arrives, this
		// reads the count of the placeholder adapter.
		startIndex = adapter.getCount();
		initData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 根据分类跳转到该分类下的文章列表界面
		Intent intent = new Intent(mActivity, EduArticleListAct.class);
		intent.putExtra("categoryId",
				adapter.getItem(position - 1).id + "");
		// The patient extras are passed even when not opened from a patient page, in which case
		// patient_id is null and isMultify is false.
		intent.putExtra("EXTRA_PATIENT_ID", patient_id);
		intent.putExtra("FLAG_FROM_PATIENT_KONWLEDGE", FLAG_FROM_PATIENT_KONWLEDGE);
		intent.putExtra("EXTRA_IS_MULTIFY", isMultify);
		IntentUtil.startActivity(mActivity, intent);
	}
}
