/*
 * Shows one medication reminder plan as a list row and lets the user edit or delete it. The
 * generated subclass calls inject() to inflate the layout, binds the three views, and then calls
 * initViews(), which puts a delete confirmation on a long press. After that, setData fills the row
 * from an Rmd and opens the edit screen on a click. mRmd is shared by setData and the delete
 * handler, so deleting does nothing until setData has run. mPatient is read by setData, the delete
 * step and the edit screen, so it must be set through the patient constructor.
 */
package com.alnedex.pd.patient.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.DialogExt;
import com.alnedex.common.widget.ItemLayout;
import com.alnedex.pd.R;
import com.alnedex.pd.db.entity.Medicine;
import com.alnedex.pd.db.entity.Rmd;
import com.alnedex.pd.event.EventTypeRemind;
import com.alnedex.pd.patient.activity.EditDrugPlanActivity_;
import com.alnedex.pd.remind.content.drug.DrugAlarmContent;
import com.alnedex.pd.remind.content.drug.DrugUseMomentAlarmContent;
import com.alnedex.pd.remind.content.drug.TempDrugAlarmContent;
import com.alnedex.pd.user.entity.Patient;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup
public class DrugManagementPlanView44 extends LinearLayout {
    @ViewById
    TextView mTextNotes;
    @ViewById
    ItemLayout mItemNameAndClock;
    @ViewById
    TextView mTextUnits;

    Patient mPatient;
    //服药时间和用量
    private Rmd mRmd;

    /**
     * The only constructor that sets mPatient; setData calls mPatient.getTreatPlanId() and needs
     * it.
     */
    public DrugManagementPlanView44(Context context, Patient mPatient) {
        super(context);
        this.mPatient = mPatient;
    }

    /**
     * Leaves mPatient null, so an instance built this way cannot pass through setData.
     */
    public DrugManagementPlanView44(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @AfterInject
    void inject() {
        // Runs before the views are bound, so the layout's children exist when their ids are
        // looked up.
        CommonUtility.UIUtility.inflate(R.layout.view_drug_mangement_plan44, this);
    }

    @AfterViews
    public void initViews() {
        // The long press is attached to the inflated root, which is the first child, so it covers
        // the whole row.
        getChildAt(0).setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                final DialogExt dialog = CommonUtility.DialogUtility.confirm(getContext(), "警告！", "删除后不可恢复！\n确认删除方案吗？");
                dialog.getCancelBtn().setText("取消");
                dialog.getOKBtn().setText("删除");
                dialog.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The dialog only deletes and closes once setData has supplied a plan;
                        // before that, the OK button leaves it open.
                        if (mRmd != null) {
                            mRmd.rmdDelete(getContext(), mPatient);
                            // Posts EventTypeRemind after the delete so that subscribers learn
                            // that the plan list changed.
                            EventBus.getDefault().post(new EventTypeRemind());
                            dialog.dismiss();
                        }
                    }
                });
                dialog.show();
                // Returning true marks the long press as consumed, so no ordinary click is handled
                // after it.
                return true;
            }
        });
    }

    /**
     * Only the first entry of content.drugs is shown, so the list must be non-empty or get(0)
     * throws.
     */
    public void setData(final Rmd rmd) {
        mRmd = rmd;
        TempDrugAlarmContent content = rmd.getContent(TempDrugAlarmContent.class);

        DrugAlarmContent drug = content.drugs.get(0);
        Medicine medicine = null;
        // "Other" drugs show their free-text alias; for the rest the name comes from the Medicine
        // lookup, and a failed lookup leaves the previous text in place.
        if (drug.isOther()) {
            mItemNameAndClock.getTextLeft1().setText(drug.alias);
        } else {
            medicine = drug.getMedicine(getContext());
            if (medicine != null) {
                mItemNameAndClock.getTextLeft1().setText(medicine.getNameWithDoses());
            }
        }
        mItemNameAndClock.getTextRight1().setText(rmd.getWeekDays());

        List<DrugUseMomentAlarmContent> drugContent = content.drugs.get(0).getDrugDoses();
        StringBuilder builder = new StringBuilder();
        //餐前
        medicine = drug.getMedicine(getContext());
        if (drug.isDrugMethodYDSB(getContext(), medicine, mPatient.getTreatPlanId())) {
            builder.append("餐前大剂量   ");
        }
        String unit = "";
        // The unit is added only for a known medicine that is not "other"; otherwise doses appear
        // with no unit.
        if (medicine != null && !medicine.isOther()) {
            unit = medicine.getUnit();
        }
        for (DrugUseMomentAlarmContent rmdContent : drugContent) {
            // Each moment adds "moment dose+unit" followed by an eight-character separator: three
            // spaces, a pipe and four spaces.
            builder.append(rmdContent.getMoment()).append(" ").append(rmdContent.getDrugDose()).append(unit).append("   |    ");
        }
        try {
            // Index length-5 is the pipe of the last separator. For example, "早 1片   |    "
            // (length 13) loses index 8 and keeps only the trailing spaces.
            if (builder.length() > 5) {
                mTextUnits.setText(builder.deleteCharAt(builder.length() - 5).toString());
            } else {
                mTextUnits.setText(builder.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // An empty note hides the notes line altogether, so it takes up no space.
        if (TextUtils.isEmpty(rmd.getNotes())) {
            mTextNotes.setVisibility(GONE);
        } else {
            mTextNotes.setText(rmd.getSpannedNotes(getContext()));
            mTextNotes.setVisibility(VISIBLE);
        }

        // Each setData call replaces the listener, so the edit screen always gets the plan last
        // passed in.
        mItemNameAndClock.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EditDrugPlanActivity_.intent(getContext()).mRmd(rmd).mPatient(mPatient).start();
            }
        });
    }
}
