/*
 * Shows the groups in a pull-to-refresh list and returns the tapped group to the caller with
 * RESULT_OK. The groupId extra becomes an int, 0 when absent or empty, which is passed to
 * ShowGroupsAdapter as the current group. ShowGroups.initData does the loading at creation, and
 * again on resume when the static needToRefresh flag is set.
 */
package com.mirevio.byb.physician.activity.patient;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mirevio.byb.physician.adapter.ShowGroupsAdapter;
import com.mirevio.byb.physician.model.patient.PttGroup;
import com.mirevio.byb.physician.model.patient.ShowGroups;
import com.mirevio.byb.physician.module.application.BaseAct_inclTop;

import java.util.ArrayList;

/**
 * 选择分组（含“全部患者”）：传入当前的 groupId，选中后返回 groupId 和 groupName。
 * 分组成员有变动时 needToRefresh 置位，回到本页时重新加载
 */
public class PttGroupAct extends BaseAct_inclTop implements AdapterView.OnItemClickListener {

	/**
	 * Static, so it outlives this screen. onResume clears it before reloading, so one change
	 * causes one reload.
	 */
	public static boolean needToRefresh = false;

	private PullToRefreshListView lv_groups;
	private ShowGroupsAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String groupId = getIntent().getStringExtra("groupId");
		// A non-empty groupId must be decimal int text, or parseInt throws.
		int currentGId = TextUtils.isEmpty(groupId) ? 0 : Integer.parseInt(groupId);
		lv_groups = new PullToRefreshListView(this);
		setContentView(lv_groups);
		adapter = new ShowGroupsAdapter(this, new ArrayList<PttGroup>(), currentGId);
		lv_groups.getRefreshableView().setOnItemClickListener(this);
		loadGroups();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (needToRefresh) {
			needToRefresh = false;
			loadGroups();
		}
	}

	private void loadGroups() {
		ShowGroups.initData(this, 0, adapter, lv_groups, true);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		// Any row whose item is not a PttGroup is ignored.
		if (!(item instanceof PttGroup)) {
			return;
		}
		PttGroup group = (PttGroup) item;
		Intent data = new Intent();
		data.putExtra("groupId", group.id + "");
		data.putExtra("groupName", group.group_name);
		setResult(RESULT_OK, data);
		finish();
	}
}
