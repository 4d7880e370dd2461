/*
 * Shows a patient's management goals as rows of value-with-unit text, leaving how goals are
 * requested and parsed to subclasses. A subclass calls initView, which binds every row, creates an
 * empty ManageGoalEntity and calls requestManagerGoal. When a request whose tag equals requestTag
 * succeeds, onSuccess passes its data to getManagerGoal. initData copies the entity's values into
 * the rows and needs initView to have run first. A button reveals the extra rows.
 */
package com.alnedex.pd.bloodsugar.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.alnedex.common.activity.BaseActivity;
import com.alnedex.common.event.EventTypeRequest;
import com.alnedex.common.widget.ItemLayout;
import com.alnedex.pd.R;
import com.alnedex.pd.constants.PDConstants;
import com.alnedex.pd.goal.entity.ManageGoalEntity;

import org.androidannotations.annotations.EActivity;
import org.json.JSONObject;

@EActivity
public abstract class BaseControlBloodGoalActivity extends BaseActivity {

    /**
     * Only success events with this tag reach getManagerGoal. It defaults to R.id.request_3 and is
     * public, so a subclass can reassign it before the request is made.
     */
    public int requestTag = R.id.request_3;
    // 血糖
    ItemLayout mItemFBG;
    /**
     * This row is bound in initView, but initData never writes its text; unlike the other rows, it
     * is public.
     */
    public ItemLayout mItemOneHoursAfter;
    ItemLayout mItemTwoHoursAfter, mItemBloodLowest, mItemHemoglobin;

    // 运动与饮食
    ItemLayout mItemAerobicExercise, mItemWeightBMI, mItemHeat, mItemSaccharides;
    // 血压
    ItemLayout mItemSystolicPressure, mItemDiastolicPressure;
    // 血脂
    ItemLayout mItemTG, mItemTC, mItemHDLC, mItemLDLC;
    // 肾功能
    ItemLayout mItemAlbumin, mItemUrinaryAlbumin;

    LinearLayout mLytToViewMore;

    Button mBtnToViewMore;

    public ManageGoalEntity mManageGoalEntity;

    public void initView() {
        initActionBar();
        // A fresh entity is created before the request, so initData never reads a null entity
        // after initView, even before any response arrives.
        mManageGoalEntity = new ManageGoalEntity();
        mItemFBG = (ItemLayout) findViewById(R.id.item_FBG);
        mItemOneHoursAfter = (ItemLayout) findViewById(R.id.item_one_hours_after);
        mItemTwoHoursAfter = (ItemLayout) findViewById(R.id.item_hours_after);
        mItemBloodLowest = (ItemLayout) findViewById(R.id.item_blood_lowest);
        mItemHemoglobin = (ItemLayout) findViewById(R.id.item_hemoglobin);

        mItemAerobicExercise = (ItemLayout) findViewById(R.id.item_aerobic_exercise);
        mItemWeightBMI = (ItemLayout) findViewById(R.id.item_weight_BMI);
        mItemHeat = (ItemLayout) findViewById(R.id.item_heat);
        mItemSaccharides = (ItemLayout) findViewById(R.id.item_saccharides);

        mItemSystolicPressure = (ItemLayout) findViewById(R.id.item_systolic_pressure);
        mItemDiastolicPressure = (ItemLayout) findViewById(R.id.item_diastolic_pressure);

        mItemTG = (ItemLayout) findViewById(R.id.item_TG);
        mItemTC = (ItemLayout) findViewById(R.id.item_TC);
        mItemHDLC = (ItemLayout) findViewById(R.id.item_HDLC);
        mItemLDLC = (ItemLayout) findViewById(R.id.item_LDLC);

        mItemAlbumin = (ItemLayout) findViewById(R.id.item_albumin);
        mItemUrinaryAlbumin = (ItemLayout) findViewById(R.id.item_urinary_albumin);

        mLytToViewMore = (LinearLayout) findViewById(R.id.lyt_to_view_more);
        mBtnToViewMore = (Button) findViewById(R.id.btn_to_view_more);
        mBtnToViewMore.setOnClickListener(this);

        // The request starts only after every row is bound, so the rows exist by the time a
        // response is handled.
        requestManagerGoal();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Reveals the hidden group of extra rows and hides the button itself, so the reveal
        // happens once and cannot be undone here.
        if (v.getId() == R.id.btn_to_view_more) {
            mLytToViewMore.setVisibility(View.VISIBLE);
            mBtnToViewMore.setVisibility(View.GONE);
        }
    }

