/*
 * Shows one medication plan entry: the first drug's name with an icon for its method, a line
 * listing each dose moment with its amount and unit, and optional notes. init inflates the layout
 * and finds the three text views; setData then fills them from a reminder record and the patient,
 * whose treat plan id is passed on when the drug method is decided.
 */
package com.alnedex.pd.chat.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;
import com.alnedex.pd.db.entity.Medicine;
import com.alnedex.pd.db.entity.Rmd;
import com.alnedex.pd.remind.content.drug.DrugAlarmContent;
import com.alnedex.pd.remind.content.drug.DrugUseMomentAlarmContent;
import com.alnedex.pd.remind.content.drug.TempDrugAlarmContent;
import com.alnedex.pd.user.entity.Patient;

public class DrugPlanView extends LinearLayout {

    private TextView mTextName;
    private TextView mTextDescribe;
    private TextView mTextNotes;

    public DrugPlanView(Context context) {
        super(context);
        init();
    }

    public DrugPlanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    void init() {
        CommonUtility.UIUtility.inflate(R.layout.view_drug_plan, this);
        mTextName = (TextView) findViewById(R.id.mTextName);
        mTextDescribe = (TextView) findViewById(R.id.mTextDescribe);
        mTextNotes = (TextView) findViewById(R.id.mTextNotes);
    }

    public void setData(Rmd item, Patient mPatient) {
        TempDrugAlarmContent content = item.getContent(TempDrugAlarmContent.class);
        // With no drugs, setData returns before touching any view, so earlier contents stay; when
        // there are drugs, only the first one is shown.
        if (content.drugs == null || content.drugs.size() == 0)
            return;
        DrugAlarmContent drugAlarmContent = content.drugs.get(0);
        mTextName.setText(drugAlarmContent.getMedicineNameWithDoses(getContext()));
        Medicine medicine = drugAlarmContent.getMedicine(getContext());
        int type = drugAlarmContent.getDrugMethod(getContext(), medicine, mPatient.getTreatPlanId());
        Drawable mDrawable = null;
        StringBuilder describe = new StringBuilder();
        // Methods 1, 2 and 3 each pick their own icon, and method 3 also starts the description
        // with a fixed label.
        switch (type) {
        case 2:
            mDrawable = getResources().getDrawable(R.drawable.icon_drug_plan_ydsz);
            break;
        case 3:
            describe.append("餐前大剂量   ");
            mDrawable = getResources().getDrawable(R.drawable.icon_drug_plan_ydsb);
            break;
        case 1:
            mDrawable = getResources().getDrawable(R.drawable.icon_drug_plan_kfy);
            break;
        }
        // setCompoundDrawables draws nothing unless the drawable has bounds, so the bounds are set
        // to the drawable's minimum size.
        mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(), mDrawable.getMinimumHeight());
        mTextName.setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.size_dp_10));
        mTextName.setCompoundDrawables(mDrawable, null, null, null);
        String unit;
        // A missing medicine, or one marked as other, has no unit, so its doses are shown without
        // one.
        if (medicine == null || medicine.isOther()) {
            unit = "";
        } else {
            unit = medicine.getUnit();
        }
        // Each dose adds its moment, a space, the dose and the unit, then an 8-character separator
        // made of three spaces, a bar and four spaces.
        for (DrugUseMomentAlarmContent contentInner : drugAlarmContent.drug_doses) {
            describe.append(contentInner.getMoment()).append(" ").append(contentInner.getDrugDose()).append(unit).append("   |    ");
        }
        try {
            // Index length-5 is the bar of the last separator; for example, "A 2mg   |    " loses
            // its bar and keeps the trailing spaces, while text of 5 characters or fewer is shown
            // as it is.
            if (describe.length() > 5)
                mTextDescribe.setText(describe.deleteCharAt(describe.length() - 5).toString());
            else
                mTextDescribe.setText(describe.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Empty notes hide the notes view so that no blank row remains; otherwise the styled notes
        // are shown.
        if (TextUtils.isEmpty(item.getNotes())) {
            mTextNotes.setVisibility(View.GONE);
        } else {
            mTextNotes.setText(item.getSpannedNotes(getContext()));
            mTextNotes.setVisibility(View.VISIBLE);
        }
    }
}
