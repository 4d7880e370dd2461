/*
 * Abstract support fragment that opens a preference store named "doctor_preference" in onCreate,
 * configures pull-to-refresh lists for both directions, and binds a shared navigation bar. Each
 * initTop overload first calls initTopView, which looks up the bar's title, buttons and images
 * inside the given view and registers this fragment as their click listener, so subclasses receive
 * every bar tap in their own onClick. The setters such as setImageLeft, setLeftText and
 * setTitleArrow act on the fields initTopView fills, so an initTop overload must run before any of
 * them.
 */
package com.mirevio.byb.physician.activity.patient;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.util.SharedPreferenceUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshSwiperListView;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {

	/**
	 * Data persistence SharedPreferences.
	 */
	protected SharedPreferenceUtil mSharedPreferences;

	/**
	 * Navigation bar views, all null until an initTop overload has called initTopView.
	 */
	public Button btn_Back, btn_right;
	private RelativeLayout lyt_title;
	private TextView title;
	private ImageView imgbtn_navtitle;
	private ImageView imgbtnL, imgbtnR;
	// 头部bar
	public View mRootHeaderView;

	public BaseFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Available to subclasses from onCreate onward, bound to the hosting activity.
		mSharedPreferences = new SharedPreferenceUtil(
				"doctor_preference", getActivity());
	}

	// 列表下拉和上拉
	public void initPullListViewBoth(
			PullToRefreshListView listView,
			PullToRefreshBase.OnRefreshListener2<ListView> refreshListener,
			AdapterView.OnItemClickListener clickListener) {
		// A null list is skipped silently, leaving nothing configured.
		if (listView != null) {
			listView.setHeaderBackgroundColor(this.getResources().getColor(
					R.color.bybd_bg_nav));
			listView.setFooterBackgroundColor(this.getResources().getColor(
					R.color.bybd_bg_nav));
			listView.setDisableScrollingWhileRefreshing(true);
			listView.setReleaseLabel("放手刷新...");
			// Separate pull labels per direction, since Mode.BOTH below enables pulling down and
			// pulling up.
			listView.setPullLabel("下拉刷新...", PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
			listView.setPullLabel("上拉刷新...", PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
			listView.setRefreshingLabel(" 载入...");
			listView.setOnRefreshListener(refreshListener);
			// Item clicks are set on the inner ListView from getRefreshableView, so positions
			// include the refresh header row.
			listView.getRefreshableView().setOnItemClickListener(clickListener);
			listView.setMode(PullToRefreshBase.Mode.BOTH);
		}
	}

	/**
	 * Same configuration as the PullToRefreshListView overload, for the swiper list type.
	 */
	public void initPullListViewBoth(
			PullToRefreshSwiperListView listView,
			PullToRefreshBase.OnRefreshListener2<ListView> refreshListener,
			AdapterView.OnItemClickListener clickListener) {
		if (listView != null) {
			listView.setHeaderBackgroundColor(this.getResources().getColor(
					R.color.bybd_bg_nav));
			listView.setFooterBackgroundColor(this.getResources().getColor(
					R.color.bybd_bg_nav));
			listView.setDisableScrollingWhileRefreshing(true);
			listView.setReleaseLabel("放手刷新...");
			listView.setPullLabel("下拉刷新...", PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
			listView.setPullLabel("上拉刷新...", PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
			listView.setRefreshingLabel(" 载入...");
			listView.setOnRefreshListener(refreshListener);
			listView.getRefreshableView().setOnItemClickListener(clickListener);
			listView.setMode(PullToRefreshBase.Mode.BOTH);
		}
	}

	/**
	 * Sets the right button text without touching its visibility, so it stays as the layout
	 * declares.
	 */
	public void initTop(View v, String str, String right) {
		initTopView(v);
		title.setText(str);
		btn_right.setText(right);
	}

	public void initTop(View v, String str, String right, int leftImg,
			int rightImg) {
		initTopView(v);
		title.setText(str);
		// A null or empty label leaves the right button as the layout declares.
		if (!TextUtils.isEmpty(right)) {
			btn_right.setVisibility(View.VISIBLE);
			btn_right.setText(right);
		}
		// -1 means no image; the left image becomes INVISIBLE (keeps its space) while the right
		// one becomes GONE in this overload.
		if (leftImg != -1) {
			imgbtnL.setVisibility(View.VISIBLE);
			imgbtnL.setImageResource(leftImg);
		} else
			imgbtnL.setVisibility(View.INVISIBLE);
		if (rightImg != -1) {
			imgbtnR.setVisibility(View.VISIBLE);
			imgbtnR.setImageResource(rightImg);
		} else
			imgbtnR.setVisibility(View.GONE);
	}

	public void initTop(View v, String str, String left, String right,
			int leftImg, int rightImg) {
		initTopView(v);
		title.setText(str);
		if (!TextUtils.isEmpty(right)) {
			btn_right.setVisibility(View.VISIBLE);
			btn_right.setText(right);
		}
		if (!TextUtils.isEmpty(left)) {
			btn_Back.setVisibility(View.VISIBLE);
			btn_Back.setText(left);
		}
		if (leftImg != -1) {
			imgbtnL.setVisibility(View.VISIBLE);
			imgbtnL.setImageResource(leftImg);
		} else
			imgbtnL.setVisibility(View.INVISIBLE);
		// Unlike the five-argument overload, a missing right image here is INVISIBLE rather than
		// GONE.
		if (rightImg != -1) {
			imgbtnR.setVisibility(View.VISIBLE);
			imgbtnR.setImageResource(rightImg);
		} else
			imgbtnR.setVisibility(View.INVISIBLE);
	}

	public void initTop(View v, String str) {
		initTopView(v);
		title.setText(str);
	}

	/**
	 * 设置左边图片是否可见
	 */
	public void setImageLeft(boolean showOrNot) {
		if (showOrNot) {
			imgbtnL.setVisibility(View.VISIBLE);
		} else {
			imgbtnL.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Takes a raw View visibility constant such as View.GONE.
	 */
	public void setImageLeft(int showOrNot) {
		imgbtnL.setVisibility(showOrNot);
	}

	/**
	 * 设置左边按钮文字
	 */

	public void setLeftText(String left) {
		// A null or empty label keeps the previous text.
		if (!TextUtils.isEmpty(left)) {
			btn_Back.setText(left);
		}
	}

	public void setLeftBtnEnable(boolean x) {
		btn_Back.setEnabled(x);
	}

	public void setTitleArrow(int resId) {
		imgbtn_navtitle.setVisibility(View.VISIBLE);
		imgbtn_navtitle.setImageResource(resId);
	}

	public void setTitleArrowVisible() {
		imgbtn_navtitle.setVisibility(View.VISIBLE);
	}

	/**
	 * Reassigns every bar field on each call, so a later initTop with another root rebinds the
	 * setters to that view.
	 */
	private void initTopView(View v) {
		mRootHeaderView = v.findViewById(R.id.rlyt_navbar);
		lyt_title = (RelativeLayout) v.findViewById(R.id.rl_title);
		title = (TextView) v.findViewById(R.id.txt_title_navbar);
		imgbtn_navtitle = (ImageView) v.findViewById(R.id.imgbtn_navtitle);
		btn_Back = (Button) v.findViewById(R.id.btn_navbar_l);
		btn_right = (Button) v.findViewById(R.id.btn_navbar_r);
		imgbtnL = (ImageView) v.findViewById(R.id.imgbtn_navbar_l);
		imgbtnR = (ImageView) v.findViewById(R.id.imgbtn_navbar_r);
		btn_Back.setOnClickListener(this);
		btn_right.setOnClickListener(this);
		imgbtnL.setOnClickListener(this);
		imgbtnR.setOnClickListener(this);
		// Taps on the title area also route to this fragment's onClick.
		lyt_title.setOnClickListener(this);
	}

}
