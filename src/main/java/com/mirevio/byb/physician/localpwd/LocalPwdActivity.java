/*
 * This activity handles a four-digit local lock code for the current user. The code is kept in the
 * "setting_preference" shared preferences, under keys that end with the user id. The starting mode
 * comes from the mCurrentStatus extra, or initView picks it based on whether a code is already
 * stored. Whenever the trimmed input reaches four characters, a delayed step runs. That step
 * either unlocks, checks the old code, takes a new code, confirms it, or turns the lock off.
 * Successful changes write preferences, post an EventBus event and finish the activity, and the
 * "forgot" controls open the login screen.
 */
package com.mirevio.byb.physician.localpwd;

import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.access.LoginActivity_;
import com.mirevio.byb.physician.framework.WBaseActivity;
import com.mirevio.byb.physician.localpwd.event.EventCloseLocalPwd;
import com.mirevio.byb.physician.localpwd.event.EventOpenLocalPwd;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.image.ImageLoaderView;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * activity, mUserId, mDoctor and mActionBar are not declared here, so they are inherited from
 * WBaseActivity or its ancestors.
 */
@EActivity(R.layout.activity_local_pwd)
public class LocalPwdActivity extends WBaseActivity {
    /**
     * 校验本地密码（锁屏界面）
     */
    public static final int STATUS_CHECK_PWD = 0;
    /**
     * The two private states are only entered from inside this class: initView sets
     * STATUS_CHECK_OLD_PWD when a code is stored, and STATUS_SURE_NEW_PWD follows
     * STATUS_SET_NEW_PWD.
     */
    private static final int STATUS_CHECK_OLD_PWD = 1;
    public static final int STATUS_SET_NEW_PWD = 2;
    private static final int STATUS_SURE_NEW_PWD = 3;
    public static final int STATUS_CLOSE_LOCAL_PWD = 4;
    /**
     * STATUS_UNKNOWN means no mode was passed in, and initView always replaces it before any input
     * is handled.
     */
    public static final int STATUS_UNKNOWN = -1;

    @ViewById(R.id.action_bar)
    public View mActionBarView;
    @ViewById(R.id.iv_head)
    public ImageLoaderView mImageHeader;
    @ViewById(R.id.fl_point1)
    public View mFLPoint1;
    @ViewById(R.id.fl_point2)
    public View mFLPoint2;
    @ViewById(R.id.fl_point3)
    public View mFLPoint3;
    @ViewById(R.id.fl_point4)
    public View mFLPoint4;
    @ViewById(R.id.iv_point1)
    public ImageView mIVPoint1;
    @ViewById(R.id.iv_point2)
    public ImageView mIVPoint2;
    @ViewById(R.id.iv_point3)
    public ImageView mIVPoint3;
    @ViewById(R.id.iv_point4)
    public ImageView mIVPoint4;
    @ViewById(R.id.iv_forget_pwd)
    public View mForgetPwdImageView;
    @ViewById(R.id.et_pwd)
    public EditText mEditPwd;
    @ViewById(R.id.tv_msg)
    public TextView mTextMsg;
    @ViewById(R.id.root_view)
    public View mRootView;
    @ViewById(R.id.fl_desc)
    public View mDescFrameLayout;
    @Extra
    public int mCurrentStatus = STATUS_UNKNOWN;
    /**
     * Read once in initView; it is an empty string when no code is stored, and it is not reloaded
     * after this activity writes a new value.
     */
    private String mLocalPwd;
    /**
     * Holds the first entry between STATUS_SET_NEW_PWD and STATUS_SURE_NEW_PWD so that the
     * confirmation can be compared with it.
     */
    private String mFirstInputPwd;
    @Extra
    public String mAction;
    /**
     * The Handler binds to the constructing thread's looper, so the delayed password step runs on
     * the UI thread and may touch views.
     */
    private Handler mHandler = new Handler();

