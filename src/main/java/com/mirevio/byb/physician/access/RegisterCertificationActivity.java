/*
 * Lets a newly registered doctor either submit a certificate photo and a department phone for
 * certification, or skip to the guide screen. A photo chosen in the single-image picker comes back
 * through onResultFileManager, which keeps its path in mTitleFilePath if it is under the size
 * limit and shows a preview. Submitting is a two-step chain: the file upload is tagged request_2,
 * and its success sends the profile update tagged request_1 with the phone and certificated "2".
 * Only the request_1 success updates the cached doctor, broadcasts EventUpdateDoctorInfo and moves
 * on to NoviceGuidActivity.
 */
package com.mirevio.byb.physician.access;

import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.framework.WBaseActivity;
import com.mirevio.byb.physician.personal.event.EventUpdateDoctorInfo;
import com.alnedex.common.event.EventTypeRequest;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.utility.CommonUtility.UIUtility;
import com.alnedex.common.utility.CommonUtility.Utility;
import com.alnedex.common.widget.effect.layout.EffectColorLinearLayout;
import com.alnedex.common.widget.image.ImageLoaderView;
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

@EActivity(R.layout.activity_register_certification)
public class RegisterCertificationActivity extends WBaseActivity {

    @ViewById(R.id.image_medicalCertificate)
    ImageLoaderView mImageMedicalCertificate;
    @ViewById(R.id.linear_upload_img)
    LinearLayout mLinearUploadImg;
    @ViewById(R.id.image_auth_sample)
    ImageView mImageAuthSample;
    @ViewById(R.id.edit_tel)
    EditText mEditTel;
    @ViewById(R.id.effectLayout_upload_img)
    EffectColorLinearLayout mEffectLayoutUploadImg;
    @ViewById(R.id.effectLayout_auth_sample_img)
    EffectColorLinearLayout mEffectLayoutAuthSampleImg;
    @ViewById(R.id.image_upload_auth)
    ImageView mImageUploadAuth;
    @ViewById(R.id.text_show_img)
    TextView mTextShowImg;
    @ViewById(R.id.text_tips)
    TextView mTextTips;
    /**
     * mTelPhone is read on submit and reused when the later profile update is sent. mTitleFilePath
     * stays null until a picked image passes the size check, and submission is blocked until then.
     */
    private String mTelPhone, mTitleFilePath;
    private int mCertificated = 0;

    @AfterViews
    void initViews() {
        initActionBar();
        mActionBar.setNavTitle("成为认证医生");
        mActionBar.getNavLeftLayout().setVisibility(View.GONE);
        // Sizing reads the window's display metrics and sets params on bound views, so it runs
        // after views are injected.
        setImageSize();
        UIUtility.setEditTextSection2End(mEditTel);
        String textString = "注册遇到问题，请拨客服热线<font color='#08B5BB'>400-000-0000</font>";
        mTextTips.setText(Html.fromHtml(textString));
    }

    private void setImageSize(){
        DisplayMetrics dm = new DisplayMetrics();//创建了一张白纸
        getWindowManager().getDefaultDisplay().getMetrics(dm);//给白纸设置宽高
        int mScreenWidth = dm.widthPixels; //屏幕宽度像素
        // The two tiles share the width left after 60dp of margins, each taking half, and each is
        // 12/11 of its width tall. For example, a 1080 px screen with 180 px margins gives
        // (1080-180)/2 = 450 px wide and 450*12/11 = 490 px tall, by integer division.
        int bgWidth = (mScreenWidth - (int)getResources().getDimension(R.dimen.size_dp_60)) / 2;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(bgWidth, (bgWidth*12/11));
        // The same params object, with a 7dp margin on each side, is shared by both tiles.
        lp.setMargins((int)getResources().getDimension(R.dimen.size_dp_7), 0, (int)getResources().getDimension(R.dimen.size_dp_7), 0);
        // The images inside the tiles fill them at exactly the tile size.
        RelativeLayout.LayoutParams lpImg = new RelativeLayout.LayoutParams(bgWidth, (bgWidth*12/11));
        mEffectLayoutUploadImg.setLayoutParams(lp);
        mEffectLayoutAuthSampleImg.setLayoutParams(lp);
        mImageAuthSample.setLayoutParams(lpImg);
        mImageMedicalCertificate.setLayoutParams(lpImg);
    }

