/*
 * Shows the current doctor's patient comments in a pull-to-refresh list, loaded 20 at a time.
 * startIndex is the shared offset: a pull-down resets it to 0 and the result replaces the list,
 * while a pull-up keeps it and the result is appended. Each successful page advances the offset by
 * the number of comments received.
 */
package com.mirevio.byb.physician.module.doctorinfo;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.dw.qlib.util.UtilDateTime;
import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.api.OnProcessComplete;
import com.mirevio.byb.physician.business.NetWorkBusiness;
import com.mirevio.byb.physician.model.ErrorMessage;
import com.mirevio.byb.physician.model.PatientComment;
import com.mirevio.byb.physician.module.application.BaseAct_inclTop;
import com.mirevio.byb.physician.module.doctorinfo.adapter.DoctorCommentAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 点评列表
 */
public class DoctorCommentListActivity extends BaseAct_inclTop implements PullToRefreshBase.OnRefreshListener2<ListView> {

	private DoctorCommentAdapter adapter;
	private PullToRefreshListView listview;
	private Context mContext;
	private List<PatientComment> commentList = new ArrayList<>();
	/**
	 * The offset for the next request, equal to the number of comments received since the last
	 * reset.
	 */
	private int startIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reuses another screen's list layout and hides its head view.
		setContentView(R.layout.act_service_purchase_records);
		mContext = this;
		if (initNavbar()) {
			initTop("评论列表");
		}
		initView();
		getCommentList();
	}

	private void initView() {
		findViewById(R.id.head).setVisibility(View.GONE);
		listview = (PullToRefreshListView) findViewById(R.id.list);
		listview.getRefreshableView().setDivider(null);
		listview.getRefreshableView().setDividerHeight(0);

		// Sets the navbar colours and labels first. The two lines after it then override the
		// header and footer to white, so this order must be kept.
		initPullListViewBoth(listview, this);
		listview.setFooterBackgroundColor(Color.WHITE);
		listview.setHeaderBackgroundColor(Color.WHITE);
		adapter = new DoctorCommentAdapter(mContext);
		listview.getRefreshableView().setAdapter(adapter);
	}

	public void initPullListViewBoth(PullToRefreshListView listview, PullToRefreshBase.OnRefreshListener2<ListView> refreshListener2) {
		if (listview != null) {
			listview.setHeaderBackgroundColor(getResources().getColor(R.color.bybd_bg_nav));
			listview.setFooterBackgroundColor(getResources().getColor(R.color.bybd_bg_nav));
			listview.setDisableScrollingWhileRefreshing(true);
			listview.setReleaseLabel("放手刷新...");
			listview.setPullLabel("下拉刷新...", PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
			listview.setPullLabel("上拉刷新...", PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
			listview.setRefreshingLabel(" 载入...");
			listview.setOnRefreshListener(refreshListener2);
			// BOTH enables pull-down to refresh and pull-up to load more.
			listview.setMode(PullToRefreshBase.Mode.BOTH);
		}

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		listview.setLastUpdatedLabel("最后更新:" + UtilDateTime.getCurrentTime());
		// Starting from 0 makes the next result replace the list instead of extending it.
		startIndex = 0;
		getCommentList();

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		listview.setLastUpdatedLabel("最后更新:" + UtilDateTime.getCurrentTime());
		// Keeps the current offset, so the next page is requested.
		getCommentList();
	}

	private void getCommentList() {
		Map<String, Object> param = new HashMap<>();
		param.put("start", startIndex);
		param.put("limit", 20);
		NetWorkBusiness.getDataSync(mContext, NetWorkBusiness.comment_list, new OnProcessComplete<List<PatientComment>>() {
			@Override
			public void complete(List<PatientComment> result) {
				// Ends the refresh spinner before anything else, even when the result is null.
				listview.onRefreshComplete();
				if (result != null) {
					// With offset 0 the returned list becomes the adapter data. Otherwise it is
					// appended to what is already shown.
					if (startIndex == 0)
						DoctorCommentListActivity.this.commentList = result;
					else
						DoctorCommentListActivity.this.commentList.addAll(result);
					adapter.updateData(commentList);
					// An empty page leaves the offset unchanged, so the next pull-up asks for the
					// same offset again. After a first page of 20 from 0, the next start is 20.
					if (result.size() > 0){
						startIndex += result.size();
					}
				}
			}

			@Override
			public void onError(ErrorMessage error) {
				// A failed request leaves the offset unchanged, so the next pull fetches the same
				// page again.
				listview.onRefreshComplete();
				super.onError(error);
			}
		}, param);
	}

}
