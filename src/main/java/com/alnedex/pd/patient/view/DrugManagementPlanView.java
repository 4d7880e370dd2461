/*
 * An editable card for one drug plan: a drug row plus four dose fields, each with a tip label and
 * a unit label. setDrugPlan must be called first. It stores the plan and the treatment plan id and
 * fills the fields with one of two mappings: normal meal times, or the insulin-pump layout, which
 * is used when bit 4 of the id is set and the plan's medicine is insulin. A shared text watcher
 * marks the view changed after setup, and getDrugPlan writes the fields back into the same plan
 * object with the matching mapping. Clicks either delete the plan after a confirmation or open a
 * drug picker.
 */
package com.alnedex.pd.patient.view;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnedex.common.handler.RequestHandler;
import com.alnedex.common.handler.callback.HandlerCallback;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.manager.net.config.Params;
import com.alnedex.common.task.net.RequestInterceptor;
import com.alnedex.common.task.net.RequestInterceptor_;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.DialogExt;
import com.alnedex.common.widget.ItemLayout;
import com.alnedex.common.widget.effect.button.BaseEditText;
import com.alnedex.common.widget.effect.edit.EffectColorEditText;
import com.alnedex.pd.R;
import com.alnedex.pd.db.entity.Medicine;
import com.alnedex.pd.db.entity.MedicineType;
import com.alnedex.pd.drug.activity.DrugActivity_;
import com.alnedex.pd.drug.activity.DrugTypeActivity_;
import com.alnedex.pd.drug.entity.DrugTypeEntity;
import com.alnedex.pd.i.OnManagementPlanOperationListener;
import com.alnedex.pd.patient.entity.DrugPlan;
import com.alnedex.pd.user.entity.Patient;
import com.alnedex.pd.utility.PDUtility;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用药方案 自定义控件
 */
public class DrugManagementPlanView extends LinearLayout implements View.OnClickListener {

    ItemLayout mItemLayoutDrug;

    EffectColorEditText mEditBreakfast;
    EffectColorEditText mEditLunch;
    EffectColorEditText mEditDinner;
    EffectColorEditText mEditSleep;
    TextView mTextBreakfastUnit;
    TextView mTextLunchUnit;
    TextView mTextDinnerUnit;
    TextView mTextSleepUnit;

    TextView mTextBreakfast;
    TextView mTextLunch;
    TextView mTextDinner;
    TextView mTextSleep;

    /**
     * Told about deletes and about which view is being worked on. Every use is null-checked, so it
     * may be left unset.
     */
    OnManagementPlanOperationListener listener;
    private DrugPlan mDrugPlan;
    private RequestInterceptor mRequestInterceptor;

    /**
     * Stays false while setDrugPlan fills the fields, so the watcher does not count that first
     * fill as a user edit.
     */
    private boolean isInited;
    /**
     * Only ever set to true in this class. Once setup is done, any text change sets it, including
     * a refill by updateTreatPlanId or a second setDrugPlan.
     */
    private boolean isChange;

    /**
     * Read as bits: bit 4 selects the pump mapping for insulin, and in updateTreatPlanId bit 1
     * without bit 4 selects the normal mapping.
     */
    private int mTreatPlanId;

