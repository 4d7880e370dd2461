/*
 * Shows and edits a patient's management targets: fasting and post-meal glucose, HbA1c, blood
 * pressure, lipids, albumin, exercise, calories and sugar. onCreate binds the rows, renders a
 * blank ManageGoalEntity, then fetches the patient's entity from the server and re-renders when it
 * arrives. Tapping a row opens a number or text dialog whose result is written straight into the
 * shared entity and its row. The nav-bar action button, when the device is online, sends every
 * declared field of the entity plus the patient id back to the server, and on success closes the
 * screen.
 */
package com.mirevio.byb.physician.activity.patient;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.api.OnProcessComplete;
import com.mirevio.byb.physician.business.ChangeDateBusiness;
import com.mirevio.byb.physician.business.NetWorkBusiness;
import com.mirevio.byb.physician.model.ErrorMessage;
import com.mirevio.byb.physician.model.ManageGoalEntity;
import com.mirevio.byb.physician.module.application.BaseAct_inclTop;
import com.mirevio.byb.physician.util.Constants;
import com.mirevio.byb.physician.util.NetWorkUtil;
import com.mirevio.byb.physician.util.UIUtil;
import com.mirevio.byb.physician.view.DialogWithEditText;
import com.mirevio.byb.physician.view.NumberDialog;
import com.alnedex.common.widget.ItemLayout;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class MyTargetManagementActivity extends BaseAct_inclTop implements View.OnClickListener {
    /**
     * The one entity read by initData, changed by the dialogs and serialized by updateGoal. A
     * successful fetch replaces the whole object, so edits made before the fetch returns are lost.
     */
    ManageGoalEntity mManageGoalEntity;
    /** 空腹血糖 */
    ItemLayout mItemFBG;
    /** 餐后一小时血糖 */
    ItemLayout mItemOneHoursAfter;
    /** 餐后两小时血糖 */
    ItemLayout mItemTwoHoursAfter;
    /** 血糖底限 */
    ItemLayout mItemBloodLowest;
    /** 糖化血红蛋白 */
    ItemLayout mItemHemoglobin;
    /** 有氧运动 */
    ItemLayout mItemAerobicExercise;
    /** 体重/BMI */
    ItemLayout mItemWeightBMI;
    /** 热量摄入 */
    ItemLayout mItemHeat;
    /**
     * Daily sugar intake row, edited as free text through a text dialog rather than the number
     * picker.
     */
    ItemLayout mItemSaccharides;
    ItemLayout mItemSystolicPressure;
    ItemLayout mItemDiastolicPressure;
    ItemLayout mitemTG;
    ItemLayout mItemTC;
    ItemLayout mItemHDLC;
    ItemLayout mItemLDLC;
    ItemLayout mItemAlbumin;
    ItemLayout mItemUrinaryAlbumin;
    /**
     * Reveals mLytToViewMore and then hides itself, so the expansion happens once per screen
     * instance.
     */
    Button mBtnToViewMore;
    LinearLayout mLytToViewMore;
    /**
     * Holds the most recently opened number dialog; each showNumberDialog call replaces it.
     */
    private NumberDialog numberDialog;
    /**
     * Patient id from the intent extra, passed to the fetch and sent as "patient_id" on update;
     * null if the extra is absent.
     */
    String mPatientId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_target_management);
        this.mPatientId = getIntent().getStringExtra("EXTRA_PATIENT_ID");
        initTop("控糖目标", "完成", false);
        setBtnImageVisible(0, true);
        // initView must run before initData, which dereferences every ItemLayout field, and the
        // entity must exist before initData renders it.
        initView();
        mManageGoalEntity = new ManageGoalEntity();
        // Renders whatever defaults a fresh entity holds, so the rows show something before the
        // server answers.
        initData();
        intDataFromNet();
    }

    /**
     * Fetches the targets for mPatientId. A non-null result replaces mManageGoalEntity and
     * re-renders every row; a null result keeps the current entity; an error shows its message as
     * a toast when one is supplied.
     */
    public void intDataFromNet() {
        NetWorkBusiness.getDataSync(activity, NetWorkBusiness.patient_target,
                new OnProcessComplete<ManageGoalEntity>() {

                    @Override
                    public void complete(ManageGoalEntity result) {
                        if (result != null) {
                            mManageGoalEntity = result;
                            initData();
                        }
                    }

                    @Override
                    public void onError(ErrorMessage error) {
                        super.onError(error);
                        if (error != null) {
                            UIUtil.showToast(activity, error.getErrorMsg());
                        }
                    }

                }, mPatientId);
    }

    /**
     * Builds the update body by reflection, so request keys are exactly the entity's Java field
     * names, and renaming a field in ManageGoalEntity changes what the server receives. Fields
     * whose get throws IllegalAccessException or IllegalArgumentException are logged and left out
     * of the map rather than aborting the save.
     */
    private void updateGoal() {
        Map<String, Object> values = new HashMap<String, Object>();
        // getDeclaredFields returns fields of ManageGoalEntity only, not of its superclasses, and
        // includes static ones, whose get ignores the instance.
        Field[] fields = ManageGoalEntity.class.getDeclaredFields();
        for (Field field : fields) {
            String fieldName = field.getName();
            try {
                values.put(fieldName, field.get(this.mManageGoalEntity));
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        // Put after the loop, so it overwrites any entity field that happens to be named
        // patient_id.
        values.put("patient_id", this.mPatientId);
        NetWorkBusiness.getDataSync(this.activity, NetWorkBusiness.patient_target_update, new OnProcessComplete<Boolean>() {

            @Override
            public void complete(Boolean result) {
                // On true, confirms, raises the static ChartNewAct.isRefresh flag and closes this
                // screen; on false the screen stays open with the edits still in the entity.
                if (result) {
                    UIUtil.showToast(activity, "目标修改成功");
                    ChartNewAct.isRefresh = true;
                    activity.finish();
                } else {
                    UIUtil.showToast(activity, "保存失败");
                }
            }

            @Override
            public void onError(ErrorMessage error) {
                super.onError(error);
                if (error != null) {
                    UIUtil.showToast(activity, error.getErrorMsg());
                }
            }
        }, values);
    }

    /**
     * Writes each target into the right-hand text of its row as value plus unit. Upper limits get
     * a "< " prefix; for example, FBG_high "7.0" shows as "< 7.0" followed by BLOOD_UNITS. The
     * values are plain string concatenation, so a null field shows as "null". The same prefix and
     * unit per row is repeated in the showNumberDialog listener, so a format change must be made
     * in both places.
     */
    public void initData() {
        mItemFBG.getTextRight2().setText("< " + mManageGoalEntity.FBG_high + Constants.Units.BLOOD_UNITS);
        mItemTwoHoursAfter.getTextRight2().setText("< " + mManageGoalEntity.NFBG_high + Constants.Units.BLOOD_UNITS);
        mItemBloodLowest.getTextRight2().setText(mManageGoalEntity.glucopenia_low + Constants.Units.BLOOD_UNITS);
        mItemHemoglobin.getTextRight2().setText("< " + mManageGoalEntity.HbA1c_low + Constants.Units.PERCENT_UNITS);
        mItemAerobicExercise.getTextRight2().setText(mManageGoalEntity.active_aerobic_activity_low + Constants.Units.TIME_UNITS);
        // BMI is shown as the raw string with no unit.
        mItemWeightBMI.getTextRight2().setText(mManageGoalEntity.BMI_high);
        mItemSystolicPressure.getTextRight2().setText(mManageGoalEntity.systolic_pressure_low + Constants.Units.MMHG_UNITS);
        mItemDiastolicPressure.getTextRight2().setText(mManageGoalEntity.diastolic_pressure_low + Constants.Units.MMHG_UNITS);
        mitemTG.getTextRight2().setText(mManageGoalEntity.TG_low + Constants.Units.BLOOD_UNITS);
        mItemTC.getTextRight2().setText(mManageGoalEntity.TC_min + Constants.Units.BLOOD_UNITS);
        mItemHDLC.getTextRight2().setText(mManageGoalEntity.HDL_C_low + Constants.Units.BLOOD_UNITS);
        mItemLDLC.getTextRight2().setText(mManageGoalEntity.LDL_C_low + Constants.Units.BLOOD_UNITS);
        mItemAlbumin.getTextRight2().setText(mManageGoalEntity.UACR_low + Constants.Units.MG_MMOL_UNITS);
        mItemUrinaryAlbumin.getTextRight2().setText(mManageGoalEntity.UAER_low + Constants.Units.UG_MIN_UNITS);
        mItemHeat.getTextRight2().setText(mManageGoalEntity.burn_calories + Constants.Units.HEAT_UNITS);
        mItemSaccharides.getTextRight2().setText(mManageGoalEntity.intake_sugar + Constants.Units.WEIGHT_UNITS);
    }

    /**
     * Looks up every row by id, so activity_my_target_management must contain all of these ids
     * with matching view types or the casts fail. It then routes row and button clicks to this
     * activity's onClick.
     */
    private void initView() {
        mItemFBG = (ItemLayout) findViewById(R.id.item_FBG);
        mItemOneHoursAfter = (ItemLayout) findViewById(R.id.item_one_hours_after);
        mItemTwoHoursAfter = (ItemLayout) findViewById(R.id.item_two_hours_after);
        mItemBloodLowest = (ItemLayout) findViewById(R.id.item_blood_lowest);
        mItemHemoglobin = (ItemLayout) findViewById(R.id.item_hemoglobin);
        mItemAerobicExercise = (ItemLayout) findViewById(R.id.item_aerobic_exercise);
        mItemWeightBMI = (ItemLayout) findViewById(R.id.item_weight_BMI);
        mItemHeat = (ItemLayout) findViewById(R.id.item_heat);
        mItemSaccharides = (ItemLayout) findViewById(R.id.item_saccharides);
        mItemSystolicPressure = (ItemLayout) findViewById(R.id.item_systolic_pressure);
        mItemDiastolicPressure = (ItemLayout) findViewById(R.id.item_diastolic_pressure);
        mitemTG = (ItemLayout) findViewById(R.id.item_TG);
        mItemTC = (ItemLayout) findViewById(R.id.item_TC);
        mItemHDLC = (ItemLayout) findViewById(R.id.item_HDLC);
        mItemLDLC = (ItemLayout) findViewById(R.id.item_LDLC);
        mItemAlbumin = (ItemLayout) findViewById(R.id.item_albumin);
        mItemUrinaryAlbumin = (ItemLayout) findViewById(R.id.item_urinary_albumin);
        mLytToViewMore = (LinearLayout) findViewById(R.id.lyt_to_view_more);
        mBtnToViewMore = (Button) findViewById(R.id.btn_to_view_more);
        mBtnToViewMore.setOnClickListener(this);
        this.mItemFBG.setOnClickListener(this);
        this.mItemOneHoursAfter.setOnClickListener(this);
        this.mItemTwoHoursAfter.setOnClickListener(this);
        this.mItemBloodLowest.setOnClickListener(this);
        this.mItemHemoglobin.setOnClickListener(this);
        this.mItemAerobicExercise.setOnClickListener(this);
        this.mItemHeat.setOnClickListener(this);
        this.mItemSaccharides.setOnClickListener(this);
        this.mItemSystolicPressure.setOnClickListener(this);
        this.mItemDiastolicPressure.setOnClickListener(this);
        this.mitemTG.setOnClickListener(this);
        this.mItemTC.setOnClickListener(this);
        this.mItemHDLC.setOnClickListener(this);
        this.mItemLDLC.setOnClickListener(this);
        this.mItemAlbumin.setOnClickListener(this);
        this.mItemUrinaryAlbumin.setOnClickListener(this);
    }

    /**
     * Calls the base handler first, then dispatches on view id. Numeric rows parse the entity's
     * current string as the dialog's starting value, so that string must be a valid float when the
     * row is tapped. The view id is passed on as the dialog's position and later picks which field
     * receives the result.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.item_FBG:
                // Glucose-style targets allow decimals from 0 up to 30.
                showNumberDialog(30, Float.parseFloat(mManageGoalEntity.FBG_high), true, v.getId(), "修改空腹血糖");
                break;
            case R.id.item_two_hours_after:
                showNumberDialog(30, Float.parseFloat(mManageGoalEntity.NFBG_high), true, v.getId(), "修改餐后两小时血糖");
                break;
            case R.id.item_blood_lowest:
                showNumberDialog(30, Float.parseFloat(mManageGoalEntity.glucopenia_low), true, v.getId(), "修改血糖底限");
                break;
            case R.id.item_hemoglobin:
                showNumberDialog(30, Float.parseFloat(mManageGoalEntity.HbA1c_low), true, v.getId(), "修改糖化血红蛋白");
                break;
            case R.id.item_aerobic_exercise:
                // Weekly aerobic minutes use whole numbers only, up to 500.
                showNumberDialog(500, Float.parseFloat(mManageGoalEntity.active_aerobic_activity_low), false, v.getId(), "修改每周有氧运动时间");
                break;
            case R.id.item_heat:
                // Calories use a text dialog. The callback stores the typed string as is and puts
                // it in the row without further formatting.
                String burn_calories = mManageGoalEntity.burn_calories;
                ChangeDateBusiness.textDialog(this.activity, "每周摄入热量", burn_calories, 2, new DialogWithEditText.CallBack() {

                    @Override
                    public void onCallBack(String result) {
                        mManageGoalEntity.burn_calories = result;
                        mItemHeat.getTextRight2().setText(result);
                    }

                });
                break;
            case R.id.item_saccharides:
                String intake_sugar = mManageGoalEntity.intake_sugar;
                // Same text-dialog flow as calories, writing into intake_sugar and its row.
                ChangeDateBusiness.textDialog(this.activity, "每日至少摄入糖类", intake_sugar, 2, new DialogWithEditText.CallBack() {

                    @Override
                    public void onCallBack(String result) {
                        mManageGoalEntity.intake_sugar = result;
                        mItemSaccharides.getTextRight2().setText(result);
                    }

                });
                break;
            case R.id.btn_to_view_more:
                mLytToViewMore.setVisibility(View.VISIBLE);
                mBtnToViewMore.setVisibility(View.GONE);
                break;
            case R.id.item_systolic_pressure:
                // Blood pressure values are whole numbers from 0 up to 500.
                showNumberDialog(500, Float.parseFloat(mManageGoalEntity.systolic_pressure_low), false, v.getId(), "收缩压");
                break;
            case R.id.item_diastolic_pressure:
                showNumberDialog(500, Float.parseFloat(mManageGoalEntity.diastolic_pressure_low), false, v.getId(), "舒张压");
                break;
            case R.id.item_TG:
                // Lipid targets allow decimals up to 50; HDL and LDL below allow up to 100.
                showNumberDialog(50, Float.parseFloat(mManageGoalEntity.TG_low), true, v.getId(), "总甘油三酯TG");
                break;
            case R.id.item_TC:
                showNumberDialog(50, Float.parseFloat(mManageGoalEntity.TC_min), true, v.getId(), "总甘油三酯TG");
                break;
            case R.id.item_HDLC:
                showNumberDialog(100, Float.parseFloat(mManageGoalEntity.HDL_C_low), true, v.getId(), "高密度脂蛋白HDL-C");
                break;
            case R.id.item_LDLC:
                showNumberDialog(100, Float.parseFloat(mManageGoalEntity.LDL_C_low), true, v.getId(), "低密度脂蛋白LDL-C");
                break;
            case R.id.item_albumin:
                // Both albumin measures allow decimals up to 200.
                showNumberDialog(200, Float.parseFloat(mManageGoalEntity.UACR_low), true, v.getId(), "尿微凉白蛋白/尿肌酐");
                break;
            case R.id.item_urinary_albumin:
                showNumberDialog(200, Float.parseFloat(mManageGoalEntity.UAER_low), true, v.getId(), "尿白蛋白排泄率");
                break;
            // The image and text variants of the nav-bar action button both save. Connectivity is
            // checked first; when offline only a toast is shown and nothing is sent.
            case R.id.imgbtn_navbar_r:
            case R.id.btn_navbar_r:
                if (NetWorkUtil.isconnect(this.activity)) {
                    this.updateGoal();
                } else {
                    UIUtil.showToast(this.activity, "无可用网络");
                }
                break;
        }
    }

    /** 展示数值选择对话框 */
    private void showNumberDialog(int maxValue, float value, boolean isDecimal, final int position, String title) {
        numberDialog = new NumberDialog(activity, 0, maxValue, value, title, isDecimal, new NumberDialog.NumberDialogListener() {

            @Override
            public void getValue(String value, boolean isChange) {
                if (isChange) {
                    switch (position) {
                        case R.id.item_FBG:
                            mManageGoalEntity.FBG_high = value;
                            mItemFBG.getTextRight2().setText("< " + mManageGoalEntity.FBG_high + Constants.Units.BLOOD_UNITS);
                            break;
                        case R.id.item_two_hours_after:
                            mManageGoalEntity.NFBG_high = value;
                            mItemTwoHoursAfter.getTextRight2().setText("< " + mManageGoalEntity.NFBG_high + Constants.Units.BLOOD_UNITS);
                            break;
                        case R.id.item_blood_lowest:
                            mManageGoalEntity.glucopenia_low = value;
                            mItemBloodLowest.getTextRight2().setText(mManageGoalEntity.glucopenia_low + Constants.Units.BLOOD_UNITS);
                            break;
                        case R.id.item_hemoglobin:
                            mManageGoalEntity.HbA1c_low = value;
                            mItemHemoglobin.getTextRight2().setText("< " + mManageGoalEntity.HbA1c_low + Constants.Units.PERCENT_UNITS);
                            break;
                        case R.id.item_aerobic_exercise:
                            mManageGoalEntity.active_aerobic_activity_low = value;
                            mItemAerobicExercise.getTextRight2().setText(mManageGoalEntity.active_aerobic_activity_low + Constants.Units.TIME_UNITS);
                            break;
                        case R.id.item_systolic_pressure:
                            mManageGoalEntity.systolic_pressure_low = value;
                            mItemSystolicPressure.getTextRight2().setText(mManageGoalEntity.systolic_pressure_low + Constants.Units.MMHG_UNITS);
                            break;
                        case R.id.item_diastolic_pressure:
                            mManageGoalEntity.diastolic_pressure_low = value;
                            mItemDiastolicPressure.getTextRight2().setText(mManageGoalEntity.diastolic_pressure_low + Constants.Units.MMHG_UNITS);
                            break;
                        case R.id.item_TG:
                            mManageGoalEntity.TG_low = value;
                            mitemTG.getTextRight2().setText(mManageGoalEntity.TG_low + Constants.Units.BLOOD_UNITS);
                            break;
                        case R.id.item_TC:
                            mManageGoalEntity.TC_min = value;
                            mItemTC.getTextRight2().setText(mManageGoalEntity.TC_min + Constants.Units.BLOOD_UNITS);
                            break;
                        case R.id.item_HDLC:
                            mManageGoalEntity.HDL_C_low = value;
                            mItemHDLC.getTextRight2().setText(mManageGoalEntity.HDL_C_low + Constants.Units.BLOOD_UNITS);
                            break;
                        case R.id.item_LDLC:
                            mManageGoalEntity.LDL_C_low = value;
                            mItemLDLC.getTextRight2().setText(mManageGoalEntity.LDL_C_low + Constants.Units.BLOOD_UNITS);
                            break;
                        case R.id.item_albumin:
                            mManageGoalEntity.UACR_low = value;
                            mItemAlbumin.getTextRight2().setText(mManageGoalEntity.UACR_low + Constants.Units.MG_MMOL_UNITS);
                            break;
                        case R.id.item_urinary_albumin:
                            mManageGoalEntity.UAER_low = value;
                            mItemUrinaryAlbumin.getTextRight2().setText(mManageGoalEntity.UAER_low + Constants.Units.UG_MIN_UNITS);
                            break;

                    }
                }
            }
        });
        // The dialog is shown right away; its listener runs later, once the user confirms.
        numberDialog.show();
    }
}
