/*
 * Shows a patient's latest blood sugar targets, lets the doctor edit each one, and saves them
 * back. initView requests the last record under tag request_1. onSuccess parses that record into
 * mBloodSugarTarget and fills the rows. Tapping a row opens ChangeBloodSugarTargetActivity with
 * that row's range and id. The edited value returns as an EventChangeBloodSugarTarget, which
 * onEvent writes into both the row text and mBloodSugarTarget. save sends the held values under
 * tag request_2 and closes the screen on success, so mBloodSugarTarget is the state every step
 * shares.
 */
package com.mirevio.byb.physician.bloodsugartarget.activity;

import android.view.View;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.bloodsugartarget.event.EventChangeBloodSugarTarget;
import com.mirevio.byb.physician.framework.WBaseActivity;
import com.alnedex.common.event.EventTypeRequest;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.ItemLayout;
import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.pd.activity.WebViewHelpActivity;
import com.alnedex.pd.patient.entity.BloodSugarTarget;

import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EActivity(R.layout.activity_blood_sugar_target)
public class BloodSugarTargetActivity extends WBaseActivity {

    /**
     * Starts as an empty object and is replaced by the parsed response in onSuccess; the isNull
     * checks elsewhere cover the case where that replacement is null.
     */
    private BloodSugarTarget mBloodSugarTarget = new BloodSugarTarget();
    @ViewById(R.id.imageLoader_avatar)
    ImageLoaderView mImageAvatar;
    @ViewById(R.id.text_name)
    TextView mTextName;
    @ViewById(R.id.text_time)
    TextView mTextTime;

    @ViewById(R.id.itemLayout_fasting_bloodsugar)
    ItemLayout mItemLayoutFastingBloosugar;
    @ViewById(R.id.itemLayout_after_meal_two_houre_bloodsugar)
    ItemLayout mItemLayoutAfterMealTwoHourBloodsugar;
    @ViewById(R.id.itemLayout_after_meal_one_hour_bloodsugar)
    ItemLayout mItemLayoutAfterMealOneHourBloodsugar;
    @ViewById(R.id.itemLayout_bloodsugar_lower_limit)
    ItemLayout mItemLayoutBloodsugarLowerLimit;
    @ViewById(R.id.itemLayout_glycosylated_hemoglobin)
    ItemLayout mItemLayoutGlycosylatedHemoglobin;

    /**
     * Range bounds handed to the edit screen: the target rows accept 3.9 to 13.9, and the
     * lower-limit row swaps in mLowerMax as its maximum, giving 3.9 to 5.6.
     */
    private float mMin = 3.9f;
    private float mMax = 13.9f;
    private float mLowerMax = 5.6f;

    @AfterViews
    public void initView() {
        initActionBar();
        mActionBar.setNavTitle("血糖目标");
        mActionBar.setTextNavRight("历史方案");
        // The tag request_1 routes the reply to the first case of onSuccess; save reuses the same
        // request when nothing is loaded.
        HashMap<String, Object> params = NetUtility.getJSONGetMap();
        params.put("userId", mPatientId);
        mRequestInterceptor.request(activity, "/weitang/bloodsugar/doctors/patients/record/last", params, this, R.id.request_1);
    }