    @AfterViews
    public void initView() {
        initActionBar();
        mActionBar.setNavTitle("本地密码");
        mLocalPwd = CommonUtility.SharedPreferencesUtility.getString(activity, "setting_preference", "local_pwd_" + mUserId, "");
        // If no mode was given: with no stored code the flow goes straight to choosing a new one;
        // otherwise the old code must be checked first, and only then is the forgot link shown.
        if (mCurrentStatus == STATUS_UNKNOWN) {
            mImageHeader.setVisibility(View.GONE);
            mTextMsg.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(mLocalPwd)) {
                mTextMsg.setText("请输入您的新密码");
                mCurrentStatus = STATUS_SET_NEW_PWD;
            } else {
                mTextMsg.setText("请输入您的旧密码");
                mCurrentStatus = STATUS_CHECK_OLD_PWD;
                mActionBar.setTextNavRight("忘记密码?");
            }
        } else if (mCurrentStatus == STATUS_CHECK_PWD) {
            mImageHeader.setVisibility(View.VISIBLE);
            mTextMsg.setVisibility(View.GONE);
            mRootView.setBackgroundResource(R.drawable.bg_lock);
            mActionBarView.setVisibility(View.GONE);
            mDescFrameLayout.setVisibility(View.GONE);
            mForgetPwdImageView.setVisibility(View.VISIBLE);
            mFLPoint1.setBackgroundResource(R.drawable.shape_pwd_trans_bg);
            mFLPoint2.setBackgroundResource(R.drawable.shape_pwd_trans_bg);
            mFLPoint3.setBackgroundResource(R.drawable.shape_pwd_trans_bg);
            mFLPoint4.setBackgroundResource(R.drawable.shape_pwd_trans_bg);
            mImageHeader.loadImage(mDoctor.avatar, R.drawable.icon_doctor_default_avater);
            mActionBar.setTextNavRight("忘记密码?");
        } else {
            mImageHeader.setVisibility(View.GONE);
            mTextMsg.setVisibility(View.VISIBLE);
            mTextMsg.setText("请输入校验密码");
            mActionBar.setTextNavRight("忘记密码?");
        }
        CommonUtility.UIUtility.showKeyboard(mEditPwd);
    }

    /**
     * Shows as many filled dots as characters typed, from 0 to 4; any other length matches no
     * case, so the dots keep their previous state.
     */
    private void setPointStatus(int inputLength) {
        switch (inputLength) {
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
        }
    }

    @AfterTextChange(R.id.et_pwd)
    public void onTextWatcher(final Editable s) {
        // The text is read from the field and trimmed, so spaces do not count toward the four
        // characters.
        final String pwd = mEditPwd.getText().toString().trim();
        setPointStatus(pwd.length());
        // Only exactly four characters trigger a step. pwd is captured when the step is posted,
        // and the 300 ms delay leaves the fourth filled dot visible before the step runs and
        // usually clears the field.
        if (pwd.length() == 4) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    switch (mCurrentStatus) {
                        case STATUS_CHECK_PWD:
                            if (pwd.equals(mLocalPwd)) {
                                CommonUtility.UIUtility.toast(activity, "密码校验成功");
                                CommonUtility.SharedPreferencesUtility.put(activity, "setting_preference", "exit_time_" + mUserId, System.currentTimeMillis());
                                CommonUtility.UIUtility.hideKeyboard(mEditPwd);
                                activity.finish();
                            } else {
                                CommonUtility.UIUtility.toast(activity, "密码校验失败，请重新输入");
                                CommonUtility.DebugLog.e("mark", "密码校验失败,点击忘记密码跳转到登录，并清空密码");
                            }
                            // Clearing the field fires onTextWatcher again with length 0, which
                            // empties the dots; it runs on both success and failure.
                            mEditPwd.setText("");
                            break;
                        case STATUS_CHECK_OLD_PWD:
                            if (pwd.equals(mLocalPwd)) {
                                // A correct old code moves the flow into the same new-code steps
                                // used for first-time setup.
                                mCurrentStatus = STATUS_SET_NEW_PWD;
                                mTextMsg.setText("请输入您的新密码");
                            } else {
                                CommonUtility.UIUtility.toast(activity, "密码校验失败，请重新输入");
                            }
                            mEditPwd.setText("");
                            break;
                        case STATUS_SET_NEW_PWD:
                            // Any four characters are accepted here; the check only happens in the
                            // next state.
                            mFirstInputPwd = pwd;
                            mCurrentStatus = STATUS_SURE_NEW_PWD;
                            mTextMsg.setText("请再次输入您的密码");
                            mEditPwd.setText("");
                            break;
                        case STATUS_SURE_NEW_PWD:
                            // On a mismatch the state stays STATUS_SURE_NEW_PWD and mFirstInputPwd
                            // is kept, so only the confirmation has to be retyped. For example,
                            // 1234 then 1243 leaves 1234 waiting for a repeat.
                            if (mFirstInputPwd.equals(pwd)) {
                                // The code, the current time and the enabled flag are all written
                                // before the open event is posted, so listeners see the new
                                // settings.
                                CommonUtility.SharedPreferencesUtility.put(activity, "setting_preference", "local_pwd_" + mUserId, pwd);
                                CommonUtility.SharedPreferencesUtility.put(activity, "setting_preference", "exit_time_" + mUserId, System.currentTimeMillis());
                                CommonUtility.SharedPreferencesUtility.put(activity, "setting_preference", "isOpenLocalPwd_" + mUserId, true);
                                CommonUtility.UIUtility.hideKeyboard(mEditPwd);
                                CommonUtility.UIUtility.toast(activity, "设置本地密码成功!");
                                EventBus.getDefault().post(new EventOpenLocalPwd(true));
                                activity.finish();
                            } else {
                                CommonUtility.UIUtility.toast(activity, "两次输入的密码不相等");
                                mEditPwd.setText("");
                            }
                            break;
                        case STATUS_CLOSE_LOCAL_PWD:
                            if (pwd.equals(mLocalPwd)) {
                                CommonUtility.UIUtility.hideKeyboard(mEditPwd);
                                // Turning the lock off resets the exit time to 0, clears the flag
                                // and empties the stored code before the close event is posted.
                                CommonUtility.SharedPreferencesUtility.put(activity, "setting_preference", "exit_time_" + mUserId, 0L);
                                CommonUtility.SharedPreferencesUtility.put(activity, "setting_preference", "isOpenLocalPwd_" + mUserId, false);
                                CommonUtility.SharedPreferencesUtility.put(activity, "setting_preference", "local_pwd_" + mUserId, "");
                                CommonUtility.UIUtility.toast(activity, "本地密码关闭成功");
                                EventBus.getDefault().post(new EventCloseLocalPwd(true));
                                activity.finish();
                            } else {
                                CommonUtility.UIUtility.toast(activity, "密码校验失败，请重新输入");
                            }
                            mEditPwd.setText("");
                            break;
                    }
                }
            }, 300);
        }
    }

    @Override
    @Click({R.id.ll_nav_right, R.id.iv_forget_pwd})
    public void onClick(View v) {
        // The base class handler runs first for every click; the switch then catches the two
        // forgot-password ids.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_forget_pwd:
            case R.id.ll_nav_right:
                // Both the action-bar right item and the forgot image open the login screen with
                // mIsForgotLocalPwd set, and this activity stays open underneath.
                LoginActivity_.intent(activity).mIsForgotLocalPwd(true).start();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In lock-screen mode Back is consumed, so the screen cannot be dismissed without the
        // code; in every other mode Back behaves normally.
        if (keyCode == KeyEvent.KEYCODE_BACK && mCurrentStatus == STATUS_CHECK_PWD)
            return true;
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Tapping any dot frame brings the keyboard back if it was closed, because the dots themselves
     * take no text.
     */
    @Click({R.id.fl_point1, R.id.fl_point2, R.id.fl_point3, R.id.fl_point4})
    public void onFramePointClick() {
        CommonUtility.UIUtility.showKeyboard(mEditPwd);
    }
}
