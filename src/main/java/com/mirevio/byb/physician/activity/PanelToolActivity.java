/*
 * Builds a vertical stack of buttons from a string array extra and reports the tapped index as a
 * PanelToolSelectEvent over EventBus before closing. Missing or empty input logs an error and
 * finishes at once.
 */
package com.mirevio.byb.physician.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.event.PanelToolSelectEvent;

import de.greenrobot.event.EventBus;

/**
 * @ClassName: PanelToolActivity
 * @Description: 面板风格的选择界面
 *            操作逻辑：选择意图结果 通过 EventBus进行数据投递
 * 
 */
public class PanelToolActivity extends Activity implements View.OnClickListener {

	public final static String EXTRA_PANEL_ARRAY_KEY = "panel_array";
	private LinearLayout mPanelContainerView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_panel_tool);
		// The window is stretched to fill the screen.
		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		String[] strArray = getIntent().getStringArrayExtra(EXTRA_PANEL_ARRAY_KEY);
		// 传入参数检查
		if (strArray == null || strArray.length == 0) {
			Log.e(getClass().getSimpleName(), "datasource(String Array) is empty!!!");
			finish();
			return;
		}
		mPanelContainerView = (LinearLayout)findViewById(R.id.panel_container_view);
		LayoutInflater inflater = LayoutInflater.from(this);
		String str = null;
		for (int i = 0; i < strArray.length; ++i) {
			str = strArray[i];
			// A single entry gets the top style, because the first-index branch is checked before
			// the last-index one.
			Button btn = (Button)inflater.inflate(R.layout.view_panel_button_item, null);
			// 修改样式
			if (i == 0) {
				// 第一个Button
				btn.setBackgroundResource(R.drawable.actionsheet_top_selector);
			} else if(i == strArray.length - 1) {
				// 最后一个Button
				btn.setBackgroundResource(R.drawable.actionsheet_bottom_selector);
			} else { 
				btn.setBackgroundResource(R.drawable.actionsheet_middle_selector);
			}
			// The button id is its index in the array, and onClick posts that id.
			btn.setId(i);
			btn.setText(str);
			btn.setOnClickListener(this);
			// 添加Button容器
			mPanelContainerView.addView(btn);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Any view except btn_cancel posts its id; every click then finishes the screen.
		if (id != R.id.btn_cancel) {
			EventBus.getDefault().post(new PanelToolSelectEvent(id));
		}
		finish();
	}
}
