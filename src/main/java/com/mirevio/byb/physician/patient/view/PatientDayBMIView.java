/*
 * Fills one detail card with height, weight and BMI. setData lets the base class reset the rows
 * and header for the given type, then reads the record's HWContent and adds one labelled row per
 * title. If the record has no HWContent, the card keeps its header and shows no rows.
 */
package com.mirevio.byb.physician.patient.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.alnedex.pd.db.entity.Rcd;
import com.alnedex.pd.record.content.hw.HWContent;
import com.alnedex.pd.user.entity.Patient;

import org.androidannotations.annotations.EViewGroup;

/**
 * 体重 身高 BMI
 */
@EViewGroup
public class PatientDayBMIView extends PatientDayBaseDetailView {


    public PatientDayBMIView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PatientDayBMIView(Context context) {
        super(context);
    }

    /**
     * Row order is fixed by index: 0 shows height, 1 weight and anything later BMI, so a new title
     * needs a matching branch.
     */
    private static final String[] bmiTitles = new String[]{"身高:", "体重:","BMI:"};

    @Override
    public void setData(Rcd rcd , int type) {
        super.setData(rcd,type);
        HWContent hwContent = rcd.getContent(HWContent.class);
        if(hwContent != null){
            for (int i = 0 ; i< bmiTitles.length ; i++){
                // Inflated with no parent, then attached by addView at the end of each pass.
                View view = mLayoutInflater.inflate(R.layout.include_day_record_item, null);
                TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
                TextView tv_value = (TextView) view.findViewById(R.id.tv_value);
                tv_title.setText(bmiTitles[i]);
                if(i == 0){
                    tv_value.setText(hwContent.height + "cm");
                }else if( i == 1 ){
                    tv_value.setText(hwContent.weight + "kg");
                }else{
                    // A missing height or weight reads as 0; any other text must parse as a float,
                    // or parseFloat throws NumberFormatException.
                    tv_value.setText(Patient.getBMIString(hwContent.getHeight(), hwContent.getWeight()));
                }
                mLinearContainer.addView(view);
            }
        }

    }
}
