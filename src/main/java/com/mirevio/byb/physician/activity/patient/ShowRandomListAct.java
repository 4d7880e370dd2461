/*
 * Shows the randoms list carried by a ChartTuple passed in the intent under "chartTuple", in a
 * window without a title; tapping the root layout or the yes button closes the screen.
 */
package com.mirevio.byb.physician.activity.patient;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.adapter.RandomAdapter;
import com.mirevio.byb.physician.model.patient.ChartTuple;
import com.mirevio.byb.physician.module.application.BaseAct_inclTop;

public class ShowRandomListAct extends BaseAct_inclTop {
	private LinearLayout root;
	private ListView lv_randoms;
	private Button btn_yes;
	private RandomAdapter adapter;
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature has to be requested before setContentView installs the layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.act_show_random);
		// Must run before initView, which attaches the adapter only if receiveExtra built one;
		// with no extra the list stays empty.
		receiveExtra();
		initView();
	}

	private void receiveExtra() {
		Intent intent = getIntent();
		ChartTuple chartTuple = (ChartTuple) intent.getSerializableExtra("chartTuple");
		if (chartTuple != null) {
			adapter = new RandomAdapter(chartTuple.randoms, ShowRandomListAct.this);
		}
	}

	private void initView() {
		root = (LinearLayout) findViewById(R.id.root);
		lv_randoms = (ListView) findViewById(R.id.lv_randoms);
		btn_yes = (Button) findViewById(R.id.btn_yes);
		btn_yes.setOnClickListener(closeListener);
		// A tap anywhere on the root layout dismisses the screen, the same as btn_yes.
		root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		if (adapter != null) {
			lv_randoms.setAdapter(adapter);
		}
	}
	
	private View.OnClickListener closeListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};
}
