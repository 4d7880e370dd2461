/*
 * Shows a paged, searchable list of education library articles from the edu_category_list request.
 * When opened from a patient's knowledge screen, it also lets the doctor pick articles and
 * recommend them to that patient. Every load goes through initData, which checks connectivity and
 * then sends categoryId, startIndex and key; a startIndex of 0 replaces the list and any other
 * value appends to it. A search saves the pre-search list once and sets tag to the search marker,
 * and the delete icon, emptying the field or Back restore that list and leave search mode.
 */
package com.mirevio.byb.physician.module.edu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.activity.IntentUtil;
import com.mirevio.byb.physician.activity.patient.FragmentKnowledge;
import com.mirevio.byb.physician.activity.patient.PttKnowledgeAct;
import com.mirevio.byb.physician.adapter.EducationLibraryAdapter;
import com.mirevio.byb.physician.api.OnProcessComplete;
import com.mirevio.byb.physician.business.NetWorkBusiness;
import com.mirevio.byb.physician.model.ErrorMessage;
import com.mirevio.byb.physician.model.edu.EducationLibraryInfo;
import com.mirevio.byb.physician.module.application.BaseAct_inclTop;
import com.mirevio.byb.physician.view.DateUtil;
import com.mirevio.byb.physician.util.NetWorkUtil;
import com.mirevio.byb.physician.util.UIUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class EduArticleListAct extends BaseAct_inclTop implements View.OnClickListener, AdapterView.OnItemClickListener,PullToRefreshBase.OnRefreshListener2<ListView> {

	private EditText et_inputText;
	private ImageView img_del;
	private TextView tv_search;
	private PullToRefreshListView lv_Article;
	
	private EducationLibraryAdapter adapter;
	// 当用户点击搜索时，保存原先的数值
	private List<EducationLibraryInfo> oldEducationLibraryInfos = new ArrayList<EducationLibraryInfo>();
	/**
	 * Offset sent with each list request: 0 reloads from the start and replaces the adapter, while
	 * a pull-up sets it to the current row count so results are appended.
	 */
	private int startIndex;
	private String categoryId = "";
	private String patient_id = "";
	private InputMethodManager imm;
	private Activity mContext;

	/**
	 * Read from the intent; when true, the navbar gets a save button, the adapter receives the
	 * flag, and the target patient id is read.
	 */
	private boolean FLAG_FROM_PATIENT_KONWLEDGE = false;
	/**
	 * Holds the search marker while search results are shown; any other value, including null
	 * before the first search, means the normal list.
	 */
	private String tag;
	/**
	 * Search text sent with every request, paging included, until the delete icon clears it.
	 */
	private String key = "";
	private boolean isMultify;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.frgmt_edu_center);
		
		mContext = this;
		
		receiveExtras();
		// initNavbar runs after receiveExtras because it reads FLAG_FROM_PATIENT_KONWLEDGE to
		// decide whether to add the save button.
		initNavbar();
		initView();
		initData();
	}

	private void receiveExtras() {
		
		Intent intent = getIntent();
		if (intent != null) {
			categoryId = getIntent().getStringExtra("categoryId");
			FLAG_FROM_PATIENT_KONWLEDGE = getIntent().getBooleanExtra("FLAG_FROM_PATIENT_KONWLEDGE", false);
			isMultify = getIntent().getBooleanExtra("EXTRA_IS_MULTIFY", true);
			if(FLAG_FROM_PATIENT_KONWLEDGE){
				patient_id = getIntent().getStringExtra("EXTRA_PATIENT_ID");
			}
			if (categoryId == null) {
				categoryId = "";
			}
		}
	}
	
	private void initView() {
		
		et_inputText = (EditText) findViewById(R.id.et_inputText);
		img_del = (ImageView) findViewById(R.id.img_del);
		tv_search = (TextView) findViewById(R.id.tv_search);
		lv_Article = (PullToRefreshListView) findViewById(R.id.lv_Article);
		initPullListViewBoth(lv_Article, this, this);
		lv_Article.setHeaderBackgroundColor(getResources().getColor(R.color.bg_patient));
		lv_Article.setFooterBackgroundColor(getResources().getColor(R.color.bg_patient));

		img_del.setOnClickListener(this);
		tv_search.setOnClickListener(this);

		// This adapter is not attached to the list; the first successful load with startIndex 0
		// builds and attaches a new one.
		adapter = new EducationLibraryAdapter(mContext, null,FLAG_FROM_PATIENT_KONWLEDGE);
		adapter.setMultifySelected(isMultify);
		et_inputText.addTextChangedListener(getTextWatcher());
	}

	private void initData() {
		
		if (NetWorkUtil.isconnect(mContext)) {
			getDataFromNet();
		} else {
			UIUtil.showToast(mContext, getResources().getString(R.string.TOAST_NOT_ONLINE));
			// Offline, onRefreshComplete still ends any pull gesture that triggered this load.
			lv_Article.onRefreshComplete();
		}
	}
	
	private void getDataFromNet() {
		
		NetWorkBusiness.getDataSync(this, NetWorkBusiness.edu_category_list,
				new OnProcessComplete<List<EducationLibraryInfo>>() {

					@Override
					public void complete(List<EducationLibraryInfo> result) {
						if (result != null && result.size() > 0) {
							lv_Article.setVisibility(View.VISIBLE);
							// E.g. with 20 rows shown, a pull-up loads with startIndex 20 and
							// appends the result, while a pull-down or a new search resets
							// startIndex to 0 and replaces the whole adapter.
							if (adapter == null || (startIndex == 0)) {
								adapter = new EducationLibraryAdapter(
										EduArticleListAct.this, result,FLAG_FROM_PATIENT_KONWLEDGE);
								adapter.setMultifySelected(isMultify);
								lv_Article.getRefreshableView()
										.setAdapter(adapter);
							} else {
								adapter.addItems(result);
								adapter.notifyDataSetChanged();
							}
						} else {
							UIUtil.showToast(
									EduArticleListAct.this,
									mContext.getResources()
											.getString(
													R.string.HOSPITAL_EDUCATION_EDITTEXT_NO_SEARCH));
						}
						lv_Article.onRefreshComplete();
					}

					@Override
					public void onError(ErrorMessage error) {
						super.onError(error);
						if (error != null) {
							UIUtil.showToast(EduArticleListAct.this, error.getErrorMsg());
						}
						lv_Article.onRefreshComplete();
					}

				}, categoryId, startIndex, key);
	}

	protected boolean initNavbar() {
		boolean rval = super.initNavbar();
		setTitle("文库文章");
		if (FLAG_FROM_PATIENT_KONWLEDGE) {
			setBtnText(1, "保存");
			setBtnAction(1, saveClickListener );
		}			
		return rval;
	}

	private View.OnClickListener saveClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The ids come from the adapter's current selection; with none selected the user is
			// prompted and no request is sent.
			if (adapter != null) {
				String knowledgeIds = adapter.getKnowledgeIds();
				if (!TextUtils.isEmpty(knowledgeIds))
					sendKnowledgeToPatient(knowledgeIds);
				else
					UIUtil.showToast(EduArticleListAct.this, "请选择要推荐的文章");
			}
		}
	};
	
	private void sendKnowledgeToPatient(String knowledgeIds) {
		NetWorkBusiness.getDataSync(this,
				NetWorkBusiness.patient_edu_add,
				new OnProcessComplete<Boolean>() {

					@Override
					public void complete(Boolean result) {
						// Only a true result counts as success: it flags FragmentKnowledge to
						// reload, closes this screen, and also closes PttKnowledgeAct if that
						// instance is still open. A null or false result shows the failure toast.
						if (result != null ) {
							boolean isSuccess = result;
							if(isSuccess){
								UIUtil.showToast(EduArticleListAct.this, "推荐文章成功");
								FragmentKnowledge.needToRefresh = true;
								EduArticleListAct.this.finish();
								if(PttKnowledgeAct.instants != null && !PttKnowledgeAct.instants.isFinishing()){
									PttKnowledgeAct.instants.finish();
								}
							}
							else{
								UIUtil.showToast(EduArticleListAct.this, "推荐文章失败");
							}
						} else {
							UIUtil.showToast(EduArticleListAct.this,"推荐文章失败");
						}
					}

					@Override
					public void onError(ErrorMessage error) {
						super.onError(error);
						if (error != null) {
							UIUtil.showToast(EduArticleListAct.this, error.getErrorMsg());
						}
					}

				}, patient_id,knowledgeIds);
		
	}

	@Override
	public void onClick(View v) {
		
		// The connectivity check comes first, so while offline every click handled here, including
		// the delete icon and the navbar back buttons, only shows the offline toast.
		if(!NetWorkUtil.isconnect(this)){
			UIUtil.showToast(this, getResources().getString(R.string.TOAST_NOT_ONLINE));
			return;
		}
		
		switch (v.getId()) {
		case R.id.tv_search:
			key = et_inputText.getText().toString().trim();
			//判断key是否为空  
			if (TextUtils.isEmpty(key)) {
				UIUtil.showToast(this, "请输入搜索内容");
				
			} else {
				startIndex = 0;
				// The pre-search list is saved only on the first search; during search mode the
				// list on screen holds results, and saving it would lose the original.
				if (!"搜索".equals(tag)) {
					oldEducationLibraryInfos = adapter.getData();
				}
				initData();	
			}
			
			imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(et_inputText.getWindowToken(), 0);
			// Search mode is entered only when the key was not empty.
			if (!TextUtils.isEmpty(key)) {
				tag = "搜索";
			}

			break;
			
		case R.id.img_del:
			key = "";
			// Only search mode has a saved pre-search list to restore. Paging then continues from
			// its size.
			boolean inSearch = "搜索".equals(tag);
			// setText("") runs the text watcher before tag is cleared, so in search mode the
			// watcher also restores the saved list and clears tag.
			et_inputText.setText("");
			tag = "";
			if (inSearch) {
				adapter.setData(oldEducationLibraryInfos);
				adapter.notifyDataSetChanged();
			}
			break;
			
		case R.id.btn_navbar_l:
		case R.id.imgbtn_navbar_l:
			// The navbar back buttons go through onKeyDown so they behave like the hardware Back
			// key.
			onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(
					KeyEvent.KEYCODE_BACK, KeyEvent.ACTION_DOWN));
			break;
			
		default:
			break;
		}
 
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		IntentUtil.startActivityEduDetail(this,(EducationLibraryInfo)parent.getItemAtPosition(position));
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
				String result = s.toString();
				if (TextUtils.isEmpty(result) && "搜索".equals(tag)) {
					// Emptying the field by hand in search mode also leaves search mode and
					// restores the saved list.
					adapter.setData(oldEducationLibraryInfos);
					adapter.notifyDataSetChanged();
					tag = "";
				}
			}
		};
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		lv_Article.setLastUpdatedLabel("最后更新:"
				+ DateUtil.getCurrentTime());
		// A pull-down restarts from offset 0 and resends the current key, so in search mode it
		// reloads the search results.
		startIndex = 0;
		initData();
	}
	
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		lv_Article.setLastUpdatedLabel("最后更新:"
				+ DateUtil.getCurrentTime());
		// The offset is the number of rows now in the adapter, so with 15 rows shown the next
		// request starts at 15.
		startIndex = adapter.getCount();
		initData();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In search mode, Back restores the saved list and clears the field but keeps the screen
		// open; otherwise it finishes. Either way tag is reset, and returning false reports the
		// key as not consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if ("搜索".equals(tag)) {
				adapter.setData(oldEducationLibraryInfos);
				adapter.notifyDataSetChanged();
				et_inputText.setText("");
			} else {
				finish();
			}
			tag = "";
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
