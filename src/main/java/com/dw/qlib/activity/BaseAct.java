/*
 * Base activity that wraps each screen's layout in a shared shell. The shell holds a navigation
 * bar with a title and left and right buttons, the content view below the bar, a shadow strip and
 * an optional empty-state view. onCreate inflates the shell and sets the default bar buttons. A
 * later setContentView call from a subclass places its layout under the bar and installs the whole
 * shell as the window content. A static table, shared by every instance, maps class names to the
 * transitions used when starting and finishing screens, and lifecycle hooks also set up the image
 * loader and report analytics.
 */
package com.dw.qlib.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dw.qlib.util.UtilImage;
import com.dw.qlib.util.UtilMetrics;
import com.dw.qlib.util.UtilResString;
import com.dw.qlib.util.UtilUI;
import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.module.application.DoctorBaseActivity;
import com.mirevio.byb.physician.util.CommonFunction;
import com.google.analytics.tracking.android.EasyTracker;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.analytics.MobclickAgent;

import java.util.Hashtable;

import org.apache.http.message.BasicNameValuePair;

public class BaseAct extends DoctorBaseActivity {

    /**
     * Side selectors for the navbar button methods; any value other than BTN_LEFT is treated as
     * the right side.
     */
    protected static final int BTN_LEFT = 0, BTN_RIGHT = 1;
    public static final String FLAG_EXIT = "EXIT";

    // 是否启用阴影效果
    private static final boolean HAS_SHADOW = true;
    private static final String clsTAG = BaseAct.class.getSimpleName();

    // 记载Acts启用动画
    private static Hashtable<String, int[]> animsForActs = new Hashtable<String, int[]>();
    /**
     * Fallback transitions for classes with no entry: indices 0 and 1 are the enter and exit
     * animations for starting a screen, and 2 and 3 are the pair for finishing one.
     */
    private static int[] _default = {R.anim.q_right_in, R.anim.q_left_out,
            R.anim.q_left_in, R.anim.q_right_out};
    /**
     * Navbar height in pixels, converted once at class load from the design value 88;
     * setContentView applies it to the bar.
     */
    public static int H_Navbar = UtilMetrics.sizeDesignToActual(88);

    /**
     * 从intent中寻找和check目标act对应的动画
     *
     * @param itt确定destAct
     * @return null, if not found
     */
    protected static int[] getAnimsForAct(Intent itt) {
        // Intents without an explicit component, such as implicit actions, yield null here, so the
        // caller falls back to the default animations.
        ComponentName cp = itt.getComponent();
        if (cp == null) {
            return null;
        }
        String clsName = cp.getClassName();
        return getAnimsForAct(clsName);
    }

    /**
     * 找到目标act对应的动画
     *
     * @param clsName
     * @return null, if not found
     */
    protected static int[] getAnimsForAct(String clsName) {
        // Keys are canonical class names as stored by setAnimsForAct; a class that was never
        // registered gives null.
        return animsForActs.get(clsName);
    }

    public static void setAnimsForAct(Class<? extends Activity> cls,
                                      int... ans) {
        // Arrays that are null or not exactly four long are ignored, so every stored entry has
        // indices 0 to 3.
        if (ans != null && ans.length == 4) {
            animsForActs.put(cls.getCanonicalName(), ans);
        }
    }

    protected RelativeLayout lyt_container;
    protected RelativeLayout lyt_navbar;
    private RelativeLayout lyt_title;
    private TextView tv_title;
    protected Button btnLeft, btnRight;
    protected ImageView imgBtnLeft, imgBtnRight;
    protected View view_content;
    protected LayoutInflater mInflater;
    protected View view_empty;
    public ImageLoader imageLoader = ImageLoader.getInstance();
    public DisplayImageOptions options;

    /**
     * Default left-button handler installed by initNavbar; it closes the screen with a plain
     * finish, not finishWithAnim.
     */
    private View.OnClickListener hdlBack = new View.OnClickListener() {
        public void onClick(View v) {
            finish();
        }
    };

