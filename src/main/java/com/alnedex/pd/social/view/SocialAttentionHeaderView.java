/*
 * Header row for the attention list. It inflates its own layout into itself and reacts to taps on
 * the recommend item. The screen it opens depends on whether the app runs as the patient client.
 */
package com.alnedex.pd.social.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;
import com.alnedex.pd.application.PDApplication;
import com.alnedex.pd.patient.activity.MyDiabetesActivity_;
import com.alnedex.report.ActionInfo;

import org.androidannotations.annotations.EViewGroup;

@EViewGroup
public class SocialAttentionHeaderView extends LinearLayout implements View.OnClickListener {

    private boolean isPatientClient;

    public SocialAttentionHeaderView(Context context) {
        super(context);
        init();
    }

    private void init() {
        CommonUtility.UIUtility.inflate(R.layout.view_attention_header, this);
        findViewById(R.id.item_recommend).setOnClickListener(this);
        // Read once at construction and cached, so onClick does not query the context on every
        // tap.
        isPatientClient = CommonUtility.isPatientClient(getContext());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.item_recommend) {
            if(isPatientClient){
                // The click is reported before the patient screen opens.
                PDApplication.mReport.saveOnClick(getContext(), new ActionInfo("10020","1001", 182));
                MyDiabetesActivity_.intent(getContext()).start();
            } else{
                // Launches by action string. If no installed activity declares this action,
                // startActivity throws ActivityNotFoundException.
                getContext().startActivity(new Intent("com.mirevio.byb.physician.personal.activity.BaseInfoActivity_"));
            }
        }
    }
}
