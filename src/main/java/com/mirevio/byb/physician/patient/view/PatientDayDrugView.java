/*
 * Fills a detail panel with a name row and a dose row for each drug in a record's TempDrugContent.
 * Each drug's display name, strength and unit come from the local medicine table. The base class's
 * setData runs first, then rows are inflated and appended to mLinearContainer in the order the
 * drugs are listed.
 */
package com.mirevio.byb.physician.patient.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.framework.WApplication;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.db.entity.Medicine;
import com.alnedex.pd.db.entity.MedicineDao;
import com.alnedex.pd.db.entity.Rcd;
import com.alnedex.pd.record.content.drug.DrugContent;
import com.alnedex.pd.record.content.drug.TempDrugContent;

import org.androidannotations.annotations.EViewGroup;

@EViewGroup
public class PatientDayDrugView extends PatientDayBaseDetailView {

    /**
     * Row labels for name and dose; the index j below picks both the label and which value fills
     * the row.
     */
    private static final String[] mDrugTitles = new String[] {"名称:", "剂量:"};

    public PatientDayDrugView(Context context) {
        this(context, null);
    }

    public PatientDayDrugView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setData(Rcd rcd, int rcdType) {
        super.setData(rcd, rcdType);
        TempDrugContent tempDrugContent = rcd.getContent(TempDrugContent.class);
        // A record with no drug content, or with a null or empty drug list, adds no rows.
        if (tempDrugContent != null && tempDrugContent.drugs != null && !tempDrugContent.drugs.isEmpty()) {
            MedicineDao medicineDao = ((WApplication) getContext().getApplicationContext()).getDaoSession().getMedicineDao();
            for (DrugContent drugContent : tempDrugContent.drugs) {
                View contentView;
                TextView tv_value;
                // Looks up the drug by id through greenDAO; unique() yields null when no row
                // matches, and both branches below allow for that.
                Medicine medicine =
                        medicineDao.queryBuilder().where(MedicineDao.Properties.Id.eq(drugContent.drug_id)).unique();
                // Each drug yields two rows, so a record with three drugs appends six: name, dose,
                // name, dose, name, dose.
                for (int j = 0; j < mDrugTitles.length; j++) {
                    contentView = mLayoutInflater.inflate(R.layout.include_day_record_item, null);
                    ((TextView) contentView.findViewById(R.id.tv_title)).setText(mDrugTitles[j]);
                    tv_value = (TextView) contentView.findViewById(R.id.tv_value);
                    if (j == 0) {
                        if (medicine != null) {
                            tv_value.setText(CommonUtility.formatString(medicine.getName(), " [", medicine.getShortStrength(), "]"));
                        } else {
                            // Fixed text shown when the drug id is not in the local medicine
                            // table.
                            tv_value.setText("更新版本显示药名");
                        }
                    } else {
                        // Combines the dose with the medicine's unit, or with an empty unit when
                        // the medicine was not found.
                        tv_value.setText(CommonUtility.formatString(drugContent.drug_dose, medicine != null ? medicine.getUnit() : ""));
                    }
                    mLinearContainer.addView(contentView);
                }
            }
        }
    }
}