    @Override
    @Click({R.id.itemLayout_fasting_bloodsugar, R.id.itemLayout_after_meal_two_houre_bloodsugar, R.id.itemLayout_after_meal_one_hour_bloodsugar, R.id.itemLayout_bloodsugar_lower_limit, R.id.itemLayout_glycosylated_hemoglobin,
            R.id.text_commonly_used_method, R.id.effectBtn_save, R.id.text_reference_material})
    public void onClick(View view) {
        super.onClick(view);
        // Only the item rows are blocked while no target is loaded; the reference links and the
        // save button still act, and save then reloads instead of sending.
        if (CommonUtility.Utility.isNull(mBloodSugarTarget) && view instanceof ItemLayout) {
            return;
        }
        switch (view.getId()) {
            case R.id.itemLayout_fasting_bloodsugar:
                // go2page takes max before min, so this row gets the range 3.9 to 13.9; the row id
                // goes in as the tag and comes back in the event so onEvent knows which field to
                // update.
                ChangeBloodSugarTargetActivity.go2page(activity, "空腹血糖", mMax, mMin, R.id.itemLayout_fasting_bloodsugar, mBloodSugarTarget.getBeforeMeal());
                break;
            case R.id.itemLayout_after_meal_two_houre_bloodsugar:
                ChangeBloodSugarTargetActivity.go2page(activity, "餐后2小时血糖", mMax, mMin, R.id.itemLayout_after_meal_two_houre_bloodsugar, mBloodSugarTarget.getAfterMeal());
                break;
            case R.id.itemLayout_after_meal_one_hour_bloodsugar:
                ChangeBloodSugarTargetActivity.go2page(activity, "餐后1小时血糖", mMax, mMin, R.id.itemLayout_after_meal_one_hour_bloodsugar, mBloodSugarTarget.getOneHourAfterMeal());
                break;
            case R.id.itemLayout_bloodsugar_lower_limit:
                ChangeBloodSugarTargetActivity.go2page(activity, "血糖底限", mLowerMax, mMin, R.id.itemLayout_bloodsugar_lower_limit, mBloodSugarTarget.getLowLimit());
                break;
            case R.id.itemLayout_glycosylated_hemoglobin:
                // The int literals widen to float, so the edit screen shows the HbA1c range as 4.0
                // to 10.0.
                ChangeBloodSugarTargetActivity.go2page(activity, "糖化血红蛋白", 10, 4, R.id.itemLayout_glycosylated_hemoglobin, mBloodSugarTarget.getHba1c());
                break;
            case R.id.text_commonly_used_method:
                WebViewHelpActivity.go2Page(activity, "常用方案参考", "http://www.health-portal.example/webapp/bybapp.php?page=knowledge_detail&id=1465&cid=102");
                break;
            case R.id.text_reference_material:
                WebViewHelpActivity.go2Page(activity, "参考资料", "http://www.health-portal.example/webapp/bybapp.php?page=knowledge_list&cid=101");

                break;
            case R.id.effectBtn_save:
                save();
                break;
            case R.id.ll_nav_right:
                // Opens the history list for the same patient id this screen holds.
                HistoryBloodSugarTargetActivity_.intent(activity).mPatientId(mPatientId).start();
                break;
            default:
                break;
        }
    }

    private void save() {
        // With no target loaded, save retries loading the last record rather than sending
        // anything.
        if (CommonUtility.Utility.isNull(mBloodSugarTarget)) {
            HashMap<String, Object> params = NetUtility.getJSONGetMap();
            params.put("userId", mPatientId);
            mRequestInterceptor.request(activity, "/weitang/bloodsugar/doctors/patients/record/last", params, this, R.id.request_1);
        } else {
            HashMap<String, Object> params = NetUtility.getJSONPutMap();
            // For any diabetes type other than 3, the one-hour value is overwritten with "0" on
            // the held object itself before it is sent.
            if (mBloodSugarTarget.getDiabetesType() != 3) {
                mBloodSugarTarget.setOneHourAfterMeal("0");
            }
            params.put("FBGHigh", mBloodSugarTarget.getBeforeMeal());
            params.put("NFBGHigh", mBloodSugarTarget.getAfterMeal());
            params.put("glucopeniaLow", mBloodSugarTarget.getLowLimit());
            params.put("HbA1cLow", mBloodSugarTarget.getHba1c());
            params.put("NFBGOneHour", mBloodSugarTarget.getOneHourAfterMeal());
            // The name comes from mDoctor, which is not set anywhere in this class.
            params.put("assignName", mDoctor.name);
            // The patient id is placed in the path, and tag request_2 routes success to the
            // toast-and-finish case.
            mRequestInterceptor.request(activity, String.format("/weitang/manager_goals/doctors/update/%s", mPatientId), params, this, R.id.request_2);
        }
    }

