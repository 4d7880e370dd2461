/*
 * Builds a single centered button in code; tapping it opens the login screen and closes this page.
 */
package com.mirevio.byb.physician.module.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.mirevio.byb.physician.module.application.BaseAct_inclTop;

/**
 * 引导页：点“开始使用”进入登录页
 */
public class GuideViewAct extends BaseAct_inclTop {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setGravity(Gravity.CENTER);
		Button start = new Button(this);
		start.setText("开始使用");
		start.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(GuideViewAct.this, LoginActivity.class));
				// Finishing after the start takes the guide off the back stack.
				finish();
			}
		});
		root.addView(start);
		setContentView(root);
	}
}