    protected final View.OnClickListener hdlInDevCaveat = new View.OnClickListener() {
        public void onClick(View v) {
            toastInDevCaveat();
        }
    };
    /**
     * Empty handler for dialog buttons that need no action of their own.
     */
    protected DialogInterface.OnClickListener hdlClose = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface arg0, int arg1) {
        }
    };
    private AlertDialog dialog;

    // 退出app
    protected void exitTheApp() {
        // Delegates the confirmation prompt to CommonFunction, passing a title, a message and the
        // labels for staying and for exiting.
        CommonFunction.exitTheApp(this, "退出提示", "是否退出微糖医生应用?", "不退出", "退出",0);
    }

    public void finishWithAnim() {
        // Looks up this activity's own class, so the finishing pair registered for it is used;
        // with no entry it closes with q_left_in and q_right_out.
        int[] ans = getAnimsForAct(this.getClass().getCanonicalName());
        if (ans == null) {
            ans = _default;
        }
        super.finish();
        // Called right after finish so these animations replace the system transition for this
        // close.
        overridePendingTransition(ans[2], ans[3]);
    }

    // 转到手机launcher
    protected void gotoLauncher() {
        // Sends the user to the home screen without finishing this activity; NEW_TASK is set
        // because the home activity runs in its own task.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    protected void initImageLoader(){
        // Runs from onResume, so on each resume it initializes the shared loader with the default
        // configuration and rebuilds the placeholder options from q_ph_img.
        imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));

        options = UtilImage.makeOption4ImageLoader(R.drawable.q_ph_img,
                R.drawable.q_ph_img);
    }

    /**
     * Default bar setup, called from onCreate before any content is set: the left side shows a
     * back arrow that finishes the screen and the right side is hidden. Subclasses can override it
     * to change these defaults.
     */
    protected void initNavbar() {
        // 设置left button
        setBtnAction(BTN_LEFT, hdlBack);
        setBtnImage(BTN_LEFT, R.drawable.bybd_ic_arrowleft);
        setBtnHidden(BTN_RIGHT);
    }

    public void onClickInDevCaveat(View v) {
        toastInDevCaveat();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inflater and shell views are set here, so setContentView, setEmptyView and the
        // button setters need super.onCreate to have run first.
        mInflater = LayoutInflater.from(this);
        lyt_container = (RelativeLayout) mInflater.inflate(
                R.layout.q_act_base, null);
        lyt_navbar = (RelativeLayout) lyt_container
                .findViewById(R.id.lyt_navbar);
        tv_title = (TextView) lyt_container
                .findViewById(R.id.txt_title_navbar);
        btnLeft = (Button) lyt_container.findViewById(R.id.btn_navbar_l);
        btnRight = (Button) lyt_container.findViewById(R.id.btn_navbar_r);
        imgBtnLeft = (ImageView) lyt_container.findViewById(R.id.imgbtn_navbar_l);// 左侧图片
        imgBtnRight = (ImageView) lyt_container.findViewById(R.id.imgbtn_navbar_r);
        initNavbar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initImageLoader();
        // Reports the start of an analytics session each time the screen resumes.
        MobclickAgent.onResume(this);// 微糖友盟统计
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with activityStop in onStop so the tracker records each period the screen is
        // visible.
        EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }

    /**
     * 启动目的act, 启动指定的动画
     *
     * @param tgt          目的act
     * @param extraStrs    传递extraStrs到目的act
     */
    protected void restartToAct(Class<? extends Activity> tgt,
                                BasicNameValuePair... extraStrs) {
        // Each extra is put as a string value under its name.
        Intent itt = new Intent(this, tgt);
        for (BasicNameValuePair ent : extraStrs) {
            itt.putExtra(ent.getName(), ent.getValue());
        }
        // CLEAR_TOP removes any activities above an existing instance of the target, and passing
        // true finishes this screen once the target is started.
        itt.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActWithAnim(itt, true);
    }

    /**
     * 设置按钮
     *
     * @param leftOrRight    BTN_LEFT, BTN_RIGHT
     * @param hdl
     */
    public final void setBtnAction(int leftOrRight, View.OnClickListener hdl) {
        // The text button and the image button on a side share the listener, so clicks work
        // whichever of them is visible.
        if (leftOrRight == BTN_LEFT) {
            btnLeft.setOnClickListener(hdl);
            imgBtnLeft.setOnClickListener(hdl);
        } else {
            btnRight.setOnClickListener(hdl);
            imgBtnRight.setOnClickListener(hdl);
        }
    }

    /**
     * 隐藏按钮
     *
     * @param leftOrRight BTN_LEFT, BTN_RIGHT
     */
    public final void setBtnHidden(int leftOrRight) {
        if (leftOrRight == BTN_LEFT) {
            btnLeft.setVisibility(View.GONE);
            imgBtnLeft.setVisibility(View.GONE);
        } else {
            btnRight.setVisibility(View.GONE);
            imgBtnRight.setVisibility(View.GONE);
        }
    }

    // 设置对应的图片
    public final void setBtnImage(int leftOrRight, int imgRes) {
        // Showing an image hides the text button on the same side. For example, imgRes 0 gives a
        // null drawable, so the image view is hidden too and neither control on that side is
        // visible.
        Button btn = (leftOrRight == BTN_LEFT) ? btnLeft : btnRight;
        ImageView imgBtn = (leftOrRight == BTN_LEFT) ? imgBtnLeft
                : imgBtnRight;
        btn.setVisibility(View.GONE);
        imgBtn.setVisibility(View.VISIBLE);
        Drawable img = (imgRes == 0) ? null : UtilResString.drawableFromRes(imgRes);
        if (img == null) {
            imgBtn.setImageDrawable(null);
            imgBtn.setVisibility(View.GONE);
        } else {
            imgBtn.setImageDrawable(img);
        }
    }

    public final void setBtnText(int leftOrRight, String text) {
        Button btn = (leftOrRight == BTN_LEFT) ? btnLeft : btnRight;
        ImageView imgBtn = (leftOrRight == BTN_LEFT) ? imgBtnLeft
                : imgBtnRight;
        // Text takes over the side from the image; null or empty text hides the button as well,
        // leaving that side blank.
        btn.setVisibility(View.VISIBLE);
        imgBtn.setVisibility(View.GONE);
        if (TextUtils.isEmpty(text)) {
            btn.setVisibility(View.GONE);
        }
        btn.setText(text);
    }

    /**
     * Inflates without a parent so the view can be added to the shell with its own layout params.
     */
    public void setContentView(int layoutResID) {
        View view = mInflater.inflate(layoutResID, null);
        setContentView(view);
    }

    @Override
    public final void setContentView(View view) {
        // Fixes the navbar height to H_Navbar before the content is positioned below it.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                H_Navbar);
        lyt_navbar.setLayoutParams(lp);

        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // The content fills the space under the bar, and view_content keeps a reference to it.
        lp.addRule(RelativeLayout.BELOW, R.id.lyt_navbar);
        view_content = view;
        lyt_container.addView(view, lp);

        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.BELOW, R.id.lyt_navbar);
        // The shadow strip is added after the content so it draws on top of the content's upper
        // edge.
        final View vShadow = mInflater.inflate(R.layout.q_sec_baseact_shadow,
                null);
        lyt_container.addView(vShadow, lp);
        // The whole shell, not the given view, becomes the window content.
        super.setContentView(lyt_container);
    }

    public final void setEmptyView(int layoutResID) {
        View view = mInflater.inflate(layoutResID, null);
        setEmptyView(view);
    }

    /**
     * Added after the content and also placed under the bar, so when shown it covers the content
     * area; it starts hidden until setEmptyViewVisible(true) is called.
     */
    public final void setEmptyView(View view) {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.BELOW, R.id.lyt_navbar);
        view_empty = view;
        lyt_container.addView(view, lp);
        view_empty.setVisibility(View.GONE);
    }

    /**
     * Requires setEmptyView to have been called first, because view_empty is null until then.
     */
    public final void setEmptyViewAction(View.OnClickListener hdl) {
        view_empty.setOnClickListener(hdl);
    }

    /**
     * Returns true only when an empty view exists and was just shown; with no empty view it
     * changes nothing and returns false.
     */
    protected boolean setEmptyViewVisible(boolean isEmpty) {
        boolean hasEmpty = false;
        if (view_empty != null) {
            view_empty.setVisibility((isEmpty) ? View.VISIBLE : View.GONE);
            hasEmpty = isEmpty;
        }
        return hasEmpty;
    }

    /**
     * Callback that receives this activity together with the requestCode, resultCode and data of
     * an activity result, and returns a boolean.
     */
    public interface IManageActivityResult {
        boolean manageActivityResult(BaseAct act, int requestCode,
                                     int resultCode, Intent data);
    }

    public void setHdlOnResult(IManageActivityResult hdl) {
        hdlOnResult = hdl;
    }

    public void setHdlOnResultLogIn(IManageActivityResult hdl) {
        hdlOnResultLogIn = hdl;
    }

    IManageActivityResult hdlOnResult;
    private IManageActivityResult hdlOnResultLogIn;

    void setNavbarTransparent() {
        // Alpha 0 makes the bar background fully transparent while its title and buttons are still
        // drawn.
        lyt_navbar.setBackgroundColor(Color.argb(0, 0, 0, 0));
    }

    /**
     * 设置显示navbar
     *
     * @param bShow
     */
    protected void setNavbarVisible(boolean bShow) {
        if (lyt_navbar != null) {
            lyt_navbar.setVisibility((bShow) ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // A null or empty title hides the title view instead of showing blank text.
        if (title == null || title.length() == 0) {
            tv_title.setVisibility(View.GONE);
        } else {
            tv_title.setText(title);
            tv_title.setVisibility(View.VISIBLE);
        }
    }

    protected void setTitleView(View v) {
        // Clears the title area before adding v, so only the latest custom title view remains.
        lyt_title = (RelativeLayout) lyt_container
                .findViewById(R.id.lyt_title);
        lyt_title.removeAllViews();
        lyt_title.addView(v);
    }

    /**
     * 启动act并使用对应的动画
     *
     * @return false, if the act could not be started
     */
    public boolean startActWithAnim(Intent i, boolean closeCurrent) {
        // Animations come from the target component's entry, or else from _default indices 0 and
        // 1.
        boolean ans = true;
        int[] anims = getAnimsForAct(i);
        if (anims == null) {
            anims = _default;
        }
        try {
            startActivity(i);
            overridePendingTransition(anims[0], anims[1]);
            if (closeCurrent) {
                finish();
            }
        } catch (Exception e) {
            ans = false;
        }
        return ans;
    }

    /**
     * 显示提示未开发
     */
    protected void toastInDevCaveat() {
        UtilUI.showToast(this, "Function under construction");
    }

}
