/*
 * Shows the physician's list of message threads with pull-to-refresh paging, an all/unread/starred
 * filter, star marking by long press and an online/offline toggle in the nav bar. Lifecycle
 * callbacks, pulls, local broadcasts and EventBus events all set startIndex and call initData.
 * initData requests a 20-item page, then either replaces or appends to the adapter and posts the
 * summed unread count. Filter popup and mark dialog choices come back as messages to MyHandler,
 * which calls refreshData or the mark requests. The receiver and EventBus registration made in
 * onCreate are released in onDestroy.
 */
package com.mirevio.byb.physician.module.main.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dw.qlib.activity.BaseAct;
import com.dw.qlib.log.Logger;
import com.dw.qlib.util.UtilDateTime;
import com.dw.qlib.util.UtilUI;
import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.activity.IntentUtil;
import com.mirevio.byb.physician.activity.patient.BaseFragment;
import com.mirevio.byb.physician.activity.patient.VerifyPhoneAct;
import com.mirevio.byb.physician.adapter.MsgCenterAdapter;
import com.mirevio.byb.physician.api.OnProcessComplete;
import com.mirevio.byb.physician.business.NetWorkBusiness;
import com.mirevio.byb.physician.event.EventUnReadCount;
import com.mirevio.byb.physician.model.ErrorMessage;
import com.mirevio.byb.physician.model.message.GroupMessage;
import com.mirevio.byb.physician.module.event.PatientInfoUpdateEvent;
import com.mirevio.byb.physician.module.message.MessageMassHelperAct;
import com.mirevio.byb.physician.util.CommonFunction;
import com.mirevio.byb.physician.util.NetWorkUtil;
import com.mirevio.byb.physician.util.UIUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alnedex.common.utility.CommonUtility;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.List;

 /**
 * 消息中心 接诊列表
 */
public class MsgCenterFrgmt extends BaseFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemLongClickListener {
	/** 全局Handler */
	private MyHandler mHandler;

	/**
	 * Set in onCreate to the most recently created instance and never cleared here, so getInstance
	 * returns null until a fragment has been created.
	 */
	private static MsgCenterFrgmt _theFrgmt;

	public static MsgCenterFrgmt getInstance() {

		return _theFrgmt;
	}

	/** 上下文基类 */
	private BaseAct mActivity;
	
	/** 标题 */
	private TextView tv_title;

	/** 增加按钮 */
	private ImageView btn_plus;

	/** 标题旁的小三角 */
	private ImageView imgbtn_navtitle;

	PullToRefreshListView listview;

	private RelativeLayout lyt_empty;

	// 适配器
	MsgCenterAdapter adapter;
	
	private ImageView iv_status;

	/** 初始获取医生端接诊列表开始位置 */
	public int startIndex = 0;
	private boolean neverEnvokedYet = true;
	public static boolean isRefresh = false;
	/** 获取接诊列表 全部0，未读1，星标2*/
	private int showAllOrUnRead = 0;

	/** 筛选 全部0，组发助手1，群发2*/
	public int type = 0;

	public static int infoMark;

	/**
	 * Adapter index of the long-pressed thread, which is the list position minus one for the
	 * header; onMarkProcessComplete reads it when the server answers.
	 */
	private int position;
	/**
	 * True while the pending request adds a star and false while it removes one; it picks the
	 * toast and decides removal in the starred view.
	 */
	private boolean isMarked = false;
	/**
	 * 1 means online (working) and any other value shows the offline icon; setOnLineStatus toggles
	 * between 1 and 2.
	 */
	private int mOnLineStatus;

	/**
	 * Kept so onResume can send the unread flush broadcast and onDestroy can unregister
	 * mFlushReceiver.
	 */
	LocalBroadcastManager lm = null;

	private BroadcastReceiver mFlushReceiver;

	/**
	 * Holds the fragment through a WeakReference so queued messages do not keep it alive, and
	 * drops messages once it is gone or being removed.
	 */
	@SuppressLint("HandlerLeak")
	static class MyHandler extends Handler{
		private WeakReference<MsgCenterFrgmt> msgCenterFrgmts;

		public MyHandler(MsgCenterFrgmt msgCenterFrgmt){
			msgCenterFrgmts = new WeakReference<MsgCenterFrgmt>(msgCenterFrgmt);
		}

