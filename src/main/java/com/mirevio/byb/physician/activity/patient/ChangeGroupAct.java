/*
 * Screen that loads a paged list of groups, lets the user tick some, and sends the ticked group
 * ids together with the patient id from the EXTRA_PATIENT_ID extra. onCreate reads the extra, sets
 * up the list and buttons, and loads the first page only when a network is connected. hdlUpdateUI
 * either rebuilds the adapter (offset 0) or appends a page, while onItemClick flips a row's
 * checked flag and mirrors its id into groupids. The yes button joins those ids with "|" through
 * getIds and submits them; hdlSuccess closes the screen when the server reports true.
 */
package com.mirevio.byb.physician.activity.patient;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.adapter.ChooseGroupAdapter;
import com.mirevio.byb.physician.api.OnProcessComplete;
import com.mirevio.byb.physician.business.NetWorkBusiness;
import com.mirevio.byb.physician.model.ErrorMessage;
import com.mirevio.byb.physician.model.patient.PttGroup;
import com.mirevio.byb.physician.module.application.BaseAct_inclTop;
import com.mirevio.byb.physician.util.NetWorkUtil;
import com.mirevio.byb.physician.util.UIUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class ChangeGroupAct extends BaseAct_inclTop implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {

	private PullToRefreshListView lv_groups;
	private Button btn_yes, btn_no;

	private ChooseGroupAdapter adapter;
	/**
	 * Offset of the next page request; 0 means first page and makes complete rebuild the adapter.
	 */
	private int startIndex = 0;
	private String patient_id;
	/**
	 * Ids of ticked groups as strings, in tick order, without duplicates.
	 */
	private List<String> groupids = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, as Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.act_change_group);
		receiveExtra();
		initView();
		if (NetWorkUtil.isconnect(this)) {
			initData();
		} else {
			UIUtil.showToast(this, "无可用网络......");
		}
	}

	private void receiveExtra() {
		patient_id = this.getIntent().getStringExtra("EXTRA_PATIENT_ID");
	}

	private void initView() {
		lv_groups = (PullToRefreshListView) findViewById(R.id.lv_groups);
		initPullListViewBoth(lv_groups, this, this);
		// Not set on the list here; the first load with startIndex 0 builds and attaches the
		// adapter that is shown.
		adapter = new ChooseGroupAdapter(null, this);
		btn_no = (Button) findViewById(R.id.btn_no);
		btn_yes = (Button) findViewById(R.id.btn_yes);
		btn_no.setOnClickListener(this);
		btn_yes.setOnClickListener(this);
	}

	private void initData() {
		NetWorkBusiness.getDataSync(this, NetWorkBusiness.patient_group_list,
				hdlUpdateUI,startIndex + "",0,false);
	}

	private OnProcessComplete<List<PttGroup>> hdlUpdateUI = new OnProcessComplete<List<PttGroup>>() {

		public void onError(ErrorMessage error) {
			super.onError(error);
			// Stops the refresh indicator first; a non-null error shows its message and closes the
			// screen.
			lv_groups.onRefreshComplete();
			if (error != null) {
				UIUtil.showToast(ChangeGroupAct.this, error.getErrorMsg());
				finish();
			}
		};

		@Override
		public void complete(List<PttGroup> result) {
			if (result != null && result.size() > 0) {
				lv_groups.setVisibility(View.VISIBLE);
				// A non-zero offset appends: after 20 rows, pull-up sets startIndex to 20 and the
				// new page is added below them.
				if (adapter != null && startIndex != 0) {
					adapter.addItems(result);
					adapter.notifyDataSetChanged();
				} else {
					// Selections are cleared whenever the list is rebuilt from offset 0.
					groupids.clear();
					adapter = new ChooseGroupAdapter(result,
							ChangeGroupAct.this);
					lv_groups.getRefreshableView().setAdapter(adapter);
				}
			} else {
				// An empty first page closes the screen; an empty later page only ends the
				// refresh.
				if (startIndex == 0) {
					UIUtil.showToast(ChangeGroupAct.this, "无相关数据.....");
					finish();
				}
			}
			lv_groups.onRefreshComplete();
		}
	};

	private void changeGroup() {
		NetWorkBusiness.getDataSync(this,
				NetWorkBusiness.patient_change_group, hdlSuccess,
				getIds(), patient_id);
	}

	private OnProcessComplete<Boolean> hdlSuccess = new OnProcessComplete<Boolean>() {

		public void onError(ErrorMessage error) {
			super.onError(error);
			if (error != null) {
				UIUtil.showToast(ChangeGroupAct.this, error.getErrorMsg());
			}
		};

		@Override
		public void complete(Boolean result) {
			if(result)
			{
				UIUtil.showToast(ChangeGroupAct.this, "分组移至成功");
				finish();
			}else
			{
				UIUtil.showToast(ChangeGroupAct.this, "分组移至失败");
			}
		}
	};

	/**
	 * Example: groupids ["3","7"] gives "3|7"; an empty list gives null, which TextUtils.isEmpty
	 * treats as empty.
	 */
	public String getIds() {
		String grupid = null;
		for (String id : groupids) {
			if (grupid == null) {
				grupid = id;
			} else {
				grupid = grupid + "|" + id;
			}
		}
		return grupid;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Resetting to 0 makes complete replace the adapter instead of appending.
		startIndex = 0;
		initData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (adapter != null) {
			// The next offset is the number of rows already loaded.
			startIndex = adapter.getCount();
		} else {
			startIndex = 0;
		}
		initData();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_no:
			this.finish();
			break;
		case R.id.btn_yes:
			if (NetWorkUtil.isconnect(this)) {
				// Requires at least one ticked group before submitting.
				if (adapter != null && !TextUtils.isEmpty(getIds())) {
					changeGroup();
				} else {
					UIUtil.showToast(this, "请选择分组......");
				}
			} else {
				UIUtil.showToast(this, "无可用网络......");
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// list position includes the pull-to-refresh header
		position = position - 1;
		// Example: the first group row arrives as position 1 and maps to adapter index 0; its flag
		// is flipped before groupids is synced to it.
		adapter.getItem(position).checked = !adapter
				.getItem(position).checked;
		if (adapter.getItem(position).checked) {
			// The contains checks keep groupids free of duplicates and avoid removing an absent
			// id.
			if (!groupids.contains(adapter.getItem(position).id
					+ "")) {
				groupids.add(adapter.getItem(position).id + "");
			}
		} else {
			if (groupids.contains(adapter.getItem(position).id
					+ "")) {
				groupids.remove(adapter.getItem(position).id + "");
			}
		}
		adapter.notifyDataSetChanged();
	}
}
