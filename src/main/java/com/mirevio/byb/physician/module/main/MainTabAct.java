/*
 * Builds the main screen in code, with a ViewPager above a row of four radio tabs, and hides this
 * screen's title bar. MainTabAdapter gets the radio group, the pager, a list of fragment classes
 * and a matching list of empty fragment slots, and joins tabs and pages by index. The first tab is
 * checked before the adapter is made.
 */
package com.mirevio.byb.physician.module.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dw.qlib.activity.BaseAct;
import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.adapter.MainTabAdapter;
import com.mirevio.byb.physician.module.main.fragment.BreakFastSevenEightFragment;
import com.mirevio.byb.physician.module.main.fragment.MsgCenterFrgmt;
import com.mirevio.byb.physician.module.main.fragment.MyselfFragment;
import com.mirevio.byb.physician.module.main.fragment.PttListFrgmt;

import java.util.ArrayList;

/**
 * 主界面：底部四个页签（接诊、患者、早餐、我）切换 ViewPager 里的四个 Fragment；
 * 各 Fragment 自带标题栏，本页的标题栏隐藏
 */
public class MainTabAct extends BaseAct {

	/**
	 * Matches TAB_NAMES by index, and both must keep the order of the fragment infos built in
	 * onCreate.
	 */
	private static final int[] TAB_IDS = { R.id.tab_reception, R.id.tab_patient, R.id.tab_breakfast, R.id.tab_me };
	private static final String[] TAB_NAMES = { "接诊", "患者", "早餐", "我" };

	private int mCurrentNavBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		ViewPager pager = new ViewPager(this);
		// The pager is made in code with no layout id, so it gets a generated one here.
		pager.setId(View.generateViewId());
		// A height of 0 with weight 1 makes the pager fill the space above the tab row.
		root.addView(pager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		RadioGroup radioGroup = new RadioGroup(this);
		radioGroup.setOrientation(RadioGroup.HORIZONTAL);
		for (int i = 0; i < TAB_IDS.length; i++) {
			RadioButton tab = new RadioButton(this);
			tab.setId(TAB_IDS[i]);
			tab.setText(TAB_NAMES[i]);
			// Each tab gets width 0 and weight 1, so the four share the row equally.
			radioGroup.addView(tab, new RadioGroup.LayoutParams(0, RadioGroup.LayoutParams.WRAP_CONTENT, 1));
		}
		root.addView(radioGroup);
		setContentView(root);
		setNavbarVisible(false);

		ArrayList<MainTabAdapter.FrgmtInfo> infos = new ArrayList<MainTabAdapter.FrgmtInfo>();
		infos.add(new MainTabAdapter.FrgmtInfo("reception", MsgCenterFrgmt.class, null));
		infos.add(new MainTabAdapter.FrgmtInfo("patient", PttListFrgmt.class, null));
		infos.add(new MainTabAdapter.FrgmtInfo("breakfast", BreakFastSevenEightFragment.class, null));
		infos.add(new MainTabAdapter.FrgmtInfo("me", MyselfFragment.class, null));
		// Holds one null slot per tab, so it is as long as infos.
		ArrayList<Fragment> fragments = new ArrayList<Fragment>();
		for (int i = 0; i < infos.size(); i++) {
			fragments.add(null);
		}
		radioGroup.check(TAB_IDS[0]);
		new MainTabAdapter(this, radioGroup, pager, infos, fragments, 0);
	}

	/**
	 * 记下当前页签（翻页时由 MainTabAdapter 调用）
	 */
	public void setCurrentNavBar(int position) {
		mCurrentNavBar = position;
	}
}