    @Override
    public void onSuccess(EventTypeRequest event) {
        super.onSuccess(event);
        switch (event.getTag()) {
            case R.id.request_1:
                // The record sits under "domain"; the row fields below are filled only if the
                // conversion yields a non-null object.
                JSONObject jsonObject = event.getData().optJSONObject("domain");
                mBloodSugarTarget = CommonUtility.JSONObjectUtility.convertJSONObject2Obj(jsonObject, BloodSugarTarget.class);
                if (!CommonUtility.Utility.isNull(mBloodSugarTarget)) {
                    // The one-hour row is shown only when isPregnancyisPregnancy is true; a
                    // missing or "0" value is displayed and stored as 10, so a later save sends 10
                    // unless the doctor edits it.
                    if (mBloodSugarTarget.isPregnancyisPregnancy()) {
                        mItemLayoutAfterMealOneHourBloodsugar.setVisibility(View.VISIBLE);
                        if (CommonUtility.Utility.isNull(mBloodSugarTarget.getOneHourAfterMeal())||"0".equals(mBloodSugarTarget.getOneHourAfterMeal())) {
                            mItemLayoutAfterMealOneHourBloodsugar.getTextRight2().setText(CommonUtility.formatString("< ", "10"));
                            mBloodSugarTarget.setOneHourAfterMeal("10");
                        } else {
                            mItemLayoutAfterMealOneHourBloodsugar.getTextRight2().setText(CommonUtility.formatString("< ", mBloodSugarTarget.getOneHourAfterMeal()));
                        }
                    } else {
                        mItemLayoutAfterMealOneHourBloodsugar.setVisibility(View.GONE);
                    }
                    mImageAvatar.loadImage(mBloodSugarTarget.getAvatar());
                    mTextName.setText(mBloodSugarTarget.getDoctorName());
                    mTextTime.setText(new StringBuffer().append("以下目标由该用户设置\n").append("从").append(mBloodSugarTarget.getFromTime()).append(" 到 ").append(mBloodSugarTarget.getToTime()));
                    mItemLayoutFastingBloosugar.getTextRight2().setText(CommonUtility.formatString("< ", mBloodSugarTarget.getBeforeMeal()));
                    mItemLayoutAfterMealTwoHourBloodsugar.getTextRight2().setText(CommonUtility.formatString("< ", mBloodSugarTarget.getAfterMeal()));
                    // The lower limit is shown bare, while the upper targets get a "< " prefix and
                    // HbA1c also gets a "%" suffix; onEvent keeps the same formats.
                    mItemLayoutBloodsugarLowerLimit.getTextRight2().setText(mBloodSugarTarget.getLowLimit());
                    mItemLayoutGlycosylatedHemoglobin.getTextRight2().setText(CommonUtility.formatString("< ", mBloodSugarTarget.getHba1c(), "%"));
                }
                break;
            case R.id.request_2:
                // Finishing here returns the doctor to the previous screen once the update is
                // accepted.
                CommonUtility.UIUtility.toast(activity, "目标修改成功");
                finish();
                break;
        }
    }


    /**
     * Receives edits posted by ChangeBloodSugarTargetActivity, where mTag is the row id given to
     * go2page. It does nothing while no target is loaded, and it stores values as the strings
     * typed, so "7.50" is kept and later sent as "7.50".
     */
    public void onEvent(EventChangeBloodSugarTarget event) {
        if (CommonUtility.Utility.isNull(mBloodSugarTarget)) {
            return;
        }
        switch (event.mTag) {
            case R.id.itemLayout_fasting_bloodsugar:
                mItemLayoutFastingBloosugar.getTextRight2().setText(CommonUtility.formatString("< ", event.mTarget));
                mBloodSugarTarget.setBeforeMeal(event.mTarget);
                break;
            case R.id.itemLayout_after_meal_two_houre_bloodsugar:
                mItemLayoutAfterMealTwoHourBloodsugar.getTextRight2().setText(CommonUtility.formatString("< ", event.mTarget));
                mBloodSugarTarget.setAfterMeal(event.mTarget);
                break;
            case R.id.itemLayout_after_meal_one_hour_bloodsugar:
                mItemLayoutAfterMealOneHourBloodsugar.getTextRight2().setText(CommonUtility.formatString("< ", event.mTarget));
                mBloodSugarTarget.setOneHourAfterMeal(event.mTarget);
                break;
            case R.id.itemLayout_bloodsugar_lower_limit:
                mItemLayoutBloodsugarLowerLimit.getTextRight2().setText(event.mTarget);
                mBloodSugarTarget.setLowLimit(event.mTarget);
                break;
            case R.id.itemLayout_glycosylated_hemoglobin:
                mItemLayoutGlycosylatedHemoglobin.getTextRight2().setText(CommonUtility.formatString("< ", event.mTarget, "%"));
                mBloodSugarTarget.setHba1c(event.mTarget);
                break;
            default:
                break;
        }
    }

}
