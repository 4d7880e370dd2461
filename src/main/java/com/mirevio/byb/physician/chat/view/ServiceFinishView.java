/*
 * Holds a patient id and, when the give button is tapped, opens GiveServiceActivity with that id
 * passed as a string.
 */
package com.mirevio.byb.physician.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.personal.service.activity.GiveServiceActivity_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;

/**
 * 服务到期提示
 */
@EViewGroup(R.layout.view_service_finish)
public class ServiceFinishView extends LinearLayout {

    private long mPatientId;

    public ServiceFinishView(Context context, long patientId) {
        super(context);
        mPatientId = patientId;
    }

    /**
     * Inflation constructor. mPatientId stays 0 here, so the button would pass "0".
     */
    public ServiceFinishView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @AfterViews
    public void afterView() {
    }

    @Click(R.id.mEffectBtnGive)
    public void onClick(View view) {
        // Only the give button is wired here, and other ids fall through and do nothing.
        switch (view.getId()) {
            case R.id.mEffectBtnGive:
                GiveServiceActivity_.intent(getContext()).mPatientId(String.valueOf(mPatientId)).start();
                break;
        }
    }
}
