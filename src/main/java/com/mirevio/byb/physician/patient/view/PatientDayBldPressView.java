/*
 * Shows one blood-pressure record as labelled rows beneath whatever the base detail view sets up
 * from the same record. setData lets the base class handle the record first, then reads the
 * blood-pressure content; if there is none it stops there. Otherwise it inflates one row per
 * label, fills in the high or low value, and appends the row to the container the base class
 * provides.
 */
package com.mirevio.byb.physician.patient.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.alnedex.pd.db.entity.Rcd;
import com.alnedex.pd.record.content.pressure.BloodPressureContent;

import org.androidannotations.annotations.EViewGroup;

@EViewGroup
public class PatientDayBldPressView extends PatientDayBaseDetailView {
    /**
     * Two labels, so the loop always adds exactly two rows; the row index picks which value fills
     * each one.
     */
    private static final String[] exerciseTitles = {"收缩压:", "舒张压:",};

    public PatientDayBldPressView(Context context) {
        super(context);
    }

    public PatientDayBldPressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(Rcd rcd, int typeTime) {
        super.setData(rcd, typeTime);

        // A missing content returns after super.setData has already run, so the base part of the
        // view is still shown with no rows.
        BloodPressureContent bloodpressureContent = rcd.getContent(BloodPressureContent.class);
        if (bloodpressureContent == null) {
            return;
        }
        View view;
        TextView tv_title;
        TextView tv_value;
        for (int i = 0; i < exerciseTitles.length; i++) {
            // Inflated with a null parent, so the row gets its layout params only when addView
            // places it in the container.
            view = mLayoutInflater.inflate(R.layout.include_day_record_item, null);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_value = (TextView) view.findViewById(R.id.tv_value);
            tv_title.setText(exerciseTitles[i]);
            // The first row (systolic) shows the high value; the second (diastolic) the low one.
            if(i==0){
                tv_value.setText(bloodpressureContent.bldpressure_h_value);
            }else {
                tv_value.setText(bloodpressureContent.bldpressure_l_value);
            }
            // Rows are appended, not replaced, so calling setData twice on one view stacks a
            // second pair of rows.
            mLinearContainer.addView(view);
        }
    }
}
