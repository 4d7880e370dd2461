/*
 * Shows one service order: price, counterpart name, start and end time, the patient's rating and
 * comment, and the doctor's suggestion, with labels and buttons chosen by whether the app runs as
 * the patient client. Data comes from the mOrderDetails extra or, failing that, from a detail
 * request keyed by mServiceId, whose request_2 response replaces mOrderDetails, syncs mDoctor and
 * reruns initView. The doctor-suggestion button opens a DialogView; its EventDialogReturn sends
 * the suggestion as request_1, and success updates the suggestion section locally and posts
 * EventUpdateService, which the handler here answers by requesting the details again. initView
 * must only run once mOrderDetails is non-null.
 */
package com.alnedex.pd.service.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnedex.common.event.EventDialogReturn;
import com.alnedex.common.event.EventTypeRequest;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.view.DialogView;
import com.alnedex.common.widget.effect.button.EffectColorButton;
import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.pd.R;
import com.alnedex.pd.activity.PDBaseActivity;
import com.alnedex.pd.chat.entity.ServiceDetails;
import com.alnedex.pd.entity.Doctor;
import com.alnedex.pd.service.event.EventUpdateService;
import com.alnedex.pd.view.RatingBar;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.joda.time.DateTime;

/**
 * 服务详情
 */
