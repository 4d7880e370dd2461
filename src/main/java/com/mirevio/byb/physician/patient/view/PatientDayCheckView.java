/*
 * Shows a check record by letting the base view fill in the record, then adding the record's
 * pictures through the base class's addPicView, but only when the record carries HBA content.
 */
package com.mirevio.byb.physician.patient.view;

import android.content.Context;
import android.util.AttributeSet;

import com.alnedex.pd.db.entity.Rcd;
import com.alnedex.pd.record.content.check.HBAContent;

import org.androidannotations.annotations.EViewGroup;

@EViewGroup
public class PatientDayCheckView extends PatientDayBaseDetailView {
    private static final String[] examTitles = {"名称:",};
    public PatientDayCheckView(Context context) {
        super(context);
    }

    public PatientDayCheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(Rcd rcd, int typeTime) {
        super.setData(rcd, typeTime);
        HBAContent hbaContent = rcd.getContent(HBAContent.class);
        // Without HBA content only the base part of the view is shown, and no picture views are
        // added.
        if (hbaContent == null) {
            return;
        }
        addPicView(rcd);
    }
}
