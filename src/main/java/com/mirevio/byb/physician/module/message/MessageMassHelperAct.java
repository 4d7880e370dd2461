/*
 * Shows mass-message tasks in a pull-to-refresh list and opens MessageMassActivity in "create"
 * mode to make a new one. Each load calls NetWorkBusiness.getDataSync with the current startIndex.
 * Pull-down asks from the current item count and prepends results without scrolling. Pull-up, the
 * first load and a true "isRefresh" result start from 0, replace the adapter and jump to the
 * bottom. The callers set startIndex and isNeedToBottom just before initData reads them.
 */
package com.mirevio.byb.physician.module.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.dw.qlib.util.UtilUI;
import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.adapter.MessageMassHelperAdapter;
import com.mirevio.byb.physician.api.OnProcessComplete;
import com.mirevio.byb.physician.business.NetWorkBusiness;
import com.mirevio.byb.physician.model.ErrorMessage;
import com.mirevio.byb.physician.model.message.MessageMassHelper;
import com.mirevio.byb.physician.module.application.BaseAct_inclTop;
import com.mirevio.byb.physician.util.NetWorkUtil;
import com.mirevio.byb.physician.util.UIUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class MessageMassHelperAct extends BaseAct_inclTop implements
		PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener {
	private PullToRefreshListView lv_messageMasses;
	private Button btn_createMessageMass;
	private MessageMassHelperAdapter adapter;
	/**
	 * Request code for the create screen; onActivityResult looks only at results with this code
	 * and RESULT_OK.
	 */
	private static final int REQ_GOTO = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_messagemass_helper);
		if (initNavbar()) {
			initTop("群发助手");
		}
		initView();
		initData();
	}

	private void initView() {
		lv_messageMasses = (PullToRefreshListView) findViewById(R.id.lv_messageMasses);
		btn_createMessageMass = (Button) findViewById(R.id.btn_createMessageMass);

		// Enables both pull directions, each mapped to one of the refresh callbacks below.
		initPullListViewBoth(lv_messageMasses, this, null);
		lv_messageMasses.setFooterBackgroundColor(getResources().getColor(
        R.color.gray_03));
		lv_messageMasses.setHeaderBackgroundColor(getResources().getColor(
        R.color.gray_03));
		btn_createMessageMass.setOnClickListener(this);

		// Starts with a null list until the first response arrives.
		adapter = new MessageMassHelperAdapter(null, this);
		lv_messageMasses.getRefreshableView().setAdapter(adapter);
	}

	/**
	 * Offset sent with the next request and flag for scrolling to the end; both are set by
	 * whichever caller triggers initData.
	 */
	private int startIndex = 0;
	private boolean isNeedToBottom = true;

	private void initData() {
		if (NetWorkUtil.isconnect(this)) {
			// Without a network connection no request is made, but the refresh spinner is still
			// stopped. Paging is passed as the string startIndex followed by "1".
			NetWorkBusiness.getDataSync(true, this,
					NetWorkBusiness.message_mass_helper_list,
					new OnProcessComplete<List<MessageMassHelper>>() {

						@Override
						public void complete(List<MessageMassHelper> result) {

							if (result != null) {
								// A nonzero startIndex means a pull-down, so results go on top of
								// the existing items. Zero builds a fresh adapter holding only
								// this result. Example: with 20 items shown, a pull-down sends
								// "20" and prepends.
								if (adapter != null && startIndex != 0) {
									adapter.addTopItem(result);
									adapter.notifyDataSetChanged();
								} else {
									adapter = new MessageMassHelperAdapter(
											result, MessageMassHelperAct.this);
									lv_messageMasses.getRefreshableView()
											.setAdapter(adapter);
								}
							}
							if (isNeedToBottom && adapter != null)
								lv_messageMasses.getRefreshableView()
										.setSelection(adapter.getCount());
							// The spinner is stopped on success and in onError alike, so the list
							// never stays in the refreshing state.
							lv_messageMasses.onRefreshComplete();
						}

						@Override
						public void onError(ErrorMessage error) {
							super.onError(error);
							if (lv_messageMasses != null)
								lv_messageMasses.onRefreshComplete();
							if (error != null)
								UtilUI.showToast(MessageMassHelperAct.this,
										error.getErrorMsg());
						}
					}, "" + startIndex, "1");
		} else {
			if (lv_messageMasses != null)
				lv_messageMasses.onRefreshComplete();
			UIUtil.showToast(this, "无可用网络");
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Uses the current item count as the offset for older entries and keeps the scroll
		// position.
		startIndex = adapter.getCount();
		isNeedToBottom = false;
		initData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Reloads from offset 0 and scrolls to the newest entry at the bottom.
		startIndex = 0;
		isNeedToBottom = true;
		initData();
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (null != adapter)
			adapter.clearPlayer();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A true isRefresh extra reloads from offset 0 and scrolls to the bottom; a missing or
		// false flag leaves the list untouched.
		if (resultCode == Activity.RESULT_OK && requestCode == REQ_GOTO
				&& data != null) {
			boolean refreshFlag = data
					.getBooleanExtra("isRefresh", false);
			if (refreshFlag) {
				startIndex = 0;
				isNeedToBottom = true;// 标记下拉到最底部
				initData();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_navbar_l:// 返回
		case R.id.imgbtn_navbar_l:// 返回
			super.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			break;
		case R.id.btn_createMessageMass:
			Intent intent = new Intent(this, MessageMassActivity.class);
			intent.putExtra("type", "create");
			startActivityForResult(intent, REQ_GOTO);
			break;

		default:
			break;
		}
	}
}
