/*
 * Lets the physician search their own patients by the text in the box and page through the results
 * in a pull-to-refresh list; tapping a row opens that patient's chart for today. A search can
 * start from the keyboard's search action, the tv_search button or a pull gesture, and each of
 * these calls getDataFromNet(1). That call posts the query with startIndex as the offset to
 * NetWorkBusiness and hands the reply to HdlUpdateUI. startIndex is shared state: zero makes the
 * next reply replace the list, while a pull-up sets it to the current row count so the reply is
 * appended. Pull gestures stay disabled until a non-empty result arrives and are turned off again
 * when the text is cleared.
 */
package com.mirevio.byb.physician.activity.patient;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dw.qlib.util.UtilDateTime;
import com.dw.qlib.util.UtilUI;
import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.adapter.SearchPatientListAdapter;
import com.mirevio.byb.physician.api.OnProcessComplete;
import com.mirevio.byb.physician.business.NetWorkBusiness;
import com.mirevio.byb.physician.model.ErrorMessage;
import com.mirevio.byb.physician.model.patient.Patient;
import com.mirevio.byb.physician.module.application.BaseAct_inclTop;
import com.mirevio.byb.physician.util.NetWorkUtil;
import com.mirevio.byb.physician.util.UIUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class SearchPatientAct extends BaseAct_inclTop implements View.OnClickListener, AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {
	private EditText et_inputText;
	private ImageView img_del;
	private PullToRefreshListView lv_patient_list;
	private SearchPatientListAdapter adapter;
	/**
	 * Offset sent with each search: 0 starts a fresh list, and any other value is the number of
	 * rows already shown.
	 */
	private int startIndex = 0;
	private InputMethodManager imm;
	private String Phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_search_patient);
		initNavbar();
		initView();
		// With cmd 0 no request is made; this call only hides the soft keyboard.
		getDataFromNet(0);
	}

	public void initView() {
		et_inputText = (EditText) findViewById(R.id.et_inputText);
		img_del = (ImageView) findViewById(R.id.img_del);
		lv_patient_list = (PullToRefreshListView) findViewById(R.id.lv_patient_list);
		initPullListViewBoth(lv_patient_list, this, this);
		lv_patient_list.setHeaderBackgroundColor(getResources().getColor(R.color.bg_patient));
		//延迟加载数据的背景颜色
		lv_patient_list.setFooterBackgroundColor(getResources().getColor(R.color.bg_patient));
		// Pulling stays off until HdlUpdateUI receives a non-empty page, so no pull gesture is
		// possible before a search has returned rows.
		lv_patient_list.setMode(PullToRefreshBase.Mode.DISABLED);
		img_del.setOnClickListener(this);
		et_inputText.addTextChangedListener(getTextWatcher());
		adapter = new SearchPatientListAdapter(this, null);
		et_inputText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					InputMethodManager imm = (InputMethodManager) et_inputText.getContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(SearchPatientAct.this.getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
					Phone = et_inputText.getText().toString().trim();
					// A search from the keyboard always restarts at offset 0, so its reply
					// replaces the list instead of extending it.
					startIndex = 0;
					if (TextUtils.isEmpty(Phone)) {
						UIUtil.showToast(SearchPatientAct.this, "请输入搜索内容");
					} else {
						if (NetWorkUtil.isconnect(SearchPatientAct.this)) {
							getDataFromNet(1);
						} else {
							UIUtil.showToast(SearchPatientAct.this, getResources().getString(R.string.TOAST_NOT_ONLINE));
						}
					}
					// Returning true consumes the search action; any other action returns false
					// and keeps its default handling.
					return true;
				}
				return false;
			}
		});
	}

	private TextWatcher getTextWatcher() {
		TextWatcher tw = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String result = s.toString();
				// Clearing the box by any means resets paging and disables pulling, which matches
				// what img_del does.
				if (TextUtils.isEmpty(result)) {
					lv_patient_list.setMode(PullToRefreshBase.Mode.DISABLED);
					startIndex = 0;
				}
			}
		};
		return tw;
	}

	/**
	 * Only cmd 1 sends a request, and every call hides the keyboard whatever cmd is. The query is
	 * read fresh from the box and trimmed each time, and startIndex is sent as a decimal string.
	 */
	private void getDataFromNet(int cmd) {
		if (cmd == 1) {
			NetWorkBusiness
					.getDataSync(this, NetWorkBusiness.search_patient, new HdlUpdateUI(), et_inputText.getText().toString()
							.trim(), startIndex + "");
		}
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(et_inputText.getWindowToken(), 0);
	}

	/**
	 * 导航栏初始化
	 */
	@Override
	protected boolean initNavbar() {
		boolean rval = super.initNavbar();
		setTitle("搜索我的病人");
		return rval;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		lv_patient_list.setLastUpdatedLabel("最后更新:" + UtilDateTime.getCurrentTime());
		startIndex = 0;
		getDataFromNet(1);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		lv_patient_list.setLastUpdatedLabel("最后更新:" + UtilDateTime.getCurrentTime());
		// Example: with 20 rows shown, startIndex becomes 20, so the server is asked for the rows
		// after those and HdlUpdateUI appends them instead of rebuilding the list.
		startIndex = adapter.getCount();
		getDataFromNet(1);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Patient patient = (Patient) parent.getItemAtPosition(position);
		Intent itt = new Intent(this, ChartNewAct.class);
		// The chart opens on today's date formatted with DF_yyyy_MM_dd.
		String today = UtilDateTime.DF_yyyy_MM_dd.format(System.currentTimeMillis());
		itt.putExtra("EXTRA_CHART_USERNAME", patient.name);
		itt.putExtra("EXTRA_CHART_USERID", patient.patient_id);
		itt.putExtra("EXTRA_CHART_DATE", today);
		startActivity(itt);
	}

	private final class HdlUpdateUI extends OnProcessComplete<List<Patient>> {
		@Override
		public void complete(List<Patient> result) {
			if (result != null && result.size() > 0) {
				lv_patient_list.setMode(PullToRefreshBase.Mode.BOTH);
				lv_patient_list.setVisibility(View.VISIBLE);
				// startIndex 0 means a new search or a pull-down, so a new adapter is built and
				// attached; otherwise the page is appended to the existing rows.
				if (adapter == null || startIndex == 0) {
					adapter = new SearchPatientListAdapter(SearchPatientAct.this, result);
					lv_patient_list.getRefreshableView().setAdapter(adapter);
				} else {
					adapter.addItems(result);
					adapter.notifyDataSetChanged();
				}

			} else {
				// A null or empty page only shows the no-result toast and leaves the current rows
				// and pull mode as they were.
				UIUtil.showToast(SearchPatientAct.this, SearchPatientAct.this.getResources().getString(R.string.HOSPITAL_EDUCATION_EDITTEXT_NO_SEARCH));
			}
			// Called on both branches so the pull header or footer stops its spinner.
			lv_patient_list.onRefreshComplete();
		}

		@Override
		public void onError(ErrorMessage error) {
			super.onError(error);
			if (error != null)
				UtilUI.showToast(SearchPatientAct.this, error.getErrorMsg());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.imgbtn_navbar_l:
			case R.id.btn_navbar_l:
				// Forwards a synthetic back key press to the base class, so the navbar back button
				// behaves like the device back key.
				super.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				break;
			case R.id.tv_search:
				String searchCodition = et_inputText.getText().toString().trim();
				if (TextUtils.isEmpty(searchCodition)) {
					UIUtil.showToast(SearchPatientAct.this, "请输入搜索内容");
				} else {
					if (NetWorkUtil.isconnect(SearchPatientAct.this)) {
						getDataFromNet(1);
					} else {
						UIUtil.showToast(SearchPatientAct.this, getResources().getString(R.string.TOAST_NOT_ONLINE));
					}
				}
				break;
			case R.id.img_del:
				et_inputText.setText("");
				startIndex = 0;
				lv_patient_list.setMode(PullToRefreshBase.Mode.DISABLED);
				break;
			default:
				break;
		}
	}
}
