/*
 * Shows the signed-in doctor's profile and sends each edit to the screen or request that changes
 * it. setData copies the cached doctor into the rows. It runs again whenever an
 * EventUpdateDoctorInfo is delivered, so any save made through the inherited update methods or the
 * avatar upload redraws the page. For a certificated doctor, taps on the name, role, title and
 * department rows only show a notice. Otherwise those rows open an editor, and role or title
 * choices come back as EventTypeChoose events that are sent as profile updates. A new avatar comes
 * from a photo or album picker, passes a size check in the result handler, then is uploaded.
 */
package com.mirevio.byb.physician.personal.activity;

import android.app.Dialog;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.activity.ChooseActivity;
import com.mirevio.byb.physician.constants.WConstants;
import com.mirevio.byb.physician.event.EventTypeChoose;
import com.mirevio.byb.physician.personal.event.EventUpdateDoctorInfo;
import com.alnedex.common.net.OnApiCallBackListener;
import com.alnedex.common.net.ServiceManager;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.ItemLayout;
import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.pd.api.IPublicService;
import com.alnedex.pd.doctor.BaseDoctorHomeActivity_;
import com.alnedex.pd.utility.DictionaryUtility_;
import com.alnedex.picturemanager.MultiImageSelectorActivity;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

/**
 * 基本资料
 */
@EActivity(R.layout.activity_base_info)
public class BaseInfoActivity extends BaseUpdateDoctorInfoActivity implements View.OnClickListener {
    @ViewById(R.id.itemLayout_id)
    ItemLayout mItemLayoutId;
    @ViewById(R.id.itemLayout_name)
    ItemLayout mItemLayoutName;
    @ViewById(R.id.imageLoader_avatar)
    ImageLoaderView mImageAvatar;
    @ViewById(R.id.itemLayout_title1)
    ItemLayout mItemLayoutTitle1;
    @ViewById(R.id.itemLayout_title2)
    ItemLayout mItemLayoutTitle2;
    @ViewById(R.id.itemLayout_department)
    ItemLayout mItemLayoutDepartment;
    @ViewById(R.id.itemLayout_introduce)
    ItemLayout mItemLayoutIntroduce;
    @ViewById(R.id.text_not_upload_avatar)
    TextView mTextNotUploadAvatar;
    @ViewById(R.id.text_avatar_sample)
    TextView mTextAvatarSample;
    @ViewById(R.id.itemLayout_welcome)
    ItemLayout mItemLayoutWelcome;
    @ViewById(R.id.itemLayout_financial)
    ItemLayout mItemLayoutFinancial;
    /**
     * Path of the image being uploaded, held so the success callback can store it on the doctor.
     */
    private String mTempAvatar;
    /**
     * Certification notice, created on first use and reused after that.
     */
    private Dialog mDialog;

    @AfterViews
    void initData() {
        initActionBar();
        mActionBar.setNavTitle("基本资料");
        mActionBar.setTextNavRight("预览");
        setData();
    }

    private void setData() {
        // Reloads from the cached profile each time, so a refresh after a save shows the stored
        // values.
        mDoctor = mUserUtility.getDoctor();
        mItemLayoutId.getTextRight2().setText(mDoctor.getDoctorNo());
        mItemLayoutName.getTextRight2().setText(mDoctor.name);
        mTextAvatarSample.setText(Html.fromHtml("<font color='#08B5BB'>示例</font>(要求白底，正面免冠照)"));
        mItemLayoutTitle1.getTextRight2().setText(mDoctor.getRoleName(activity));
        mItemLayoutTitle2.getTextRight2().setText(mDoctor.title);
        // Joins hospital and department with a dash only when both are present. Hospital A and
        // department B give 'A-B', either one alone gives just that name, and neither gives an
        // empty row.
        StringBuilder sb = new StringBuilder();
        String hospitalName = mDoctor.getHospitalName();
        if (!TextUtils.isEmpty(hospitalName)) {
            sb.append(hospitalName);
        }
        String departmentName = mDoctor.getDepartmentName();
        if (!TextUtils.isEmpty(departmentName)) {
            if (!TextUtils.isEmpty(hospitalName)) {
                sb.append("-");
            }
            sb.append(departmentName);
        }
        mItemLayoutDepartment.getTextRight2().setText(sb.toString());
        // An incomplete resume or picture section is flagged in red text. When complete, the text
        // is cleared.
        if (!mDoctor.isCompleteResume()) {
            mItemLayoutIntroduce.getTextRight2().setTextColor(getResources().getColor(R.color.c_e44848));
            mItemLayoutIntroduce.getTextRight2().setText("未完善");
        } else {
            mItemLayoutIntroduce.getTextRight2().setText("");
        }
        if (!mDoctor.isCompletePicture()) {
            mItemLayoutFinancial.getTextRight2().setTextColor(getResources().getColor(R.color.c_e44848));
            mItemLayoutFinancial.getTextRight2().setText("未完善");
        } else {
            mItemLayoutFinancial.getTextRight2().setText("");
        }
        // A missing avatar, or one pointing at the default avatar image, hides the image and shows
        // the not-uploaded notice instead.
        if (CommonUtility.Utility.isNull(mDoctor.avatar) || mDoctor.avatar.contains("avatar_v16_d.png")) {
            mTextNotUploadAvatar.setVisibility(View.VISIBLE);
            mImageAvatar.setVisibility(View.GONE);
        } else {
            mTextNotUploadAvatar.setVisibility(View.GONE);
            mImageAvatar.setVisibility(View.VISIBLE);
            mImageAvatar.loadImage(mDoctor.avatar);
        }
        // Arrows are hidden to match onAuthCheckClick, which blocks editing these four rows once
        // the doctor is certificated.
        if (mDoctor.isCertificated()) {
            mItemLayoutName.setArrowVisible(false);
            mItemLayoutTitle1.setArrowVisible(false);
            mItemLayoutTitle2.setArrowVisible(false);
            mItemLayoutDepartment.setArrowVisible(false);
        }
    }

