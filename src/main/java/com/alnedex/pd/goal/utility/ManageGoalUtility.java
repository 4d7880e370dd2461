/*
 * Keeps one parsed manage-goal object in memory. It reparses only when the JSON string read from
 * mManageGoal differs from the last one seen. Callers share and change that same object, then
 * write it back with updateManageGoalEntity.
 */
package com.alnedex.pd.goal.utility;

import com.alnedex.common.managergoal.ManageGoal;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.goal.entity.ManageGoalEntity;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.json.JSONObject;

/**
 * 类描述：管理目标工具类
 */
@EBean(scope = EBean.Scope.Singleton)
public class ManageGoalUtility {

    @Bean
    ManageGoal mManageGoal;

    private ManageGoalEntity mManageGoalEntity;
    private String mPreManageGoalEntity = "";

    @AfterInject
    void initData() {
        mManageGoalEntity = getManageGoalEntity();
    }

    /**
     * 获取管理目标对象，内容未变化时返回缓存的对象
     */
    public ManageGoalEntity getManageGoalEntity() {
        String manageGoalJsonObject = mManageGoal.getManagerGoal();
        // Comparing the raw strings skips a JSON parse on every call while the stored data is
        // unchanged.
        if (!manageGoalJsonObject.equals(mPreManageGoalEntity)) {
            try {
                CommonUtility.DebugLog.log("manageGoalJsonObject=" + manageGoalJsonObject);
                mManageGoalEntity = CommonUtility.JSONObjectUtility.convertJSONObject2Obj(
                        new JSONObject(manageGoalJsonObject), ManageGoalEntity.class);
            } catch (Exception exception) {
                exception.printStackTrace();
                // Any parse or conversion failure falls back to the default goal from
                // initManagerGoal.
                mManageGoalEntity = new ManageGoalEntity().initManagerGoal();
            }
            // The string is recorded even after a failure, so a bad string is not parsed again
            // until it changes.
            mPreManageGoalEntity = manageGoalJsonObject;
        }

        return mManageGoalEntity;
    }

    public void updateManageGoalEntity() {
        mManageGoal.saveManagerGoal(mManageGoalEntity);
    }
}
