/*
 * Shows a drug or insulin record row using only the first drug entry in the record's content. The
 * entry's drug id is looked up in the local Medicine table to get a name and unit. afterViews
 * fetches the Medicine DAO, so setData works only after the fields have been bound.
 */
package com.alnedex.pd.record.view.record;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;
import com.alnedex.pd.application.PDApplication;
import com.alnedex.pd.db.entity.Medicine;
import com.alnedex.pd.db.entity.MedicineDao;
import com.alnedex.pd.db.entity.Rcd;
import com.alnedex.pd.record.content.drug.DrugContent;
import com.alnedex.pd.record.content.drug.TempDrugContent;
import com.alnedex.pd.record.utility.RecordType;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup
public class DrugRecordItemView extends BaseRecordItemView {

    @ViewById
    TextView mTextValue;
    @ViewById
    TextView mTextUnit;

    private MedicineDao mDrugDao;

    public DrugRecordItemView(Context context) {
        super(context);
    }

    @Override
    void inject() {
        CommonUtility.UIUtility.inflate(R.layout.view_record_drug_item, this);
    }

    @Override
    @AfterViews
    void afterViews() {
        // getContext() must be an Activity whose Application is a PDApplication; any other context
        // throws ClassCastException here.
        mDrugDao = ((PDApplication) ((Activity) getContext()).getApplication()).getDaoSession().getMedicineDao();
    }

    @Override
    public void setData(Rcd rcd) {
        super.setData(rcd);

        TempDrugContent content = rcd.getContent(TempDrugContent.class);

        // Only drugs.get(0) is shown. With an empty list, the title, value and unit are all left
        // as they were.
        if (content.drugs.size() > 0) {
            DrugContent dc = content.drugs.get(0);
            Medicine drug = mDrugDao.queryBuilder().where(MedicineDao.Properties.Id.eq(dc.drug_id)).unique();
            // A stored drug not flagged as other supplies both name and unit. A drug flagged as
            // other shows the entry's alias and leaves the unit text unchanged. If the lookup
            // finds nothing, the title is set to "其它".
            if (!CommonUtility.Utility.isNull(drug)) {
                if (!drug.isOther()) {
                    mTextUnit.setText(drug.getUnit());
                    mTextTitle.setText(drug.getName());
                } else {
                    mTextTitle.setText(dc.alias);
                }
            } else {
                mTextTitle.setText("其它");
            }
            mTextValue.setText(dc.getDrugDose());
        }
        // The type string is parsed as an int, so a non-numeric type throws NumberFormatException.
        // Types other than drug and insulin keep whatever icon was loaded before.
        if (Integer.parseInt(rcd.getType()) == RecordType.DRUG.intVal()) {
            mImgIcon.loadSVGDrawable(R.raw.svg_rcd_drug);
        } else if (Integer.parseInt(rcd.getType()) == RecordType.INSULIN.intVal()) {
            mImgIcon.loadSVGDrawable(R.raw.svg_rcd_insulin);
        }
    }

}
