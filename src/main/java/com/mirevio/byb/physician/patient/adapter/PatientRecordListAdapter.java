/*
 * Record list adapter that reuses the base record row binding and then picks a row icon from the
 * record's numeric type. The constructor hands the inner holder class below to
 * BaseAllRecordAdapter.
 */
package com.mirevio.byb.physician.patient.adapter;

import android.content.Context;
import android.view.View;

import com.mirevio.byb.physician.R;
import com.alnedex.common.widget.sectionlist.SectionRow;
import com.alnedex.pd.db.entity.Rcd;
import com.alnedex.pd.record.adapter.BaseAllRecordAdapter;
import com.alnedex.pd.record.utility.RecordType;

public class PatientRecordListAdapter extends BaseAllRecordAdapter {
    public PatientRecordListAdapter(Context activity) {
        super(activity, BloodPressureHWListViewHolder.class);
    }

    public class BloodPressureHWListViewHolder extends BaseRecordViewHolder {
        @Override
        protected void populateItemView(View v, SectionRow item, int position) {
            // Base binding runs first, so the icon chosen below is the last one set.
            super.populateItemView(v, item, position);
            if (item.obj instanceof Rcd) {
                Rcd rcd = (Rcd) item.obj;
                // The type is stored as a string and parsed to compare with RecordType integer
                // values; a type matching none of WH, HBA or BLDPRESSURE keeps whatever icon the
                // base binding left.
                int intType = Integer.parseInt(rcd.getType());
                try {
                    if (intType == RecordType.WH.intVal()) {
                        mImageIcon.setImageResource(R.drawable.icon_rcd_hw);
                    } else if (intType == RecordType.HBA.intVal()) {
                        mImageIcon.setImageResource(R.drawable.icon_rcd_hba);
                    } else if (intType == RecordType.BLDPRESSURE.intVal()) {
                        mImageIcon.setImageResource(R.drawable.icon_rcd_blood_pressure);

                    }
                } catch (Exception e) {

                }
            }
        }
    }

}
