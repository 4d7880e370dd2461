/*
 * Shows a coupon screen with a pull-to-refresh list and three duration options of one, three and
 * twelve months. Tapping an option runs selectTime, which records the months in mTime and shows
 * only that option's marker image. Tapping a list row copies text to the clipboard and confirms it
 * with a toast.
 */
package com.mirevio.byb.physician.module.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.module.application.BaseAct_inclTop;
import com.mirevio.byb.physician.util.Util;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class MyCouponActivity extends BaseAct_inclTop implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
	private Context mContext;
	// 选中的时长（月数）
	private int mTime = 1;
	private PullToRefreshListView list;
	private ImageView mOneMonthImg, mThreeMonthImg, mOneYearImg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_mycoupon);
		mContext = this;
		initUI();
	}

	private void initUI() {
		initNavbar();
		setTitle("我的优惠码");
		setBtnAction(0, backClickListener);
		list = (PullToRefreshListView) findViewById(R.id.list);
		initPullListViewBoth(list, this, this);
		list.setHeaderBackgroundColor(getResources().getColor(R.color.bg_patient));
		list.setFooterBackgroundColor(getResources().getColor(R.color.bg_patient));

		// 初始化下拉
		list.setRefreshing();
		findViewById(R.id.one_month).setOnClickListener(this);
		findViewById(R.id.three_month).setOnClickListener(this);
		findViewById(R.id.one_year).setOnClickListener(this);
		findViewById(R.id.create_coupon).setOnClickListener(this);

		// These markers must be bound before any option tap reaches selectTime, which dereferences
		// all three.
		mOneMonthImg = ((ImageView) findViewById(R.id.iv_one_month));
		mThreeMonthImg = ((ImageView) findViewById(R.id.iv_three_month));
		mOneYearImg = ((ImageView) findViewById(R.id.iv_one_year));
	}

	private View.OnClickListener backClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();

		}
	};

	@Override
	public void onClick(View v) {
		// Lets the base activity handle the click first. Ids not matched below, such as
		// create_coupon, do nothing further here.
		super.onClick(v);
		switch (v.getId()) {
			case R.id.one_month:
				selectTime(1);
				break;
			case R.id.three_month:
				selectTime(3);
				break;
			case R.id.one_year:
				selectTime(12);
				break;

			default:
				break;
		}
	}

	/**
	 * Hides all three markers and then shows the one matching index, so at most one is visible. An
	 * index other than 1, 3 or 12 still updates mTime but leaves every marker hidden. For example,
	 * selectTime(3) sets mTime to 3 and shows only mThreeMonthImg.
	 */
	private void selectTime(int index) {
		mTime = index;
		mOneMonthImg.setVisibility(View.GONE);
		mThreeMonthImg.setVisibility(View.GONE);
		mOneYearImg.setVisibility(View.GONE);
		switch (index) {
			case 1:
				mOneMonthImg.setVisibility(View.VISIBLE);
				break;
			case 3:
				mThreeMonthImg.setVisibility(View.VISIBLE);
				break;
			case 12:
				mOneYearImg.setVisibility(View.VISIBLE);
				break;

			default:
				break;
		}
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The tapped position is not used: every row copies the same text and shows the same
		// toast.
		Util.copy(mContext, "");
		Toast.makeText(mContext, "已复制优惠码到剪切板", Toast.LENGTH_SHORT).show();
	}
}
