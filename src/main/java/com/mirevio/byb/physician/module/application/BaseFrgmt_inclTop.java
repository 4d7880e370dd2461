/*
 * Base fragment that drives a navigation bar found in its layout. initNavbar looks for the bar
 * container in a root view. When the container is present, it caches the left and right text and
 * image buttons and the filter text, and makes both left buttons finish the host activity. The
 * public setters then change the bar's text, images, visibility and click handlers, either through
 * the cached fields or through fresh lookups in the stored root. The bar is therefore usable only
 * after initNavbar returns true. onCreate opens the shared preference wrapper, and subclasses
 * supply layout params for a bar of a given height.
 */
package com.mirevio.byb.physician.module.application;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dw.qlib.util.UtilMetrics;
import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.util.SharedPreferenceUtil;

/**
 * 带导航条的Fragment基类
 */
public abstract class BaseFrgmt_inclTop extends Fragment {
	/**
	 * Computed once when the class loads by passing the design size 88 to
	 * UtilMetrics.sizeDesignToActual, and shared by every instance.
	 */
	public static int H_Navbar = UtilMetrics.sizeDesignToActual(88) ;

	/**
	 * Subclasses build the bar's layout params for the given height; nothing in this class calls
	 * it.
	 */
	public abstract ViewGroup.LayoutParams makeNavbarLp(int height);

	protected static final int BTN_LEFT = 0;// 左按钮
	protected static final int BTN_RIGHT = 1;// 右按钮

	/**
	 * Rewritten on every initNavbar call: true if the bar container was found, false otherwise.
	 */
	private boolean isNavbarSupported = false;// 是否支持Navbar
	/**
	 * Holds the whole root view passed to initNavbar, not only the bar, so later findViewById
	 * calls search the full layout.
	 */
	private View _navBar;// 导航条

	protected Button btnLeft, btnRight;
	protected ImageView imgBtnLeft, imgBtnRight;
	protected SharedPreferenceUtil mSharedPreferences;
	protected TextView tv_filter;

