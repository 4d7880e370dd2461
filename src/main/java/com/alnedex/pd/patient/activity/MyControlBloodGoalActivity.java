/*
 * Shows a patient's management goals (glucose limits, calories, HbA1c, exercise, blood pressure,
 * lipids, albumin and sugar intake) as rows, and opens an editor for a row when it is tapped. On
 * create it builds the rows, asks the server for the patient's user type in the background, draws
 * any goal entity it already holds, then fetches the latest goal and saves and redraws it when the
 * reply arrives. An EventTypeUpdateManageGoal event also triggers a redraw, so changes made in the
 * editor come back through that event. On the patient client only the glucose, calorie and "view
 * more" rows react to taps; other clients also get tap handlers and arrows on the remaining rows.
 * Shared state such as the goal entity, patient, patient id and the client flag is inherited from
 * the base activity rather than declared here.
 */
package com.alnedex.pd.patient.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.alnedex.common.event.EventTypeRequest;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.net.ApiProcess;
import com.alnedex.common.net.OnApiCallBackListener;
import com.alnedex.common.net.ServiceManager;
import com.alnedex.common.utility.CommonUtility.JSONObjectUtility;
import com.alnedex.common.utility.CommonUtility.Utility;
import com.alnedex.common.widget.ItemLayout;
import com.alnedex.pd.R;
import com.alnedex.pd.api.IPatientNetService;
import com.alnedex.pd.application.PDApplication;
import com.alnedex.pd.constants.PDConstants;
import com.alnedex.pd.goal.entity.ManageGoalEntity;
import com.alnedex.pd.patient.event.EventTypeUpdateManageGoal;
import com.alnedex.report.ActionInfo;

import java.util.HashMap;

import org.androidannotations.annotations.EActivity;
import org.json.JSONObject;

@EActivity
public class MyControlBloodGoalActivity extends UpdateUserInfoBaseActivity implements View.OnClickListener {

