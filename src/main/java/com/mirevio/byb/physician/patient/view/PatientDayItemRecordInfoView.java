/*
 * Draws a vertical column of icons, one per record of a day, and opens a detail panel when an icon
 * is tapped. setData sorts the records, skips blood and HBA records, and adds a clickable icon for
 * each of the rest. getDrawable maps a record type both to an icon and, through the shared field
 * currenPos, to the kind of panel to open. On a tap, createActionDetailInfoPopWindow recomputes
 * currenPos, builds and caches that panel on first use, fills it and adds it with a bottom
 * slide-in animation. onBackPressed removes the panel that is showing.
 */
package com.mirevio.byb.physician.patient.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.mirevio.byb.physician.R;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.pd.db.entity.RCDComparator;
import com.alnedex.pd.db.entity.Rcd;
import com.alnedex.pd.record.content.sport.SportContent;
import com.alnedex.pd.record.utility.RecordType;

import java.util.Collections;
import java.util.List;

import org.androidannotations.annotations.EView;

@EView
public class PatientDayItemRecordInfoView extends LinearLayout {


    /**
     * Detail panels cached per kind: each is built on the first tap of its kind and reused, with
     * fresh data, on later taps.
     */
    public PatientDayBaseDetailView mDrugView;
    public PatientDayBaseDetailView mMealView;
    public PatientDayBaseDetailView mExerciseView;
    public PatientDayBaseDetailView mBldPressView;
    public PatientDayBaseDetailView mBMIView;
    public PatientDayBaseDetailView mCheckView;
    public PatientDayBaseDetailView mDoctorRecord;

    /**
     * Panel most recently shown, which onBackPressed checks and removes. A tap that matches no
     * panel leaves it unchanged.
     */
    PatientDayBaseDetailView mRootView = null;
    private String title;
    private Context mContext;

    /**
     * Panel kind set by the last getDrawable call: 0 drug or insulin, 1 meal, 2 exercise or
     * pedometer, 3 blood pressure, 4 WH, 5 exam, 6 doctor record, -1 none. Because it is shared,
     * getDrawable must set it right before it is read.
     */
    private int currenPos = -1;

    public PatientDayItemRecordInfoView(Context context) {
        this(context, null);
    }

