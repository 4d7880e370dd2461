/*
 * Shows the server's quick-reply phrases and lets the user pick one, add one, or edit and delete
 * one from a long-press context menu. mList holds the loaded phrases and is replaced by the list
 * response, shrunk by deletes and grown or changed by EventBus events from AddQuickReplyActivity;
 * the adapter is refreshed after each change. Tapping a row posts that ReplyMsg itself on the
 * default EventBus and closes the screen. The activity registers with the bus in onCreate and
 * unregisters in onDestroy, so events reach it only while it exists.
 */
package com.mirevio.byb.physician.module.quickreply;

import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dw.qlib.util.UtilUI;
import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.api.OnProcessComplete;
import com.mirevio.byb.physician.business.NetWorkBusiness;
import com.mirevio.byb.physician.model.ErrorMessage;
import com.mirevio.byb.physician.model.ReplyMsg;
import com.mirevio.byb.physician.module.application.BaseAct_inclTop;
import com.mirevio.byb.physician.module.quickreply.adapter.ReplyAdapter;
import com.mirevio.byb.physician.module.quickreply.event.EventReplyMsgAdd;
import com.mirevio.byb.physician.module.quickreply.event.EventReplyMsgUpdate;
import com.mirevio.byb.physician.util.NetWorkUtil;
import com.mirevio.byb.physician.util.UIUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class QuickReplyActivity extends BaseAct_inclTop {

	private List<ReplyMsg> mList;
	private ListView mListView;
	private ReplyAdapter mAdapter;

	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		EventBus.getDefault().register(this);
		setContentView(R.layout.activity_quick_reply);
		initHeader();
		// initView creates mAdapter before calling initData, which the list response handler needs
		// because it writes to mAdapter.
		initView();
	}

	public void initView() {
		mListView = (ListView) findViewById(R.id.listview);
		mAdapter = new ReplyAdapter(this);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(listviewOnItemClickListener);
		registerForContextMenu(mListView);
		initData();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		// The position indexes mList, which matches the rows because the adapter is filled from
		// the same list.
		int position = menuInfo.position;
		// The ids 0 and 1 are those given to "编辑" and "删除" in onCreateContextMenu; changing either
		// side needs the other changed too.
		switch (item.getItemId()) {
		case 0:
			Intent intent = new Intent(this, AddQuickReplyActivity.class);
			intent.putExtra(AddQuickReplyActivity.EXTRA_ACTION, AddQuickReplyActivity.ACTION_EDIT);
			intent.putExtra(AddQuickReplyActivity.EXTRA_DATA, mList.get(position));
			startActivity(intent);
			break;
		case 1:
			ReplyMsg replyMsg = mList.get(position);
			del(replyMsg);
			break;
		default:
			break;
		}
		return super.onContextItemSelected(item);
	}

	private void del(ReplyMsg replyMsg) {
		if (NetWorkUtil.isconnect(QuickReplyActivity.this)) {
			// The id is passed to the handler as well, so the row to remove is found by id when
			// the reply arrives rather than by a position that may have shifted.
			NetWorkBusiness.getDataSync(this, NetWorkBusiness.message_words_delete, new DeleteUpdateUI(replyMsg.id),
					replyMsg.id);
		} else {
			UIUtil.showToast(this, "无可用网络");
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		menu.setHeaderTitle("请选择操作");
		menu.add(0, 0, 0, "编辑");
		menu.add(0, 1, 1, "删除");
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	private void initData() {
		if (NetWorkUtil.isconnect(QuickReplyActivity.this)) {
			NetWorkBusiness.getDataSync(this, NetWorkBusiness.message_words_list, new HdlUpdateUI());
		} else {
			UIUtil.showToast(this, "无可用网络");
		}
	}

	private void initHeader() {
		initNavbar();
		setTitle("快捷回复");
		setBtnAction(0, backClickListener);
		setBtnText(1, "新增");
		setBtnAction(1, rightClickListener);
	}

	public AdapterView.OnItemClickListener listviewOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
			// The chosen ReplyMsg is posted as the event and this screen finishes, leaving the
			// subscriber that gets it to handle the chosen phrase.
			ReplyMsg replyMsg = mList.get(pos);
			EventBus.getDefault().post(replyMsg);
			finish();
		}
	};

	private View.OnClickListener rightClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent(QuickReplyActivity.this, AddQuickReplyActivity.class);
			startActivity(intent);
		}
	};

	private View.OnClickListener backClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			finish();
		}
	};

	private final class HdlUpdateUI extends OnProcessComplete<List<ReplyMsg>> {

		@Override
		public void complete(List<ReplyMsg> data) {
			if (data == null) {
				UtilUI.showToast(QuickReplyActivity.this, "数据格式有问题");
			} else {
				// The returned list becomes mList, so later deletes and events change this same
				// list.
				mList = data;
				mAdapter.updateData(data);
			}
		}

		@Override
		public void onError(ErrorMessage msg) {
			super.onError(msg);
		}
	}

	private final class DeleteUpdateUI extends OnProcessComplete<Boolean> {
		private int mId;

		public DeleteUpdateUI(int id) {
			mId = id;
		}

		@Override
		public void complete(Boolean data) {
			if (data) {
				Iterator<ReplyMsg> iterator = mList.iterator();
				while (iterator.hasNext()) {
					ReplyMsg replyMsg = iterator.next();
					if (replyMsg.id == mId) {
						// The loop breaks right after removing, so the iterator is not advanced
						// over the changed list, which would throw
						// ConcurrentModificationException; only the first match is removed.
						mList.remove(replyMsg);
						mAdapter.updateData(mList);
						break;
					}
				}
			}
		}

		@Override
		public void onError(ErrorMessage msg) {
			super.onError(msg);
		}
	}

	/**
	 * Called by EventBus for EventReplyMsgAdd; the new phrase goes to the end, so with three rows
	 * it becomes the fourth.
	 */
	public void onEvent(EventReplyMsgAdd event) {
		ReplyMsg replyMsg = new ReplyMsg();
		replyMsg.id = event.id;
		replyMsg.msg = event.mText;
		// A null or empty list is swapped for a fresh ArrayList before adding, so an add before
		// the list loads still shows one row.
		if (mList == null || mList.isEmpty()) {
			mList = new ArrayList<ReplyMsg>();
		}
		mList.add(replyMsg);
		mAdapter.updateData(mList);

	}

	// 接收更新事件
	public void onEvent(EventReplyMsgUpdate event) {
		if (mList != null && mList.size() > 0) {
			for (ReplyMsg replyMsg : mList) {
				// Only the first phrase with the event's id is changed, and its text is edited in
				// place on the existing object.
				if (replyMsg.id == event.id) {
					replyMsg.msg = event.text;
					mAdapter.notifyDataSetChanged();
					break;
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Unregistering here ends delivery of add, update and other events to a destroyed
		// activity.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
