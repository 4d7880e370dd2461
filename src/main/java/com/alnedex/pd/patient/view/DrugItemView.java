/*
 * A row for one drug-use moment: given the alarm content and a unit, it shows the moment and the
 * dose in one text and has a divider line whose visibility the owner sets. The work is split
 * across hooks: afterInject inflates the layout and afterView fills the text. Both are called only
 * from DrugItemView_, which is also where the annotated views are assigned.
 */
package com.alnedex.pd.patient.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;
import com.alnedex.pd.remind.content.drug.DrugUseMomentAlarmContent;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup
public class DrugItemView extends LinearLayout {
    @ViewById
    TextView mTextTime1;
    @ViewById
    View mViewLine1;

    private DrugUseMomentAlarmContent mDrugUseMomentAlarmContent;
    private String mDrugUnit;

    /**
     * Stores the content and the unit for afterView. The subclass runs its hooks after this
     * constructor returns, so afterView already sees them.
     */
    public DrugItemView(Context context, DrugUseMomentAlarmContent drugUseMomentAlarmContent, String drugUnit) {
        super(context);
        mDrugUseMomentAlarmContent = drugUseMomentAlarmContent;
        mDrugUnit = drugUnit;
    }

    /**
     * Leaves the content null, so afterView writes no text.
     */
    public DrugItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @AfterInject
    public void afterInject() {
        CommonUtility.UIUtility.inflate(R.layout.view_drug_item, this);
    }

    @AfterViews
    public void afterView() {
        if (mDrugUseMomentAlarmContent != null) {
            // The moment, two spaces, the dose and the unit are joined by
            // CommonUtility.formatString.
            mTextTime1.setText(CommonUtility.formatString(mDrugUseMomentAlarmContent.getMoment(), "  ", mDrugUseMomentAlarmContent.getDrugDose(), mDrugUnit));
        }
    }

    public void setLineVisible(int visible) {
        // Needed because mViewLine1 stays null until the views are bound on the first
        // onFinishInflate.
        if (mViewLine1 != null) {
            mViewLine1.setVisibility(visible);
        }
    }
}
