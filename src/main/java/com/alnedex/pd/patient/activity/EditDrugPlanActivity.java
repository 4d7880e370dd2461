/*
 * Screen for adding or editing one medication-plan reminder (an Rmd whose content holds a single
 * DrugAlarmContent). afterView fills the form: in edit mode from the stored reminder, with the
 * method radios locked; in add mode from dictionary defaults, with a listener on the radios.
 * Methods 2 and 3 cannot coexist with saved reminders of the other's record type, so picking one,
 * or opening such a plan, offers to delete the conflicting reminders. The chosen medicine and the
 * pump base quantity come back through the two onEvent handlers. save reads the dose rows back
 * from mLayoutContainer, serialises everything with Gson into mRmd and hands it to saveRmd.
 */
package com.alnedex.pd.patient.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.DialogExt;
import com.alnedex.common.widget.InnerScrollEditText;
import com.alnedex.common.widget.ItemLayout;
import com.alnedex.common.widget.UISwitchButton;
import com.alnedex.pd.R;
import com.alnedex.pd.application.PDApplication;
import com.alnedex.pd.db.entity.Medicine;
import com.alnedex.pd.db.entity.Rmd;
import com.alnedex.pd.drug.activity.DrugTypeActivity_;
import com.alnedex.pd.drug.activity.SelectInsulinDrugActivity_;
import com.alnedex.pd.drug.event.EventTypeDrug;
import com.alnedex.pd.event.EventTypeUpdateBaseQuantity;
import com.alnedex.pd.record.utility.RecordType;
import com.alnedex.pd.record.utility.WAlarmUtility;
import com.alnedex.pd.remind.content.drug.DrugAlarmContent;
import com.alnedex.pd.remind.content.drug.DrugUseMomentAlarmContent;
import com.alnedex.pd.remind.content.drug.TempDrugAlarmContent;
import com.alnedex.pd.utility.DictionaryUtility_;
import com.alnedex.pd.view.ChooseRepeatCycleView;
import com.alnedex.pd.view.DrugAlarmMomentItemView;
import com.alnedex.pd.view.DrugAlarmMomentItemView_;
import com.alnedex.report.ActionInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Edits the drug reminder held in mRmd. isUpdate, mRmd, mPatient, isPatientClient, saveRmd and
 * delete are used from BaseEditRemindActivity.
 */
@EActivity
public class EditDrugPlanActivity extends BaseEditRemindActivity {

    /**
     * Visible only for a patient client and only when the method is not 3; changeUIByDrugMethod
     * and afterView both set it.
     */
    @ViewById
    View mBloodSugarTipLayout;

    /**
     * Repeat-day picker row. It is hidden for method 3 because save then writes a fixed all-false
     * repeat pattern.
     */
    @ViewById
    View              mLinearRepeatView;

    /**
     * Shown only for method 3. Its click handler opens PumpBaseQuantityActivity, and the result
     * comes back through onEvent(EventTypeUpdateBaseQuantity).
     */
    @ViewById
    View              mEffectRelBasicAmount;
    /**
     * save parses this text as a float and falls back to 0 when it is empty.
     */
    @ViewById
    TextView          mTextTotalBaseUnit;
    @ViewById
    ScrollView        mOverScrollView;
    /**
     * All three radios are disabled in edit mode, so the method of an existing plan cannot change.
     */
    @ViewById
    View              mRadioKfy, mRadioYdsz, mRadioYdsb;
    @ViewById
    RadioGroup        mRadioGroupMethod;

    @ViewById
    UISwitchButton    mSwitchIsRemind;

    @ViewById
    InnerScrollEditText mInnerEditText;
    @ViewById
    TextView          mTextLabel, mTextNoteLabel;
    /**
     * Holds one DrugAlarmMomentItemView per dose moment. save reads them back in child order.
     */
    @ViewById
    ViewGroup         mLayoutContainer;
    @ViewById
    ChooseRepeatCycleView mChooseRepeatCycleView;
    @ViewById
    ItemLayout        mItemMedicineName;
    @ViewById
    View              mEffectBtnDelete;

