/*
 * Header view with three entries. Tapping one logs a report action through WApplication.mReport
 * and then starts the matching activity. AndroidAnnotations binds the three item ids to onClick.
 */
package com.mirevio.byb.physician.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.chat.mass.activity.MassHelperActivity_;
import com.mirevio.byb.physician.framework.WApplication;
import com.mirevio.byb.physician.patient.activity.group.ManagerGroupActivity_;
import com.mirevio.byb.physician.personal.service.activity.MyServiceActivity_;
import com.alnedex.report.ActionInfo;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;

@EViewGroup(R.layout.view_patient_header)
public class PatientHeaderView extends LinearLayout {

    /**
     * Context passed to the report call. The activity intents use getContext() instead.
     */
    Context mContext;

    public PatientHeaderView(Context context) {
        // Delegates with null attributes. The two-argument constructor already sets mContext, so
        // the assignment after this call stores the same value again.
        this(context, null);
        mContext = context;
    }

    public PatientHeaderView(Context context,
                             AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }


    @Click({R.id.itemLayout_mass_helper, R.id.itemLayout_group_manager, R.id.itemLayout_service_setting})
    public void onClick(View view) {
        // Ids other than the three listed items are ignored.
        switch (view.getId()) {
            case R.id.itemLayout_mass_helper:
                // Each case sends the same two codes with its own numeric value, and does so
                // before starting the activity. The click is therefore recorded even if the start
                // fails afterwards.
                WApplication.mReport.saveOnClick(mContext, new ActionInfo(
                        "30012", "1004",
                        1063));
                MassHelperActivity_.intent(getContext()).start();
                break;
            case R.id.itemLayout_group_manager:
                WApplication.mReport.saveOnClick(mContext, new ActionInfo(
                        "30012", "1004",
                        1064));
                ManagerGroupActivity_.intent(getContext()).start();
                break;
            case R.id.itemLayout_service_setting:
                WApplication.mReport.saveOnClick(mContext, new ActionInfo(
                        "30012", "1004",
                        1015));
                MyServiceActivity_.intent(getContext()).start();
                break;
        }
    }
}
