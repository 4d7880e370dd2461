/*
 * Lets the doctor edit bank name, account number and two ID card pictures, then uploads them in
 * one request. initViews fills the rows from mDoctor. The bank rows open InputActivity, and their
 * results come back through modifyBankInfoByCallBack. The picture rows open the single-image album
 * and return through onTakePhotoResult, with mIndex telling which picture was asked for. save
 * reads the rows back, validates them, and posts the text plus any newly picked files; onSuccess
 * copies the saved values into mDoctor, stores it, broadcasts EventUpdateDoctorInfo and closes the
 * screen.
 */
package com.mirevio.byb.physician.personal.activity;

import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.framework.WBaseActivity;
import com.mirevio.byb.physician.personal.event.EventUpdateDoctorInfo;
import com.alnedex.common.activity.InputActivity;
import com.alnedex.common.event.EventTypeRequest;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.ItemLayout;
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

/**
 * 收款信息Activity
 */
@EActivity(R.layout.activity_personal_financial_information)
public class DoctorFinancialInformationActivity extends WBaseActivity {

    @ViewById(R.id.item_bank_name)
    ItemLayout              mItemBankName;
    @ViewById(R.id.item_bank_number)
    ItemLayout              mItemBankNo;
    @ViewById(R.id.image_id_card_front)
    ImageLoaderView         mImageIDCardFront;
    @ViewById(R.id.item_id_card_back)
    ItemLayout              mItemIDCardBack;

    /**
     * Local file paths of pictures picked on this screen; they stay null until a picture is
     * chosen, and save adds a file part only for a non-empty one.
     */
    private String mImageIdFrontPath, imageIdBackPath;
    /**
     * View id of the picture row that last opened the album, set before launching it, because both
     * pictures use the same picker and the result handler has no other way to know which one to
     * update.
     */
    private int             mIndex;

    @AfterViews
    void initViews() {
        initActionBar();
        mActionBar.setNavTitle("财务信息");
        mActionBar.setTextNavRight("保存");

        // Each bank row shows either the stored value or the 未完善 prompt in its own colour; save
        // treats that prompt text as empty, so the two must stay in step.
        if (null != mDoctor) {
            if (CommonUtility.Utility.isNull(mDoctor.getBank())) {
                mItemBankName.getTextRight2().setText("未完善");
                mItemBankName.getTextRight2().setTextColor(getResources().getColor(R.color.c_e44848));
            } else {
                mItemBankName.getTextRight2().setTextColor(getResources().getColor(R.color.c_999999));
                mItemBankName.getTextRight2().setText(mDoctor.getBank());
            }
            if (CommonUtility.Utility.isNull(mDoctor.getBankAccount())) {
                mItemBankNo.getTextRight2().setText("未完善");
                mItemBankNo.getTextRight2().setTextColor(getResources().getColor(R.color.c_e44848));
            } else {
                mItemBankNo.getTextRight2().setTextColor(getResources().getColor(R.color.c_999999));
                mItemBankNo.getTextRight2().setText(mDoctor.getBankAccount());
            }
            // icon_add is the placeholder shown when the doctor has no stored picture.
            mImageIDCardFront.loadImage(mDoctor.getIdPicture(), R.drawable.icon_add);
            mItemIDCardBack.getImageRight().loadImage(mDoctor.getSubIdPicture(), R.drawable.icon_add);
        }
    }

    @Override
    @Click({ R.id.relative_id_card_front, R.id.item_id_card_back, R.id.item_bank_name,
        R.id.item_bank_number, R.id.ll_nav_right})
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.relative_id_card_front:
            // 身份证正面
            mIndex = R.id.relative_id_card_front;
            MultiImageSelectorActivity.go2AlbumActivitySingleMode(activity, false);
            break;
        case R.id.item_id_card_back:
            // 身份证反面
            mIndex = R.id.item_id_card_back;
            MultiImageSelectorActivity.go2AlbumActivitySingleMode(activity, false);
            break;
        case R.id.item_bank_name:
            // 开户银行
            InputActivity.InputParam inputParam = new InputActivity.InputParam();
            inputParam.setTitle("修改开户银行");
            inputParam.setTextHint("请输入银行名称");
            // The editor starts from the stored value in mDoctor, not from the text currently
            // shown in the row.
            inputParam.setDefaultValue(mDoctor.getBank());
            inputParam.setInputType(InputType.TYPE_CLASS_TEXT);
            // modifyBankInfoByCallBack compares the returned identity_index with these same ids to
            // pick the row to update.
            inputParam.setWhat(R.id.item_bank_name);
            inputParam.setNavRight("保存");