    /**
     * One watcher instance is attached to all four dose fields, so edits in any of them feed the
     * same flag.
     */
    BaseEditText.CustomTextWatcher mTextWatcher = new BaseEditText.CustomTextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Non-empty text is passed to numLimit with an argument of 1 before the change flag is
            // considered.
            if (!CommonUtility.Utility.isNull(s)) {
                CommonUtility.UIUtility.numLimit(s, 1);
            }
            if (isInited) {
                isChange = true;
            }
        }
    };

    public DrugManagementPlanView(Context context) {
        super(context);
        init();
    }

    public DrugManagementPlanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Runs in both constructors. The request interceptor is fetched first, then the layout is
     * inflated and each child looked up. The watcher and the click listeners are attached only
     * after the lookups.
     */
    void init() {
        mRequestInterceptor = RequestInterceptor_.getInstance_(getContext());
        CommonUtility.UIUtility.inflate(R.layout.view_drug_management_plan, this);
        mItemLayoutDrug = (ItemLayout)findViewById(R.id.itemLayout_drug);
        mEditBreakfast = (EffectColorEditText)findViewById(R.id.edit_breakfast);
        mEditLunch = (EffectColorEditText)findViewById(R.id.edit_lunch);
        mEditDinner = (EffectColorEditText)findViewById(R.id.edit_dinner);
        mEditSleep = (EffectColorEditText)findViewById(R.id.edit_sleep);
        mTextBreakfastUnit = (TextView)findViewById(R.id.text_breakfast_unit);
        mTextLunchUnit = (TextView)findViewById(R.id.text_lunch_unit);
        mTextDinnerUnit = (TextView)findViewById(R.id.text_dinner_unit);
        mTextSleepUnit = (TextView)findViewById(R.id.text_sleep_unit);
        mTextBreakfast = (TextView)findViewById(R.id.text_breakfast_tip);
        mTextLunch = (TextView)findViewById(R.id.text_lunch_tip);
        mTextDinner = (TextView)findViewById(R.id.text_dinner_tip);

        mTextSleep = (TextView)findViewById(R.id.text_sleep_tip);
        mEditBreakfast.addCustomTextChangedListener(mTextWatcher);
        mEditLunch.addCustomTextChangedListener(mTextWatcher);
        mEditDinner.addCustomTextChangedListener(mTextWatcher);
        mEditSleep.addCustomTextChangedListener(mTextWatcher);

        // Both the drug row and its left image send clicks to onClick, which tells them apart by
        // id.
        mItemLayoutDrug.getImageLeft().setOnClickListener(this);
        mItemLayoutDrug.setOnClickListener(this);
    }

    public void setDrugPlan(DrugPlan drugPlan, int treatPlanId) {
        mDrugPlan = drugPlan;
        mTreatPlanId = treatPlanId;
        mItemLayoutDrug.getTextRight2().setText(drugPlan.getDrugName());
        setUnit();
        setNormalData();
        // Example: treatPlanId 6 has bit 4 set, so an insulin medicine gets the pump labels. With
        // 3 the bit is clear, so the normal fill stands. The normal data is always written first,
        // and the pump data then overwrites all four labels and fields.
        if ((treatPlanId & 4) == 4
                && !CommonUtility.Utility.isNull(mDrugPlan.getMedicine(getContext()))
                && mDrugPlan.getMedicine(getContext()).isInsulinCategory(getContext())) {
            setPumpData();
        }
        // Set last, so each setContent call above ran while changes were still ignored.
        isInited = true;
    }

    /**
     * Shifts each value by one slot: the first field holds the base amount, and the others hold
     * the fasting, before-lunch and before-dinner doses, taken from the breakfast, lunch and
     * supper values. getDrugPlan undoes the same shift.
     */
    private void setPumpData() {
        mTextBreakfast.setText("基础量");
        mTextLunch.setText("空腹");
        mTextDinner.setText("午餐前");
        mTextSleep.setText("晚餐前");

        setContent(mEditBreakfast, mDrugPlan.getBase());
        setContent(mEditLunch, mDrugPlan.getBreakfast());
        setContent(mEditDinner, mDrugPlan.getLunch());
        setContent(mEditSleep, mDrugPlan.getSupper());
    }


    /**
     * The labels read breakfast, lunch, dinner and before sleep, and each field shows the plan
     * value of the same meal.
     */
    private void setNormalData() {
        mTextBreakfast.setText("早餐");
        mTextLunch.setText("午餐");
        mTextDinner.setText("晚餐");
        mTextSleep.setText("睡前");

        setContent(mEditBreakfast, mDrugPlan.getBreakfast());
        setContent(mEditLunch, mDrugPlan.getLunch());
        setContent(mEditDinner, mDrugPlan.getSupper());
        setContent(mEditSleep, mDrugPlan.getBeforeSleep());
    }

    private void setUnit() {
        mTextBreakfastUnit.setText(mDrugPlan.getDrugUnit());
        mTextLunchUnit.setText(mDrugPlan.getDrugUnit());
        mTextDinnerUnit.setText(mDrugPlan.getDrugUnit());
        mTextSleepUnit.setText(mDrugPlan.getDrugUnit());
    }

    public void setOnManagementPlanOperationListener(OnManagementPlanOperationListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.itemLayout_image_left) {
            // Deletion waits for the confirm dialog, whose click listener dismisses it before
            // acting.
            final DialogExt dialog = CommonUtility.DialogUtility.confirm(getContext(), "确认删除这个用药方案吗？");
            dialog.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // An id of 0 skips the server, and the listener is told at once.
                    if (mDrugPlan.getId() == 0) {
                        if (!CommonUtility.Utility.isNull(listener)) {
                            listener.onDelete(DrugManagementPlanView.this, 1);
                        }
                    } else {
                        // The delete body is a JSON array holding one object with the id and the
                        // uuid, plus patientUserId when the app is not the patient client. For
                        // example, a plan with id 12 sends an array of one object whose id is 12.
                        final Params params = NetUtility.getJSONDeleteMap();
                        JSONObject object = new JSONObject();
                        try {
                            object.put("id", mDrugPlan.getId());
                            object.put("uuid", mDrugPlan.getUuid());
                            if (!PDUtility.isPatientClient(getContext()))
                                object.put("patientUserId", mDrugPlan.getUserId());
                        } catch (JSONException e) {
                            // A JSONException is only printed. The request below is still sent
                            // with whatever fields were added.
                            e.printStackTrace();
                        }
                        params.isJustJson(true);
                        params.json(new JSONArray().put(object).toString());
                        // The listener is told only in onSuccess, so onDelete is not called when
                        // the request fails.
                        mRequestInterceptor.requestByHandler("/weitang/public/delete_patient_drug_plan", params, new RequestHandler(getContext(), new HandlerCallback() {
                            @Override
                            public void onSuccess(Object object) {
                                if (!CommonUtility.Utility.isNull(listener)) {
                                    listener.onDelete(DrugManagementPlanView.this, 1);
                                }
                            }
                        }));
                    }
                }
            });
        } else if (id == R.id.itemLayout_drug) {
            // The listener learns which plan view started the pick before the drug screen opens.
            if (!CommonUtility.Utility.isNull(listener)) {
                listener.setCurrentOperatePlanView(this, 1);
            }
            // When Patient.singleInsulinPlan accepts the id, the drug list opens filtered to
            // insulin categories. It is titled insulin injection when the id is exactly 1 and
            // insulin pump otherwise.
            if (Patient.singleInsulinPlan(mTreatPlanId)) {
                DrugTypeEntity drugTypeEntity = new DrugTypeEntity(mTreatPlanId == 1 ? "胰岛素针" : "胰岛素泵");
                drugTypeEntity.setCategory(MedicineType.getCategoryIdsForSql(MedicineType.getInsulinMedicineTypeList(getContext())));
                DrugActivity_.intent(getContext()).mDrugType(drugTypeEntity).start();
            } else {
                // Otherwise the drug type screen hides insulin only when the id is exactly 2, so
                // for example 3 or 6 show it.
                boolean isShowInsulin = (mTreatPlanId == 2 ? false : true);
                DrugTypeActivity_.intent(getContext()).isShowInsulin(isShowInsulin).start();
            }
        }
    }

    /**
     * Content that passes the isNull check replaces the field text, and anything else clears the
     * field. Either way the shared watcher fires.
     */
    private void setContent(EditText editText, String content) {
        if (!CommonUtility.Utility.isNull(content)) {
            editText.setText(content);
            CommonUtility.UIUtility.setEditTextSection2End(editText);
        } else {
            editText.setText(null);
        }
    }

    /**
     * Shows each unit label only while its field has text. GONE hides an empty field's label
     * without keeping its space.
     */
    void resetUnitState() {
        if (!CommonUtility.Utility.isNull(CommonUtility.UIUtility.getText(mEditBreakfast))) {
            mTextBreakfastUnit.setVisibility(VISIBLE);
        } else {
            mTextBreakfastUnit.setVisibility(GONE);
        }
        if (!CommonUtility.Utility.isNull(CommonUtility.UIUtility.getText(mEditLunch))) {
            mTextLunchUnit.setVisibility(VISIBLE);
        } else {
            mTextLunchUnit.setVisibility(GONE);
        }
        if (!CommonUtility.Utility.isNull(CommonUtility.UIUtility.getText(mEditDinner))) {
            mTextDinnerUnit.setVisibility(VISIBLE);
        } else {
            mTextDinnerUnit.setVisibility(GONE);
        }
        if (!CommonUtility.Utility.isNull(CommonUtility.UIUtility.getText(mEditSleep))) {
            mTextSleepUnit.setVisibility(VISIBLE);
        } else {
            mTextSleepUnit.setVisibility(GONE);
        }
    }

    public boolean isChanged() {
        return isChange;
    }

    /**
     * Writes into the stored plan and returns that same object, so the caller and this view share
     * it.
     */
    public DrugPlan getDrugPlan() {
        // This must mirror the field mapping used by setDrugPlan. With bit 4 set but no medicine
        // resolved, the fields are read back with the normal mapping.
        if ((mTreatPlanId & 4) == 4) {
            if (!CommonUtility.Utility.isNull(mDrugPlan.getMedicine(getContext()))) {
                if (mDrugPlan.getMedicine(getContext()).isInsulinCategory(getContext())) {
                    mDrugPlan.setBase(CommonUtility.UIUtility.getText(mEditBreakfast));
                    mDrugPlan.setBreakfast(CommonUtility.UIUtility.getText(mEditLunch));
                    mDrugPlan.setLunch(CommonUtility.UIUtility.getText(mEditDinner));
                    mDrugPlan.setSupper(CommonUtility.UIUtility.getText(mEditSleep));
                } else {
                    mDrugPlan.setBreakfast(CommonUtility.UIUtility.getText(mEditBreakfast));
                    mDrugPlan.setLunch(CommonUtility.UIUtility.getText(mEditLunch));
                    mDrugPlan.setSupper(CommonUtility.UIUtility.getText(mEditDinner));
                    mDrugPlan.setBeforeSleep(CommonUtility.UIUtility.getText(mEditSleep));
                }
            } else {
                mDrugPlan.setBreakfast(CommonUtility.UIUtility.getText(mEditBreakfast));
                mDrugPlan.setLunch(CommonUtility.UIUtility.getText(mEditLunch));
                mDrugPlan.setSupper(CommonUtility.UIUtility.getText(mEditDinner));
                mDrugPlan.setBeforeSleep(CommonUtility.UIUtility.getText(mEditSleep));
            }
        } else {
            mDrugPlan.setBreakfast(CommonUtility.UIUtility.getText(mEditBreakfast));
            mDrugPlan.setLunch(CommonUtility.UIUtility.getText(mEditLunch));
            mDrugPlan.setSupper(CommonUtility.UIUtility.getText(mEditDinner));
            mDrugPlan.setBeforeSleep(CommonUtility.UIUtility.getText(mEditSleep));
        }
        // A plan without a uuid gets a random one here, so later calls keep the first one
        // assigned.
        if (CommonUtility.Utility.isNull(mDrugPlan.getUuid())) {
            mDrugPlan.setUuid(UUID.randomUUID().toString());
        }
        return mDrugPlan;
    }

    /**
     * Example: for an insulin plan, moving from 4 to 1 switches to the normal labels and values,
     * while moving to 2 changes nothing on screen.
     */
    public void updateTreatPlanId(int treatPlanId) {
        mTreatPlanId = treatPlanId;
        // treatPlanId is stored even when no medicine resolves. Only insulin medicines are
        // relabelled, and bit 4 wins over bit 1, so 5 gives the pump layout, as in setDrugPlan.
        if (mDrugPlan != null && mDrugPlan.getMedicine(getContext()) != null) {
            Medicine medicine = mDrugPlan.getMedicine(getContext());
            if (medicine.isInsulinCategory(getContext())) {
                // Bit 1 alone gives the normal mapping: 3 qualifies, and 7 goes to the pump
                // branch.
                if ((mTreatPlanId & 1) == 1 && (mTreatPlanId & 4) != 4) {
                    setNormalData();
                    isChange = true;
                } else if ((mTreatPlanId & 4) == 4) {
                    setPumpData();
                    isChange = true;
                }
            }
        }
    }
}
