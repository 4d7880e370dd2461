/*
 * Builds the ManageGoalUtility singleton on first request and binds it to the application context.
 * mManageGoal is filled before initData runs, because initData reads goals through mManageGoal.
 */
package com.alnedex.pd.goal.utility;

import android.content.Context;

import com.alnedex.common.managergoal.ManageGoal_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ManageGoalUtility_ extends ManageGoalUtility {
    private ManageGoalUtility_(Context context) {
        context_ = context;
    }

    public static ManageGoalUtility_ getInstance_(Context context) {
        if (instance_ == null) {
            // The view-change notifier is set to null while the bean is built and restored
            // afterwards, so building it does not touch the caller's notifier.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new ManageGoalUtility_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {

        mManageGoal = ManageGoal_.getInstance_(context_);
        initData();
    }

    private Context context_;
    private static ManageGoalUtility_ instance_;
}
