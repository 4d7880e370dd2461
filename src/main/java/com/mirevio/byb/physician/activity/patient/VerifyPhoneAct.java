/*
 * Lets the physician look up a patient by mobile number, then either open that patient's chart or
 * offer a gift service package to start the link. The text watcher reduces typed or pasted text to
 * digits. search() normalizes the number, checks it and calls getSearchData, whose reply decides
 * the screen: a role-1 account shows an error image, a role-3 account fills the result card, and
 * isExist "0" opens the patient creation screen. onCreate fetches the giftable packages once into
 * privateList, and serviceId holds the package picked in the bottom dialog, which giftService then
 * sends. A tap on the card reads searchPatient, name and id as the last role-3 reply left them.
 */
package com.mirevio.byb.physician.activity.patient;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dw.qlib.util.UtilDateTime;
import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.adapter.DialogPrivateVipAdapter;
import com.mirevio.byb.physician.api.OnProcessComplete;
import com.mirevio.byb.physician.business.NetWorkBusiness;
import com.mirevio.byb.physician.model.ErrorMessage;
import com.mirevio.byb.physician.model.ServiceInfo;
import com.mirevio.byb.physician.model.patient.SearchPatient;
import com.mirevio.byb.physician.module.application.BaseAct_inclTop;
import com.mirevio.byb.physician.util.NetWorkUtil;
import com.mirevio.byb.physician.util.UIUtil;
import com.mirevio.byb.physician.util.Util;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.image.ImageLoaderView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VerifyPhoneAct extends BaseAct_inclTop implements View.OnClickListener {
	private EditText et_inputText;
	private ImageView img_del;
	private InputMethodManager imm;
	private String mPhone;
	private SearchPatient searchPatient;
	
	private ImageLoaderView mAvatar;
	private TextView mNameTextView;
	private TextView mPhoneTextView;
	private TextView mRelated;
	private RelativeLayout mSearchContent;
	private ImageView mSearchErro;
	
	private String name;
	/**
	 * Together with name, this copies the last role-3 patient and feeds the chart intent when the
	 * card is tapped.
	 */
	private int    id;
	/**
	 * Package id to gift: set to the first package when the list loads, and changed by taps in the
	 * dialog.
	 */
	private int          serviceId;
	private int          timeCount;
	private List<ServiceInfo> privateList = new ArrayList<>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_verify_phone);
		initNavbar();
		initView();
		// Loaded up front so privateList is ready when the card is tapped for an unrelated
		// patient; until the reply arrives the list is empty, and a tap shows a toast instead of
		// the dialog.
		getPrivateVip();
	}
	
	public void initView() {
		et_inputText = (EditText) findViewById(R.id.et_inputText);
		img_del = (ImageView) findViewById(R.id.img_del);
		img_del.setOnClickListener(this);
		mSearchContent = (RelativeLayout) findViewById(R.id.search_content);
		mSearchContent.setOnClickListener(this);
		mAvatar = (ImageLoaderView) findViewById(R.id.avatar);
		mNameTextView = (TextView) findViewById(R.id.name);
		mPhoneTextView = (TextView) findViewById(R.id.phone);
		mRelated = (TextView) findViewById(R.id.related);
		mSearchErro = (ImageView) findViewById(R.id.search_erro);
		et_inputText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					search();
					return true;
				}
				return false;
			}
		});
		et_inputText.addTextChangedListener(myTextWatcher);
	}
	
	private TextWatcher myTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			if (s != null) {
				// Example: pasting "+86 123 4567" drops "+86" and then every non-digit, which
				// leaves "1234567".
				String result = getSmsCodeFromMsg(s.toString().replace("+86", ""));
				// The watcher detaches before setText because setText fires afterTextChanged
				// again, which would recurse without end; it is reattached afterward.
				et_inputText.removeTextChangedListener(myTextWatcher);
				et_inputText.setText(result);
				// Replacing the text moves the cursor, so it is put back at the end.
				et_inputText.setSelection(et_inputText.getText().length());
				et_inputText.addTextChangedListener(myTextWatcher);
			}
		}
	};
	
	/**
	 * Keeps only the ASCII digits 0 to 9, in their original order; null or empty input gives an
	 * empty string.
	 */
	public static String getSmsCodeFromMsg(String msg) {
		StringBuffer codeBuffer = new StringBuffer("");
		if (!TextUtils.isEmpty(msg)) {
			for (int i = 0; i < msg.length(); i++) {
				if (msg.charAt(i) >= '0' && msg.charAt(i) <= '9') {
					codeBuffer.append(msg.charAt(i));
				}
			}
		}
		return codeBuffer.toString();
	}
	
	//赠送服务
	private void giftService(int serviceId) {
		Map<String, Object> map = new HashMap<>();
		// The patient id comes from the searchPatient field, that is, the last role-3 result shown
		// on the card.
		map.put("patientId", searchPatient.domain.id);
		map.put("serviceId", serviceId);
		map.put("source", 1);
		
		NetWorkBusiness.getDataSync(activity, NetWorkBusiness.gift_service, new OnProcessComplete<Boolean>() {
			@Override
			public void complete(Boolean result) {
				// Only a true reply shows the confirmation toast; false shows nothing.
				if (result) {
					Toast.makeText(activity, "申请成功！患者同意您的请求后，将会出现在您的患者列表！", Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onError(ErrorMessage error) {
				super.onError(error);
				Toast.makeText(activity, error.getErrorMsg(), Toast.LENGTH_SHORT).show();
			}
		}, map);
	}
	
	//获取可供赠送服务包
	private void getPrivateVip() {
		NetWorkBusiness.getDataSync(activity, NetWorkBusiness.get_private_vip, new OnProcessComplete<List<ServiceInfo>>() {
			@Override
			public void complete(List<ServiceInfo> result) {
				// The reply replaces the list as a whole and may be null; the later size checks
				// guard against that.
				privateList = result;
				if (privateList != null && privateList.size() > 0) {
					// The first package is preselected and its id becomes the default serviceId,
					// so confirming the dialog without a tap gifts that package.
					privateList.get(0).isSelect = true;
					serviceId = privateList.get(0).id;
				}
			}
		});
	}
	
	private void getSearchData() {
		Map<String, Object> map = new HashMap<>();
		map.put("mobile", mPhone);
		NetWorkBusiness.getDataSync(activity, NetWorkBusiness.get_search_patient, new OnProcessComplete<SearchPatient>() {
			@Override
			public void complete(SearchPatient result) {
				// The keyboard is hidden as soon as a reply arrives, before any branch; a null
				// reply or missing extendedProperties then returns without changing the screen.
				imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(et_inputText.getWindowToken(), 0);
				// The field keeps the patient shown on the card; it is only replaced by a role-3 result.
				SearchPatient searchPatient = result;
				if (searchPatient == null || searchPatient.extendedProperties == null) {
					return;
				}
				// When isExist is "1", userRole 1 swaps the card for the doctor error image and
				// userRole 3 fills the card; any other role leaves the screen unchanged.
				if (searchPatient.extendedProperties.isExist.equals("1")) {
					if (searchPatient.domain.userRole == 1) {
						mSearchContent.setVisibility(View.GONE);
						mSearchErro.setVisibility(View.VISIBLE);
						mSearchErro.setImageResource(R.drawable.icon_search_doctor);
					} else if (searchPatient.domain.userRole == 3) {
						VerifyPhoneAct.this.searchPatient = searchPatient;
						name = searchPatient.domain.name;
						id = searchPatient.domain.id;
						mSearchContent.setVisibility(View.VISIBLE);
						mSearchErro.setVisibility(View.GONE);
						mAvatar.loadImage(searchPatient.domain.avatar);
						mNameTextView.setText(searchPatient.domain.name);
						mPhoneTextView.setText(searchPatient.domain.mobile);
						// isRelated "1" labels the card for viewing, and any other value, null
						// included, labels it for adding; onClick uses the same test to decide
						// what a tap on the card does.
						if (searchPatient.extendedProperties != null && "1".equals(searchPatient.extendedProperties.isRelated)) {
							mRelated.setText("查看");
						} else {
							mRelated.setText("添加");
						}
					}
				} else if (searchPatient.extendedProperties.isExist.equals("0")) {
					Intent intent = new Intent(VerifyPhoneAct.this, CreatePatientProcess1st.class);
					// setClass replaces the component given to the constructor, so
					// OperationPatientDetailActivity is the screen that starts, with ACTION_TYPE 0
					// and the phone extra.
					intent.setClass(VerifyPhoneAct.this, OperationPatientDetailActivity.class);
					intent.putExtra("ACTION_TYPE", 0);
					intent.putExtra("phone", mPhone);
					startActivity(intent);
				}
			}
			
			@Override
			public void onError(ErrorMessage error) {
				super.onError(error);
				if (error != null)
					UIUtil.showToast(activity, error.getErrorMsg());
			}
		}, map);
	}
	
	private void search() {
		CommonUtility.UIUtility.hideKeyboard(et_inputText);
		mPhone = et_inputText.getText().toString().trim();
		if (TextUtils.isEmpty(mPhone)) {
			UIUtil.showToast(VerifyPhoneAct.this, "请输入搜索内容");
		} else {
			if (NetWorkUtil.isconnect(VerifyPhoneAct.this)) {
				// Example: "8613800000000" starts with "861", and replaceFirst strips the leading
				// "86" to give "13800000000"; a number that does not start with "861" is kept as
				// typed.
				if (mPhone.startsWith("861")) {
					mPhone = mPhone.replaceFirst("86", "");
				}
				// Only numbers accepted by Util.isMobile are sent; any other number hides the card
				// and shows the phone error image.
				if (Util.isMobile(mPhone)) {
					getSearchData();
				} else {
					mSearchContent.setVisibility(View.GONE);
					mSearchErro.setVisibility(View.VISIBLE);
					mSearchErro.setImageResource(R.drawable.icon_search_phone_erro);
				}
			} else {
				UIUtil.showToast(VerifyPhoneAct.this, getResources().getString(R.string
						.TOAST_NOT_ONLINE));
			}
		}
	}
	
	/**
	 * 导航栏初始化
	 */
	@Override
	protected boolean initNavbar() {
		boolean rval = super.initNavbar();
		setTitle("添加患者");
		setBtnText(1, "搜索");
		return rval;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.imgbtn_navbar_l:
			case R.id.btn_navbar_l:
				super.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				break;
			case R.id.btn_navbar_r:
			case R.id.imgbtn_navbar_r:
				search();
				break;
			case R.id.img_del:
				et_inputText.setText("");
				break;
			case R.id.search_content:
				// A related patient opens today's chart with the name and id saved from the role-3
				// reply; otherwise the gift dialog opens, or a toast appears if no package is
				// available.
				if (searchPatient.extendedProperties != null && "1".equals(searchPatient.extendedProperties.isRelated)) {
					Intent intent = new Intent(VerifyPhoneAct.this, ChartNewAct.class);
					String today = UtilDateTime.DF_yyyy_MM_dd.format(System.currentTimeMillis());
					intent.putExtra("EXTRA_CHART_USERNAME", name);
					intent.putExtra("EXTRA_CHART_USERID", id + "");
					intent.putExtra("EXTRA_CHART_DATE", today);
					startActivity(intent);
				} else {
					if (privateList != null && privateList.size() > 0) {
						showDialog();
					} else {
						Toast.makeText(activity, "暂时没有服务可赠送！", Toast.LENGTH_SHORT).show();
					}
				}
				break;
		}
	}
	
	private void showDialog() {
		final Dialog dialog = new Dialog(VerifyPhoneAct.this, R.style.AnimBottomStyle);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.show();
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(R.layout.view_select_time_count);
		ListView list = (ListView) dialog.findViewById(R.id.list);
		final DialogPrivateVipAdapter adapter = new DialogPrivateVipAdapter(activity);
		list.setAdapter(adapter);
		adapter.updateData(privateList);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Single choice: every package is cleared, the tapped one is marked and the
				// adapter redraws from the same list, so the highlight and serviceId always match.
				serviceId = privateList.get(position).id;
				for (ServiceInfo data : privateList) {
					data.isSelect = false;
				}
				privateList.get(position).isSelect = true;
				adapter.updateData(privateList);
			}
		});
		dialog.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Confirm sends whichever serviceId is current: the tapped package, or the first
				// one preselected in getPrivateVip.
				dialog.dismiss();
				giftService(serviceId);
			}
		});
		dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
}