    /**
     * In edit mode this is the first drug from the stored content. save reuses it and overwrites
     * its doses, total and method. The base-quantity event replaces it outright.
     */
    DrugAlarmContent  mDrugAlarmContent;
    /**
     * Set by onEvent(EventTypeDrug) and cleared by clearData. When it is null, save keeps whatever
     * alias, drug_id and drug_type mDrugAlarmContent already has.
     */
    Medicine          mMedicine;

    /**
     * 1, 2 or 3, matching mRadioKfy, mRadioYdsz and mRadioYdsb. It picks the record type, the
     * visible rows, the dose-row layout and which drug picker opens.
     */
    public int        mDrugMethod = 1;
    /**
     * The method the form was last built for. The radio listener compares against it to detect a
     * real change, and resetRadioOperation reverts to it on cancel.
     */
    public int        mLastDrugMethod = mDrugMethod;
    /**
     * The record type checked for conflicts after a radio change. -1 means no check, which is the
     * case for method 1.
     */
    public int        mDeleteType = -1;

    @Bean
    WAlarmUtility     mAlarmUtility;

    /**
     * Prompt for each dose row, chosen by row position. The last two are generic, and a row index
     * past 5 has no entry.
     */
    private final String[] TIPS = new String[]{"请填写早餐用药", "请填写午餐用药", "请填写晚餐用药", "请填写睡前用药", "请填写", "请填写"};