@EActivity
public class BaseServiceDetailsActivity extends PDBaseActivity {
    /**
     * Injected by AndroidAnnotations; when present it is rendered directly and no detail request
     * is made at startup.
     */
    @Extra
    public ServiceDetails mOrderDetails;
    /**
     * Used only when mOrderDetails is absent, and filled in from mOrderDetails.serviceId on the
     * first EventUpdateService.
     */
    @Extra
    public String mServiceId;
    /**
     * Rebuilt or updated from every successful detail response, so it tracks the doctor of the
     * latest loaded order.
     */
    @Extra
    public Doctor mDoctor;
    LinearLayout mLinearPatientComments, mLinearDoctorComments;
    TextView mTextAppleCount, mTextServicePrice_, mTextApple, mTextUserName, mTextDoctorPatient, mTextOrderDate, mTextOrderServiceTime, mTextScore, mTextPatientComments, mTextPatientFromAndTime, mTextDoctorComments, mTextDoctorFromAndTime, mTextOrderType; //服务类型
    TextView mTextNotPatientComments, mTextNotDoctorComments;
    RatingBar mRatingBarSolveProblem, mRatingBarRespondSpeed, mRatingBarServiceAttitude;
    EffectColorButton mEffectBtnSupplementPatientComments, mEffectBtnSupplementDoctorComments;
    private DialogView mDialogView;
    /**
     * Keeps the submitted suggestion so the request_1 success can display it without reading
     * anything from the response.
     */
    private String mComments;
    RelativeLayout mLayoutNotDoctorComments, mLayoutNotPatientComments;
    ImageLoaderView mImageLoaderOderType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_order_details);
        mDialogView = new DialogView(activity);
        initActionBar();

        mActionBar.setNavTitle("服务详情");

        mImageLoaderOderType = (ImageLoaderView) findViewById(R.id.mImageLoaderOderType);
        mTextOrderType = (TextView) findViewById(R.id.mTextOrderType);
        mTextAppleCount = (TextView) findViewById(R.id.mTextAppleCount);
        mTextServicePrice_ = (TextView) findViewById(R.id.text_service_price_);
        mTextApple = (TextView) findViewById(R.id.text_apple);
        mTextDoctorPatient = (TextView) findViewById(R.id.mTextDoctorPatient);
        mTextUserName = (TextView) findViewById(R.id.text_user_name);

        mTextOrderDate = (TextView) findViewById(R.id.mTextOrderDate);
        mTextOrderServiceTime = (TextView) findViewById(R.id.mTextOrderServiceTime);
        mTextScore = (TextView) findViewById(R.id.mTextScore);
        mTextPatientComments = (TextView) findViewById(R.id.mTextPatientComments);
        mTextPatientFromAndTime = (TextView) findViewById(R.id.mTextPatientFromAndTime);
        mRatingBarSolveProblem = (RatingBar) findViewById(R.id.mRatingBarSolveProblem);
        mRatingBarRespondSpeed = (RatingBar) findViewById(R.id.mRatingBarRespondSpeed);
        mRatingBarServiceAttitude = (RatingBar) findViewById(R.id.mRatingBarServiceAttitude);

        mLinearPatientComments = (LinearLayout) findViewById(R.id.mLinearPatientComments);
        mTextNotDoctorComments = (TextView) findViewById(R.id.mTextNotDoctorComments);
        mTextNotPatientComments = (TextView) findViewById(R.id.mTextNotPatientComments);
        mLinearDoctorComments = (LinearLayout) findViewById(R.id.mLinearDoctorComments);
        mTextDoctorComments = (TextView) findViewById(R.id.mTextDoctorComments);
        mTextDoctorFromAndTime = (TextView) findViewById(R.id.mTextDoctorFromAndTime);

        mEffectBtnSupplementDoctorComments = (EffectColorButton) findViewById(R.id.mEffectBtnSupplementDoctorComments);
        mEffectBtnSupplementDoctorComments.setOnClickListener(this);
        mEffectBtnSupplementPatientComments = (EffectColorButton) findViewById(R.id.mEffectBtnSupplementPatientComments);
        mEffectBtnSupplementPatientComments.setOnClickListener(this);

        mLayoutNotDoctorComments = (RelativeLayout) findViewById(R.id.mLayoutNotDoctorComments);
        mLayoutNotPatientComments = (RelativeLayout) findViewById(R.id.mLayoutNotPatientComments);

        // The details extra wins over the id; if both are null nothing is fetched and the views
        // keep their layout defaults.
        if (!CommonUtility.Utility.isNull(mOrderDetails)) {
            initView();
        } else if (!CommonUtility.Utility.isNull(mServiceId)) {
            HashMap<String, Object> param = NetUtility.getJSONGetMap();
            param.put("serviceId", mServiceId);
            // The response is parsed in onSuccess under the request_2 tag.
            mRequestInterceptor.request(activity, "/weitang/services/order/detail", param, this, R.id.request_2);
        }
    }


    @SuppressWarnings("deprecation")
    private void initView() {

        // New services show the due amount in yuan; older ones show salesPrice as points, so the
        // unit label and number are always set as a pair.
        if (mOrderDetails.isNewService()) {
            mTextApple.setText("元");
            mTextAppleCount.setText(mOrderDetails.getDueAmountYuanInteger());
        } else {
            mTextApple.setText("积分");
            mTextAppleCount.setText(CommonUtility.formatString(mOrderDetails.salesPrice));
        }
        mImageLoaderOderType.loadImage(mOrderDetails.logo);
        mTextOrderType.setText(mOrderDetails.serviceName);
        // The doctor side sees the patient's nickname and the patient side sees the doctor's name,
        // both in the same two views.
        if (!isPatientClient) {
            mTextUserName.setText("糖友昵称");
            mTextDoctorPatient.setText(mOrderDetails.patientName);
        } else {
            mTextUserName.setText("医生姓名");
            mTextDoctorPatient.setText(mOrderDetails.doctorName);
        }
        mTextOrderDate.setText(mOrderDetails.startTime);

        // Only isClosed == 0 counts as still running; any other value shows endTime.
        if (mOrderDetails.isClosed == 0) {
            mTextOrderServiceTime.setText("服务尚未结束");
        } else mTextOrderServiceTime.setText(mOrderDetails.endTime);

        if (mOrderDetails.hasComment) {
            mLinearPatientComments.setVisibility(View.VISIBLE);
            mLayoutNotPatientComments.setVisibility(View.GONE);
            mEffectBtnSupplementPatientComments.setVisibility(View.GONE);

            // The score is the plain mean of the three ratings, formatted with precision argument
            // 1; for ratings 5, 4 and 4 the sum 13 divided by 3f gives 4.333, and the 3f keeps the
            // fraction.
            mTextScore.setText(CommonUtility.Utility.formatDouble2String((mOrderDetails.problemSolving + mOrderDetails.responseSpeed + mOrderDetails.communicateAttitude) / 3f,1));
            mRatingBarSolveProblem.setStar(mOrderDetails.problemSolving);
            mRatingBarRespondSpeed.setStar(mOrderDetails.responseSpeed);
            mRatingBarServiceAttitude.setStar(mOrderDetails.communicateAttitude);
            mTextPatientFromAndTime.setText(mOrderDetails.commentTime);
            // The patient sees their own comment unmoderated; the doctor sees it only once
            // approved, with an empty comment shown as not filled in.
            if (isPatientClient) {
                if (!CommonUtility.Utility.isNull(mOrderDetails.content)) {
                    mTextPatientComments.setText(mOrderDetails.content);
                } else mTextPatientComments.setText("未填写");
            } else {
                // Status 1 is under review, 2 approved, 3 rejected; any other status leaves the
                // text view untouched, so it keeps whatever a previous initView call wrote.
                switch (mOrderDetails.commentStatus) {
                    case 1:
                        mTextPatientComments.setText("审核中");
                        break;
                    case 2:
                        if (!CommonUtility.Utility.isNull(mOrderDetails.content)) {
                            mTextPatientComments.setText(mOrderDetails.content);
                        } else mTextPatientComments.setText("未填写");
                        break;

                    case 3:
                        mTextPatientComments.setText("未通过审核");
                        break;
                }
            }
        } else {
            // With no comment the rating block is hidden and the placeholder row shown instead.
            mLinearPatientComments.setVisibility(View.GONE);
            mLayoutNotPatientComments.setVisibility(View.VISIBLE);
            if (!isPatientClient) {
                mEffectBtnSupplementPatientComments.setVisibility(View.GONE);
            } else {
                mEffectBtnSupplementPatientComments.setVisibility(View.VISIBLE);
            }
            mTextNotPatientComments.setText("未填写");
        }
        // An empty suggestion shows the placeholder; a present one replaces it and always hides
        // the add button, so a suggestion can be added only once from this screen.
        if (CommonUtility.Utility.isNull(mOrderDetails.doctorSuggest)) {
            mLayoutNotDoctorComments.setVisibility(View.VISIBLE);

            // The add button appears only for the doctor client and only after the service has
            // closed.
            if (isPatientClient || mOrderDetails.isClosed == 0) {
                mEffectBtnSupplementDoctorComments.setVisibility(View.GONE);
            } else {
                mEffectBtnSupplementDoctorComments.setVisibility(View.VISIBLE);
            }
        } else {
            mLayoutNotDoctorComments.setVisibility(View.GONE);
            mEffectBtnSupplementDoctorComments.setVisibility(View.GONE);
            mLinearDoctorComments.setVisibility(View.VISIBLE);
            mTextDoctorComments.setText(mOrderDetails.doctorSuggest);
            mTextDoctorFromAndTime.setText(mOrderDetails.suggestTime);
        }
    }

    /**
     * Only the doctor-suggestion button opens the input dialog; the result arrives later as an
     * EventDialogReturn.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.mEffectBtnSupplementDoctorComments) {
            mDialogView.setDialog(activity, "问诊建议", "给患者留医生建议，可以更好帮助他们（非必填，限300字）", "*可以填写关于患者问诊总结性的建议", "确定", "取消", false);
        }
    }

    /**
     * Dialog results are matched on the class name so replies meant for other screens are ignored;
     * an empty entry shows a toast and sends nothing.
     */
    public void onEvent(final EventDialogReturn event) {
        if (event.className.equals(getClass().getName())) {
            mComments = event.content;
            if (CommonUtility.Utility.isNull(mComments)) {
                CommonUtility.UIUtility.toast(activity, "建议不能为空！");
            } else {
                HashMap<String, Object> map = NetUtility.getJSONPostMap();
                // Reads mOrderDetails.serviceId, so this path needs the details to have been
                // loaded already.
                map.put("serviceId", mOrderDetails.serviceId);
                map.put("suggest", mComments);
                mRequestInterceptor.request(activity, "/weitang/services/add/suggest", map, this, R.id.request_1);
            }
        }
    }

    /**
     * Reloads the details after any service update, preferring mServiceId and otherwise deriving
     * it from the loaded order.
     */
    public void onEvent(EventUpdateService event) {

        HashMap<String, Object> param = NetUtility.getJSONGetMap();
        if (!CommonUtility.Utility.isNull(mServiceId)) {
            param.put("serviceId", mServiceId);
        } else if (!CommonUtility.Utility.isNull(mOrderDetails)) {
            // The empty-string concatenation turns the id into text, and caching it in mServiceId
            // lets later reloads skip this branch.
            mServiceId = "" + mOrderDetails.serviceId;
            param.put("serviceId", mServiceId);
        }
        // If neither an id nor details exist, the request still goes out without a serviceId.
        mRequestInterceptor.request(activity, "/weitang/services/order/detail", param, this, R.id.request_2);
    }

    @Override
    public void onSuccess(EventTypeRequest event) {
        super.onSuccess(event);
        // The suggestion section is filled from local state with today's date as yyyy-MM-dd rather
        // than reloaded from the server.
        if (event.getTag() == R.id.request_1) {
            mLayoutNotDoctorComments.setVisibility(View.GONE);
            mEffectBtnSupplementDoctorComments.setVisibility(View.GONE);
            mLinearDoctorComments.setVisibility(View.VISIBLE);
            mTextDoctorComments.setText(mComments);
            mTextDoctorFromAndTime.setText(DateTime.now().toString("yyyy-MM-dd"));

            // Announces the change so listeners, this activity's own handler included, request
            // fresh details.
            EventBus.getDefault().post(new EventUpdateService());
        }

        if (event.getTag() == R.id.request_2) {
            // The order is parsed from the response's domain object; if conversion yields null the
            // screen and mDoctor stay as they were.
            mOrderDetails = CommonUtility.JSONObjectUtility.convertJSONObject2Obj(event.getData().optJSONObject("domain"), ServiceDetails.class);

            if (!CommonUtility.Utility.isNull(mOrderDetails)) {
                // An existing mDoctor is updated in place rather than replaced, so the same object
                // passed in as an extra sees the new id and name.
                if(mDoctor == null){
                    mDoctor = new Doctor(CommonUtility.formatString(mOrderDetails.doctorUserId), mOrderDetails.doctorName);
                }else{
                    mDoctor.userId = mOrderDetails.doctorUserId;
                    mDoctor.name = mOrderDetails.doctorName;
                }
                // initView rewrites every section from the new data, replacing the local request_1
                // display with server values.
                initView();
            }
        }
    }


    @Override
    public void onBackPressed() {
        // Back closes an open dialog first and leaves the screen only when no dialog is showing.
        if (mDialogView.isShown()) {
            mDialogView.dismiss();
        } else {
            super.onBackPressed();
        }
    }
}