		@Override
		public void handleMessage(Message msg) {
			final MsgCenterFrgmt msgCenterFrgmt = msgCenterFrgmts.get();
			if( msgCenterFrgmt == null || msgCenterFrgmt.isRemoving()){return;}
			// what 0, 1 and 2 select the all, unread and starred filters when arg1 is 0; otherwise
			// arg1 becomes type and another screen opens. For example, what=1 with arg1=0 calls
			// refreshData(1, 0) to show the unread list.
			switch (msg.what) {
				case 0:
					if(msg.arg1==0){
						msgCenterFrgmt.refreshData(0, msg.arg1);
					}else{
						msgCenterFrgmt.type = msg.arg1;
						Intent intent = new Intent(msgCenterFrgmt.mActivity, MessageMassHelperAct.class);
						msgCenterFrgmt.startActivity(intent);
					}
					break;
				case 1:
					if(msg.arg1 == 0){
						msgCenterFrgmt.refreshData(1, msg.arg1);
					}else{
						msgCenterFrgmt.type = msg.arg1;
						Intent intent1 = new Intent(msgCenterFrgmt.mActivity, VerifyPhoneAct.class);
						IntentUtil.startActivity(msgCenterFrgmt.mActivity, intent1);
					}
					break;
				case 2:
					if(msg.arg1 == 0){
						msgCenterFrgmt.refreshData(2, msg.arg1);
					}
					break;
				// obj carries the thread id passed to createMarkDialog.
				case 3://标记为星标
					msgCenterFrgmt.isMarked = true;
					msgCenterFrgmt.markMessage(msg.obj.toString());
					break;
				case 4://取消星标

					msgCenterFrgmt.isMarked = false;
					msgCenterFrgmt.unMarkMessage(msg.obj.toString());
					break;
			}
		}
	}

	/**
	 * Shared by markMessage and unMarkMessage; on a true result it updates the row in place
	 * instead of reloading the list.
	 */
	private OnProcessComplete<Boolean> onMarkProcessComplete = new OnProcessComplete<Boolean>() {
		@Override
		public void complete(Boolean result) {
			if(result != null && result){
				// Flips the flag rather than copying isMarked, so the row mirrors whichever
				// request just succeeded.
				adapter.getItem(position).marked = !adapter.getItem(position).marked;
				String tips;
				if( !isMarked ){
					tips = "取消星标成功";
					if(showAllOrUnRead == 2){
						adapter.delItem(adapter.getItem(position));//只显示星标数据时,取消星标后从列表移除
					}
				} else {
					tips = "添加星标成功";
				}
				adapter.notifyDataSetChanged();

				UIUtil.showToast(mActivity, tips);
			}
		}
	};

	/**
	 * Any local broadcast with this action reloads the list from the first page through
	 * mFlushReceiver.
	 */
	public static final String ACTION_FLUSH_MESSAGE_CENTER = "ACTION_FLUSH_MESSAGE_CENTER";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needed for onEvent(PatientInfoUpdateEvent) to be called; undone in onDestroy.
		EventBus.getDefault().register(this);
		mActivity = (BaseAct) getActivity();
		_theFrgmt = this;
		// Created before onCreateView so the popups and dialogs opened from the views always have
		// a handler to post to.
		mHandler = new MyHandler(this);
		lm = LocalBroadcastManager.getInstance(mActivity);

		//设置为通话模式并关闭扬声器
		openSpeaker();

