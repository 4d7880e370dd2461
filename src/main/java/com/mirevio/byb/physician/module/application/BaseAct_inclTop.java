/*
 * Base activity for screens that use a top navigation bar defined by fixed view ids. initTop and
 * its overloads locate the bar through initNavbar, do nothing when the layout has no bar, and
 * register this activity as the click handler for both side buttons. The left button hides the
 * keyboard and goes back through onKeyDown, which finishes with a slide animation. Static helpers
 * read the logged-in user id from preferences, keep a per-user disclaimer flag, run an update
 * check, and finish every activity in a shared list. Most bar setters use the view fields without
 * a null check, so they need a successful initNavbar first.
 */
package com.mirevio.byb.physician.module.application;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dw.qlib.util.UtilMetrics;
import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.log.Logger;
import com.mirevio.byb.physician.util.SharedPreferenceUtil;
import com.mirevio.byb.physician.util.UIUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshSwiperListView;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.umeng.update.UpdateStatus;

import java.util.LinkedList;

/**
 * 统一项目使用的基础activity
 */
public class BaseAct_inclTop extends DoctorBaseActivity implements View.OnClickListener {
     /**
      * Side selectors for the button setters; any value other than BTN_LEFT selects the right
      * side.
      */
     protected static final int BTN_LEFT = 0;
    protected static final int BTN_RIGHT = 1;

    // 导航条高度
    public static int H_navBar = UtilMetrics.sizeDesignToActual(88);
    // 应用中所有打开的Activity的列表
    public static LinkedList<Activity> sAllActivitys = new LinkedList<Activity>();
    // 定义本身元素
    private RelativeLayout mLytNavbar;
    //声明标题和右边按钮
    public TextView title, subTitle;
    /**
     * Public so subclasses can change the bar directly; they stay null until initNavbar finds the
     * bar.
     */
    public Button btnL, btnR;
    // 导航条包装元素
    // 元素引用
    private ImageView imgbtnL, imgbtnR;
    /**
     * Records whether the last initNavbar call found rlyt_navbar in the current layout.
     */
    private boolean isNavbarSupported;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    // 方法：获取当前登录的用户的UID
    public static int getCurrentUid(Context conx) {
        // Parses the "id" entry of the "doctor_preference" store; the empty default fails to
        // parse, so a missing id gives 0. For example "42" gives 42, while "" or "abc" logs the
        // exception and gives 0.
        int uid = 0;
        SharedPreferenceUtil sharedPreference = new SharedPreferenceUtil("doctor_preference", conx);
        // 读取用户标识
        String strUid = sharedPreference.getSharedValue("id", "");
        // A uid of 0 means no logged-in user to the disclaimer methods below.
        try {
            uid = Integer.parseInt(strUid);
        } catch (Exception e) {
            Logger.printStackTrace(e);
            uid = 0;
        }
        return uid;
    }

    // 方法：用户是否同意了免责声明
    private static final String DISCLAIMER_AGREED = "DISCLAIMER_AGREED";

    /**
     * Reads the flag from a separate preferences file keyed by the uid as text, so user 42 uses
     * key "42". Without a logged-in user (uid 0 or less) it returns false without reading.
     */
    public boolean isDisclaimerAgreed() {
        boolean isAgreed = false;
        int uid = getCurrentUid(this);
        if (uid > 0) {
            SharedPreferences sharedPreferences = getSharedPreferences(DISCLAIMER_AGREED, Context.MODE_PRIVATE);
            isAgreed = sharedPreferences.getBoolean(uid + "", false);
        }
        return isAgreed;
    }

