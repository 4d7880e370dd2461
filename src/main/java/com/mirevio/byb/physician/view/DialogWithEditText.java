/*
 * Shows a centered dialog with one text field and yes/no buttons, and sends the confirmed text to
 * one of three targets picked by the constructor used: an item in a list adapter, the doctor info
 * screen keyed by a tag, or a caller's callback. Each constructor stores its arguments and then
 * calls initView, which fills the layout and sizes the window. onClick then reads the field and
 * chooses the target by which of callBack and tag are set.
 */
package com.mirevio.byb.physician.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.adapter.SimpleBaseAdapter;
import com.mirevio.byb.physician.model.SimplePo;
import com.mirevio.byb.physician.module.application.AppDctr;
import com.mirevio.byb.physician.module.doctorinfo.DoctorBaseInfosAct;
import com.mirevio.byb.physician.util.UIUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 输入文本数据框弹出框
 */
public class DialogWithEditText extends Dialog implements View.OnClickListener {
	private TextView tv_title;
	private String title;
	private String value;
	private int position;
	private int inputType;
	private EditText et_input;
	/**
	 * A non-empty tag selects the doctor-info path in onClick; only the constructor that takes a
	 * String tag sets it.
	 */
	private String tag;
	private Button btn_yes, btn_no;
	/**
	 * Set only by the adapter constructor; onClick writes to the item at position, so that
	 * constructor needs a position inside the adapter's range.
	 */
	private SimpleBaseAdapter<? extends SimplePo> adapter;
	private DialogWithEditText.CallBack callBack;
	
	public DialogWithEditText(Context context, String title, String value, int inputType, SimpleBaseAdapter<? extends SimplePo> adapter, int position) {
		super(context);
		this.title = title;
		this.value = value;
		this.position = position;
		this.inputType = inputType;
		this.adapter = adapter;
		initView();
	}

	public DialogWithEditText(Context context, String title, String value, int inputType, String tag) {
		super(context);
		this.title = title;
		this.value = value;
		this.inputType = inputType;
		this.tag = tag;
		initView();
	}
	
	public DialogWithEditText(Context context, String title, String value, int inputType, DialogWithEditText.CallBack callBack) {
		super(context);
		this.title = title;
		this.value = value;
		this.inputType = inputType;
		this.callBack = callBack;
		initView();
	}
	
	private void initView() {
		View view = this.getLayoutInflater().inflate(R.layout.patient_info_txt_item, null);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		et_input = (EditText) view.findViewById(R.id.et_Text);
		btn_yes = (Button) view.findViewById(R.id.btn_yes);
		btn_no = (Button) view.findViewById(R.id.btn_no);
		
		tv_title.setText(title);
		et_input.setText(value);
		// Puts the cursor after the preset text; skipped when value is null.
		if (value != null)  
			et_input.setSelection(value.length());
		// 1 is plain text, 2 is whole numbers, 3 is numbers with a decimal point; any other value
		// keeps the layout's own input type.
		switch(inputType) {
		case 1:
			et_input.setInputType(EditorInfo.TYPE_CLASS_TEXT);
			break;
		case 2:
			et_input.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
			break;
		case 3:
			et_input.setInputType(EditorInfo.TYPE_CLASS_NUMBER | EditorInfo.TYPE_NUMBER_FLAG_DECIMAL);
			break;	
		}
		
		btn_yes.setOnClickListener(this);
		btn_no.setOnClickListener(this);
		// A window feature must be requested before setContentView adds content, so this line has
		// to stay above it.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(view);
		Window dialogWindow = getWindow();
		dialogWindow.setBackgroundDrawableResource(R.drawable.round_angle);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();  
		dialogWindow.setGravity(Gravity.CENTER);
		if (AppDctr.ScreenMetrics != null) {
			// Makes the dialog 20 pixels narrower than the screen width; without stored metrics
			// the window keeps its default width.
			lp.width = AppDctr.ScreenMetrics.x - 20;
		}
		dialogWindow.setAttributes(lp);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.btn_yes:
			//有回调时直接把输入内容交给回调，不做任何判断
			if (callBack == null) {
				// The adapter constructor leaves tag null and so lands here; whitespace-only input
				// is rejected by the trimmed check, but the untrimmed text is what gets stored.
				if (TextUtils.isEmpty(tag)) {//adapter集合不为null进行数据更新
					if (!TextUtils.isEmpty(et_input.getText().toString().trim())) {
						adapter.getItem(position).setValue(et_input.getText().toString());
						adapter.notifyDataSetChanged();
					} else {
						UIUtil.showToast(AppDctr.getInstance(), "\u8f93\u5165\u4e0d\u80fd\u4e3a\u7a7a!");
						// Returning here keeps the dialog open for another try.
						return;
					}
				} else {//如果adapter集合为null进行数据刷新
					if (!TextUtils.isEmpty(et_input.getText().toString().trim())) {
						Map<String, String> accountMap = new HashMap<String, String>();
						// The tag is used as the map key, so the receiving screen knows which
						// field the text belongs to.
						accountMap.put(tag, et_input.getText().toString());
						DoctorBaseInfosAct doctorBaseInfosAct = DoctorBaseInfosAct.getInstanst();
						if (doctorBaseInfosAct != null)
							doctorBaseInfosAct.updateView(accountMap);
					} else {
						UIUtil.showToast(DoctorBaseInfosAct.getInstanst(), "\u8f93\u5165\u4e0d\u80fd\u4e3a\u7a7a!");
					}
				}
			} else {
				// The callback gets the raw text with no emptiness check.
				callBack.onCallBack(et_input.getText().toString());
			}
		// There is no break above, so every yes path that does not return falls through to here
		// and dismisses the dialog.
		case R.id.btn_no:
			this.dismiss();
			break;
		}
	}
	
	public interface CallBack {
		public void onCallBack(String value);
	}

}