    public PatientDayItemRecordInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView(attrs);
    }

    private void initView(AttributeSet attrs) {
        setVerticalGravity(Gravity.CENTER_HORIZONTAL);
        setOrientation(LinearLayout.VERTICAL);
    }


    public void setData(List<Rcd> rcds) {
        if (!CommonUtility.Utility.isNull(rcds) && rcds.size() > 0) {
            // Collections.sort reorders the caller's list in place with RCDComparator, so icons
            // follow that comparator's order.
            Collections.sort(rcds, new RCDComparator());
            for (final Rcd rcd : rcds) {
                // getType() must be a decimal integer string; blood and HBA records get no icon.
                if (Integer.parseInt(rcd.getType()) == RecordType.BLOOD.intVal() || Integer.parseInt(rcd.getType()) == RecordType.HBA.intVal()) {
                    continue;
                }
                // Each icon is square, sized from size_dp_35, centred, with a top margin from
                // size_dp_10.
                ImageLoaderView image = new ImageLoaderView(mContext);
                LayoutParams lp = new LayoutParams(mContext.getResources().getDimensionPixelSize(R.dimen.size_dp_35), mContext.getResources()
                        .getDimensionPixelSize(R.dimen.size_dp_35));
                lp.setMargins(0, mContext.getResources().getDimensionPixelSize(R.dimen.size_dp_10), 0, 0);
                lp.gravity = Gravity.CENTER;
                image.setLayoutParams(lp);
                // getDrawable also sets currenPos here, but after the loop currenPos holds only
                // the last record's kind, so a tap must not rely on it.
                image.loadLocalDrawable(getDrawable(rcd));
                image.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        createActionDetailInfoPopWindow(rcd);
                    }
                });
                addView(image);
            }
        }
    }

    private void createActionDetailInfoPopWindow(Rcd rcd) {
        // Called only to reset currenPos from the tapped record; the returned icon id is ignored.
        getDrawable(rcd);
        switch (currenPos) {
            case 0:
                if (mDrugView == null) {
                    mDrugView = PatientDayDrugView_.build(mContext);
                }
                mRootView = mDrugView;
                break;
            case 1:
                if (mMealView == null) {
                    mMealView = PatientDayMealView_.build(mContext);
                }
                mRootView = mMealView;
                break;
            case 2:
                if (mExerciseView == null) {
                    mExerciseView = PatientDayExerciseView_.build(mContext);
                }
                mRootView = mExerciseView;
                break;
            case 3:
                if (mBldPressView == null) {
                    mBldPressView = PatientDayBldPressView_.build(mContext);
                }
                mRootView = mBldPressView;
                break;
            case 4:
                if (mBMIView == null) {
                    mBMIView = PatientDayBMIView_.build(mContext);
                }
                mRootView = mBMIView;
                break;
            case 5:
                if (mCheckView == null) {
                    mCheckView = PatientDayCheckView_.build(mContext);
                }
                mRootView = mCheckView;
                break;
            case 6:
                if (mDoctorRecord == null) {
                    mDoctorRecord = PatientDayDoctorRecordView_.build(mContext);
                }
                mRootView = mDoctorRecord;
                break;
        }
        // A record type with no panel leaves currenPos at -1, so nothing is shown and mRootView is
        // not shown again with that record.
        if (mRootView != null && currenPos != -1) {
            // The panel index currenPos, for example 2 for a pedometer record, is passed as the
            // second argument.
            mRootView.setData(rcd, currenPos);
            CommonUtility.UIUtility.addView(getContext(),
                    mRootView,
                    R.anim.push_bottom_in,
                    true,
                    true);
        }
    }


    /**
     * Returns true when a detail panel was visible and has been removed, so the caller can treat
     * the back press as handled; otherwise it returns false.
     */
    public boolean onBackPressed() {
        boolean isShown = false;
        if (mRootView != null && mRootView.isShown()) {
            CommonUtility.UIUtility.removeView(getContext(), mRootView);
            isShown = true;
        }
        return isShown;
    }

    private View mView;

    public void setBelowView(View belowView) {
        this.mView = belowView;
    }

    /**
     * <功能描述> 获取对应查询显示的item的图标
     *
     * @param rcd
     * @return
     */
    private int getDrawable(Rcd rcd) {
        // Default icon, kept for exercise records and for pedometer records whose device_type is
        // not 1.
        int resourceId =  R.drawable.icon_rcd_pedometer;;
        int recordType = Integer.parseInt(rcd.getType());
        if (recordType == RecordType.DRUG.intVal() || recordType == RecordType.INSULIN.intVal()) {
            currenPos = 0;
            resourceId = R.drawable.icon_rcd_drug;
        } else if (recordType == RecordType.EXERCISE.intVal()) {
            currenPos = 2;
        } else if (recordType == RecordType.PEDOMETER.intVal()) {
            // Pedometer records take their icon from SportContent.device_type, so such records
            // must carry SportContent.
            SportContent sportContent = rcd.getContent(SportContent.class);
            currenPos = 2;
            if (sportContent.device_type == 1)
                resourceId =  R.drawable.icon_rcd_xiaomi;
        } else if (recordType == RecordType.MEAL.intVal()) {
            currenPos = 1;
            resourceId =  R.drawable.icon_rcd_meal;
        } else if (recordType == RecordType.BLDPRESSURE.intVal()) {
            currenPos = 3;
            resourceId =  R.drawable.icon_rcd_blood_pressure;
        } else if (recordType == RecordType.WH.intVal()) {
            currenPos = 4;
            resourceId =  R.drawable.icon_rcd_hw;
        } else if (recordType == RecordType.EXAM.intVal()) {
            currenPos = 5;
            resourceId =  R.drawable.icon_rcd_check;
        } else if (recordType == RecordType.DOCTOR_RECORD.intVal()) {
            currenPos = 6;
            resourceId =  R.drawable.icon_rcd_doctor_record;
        } else {
            // Unknown types get icon id 0 and no panel; setData still adds their icon.
            currenPos = -1;
            resourceId = 0;
        }
        return resourceId;
    }

}