    // 方法：写用户是否同意了免责声明
    public void setDisclaimerAgreed(boolean state) {
        // 读取当前用户UID
        int uid = getCurrentUid(this);
        // Without a logged-in user nothing is written, so a later isDisclaimerAgreed still returns
        // false.
        if (uid > 0) {
            SharedPreferences sharedPreferences = this.getSharedPreferences(DISCLAIMER_AGREED, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean(uid + "", state);
            // commit writes synchronously, so the flag is stored before the method returns.
            editor.commit();
        }
    }

    // 成员：免责声明对话框
    AlertDialog diagDisclaimer;

    /**
     * Starts an online update check and reports its result through a listener. promptForNoUpdate
     * decides whether an up-to-date result is shown to the user.
     */
    public static  void  checkUpdate(final Context conx, final  boolean promptForNoUpdate){
        // 在线检查当前版本程序
        UmengUpdateAgent.setUpdateAutoPopup(false);
        // Auto popup is off so the listener decides what to show, and checks are allowed on mobile
        // data as well as Wi-Fi.
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.update(conx);
        // Yes opens the update dialog; No, NoneWifi and Timeout show toasts; any other status is
        // ignored.
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int statusCode, UpdateResponse updateInfo) {
                switch (statusCode) {
                    case UpdateStatus.Yes:
                        UmengUpdateAgent.showUpdateDialog(conx, updateInfo);
                        break;
                    case UpdateStatus.No: {
                        // The "already latest" toast appears only when the caller asked for it, so
                        // silent background checks stay quiet.
                        if(promptForNoUpdate)
                            Toast.makeText(conx, "当前已是最新版本。", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case UpdateStatus.NoneWifi:
                        Toast.makeText(conx, "没有wifi连接， 只在wifi下更新。", Toast.LENGTH_SHORT).show();
                        break;
                    case UpdateStatus.Timeout:
                        Toast.makeText(conx, "更新超时, 请检查网络连接。", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
    }

    // 方法：进入后退状态
    @Override
    public boolean onKeyDown(int keyCoder, KeyEvent event) {
        // Only the first back event is handled, so holding the key does not call finish again;
        // returning true stops the default back handling.
        if (keyCoder == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            // The slide-right transition replaces the default exit animation.
            this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            return true;
        }
        return super.onKeyDown(keyCoder, event);
    }

    // 通用BTN PullListView设置
    public void initPullListView(PullToRefreshListView listView,
                                 PullToRefreshBase.OnRefreshListener<ListView> onRefreshListener,
                                 AdapterView.OnItemClickListener listener) {
        // A null list is ignored. The list refreshes by pull-down only and forwards item clicks
        // from the inner ListView.
        if (listView != null) {
            listView.setHeaderBackgroundColor(this.getResources().getColor(R.color.DEEP_GRAY));
            // Scrolling is locked while a refresh runs.
            listView.setDisableScrollingWhileRefreshing(true);
            listView.setReleaseLabel("放手刷新...");
            listView.setPullLabel("下拉刷新...", PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
            listView.setPullLabel("上拉刷新...", PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
            listView.setRefreshingLabel(" 载入...");
            listView.setOnRefreshListener(onRefreshListener);
            listView.getRefreshableView().setOnItemClickListener(listener);
            listView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        }
    }

    /**
     * Same labels and locking as initPullListView, but with white header and footer and Mode.BOTH.
     * OnRefreshListener2 gets separate callbacks for pull-down and pull-up, for refresh and
     * load-more.
     */
    public void initPullListViewBoth(PullToRefreshListView listView,
                                     PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener2,
                                     AdapterView.OnItemClickListener listener) {
        if (listView != null) {
            listView.setHeaderBackgroundColor(this.getResources().getColor(R.color.white));
            listView.setFooterBackgroundColor(this.getResources().getColor(R.color.white));
            listView.setDisableScrollingWhileRefreshing(true);
            listView.setReleaseLabel("放手刷新...");
            listView.setPullLabel("下拉刷新...", PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
            listView.setPullLabel("上拉刷新...", PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
            listView.setRefreshingLabel(" 载入...");
            listView.setOnRefreshListener(onRefreshListener2);
            listView.getRefreshableView().setOnItemClickListener(listener);
            listView.setMode(PullToRefreshBase.Mode.BOTH);
        }
    }

    /**
     * Overload for the swipe list variant; it differs from the plain list version only in using
     * the bybd_bg_nav colour for header and footer.
     */
    public void initPullListViewBoth(PullToRefreshSwiperListView listView,
                                     PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener2,
                                     AdapterView.OnItemClickListener listener) {
        if (listView != null) {
            listView.setHeaderBackgroundColor(this.getResources().getColor(R.color.bybd_bg_nav));
            listView.setFooterBackgroundColor(this.getResources().getColor(R.color.bybd_bg_nav));
            listView.setDisableScrollingWhileRefreshing(true);
            listView.setReleaseLabel("放手刷新...");
            listView.setPullLabel("下拉刷新...", PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
            listView.setPullLabel("上拉刷新...", PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
            listView.setRefreshingLabel(" 载入...");
            listView.setOnRefreshListener(onRefreshListener2);
            listView.getRefreshableView().setOnItemClickListener(listener);
            listView.setMode(PullToRefreshBase.Mode.BOTH);
        }
    }

    //设置标题
    public void initTop(String name, String textButtonRight) {
        // If the layout has no navbar this does nothing. The right button is only made visible
        // when text is given; otherwise it keeps its layout visibility.
        if (initTopView()) {
            title.setText(name);
            if (!TextUtils.isEmpty(textButtonRight)) {
                btnR.setVisibility(View.VISIBLE);
                btnR.setText(textButtonRight);
            }
        }
    }
	//设置标题
	public void initTop(String name, String textButtonRight, boolean resbutton) {
		// resbutton only takes effect when right-button text is given; with empty text the right
		// icon is left unchanged.
		if (initTopView()) {
			title.setText(name);
			if (!TextUtils.isEmpty(textButtonRight)) {
				btnR.setVisibility(View.VISIBLE);
				btnR.setText(textButtonRight);
				//显示图标
				if (resbutton){
					imgbtnR.setVisibility(View.VISIBLE);
				} else{
					imgbtnR.setVisibility(View.GONE);
				}
			}
		}
	}

    //设置标题
    public void initTop(String name) {
        // Sets the title only; side buttons keep their layout state.
        if (initTopView()) {
            title.setText(name);
        }
    }

    //设置二级标题
    public void setSubTitle(String name) {
        // Empty text leaves the subtitle as it is, neither cleared nor hidden; use setSubVisility
        // to hide it.
        if (!TextUtils.isEmpty(name)) {
            subTitle.setVisibility(View.VISIBLE);
            subTitle.setText(name);
        }
    }

    //设置二级标题是否隐藏
    public void setSubVisility(int visbility) {
        // Expects View.VISIBLE, INVISIBLE or GONE; subTitle must already be bound by initNavbar.
        subTitle.setVisibility(visbility);
    }

    // 方法：创建一个新的顶部导航ViewPort的配置信息
    protected ViewGroup.LayoutParams makeNavbarLp(int height) {

        // Full width at the given pixel height, as LinearLayout params, so the bar must sit in a
        // LinearLayout parent.
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
    }

    // 方法：初始化顶部导航Navbar的视图
    private boolean initTopView() {
        // Each initTop call runs the full lookup again, so listeners set earlier with setBtnAction
        // are replaced by this activity.
        return initNavbar();
    }

    // 方法：顶部导航控制器的视图初始化方法，包括顶部的导航条，左右两侧的按钮等
    protected boolean initNavbar() {
        // Looks the views up again on every call, so it must run after setContentView has loaded
        // the layout.
        mLytNavbar = (RelativeLayout) this.findViewById(R.id.rlyt_navbar);
        // A layout without rlyt_navbar leaves every bar field as it was and reports no navbar.
        if (mLytNavbar == null) {
            isNavbarSupported = false;
            return isNavbarSupported;
        }
        isNavbarSupported = true;
        title = (TextView) this.findViewById(R.id.txt_title_navbar);
        subTitle = (TextView) this.findViewById(R.id.txt_subtitle);
        btnL = (Button) findViewById(R.id.btn_navbar_l);
        btnR = (Button) findViewById(R.id.btn_navbar_r);
        imgbtnL = (ImageView) findViewById(R.id.imgbtn_navbar_l);
		imgbtnR = (ImageView) findViewById(R.id.imgbtn_navbar_r);
		// This activity handles clicks on all four side controls until setBtnAction replaces a
		// listener.
		btnR.setOnClickListener(this);
		btnL.setOnClickListener(this);
		imgbtnL.setOnClickListener(this);
		imgbtnR.setOnClickListener( this );
        return isNavbarSupported;
    }

    // 方法：设置左右按钮的响应操作
    public final void setBtnAction(int btn, android.view.View.OnClickListener hdl) {

        // Replaces the listener on both the text and the icon control of one side, so either one
        // runs the same handler.
        if (btn == BaseAct_inclTop.BTN_LEFT) {
            mLytNavbar.findViewById(R.id.btn_navbar_l).setOnClickListener(hdl);
            mLytNavbar.findViewById(R.id.imgbtn_navbar_l).setOnClickListener(hdl);
        } else {
            mLytNavbar.findViewById(R.id.btn_navbar_r).setOnClickListener(hdl);
            mLytNavbar.findViewById(R.id.imgbtn_navbar_r).setOnClickListener(hdl);
        }
    }

    // 方法：设置标题栏的文本
    @Override
    public void setTitle(CharSequence title) {
        // Overrides the Activity title so it writes into the bar instead of the window title; it
        // needs mLytNavbar from initNavbar.
        final TextView txt = (TextView) mLytNavbar.findViewById(R.id.txt_title_navbar);
        txt.setText(title);
    }

    // 方法：设置标题栏的响应操作
    public final void setTitleAction(android.view.View.OnClickListener hdl) {
        // The whole lyt_title area becomes clickable, not just the text.
        mLytNavbar.findViewById(R.id.lyt_title).setOnClickListener(hdl);
    }

    // 方法：设置标题小图标的可见性
    public final void setTitleIconVisible(boolean yes) {
        // GONE rather than INVISIBLE, so a hidden icon takes no space in the title.
        mLytNavbar.findViewById(R.id.imgbtn_navtitle).setVisibility(yes ? View.VISIBLE : View.GONE);
    }

    // 方法：设置标题图标
    public final void setTitleIcon(int image) {
        final ImageView img = (ImageView) mLytNavbar.findViewById(R.id.imgbtn_navtitle);
        img.setImageResource(image);
    }

    // 方法：设置左右两个小图标的可见性
    public final void setBtnImageVisible(int btn, boolean yes) {
        // Changes only the icon control; the text button on that side is untouched.
        final int status = yes ? View.VISIBLE : View.GONE;
        if (btn == BaseAct_inclTop.BTN_LEFT) {
            imgbtnL.setVisibility(status);
        } else {
            imgbtnR.setVisibility(status);
        }
    }


    // 方法：设置左右两个按钮的可见性
    public final void setBtnVisible(int btn, boolean yes) {
        // Shows or hides both the text and the icon control of the chosen side together.
        final int status = yes ? View.VISIBLE : View.GONE;
        if (btn == BaseAct_inclTop.BTN_LEFT) {
            btnL.setVisibility(status);
            imgbtnL.setVisibility(status);
        } else {
            btnR.setVisibility(status);
            imgbtnR.setVisibility(status);
        }
    }

    // 方法：设置左右两个按钮的可见性
    public final void setBtnVisible(int btn, int status) {
        // Same as the boolean overload but takes a visibility constant directly, so INVISIBLE
        // keeps the space taken.
        if (btn == BaseAct_inclTop.BTN_LEFT) {
            btnL.setVisibility(status);
            imgbtnL.setVisibility(status);
        } else {
            btnR.setVisibility(status);
            imgbtnR.setVisibility(status);
        }
    }

    // 方法：设置左右图片的图标
    public final void setBtnImage(int btn, int image_) {
        // Passing image_ 0 hides the icon; any other id shows it.
        if (btn == BaseAct_inclTop.BTN_LEFT) {
            imgbtnL.setVisibility(View.VISIBLE);
            imgbtnL.setImageResource(image_);
            // The final visibility comes from the id, overriding the VISIBLE set two lines above;
            // for example setBtnImage(BTN_RIGHT, 0) leaves the right icon GONE.
            imgbtnL.setVisibility(image_ == 0 ? View.GONE : View.VISIBLE);
        } else {
            imgbtnR.setVisibility(View.VISIBLE);
            imgbtnR.setImageResource(image_);
            imgbtnR.setVisibility(image_ == 0 ? View.GONE : View.VISIBLE);
        }

    }

    // 方法：设置左右按钮的文本
    public final void setBtnText(int btn, String text) {
        // Here the side is chosen by comparing with 0, which is the value of BTN_LEFT.
        final Button button = (btn == 0) ? btnL : btnR;
        final ImageView imgButton = (btn == 0) ? imgbtnL : imgbtnR;
        button.setVisibility(View.VISIBLE);
        imgButton.setVisibility(View.GONE);

        // Empty or null text hides the text button as well, and the icon was hidden just above, so
        // that side shows nothing.
        if (TextUtils.isEmpty(text)) {
            button.setVisibility(View.GONE);
        }
        button.setText(text);

    }

    // 方法：设置左右按钮是否可用
    public final void setEnableBtn(int btn, boolean enable) {
        // Only the text button is enabled or disabled; the icon on that side stays clickable.
        final Button button = (btn == 0) ? btnL : btnR;
        button.setEnabled(enable);
    }

    // 方法：设置顶部导航条视图的可见性
    protected void setNavbarVisible(boolean isVisible) {
        // 如果没有导航条就不设置
        if (mLytNavbar != null) {
            // Only this bar method checks for a missing navbar, so it is the one that can be
            // called on a layout without rlyt_navbar.
            mLytNavbar.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_navbar_l:
            case R.id.imgbtn_navbar_l:
                // Hides the keyboard first, using the window's content view, so it does not stay
                // open after the screen closes.
                ViewGroup contentViewGroup = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);
                UIUtil.hideKeyboard(this,contentViewGroup);
                // Goes back through onKeyDown with a repeat count of 0, so subclasses that
                // override back handling also control the left button.
                onKeyDown(KeyEvent.KEYCODE_BACK,new KeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_BACK));
                break;
            // The right controls fall through to default and do nothing here; subclasses add
            // behaviour with setBtnAction or by overriding onClick.
            case R.id.btn_navbar_r:
            case R.id.imgbtn_navbar_r:

            default:
                break;
        }

    }

    // 方法：退出应用程序
    public static void finishAll() {

        // Finishes every activity in the shared list, in list order.
        for (Activity activityobj : sAllActivitys) {
            activityobj.finish();
        }
        // The list is cleared after the loop, not during it, so no removal happens while
        // iterating.
        sAllActivitys.clear();
    }

    /**
     * Same as finishAll; it does nothing more.
     */
    public static void exit() {
        finishAll();
    }
}
