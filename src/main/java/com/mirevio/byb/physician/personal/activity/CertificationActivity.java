/*
 * Shows the doctor's certification status and lets them submit a department phone number and a
 * certificate photo. initViews sets up the action bar, sizes the image tiles from the screen
 * width, then initData reads the cached doctor and configures the views for status -1, 0, 1 or 2.
 * A picked photo comes back through onResultFileManager and is kept in mTitleFilePath. Submitting
 * either uploads that photo first (request_2) and then sends the profile update (request_1), or
 * sends the profile update alone. When request_1 succeeds, the cached doctor is marked as under
 * review and saved, an update event is posted, and the screen closes.
 */
package com.mirevio.byb.physician.personal.activity;

import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.chat.activity.SystemChatActivity_;
import com.mirevio.byb.physician.framework.WBaseActivity;
import com.mirevio.byb.physician.personal.event.EventUpdateDoctorInfo;
import com.alnedex.common.event.EventTypeRequest;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.effect.button.BaseEditText;
import com.alnedex.common.widget.effect.button.EffectColorButton;
import com.alnedex.common.widget.effect.layout.EffectColorLinearLayout;
import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.pd.activity.WebViewHelpActivity;
import com.alnedex.pd.chat.entity.ChatThreadEntity;
import com.alnedex.picturemanager.MultiImageSelectorActivity;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

/**
 * 我的认证
 *
 */
@EActivity(R.layout.activity_personal_certification)
@SuppressWarnings("deprecation")
public class CertificationActivity extends WBaseActivity {
    @ViewById(R.id.image_certificationState)
    ImageView mImageCertificationState;
    @ViewById(R.id.tv_tips)
    TextView mTextTips;
    @ViewById(R.id.effectBtn_commit)
    EffectColorButton mEffectBtnCommit;
    @ViewById(R.id.text_doctor_service_tip)
    TextView mTextServiceTip;/*医学咨询服务协议*/
    @ViewById(R.id.image_auth_sample)
    ImageView mImageAuthSample;/*示例图片*/
    @ViewById(R.id.effectLayout_auth_sample_img)
    EffectColorLinearLayout mEffectLayoutAuthSampleImg;/*示例图片*/
    @ViewById(R.id.linear_upload_img)
    LinearLayout mLinearUploadImg;/*显示上传图片的线性布局*/
    @ViewById(R.id.effectLayout_upload_img)
    EffectColorLinearLayout mEffectLayoutUploadImg;/*相册选取图片*/
    @ViewById(R.id.image_medicalCertificate)
    ImageLoaderView mImageMedicalCertificate;/*医师从业证图片*/
    @ViewById(R.id.edit_tel)
    BaseEditText mEditTel;/*科室电话*/
    @ViewById(R.id.image_upload_auth)
    ImageView mImageUploadAuth;/*提交用户证照图片*/
    @ViewById(R.id.linear_chat_help)
    LinearLayout mLinearChatHelp;/*助手*/
    @ViewById(R.id.text_show_img) /*查看大图*/
    TextView mTextShowImg;

    /**
     * Page opened in the help web view when the agreement tip is tapped.
     */
    String url = "http://www.terms-host.example/m/terms.php?v=v2&t=da";
    /**
     * Copied from the cached doctor once in initData and not changed after that; the text watcher
     * and the picture click read mDoctor.certificated instead.
     */
    private int mCertificated = 0;/*认证状态:-1 认证失败; 0 未认证; 1 已认证; 2 审核中*/
    /**
     * mTelPhone is captured on each commit and reused by requestProfileUpdate and the request_1
     * success handler. mTitleFilePath is set only after a picked file passes the size check; when
     * it is non-empty, a commit uploads the picture first.
     */
    private String mTelPhone, mTitleFilePath;


    @AfterViews
    void initViews() {
        // initActionBar has to run before mActionBar is used on the next line.
        initActionBar();
        mActionBar.setNavTitle("我的认证");
        setImageSize();
        initData();
    }

