package com.alnedex.common.managergoal;

import android.content.Context;

import com.alnedex.common.utility.CommonUtility;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * 管理目标存储: keeps the current manage goal as JSON text in the preferences.
 */
@EBean
public class ManageGoal {

    private static final String KEY_MANAGER_GOAL = "manager_goal";

    @RootContext
    Context mContext;

    /** The stored goal as JSON text; "" when none is stored. */
    public String getManagerGoal() {
        return CommonUtility.SharedPreferencesUtility.getString(mContext, KEY_MANAGER_GOAL, "");
    }

    /** Stores the goal object as JSON text; null removes it. */
    public void saveManagerGoal(Object manageGoalEntity) {
        CommonUtility.SharedPreferencesUtility.put(mContext, KEY_MANAGER_GOAL,
                manageGoalEntity == null ? null : CommonUtility.JSONObjectUtility.GSON.toJson(manageGoalEntity));
    }
}
