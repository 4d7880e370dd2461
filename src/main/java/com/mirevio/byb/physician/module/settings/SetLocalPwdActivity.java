/*
 * A four-digit local password screen driven by a small state machine held in mCurrentStatus. The
 * EXTRA_ACTION intent extra picks the starting mode: lock-screen check, close-password check, or
 * (when absent) a set or change flow chosen by whether a password is already stored. Each text
 * change redraws four dots. After a 300 ms delay on the main handler, a complete four-character
 * entry is dispatched according to the state at that moment. Success paths write to shared
 * preferences keyed by the user id, post EventBus events and finish; forgot-password actions open
 * LoginActivity with an isForgetLocalPwd flag.
 */
package com.mirevio.byb.physician.module.settings;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.module.account.LoginActivity;
import com.mirevio.byb.physician.module.application.AppDctr;
import com.mirevio.byb.physician.module.application.BaseAct_inclTop;
import com.mirevio.byb.physician.module.main.MainTabAct;
import com.mirevio.byb.physician.module.settings.event.EventCloseLocalPwd;
import com.mirevio.byb.physician.module.settings.event.EventOpenLocalPwd;
import com.mirevio.byb.physician.util.UIUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

public class SetLocalPwdActivity extends BaseAct_inclTop {
    /**
     * Input field that receives the digits; the dot images mirror the length of its trimmed text.
     */
    private EditText mPwdEditText;

    /**
     * The four mIVPoint images are the filled dots that setPointStatus shows, one per typed
     * character.
     */
    private ImageView mIVPoint1;

    private ImageView mIVPoint2;

    private ImageView mIVPoint3;

    private ImageView mIVPoint4;

    private TextView mMsgTextView;

    private ImageView mIVHeader;

    private View mRootView;

    private View mDescFrameLayout;

    private View mForgetPwdImageView;

    /**
     * The four dot frames only reopen the keyboard when tapped; on the lock screen their
     * background is switched to a transparent shape.
     */
    private View mFLPoint1;

    private View mFLPoint2;

    private View mFLPoint3;

    private View mFLPoint4;

    private View mActionBarView;

    /**
     * Current step, one of the STATUS_ constants. It is replaced in initView by the intent extra,
     * or by -1 when the extra is missing. The delayed runnable reads it when it runs, not when the
     * text changed.
     */
    private int mCurrentStatus = 0;

    /**
     * Only the public constants can be named by other classes as EXTRA_ACTION values; 1 and 3 are
     * reached internally.
     */
    public static final int STATUS_CHECK_PWD = 0;

    private static final int STATUS_CHECK_OLD_PWD = 1;

    public static final int STATUS_SET_NEW_PWD = 2;