    /**
     * 设置图片大小
     */
    private void setImageSize() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int mScreenWidth = dm.widthPixels;// 获取屏幕分辨率宽度
        int heightPixels = dm.heightPixels;
        // Each tile is half of the screen width minus size_dp_60, with a 12:11 height-to-width
        // ratio. For example, on a 1080 px wide screen where size_dp_60 resolves to 180 px,
        // bgWidth is (1080-180)/2 = 450 and the height is 450*12/11 = 490 with integer division.
        int bgWidth = (mScreenWidth - (int) getResources().getDimension(R.dimen.size_dp_60)) / 2;
        int tempWidth = bgWidth - (int) getResources().getDimension(R.dimen.size_dp_50);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(bgWidth, bgWidth * 12 / 11);
        lp.setMargins((int) getResources().getDimension(R.dimen.size_dp_7), 0, (int) getResources().getDimension(R.dimen.size_dp_7), 0);
        // The two images get the same width and height as the tiles that hold them.
        RelativeLayout.LayoutParams lpImg = new RelativeLayout.LayoutParams(bgWidth, bgWidth * 12 / 11);
        mEffectLayoutUploadImg.setLayoutParams(lp);
        mEffectLayoutAuthSampleImg.setLayoutParams(lp);
        mImageAuthSample.setLayoutParams(lpImg);
        mImageMedicalCertificate.setLayoutParams(lpImg);
    }

    private void initData() {

        CommonUtility.UIUtility.setEditTextSection2End(mEditTel);
        mDoctor = mUserUtility.getDoctor();
        // With no cached doctor, the status views keep their layout defaults, but the phone
        // watcher below is still attached.
        if (!CommonUtility.Utility.isNull(mDoctor)) {
            mCertificated = mDoctor.certificated;
            /*认证状态：认证失败 or 未认证*/
            if (mCertificated == -1 || mCertificated == 0) {
                if (mCertificated == 0) {
                    mImageCertificationState.setImageResource(R.drawable.icon_personal_certification_uncertified);
                } else {
                    mImageCertificationState.setImageResource(R.drawable.icon_personal_certification_refusecertificate);
                }
                mTextTips.setText("完成身份认证，开通糖尿病特色服务");
                mEffectBtnCommit.setVisibility(View.VISIBLE);
                mEffectBtnCommit.setEnabled(true);
                mEffectBtnCommit.setText("提交认证");
                mTextServiceTip.setVisibility(View.VISIBLE);
                mLinearChatHelp.setVisibility(View.GONE);
                mTextShowImg.setText("点击更换");
                mEditTel.setEnabled(true);
            } else if (mCertificated == 1) {
                mTextTips.setText("资料已通过审核");
                mEffectBtnCommit.setVisibility(View.GONE);
                mTextServiceTip.setVisibility(View.GONE);
                mLinearUploadImg.setVisibility(View.VISIBLE);
                mLinearChatHelp.setVisibility(View.VISIBLE);
                mTextShowImg.setText("点击查看大图");
                mEditTel.setEnabled(false);
                mImageCertificationState.setImageResource(R.drawable.icon_personal_certification);

            } else if (mCertificated == 2) {
                mImageCertificationState.setImageResource(R.drawable.icon_personal_certification_certifing);
                mTextTips.setText("完成身份认证，开通糖尿病特色服务");
                mEffectBtnCommit.setVisibility(View.VISIBLE);
                mEffectBtnCommit.setEnabled(false);
                mEffectBtnCommit.setText("审核中");
                mTextServiceTip.setVisibility(View.VISIBLE);
                mLinearUploadImg.setVisibility(View.VISIBLE);
                mLinearChatHelp.setVisibility(View.GONE);
                mTextShowImg.setText("点击更换");
                mEditTel.setEnabled(true);
            }
            // This runs after the status branches and overrides the mLinearUploadImg visibility
            // they set. A stored picture shows the certificate tile, and no picture shows the
            // upload prompt.
            if (!CommonUtility.Utility.isNull(mDoctor.getPpcCodePicture())) {
                mImageUploadAuth.setVisibility(View.GONE);
                mLinearUploadImg.setVisibility(View.VISIBLE);
                mImageMedicalCertificate.loadImage(mDoctor.getPpcCodePicture());
            } else {
                mImageUploadAuth.setVisibility(View.VISIBLE);
                mLinearUploadImg.setVisibility(View.GONE);
            }
            mEditTel.setText(mDoctor.getTelephoneOfDepartment());
            // The tip is rendered from HTML so that the agreement title appears in color. The tap
            // itself is handled by the @Click handler.
            mTextServiceTip.setText(Html.fromHtml(CommonUtility.formatString("申请认证即同意", "<font color='#06c3ca'>《安心医生医学咨询服务协议》</font> ")));
            mTextServiceTip.setMovementMethod(LinkMovementMethod.getInstance());
        }

        // The listener is added after the phone text is filled in, so the initial setText does not
        // enable the button. After that, any edit enables submit only when the cached doctor is
        // under review.
        mEditTel.addCustomTextChangedListener(new BaseEditText.CustomTextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!CommonUtility.Utility.isNull(mDoctor) && mDoctor.certificated == 2) {
                    mEffectBtnCommit.setEnabled(true);
                    mEffectBtnCommit.setText("提交认证");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    @Click({R.id.effectBtn_commit, R.id.effectLayout_upload_img, R.id.image_medicalCertificate, R.id.image_upload_auth,
            R.id.text_doctor_service_tip, R.id.effectBtn_chat_help, R.id.effectLayout_auth_sample_img})
    public void onClick(View view) {
        // The base class handles the click first, before this screen's own cases.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.effectBtn_commit:/*提交认证*/

                mTelPhone = CommonUtility.UIUtility.getText(mEditTel);

                // An empty department phone stops the submission before any request is sent.
                if (CommonUtility.Utility.isNull(mTelPhone)) {//科室电话非空判断
                    CommonUtility.UIUtility.toast(activity, "科室电话不能为空!");
                    return;
                }

                // With a newly picked picture, submitting is two requests in a row. The picture is
                // uploaded here first, and the profile update is only sent from onSuccess once
                // request_2 succeeds.
                HashMap<String, Object> params = NetUtility.getJSONPostMap();
                if (!TextUtils.isEmpty(mTitleFilePath)) {//上传图片
                    params.put("file", new File(mTitleFilePath));
                    params.put("type", 3);
                    mRequestInterceptor.request(activity, "/weitang/public/picture/upload", params, activity, R.id.request_2, true, true);
                } else {
                    // Without a newly picked picture, state 0 gets a prompt; other states send only
                    // the profile update, keeping the picture already on file.
                    if (mCertificated == 0) {//请先上传证件照
                        CommonUtility.UIUtility.toast(this, "请先上传您的医护从业证件照");
                        return;
                    }
                    requestProfileUpdate();
                }
                break;
            case R.id.image_medicalCertificate:/*点击图片上传*/
            case R.id.effectLayout_upload_img:
            case R.id.image_upload_auth:
                // This check needs mDoctor to be non-null, and showAuthSampleImg(true) relies on
                // that when it reads the stored picture. Otherwise the single-select album opens,
                // and its result is handled by onResultFileManager under request code 0.
                if (!CommonUtility.Utility.isNull(mDoctor) && mDoctor.certificated == 1) {/*已通过审核，点击查看大图*/
                    showAuthSampleImg(true);
                } else {/*未通过审核，点击弹出相册*/
                    MultiImageSelectorActivity.go2AlbumActivitySingleMode(activity, false);
                }
                break;
            case R.id.effectLayout_auth_sample_img:/*点击查看样例图片*/
                // false shows the bundled sample image instead of the doctor's picture.
                showAuthSampleImg(false);
                break;
            case R.id.text_doctor_service_tip: /*跳转协议*/
                WebViewHelpActivity.go2Page(activity, "安心医生医学咨询服务协议", url);
                break;
            case R.id.effectBtn_chat_help:/*助手聊天*/
                // Builds a chat thread from a fixed id and title and opens the system chat screen
                // with it.
                ChatThreadEntity chatThreadEntity = ChatThreadEntity.getChatThreadEntity(
                        activity, 433969L, "安心医生助手");
                SystemChatActivity_.intent(activity)
                        .mChatThreadEntity(chatThreadEntity).start();
                break;
            default:
                break;
        }
    }

    /*点击显示示例图片*/
    private void showAuthSampleImg(boolean isCertificated) {
        // Builds a full-size RelativeLayout holding a centered 240x300 dp rounded image with
        // center-crop scaling, then hands it to CommonUtility.UIUtility.addView to be shown over
        // the screen. true loads the doctor's stored picture, and false loads the local sample
        // drawable.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams
                .MATCH_PARENT);
        RelativeLayout mRelativeLayout = new RelativeLayout(activity);
        mRelativeLayout.setLayoutParams(lp);
        ImageLoaderView mImageView = new ImageLoaderView(activity);
        mImageView.setmIsRoundCorner(true);
        mImageView.setRoundCornerSize(getResources().getDimensionPixelSize(R.dimen.size_dp_5));
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(getResources()
                .getDimensionPixelSize(R.dimen.size_dp_240), getResources().getDimensionPixelSize(R.dimen
                .size_dp_300));
        lp1.addRule(RelativeLayout.CENTER_IN_PARENT);
        mImageView.setLayoutParams(lp1);
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (isCertificated) {
            mImageView.loadImage(mDoctor.getPpcCodePicture());
        } else {
            mImageView.loadLocalDrawable(R.drawable.icon_auth_sample_show_img);
        }
        mRelativeLayout.addView(mImageView);
        CommonUtility.UIUtility.addView(activity, mRelativeLayout, 0, true, true);
    }

    @OnActivityResult(0)
    void onResultFileManager(int resultCode, @OnActivityResult.Extra("identity_filepath") ArrayList<String> filePath) {
        // A cancelled or empty selection returns here and leaves all state unchanged.
        if (CommonUtility.Utility.isNull(filePath) || filePath.isEmpty()) {
            return;
        }
        String path = filePath.get(0);
        File file = new File(path);
        // The size is computed with integer division, so 2,097,151 bytes gives 1 and is accepted,
        // while 2,097,152 bytes gives 2 and is rejected. A path whose file does not exist gets the
        // same message.
        if (!file.exists() || file.length() / 1024 / 1024 >= 2) {
            CommonUtility.UIUtility.toast(activity, "请上传小于2M的图片");
            return;
        }
        // The path is stored only after the check passes, so a commit uploads only an accepted
        // file. The preview switches to the chosen image right away.
        mTitleFilePath = path;
        mImageMedicalCertificate.loadImage(path);
        mImageUploadAuth.setVisibility(View.GONE);
        mLinearUploadImg.setVisibility(View.VISIBLE);

        // A new photo re-enables submit under review, the same way a phone edit does.
        if (mCertificated == 2) {
            mEffectBtnCommit.setEnabled(true);
            mEffectBtnCommit.setText("提交认证");
        }
    }

    @Override
    public void onSuccess(EventTypeRequest event) {
        super.onSuccess(event);
        switch (event.getTag()) {
            // The picture upload finished, so the second request of the chain is sent from here.
            case R.id.request_2:
                mDoctor.title_picture = mTitleFilePath;
                mUserUtility.setDoctor(mDoctor);

                requestProfileUpdate();
                break;
            case R.id.request_1:
                // Final step of a submission. The cached doctor gets the submitted phone, the
                // picked picture path if there was one, and state 2. It is saved,
                // EventUpdateDoctorInfo is posted on the default EventBus for subscribers, and the
                // screen closes.
                mDoctor.telephoneOfDepartment = mTelPhone;
                if (!TextUtils.isEmpty(mTitleFilePath)) {
                    mDoctor.title_picture = mTitleFilePath;
                }
                mDoctor.certificated = 2;
                mUserUtility.setDoctor(mDoctor);
                CommonUtility.UIUtility.toast(activity, "提交认证成功.");
                EventBus.getDefault().post(new EventUpdateDoctorInfo());
                finish();
                break;
            default:
                break;
        }


    }

    /**
     * Sends the department phone and moves the doctor to state 2 (审核中).
     */
    private void requestProfileUpdate() {
        // certificated is sent as the string "2", not as a number.
        HashMap<String, Object> params2 = NetUtility.getJSONPostMap();
        params2.put("telephoneOfDepartment", mTelPhone);
        params2.put("certificated", "2");/*提交认证*/
        // Its tag is request_1, so its success lands in the request_1 case of onSuccess and ends the flow.
        mRequestInterceptor.request(activity, "/weitang/doctors/update_profile", params2, activity, R.id.request_1, true);
    }
}
