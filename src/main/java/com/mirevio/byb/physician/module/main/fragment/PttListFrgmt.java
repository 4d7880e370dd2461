/*
 * Shows a paged list of patients for the selected group and reloads it from the server whenever
 * the group, the record-date window, the sort order or the saved filter changes. Filter choices
 * are kept in the "CONDITION" SharedPreferences; onCreate reads them, and onActivityResult reads
 * them again after the filter screen returns. Popup windows built by CommonFunction send their
 * choices back through MyHandler, which updates the fields and calls refreshForNew. Every request
 * goes through initData, and HdlUpdateUI fills the patients list that the adapter shows. Pull-down
 * reloads from the first page, pull-up fetches the next page, and a PatientInfoUpdateEvent from
 * EventBus also reloads from the start.
 */
package com.mirevio.byb.physician.module.main.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dw.qlib.activity.BaseAct;
import com.dw.qlib.util.UtilDateTime;
import com.dw.qlib.util.UtilUI;
import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.activity.patient.ChartNewAct;
import com.mirevio.byb.physician.activity.patient.FilterConditionAct;
import com.mirevio.byb.physician.activity.patient.ManagerGroupAct;
import com.mirevio.byb.physician.activity.patient.SearchPatientAct;
import com.mirevio.byb.physician.activity.patient.VerifyPhoneAct;
import com.mirevio.byb.physician.adapter.PatientListAdapter;
import com.mirevio.byb.physician.api.OnProcessComplete;
import com.mirevio.byb.physician.business.NetWorkBusiness;
import com.mirevio.byb.physician.model.ErrorMessage;
import com.mirevio.byb.physician.model.patient.Patient;
import com.mirevio.byb.physician.module.application.BaseFrgmt_inclTop;
import com.mirevio.byb.physician.module.event.PatientInfoUpdateEvent;
import com.mirevio.byb.physician.util.CommonFunction;
import com.mirevio.byb.physician.util.NetWorkUtil;
import com.mirevio.byb.physician.util.UIUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PttListFrgmt extends BaseFrgmt_inclTop implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {
	public static Context context;
	public static final String EXTRA_GROUPNAME = "EXTRA_GROUPNAME";
	public static final String EXTRA_GROUPID = "EXTRA_GROUPID";
	View ll_title_navbar;
	/**
	 * Page counter for the list. Each request sends startIndex * 20 as its offset; HdlUpdateUI
	 * clears the list when it is 0 and increments it after appending a page.
	 */
	private int startIndex = 0;
	TextView tv_title;
	/**
	 * days is the value taken from showSugarRCDDateValues and sent as the request key. daysName is
	 * only its display label. orderBy is the sort label, shown on cb_order_recordNum and sent as
	 * the last request parameter.
	 */
	private String days, daysName, orderBy;
	public ListView lv_Group;
	/**
	 * Sent as the group parameter of every patient_list request.
	 */
	protected int curGroupId = 0;
	private String curGroupName = "";
	PatientListAdapter adapter;
	private RelativeLayout  lyt_empty;
	private PullToRefreshListView lv_Patient;
	private CheckBox cb_order_recordNum, cb_order_recordDate, cb_order_screening;
	private ImageView imgbtn_navtitle,imgRightBtn;
	/**
	 * Backing list shared with the adapter. HdlUpdateUI and onActivityResult change it in place,
	 * so the adapter must be notified after each change.
	 */
	private List<Patient> patients = new ArrayList<Patient>();
	/**
	 * Set to true only by pull-down refresh. While true, an empty first page shows a "no data"
	 * toast and empties the adapter instead of taking the normal path.
	 */
	private boolean isNeedShowToast = false;
	private View line;

	/**
	 * Assigned in onCreate and used as the context for the adapter, the requests, the popups and
	 * the intents, so onCreate must run before any of them.
	 */
	private static Activity mActivity;
	protected static final int REQ_CODE_GROUP = 33;
	/**
	 * The instance whose onCreate ran last; getInstance returns it.
	 */
	private static PttListFrgmt _theFrgmt;
	private SharedPreferences sharedPreferences;

	private MyHandler mHandler;
	/**
	 * Runs the choices that popups post. It holds the fragment only weakly, and a message that
	 * arrives after the fragment is gone is dropped by the null check.
	 */
	static class MyHandler extends Handler {

		private WeakReference<PttListFrgmt> pttListFrgmts;

		public MyHandler(PttListFrgmt pttListFrgmt) {
			pttListFrgmts = new WeakReference<PttListFrgmt>(pttListFrgmt);
		}

		@Override
		public void handleMessage(Message msg) {

			PttListFrgmt pttListFrgmt = pttListFrgmts.get();
			if (pttListFrgmt != null) {
				switch (msg.what) {
				// add patient
				case PttListFrgmt.GOTO_ADD_PATIENT:
					pttListFrgmt.goToAddPatient();
					break;
				// manager group
				case PttListFrgmt.GOTO_MANAGER_GROUP:
					pttListFrgmt.goToManagerGroup();
					break;
				// select group
				case 2:
					// The group popup passes the chosen group name in obj. It becomes the title,
					// and the list reloads with the current days.
					pttListFrgmt.setTitle(msg.obj.toString());
					pttListFrgmt.refreshForNew(pttListFrgmt.days);
					break;
				// choice time period of upload-sugar to sort
				case 3:
					// arg1 indexes showSugarRCDDateValues and obj carries the matching label. For
					// example, arg1 = 0 gives the same days value that onCreate uses by default.
					pttListFrgmt.cb_order_recordDate.setText(msg.obj.toString());
					pttListFrgmt.days = CommonFunction.showSugarRCDDateValues[msg.arg1];
					pttListFrgmt.refreshForNew(pttListFrgmt.days);
					break;
				// choice sort-type
				case 4:
					// The same label is both the text on the box and the orderBy value sent to the
					// server.
					pttListFrgmt.cb_order_recordNum.setText(msg.obj.toString());
					pttListFrgmt.orderBy = msg.obj.toString();
					pttListFrgmt.refreshForNew(pttListFrgmt.days);
					break;
				default:
					break;
				}
			}
		}
	}

	public PttListFrgmt() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.frgmt_my_patient, container, false);

		imgRightBtn = (ImageView) v.findViewById(R.id.imgbtn_navbar_r);
		imgbtn_navtitle = (ImageView) v.findViewById(R.id.imgbtn_navtitle);
		ll_title_navbar = v.findViewById(R.id.ll_title_navbar);
		tv_title = (TextView) v.findViewById(R.id.txt_title_navbar);
		lyt_empty = (RelativeLayout) v.findViewById(R.id.lyt_empty);
		cb_order_recordNum = (CheckBox) v.findViewById(R.id.cb_order_recordNum);
		cb_order_recordDate = (CheckBox) v
				.findViewById(R.id.cb_order_recorddate);
		cb_order_screening = (CheckBox) v.findViewById(R.id.cb_order_screening);
		line = v.findViewById(R.id.line);
		lv_Patient = (PullToRefreshListView) v.findViewById(R.id.lv_Patient);
		// Removes the list dividers.
		lv_Patient.getRefreshableView().setDividerHeight(0);
		lv_Patient.getRefreshableView().setDivider(null);
		// The fragment itself handles both refreshing and item clicks, and the list accepts pulls
		// in both directions.
		initPullListViewBoth(lv_Patient, this, this);
		lv_Patient.setHeaderBackgroundColor(0xffffffff);
		lv_Patient.setFooterBackgroundColor(0xffffffff);
		lyt_empty.setOnClickListener(this);
		// The adapter wraps the patients list itself, so later changes appear after
		// notifyDataSetChanged.
		adapter = new PatientListAdapter(mActivity, patients);
		lv_Patient.getRefreshableView().setAdapter(adapter);
		initNavbar(v);
		// These values were loaded from preferences in onCreate, which runs before onCreateView.
		setTitle(curGroupName);
		cb_order_recordDate.setText(daysName);
		cb_order_recordNum.setText(orderBy);
		setTitleAction(this);
		// Right button 0 opens patient search, and button 1 opens the filter popup.
		setBtnVisible(0, true);
		setBtnImage(0, R.drawable.ic_head_search);
		setBtnAction(0, hdlSearchPatient);
		setBtnImage(1, R.drawable.ic_more);
		setBtnAction(1, hdlAddPtt);
		setFilterVisible(false);
		setTitleIconVisible(true);
		cb_order_recordNum.setOnClickListener(this);
		cb_order_recordDate.setOnClickListener(this);
		cb_order_screening.setOnClickListener(this);
		return v;
	}

	private View.OnClickListener hdlAddPtt = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Selections made in this popup come back as messages to mHandler.
			CommonFunction.createFilterPopWindow(mActivity,imgRightBtn,mHandler,REQ_FILTER_CONDITION,null);
		}
	};

	private View.OnClickListener hdlSearchPatient = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent(mActivity,SearchPatientAct.class);
			startActivity(intent);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers for EventBus so onEvent is called; onDestroy removes the registration.
		EventBus.getDefault().register(this);
		mActivity = getActivity();
		_theFrgmt = this;
		sharedPreferences = getActivity().getSharedPreferences("CONDITION",
				Context.MODE_PRIVATE);
		// 得到筛选条件的值
		curGroupName = sharedPreferences
				.getString("groupName", "全部患者");
		// sugarRcdTime is stored as a string index; the default "0" selects the first entry. A
		// stored value that is not numeric makes parseInt throw NumberFormatException.
		days = CommonFunction.showSugarRCDDateValues[Integer
				.parseInt(sharedPreferences.getString("sugarRcdTime", "0"))];
		daysName = sharedPreferences.getString("sugarRcdTimeName",
				CommonFunction.showSugarRCDDate[0]);
		orderBy = sharedPreferences.getString("rcdNumFilterName",
				CommonFunction.showSugarRCDNumOrder[0]);
		mHandler = new MyHandler(this);
		// The first page is requested here, when the fragment is created.
		refreshForNew(days + "");
	}

	/* ************************************************************* 逻辑 */
	/** 从第一页重新请求患者列表 */
	public void refreshForNew(String key) {
		// Resetting the page to 0 makes HdlUpdateUI replace the list instead of appending to it.
		startIndex = 0;
		initData(key);
	}

	/** 请求当前页的患者列表 */
	private void initData(final String key) {

		// With no network only a toast is shown and no request is made.
		if (NetWorkUtil.isconnect(mActivity)) {
			// The offset is the page number times 20; for example, startIndex 2 sends "40". The
			// key, group id and orderBy follow as further string parameters.
			NetWorkBusiness.getDataSync(false, mActivity,
					NetWorkBusiness.patient_list, new HdlUpdateUI(key),
					startIndex * 20 + "", key, curGroupId + "", orderBy);
		} else {
			UIUtil.showToast(mActivity, "无可用网络");
		}
	}

	private final class HdlUpdateUI extends
			OnProcessComplete<List<Patient>> {
		private final String key;

		private HdlUpdateUI(String key) {
			this.key = key;
		}

		@Override
		public void complete(List<Patient> result) {
			// The refresh indicator is stopped first, whatever the result.
			lv_Patient.onRefreshComplete();
			// A null result leaves the list as it is.
			if (result == null) {
				UtilUI.showToast(mActivity, "数据格式有问题");
				return;
			}
			lyt_empty.setVisibility(View.GONE);
			lv_Patient.setVisibility(View.VISIBLE);
			// An empty first page after a pull-down empties the adapter; startIndex stays 0.
			if (result.size() == 0 && startIndex == 0 && isNeedShowToast) {
				UtilUI.showToast(mActivity, "无相关的患者数据");
				adapter.delAllData();
				adapter.notifyDataSetChanged();
			} else {
				// The first page replaces the list and later pages are appended. startIndex then
				// advances, so the next pull-up asks for the following offset; after two pages it
				// is 2.
				if (startIndex == 0) {
					patients.clear();
				}
				System.out.println(result.size() + "<-------->");
				patients.addAll(result);
				adapter.notifyDataSetChanged();
				startIndex++;
			}
		}

		@Override
		public void onError(ErrorMessage error) {
			super.onError(error);
			// The empty layout that is shown can be clicked to retry, which calls refreshForNew
			// through onClick.
			lyt_empty.setVisibility(View.VISIBLE);
			lv_Patient.setVisibility(View.GONE);
			if (lv_Patient != null) {
				lv_Patient.onRefreshComplete();
			}
			if (error != null) {
				UtilUI.showToast(mActivity, error.getErrorMsg());
			}
		}
	}

	/**
	 * 初始化PullListView <br>
	 * 可上拉和下来刷新的ListView
	 */
	public void initPullListViewBoth(PullToRefreshListView listview,
			PullToRefreshBase.OnRefreshListener2<ListView> refreshListener,
			AdapterView.OnItemClickListener itemClickListener) {
		// A null list view is ignored. Scrolling is blocked while a refresh is running.
		if (listview != null) {// 拖动刷新ListView
			listview.setDisableScrollingWhileRefreshing(true);
			listview.setReleaseLabel("放手刷新...");
			listview.setPullLabel("下拉刷新...", PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
			listview.setPullLabel("上拉刷新...", PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
			listview.setRefreshingLabel(" 载入...");
			listview.setOnRefreshListener(refreshListener);
			listview.getRefreshableView().setOnItemClickListener(itemClickListener);
			listview.setMode(PullToRefreshBase.Mode.BOTH);
		}
	}

	// ---------------------click--------------------
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {

		// Opens the group popup under the navbar; the choice comes back through MyHandler.
		case R.id.rl_title:
			CommonFunction.createShowGroupsPopWindow(mActivity, ll_title_navbar,
					mHandler, imgbtn_navtitle);
			break;
		case R.id.lyt_empty:
			refreshForNew(days + "");
			break;
		case R.id.cb_order_recorddate:
			// Highlights the box that was tapped and resets the other to black, so only one sort
			// box looks selected at a time.
			cb_order_recordDate
					.setTextColor(getResources().getColor(R.color.record_order_selected));
			cb_order_recordNum
					.setTextColor(getResources().getColor(R.color.record_order_black));
			CommonFunction.createCheckBoxPopWindow(mActivity, line, mHandler, 1,
					cb_order_recordDate);
			break;
		case R.id.cb_order_recordNum:
			cb_order_recordDate
					.setTextColor(getResources().getColor(R.color.record_order_black));
			cb_order_recordNum
					.setTextColor(getResources().getColor(R.color.record_order_selected));
			CommonFunction.createCheckBoxPopWindow(mActivity, line, mHandler, 2,
					cb_order_recordNum);

			break;
		case R.id.cb_order_screening:
			// The result comes back in onActivityResult with request code REQ_FILTER_CONDITION.
			intent = new Intent(mActivity, FilterConditionAct.class);
			startActivityForResult(intent, REQ_FILTER_CONDITION);
			break;
		default:
			break;
		}

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		lv_Patient.setLastUpdatedLabel("最后更新:" + UtilDateTime.getCurrentTime());
		// Turns on the empty-result toast and clear for this and all later first-page replies.
		isNeedShowToast = true;
		refreshForNew(days + "");
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		lv_Patient.setLastUpdatedLabel("最后更新:" + UtilDateTime.getCurrentTime());
		// Does not reset startIndex, so the current value picks the next page.
		initData(days + "");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The item is read through the parent view, which resolves the position to the patient
		// shown in that row.
		Patient patient = (Patient) parent.getItemAtPosition(position);
		Intent itt = new Intent(mActivity, ChartNewAct.class);
		// Today's date in yyyy-MM-dd form is passed as the date for the chart screen.
		String today = UtilDateTime.DF_yyyy_MM_dd.format(System
				.currentTimeMillis());
		itt.putExtra("EXTRA_CHART_USERNAME", patient.name);
		itt.putExtra("EXTRA_CHART_USERID", patient.patient_id);
		itt.putExtra("EXTRA_CHART_DATE", today);
		((BaseAct) mActivity).startActWithAnim(itt, false);

	}

	@Override
	public ViewGroup.LayoutParams makeNavbarLp(int height) {
		// Makes the navbar full width at the requested height.
		return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
	}

	/**
	 * 筛选条件返回后 1.从SharedPreferences读取分组名并修改TitleName 2.更新记录时间 3.重新初始化患者列表
	 */

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results that carry data are considered.
		if (resultCode == Activity.RESULT_OK) {
			if (data != null) {
				boolean isNeedRefresh = data.getBooleanExtra("isNeedRefresh",
						false);
				// Refreshes only when the filter screen returned OK with isNeedRefresh true; days
				// is re-read from the stored index.
				if (requestCode == REQ_FILTER_CONDITION && isNeedRefresh) {
					// The old rows are dropped before the group name, date window and days are
					// read again and the list reloads.
					if (patients != null)
						patients.clear();
					curGroupName = sharedPreferences.getString("groupName",
							"全部患者");
					setTitle(curGroupName);
					daysName = sharedPreferences.getString("sugarRcdTimeName",
							CommonFunction.showSugarRCDDate[0]);
					cb_order_recordDate.setText(daysName);
					days = CommonFunction.showSugarRCDDateValues[Integer
							.parseInt(sharedPreferences.getString("sugarRcdTime", "0"))];
					refreshForNew(days + "");
				}
			}
		}
	}

	/**
	 * 0 and 1 are the message codes MyHandler maps to the add-patient and manage-group screens.
	 * REQ_FILTER_CONDITION is the request code for the filter screen and is also passed to the
	 * filter popup.
	 */
	public static final int GOTO_ADD_PATIENT = 0;
	public static final int GOTO_MANAGER_GROUP = 1;
	public static final int REQ_FILTER_CONDITION = 2;

	private void goToAddPatient() {
		Intent intent = new Intent(mActivity, VerifyPhoneAct.class);
		startActivity(intent);
	}

	private void goToManagerGroup() {
		Intent intent = new Intent(mActivity, ManagerGroupAct.class);
		startActivity(intent);
	}

	/**
	 * Returns null until some instance has run onCreate.
	 */
	public static PttListFrgmt getInstance() {
		return _theFrgmt;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}


	/**
	 * greenrobot EventBus calls this by its method name when a PatientInfoUpdateEvent is posted.
	 * It resets the page, so the reply replaces the list with fresh first-page data.
	 */
	public void onEvent(PatientInfoUpdateEvent event) {
		startIndex = 0;
		initData(days + "");
	}
}