    /**
     * Delivered after any profile save, including saves made by this class, so the rows are
     * redrawn from the cache.
     */
    public void onEvent(EventUpdateDoctorInfo event) {
        setData();
    }

    public void onEvent(EventTypeChoose eventTypeChoose) {
        // mTag is the row id passed to ChooseActivity, which tells which picker the choice came
        // from.
        switch (eventTypeChoose.mTag) {
            case R.id.itemLayout_title1:
                HashMap<String, Object> param = new HashMap<String, Object>();
                // Choosing a role also sets the title to the first entry of that role's title
                // dictionary, so a role change resets the title.
                param.put("role", eventTypeChoose.keySet);
                try {
                    // keySet holds the role id as text, and the dictionary is picked by role minus
                    // one, so keySet '2' reads titleRoles[1]. If parsing or the lookup throws, the
                    // request still goes out with only the role.
                    String titles = DictionaryUtility_.getInstance_(activity).getDict(WConstants.titleRoles[Integer.parseInt(eventTypeChoose.keySet) - 1]).get(0);
                    param.put("title", titles);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The map form uses the base class's second request, which applies every entry to
                // the doctor after success.
                updateDoctorInfo(param, false);
                break;
            case R.id.itemLayout_title2:
                // The title is saved as the chosen display text, not as its id.
                updateDoctorInfo("title", eventTypeChoose.valueSet, false);
                break;
        }
    }

    @Click({R.id.itemLayout_name, R.id.itemLayout_title1, R.id.itemLayout_title2, R.id.itemLayout_department})
    public void onAuthCheckClick(View view) {
        // Certificated doctors cannot edit these rows, and every tap just shows the notice.
        if (mDoctor.isCertificated()) {
            hintDialog();
        } else {
            // Holds the one preselected id handed to the picker.
            String[] mSelectIds = new String[1];
            switch (view.getId()) {
                case R.id.itemLayout_name:
                    String nameString = "";
                    if (!CommonUtility.Utility.isNull(mDoctor.name)) {
                        nameString = mDoctor.name;
                    }
                    ChangeInfoActivity_.intent(activity).mData(new String[]{"修改名字", "name", "请输入名字", nameString}).start();
                    break;
                case R.id.itemLayout_title1:
                    LinkedHashMap<Object, String> dataMap = DictionaryUtility_.getInstance_(activity).getDict("1");
                    // The current role, formatted as text with an empty-string fallback, is
                    // preselected.
                    mSelectIds[0] = CommonUtility.formatString(mDoctor.role, "");
                    ChooseActivity.go2Page(activity, R.id.itemLayout_title1, "我是", dataMap, mSelectIds, true);
                    break;
                case R.id.itemLayout_department:
                    DoctorUnitActivity_.intent(activity).start();
                    break;
                case R.id.itemLayout_title2:
                    try {
                        // The title list depends on the role, so role 1 reads titleRoles[0]. A
                        // role outside the array's bounds throws, the exception is caught, and no
                        // picker opens. The current title text is mapped back to its id for
                        // preselection.
                        dataMap = DictionaryUtility_.getInstance_(activity).getDict(WConstants.titleRoles[mDoctor.role - 1]);
                        mSelectIds[0] = DictionaryUtility_.getInstance_(activity).getIdsByValue("28",mDoctor.title);
                        ChooseActivity.go2Page(activity, R.id.itemLayout_title2, "职称", dataMap, mSelectIds, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    @Override
    @Click({R.id.relative_avatar, R.id.itemLayout_introduce, R.id.itemLayout_financial, R.id.itemLayout_welcome, R.id.text_avatar_sample})
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.relative_avatar:
                final Dialog dialog = new Dialog(this, R.style.custome_dialog);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                dialog.setContentView(R.layout.view_picture_choose_panel);
                // The panel's buttons are looked up after setContentView. Each picker button
                // starts its picker and then dismisses the dialog, and touches outside do not
                // close it.
                dialog.findViewById(R.id.btn_paizhao).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        takePhoto();
                        dialog.dismiss();
                    }
                });
                dialog.findViewById(R.id.btn_choose_from_device).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pickPic();
                        dialog.dismiss();
                    }
                });
                dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.text_avatar_sample:
                // Builds a full-size overlay holding a centre-cropped 240 by 300 dp sample photo
                // with 5 dp rounded corners, centred in its parent, and hands it to addView for
                // display.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                RelativeLayout mRelativeLayout = new RelativeLayout(activity);
                mRelativeLayout.setLayoutParams(lp);
                ImageLoaderView mImageView = new ImageLoaderView(activity);
                mImageView.setmIsRoundCorner(true);
                mImageView.setRoundCornerSize(getResources().getDimensionPixelSize(R.dimen.size_dp_5));
                RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.size_dp_240), getResources().getDimensionPixelSize(R.dimen.size_dp_300));
                lp1.addRule(RelativeLayout.CENTER_IN_PARENT);
                mImageView.setLayoutParams(lp1);
                mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                mImageView.loadLocalDrawable(R.drawable.icon_avatar_sample);
                mRelativeLayout.addView(mImageView);
                CommonUtility.UIUtility.addView(activity, mRelativeLayout, 0, true, true);
                break;
            case R.id.itemLayout_introduce:
                DoctorResumeActivity_.intent(activity).start();
                break;
            case R.id.itemLayout_financial:
                DoctorFinancialInformationActivity_.intent(activity).start();
                break;
            case R.id.itemLayout_welcome:
                DoctorWelcomeMessageActivity_.intent(activity).start();
                break;
            // Opens the doctor's home page, keyed by the doctor's user id.
            case R.id.ll_nav_right:
                BaseDoctorHomeActivity_.intent(activity).mDoctorId(mDoctor.getUserId()).start();
                break;
        }
    }

    public void pickPic() {
        MultiImageSelectorActivity.go2AlbumActivitySingleMode(activity, true);
    }

    public void takePhoto() {
        MultiImageSelectorActivity.go2Photograph(activity, true);
    }

    private void hintDialog() {
        // The dialog is built and wired only once. Later calls just show it again.
        if (mDialog == null) {
            mDialog = new Dialog(this, R.style.custome_dialog);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.show();
            mDialog.setContentView(R.layout.view_hint_dialog);
            mDialog.findViewById(R.id.effectBtn_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });
        } else {
            mDialog.show();
        }
    }

    /**
     * Handles request code 0 and reads the chosen paths from the identity_filepath extra. A null
     * or empty list does nothing.
     */
    @OnActivityResult(0)
    public void onResultFileManager(int resultCode, @OnActivityResult.Extra("identity_filepath") ArrayList<String> filePath) {
        if (!CommonUtility.Utility.isNull(filePath) && !filePath.isEmpty()) {
            for (String path : filePath) {
                File file = new File(path);
                // Integer division rounds the size down to whole megabytes. 2,097,151 bytes gives
                // 1 and passes; 2,097,152 bytes gives 2 and gets the toast, as does a path that
                // does not exist.
                if (!file.exists() || file.length() / 1024 / 1024 >= 2) {
                    CommonUtility.UIUtility.toast(activity, "请上传小于2M的图片");
                } else {
                    // Each entry that passes the check uploads the list's first path.
                    updateDoctorAvatar(filePath.get(0));
                }
            }
        }
    }

    private void updateDoctorAvatar(String path) {
        mTempAvatar = path;
        File file = new File(mTempAvatar);
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part fileBody = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        // The file goes up as a multipart part named 'file'. On success the doctor's avatar is set
        // to the local path, the profile is cached, and the update event makes setData reload the
        // image.
        mApiProcess.execute(activity, ServiceManager.createService(activity, IPublicService.class).upload(fileBody, 1), new OnApiCallBackListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject o) {
                mDoctor.avatar = mTempAvatar;
                mUserUtility.setDoctor(mDoctor);
                EventBus.getDefault().post(new EventUpdateDoctorInfo());
            }
        });
    }
}