    /**
     * Each value is concatenated with a unit constant; for example, an FBG high of 7.0 shows as "<
     * 7.0" followed by the blood unit text. Only FBG, two hours after and HbA1c get the "< "
     * prefix, and BMI is shown with no unit.
     */
    public void initData() {
        mItemFBG.getTextRight2().setText("< " + mManageGoalEntity.getFBGHigh() + PDConstants.Units.BLOOD_UNITS);
        mItemTwoHoursAfter.getTextRight2().setText("< " + mManageGoalEntity.getNFBGHigh() + PDConstants.Units.BLOOD_UNITS);
        mItemBloodLowest.getTextRight2().setText(mManageGoalEntity.getGlucopeniaLow() + PDConstants.Units.BLOOD_UNITS);
        mItemHemoglobin.getTextRight2().setText("< " + mManageGoalEntity.getHbA1cLow() + PDConstants.Units.PERCENT_UNITS);

        mItemAerobicExercise.getTextRight2().setText(mManageGoalEntity.getActiveAerobicActivityLow() + PDConstants.Units.TIME_UNITS);
        mItemWeightBMI.getTextRight2().setText(String.valueOf(mManageGoalEntity.getBMIHigh()));

        mItemSystolicPressure.getTextRight2().setText(mManageGoalEntity.getSystolicPressureLow() + PDConstants.Units.MMHG_UNITS);
        mItemDiastolicPressure.getTextRight2().setText(mManageGoalEntity.getDiastolicPressureLow() + PDConstants.Units.MMHG_UNITS);

        mItemTG.getTextRight2().setText(mManageGoalEntity.getTGLow() + PDConstants.Units.BLOOD_UNITS);
        mItemTC.getTextRight2().setText(mManageGoalEntity.getTCMin() + PDConstants.Units.BLOOD_UNITS);
        mItemHDLC.getTextRight2().setText(mManageGoalEntity.getHDLCLow() + PDConstants.Units.BLOOD_UNITS);
        mItemLDLC.getTextRight2().setText(mManageGoalEntity.getLDLCLow() + PDConstants.Units.BLOOD_UNITS);

        mItemAlbumin.getTextRight2().setText(mManageGoalEntity.getUACRLow() + PDConstants.Units.MG_MMOL_UNITS);
        mItemUrinaryAlbumin.getTextRight2().setText(mManageGoalEntity.getUAERLow() + PDConstants.Units.UG_MIN_UNITS);

        mItemHeat.getTextRight2().setText(mManageGoalEntity.getBurnCalories() + PDConstants.Units.HEAT_UNITS);
        mItemSaccharides.getTextRight2().setText(mManageGoalEntity.getIntakeSugar() + PDConstants.Units.WEIGHT_UNITS);
    }

    public abstract void requestManagerGoal();

    public abstract void getManagerGoal(JSONObject jsonObject);

    /**
     * 是否只提交一次目标设置.
     */
    public abstract boolean isSingleSubmit();

    /**
     * The base class's onSuccess runs first for every event; only the response carrying the goal
     * tag is handed to getManagerGoal.
     */
    @Override
    public void onSuccess(EventTypeRequest event) {
        super.onSuccess(event);
        if (event.getTag() == requestTag) {
            getManagerGoal(event.getData());
        }
    }
}