		// Registered here rather than in onResume, so a flush broadcast reloads the list even
		// while the fragment is not resumed.
		initReceiver();
	}

	@Override
	public void onResume() {
		super.onResume();
		if(lm != null)
			lm.sendBroadcast(new Intent("ACTION_FLUSH_UNREAD_COUNT"));
		// Shows the refresh header, and startIndex is reset so the first page replaces the adapter
		// instead of being appended.
		listview.setRefreshing();
		startIndex = 0;
		initData();
		initOnLineStatus();
	}

	private void initOnLineStatus(){
		if (NetWorkUtil.isconnect(mActivity)){
			// A result of 1 shows the online icon and anything else shows offline; the value is
			// also stored in preferences under on_line_status.
			NetWorkBusiness.getDataSync(false, mActivity, NetWorkBusiness.get_user_online_status, new OnProcessComplete<Integer>() {
				@Override
				public void complete(Integer result) {
					if( result != null){
						mOnLineStatus = result;
						iv_status.setImageResource(result == 1 ? R.drawable.status_online : R.drawable.status_offline);
						mSharedPreferences.save("on_line_status", mOnLineStatus);
					}
				}

				@Override
				public void onError(ErrorMessage errorMessage) {
					super.onError(errorMessage);
				}
			});
		} else {
			UIUtil.showToast(mActivity, "无可用网络");
		}
	}

	private void setOnLineStatus(){
		if (NetWorkUtil.isconnect(mActivity)){
			// Requests the opposite state: 1 becomes 2, and any other value, including an initial
			// 0 before the status loads, becomes 1.
			final int tempStatus = mOnLineStatus == 1 ? 2 : 1;
			NetWorkBusiness.getDataSync(true, mActivity, NetWorkBusiness.set_user_online_status, new OnProcessComplete<Boolean>() {
				@Override
				public void complete(Boolean result) {
					if (result != null && result) {
						// Local state and the icon change only after the server confirms, so a
						// failed request leaves the old status shown.
						mOnLineStatus = tempStatus;
						iv_status.setImageResource(mOnLineStatus == 1 ? R.drawable.status_online : R.drawable.status_offline);
						mSharedPreferences.save("on_line_status", mOnLineStatus);
						CommonUtility.UIUtility.toast(mActivity, "状态改为" + (mOnLineStatus == 1 ? "工作中" : "休息中"));
					}
				}

				@Override
				public void onError(ErrorMessage errorMessage) {
					super.onError(errorMessage);
				}
			}, tempStatus);
		} else {
			UIUtil.showToast(mActivity, "无可用网络");
		}
	}

	/**
	 * @功能描述: 获取消息列表数据
	 */
	private void initData() {
		// listview is null before onCreateView, and then no request is made.
		if(NetWorkUtil.isconnect(mActivity)&&listview!=null){
			// The offset is startIndex * 20 sent as a string, so startIndex 2 asks for items from
			// 40, together with the current filter.
			NetWorkBusiness.getDataSync(false, mActivity, NetWorkBusiness.message_group_list, new OnProcessComplete<List<GroupMessage>>() {
				@Override
				public void complete(List<GroupMessage> groupMessages) {
					// Stops the spinner first so it ends even when the list is null.
					listview.onRefreshComplete();
					if (groupMessages != null) {
						// startIndex 0 means a fresh load that swaps in a new adapter; otherwise
						// the page is appended. startIndex only advances on a non-null list, so a
						// failed page is asked for again next time.
						if (adapter == null || startIndex == 0) {
							adapter = new MsgCenterAdapter(groupMessages, mActivity);
							listview.getRefreshableView().setAdapter(adapter);
						} else {
							adapter.addItems(groupMessages);
							adapter.notifyDataSetChanged();
						}
						startIndex++;
					}
					// The unread total is summed over every loaded page, not just the latest one.
					// An empty list posts a count of zero.
					if (adapter != null) {
						List<GroupMessage> messages = adapter.getData();
						if (messages == null || messages.isEmpty()) {
							EventBus.getDefault().post(new EventUnReadCount(0));
							return;
						}
						int unReadCount = 0;
						for (GroupMessage message : messages) {
							unReadCount += message.unread;
						}
						EventBus.getDefault().post(new EventUnReadCount(unReadCount));
					}
				}

				@Override
				public void onError(ErrorMessage errorMessage) {
					super.onError(errorMessage);
					if(listview!=null) {
						listview.onRefreshComplete();
					}
					if(errorMessage!=null) {
						UtilUI.showToast(mActivity, errorMessage.getErrorMsg());
					}
				}
			}, startIndex * 20 + "", showAllOrUnRead, "1");

		}
		else {
			// Without a network the spinner is still stopped, so the list does not stay stuck in
			// refreshing.
			if(listview!=null) {
				listview.onRefreshComplete();
			}
			UIUtil.showToast(mActivity, "无可用网络");
		}
	}

	private void openSpeaker(){
		try {
			// Switches to communication mode; when the speakerphone is off it also unmutes the
			// microphone, keeps the speaker off and sets music volume to maximum. Any exception is
			// printed and swallowed so onCreate carries on.
			AudioManager audioManager = (AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE);
			audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
			if (!audioManager.isSpeakerphoneOn()) {
				audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
				audioManager.setMicrophoneMute(false);
				audioManager.setSpeakerphoneOn(false);
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * @功能描述: 刷新广播 全部 刷新
	 */
	private void initReceiver() {
		LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(mActivity);
		// The receiver is kept in a field so onDestroy can unregister the same instance.
		lbm.registerReceiver(mFlushReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				startIndex=0;
				initData();
			}
		}, new IntentFilter(ACTION_FLUSH_MESSAGE_CENTER));
	}

	/**
	 * @功能描述: 接诊列表初始化
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initTop, setImageLeft and setTitleArrowVisible come from BaseFragment and set up the
		// shared nav bar before its views are looked up here.
		View v = inflater.inflate(R.layout.frgmt_msg_center, container, false);
		initTop(v, "接诊(全部)");
		setImageLeft(View.GONE);
		btn_plus = (ImageView)v.findViewById(R.id.imgbtn_navbar_r);
		btn_plus.setImageResource(R.drawable.ic_head_add);
		btn_plus.setVisibility(View.VISIBLE);
		setTitleArrowVisible();
		tv_title = (TextView) v.findViewById(R.id.txt_title_navbar);
		iv_status = (ImageView)v.findViewById(R.id.imgbtn_navbar_l);
		iv_status.setVisibility(View.VISIBLE);
		// Shows offline until initOnLineStatus reports the real status on resume.
		iv_status.setImageResource(R.drawable.status_offline);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.leftMargin = CommonUtility.UIUtility.dip2px(mActivity, 10.0F);
		iv_status.setLayoutParams(params);
		imgbtn_navtitle = (ImageView)v.findViewById(R.id.imgbtn_navtitle);
		listview = (PullToRefreshListView)v.findViewById(R.id.list);
		listview.getRefreshableView().setDivider(null);
		listview.getRefreshableView().setDividerHeight(0);
		// The fragment serves as both the refresh listener and the item click listener; long click
		// is wired separately just below.
		initPullListViewBoth(listview, this, this);
		// Runs after initPullListViewBoth, so these white backgrounds replace the nav colour it
		// sets.
		listview.setFooterBackgroundColor(Color.WHITE);
		listview.setHeaderBackgroundColor(Color.WHITE);
		listview.getRefreshableView().setOnItemLongClickListener(this);
		lyt_empty = (RelativeLayout) v.findViewById(R.id.lyt_empty);
		lyt_empty.setOnClickListener(this);
		btn_plus.setOnClickListener(this);
		iv_status.setOnClickListener(this);
		startIndex = 0;
		return v;
	}

	/**
	 * @功能描述: 下拉刷新 上拉刷新初始化
	 */
	@Override
	public void initPullListViewBoth(PullToRefreshListView listview,
			PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener2,
			AdapterView.OnItemClickListener itemClickListener) {
		if (listview != null) {


			listview.setHeaderBackgroundColor(getResources().getColor(
					R.color.bybd_bg_nav));
			listview.setFooterBackgroundColor(getResources().getColor(
					R.color.bybd_bg_nav));

			listview.setDisableScrollingWhileRefreshing(true);
			listview.setReleaseLabel("放手刷新...");
			listview.setPullLabel("下拉刷新...",
					PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
			listview.setPullLabel("上拉刷新...",
					PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
			listview.setRefreshingLabel(" 载入...");
			listview.setOnRefreshListener(onRefreshListener2);
			listview.getRefreshableView().setOnItemClickListener(
					itemClickListener);
			// BOTH enables pull-down, which reloads the first page, and pull-up, which fetches the
			// next page.
			listview.setMode(PullToRefreshBase.Mode.BOTH);
		}
	}

	/**
	 * @功能描述: 标记星标
	 */
	private void markMessage(String thread_id) {
		if (NetWorkUtil.isconnect(mActivity)) {
			NetWorkBusiness.getDataSync(mActivity, NetWorkBusiness.message_mark, onMarkProcessComplete, thread_id);
		} else {
			UIUtil.showToast(mActivity, "无可用网络");
		}
	}

	/**
	 * @功能描述: 取消星标
	 */
	private void unMarkMessage(String thread_id) {
		if (NetWorkUtil.isconnect(mActivity)) {
			// Same flow as markMessage but for removing the star; the result arrives in
			// onMarkProcessComplete with isMarked false.
			NetWorkBusiness.getDataSync(mActivity, 53, onMarkProcessComplete, thread_id);
		} else {
			UIUtil.showToast(mActivity, "无可用网络");
		}
	}

	/**
	 * @功能描述: 全局点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both left nav ids toggle the online status.
		case R.id.btn_navbar_l :
		case R.id.imgbtn_navbar_l:
			Logger.e("mark", "xxxxxxxxxx");
			setOnLineStatus();
			break;
		case R.id.btn_navbar_r:
		case R.id.imgbtn_navbar_r:
			// The plus button opens the filter popup in mode 1 and the title opens it in mode 0;
			// the choice comes back through mHandler.
			CommonFunction.createFilterPopWindow(mActivity, mRootHeaderView, mHandler,1,imgbtn_navtitle);
			break;
			case R.id.rl_title:
				CommonFunction.createFilterPopWindow(mActivity, mRootHeaderView, mHandler,0,imgbtn_navtitle);
				break;
		case R.id.lyt_empty:
			// Reloads using the current startIndex, without resetting it to the first page.
			initData();
			break;
		}
	}

	/**
	 * @功能描述: 下拉刷新
	 * @param refreshView
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		listview.setLastUpdatedLabel("最后更新:" + UtilDateTime.getCurrentTime());
		// Pull-down resets to the first page, while onPullUpToRefresh keeps startIndex so the next
		// page is appended.
		startIndex = 0;
		initData();
	}

	/**
	 * @功能描述: 上拉加载
	 * @param refreshView
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		listview.setLastUpdatedLabel("最后更新:" + UtilDateTime.getCurrentTime());
		initData();
	}

	/**
	 * @功能描述: 列表子项点击事件
	 * @param parent
	 * @param view
	 * @param index
	 * @param id
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index,
			long id) {
		// The parent's position counts the pull-to-refresh header, so the adapter row is index-1:
		// tapping the first row gives index 1 and adapter item 0. The unread badge is cleared
		// locally without a reload.
		GroupMessage group = (GroupMessage) parent.getItemAtPosition(index);
		IntentUtil.startActivityMessageReply(mActivity, group);
		if(adapter!=null&&adapter.getItem(index-1).unread>0){
			adapter.getItem(index-1).unread=0;
			adapter.notifyDataSetChanged();
		}
	}

	public boolean neverEnvokedYet() {
		return neverEnvokedYet;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int index, long id) {
		// Same header offset as onItemClick; the value stays in the field for the mark callback.
		position = index - 1;
		String[] items;
		// This local type (0 marks, 1 removes the star) hides the field of the same name and only
		// tells the dialog which action to offer.
		int type;
		if(!adapter.getItem(position).marked){
			items = new String[]{"标记为星标"};
			type = 0;
		} else {
			items = new String[] {"取消星标"};
			type = 1;
		}

		// The dialog sends the chosen action to mHandler along with the thread id, which triggers
		// markMessage or unMarkMessage.
		CommonFunction.createMarkDialog(mActivity, null, "提示", items, mHandler, adapter.getItem(position).threadId, type);
		return true;
	}

	/**
	 * 筛选tilte 前面的小箭头点击事件
	 * @param showNewAllOrUnRead
	 * @param newType
	 */
	private void refreshData(int showNewAllOrUnRead,int newType){
		// Reloads only when the filter or type changes, so choosing the filter already shown does
		// nothing. For example, picking unread while unread is shown makes no request.
		if( showAllOrUnRead != showNewAllOrUnRead || type != newType){
			type = newType;
			showAllOrUnRead = showNewAllOrUnRead;
			if(showAllOrUnRead == 1){
				tv_title.setText("接诊(未读)");
			}else if(showAllOrUnRead == 2){
				tv_title.setText("接诊(星标)");
			}else{
				tv_title.setText("接诊(全部)");
			}
			startIndex = 0;
			listview.setRefreshing();
			initData();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Both registrations from onCreate are released here so no more events or broadcasts reach
		// this fragment.
		EventBus.getDefault().unregister(this);
		if (lm != null && mFlushReceiver != null) {
			lm.unregisterReceiver(mFlushReceiver);
		}
	}

	/**
	 * A patient info update reloads the list from the first page.
	 */
	public void onEvent(PatientInfoUpdateEvent event){
		Log.e("mark", "-----------------");
		startIndex = 0;
		initData();
	}

}