            InputActivity.gotoInputAndReturn(activity, inputParam);
            break;
        case R.id.item_bank_number:
            // 银行卡号
            InputActivity.InputParam inputParam2 = new InputActivity.InputParam();
            inputParam2.setTitle("修改银行卡号");
            inputParam2.setTextHint("请输入银行卡号");
            inputParam2.setDefaultValue(mDoctor.getBankAccount());
            inputParam2.setInputType(InputType.TYPE_CLASS_TEXT);
            inputParam2.setWhat(R.id.item_bank_number);
            inputParam2.setNavRight("保存");
            InputActivity.gotoInputAndReturn(activity, inputParam2);
            break;
        case R.id.ll_nav_right:
            save();
            break;
        default:
            break;
        }
    }

    /**
     * Values are read back from the displayed rows; the "未完善" prompt initViews puts there counts
     * as empty. Checks run bank name, then account, then front picture; the first failure toasts
     * and stops.
     */
    public void save() {
        String bankName = mItemBankName.getTextRight2().getText().toString().trim();
        if (TextUtils.isEmpty(bankName) || "未完善".equals(bankName)) {
            CommonUtility.UIUtility.toast(activity, "请输入银行名称!");
            return;
        }
        String bankNum = mItemBankNo.getTextRight2().getText().toString().trim();
        if (TextUtils.isEmpty(bankNum) || "未完善".equals(bankNum)) {
            CommonUtility.UIUtility.toast(activity, "请输入银行卡号!");
            return;
        }

        // The front picture is required and is satisfied by either a new pick or a stored one; the
        // back picture is not checked.
        if (TextUtils.isEmpty(mImageIdFrontPath) && TextUtils.isEmpty(mDoctor.getIdPicture())) {
            CommonUtility.UIUtility.toast(activity, "请上传身份证正面照片!");
            return;
        }

        HashMap<String, Object> map = NetUtility.getJSONPostMap();
        map.put("bankName", bankName);
        map.put("bankAccount", bankNum);
        // The stored pictures are not re-sent. A file part is added only for a front or back
        // picture picked on this screen.
        if (!TextUtils.isEmpty(mImageIdFrontPath)) {
            // 如果身份证正面照片不为空
            map.put("idCardFrontPic", new File(mImageIdFrontPath));
        }
        if (!TextUtils.isEmpty(imageIdBackPath)) {
            // 如果身份证反面照片不为空
            map.put("idCardBackPic", new File(imageIdBackPath));
        }
        // The R.id.request_1 tag is what onSuccess matches to run the post-save steps.
        mRequestInterceptor.request(activity, "/weitang/doctors/bank_information", map, this, R.id.request_1, true, true);


    }

    @Override
    public void onSuccess(EventTypeRequest event) {
        switch (event.getTag()) {
        case R.id.request_1:// 修改财务信息
            // Values are taken from the rows, which still hold what was just sent, since the
            // screen stays open until finish below.
            mDoctor.setBank(mItemBankName.getTextRight2().getText().toString().trim());
            mDoctor.setBankAccount(mItemBankNo.getTextRight2().getText().toString().trim());

            // Only domain.idPicture is read back from the response; when it is empty the previous
            // front picture URL is kept.
            String img_url = event.getData().optJSONObject("domain").optString("idPicture");
            if (!TextUtils.isEmpty(img_url)) {
                mDoctor.setIdPicture(img_url);
            }

            // Persisting before posting the event lets listeners such as DoctorUnitActivity, which
            // reloads from mUserUtility on EventUpdateDoctorInfo, see the new data.
            mUserUtility.setDoctor(mDoctor);
            EventBus.getDefault().post(new EventUpdateDoctorInfo());
            finish();
            break;
        default:
            break;
        }
    }

    @OnActivityResult(291)
    public void modifyBankInfoByCallBack(int code, Intent intent, @OnActivityResult.Extra String value) {
        // With no intent there is no value to apply, so the rows are left as they are.
        if(CommonUtility.Utility.isNull(intent)){
            return;
        }
        String content = intent.getStringExtra("identity_key");
        int index = intent.getIntExtra("identity_index", 0);
        // An index of 0, the default when the extra is absent, matches neither row id and is
        // ignored.
        switch (index) {
        case R.id.item_bank_name:
            // 开户银行
            mItemBankName.getTextRight2().setText(content);
            // Switching to the value colour also replaces the prompt look of a row that was empty.
            mItemBankName.getTextRight2().setTextColor(getResources().getColor(R.color.c_999999));
            break;
        case R.id.item_bank_number:
            // 银行卡号
            mItemBankNo.getTextRight2().setText(content);
            mItemBankNo.getTextRight2().setTextColor(getResources().getColor(R.color.c_999999));
            break;

        default:
            break;
        }
    }

    @OnActivityResult(0)
    public void onTakePhotoResult(int resultCode, Intent intent, @OnActivityResult.Extra("identity_filepath") ArrayList<String> imgPath) {
        // Only the first path is used, matching the single-selection picker.
        if (imgPath != null && !imgPath.isEmpty()) {
            String imgPathTemp = imgPath.get(0);
            File file = new File(imgPathTemp);
            // Integer division rounds down to whole MiB, so the check admits anything below 2 MiB:
            // 2,097,151 bytes gives 1 and is accepted, while 2,097,152 gives 2 and is refused.
            long lenght = file.length() / 1024 / 1024;
            // A missing file has length 0 but fails exists, so it also ends in the size toast.
            if (file.exists() && lenght < 2) {
                // mIndex decides which path field and view take the picture; the preview loads
                // straight from the local path.
                switch (mIndex) {
                case R.id.relative_id_card_front:
                    // 身份证正面照
                    mImageIdFrontPath = imgPathTemp;
                    mImageIDCardFront.loadImage(imgPathTemp, R.drawable.icon_add);
                    break;
                case R.id.item_id_card_back:
                    imageIdBackPath = imgPathTemp;
                    mItemIDCardBack.getImageRight().loadImage(imgPathTemp, R.drawable.icon_add);
                    break;
                default:
                    break;
                }
            } else {
                CommonUtility.UIUtility.toast(activity, "请上传小于2M的图片");
            }
        }
    }
}
