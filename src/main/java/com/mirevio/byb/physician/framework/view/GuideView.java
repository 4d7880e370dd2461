/*
 * Overlay guide with three steps. Each tap on the current cover hides it and shows the next one.
 * The last tap hides the third cover and stores a preference flag of false for the signed-in
 * doctor. The doctor is read from the user utility once the views are bound.
 */
package com.mirevio.byb.physician.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.mirevio.byb.physician.R;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.entity.Doctor;
import com.alnedex.pd.user.utility.UserUtility;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_guide)
public class GuideView extends LinearLayout {
    public GuideView(Context context) {
        super(context);
    }

    public GuideView(Context context,
                     AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Set only in initView and null before that. The third-step branch calls getUserId on it.
     */
    Doctor mDoctor;
    @ViewById(R.id.relative_cover_one)
    View mViewCoverOne;
    @ViewById(R.id.relative_cover_two)
    View mViewCoverTwo;
    @ViewById(R.id.relative_cover_three)
    View mViewCoverThree;
    @Bean
    UserUtility mUserUtility;

    @AfterViews
    public void initView() {
        // initView runs after the views are bound, so mDoctor is set by the time cover clicks can
        // arrive.
        mDoctor = mUserUtility.getDoctor();
    }

    @Click({R.id.relative_cover_one, R.id.relative_cover_two, R.id.relative_cover_three})
    public void onCoverClick(View view) {
        // Ids outside the three covers fall through the switch and are ignored.
        switch (view.getId()) {
            case R.id.relative_cover_one://第一步
                mViewCoverOne.setVisibility(GONE);
                mViewCoverTwo.setVisibility(VISIBLE);
                break;
            case R.id.relative_cover_two://第二步
                mViewCoverTwo.setVisibility(GONE);
                mViewCoverThree.setVisibility(VISIBLE);
                break;
            case R.id.relative_cover_three://第三步
                mViewCoverThree.setVisibility(GONE);
                // The key ends with the doctor's user id, so each doctor gets a separate flag in
                // the setting_preference store. Here that flag is set to false.
                CommonUtility.SharedPreferencesUtility.put(getContext(), "setting_preference", "PREF_SHOW_NEW_FEATURE_MAIN_" + mDoctor.getUserId(), false);
                break;
        }
    }
}
