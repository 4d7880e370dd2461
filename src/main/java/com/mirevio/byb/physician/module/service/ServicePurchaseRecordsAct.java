/*
 * Shows a paged list of service purchase orders fetched from the network, with two totals above
 * it, and opens an order's details when a row is tapped. onCreate builds the views and requests
 * the first page. Pulling down resets the offset and reloads from the start; pulling up asks for
 * the next page from the current offset. Each reply updates both totals, replaces or extends
 * orderList, hands it to the adapter and advances startIndex, the state that the refresh callbacks
 * and the request share.
 */
package com.mirevio.byb.physician.module.service;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dw.qlib.util.UtilDateTime;
import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.api.OnProcessComplete;
import com.mirevio.byb.physician.business.NetWorkBusiness;
import com.mirevio.byb.physician.model.ErrorMessage;
import com.mirevio.byb.physician.model.OrderInfo;
import com.mirevio.byb.physician.model.OrderServiceInfo;
import com.mirevio.byb.physician.module.application.BaseAct_inclTop;
import com.mirevio.byb.physician.module.service.adapter.OrderListAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServicePurchaseRecordsAct extends BaseAct_inclTop implements
		PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {
	private PullToRefreshListView listview;
	/**
	 * Offset of the next page to request; zero also means the next reply replaces the list instead
	 * of extending it.
	 */
	private int startIndex = 0;
	private Context mContext;
	private OrderListAdapter adapter;
	/**
	 * Must hold the same rows in the same order as the adapter, because onItemClick indexes into
	 * it by row position.
	 */
	private List<OrderServiceInfo> orderList = new ArrayList<OrderServiceInfo>();
	private TextView mOrderCount, mAppleCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_service_purchase_records);
		mContext = this;
		if (initNavbar())
			initTop("服务购买记录");
		initView();
		getServiveList();
	}

	private void initView() {
		mOrderCount = (TextView) findViewById(R.id.order_count);
		mAppleCount = (TextView) findViewById(R.id.apple_count);
		listview = (PullToRefreshListView) findViewById(R.id.list);
		listview.getRefreshableView().setDivider(null);
		listview.getRefreshableView().setDividerHeight(0);
		// Runs before the two white colour calls below, so those override the nav-bar colour this
		// sets for header and footer.
		initPullListViewBoth(listview, this, this);
		listview.setFooterBackgroundColor(Color.WHITE);
		listview.setHeaderBackgroundColor(Color.WHITE);
		adapter = new OrderListAdapter(mContext);
		listview.getRefreshableView().setAdapter(adapter);
	}

	/**
	 * 初始化下拉控件 头 背景色 显示文字
	 * 
	 * @param listview
	 *            下拉列表控件
	 * @param preListener
	 *            下拉刷新事件监听
	 */
	@Override
	public void initPullListViewBoth(PullToRefreshListView listview,
			PullToRefreshBase.OnRefreshListener2<ListView> preListener,
			AdapterView.OnItemClickListener clsitem) {
		// A null view is left unconfigured, with no listeners attached.
		if (listview != null) {
			listview.setHeaderBackgroundColor(getResources().getColor(
					R.color.bybd_bg_nav));
			listview.setFooterBackgroundColor(getResources().getColor(
					R.color.bybd_bg_nav));
			listview.setDisableScrollingWhileRefreshing(true);
			listview.setReleaseLabel("放手刷新...");
			listview.setPullLabel("下拉刷新...", PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
			listview.setPullLabel("上拉刷新...", PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
			listview.setRefreshingLabel(" 载入...");
			listview.setOnRefreshListener(preListener);
			listview.getRefreshableView().setOnItemClickListener(clsitem);
			// BOTH enables pull-down (onPullDownToRefresh) and pull-up (onPullUpToRefresh) on the
			// same list.
			listview.setMode(PullToRefreshBase.Mode.BOTH);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		listview.setLastUpdatedLabel("最后更新:" + UtilDateTime.getCurrentTime());
		// Resetting to zero makes the reply replace orderList, so the list restarts from the first
		// order.
		startIndex = 0;
		getServiveList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		listview.setLastUpdatedLabel("最后更新:" + UtilDateTime.getCurrentTime());
		// No reset here: the request uses the offset left by the last reply and so fetches the
		// following page.
		getServiveList();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, ServiceOrderDetailsAct.class);
		// The position is shifted by one on the assumption that the first row of the refreshable
		// ListView is the pull-to-refresh header, so position 1 maps to orderList index 0.
		intent.putExtra("orderId", orderList.get(position - 1).id);
		startActivity(intent);
	}

	private void getServiveList() {

		Map<String, Object> param = new HashMap<String, Object>();
		param.put("start", startIndex);
		param.put("limit", 20);

		NetWorkBusiness.getDataSync(mContext, NetWorkBusiness.get_order_list,
				new OnProcessComplete<OrderInfo>() {
					@Override
					public void complete(OrderInfo result) {
						// Runs before the null check so the refresh indicator ends even when no
						// result arrives.
						listview.onRefreshComplete();
						if (result != null) {
							mOrderCount.setText(result.count.serviceAmount+"");
							mAppleCount.setText(result.count.creditAmount+"");
							// Example: a first reply with 20 orders sets orderList to them and
							// startIndex to 20; the next pull-up sends start 20, and if 7 come
							// back they are appended and startIndex becomes 27.
							if (startIndex == 0) {
								// Takes the reply's own list object as orderList, so later pages
								// are appended into that list.
								orderList = result.services;
							} else {
								orderList.addAll(result.services);
							}
							adapter.updateData(orderList);
							
							// An empty page leaves startIndex unchanged, so a further pull-up
							// repeats the same request.
							if (result.services.size() > 0)
								startIndex += result.services.size();
						}
					};

					@Override
					public void onError(ErrorMessage error) {
						// As in complete, the indicator ends before the shared error handling
						// runs.
						listview.onRefreshComplete();
						super.onError(error);
					};
				}, param);
	}

}