    @Override
    protected void onResume() {
    	super.onResume();
    	PDApplication.mReport.saveOnClick(activity, new ActionInfo("10149", "1000", 88));
    }
    
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_nav_left) {
            PDApplication.mReport.saveOnClick(activity, new ActionInfo("10149", "1001", 363));
            CommonUtility.UIUtility.hideKeyboard(activity);
            // When the screen was opened from outside the main flow, going back also opens the
            // main page.
            if (isBackHome) {
                mApplication.forwardMainPage(activity);
            }
            finish();
        }
        else if (v.getId() == R.id.ll_nav_right) {
            // When editing, saving replaces the old plan, so a confirmation dialog runs save only
            // from its OK button.
            if (isUpdate) {
                final DialogExt dialog = CommonUtility.DialogUtility.confirm(activity, "警告！", "保存后原用药方案将丢失！\n确认丢弃原方案吗？");
                dialog.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        save();
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
            else {
                save();
            }
        }
    }

    @Override
    public int getContentView() {
        return R.layout.activity_edit_drug_plan;
    }

    @AfterViews
    public void afterView() {
        initActionBar();
        super.initData();
        if (isUpdate) {
            mActionBar.setNavTitle("编辑用药方案");
            // Only drugs.get(0) is edited. Any further drugs in the stored content are dropped
            // when save writes a new single-drug wrapper.
            TempDrugAlarmContent tempDrugAlarmContent = mRmd.getContent(TempDrugAlarmContent.class);
            mDrugAlarmContent = tempDrugAlarmContent.drugs.get(0);
            mDrugMethod = mDrugAlarmContent.drug_method;
            mLastDrugMethod = mDrugMethod;
            // Values outside 1 to 3 leave the default radio checked.
            if(mDrugMethod > 0){
                if(mDrugMethod == 1){
                    mRadioGroupMethod.check(R.id.mRadioKfy);
                } else if(mDrugMethod == 2){
                    mRadioGroupMethod.check(R.id.mRadioYdsz);
                } else if(mDrugMethod == 3){
                    mRadioGroupMethod.check(R.id.mRadioYdsb);
                }
            }

            String alias = mDrugAlarmContent.alias;
            // An "other" medicine has no record to look up, so its typed alias is shown as is.
            if (mDrugAlarmContent.isOther()) {
                mItemMedicineName.getTextRight1().setText(alias);
            }
            else {
                // If the medicine cannot be found, setAliasName shows the alias, or a fixed label
                // when the alias is empty.
                Medicine mMedicine = mDrugAlarmContent.getMedicine(activity);
                if (null != mMedicine) {
                    mItemMedicineName.getTextRight1().setText(mMedicine.getNameWithDoses());
                } else {
                    setAliasName(alias);
                }

                // The method is recomputed from the medicine and the patient's treatment plan, and
                // this overrides the stored drug_method. mLastDrugMethod still holds the stored
                // value from above.
                mDrugMethod = mDrugAlarmContent.getDrugMethod(activity, mMedicine, mPatient.getTreatPlanId());
                switch (mDrugMethod) {
                    case 1:
                        mRadioGroupMethod.check(R.id.mRadioKfy);
                        break;
                    case 2:
                        mRadioGroupMethod.check(R.id.mRadioYdsz);
                        break;
                    case 3:
                        mRadioGroupMethod.check(R.id.mRadioYdsb);
                        break;
                }
            }
            mTextTotalBaseUnit.setText("" + mDrugAlarmContent.total_base_doses);
            // Doses come back sorted for the method. When there are none, the default rows for the
            // method are built instead.
            List<DrugUseMomentAlarmContent> drugDoses = DrugUseMomentAlarmContent
                    .operateSortList(activity,mDrugAlarmContent.drug_doses, mDrugMethod);

            if (drugDoses != null && drugDoses.size() > 0) {
                mLayoutContainer.removeAllViews();
                int size = drugDoses.size();
                for (int i = 0; i < size; i++) {
                    DrugUseMomentAlarmContent content = drugDoses.get(i);
                    
                    // When the row index runs past the six TIPS entries, the array access throws
                    // and the generic prompt is used instead.
                    try {
                    	addMomentView(content, TIPS[i], i == size - 1);
					} catch (Exception e) {
						addMomentView(content, "请填写", i == size - 1);
						e.printStackTrace();
					}

                }
            }else
            	initDrugDosesItems(mDrugMethod);

            mChooseRepeatCycleView.setRepeatStatus(mRmd.getRepeatwk());
            mSwitchIsRemind.setChecked(mRmd.isAlertStatus());
            mInnerEditText.setContent(mRmd.getNotes());
            mEffectBtnDelete.setVisibility(View.VISIBLE);
            // The method cannot be changed while editing, and no radio listener is attached in
            // this branch.
            mRadioGroupMethod.setEnabled(false);
            mRadioKfy.setEnabled(false);
            mRadioYdsz.setEnabled(false);
            mRadioYdsb.setEnabled(false);

            // Opening an insulin plan while pump reminders exist asks to delete the pump
            // reminders, and the reverse case asks to delete the insulin reminders. Example: type
            // INSULIN with pump data present calls showDeleteDialog(2, DRUG_PUMP).
            int type = Integer.parseInt(mRmd.getType());
            if(type == RecordType.INSULIN.intVal()){
                if(Rmd.hasTypeData(activity, mPatient, RecordType.DRUG_PUMP.intVal())){
                    showDeleteDialog(2, RecordType.DRUG_PUMP.intVal());
                }
            } else if(type == RecordType.DRUG_PUMP.intVal()){
                if(Rmd.hasTypeData(activity, mPatient, RecordType.INSULIN.intVal())){
                    showDeleteDialog(3, RecordType.INSULIN.intVal());
                }
            }
        }
        else {
            mActionBar.setNavTitle("添加用药方案");
            initDrugDosesItems(mDrugMethod);
            mEffectBtnDelete.setVisibility(View.GONE);
            mRadioGroupMethod.setEnabled(true);
            // The listener is attached only in add mode, after the default rows exist, so setup
            // does not trigger it.
            mRadioGroupMethod.setOnCheckedChangeListener(mRadioGroupCheckedChangeListener);
        }
        mActionBar.setTextNavRight("保存");
        // Runs after mDrugMethod is final for this load, so the visible rows match the method that
        // was checked.
        changeUIByDrugMethod();
        if (!isPatientClient) {
            mBloodSugarTipLayout.setVisibility(View.GONE);
        }
        CommonUtility.UIUtility.scrollToUp(mOverScrollView);
    }

    /**
     * Builds the conflict message for drugMethod 2 or 3. OK deletes every reminder of deleteType,
     * rebuilds the form for the current method and reschedules alarms. Cancel leaves the screen in
     * edit mode, or reverts the radio in add mode.
     */
    private void showDeleteDialog(final int drugMethod, final int deleteType) {
        StringBuilder sb = new StringBuilder("胰岛素针和胰岛素泵不可同时使用，删除胰岛素");
        if (drugMethod == 2) {
            sb.append("泵用药方案后，即可").append(isUpdate?"编辑":"添加").append("胰岛素针");
        }else if(drugMethod == 3){
            sb.append("针用药方案后，即可").append(isUpdate?"编辑":"添加").append("胰岛素泵");
        }
        sb.append("用药方案。");
        final DialogExt dialogExt = CommonUtility.DialogUtility.confirm(activity, sb.toString());
        dialogExt.getOKBtn().setText("立即删除");
        dialogExt.getCancelBtn().setText("取消");
        dialogExt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogExt.dismiss();
                Rmd.rmdDeleteByType(activity, mPatient, deleteType);
                // The form is cleared and rebuilt, so any entries made before the switch are lost.
                operateUIByChangeDrugMethod();
                resetAlarm();
            }
        }, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogExt.dismiss();
                if (isUpdate) {
                    activity.finish();
                }else{
                    resetRadioOperation();
                }
            }
        });
    }

    /**
     * An empty alias shows a fixed fallback label instead of a blank name.
     */
    private void setAliasName(String alias) {
        String s = TextUtils.isEmpty(alias) ? "其他" : alias;
        mItemMedicineName.getTextRight1().setText(s);
    }

    /**
     * Detaches the listener before calling check(), so that restoring the old radio does not
     * re-enter onCheckedChanged and raise the conflict dialog again.
     */
    public void resetRadioOperation() {
        mRadioGroupMethod.setOnCheckedChangeListener(null);
        mDrugMethod = mLastDrugMethod;
        switch (mLastDrugMethod) {
            case 1:
                mRadioGroupMethod.check(R.id.mRadioKfy);
                break;
            case 2:
                mRadioGroupMethod.check(R.id.mRadioYdsz);
                break;
            case 3:
                mRadioGroupMethod.check(R.id.mRadioYdsb);
                break;
        }
        mRadioGroupMethod.setOnCheckedChangeListener(mRadioGroupCheckedChangeListener);
    }

    /**
     * clearData runs first so that mMedicine is null when initDrugDosesItems builds rows with it.
     * mLastDrugMethod is updated last, so the next radio change compares against the new method.
     */
    public void operateUIByChangeDrugMethod() {
        clearData();
        changeUIByDrugMethod();
        initDrugDosesItems(mDrugMethod);
        mLastDrugMethod = mDrugMethod;
        CommonUtility.UIUtility.scrollToUp(mOverScrollView);
    }

    @Click
    public void mEffectRelBasicAmount() {
        final String alias = mItemMedicineName.getTextRight1().getText().toString().trim();
        if (TextUtils.isEmpty(alias)) {
            CommonUtility.DialogUtility.tip(activity, "请先选择药品");
            return;
        }
        else if (null != mRmd) {
            // If the stored content cannot be read or has no drugs, get(0) throws and the activity
            // opens without prior content.
            try {
                TempDrugAlarmContent tempDrugAlarmContent = mRmd.getContent(TempDrugAlarmContent.class);
                DrugAlarmContent drugAlarmContent = tempDrugAlarmContent.drugs.get(0);
                PumpBaseQuantityActivity_.intent(activity).mMedicine(mMedicine).mDrugAlarmContent(drugAlarmContent).start();
            } catch (Exception e) {
                e.printStackTrace();
                PumpBaseQuantityActivity_.intent(activity).mMedicine(mMedicine).start();
            }
        }
        else if (mDrugAlarmContent != null) {
            PumpBaseQuantityActivity_.intent(activity).mMedicine(mMedicine).mDrugAlarmContent(mDrugAlarmContent).start();
        }else{
            PumpBaseQuantityActivity_.intent(activity).mMedicine(mMedicine).start();
        }

    }
    /**
     * Maps the checked id to 1, 2 or 3 and acts only when the value differs from mLastDrugMethod.
     * Example: switching from 1 to 3 sets mDeleteType to INSULIN. If insulin reminders exist the
     * dialog appears; otherwise the form is rebuilt straight away.
     */
    RadioGroup.OnCheckedChangeListener mRadioGroupCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (checkedId == R.id.mRadioKfy) {
                mDrugMethod = 1;
            }
            else if (checkedId == R.id.mRadioYdsz) {
                mDrugMethod = 2;
            }
            else if (checkedId == R.id.mRadioYdsb) {
                mDrugMethod = 3;
            }
            if (mLastDrugMethod != mDrugMethod) {
                mDeleteType = -1;
                switch (mDrugMethod) {
                    case 2:
                        mDeleteType = RecordType.DRUG_PUMP.intVal();
                        break;
                    case 3:
                        mDeleteType = RecordType.INSULIN.intVal();
                        break;
                }
                if (mDeleteType != -1 && Rmd.hasTypeData(activity,mPatient, mDeleteType)) {
                    showDeleteDialog(mDrugMethod, mDeleteType);
                }
                else {
                    operateUIByChangeDrugMethod();
                }
            }
        }
    };

    /**
     * Saving is refused without a medicine name or without at least one dose row that returns
     * content.
     */
    private void save() {
        String medicineName = mItemMedicineName.getTextRight1().getText().toString().trim();
        if (TextUtils.isEmpty(medicineName)) {
            CommonUtility.DialogUtility.tip(activity, "请选择药品");
        }else {
            List<DrugUseMomentAlarmContent> drugUseMomentAlarmContents = getDrugUseMomentAlarmContents();
            if (drugUseMomentAlarmContents.size() == 0) {
                CommonUtility.DialogUtility.tip(activity, "请添加用药剂量");
            }else {

                // This is null in add mode until the base-quantity event supplies one.
                if (mDrugAlarmContent == null) {
                    mDrugAlarmContent = new DrugAlarmContent();
                }
                mDrugAlarmContent.drug_doses = drugUseMomentAlarmContents;
                String totalBaseUnit = mTextTotalBaseUnit.getText().toString().trim();
                mDrugAlarmContent.total_base_doses = TextUtils.isEmpty(totalBaseUnit) ? 0 : Float.parseFloat(totalBaseUnit);
                mDrugAlarmContent.drug_method = mDrugMethod;

                // With no newly chosen medicine, the identity fields loaded from the stored
                // content are left unchanged.
                if(mMedicine != null){
                    if (mMedicine.isOther()) {
                        mDrugAlarmContent.alias = medicineName;
                        // An "other" medicine is stored under its typed name with the fixed id and
                        // type "999".
                        mDrugAlarmContent.drug_id = "999";
                        mDrugAlarmContent.drug_type = "999";
                    }else {
                        mDrugAlarmContent.alias = mMedicine.getName();
                        mDrugAlarmContent.drug_id = mMedicine.getId() + "";
                        mDrugAlarmContent.drug_type = mMedicine.getCategory() + "";
                    }
                }
                // The content is always saved as a wrapper holding exactly one drug, the same
                // shape afterView reads back with getContent.
                TempDrugAlarmContent tempDrugAlarmContent = new TempDrugAlarmContent();
                tempDrugAlarmContent.drugs.add(mDrugAlarmContent);

                // A new reminder gets its creation time in epoch milliseconds.
                if (CommonUtility.Utility.isNull(mRmd)) {
                    mRmd = new Rmd();
                    mRmd.setCreateTime(String.valueOf(System.currentTimeMillis()));
                }
                mRmd.setMoments(mDrugAlarmContent.getMoments());
                mRmd.setNotes(mInnerEditText.getContent());
                String recordType;
                // Method 3 saves as DRUG_PUMP with alerts off and all seven repeat days false.
                // Method 2 saves as INSULIN and method 1 as DRUG, both with the picker's repeat
                // days. For those two, the alert flag is written only for a patient client.
                if (mDrugMethod == 3) {
                    recordType = RecordType.DRUG_PUMP.stringVal();
                    mRmd.setAlertStatus("0");
                    mRmd.setRepeatwk("false|false|false|false|false|false|false");
                } else {
                    if(mDrugMethod == 2){
                        recordType = RecordType.INSULIN.stringVal();
                    }else{
                        recordType = RecordType.DRUG.stringVal();
                    }
                    mRmd.setRepeatwk(mChooseRepeatCycleView.getRepeatCycleStatus());
                    if (isPatientClient) {
                        mRmd.setAlertStatus(mSwitchIsRemind.isChecked() ? "1" : "0");
                    }
                }
                mRmd.setType(recordType);
                mRmd.setContent(CommonUtility.JSONObjectUtility.GSON.toJson(tempDrugAlarmContent));
                // The start date is reset to the current time on every save, edits included.
                mRmd.setStartDate(System.currentTimeMillis() + "");
                mRmd.setLastModifyTime(CommonUtility.CalendarUtility.getCurrentWithoutMill());
                mRmd.setDeviceId(CommonUtility.DeviceInfoUtility.getDeviceId(activity));
                mRmd.setUserId(mPatient.getUserIdStr());
                // These fixed deleted and state values are written on every save.
                mRmd.setDeleted("1");
                mRmd.setState("2");
                // An existing uuid is kept, so an edit updates the same reminder instead of
                // creating another.
                if (CommonUtility.Utility.isNull(mRmd.getUuid())) {
                    mRmd.setUuid(UUID.randomUUID().toString());
                }
                saveRmd(mRmd);
                PDApplication.mReport.saveOnClick(activity, new ActionInfo("10149", "1001", 378));
            }
        }
    }

    @Click
    public void mEffectBtnDelete() {
        // Deletes the reminder being edited. The button is visible only in edit mode.
        delete(mRmd);
    }

    /**
     * Also called after the conflict dialog deletes reminders, so that scheduled drug alarms match
     * the remaining plans.
     */
    @Override
    public void resetAlarm() {
        mAlarmUtility.resetDrugPlanNewThread();
    }

    @Override
    public void onSaveFailed() {
        super.onSaveFailed();
        // Alarms are rescheduled even when saving fails.
        mAlarmUtility.resetDrugPlanNewThread();
    }

    /**
     * Rows whose getDrugUseMomentAlarmContent returns null are skipped, so a form with no filled
     * rows yields an empty list and save shows the "add dose" tip.
     */
    private List<DrugUseMomentAlarmContent> getDrugUseMomentAlarmContents() {
        List<DrugUseMomentAlarmContent> drugUseMomentAlarmContents = new ArrayList<DrugUseMomentAlarmContent>();
        if (null != mLayoutContainer) {
            for (int i = 0; i < mLayoutContainer.getChildCount(); i++) {
                View view = mLayoutContainer.getChildAt(i);
                if (view instanceof DrugAlarmMomentItemView) {
                    DrugAlarmMomentItemView momentItemView = (DrugAlarmMomentItemView) view;
                    DrugUseMomentAlarmContent drugUseMomentAlarmContent = momentItemView.getDrugUseMomentAlarmContent();
                    if (null != drugUseMomentAlarmContent) {
                        drugUseMomentAlarmContents.add(drugUseMomentAlarmContent);
                    }
                }
            }
        }
        return drugUseMomentAlarmContents;
    }

    @Click
    public void mItemMedicineName() {
        // Method 1 opens the general drug list with insulin hidden. Methods 2 and 3 open the
        // insulin picker, which is told the method.
        if (mDrugMethod == 1) {
            DrugTypeActivity_.intent(activity).isShowInsulin(false).start();
        }else {
            SelectInsulinDrugActivity_.intent(activity).mDrugMethod(mDrugMethod).start();
        }
    }

    /**
     * Resets the form for a fresh plan: no medicine, no base total, every repeat day on, reminder
     * on and empty notes.
     */
    public void clearData() {
        mMedicine = null;
        mItemMedicineName.getTextRight1().setText("");
        mTextTotalBaseUnit.setText("");
        mChooseRepeatCycleView.setAllItemStatus(true);
        mSwitchIsRemind.setChecked(true);
        mInnerEditText.setContent("");
    }

    /**
     * Method 3 shows the base-quantity row and label, hides repeat days and the tip, and relabels
     * the notes. Other methods reverse this, showing the tip only for a patient client.
     */
    private void changeUIByDrugMethod() {
        if (mDrugMethod == 3) {
            mEffectRelBasicAmount.setVisibility(View.VISIBLE);
            mTextLabel.setVisibility(View.VISIBLE);
            mLinearRepeatView.setVisibility(View.GONE);
            mBloodSugarTipLayout.setVisibility(View.GONE);
            mTextNoteLabel.setText("重要备注");
        }
        else {
            mEffectRelBasicAmount.setVisibility(View.GONE);
            mTextLabel.setVisibility(View.GONE);
            mLinearRepeatView.setVisibility(View.VISIBLE);
            if (isPatientClient) {
                mBloodSugarTipLayout.setVisibility(View.VISIBLE);
            }else {
                mBloodSugarTipLayout.setVisibility(View.GONE);
            }
            mTextNoteLabel.setText("附加信息");
        }
    }

    /**
     * Receives the medicine chosen in the picker, shows its name with doses and updates the unit
     * on every dose row.
     */
    public void onEvent(EventTypeDrug eventTypeDrug) {
        mMedicine = (Medicine) eventTypeDrug.getObject();
        setDrugName();
        updateUnit(mMedicine);
    }

    private void updateUnit(Medicine medicine) {
        for(int i = 0; i < mLayoutContainer.getChildCount(); i++){
            View view = mLayoutContainer.getChildAt(i);
            if(view instanceof DrugAlarmMomentItemView){
                ((DrugAlarmMomentItemView)view).setDrugUnit(medicine);
            }
        }
    }

    private void setDrugName() {
        if (!CommonUtility.Utility.isNull(mMedicine)) {
            mItemMedicineName.getTextRight1().setText(mMedicine.getNameWithDoses());
        }
    }

    /**
     * Dictionary "41" is used for method 3 and "40" for the others. Each entry becomes an empty
     * dose row whose int key is the moment and whose value is the label. TIPS[i] has no fallback
     * here, so a dictionary with more than six entries throws.
     */
    private void initDrugDosesItems(int type) {
        mLayoutContainer.removeAllViews();
        String keyId= null;
        if(type == 3){
            keyId = "41";
        }else{
            keyId = "40";
        }
        LinkedHashMap<Object, String> map = DictionaryUtility_.getInstance_(activity).getDict(keyId);
        int i = 0;
        for (Map.Entry<Object, String> entry : map.entrySet()) {
            int key = Integer.parseInt(entry.getKey().toString());
            DrugUseMomentAlarmContent drugUseMomentAlarmContent = new DrugUseMomentAlarmContent(entry.getValue(), "", key);
            addMomentView(drugUseMomentAlarmContent, TIPS[i], i == map.size() - 1);
            i++;
        }
    }

    /**
     * Each row is built for the current mDrugMethod and mMedicine. The last row hides its divider
     * line.
     */
    private void addMomentView(DrugUseMomentAlarmContent content, String tips, boolean isLast) {
        DrugAlarmMomentItemView viewGroup = DrugAlarmMomentItemView_.build(activity, mDrugMethod);
        viewGroup.setData(mMedicine, content, tips);
        if (isLast) {
            viewGroup.hideLine();
        }
        mLayoutContainer.addView(viewGroup);
    }

    /**
     * Replaces mDrugAlarmContent with the object returned from the base-quantity screen, so the
     * next save writes onto that object.
     */
    public void onEvent(EventTypeUpdateBaseQuantity eventTypeUpdateBaseQuantity) {
        mDrugAlarmContent = eventTypeUpdateBaseQuantity.getDrugAlarmContent();
        mTextTotalBaseUnit.setText("" + mDrugAlarmContent.total_base_doses);
    }
}