    @Click({R.id.effectLayout_upload_img, R.id.image_medicalCertificate, R.id.image_upload_auth, R.id.effectLayout_auth_sample_img, R.id.effectBtn_certification, R.id.effectBtn_skip})
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.effectLayout_upload_img:
            case R.id.image_medicalCertificate:
            case R.id.image_upload_auth:
                // All three upload targets open the same picker, and its result arrives in
                // onResultFileManager.
                MultiImageSelectorActivity.go2AlbumActivitySingleMode(activity, false);
                break;
            case R.id.effectLayout_auth_sample_img:
                // Passing false shows the bundled sample image rather than the doctor's own photo.
                showAuthSampleImg(false);
                break;
            case R.id.effectBtn_certification:
                mTelPhone = UIUtility.getText(mEditTel);
                // The photo is checked before the phone, so a missing photo is reported first.
                if (Utility.isNull(mTitleFilePath)){
                    UIUtility.toast(activity, "请上传照片!");
                    break;
                }
                if (Utility.isNull(mTelPhone)){
                    UIUtility.toast(activity, "科室电话不能为空!");
                    break;
                }
                if (!TextUtils.isEmpty(mTitleFilePath)) {
                    HashMap<String, Object> params = NetUtility.getJSONPostMap();
                    // Clears whatever the shared post map starts with, so only file and type 3 are
                    // sent to the upload endpoint.
                    params.clear();
                    params.put("file", new File(mTitleFilePath));
                    params.put("type", 3);
                    // The phone is not sent with the upload. It is kept in mTelPhone and sent only
                    // after the upload succeeds.
                    mRequestInterceptor.request(activity, "/weitang/public/picture/upload", params, activity, R.id.request_2, true, true);
                }
                break;
            case R.id.effectBtn_skip:
                NoviceGuidActivity_.intent(activity).start();
                finish();
                break;
            default:
                break;
        }
    }

    private void showAuthSampleImg(boolean isCertificated){
        // Builds a full-size overlay holding a centered, rounded, center-cropped 240x300dp image,
        // and hands it to UIUtility.addView for display.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        RelativeLayout mRelativeLayout = new RelativeLayout(activity);
        mRelativeLayout.setLayoutParams(lp);
        ImageLoaderView mImageView = new ImageLoaderView(activity);
        mImageView.setmIsRoundCorner(true);
        mImageView.setRoundCornerSize(getResources().getDimensionPixelSize(R.dimen.size_dp_5));
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.size_dp_240), getResources().getDimensionPixelSize(R.dimen.size_dp_300));
        lp1.addRule(RelativeLayout.CENTER_IN_PARENT);
        mImageView.setLayoutParams(lp1);
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // true loads the picked photo from mTitleFilePath, while false loads the bundled sample
        // drawable.
        if (isCertificated){
            mImageView.loadImage(mTitleFilePath);
        }else {
            mImageView.loadLocalDrawable(R.drawable.icon_auth_sample_show_img);
        }
        mRelativeLayout.addView(mImageView);
        UIUtility.addView(activity, mRelativeLayout, 0, true, true);
    }

    @OnActivityResult(0)
    void onResultFileManager(int resultCode, @OnActivityResult.Extra("identity_filepath") ArrayList<String> filePath) {
        // A cancelled or empty pick returns without touching the current photo.
        if (Utility.isNull(filePath) || filePath.isEmpty()) {
            return;
        }
        String path = filePath.get(0);
        File file = new File(path);
        // Size is measured in whole mebibytes by integer division. For example, 2,097,151 bytes
        // gives 1 and is accepted, while 2,097,152 gives 2 and is refused. A missing file is
        // refused too.
        if (file.exists() && ((file.length() / 1024 / 1024) < 2)) {
            mTitleFilePath = path;
            mImageMedicalCertificate.loadImage(path);
            // Hides the upload prompt and shows the container holding the preview.
            mImageUploadAuth.setVisibility(View.GONE);
            mLinearUploadImg.setVisibility(View.VISIBLE);
        } else {
            UIUtility.toast(activity, "请上传小于2M的图片");
        }
    }

    @Override
    public void onSuccess(EventTypeRequest event) {
        super.onSuccess(event);
        switch (event.getTag()) {
            case R.id.request_1:
                // The local doctor record gets the same phone and certificated 2 that were sent,
                // plus the local file path of the photo. It is saved before EventUpdateDoctorInfo
                // asks listeners to fetch the profile again.
                mDoctor.telephoneOfDepartment = mTelPhone;
                mDoctor.title_picture = mTitleFilePath;
                mDoctor.certificated = 2;
                mUserUtility.setDoctor(mDoctor);
                //提交从新获取个人信息的通知
                EventBus.getDefault().post(new EventUpdateDoctorInfo());
                UIUtility.toast(activity, "提交认证成功.");
                NoviceGuidActivity_.intent(activity).start();
                finish();
                break;
            case R.id.request_2:
                // Upload success triggers the second step, tagged request_1, so that its success
                // ends the flow. The upload response's data is not read.
                HashMap<String, Object> params = NetUtility.getJSONPostMap();
                params.put("telephoneOfDepartment", mTelPhone);
                params.put("certificated", "2");
                mRequestInterceptor.request(activity, "/weitang/doctors/update_profile", params, activity, R.id.request_1, true);
                break;
        }
    }
}