    public ItemLayout mItemFBG;
    public ItemLayout mItemHoursAfter;
    public ItemLayout mItemOneHoursAfter;
    public ItemLayout mItemBloodLowest;
    public ItemLayout mItemHeat;
    public ItemLayout mItemHemoglobin;
    public ItemLayout mItemAerobicExercise;
    public ItemLayout mItemWeightBMI;
    public ItemLayout mItemSaccharides;
    public ItemLayout mItemSystolicPressure;
    public ItemLayout mItemDiastolicPressure;
    public ItemLayout mItemTG;
    public ItemLayout mItemTC;
    public ItemLayout mItemHDLC;
    public ItemLayout mItemLDLC;
    /**
     * These two rows are wired up by the same rules as the rows above: tappable with an arrow only
     * off the patient client.
     */
    public ItemLayout mItemUrinaryAlbumin, mItemAlbumin;
    /**
     * Holds the rows hidden behind the "view more" button; it is made visible by the button's
     * click.
     */
    public LinearLayout mLytToViewMore;
    public Button mBtnToViewMore;

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, not only the first showing, so each visit logs
        // one report entry.
        PDApplication.mReport.saveOnClick(activity, new ActionInfo("10095", "1000", 88));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_control_blood_goal);
        initActionBar();
        mActionBar.setNavTitle("控制目标");
        // Views must exist before prepare() runs, because initData() writes into these rows.
        initViews();

        // Asynchronous: prepare() runs straight away without waiting for the user type to come
        // back.
        getUserType();
        prepare();
    }

    public void prepare() {
        // Draws a goal the base activity may already hold so the rows are filled before the
        // network reply; without one they keep their layout text until the request returns.
        if (null != mManageGoalEntity) {
            initData();
        }
        // On the patient client the fetch is skipped while logged out; other clients always fetch
        // for the current patient id.
        if (isPatientClient) {
            if (mUserUtility.isLogin()) {
                requestManagerGoal();
            }
        } else {
            requestManagerGoal();
        }
    }

    public void initViews() {
        mItemFBG = (ItemLayout) findViewById(R.id.item_FBG);
        mItemHoursAfter = (ItemLayout) findViewById(R.id.item_hours_after);
        mItemOneHoursAfter = (ItemLayout) findViewById(R.id.item_one_hours_after);
        mItemBloodLowest = (ItemLayout) findViewById(R.id.item_blood_lowest);
        mItemHeat = (ItemLayout) findViewById(R.id.item_heat);
        mItemHemoglobin = (ItemLayout) findViewById(R.id.item_hemoglobin);
        mItemAerobicExercise = (ItemLayout) findViewById(R.id.item_aerobic_exercise);
        mItemWeightBMI = (ItemLayout) findViewById(R.id.item_weight_BMI);
        mItemSaccharides = (ItemLayout) findViewById(R.id.item_saccharides);
        mItemSystolicPressure = (ItemLayout) findViewById(R.id.item_systolic_pressure);
        mItemDiastolicPressure = (ItemLayout) findViewById(R.id.item_diastolic_pressure);
        mItemTG = (ItemLayout) findViewById(R.id.item_TG);
        mItemTC = (ItemLayout) findViewById(R.id.item_TC);
        mItemHDLC = (ItemLayout) findViewById(R.id.item_HDLC);
        mItemLDLC = (ItemLayout) findViewById(R.id.item_LDLC);
        mItemUrinaryAlbumin = (ItemLayout) findViewById(R.id.item_urinary_albumin);
        mItemAlbumin = (ItemLayout) findViewById(R.id.item_albumin);
        mLytToViewMore = (LinearLayout) findViewById(R.id.lyt_to_view_more);
        mBtnToViewMore = (Button) findViewById(R.id.btn_to_view_more);
        // The rows in this block are read-only on the patient client: no listener and no arrow, so
        // taps on them do nothing there.
        if (!isPatientClient) {
            mItemHemoglobin.setOnClickListener(this);
            mItemAerobicExercise.setOnClickListener(this);
            mItemSystolicPressure.setOnClickListener(this);
            mItemDiastolicPressure.setOnClickListener(this);
            mItemSaccharides.setOnClickListener(this);
            mItemTG.setOnClickListener(this);
            mItemTC.setOnClickListener(this);
            mItemHDLC.setOnClickListener(this);
            mItemLDLC.setOnClickListener(this);
            mItemUrinaryAlbumin.setOnClickListener(this);
            mItemAlbumin.setOnClickListener(this);
            mItemOneHoursAfter.setOnClickListener(this);
            mItemHemoglobin.setArrowVisible(true);
            mItemOneHoursAfter.setArrowVisible(true);
            mItemAerobicExercise.setArrowVisible(true);
            mItemSystolicPressure.setArrowVisible(true);
            mItemDiastolicPressure.setArrowVisible(true);
            mItemTG.setArrowVisible(true);
            mItemTC.setArrowVisible(true);
            mItemHDLC.setArrowVisible(true);
            mItemLDLC.setArrowVisible(true);
            mItemUrinaryAlbumin.setArrowVisible(true);
            mItemAlbumin.setArrowVisible(true);
        }
        // These four glucose and calorie rows plus the button respond to taps on every client
        // type.
        mItemFBG.setOnClickListener(this);
        mItemHoursAfter.setOnClickListener(this);
        mItemBloodLowest.setOnClickListener(this);
        mItemHeat.setOnClickListener(this);
        mBtnToViewMore.setOnClickListener(this);
    }

    /**
     * Off the patient client the held entity is not reloaded here, so the redraw uses whatever
     * entity this activity already has.
     */
    public void onEvent(EventTypeUpdateManageGoal event) {
        if (isPatientClient) {
            mManageGoalEntity = mManageGoalUtility.getManageGoalEntity();
        }
        initData();
    }

    public void initData() {
        // Each of the first four rows is guarded on its own: a missing value leaves only that row
        // unchanged, and these run even when the others below are skipped.
        if (!Utility.isNull(mManageGoalEntity) && !Utility.isNull(mManageGoalEntity.getFBGHigh())) {
            mItemFBG.getTextRight2().setText(Utility.formatDouble2String(mManageGoalEntity.getFBGHigh()) + PDConstants.Units.BLOOD_UNITS);
        }

        if (!Utility.isNull(mManageGoalEntity) && !Utility.isNull(mManageGoalEntity.getNFBGHigh())) {
            mItemHoursAfter.getTextRight2().setText(Utility.formatDouble2String(mManageGoalEntity.getNFBGHigh()) + PDConstants.Units.BLOOD_UNITS);
        }

        if (!Utility.isNull(mManageGoalEntity) && !Utility.isNull(mManageGoalEntity.getGlucopeniaLow())) {
            mItemBloodLowest.getTextRight2().setText(Utility.formatDouble2String(mManageGoalEntity.getGlucopeniaLow()) + PDConstants.Units.BLOOD_UNITS);
        }

        if (!Utility.isNull(mManageGoalEntity) && !Utility.isNull(mManageGoalEntity.getBurnCalories())) {
            mItemHeat.getTextRight2().setText(Utility.formatDouble2String(mManageGoalEntity.getBurnCalories()) + PDConstants.Units.HEAT_UNITS);
        }
        // With no entity yet (no goal in the response, or none loaded) the other rows keep their
        // text too.
        if (Utility.isNull(mManageGoalEntity)) {
            return;
        }
        // From here on the entity is known to be non-null, so the getters are called without a
        // null check on the entity; the values are appended straight to the unit text.
        mItemHemoglobin.getTextRight2().setText(mManageGoalEntity.getHbA1cLow() + PDConstants.Units.PERCENT_UNITS);
        mItemAerobicExercise.getTextRight2().setText(mManageGoalEntity.getActiveAerobicActivityLow() + PDConstants.Units.TIME_UNITS);
        mItemWeightBMI.getTextRight2().setText(mManageGoalEntity.getBMIHigh() + "");

        mItemWeightBMI.getTextRight2().setText("18.5-23.9");

        mItemSystolicPressure.getTextRight2().setText(Utility.formatDouble2String(mManageGoalEntity.getSystolicPressureLow(), 1) + PDConstants.Units.MMHG_UNITS);
        mItemDiastolicPressure.getTextRight2().setText(mManageGoalEntity.getDiastolicPressureLow() + PDConstants.Units.MMHG_UNITS);

        mItemTG.getTextRight2().setText(mManageGoalEntity.getTGLow() + PDConstants.Units.BLOOD_UNITS);
        mItemTC.getTextRight2().setText(mManageGoalEntity.getTCMin() + PDConstants.Units.BLOOD_UNITS);
        mItemHDLC.getTextRight2().setText(mManageGoalEntity.getHDLCLow() + PDConstants.Units.BLOOD_UNITS);
        mItemLDLC.getTextRight2().setText(mManageGoalEntity.getLDLCLow() + PDConstants.Units.BLOOD_UNITS);
        mItemAlbumin.getTextRight2().setText(Utility.formatDouble2String(mManageGoalEntity.getUACRLow(), 1) + PDConstants.Units.MG_MMOL_UNITS);
        mItemUrinaryAlbumin.getTextRight2().setText(mManageGoalEntity.getUAERLow() + PDConstants.Units.UG_MIN_UNITS);

        //糖类
        if (!Utility.isNull(mManageGoalEntity.getIntakeSugar())) {
            mItemSaccharides.getTextRight2().setText(Utility.formatDouble2String(mManageGoalEntity.getIntakeSugar(), 1) + PDConstants.Units.WEIGHT_UNITS);
        }
    }

    @Override
    public void onClick(View v) {
        // The base class sees the click first; the branches below then pick the row by view id.
        super.onClick(v);
        // Each array also carries the unit at index 6, which the editor can use to show the value
        // with its unit.
        String[] strings;
        int id = v.getId();
        if (id == R.id.item_FBG) {
            //0  title   1 目前高低    2 最低  3 最高   4 type  5 key
            strings = new String[] {"空腹血糖", mItemFBG.getTextRight2().getText().toString().replace(PDConstants.Units.BLOOD_UNITS, ""), "5.1", "13.9", "0", "FBGHigh", PDConstants.Units.BLOOD_UNITS};
            // The generated intent builder passes the array, the current goal entity and the
            // patient id to the editor screen.
            ChangeBloodGoalActivity_.intent(activity).mContent(strings).mManageGoalEntity(mManageGoalEntity).mPatientId(mPatientId).start();
        } else if (id == R.id.item_hours_after) {
            strings = new String[] {"餐后两小时血糖", mItemHoursAfter.getTextRight2().getText().toString().replace(PDConstants.Units.BLOOD_UNITS, ""), "6.7", "16.7", "1", "NFBGHigh", PDConstants.Units.BLOOD_UNITS};
            ChangeBloodGoalActivity_.intent(activity).mContent(strings).mManageGoalEntity(mManageGoalEntity).mPatientId(mPatientId).start();
        } else if (id == R.id.item_blood_lowest) {
            String lowValue = "5.6";
            // The upper bound of the lowest-glucose range depends on the patient type: 3.9 to 5.6
            // normally, 3.9 to 7.0 when isDEFType() is true.
            if (mPatient.isDEFType()) {
                lowValue = "7.0";
            }
            strings = new String[] {"血糖底限", mItemBloodLowest.getTextRight2().getText().toString().replace(PDConstants.Units.BLOOD_UNITS, ""), "3.9", lowValue, "2", "glucopeniaLow", PDConstants.Units.BLOOD_UNITS};
            ChangeBloodGoalActivity_.intent(activity).mContent(strings).mManageGoalEntity(mManageGoalEntity).mPatientId(mPatientId).start();
        } else if (id == R.id.item_heat) {
            strings = new String[] {"摄入量", mItemHeat.getTextRight2().getText().toString().replace(PDConstants.Units.HEAT_UNITS, ""), "500", "4000", "3", "burnCalories", PDConstants.Units.HEAT_UNITS};
            ChangeBloodGoalActivity_.intent(activity).mContent(strings).mManageGoalEntity(mManageGoalEntity).mPatientId(mPatientId).start();
        } else if (id == R.id.btn_to_view_more) {
            // One-way: nothing in this class hides the section or shows the button again.
            mLytToViewMore.setVisibility(View.VISIBLE);
            mBtnToViewMore.setVisibility(View.GONE);
        } else if (id == R.id.item_hemoglobin) {
            strings = new String[] {"糖化血红蛋白", mItemHemoglobin.getTextRight2().getText().toString().replace(PDConstants.Units.PERCENT_UNITS, ""), "4.0", "10.0", "4", "HbA1cLow", PDConstants.Units.PERCENT_UNITS};
            ChangeBloodGoalActivity_.intent(activity).mContent(strings).mManageGoalEntity(mManageGoalEntity).mPatientId(mPatientId).start();
        } else if (id == R.id.item_aerobic_exercise) {
            // This row and the ones after it send "0" for both bounds, unlike the glucose and
            // calorie rows above, which send fixed ranges.
            strings = new String[] {"每周有氧运动", mItemAerobicExercise.getTextRight2().getText().toString().replace(PDConstants.Units.TIME_UNITS, ""), "0", "0", "5", "activeAerobicActivityLow", PDConstants.Units.TIME_UNITS};
            ChangeBloodGoalActivity_.intent(activity).mContent(strings).mManageGoalEntity(mManageGoalEntity).mPatientId(mPatientId).start();
        } else if (id == R.id.item_systolic_pressure) {
            strings = new String[] {"收缩压", mItemSystolicPressure.getTextRight2().getText().toString().replace(PDConstants.Units.MMHG_UNITS, ""), "0", "0", "6", "systolicPressureLow", PDConstants.Units.MMHG_UNITS};
            ChangeBloodGoalActivity_.intent(activity).mContent(strings).mManageGoalEntity(mManageGoalEntity).mPatientId(mPatientId).start();
        } else if (id == R.id.item_diastolic_pressure) {
            strings = new String[] {"舒张压", mItemDiastolicPressure.getTextRight2().getText().toString().replace(PDConstants.Units.MMHG_UNITS, ""), "0", "0", "7", "diastolicPressureLow", PDConstants.Units.MMHG_UNITS};
            ChangeBloodGoalActivity_.intent(activity).mContent(strings).mManageGoalEntity(mManageGoalEntity).mPatientId(mPatientId).start();
        } else if (id == R.id.item_TG) {
            strings = new String[] {"总甘油三酯TG", mItemTG.getTextRight2().getText().toString().replace(PDConstants.Units.BLOOD_UNITS, ""), "0", "0", "8", "TGLow", PDConstants.Units.BLOOD_UNITS};
            ChangeBloodGoalActivity_.intent(activity).mContent(strings).mManageGoalEntity(mManageGoalEntity).mPatientId(mPatientId).start();
        } else if (id == R.id.item_TC) {
            strings = new String[] {"总胆固醇TC", mItemTC.getTextRight2().getText().toString().replace(PDConstants.Units.BLOOD_UNITS, ""), "0", "0", "9", "TCMin", PDConstants.Units.BLOOD_UNITS};
            ChangeBloodGoalActivity_.intent(activity).mContent(strings).mManageGoalEntity(mManageGoalEntity).mPatientId(mPatientId).start();
        } else if (id == R.id.item_HDLC) {
            strings = new String[] {"高密度脂蛋白HDLC", mItemHDLC.getTextRight2().getText().toString().replace(PDConstants.Units.BLOOD_UNITS, ""), "0", "0", "10", "HDLCLow", PDConstants.Units.BLOOD_UNITS};
            ChangeBloodGoalActivity_.intent(activity).mContent(strings).mManageGoalEntity(mManageGoalEntity).mPatientId(mPatientId).start();
        } else if (id == R.id.item_LDLC) {
            strings = new String[] {"低密度脂蛋白LDLC", mItemLDLC.getTextRight2().getText().toString().replace(PDConstants.Units.BLOOD_UNITS, ""), "0", "0", "11", "LDLCLow", PDConstants.Units.BLOOD_UNITS};
            ChangeBloodGoalActivity_.intent(activity).mContent(strings).mManageGoalEntity(mManageGoalEntity).mPatientId(mPatientId).start();
        } else if (id == R.id.item_urinary_albumin) {
            strings = new String[] {"尿白蛋白排泄率", mItemUrinaryAlbumin.getTextRight2().getText().toString().replace(PDConstants.Units.UG_MIN_UNITS, ""), "0", "0", "12", "UAERLow", PDConstants.Units.UG_MIN_UNITS};
            ChangeBloodGoalActivity_.intent(activity).mContent(strings).mManageGoalEntity(mManageGoalEntity).mPatientId(mPatientId).start();
        } else if (id == R.id.item_albumin) {
            strings = new String[] {"尿微凉白蛋白", mItemAlbumin.getTextRight2().getText().toString().replace(PDConstants.Units.MG_MMOL_UNITS, ""), "0", "0", "13", "UACRLow", PDConstants.Units.MG_MMOL_UNITS};
            ChangeBloodGoalActivity_.intent(activity).mContent(strings).mManageGoalEntity(mManageGoalEntity).mPatientId(mPatientId).start();
        } else if (id == R.id.item_saccharides) {
            // This row sends type "13", the same type value as the albumin row above, with its own
            // key and unit.
            strings = new String[] {"每日至少摄入糖类", mItemSaccharides.getTextRight2().getText().toString().replace(PDConstants.Units.WEIGHT_UNITS, ""), "0", "0", "13", "intakeSugar", PDConstants.Units.WEIGHT_UNITS};
            ChangeBloodGoalActivity_.intent(activity).mContent(strings).mManageGoalEntity(mManageGoalEntity).mPatientId(mPatientId).start();
        }
    }

    private void requestManagerGoal() {
        // The patient id is formatted into the path, so the request names the patient it asks
        // about.
        HashMap<String, Object> params = NetUtility.getJSONCacheGetMap(activity);
        // The R.id.request_3 tag travels with the request and is how onSuccess tells this reply
        // apart from others.
        mRequestInterceptor.request(activity, String.format("/weitang/manager_goals/public/latest/%s", mPatientId), params, this, R.id.request_3, false);
    }

    @Override
    public void onSuccess(EventTypeRequest event) {
        // Replies with any other tag fall through untouched, so this override handles only the
        // goal request.
        if (R.id.request_3 == event.getTag()) {
            // The goal is read from the reply's "domain" object; per the comment in initData, a
            // reply without a goal leaves the entity null, and initData then fills only what its
            // guards allow.
            mManageGoalEntity = JSONObjectUtility.convertJSONObject2Obj(event.getData().optJSONObject("domain"), ManageGoalEntity.class);
            // The goal is saved before the redraw, so the stored copy and the screen hold the same
            // entity.
            mManagerGoal.saveManagerGoal(mManageGoalEntity);
            initData();
        }
    }

    /**
     * Updates the locally stored patient's user type from the server; this screen reads nothing
     * back from it, and the call does not block prepare().
     */
    private void getUserType() {
        // By the method name, a failure here is handled without an error message or dialog, so the
        // screen carries on with the stored user type.
        mApiProcess.executeWithoutShowErrorAndDialog(activity,
                ServiceManager.createService(activity, IPatientNetService.class).getUserType(mPatient.getUserId()),
                new OnApiCallBackListener<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject json) {
                        // Both the "domain" object and its "typeCode" must be present; otherwise
                        // the patient is left as it was and nothing is written locally.
                        if (json.has("domain") && json.optJSONObject("domain").has("typeCode")) {
                            mPatient.setUserType(json.optJSONObject("domain").optString("typeCode"));
                            // Persists the changed patient so later reads of the local user see
                            // the new type.
                            mUserUtility.updateLocalUser(mPatient);
                        }
                    }

                    @Override
                    public void onFail(Context context, ApiProcess.Params params, JSONObject jsonObject) {
                        super.onFail(context, params, jsonObject);
                    }
                }
        );
    }
}
