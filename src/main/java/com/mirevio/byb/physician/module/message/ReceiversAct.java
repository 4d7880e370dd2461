/*
 * Lets the user pick message recipients from a paged, searchable patient list fetched through
 * NetWorkBusiness, then hands the choice back to the caller. onCreate reads any earlier selection
 * from the intent, builds the list and adapter, and requests the first page; hdlUpdateUI either
 * replaces or appends rows depending on startIndex. Picks collect in the static
 * patient_selected_ids, toggled by row taps unless select-all mode (switched by the right navbar
 * button) is on, which blocks single taps. Starting a search saves the current rows in patients so
 * that emptying the search box restores them, and the confirm button returns the select-all flag
 * and the selection list.
 */
package com.mirevio.byb.physician.module.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.adapter.ReceiversAdapter;
import com.mirevio.byb.physician.api.OnProcessComplete;
import com.mirevio.byb.physician.business.NetWorkBusiness;
import com.mirevio.byb.physician.model.ErrorMessage;
import com.mirevio.byb.physician.model.patient.Patient;
import com.mirevio.byb.physician.module.application.BaseAct_inclTop;
import com.mirevio.byb.physician.util.UIUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 发送至哪些人
 */
public class ReceiversAct extends BaseAct_inclTop implements
		View.OnClickListener,PullToRefreshBase.OnRefreshListener2<ListView>,AdapterView.OnItemClickListener {

	/**
	 * Paging offset sent with each request; 0 makes complete() replace the rows, any other value
	 * appends. Pull-up sets it to the row count, so with 20 rows loaded the next request starts at
	 * 20.
	 */
	private int startIndex = 0;

	private PullToRefreshListView lv_receivers;

	private ReceiversAdapter adapter;

	private EditText et_inputText;

	private ImageView img_del;

	private TextView tv_search;

	private Button btn_sure;

	/**
	 * Snapshot of the unfiltered rows, taken when a search starts and put back when the search box
	 * is emptied.
	 */
	private List<Patient> patients = new ArrayList<Patient>();

	/**
	 * 是否查询
	 */
	private boolean isSearch = false;

	/**
	 * 全选
	 */
	private boolean isAllSelected = false;

	/**
	 * Static, so it outlives this activity instance; receiveExtras clears it on every creation
	 * before initView refills it from the intent.
	 */
	public static List<Patient> patient_selected_ids = new ArrayList<Patient>();

	/**
	 * User ids of earlier picks separated by "|"; names holds the matching names separated by
	 * commas, paired by position.
	 */
	private String ids = "";

	private String names = "";

	private InputMethodManager inputMethodManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_receivers);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (initNavbar()) {
			initTop("选择需要发送的患者");
		}
		receiveExtras();
		initView();
		initData();
	}

	/**
	 * Must run before initView, which reads isAllSelected, ids and names to set up the adapter and
	 * button text.
	 */
	private void receiveExtras() {
		patient_selected_ids.clear();
		isAllSelected = getIntent().getBooleanExtra("isAllPatient", false);
		ids = getIntent().getStringExtra("ids");
		names = getIntent().getStringExtra("names");
	}

	private void initView() {
		et_inputText = (EditText) findViewById(R.id.et_inputText);
		img_del = (ImageView) findViewById(R.id.img_del);
		tv_search = (TextView) findViewById(R.id.tv_search);
		lv_receivers = (PullToRefreshListView) findViewById(R.id.lv_receivers);
		initPullListViewBoth(lv_receivers, this, this);
		lv_receivers
				.setHeaderBackgroundColor(getResources().getColor(R.color.bg_patient));
		lv_receivers
				.setFooterBackgroundColor(getResources().getColor(R.color.bg_patient));
		btn_sure=(Button) findViewById(R.id.btn_sure);
		et_inputText.addTextChangedListener(getTextWatcher());
		img_del.setOnClickListener(this);
		tv_search.setOnClickListener(this);
		btn_sure.setOnClickListener(this);
		adapter = new ReceiversAdapter(null, this);
		lv_receivers.getRefreshableView().setAdapter(adapter);
		// Select-all mode sets adapter flag 1 and offers to cancel; otherwise earlier picks are
		// rebuilt as checked Patient objects, so ids "a|b" with names "A,B" gives two entries.
		if (isAllSelected) {
			adapter.setFlag(1);
			setBtnText(1, "取消全选");
		} else {
			setBtnText(1, "全选");
			if(!TextUtils.isEmpty(ids)){
				adapter.setFlag(-1);
			     String[] idArray=ids.split("\\|");
				String[] nameArray=names.split(",");
				for(int i=0;i<idArray.length;i++){
					Patient patient=new Patient();
					patient.setUserId(idArray[i]);
					patient.name=nameArray[i];
					patient.isChecked=true;
					patient_selected_ids.add(patient);
				}
			}
		}
	}

	/**
	 * Asks for the doctor's patients filtered by the search box text, starting at startIndex; the
	 * reply arrives through hdlUpdateUI.
	 */
	private void initData() {
		NetWorkBusiness.getDataSync(this, NetWorkBusiness.doctor_patients, hdlUpdateUI, et_inputText
				.getText().toString(), startIndex + "");
	}

	private TextWatcher getTextWatcher() {
		return new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String content = s.toString();
				// Acts only when the box becomes empty during a search: restores the saved rows,
				// shows the confirm button, and sets startIndex to their count so a later pull-up
				// continues after them.
				if (TextUtils.isEmpty(content) && isSearch) {
					btn_sure.setVisibility(View.VISIBLE);
					isSearch = false;
					adapter.setData(patients);
					startIndex = adapter.getCount();
					adapter.notifyDataSetChanged();
				}
			}
		};
	}

	private OnProcessComplete<List<Patient>> hdlUpdateUI = new OnProcessComplete<List<Patient>>() {

		@Override
		public void onError(ErrorMessage error) {
			super.onError(error);
			// Ends the refresh indicator on failure too, so the list can be pulled again.
			lv_receivers.onRefreshComplete();
			if (error != null) {
				UIUtil.showToast(ReceiversAct.this, error.getErrorMsg());
			}
		}

		@Override
		public void complete(List<Patient> result) {
			if (result != null && result.size() > 0) {
				// A first page (startIndex 0, from pull-down or a new search) replaces the rows;
				// later pages are appended.
				if (adapter == null || startIndex == 0) {
					adapter.setData(result);
					lv_receivers.getRefreshableView()
							.setAdapter(adapter);
				} else {
					adapter.addItems(result);
					adapter.notifyDataSetChanged();
				}
			} else {
				// An empty result leaves the current rows as they are and only shows a toast,
				// worded for a search or for paging.
				if(isSearch){
					UIUtil.showToast(ReceiversAct.this, "没有搜索到相关数据");
				}else{
				    UIUtil.showToast(ReceiversAct.this, "没有更多相关数据");
				}
			}
			lv_receivers.onRefreshComplete();
			// Closes the keyboard opened by typing a search term once results are handled.
			inputMethodManager.hideSoftInputFromWindow(et_inputText
					.getWindowToken(), 0);
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The tapped position is used as one past the adapter index throughout, hence position -
		// 1.
		if (!isAllSelected) {
			adapter.setFlag(-1);
			// Selection is matched by user id, not object identity, because entries rebuilt from
			// the intent are separate Patient objects from those in the adapter.
			boolean isHave = false;
			Patient patient_remove = null;
			for (Patient patient : patient_selected_ids) {
				if (patient.getUserId().equals(
						adapter.getItem(position - 1).getUserId())) {
					isHave = true;
					patient_remove = patient;
					break;
				}
			}
			// Flips the row's check state and keeps the selected list in step; the isHave checks
			// stop duplicates and removal of absent entries.
			if (!adapter.getItem(position - 1).isChecked) {
				adapter.getItem(position - 1).isChecked = true;
				if (!isHave) {
					patient_selected_ids.add(adapter.getItem(position - 1));
				}
			} else {
				adapter.getItem(position - 1).isChecked = false;
				if (isHave) {
					patient_selected_ids.remove(patient_remove);
				}
			}
			adapter.notifyDataSetChanged();
		} else {
			UIUtil.showToast(ReceiversAct.this, "请先取消全选");
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		startIndex = 0;
		initData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		startIndex = adapter.getCount();
		initData();
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.btn_navbar_l:
		case R.id.imgbtn_navbar_l:
			super.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(
					KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			break;
		case R.id.btn_navbar_r:
		case R.id.imgbtn_navbar_r:
			// Turning select-all off also empties the selected list; turning it on leaves the list
			// unchanged and only sets adapter flag 1.
			if (isAllSelected) {
				setBtnText(1, "全选");
				patient_selected_ids.clear();
				adapter.setFlag(0);
				adapter.notifyDataSetChanged();
			} else {
				setBtnText(1, "取消全选");
				adapter.setFlag(1);
			}
			isAllSelected = !isAllSelected;
			adapter.notifyDataSetChanged();
			break;
		case R.id.btn_sure:
			intent = new Intent();
			// 是否全选
			intent.putExtra("isAllPatient", isAllSelected);
			// patient_selected_ids is an ArrayList, which is Serializable, so the cast holds.
			intent.putExtra("list", (Serializable) patient_selected_ids);
			setResult(RESULT_CANCELED, intent);
			finish();
			break;
		case R.id.img_del:
			et_inputText.setText("");
			break;
		case R.id.tv_search:
			if (!TextUtils.isEmpty(et_inputText.getText())) {
				// The snapshot is taken only on the first search, so later searches do not
				// overwrite the unfiltered rows with filtered ones.
				if (!isSearch) {
					patients = adapter.getData();
					isSearch = true;
				}
				startIndex = 0;
				initData();
			} else {
				UIUtil.showToast(this, "搜索条件不能为空");
			}
			break;
		default:
			break;
		}
	}

}