    private static final int STATUS_SURE_NEW_PWD = 3;
    public static final int STATUS_CLOSE_LOCAL_PWD = 4;
    public static final String EXTRA_ACTION = "extra_action";
    public static final String EXTRA_IS_TO_MAIN = "isToMain";
    /**
     * When true, a successful lock-screen check starts MainTabAct before finishing, and the back
     * key is no longer swallowed.
     */
    private boolean isToMain = false;
    /**
     * Stored password for the current user, or "" when none; read once in initView and not
     * reloaded after a new one is saved.
     */
    private String mLocalPwd;
    /**
     * Taken from preference "id"; if that is absent it is null, and the concatenated key becomes
     * "local_pwd_null".
     */
    String user_id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_local_pwd);
        initHeader();
        initView();
    }

    private void initView() {
        // -1 marks "no action supplied" and is resolved just below into a concrete state.
        mCurrentStatus = getIntent().getIntExtra(EXTRA_ACTION, -1);
        isToMain = getIntent().getBooleanExtra(EXTRA_IS_TO_MAIN, false);
        mMsgTextView = (TextView) findViewById(R.id.tv_msg);
        mIVHeader = (ImageView) findViewById(R.id.iv_head);
        mRootView = findViewById(R.id.root_view);
        mActionBarView = findViewById(R.id.rlyt_navbar);
        mDescFrameLayout = findViewById(R.id.fl_desc);
        mForgetPwdImageView = findViewById(R.id.iv_forget_pwd);
        mFLPoint1 = findViewById(R.id.fl_point1);
        mFLPoint2 = findViewById(R.id.fl_point2);
        mFLPoint3 = findViewById(R.id.fl_point3);
        mFLPoint4 = findViewById(R.id.fl_point4);
        user_id = mSharePreferences.getSharedValue("id", null);
        mLocalPwd = mSharePreferences.getSharedValue("local_pwd_" + user_id, "");
        // Example: with no extra and nothing stored, the flow starts at STATUS_SET_NEW_PWD; with
        // "1234" stored, it starts at STATUS_CHECK_OLD_PWD and must verify "1234" first.
        if (mCurrentStatus == -1) {
            // No action given: set a new password, or change the existing one
            mIVHeader.setVisibility(View.GONE);
            mMsgTextView.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(mLocalPwd)) {
                mMsgTextView.setText("请输入您的新密码");
                mCurrentStatus = STATUS_SET_NEW_PWD;
                setBtnVisible(1, 4);
            } else {
                mMsgTextView.setText("请输入您的旧密码");
                mCurrentStatus = STATUS_CHECK_OLD_PWD;
                setBtnText(1, "忘记密码?");
                setBtnAction(1, rightClickListener);
            }
        } else {
            // Lock-screen mode: the nav bar and description are hidden, the avatar and
            // forgot-password image are shown.
            if (mCurrentStatus == STATUS_CHECK_PWD) {
                // Lock screen layout
                setBtnVisible(0, 4);
                mIVHeader.setVisibility(View.VISIBLE);
                mMsgTextView.setVisibility(View.GONE);
                mRootView.setBackgroundResource(R.drawable.lock_bg);
                mActionBarView.setVisibility(View.GONE);
                mDescFrameLayout.setVisibility(View.GONE);
                mForgetPwdImageView.setVisibility(View.VISIBLE);
                mFLPoint1.setBackgroundResource(R.drawable.shape_pwd_trans_bg);
                mFLPoint2.setBackgroundResource(R.drawable.shape_pwd_trans_bg);
                mFLPoint3.setBackgroundResource(R.drawable.shape_pwd_trans_bg);
                mFLPoint4.setBackgroundResource(R.drawable.shape_pwd_trans_bg);
                // The avatar URL comes from preference "doctor_Image", with "" when unset.
                String picUrl = mSharePreferences.getSharedValue(
                        "doctor_Image", "");
                ImageLoader.getInstance().displayImage(picUrl, mIVHeader,
                        AppDctr.getDisplayImageOptions(
                                R.drawable.doctor_default_avater,
                                R.drawable.doctor_default_avater, 100));
            } else {
                // Any other explicit action, such as STATUS_CLOSE_LOCAL_PWD, only shows the
                // verification prompt.
                mIVHeader.setVisibility(View.GONE);
                mMsgTextView.setVisibility(View.VISIBLE);
                mMsgTextView.setText("请输入校验密码");
            }
            setBtnText(1, "忘记密码?");
            setBtnAction(1, rightClickListener);
        }

        // Tapping any dot frame brings the keyboard back for the input field.
        mFLPoint1.setOnClickListener(viewOnClickListener);

        mFLPoint2.setOnClickListener(viewOnClickListener);

        mFLPoint3.setOnClickListener(viewOnClickListener);

        mFLPoint4.setOnClickListener(viewOnClickListener);
        mIVPoint1 = (ImageView) findViewById(R.id.iv_point1);
        mIVPoint2 = (ImageView) findViewById(R.id.iv_point2);
        mIVPoint3 = (ImageView) findViewById(R.id.iv_point3);
        mIVPoint4 = (ImageView) findViewById(R.id.iv_point4);
        mPwdEditText = (EditText) findViewById(R.id.et_pwd);
        UIUtil.showKeyboard(mPwdEditText);
        mPwdEditText.addTextChangedListener(mTextWatcher);
        // The forgot-password image is handled by this activity's onClick override.
        mForgetPwdImageView.setOnClickListener(this);
    }

    public View.OnClickListener viewOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            UIUtil.showKeyboard(mPwdEditText);
        }
    };

    /**
     * mFirstInputPwd carries the first entry from STATUS_SET_NEW_PWD to STATUS_SURE_NEW_PWD; it
     * lives as long as this watcher.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        private String mFirstInputPwd;
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Trimmed, so surrounding spaces neither count toward the four characters nor take
            // part in comparisons.
            final String pwd = mPwdEditText.getText().toString().trim();
            final int length = pwd.length();
            // Lengths above four fall to the default case and leave the dots as they were.
            setPointStatus(length);
            // Short delay so the fourth point is shown before the input is handled
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    // Only exactly four characters trigger a step. Each setText("") below fires
                    // this watcher again with length 0, which clears the dots and posts a runnable
                    // that does nothing. A state with no case, such as -1 set by onNewIntent,
                    // leaves a full entry untouched.
                    if (length == 4) {
                        switch (mCurrentStatus) {
                            case STATUS_CHECK_PWD:
                                // On a match the exit_time preference is reset to 0 before
                                // finishing; on a mismatch a toast is shown. The input is cleared
                                // either way.
                                if (pwd.equals(mLocalPwd)) {
                                    UIUtil.showToast(SetLocalPwdActivity.this,
                                            "密码校验成功");
                                    mSharePreferences.saveLong(
                                            "exit_time", 0L);
                                    UIUtil.hideKeyboard(
                                            SetLocalPwdActivity.this,
                                            mPwdEditText);
                                    if (isToMain) {
                                        Intent intent = new Intent(
                                                SetLocalPwdActivity.this,
                                                MainTabAct.class);
                                        startActivity(intent);
                                    }
                                    finish();
                                } else {
                                    UIUtil.showToast(SetLocalPwdActivity.this,
                                            "密码校验失败，请重新输入");
                                    Log.e("mark",
                                            "密码校验失败,点击忘记密码跳转到登陆，并清空密码");
                                }
                                mPwdEditText.setText("");
                                break;
                            case STATUS_CHECK_OLD_PWD:
                                // A correct old password moves on to entering the new one; a wrong
                                // one keeps the same state so the user can retry.
                                if (pwd.equals(mLocalPwd)) {
                                    mCurrentStatus = STATUS_SET_NEW_PWD;
                                    mMsgTextView.setText("请输入您的新密码");
                                    mPwdEditText.setText("");
                                } else {
                                    UIUtil.showToast(SetLocalPwdActivity.this,
                                            "密码校验失败，请重新输入");
                                }
                                mPwdEditText.setText("");
                                break;
                            case STATUS_SET_NEW_PWD:
                                // Example: typing "1234" stores "1234" here and switches to the
                                // confirmation step.
                                mFirstInputPwd = pwd;
                                mCurrentStatus = STATUS_SURE_NEW_PWD;
                                mMsgTextView.setText("请再次输入您的密码");
                                mPwdEditText.setText("");
                                break;
                            case STATUS_SURE_NEW_PWD:
                                // With first entry "1234", confirming "1234" saves it under
                                // "local_pwd_" + user_id, posts EventOpenLocalPwd(true) and
                                // finishes. Confirming "1243" only clears the input and stays in
                                // STATUS_SURE_NEW_PWD, so the next entry is again compared with
                                // "1234".
                                if (mFirstInputPwd.equals(pwd)) {
                                    mSharePreferences.save("local_pwd_" + user_id,
                                            pwd);
                                    UIUtil.hideKeyboard(SetLocalPwdActivity.this,
                                            mPwdEditText);
                                    UIUtil.showToast(SetLocalPwdActivity.this,
                                            "设置本地密码成功!");
                                    EventBus.getDefault().post(new EventOpenLocalPwd(true));
                                    finish();
                                } else {
                                    UIUtil.showToast(SetLocalPwdActivity.this,
                                            "两次输入的密码不相等");
                                    mPwdEditText.setText("");
                                }
                                break;
                            case STATUS_CLOSE_LOCAL_PWD:
                                // A match resets exit_time and posts EventCloseLocalPwd(true);
                                // this screen itself does not remove the stored password.
                                if (pwd.equals(mLocalPwd)) {
                                    UIUtil.hideKeyboard(SetLocalPwdActivity.this,
                                            mPwdEditText);
                                    mSharePreferences.saveLong(
                                            "exit_time", 0L);
                                    UIUtil.showToast(SetLocalPwdActivity.this,
                                            "本地密码关闭成功");
                                    EventBus.getDefault().post(
                                            new EventCloseLocalPwd(true));
                                    finish();
                                } else {
                                    UIUtil.showToast(SetLocalPwdActivity.this,
                                            "密码校验失败，请重新输入");
                                }
                                mPwdEditText.setText("");
                                break;
                        }
                    }
                }
            }, 300);
        }
    };

    /**
     * index is the entry length; cases 0 to 4 show exactly that many dots and hide the rest.
     */
    private void setPointStatus(int index) {
        switch (index) {
        case 0:
            mIVPoint1.setVisibility(View.GONE);
            mIVPoint2.setVisibility(View.GONE);
            mIVPoint3.setVisibility(View.GONE);
            mIVPoint4.setVisibility(View.GONE);
            break;
        case 1:
            mIVPoint1.setVisibility(View.VISIBLE);
            mIVPoint2.setVisibility(View.GONE);
            mIVPoint3.setVisibility(View.GONE);
            mIVPoint4.setVisibility(View.GONE);
            break;
        case 2:
            mIVPoint2.setVisibility(View.VISIBLE);
            mIVPoint1.setVisibility(View.VISIBLE);
            mIVPoint3.setVisibility(View.GONE);
            mIVPoint4.setVisibility(View.GONE);
            break;
        case 3:
            mIVPoint3.setVisibility(View.VISIBLE);
            mIVPoint1.setVisibility(View.VISIBLE);
            mIVPoint2.setVisibility(View.VISIBLE);
            mIVPoint4.setVisibility(View.GONE);
            break;
        case 4:
            mIVPoint4.setVisibility(View.VISIBLE);
            mIVPoint1.setVisibility(View.VISIBLE);
            mIVPoint2.setVisibility(View.VISIBLE);
            mIVPoint3.setVisibility(View.VISIBLE);
            break;
        default:
            break;
        }
    }

    /**
     * Created during activity construction on the main thread, so the posted runnables run on the
     * UI thread and may touch views.
     */
    private Handler mHandler = new Handler();

    /**
     * The left nav-bar button just finishes the screen.
     */
    private void initHeader() {
        initNavbar();
        setTitle("本地密码");
        setBtnAction(0, backClickListener);
    }

    /**
     * Opens login with isForgetLocalPwd set and leaves this screen on the back stack.
     */
    private View.OnClickListener rightClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(SetLocalPwdActivity.this,
                    LoginActivity.class);
            intent.putExtra("isForgetLocalPwd", true);
            startActivity(intent);
        }
    };

    private View.OnClickListener backClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            finish();
        }
    };

    /**
     * The lock-screen forgot-password image starts the same login intent as the nav-bar button.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.iv_forget_pwd:
            Intent intent = new Intent(SetLocalPwdActivity.this,
                    LoginActivity.class);
            intent.putExtra("isForgetLocalPwd", true);
            startActivity(intent);
            break;
        }
    }

    /**
     * Only the state and the isToMain flag change here. The layout and prompt built in initView
     * stay as they were, and getIntent still returns the earlier intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        Log.e("mark", "xxxxxx");
        mCurrentStatus = intent.getIntExtra(EXTRA_ACTION, -1);
        isToMain = intent.getBooleanExtra(EXTRA_IS_TO_MAIN, false);
        Log.e("mark", "isToMain:" + isToMain);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The lock screen cannot be left with the back key
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: on the lock screen (state 0) with isToMain false, back is consumed; with
            // isToMain true, or in any other state, the default handling runs.
            if (mCurrentStatus == 0 && !isToMain) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
