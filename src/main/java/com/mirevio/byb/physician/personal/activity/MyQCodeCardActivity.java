/*
 * Shows the doctor's QR code card and lets the doctor share it, save it to the album, or apply for
 * printed cards by post. It fills in QRActivity's hooks: the base initData draws the code from the
 * cached URL or calls getBuildUrlByNet, which here sends request_1. This class then sends
 * request_2 for the application status. onSuccess routes all three replies by tag: request_1
 * caches the URL and ticket and draws the code, request_2 sets the apply button, and request_3,
 * sent from the apply dialog, locks that button.
 */
package com.mirevio.byb.physician.personal.activity;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;

import com.mirevio.byb.physician.R;
import com.alnedex.common.activity.PanelToolActivity;
import com.alnedex.common.event.EventTypeRequest;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.manager.net.config.Params;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.effect.button.EffectColorButton;
import com.alnedex.common.widget.effect.layout.EffectColorRelativeLayout;
import com.alnedex.pd.utility.AlbumUtility_;

import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

/**
 * 说明:我的二维码名片
 * 类名:MyQCodeCardActivity
 * 包名:com.mirevio.byb.physician.personal.activity
 */
@EActivity(R.layout.activity_my_qrcodecard)
public class MyQCodeCardActivity extends QRActivity implements View.OnClickListener {

    @Override
    @AfterViews
    public void initData() {
        // The base setup runs first, so the card fields and the QR code (or its fetch) are handled
        // before the action bar and the status request.
        super.initData();
        initActionBar();
        mActionBar.setNavTitle("二维码名片");
        mActionBar.setTextNavRight("分享");
        getApplyStatus();
    }

    @Override
    public int getMinusSize() {
        // Same margin as the base class; the QR code's side is the screen width minus this value.
        return activity.getResources().getDimensionPixelSize(R.dimen.size_dp_70);
    }

    /**
     * Apply button; its text, enabled state and colour follow the replies to request_2 and
     * request_3.
     */
    @ViewById(R.id.effectBtn_commit)
    EffectColorButton mEffectCommit;

    /**
     * The area captured as a bitmap when the card is saved, through getScreenShot.
     */
    @ViewById(R.id.effectRelative_container)
    EffectColorRelativeLayout mEffectRelativeContainer;

    //用于申请二维码
    private Dialog mDialogApply;
    //用于关闭认证
    private Dialog mDialogAuth;

    /**
     * The two apply-dialog inputs are assigned only when that dialog is first built, so they stay
     * null until then and keep their text between showings.
     */
    EditText mEditCount;

    EditText mEditAddress;