	private RelativeLayout rlyt_navbar;// 标题栏

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Uses the same preference name as DoctorBaseActivity, so fragments and activities read
		// and write one store.
		mSharedPreferences = new SharedPreferenceUtil("doctor_preference",
				getActivity());
	}

	/**
	 * Returns false and leaves every cached view null when the layout has no rlyt_navbar. In that
	 * case only setNavbarVisible can be called afterwards, because the other setters dereference
	 * the cached views or _navBar.
	 */
	protected boolean initNavbar(View root) {
		rlyt_navbar = (RelativeLayout) root.findViewById(R.id.rlyt_navbar);
		if (rlyt_navbar == null) {// 如果无效的Nav
			isNavbarSupported = false;
			return false;
		} else {
			isNavbarSupported = true;
			_navBar = root;
			btnLeft = (Button) root.findViewById(R.id.btn_navbar_l);
			btnRight = (Button) root.findViewById(R.id.btn_navbar_r);
			imgBtnLeft = (ImageView) root.findViewById(R.id.imgbtn_navbar_l);
			imgBtnRight = (ImageView) root.findViewById(R.id.imgbtn_navbar_r);
			tv_filter = (TextView) root.findViewById(R.id.tv_filter);
			// Left text and image buttons default to closing the activity; setBtnAction(BTN_LEFT,
			// ...) replaces both handlers.
			btnLeft.setOnClickListener(hdlFinish);
			imgBtnLeft.setOnClickListener(hdlFinish);
			return true;
		}
	}

	/** 关闭activity */
	protected DialogInterface.OnClickListener hdlClose = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			getActivity().finish();
		}
	};

	private View.OnClickListener hdlFinish = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			getActivity().finish();
		}
	};

	/**
	 * Any value other than BTN_LEFT selects the right side, so 1 and 7 both route right. Both the
	 * text and the image button of that side get the same handler.
	 */
	public final void setBtnAction(int leftOrRight, View.OnClickListener hdl) {
		if (leftOrRight == BTN_LEFT) {
			_navBar.findViewById(R.id.btn_navbar_l).setOnClickListener(hdl);
			_navBar.findViewById(R.id.imgbtn_navbar_l).setOnClickListener(hdl);
			return;
		}
		_navBar.findViewById(R.id.btn_navbar_r).setOnClickListener(hdl);
		_navBar.findViewById(R.id.imgbtn_navbar_r).setOnClickListener(hdl);
	}

	public final void setFilterVisible(boolean visible) {
		if (visible) {
			tv_filter.setVisibility(View.VISIBLE);
		} else {
			tv_filter.setVisibility(View.GONE);
		}
	}

	public final void setFilterAction(View.OnClickListener hdl) {
		tv_filter.setOnClickListener(hdl);
	}

	public final void setTitleAction(View.OnClickListener hdl) {
		_navBar.findViewById(R.id.rl_title).setOnClickListener(hdl);
	}

	public final void setTitleIconVisible(boolean visible) {
		_navBar.findViewById(R.id.imgbtn_navtitle).setVisibility(
				visible ? View.VISIBLE : View.GONE);
	}

	public void setTitle(CharSequence title) {
		((TextView) _navBar.findViewById(R.id.txt_title_navbar))
				.setText(title);
	}

	public final void setTitleIcon(int id) {
		((ImageView) _navBar.findViewById(R.id.imgbtn_navtitle))
				.setImageResource(id);
	}

	public final void setBtnVisible(int leftOrRight, boolean visible) {
		int status = visible ? View.VISIBLE : View.GONE;
		if (leftOrRight == BTN_LEFT)
			btnLeft.setVisibility(status);
		else
			btnRight.setVisibility(status);
	}

	/**
	 * Takes a raw visibility constant such as View.INVISIBLE, which the boolean overload cannot
	 * produce.
	 */
	public final void setBtnVisible(int leftOrRight, int visible) {
		if (leftOrRight == BTN_LEFT)
			btnLeft.setVisibility(visible);
		else
			btnRight.setVisibility(visible);
	}

	public final void setImgVisible(int leftOrRight, boolean visible) {
		int status = visible ? View.VISIBLE : View.GONE;
		if (leftOrRight == BTN_LEFT)
			imgBtnLeft.setVisibility(status);
		else
			imgBtnRight.setVisibility(status);
	}

	/**
	 * Puts a side into image mode: the text button is hidden and the image button is shown with
	 * the given resource.
	 */
	public final void setBtnImage(int leftOrRight, int imgRes) {
		Button btn = leftOrRight == BTN_LEFT ? btnLeft : btnRight;
		ImageView imgBtn = (leftOrRight == BTN_LEFT) ? imgBtnLeft
				: imgBtnRight;
		btn.setVisibility(View.GONE);
		imgBtn.setVisibility(View.VISIBLE);

		imgBtn.setImageResource(imgRes);
	}

	/**
	 * Puts a side into text mode. Null or empty text hides the text button as well, so
	 * setBtnText(BTN_RIGHT, "") leaves both right-side views GONE.
	 */
	public final void setBtnText(int leftOrRight, String text) {
		Button btn = leftOrRight == BTN_LEFT ? btnLeft : btnRight;
		ImageView imgBtn = (leftOrRight == BTN_LEFT) ? imgBtnLeft
				: imgBtnRight;

		btn.setVisibility(View.VISIBLE);
		imgBtn.setVisibility(View.GONE);
		if (TextUtils.isEmpty(text)) {
			btn.setVisibility(View.GONE);
		}
		btn.setText(text);
	}

	/**
	 * The only setter that tolerates a layout without the bar.
	 */
	protected void setNavbarVisible(boolean visible) {
		if (rlyt_navbar != null) {
			rlyt_navbar.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
