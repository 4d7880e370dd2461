/*
 * A non-cancelable dialog that shows a patient's daily schedule: get-up, breakfast, lunch, dinner
 * and bed times. afterViews reads the patient id from the arguments and calls getData. getData
 * asks ISleepPlanService for the schedule and, on success, copies the fields of the response's
 * "domain" object into the five text views. Both buttons log a click and store false under
 * PDHealthAnalysisFragment.TIP_SLEEP_PLAN, which stops the tip from showing again. mBtnCancel also
 * opens TimeTableActivity for the same patient before dismissing.
 */
package com.alnedex.pd.analysis.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.alnedex.common.net.ApiProcess_;
import com.alnedex.common.net.OnApiCallBackListener;
import com.alnedex.common.net.ServiceManager;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;
import com.alnedex.pd.activity.TimeTableActivity;
import com.alnedex.pd.api.ISleepPlanService;
import com.alnedex.pd.application.PDApplication;
import com.alnedex.report.ActionInfo;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

/**
 * 微糖睡眠提示dialogFragment
 */
@EFragment
public class SleepPlanDialogFragment extends DialogFragment {

    @ViewById
    TextView mTextSleep;
    @ViewById
    TextView mTextGetup;
    @ViewById
    TextView mTextBreakfast;
    @ViewById
    TextView mTextLunch;
    @ViewById
    TextView mTextDinner;

    /**
     * Read from the "mPatientId" argument, 0 when absent; it is sent as a string to the service
     * and to TimeTableActivity.
     */
    public long mPatientId;

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * 获取作息计划
     */
    private void getData() {
        // Only onSuccess is implemented, so on failure the text views keep whatever the layout
        // holds.
        ApiProcess_.getInstance_(getActivity()).executeWithoutShowErrorAndDialog(getActivity(),
                ServiceManager.createService(getActivity(), ISleepPlanService.class).
                        getSleepPlan(CommonUtility.formatString(mPatientId)),
                new OnApiCallBackListener<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject o) {
                        // Nothing changes unless the response is non-null and has a "domain"
                        // object; optString returns an empty string for a missing key, so a
                        // missing time blanks its view.
                        if (null != o && o.has("domain")) {
                            JSONObject jsonObject = o.optJSONObject("domain");
                            if (jsonObject != null) {
                                mTextGetup.setText(jsonObject.optString("getUpTime"));
                                mTextBreakfast.setText(jsonObject.optString("breakfastTime"));
                                mTextLunch.setText(jsonObject.optString("lunchTime"));
                                mTextDinner.setText(jsonObject.optString("dinnerTime"));
                                mTextSleep.setText(jsonObject.optString("goBedTime"));
                            }
                        }
                    }
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The window feature is requested before the content view is returned, as the dialog
        // requires.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Outside touches and the back key are both disabled, so only the two buttons close the
        // dialog.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
        return inflater.inflate(R.layout.fragment_sleep_plan, null);
    }

    @AfterViews
    public void afterViews() {
        // Must be read before getData, because the request is built from mPatientId.
        mPatientId = getArguments().getLong("mPatientId", 0);
        getData();
    }

    @Click
    public void mBtnAnalysis() {
        // Logs the click before the flag is stored; the two buttons differ only in the last
        // ActionInfo number.
        PDApplication.mReport.saveOnClick(getContext(), new ActionInfo("10143", "1001", 519));
        // Storing false makes the check in tipSleepPlan fail, so the dialog is not shown again.
        CommonUtility.SharedPreferencesUtility.put(getActivity(),
                PDHealthAnalysisFragment.TIP_SLEEP_PLAN, false);
        dismiss();
    }

    @Click
    public void mBtnCancel() {
        PDApplication.mReport.saveOnClick(getContext(), new ActionInfo("10143", "1001", 520));
        CommonUtility.SharedPreferencesUtility.put(getActivity(),
                PDHealthAnalysisFragment.TIP_SLEEP_PLAN, false);
        // The patient id goes out as a string extra, while this dialog received it as a long
        // argument.
        Intent intent = new Intent(getActivity(), TimeTableActivity.class);
        intent.putExtra("mPatientId", CommonUtility.formatString(mPatientId));
        startActivity(intent);
        dismiss();
    }
}
