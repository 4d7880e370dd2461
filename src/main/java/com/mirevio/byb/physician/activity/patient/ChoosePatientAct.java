/*
 * Searches patients by keyword and lets the user tick several of them to add to the group whose ID
 * arrived in the intent. The same handler both loads and pages through results, sharing
 * startIndex: an offset of 0 replaces the adapter, and a non-zero offset appends to it. Pulling is
 * enabled only after a non-empty result arrives, and is disabled again whenever the query is
 * cleared. Save sends the ticked patient IDs with group_id, and a true reply finishes the screen
 * with result code 1.
 */
package com.mirevio.byb.physician.activity.patient;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dw.qlib.util.UtilDateTime;
import com.dw.qlib.util.UtilUI;
import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.adapter.ChoosePatientAdapter;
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

/**
 * 从列表中选择患者
 * 分组管理页面搜索规则
 */
public class ChoosePatientAct extends BaseAct_inclTop implements View.OnClickListener,AdapterView.OnItemClickListener,
PullToRefreshBase.OnRefreshListener2<ListView>
{	private InputMethodManager imm;//输入法控制类
	private EditText et_inputText;
	private ImageView img_del;
	private TextView tv_search;
	private PullToRefreshListView lv_patient_list;//病患列表
	private ChoosePatientAdapter adapter;
	/**
	 * Offset of the next page; 0 means a fresh search whose results replace the list rather than
	 * extend it.
	 */
	private int startIndex = 0;//请求数据起始下标
	private String group_id;//组别ID
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_search_patient1);
		receiveExtra();
		initNavbar();
		initView();
        // The first load runs while the input is still empty, so it sends an empty search term
        // with offset "0".
        getDataFromNet();//从网络获取数据
	}

	private void receiveExtra(){
		group_id = getIntent().getStringExtra("group_id");//接收上一个activity传过来的组别ID
	}
	
	protected boolean initNavbar() {
		
		final boolean rval = super.initNavbar();
		setTitle("搜索患者");
		setBtnText(1, "保存");
		setBtnAction(1, hdlSaveMembers);
		return rval;
	}
	
	/**
	 * 初始化
	 */
	public void initView(){
		et_inputText = (EditText) findViewById(R.id.et_inputText);
		img_del = (ImageView) findViewById(R.id.img_del);
		tv_search = (TextView) findViewById(R.id.tv_search);
		lv_patient_list = (PullToRefreshListView) findViewById(R.id.lv_patient_list);
		initPullListViewBoth(lv_patient_list, this, this);//设置上下拉刷新
		// Pulling stays off until HdlUpdateUI receives a non-empty page, so an empty screen cannot
		// trigger paging.
		lv_patient_list.setMode(PullToRefreshBase.Mode.DISABLED);
		img_del.setOnClickListener(this);
		tv_search.setOnClickListener(this);
		et_inputText.addTextChangedListener(getTextWatcher());
        // Creating an empty adapter up front means save and pull-up never hit a null adapter
        // before the first results arrive.
        adapter = new ChoosePatientAdapter(this, null);
	}
	
	private TextWatcher getTextWatcher(){
		TextWatcher watcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {}
			@Override
			public void afterTextChanged(Editable s) {
				String result = s.toString();
				// Only clearing the text resets paging; typing new text leaves startIndex alone
				// until search is tapped.
				if(TextUtils.isEmpty(result)){
					lv_patient_list.setMode(PullToRefreshBase.Mode.DISABLED);//让上提和下拉不可用，这样就滑动不了
					startIndex = 0;
				}
			}
		};
		return watcher;
	}
	
	private void getDataFromNet(){
		// The trimmed query and the offset are sent as strings; results come back through
		// HdlUpdateUI.
		NetWorkBusiness.getDataSync(this, NetWorkBusiness.search_patient, new HdlUpdateUI(), 
				et_inputText.getText().toString().trim(), startIndex+"");
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(et_inputText.getWindowToken(), 0); //强制隐藏键盘
	}
	
	/**填充数据*/
	private final class HdlUpdateUI extends OnProcessComplete<List<Patient>>{
		
		@Override
		public void complete(List<Patient> result) {
			if(result!=null&&result.size()>0){
				lv_patient_list.setMode(PullToRefreshBase.Mode.BOTH);//让上提和下拉可用，这样就滑动可以了
				lv_patient_list.setVisibility(View.VISIBLE);
				// With 20 rows shown, a pull-up sets startIndex to 20, so this branch appends the
				// next page; with startIndex 0 a new adapter is built and attached.
				if(adapter!=null&&startIndex!=0){//加载更多时追加数据
					adapter.addItems(result);
					adapter.notifyDataSetChanged();
				}else{
					adapter = new ChoosePatientAdapter(ChoosePatientAct.this,result);
					lv_patient_list.getRefreshableView().setAdapter(adapter);
				}
			}else{
				// An empty or null page leaves the current rows in place and only shows a toast,
				// which also covers running past the last page.
				UIUtil.showToast(ChoosePatientAct.this, getResources().getString(R.string.HOSPITAL_EDUCATION_EDITTEXT_NO_SEARCH));
			}
			// Runs on both branches so the pull indicator always stops spinning.
			lv_patient_list.onRefreshComplete();//停止下拉
		}
		
		@Override
		public void onError(ErrorMessage error) {
			super.onError(error);
			if(error!=null){
				UtilUI.showToast(ChoosePatientAct.this, error.getErrorMsg());
			}
		}
	}
	
	/**保存列表中添加的患者*/
	private View.OnClickListener hdlSaveMembers = new View.OnClickListener() {
		public void onClick(View v) {
			// The adapter builds the ID string from its ticked rows; the request is sent even if
			// nothing is ticked.
			String patient_id = adapter.getMembers();//获取被选择患者的id
			addPatientsToGroup(group_id, patient_id);
		}
	};
	
	/**
	 * 添加病患到自定义组别
	 * @param group_id
	 * @param patient_id
	 */
	private void addPatientsToGroup(String group_id, String patient_id){
		// No request is sent while offline, so the screen stays open and shows a toast.
		if (NetWorkUtil.isconnect(this)) {
			NetWorkBusiness.getDataSync(this, NetWorkBusiness.add_patients_to_group,
					new OnProcessComplete<Boolean>() {
						@Override
						public void complete(Boolean result) {
							// A null reply is treated the same as false and keeps the screen open.
							if (result != null&&result) {
								setResult(1);//返回值
								finish();
							} else {
								UIUtil.showToast(ChoosePatientAct.this, "添加患者失败");
							}
						}
			}, group_id, patient_id);
		}else{
			UIUtil.showToast(ChoosePatientAct.this, "无可用网络");
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		lv_patient_list.setLastUpdatedLabel("最后更新:"+ UtilDateTime.getCurrentTime());
		// Pull-down reloads from the first page with the current query, replacing the list.
		startIndex = 0;
		getDataFromNet();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		lv_patient_list.setLastUpdatedLabel("最后更新:"+ UtilDateTime.getCurrentTime());
		// The next page starts right after the rows already held.
		startIndex = adapter.getCount();
		getDataFromNet();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The list's position is shifted back by one before indexing the adapter, and the same
		// adapter row is both read and flipped.
		boolean isChecked = adapter.getItem(position-1).isChecked;
		adapter.getItem(position-1).isChecked = !isChecked;//取反
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch(id){
		case R.id.tv_search://搜索
			String searchCodition = et_inputText.getText().toString().trim();
			if(TextUtils.isEmpty(searchCodition)){
				UIUtil.showToast(this, "请输入搜索内容");
			}else{
				if(NetWorkUtil.isconnect(this)){
					// A new search always restarts at offset 0 so old rows are replaced rather
					// than appended.
					startIndex = 0;
					getDataFromNet();
				}else{
					UIUtil.showToast(this, getResources().getString(R.string.TOAST_NOT_ONLINE));
				}
			}
			break;
		case R.id.img_del://清空
			et_inputText.setText("");
			startIndex = 0;
			// Clearing the text also fires the watcher; doing the same reset here keeps the state
			// consistent even without it.
			lv_patient_list.setMode(PullToRefreshBase.Mode.DISABLED);
			break;
		case R.id.btn_navbar_l:
		case R.id.imgbtn_navbar_l://返回箭头
			// Sends a synthetic back-key press to the base handler, so the back arrow behaves like
			// the hardware back key.
			super.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN,0));//模拟返回键
			break;
		}
	}

}
