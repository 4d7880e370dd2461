/*
 * Opens a detail screen for a tapped record in the comparative list, chosen by record type: meal,
 * exam or doctor record. Other types open nothing here, and the base handler runs after the
 * routing in every case.
 */
package com.mirevio.byb.physician.analysis.fragment;

import com.mirevio.byb.physician.record.food.activity.DRcdFoodActivity_;
import com.mirevio.byb.physician.record.more.check.activity.DRcdCheckActivity_;
import com.alnedex.pd.analysis.fragment.PDComparativeFragment;
import com.alnedex.pd.db.entity.Rcd;
import com.alnedex.pd.record.activity.DRcdDoctorRecordActivity_;
import com.alnedex.pd.record.utility.RecordType;

import org.androidannotations.annotations.EFragment;

@EFragment
public class ComparativeFragment extends PDComparativeFragment {

    @Override
    public void onItemClick(Rcd view) {
        int type = view.getIntegerType();
        if (type == RecordType.MEAL.intVal()) {
            DRcdFoodActivity_.intent(activity).mRcd(view).start();
        } else if (type == RecordType.EXAM.intVal()) {
            DRcdCheckActivity_.intent(activity).mRcd(view).start();
        } else if (type == RecordType.DOCTOR_RECORD.intVal()) {
            // The doctor record screen also takes the patient id, converted to a string.
            DRcdDoctorRecordActivity_.intent(activity).mPatientId(mPatientId + "").mRcd(view).start();
        }
        super.onItemClick(view);
    }
}