    //用于分享
    @Click({R.id.ll_nav_right, R.id.effectBtn_commit})
    @Override
    public void onClick(View v) {
        // Both the share button and the apply button arrive here, after the base click handling.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_nav_right:
                // Opens a panel of share options with request code 257; the chosen option comes
                // back in getShare.
                PanelToolActivity.startForResult(
                        activity,
                        activity.getResources().getStringArray(R.array.share_qrcode_array),
                        257);
                break;
            case R.id.effectBtn_commit:
                // Only certificated doctors may apply; other doctors get a dialog that leads to
                // certification.
                if (mDoctor.isCertificated())
                    showApplyCountDialog();
                else
                    showAuthDialog();
                break;
        }
    }

    private void showAuthDialog() {
        // The dialog is built once and reused on later clicks.
        if (null == mDialogAuth) {
            mDialogAuth = new Dialog(this, R.style.custome_dialog);
            mDialogAuth.setCanceledOnTouchOutside(false);
            mDialogAuth.setContentView(R.layout.view_auth_dialog);
            mDialogAuth.findViewById(R.id.effectBtn_auth).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens certification and closes the dialog; the apply button is left
                    // unchanged.
                    CertificationActivity_.intent(activity).start();
                    mDialogAuth.dismiss();
                }
            });

            mDialogAuth.findViewById(R.id.effectBtn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mDialogAuth.dismiss();
                }
            });
        }
        mDialogAuth.show();
    }

    private void showApplyCountDialog() {
        if (null == mDialogApply) {
            mDialogApply = new Dialog(this, R.style.custome_dialog);
            mDialogApply.setCanceledOnTouchOutside(false);
            mDialogApply.setContentView(R.layout.view_apply_offline_qrcode_card_dialog);
            // The inputs are looked up in the dialog's own layout, not the activity's.
            mEditCount = (EditText) mDialogApply.findViewById(R.id.edit_count);
            mEditAddress = (EditText) mDialogApply.findViewById(R.id.edit_text);
            mDialogApply.findViewById(R.id.effectBtn_commit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String countStr = mEditCount.getText().toString().trim();
                    if (CommonUtility.Utility.isNull(countStr)) {
                        CommonUtility.UIUtility.toast(activity, "申请数量不能为空!");
                    } else {
                        // The checks run in this order: count present, count from 1 to 2, address
                        // present. The first failure shows a toast and leaves the dialog open; for
                        // example "3" or "0" gets the limit message, while "2" passes.
                        int count = Integer.parseInt(countStr);
                        if (count > 2 || count <= 0) {
                            CommonUtility.UIUtility.toast(activity, "单次申请数量最多2盒");
                        } else {
                            String address = mEditAddress.getText().toString().trim();
                            if (CommonUtility.Utility.isNull(address)) {
                                CommonUtility.UIUtility.toast(activity, "邮寄地址不能为空!");
                            } else {
                                // The trimmed count string is sent, not the parsed int, and the
                                // dialog closes without waiting for the reply.
                                applyCard(countStr, address);
                                mDialogApply.dismiss();
                            }
                        }
                    }
                }
            });
            mDialogApply.findViewById(R.id.effectBtn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mDialogApply.dismiss();
                }
            });
        }
        mDialogApply.show();
    }

    /**
     * Posts the address and amount with tag request_3; onSuccess then clears the inputs and locks
     * the button.
     */
    private void applyCard(String count, String address) {
        HashMap<String, Object> params = NetUtility.getJSONPostMap();
        params.put("address", address);
        params.put("amount", count);
        mRequestInterceptor.request(activity, "/weitang/doctor_qrcode_card/apply_card", params, this,
                R.id.request_3);
    }

    @OnActivityResult(257)
    public void getShare(int resultCode, @OnActivityResult.Extra("identity_key") int identity_key) {
        // Acts only when the result code is also 257. identity_key 0 and 1 call the base share
        // methods, 2 saves a screenshot of the card container, and any other value is ignored.
        if (resultCode == 257) {
            switch (identity_key) {
                case 0: //微信好友
                    shareWeiXin();
                    break;
                case 1://微信朋友圈
                    shareWeiXinCircle();
                    break;
                case 2://保存相册
                    Bitmap cardBitmap = CommonUtility.UIUtility.takeScreenShot(activity, getScreenShot());
                    AlbumUtility_.getInstance_(activity).store2Album(activity, cardBitmap);
                    break;
                default:
                    break;
            }
        }
    }

    //获取申请状态
    public void getApplyStatus() {
        Params params = NetUtility.getJSONGetMap();
        // Asks whether an application is pending, with tag request_2.
        mRequestInterceptor.request(activity, "/weitang/doctor_qrcode_card/apply_status", params, this,
                R.id.request_2, false);
    }

    @Override
    public void getBuildUrlByNet() {
        Params params = NetUtility.getJSONGetMap();
        // Replaces the empty base method, so that a missing cached URL is fetched with tag
        // request_1.
        mRequestInterceptor.request(activity, "/weitang/doctors/weixin_qrcode/fetch", params, this, R.id.request_1);
    }

    @Override
    public void onSuccess(EventTypeRequest event) {
        switch (event.getTag()) {
            case R.id.request_1:
                // The URL and ticket are stored under the keys QRActivity reads at start-up and
                // when sharing, so later visits draw the code without this request.
                JSONObject jsonObject = event.getData().optJSONObject("domain");
                mTicket = jsonObject.optString("ticket");
                mBuildUrl = jsonObject.optString("url");
                //缓存
                CommonUtility.SharedPreferencesUtility.put(activity, "PREF_DOC_WEIXIN_CODE_URL", mBuildUrl);
                CommonUtility.SharedPreferencesUtility.put(activity, "weixin_rcode_ticket", mTicket);
                buildQRCode(mBuildUrl);
                break;
            case R.id.request_2:
                // applyStatus 1 greys out and disables the button. Any other value, including a
                // missing field (which optInt reads as 0), enables it.
                int applyStatus = event.getData().optJSONObject("domain").optInt("applyStatus");
                if (applyStatus == 1) {
                    mEffectCommit.setText("申请正在处理");
                    mEffectCommit.setEnabled(false);
                    mEffectCommit.setTextColor(getResources().getColor(R.color.c_ccc));
                } else {
                    mEffectCommit.setText("立即申请");
                    mEffectCommit.setEnabled(true);
                    mEffectCommit.setTextColor(getResources().getColor(R.color.theme_color));
                }
                break;
            case R.id.request_3:
                // After a successful application the inputs are cleared and the button shows the
                // same pending state as applyStatus 1.
                mEditCount.setText("");
                mEditAddress.setText("");
                mEffectCommit.setText("申请正在处理");
                mEffectCommit.setEnabled(false);
                mEffectCommit.setTextColor(getResources().getColor(R.color.c_ccc));
                break;
        }
    }

    @Override
    public View getScreenShot() {
        // Saving captures the card container rather than the base class's root view.
        return mEffectRelativeContainer;
    }

    @Override
    public int getHeadWidth() {
        // buildQRCode reads this only when isShowHead() is true, which this class turns off, so
        // the size has no effect here.
        return activity.getResources().getDimensionPixelSize(R.dimen.size_dp_15);
    }

    @Override
    public boolean isShowHead() {
        // Hides the avatar over the QR code.
        return false;
    }



}
