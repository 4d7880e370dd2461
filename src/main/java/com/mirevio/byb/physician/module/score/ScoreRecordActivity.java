/*
 * Shows the doctor's point history as a paged pull-to-refresh list and opens a detail screen for a
 * tapped entry. startIndex is the shared paging cursor: pulling down resets it to 0, pulling up
 * sets it to the adapter's current count, and initData sends it with each request. Each reply
 * either replaces mList (first page) or appends to it. The adapter is then refreshed, and pull-up
 * is turned off once the list size equals the server's totalNum. mList also backs item taps, which
 * pass the entry's JSON text to ScoreRecordDetailActivity.
 */
package com.mirevio.byb.physician.module.score;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dw.qlib.log.Logger;
import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.api.OnProcessComplete;
import com.mirevio.byb.physician.business.NetWorkBusiness;
import com.mirevio.byb.physician.model.ErrorMessage;
import com.mirevio.byb.physician.module.application.BaseAct_inclTop;
import com.mirevio.byb.physician.module.score.adapter.ScoreRecordAdapter;
import com.mirevio.byb.physician.util.Util;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**积分历史记录
 *
 */
public class ScoreRecordActivity extends BaseAct_inclTop implements View.OnClickListener,
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

	private View.OnClickListener backClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			finish();
		}
	};

	private PullToRefreshListView mPullListView;
	ScoreRecordAdapter mAdapter;

	/**
	 * Offset of the next page to request; 0 means a fresh load that replaces the list.
	 */
	private int startIndex = 0;
	/**
	 * Entries loaded so far, in display order; tap positions index into it.
	 */
	private List<JSONObject> mList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_score_record);
		initHeader();
		initView();
	}

	private void initView() {
		mPullListView = (PullToRefreshListView) findViewById(R.id.pullListView);
		initPullListViewBoth(mPullListView, this, this);
		mAdapter = new ScoreRecordAdapter(this);
		mPullListView.getRefreshableView().setAdapter(mAdapter);
		mPullListView.getRefreshableView().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
							long arg3) {
						Logger.e("mark", "pos:" + arg2);
						// 位置0为列表头部
						if (arg2 != 0) {
							// Example: tap position 3 maps to mList index 2, because position 0 is
							// taken by the header.
							Intent intent = new Intent(activity,
									ScoreRecordDetailActivity.class);
							intent.putExtra(ScoreRecordDetailActivity.EXTRA_DATA,
									mList.get(arg2 - 1).toString());
							startActivity(intent);
						}
					}
				});
		// Created before the first request so that taps and appends never see a null list.
		mList = new ArrayList<JSONObject>();
		mPullListView.setRefreshing();
		initData();
	}

	private void initData() {
		NetWorkBusiness.getDataSync(false, this, NetWorkBusiness.get_score_record,
				new OnProcessComplete<String>() {
					@Override
					public void complete(String result) {
						// Ends the refresh indicator first, so it clears even when the reply is
						// null or fails to parse.
						mPullListView.onRefreshComplete();
						try {
							if (result != null) {
								Log.e("mark", "record list:" + result);
								JSONObject jsonObj = new JSONObject(result);
								JSONObject extended = jsonObj.optJSONObject("extendedProperties");
								// Without extendedProperties, totalNum is 0, so a non-empty list
								// never matches it and pull-up stays enabled.
								int totalNum = extended != null ? extended.optInt("totalNum") : 0;

								List<JSONObject> nowList = Util.putAll(jsonObj, "itemList");

								// An empty page leaves mList, the pull mode and the adapter
								// unchanged.
								if (nowList != null && !nowList.isEmpty()) {
									if (startIndex == 0) {
										mList = nowList;
									} else {
										if (mList == null || mList.isEmpty()) {
											mList = new ArrayList<JSONObject>();
										}
										// Appends this page after the entries already shown.
										mList.addAll(Util.putAll(jsonObj, "itemList"));
									}
									// Example: with totalNum 25 and 20 rows loaded, both
									// directions stay enabled; once the next page brings the list
									// to 25, only pull-down remains.
									if (totalNum == mList.size()) {
										mPullListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
									} else {
										mPullListView.setMode(PullToRefreshBase.Mode.BOTH);
									}
									mAdapter.updateData(mList);
								}
							}
						} catch (Exception e) {
							Log.e("mark", "record list handling error", e);
						}
					}

					@Override
					public void onError(ErrorMessage error) {
						super.onError(error);
						// Clears the indicator on failure so another pull can start.
						mPullListView.onRefreshComplete();
					}
				}, startIndex);

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		startIndex = 0;
		initData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (mAdapter != null) {
			// The next page starts after the rows already shown; for example, 20 loaded rows
			// request offset 20.
			startIndex = mAdapter.getCount();
			initData();
		}
	}

	/**
	 * Left empty because taps are handled by the listener set on the refreshable view in initView.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	private void initHeader() {
		this.initNavbar();
		this.setTitle("积分历史记录");
		setBtnAction(0, backClickListener);
	}
}
