/*
 * Opens screens and inserts food share messages when items in a group-thread single chat are
 * clicked, on top of BaseGroupSingleChatFragment. One EventBus handler switches on the click kind:
 * articles, blood sugar chart, target and monitor plan open activities, and food clicks look up
 * the food in the local database and append a share message to the chat list.
 */
package com.mirevio.byb.physician.chat.fragment;

import com.mirevio.byb.physician.bloodsugartarget.activity.BloodSugarTargetActivity_;
import com.mirevio.byb.physician.knowledge.activity.ArticleDetailActivity_;
import com.mirevio.byb.physician.patient.activity.chart.BloodSugarChartMainActivity_;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.chat.entity.ChatShareEntity;
import com.alnedex.pd.chat.entity.GroupChatMessage;
import com.alnedex.pd.chat.entity.NewChatMessage;
import com.alnedex.pd.chat.event.EventTypeChatClick;
import com.alnedex.pd.chat.fragment.BaseGroupSingleChatFragment;
import com.alnedex.pd.db.entity.Food;
import com.alnedex.pd.db.entity.FoodDao;
import com.alnedex.pd.patient.activity.MyMonitoringPlanActivity_;
import com.alnedex.pd.patient.activity.SystemMonitorPlanListActivity_;

import java.util.List;

import org.androidannotations.annotations.EFragment;

@EFragment
public class GroupSingleChatFragment extends BaseGroupSingleChatFragment{

    public void onEvent(EventTypeChatClick event) {
        // clickEnum 0 to 4 are handled; any other value is ignored.
        switch (event.clickEnum) {
            case 0:
                ArticleDetailActivity_.intent(activity).mAid(CommonUtility.formatString(event.id)).start();
                break;
            case 1:
                BloodSugarChartMainActivity_.intent(activity).mIndex(1).mPatient(mPatient).mManageGoalEntity(mManageGoalEntity).start();
                break;
            case 2:
                BloodSugarTargetActivity_.intent(activity).mPatientId(String.valueOf(event.id)).start();
                break;
            case 3:
                if (mPatient.getMonitorPlanId() == 0) {
                    SystemMonitorPlanListActivity_.intent(activity).mPatient(mPatient).start();
                } else {
                    MyMonitoringPlanActivity_.intent(activity).mPatient(mPatient).start();
                }
                break;
            case 4:
                FoodDao foodDao = mApplication.getDaoSession().getFoodDao();
                // The food is looked up by event.id in the local database; if nothing is found, no
                // message is added.
                List<Food> foodList = foodDao.queryBuilder().where(FoodDao.Properties.Id.eq(event.id)).list();
                if (foodList != null && foodList.size() > 0) {
                    // Only the first matching food is shared; the message is appended locally and
                    // the list scrolls to the bottom.
                    GroupChatMessage chatMessage = NewChatMessage.packageShareMessage(getActivity(), GroupChatMessage.class, mChatThreadEntity.getThreadId(),
                            mDoctor.getUserId(), ChatShareEntity.getChatShareEntity(foodList.get(0)));
                    mChatMessages.add(chatMessage);
                    this.mChatAdapter.notifyDataSetChanged();
                    scrollToBottom();
                }
                break;
            default:
                break;
        }
    }

}
