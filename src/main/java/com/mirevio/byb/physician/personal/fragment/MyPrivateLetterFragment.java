/*
 * Customizes the shared private-letter list. It builds request parameters with a helper that takes
 * the activity. On each item click it logs the ids, runs the base handling, reports the click,
 * then routes by notification type to a screen. Most routes pass getTargetId, service comments
 * pass getServiceId, and articles pass getkId. Any type not listed opens nothing.
 */
package com.mirevio.byb.physician.personal.fragment;

import android.content.Intent;

import com.mirevio.byb.physician.flower.activity.FlowerDetailActivity_;
import com.mirevio.byb.physician.framework.MainActivity_;
import com.mirevio.byb.physician.framework.WApplication;
import com.mirevio.byb.physician.knowledge.activity.ArticleDetailActivity_;
import com.mirevio.byb.physician.personal.activity.CertificationActivity_;
import com.mirevio.byb.physician.personal.score.activity.MyIncomeRecordActivity_;
import com.mirevio.byb.physician.personal.score.activity.MyRewardActivity_;
import com.mirevio.byb.physician.personal.score.activity.ScoreRecordDetailActivity_;
import com.alnedex.common.event.EventIsMarketNotification;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.manager.net.config.Params;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.notices.entity.MyNotification;
import com.alnedex.pd.notices.event.EventTypeClearNotification;
import com.alnedex.pd.notices.fragment.BaseMyPrivateLetterFragment;
import com.alnedex.pd.receiver.PDPushReceiver;
import com.alnedex.pd.service.activity.BaseServiceDetailsActivity_;
import com.alnedex.report.ActionInfo;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;

@EFragment
public class MyPrivateLetterFragment extends BaseMyPrivateLetterFragment {

    @Override
    @AfterViews
    public void initData() {
        super.initData();
    }

    @Override
    public Params initParams() {
        // Unlike the notification list, this request adds no role or platform entries.
        return NetUtility.getJSONCacheGetMap(activity);
    }

    @Override
    public void onEvent(EventTypeClearNotification notification) {
        super.onEvent(notification);
    };

    @Override
    public void onEvent(EventIsMarketNotification eventIsMarketNotification) {
        super.onEvent(eventIsMarketNotification);
    };

    @Override
    public void onListViewItemClick(MyNotification myNotification) {
        CommonUtility.DebugLog.e("mark", "targetId:" + myNotification.getTargetId() + ";id:" + myNotification.getId());
        // Here the base handling runs before the report is saved, the reverse of the order in
        // MyNotificationFragment.
        super.onListViewItemClick(myNotification);
        ActionInfo actionInfo = new ActionInfo("30024", "1001", 1071,
                CommonUtility.formatString(Integer.valueOf(myNotification.getType())), CommonUtility.formatString(Integer.valueOf(myNotification.getId())), myNotification.getTitle());
        WApplication.mReport.saveOnClick(activity, actionInfo);
        switch (myNotification.getType()) {
            // A patient refusing a service and a successful payment both open the main screen at
            // index 0.
            case PDPushReceiver.TYPE_PATIENT_REFUSE_DOCTOR_SERVICE:
            case PDPushReceiver.TYPE_PATIENT_PAY_OK:
                MainActivity_.intent(activity).mIndexID(0).start();
                break;
            // Score-record types open the detail screen when a target id exists. Otherwise the
            // income list opens with FLAG_ACTIVITY_NEW_TASK, the only route here that sets a flag.
            case PDPushReceiver.TYPE_DOCTOR_SCAN_SCORE_RECORD:
            case PDPushReceiver.TYPE_DOCTOR_MODIFY_SCORE_RECORD:
            	//赠送奖励记录
                if (myNotification.hasTargetId()) {
                	//消息包含targetId,跳转到详情
                	ScoreRecordDetailActivity_.intent(activity).mTargetId(CommonUtility.formatString(myNotification.getTargetId())).start();
                } else {
                	//没有targetId，跳转到奖励收入列表
                	MyIncomeRecordActivity_.intent(activity).flags(Intent.FLAG_ACTIVITY_NEW_TASK).start();
                }
                
                break;
            case PDPushReceiver.TYPE_AUTH_STATUS_CHANGE:
            	// A certified value of 1 opens the score-record detail with the target id. Any
            	// other value, including 0, opens the certification screen.
            	if (myNotification.getCertificated()==1) {
            		//已认证，跳转到详情
            		ScoreRecordDetailActivity_.intent(activity).mTargetId(CommonUtility.formatString(myNotification.getTargetId())).start();
            	}else{
                	//未认证，跳转到认证页面
            		CertificationActivity_.intent(activity).start();
            	}
                
                break;
            // Flower news opens the flower detail screen for the target id.
            case PDPushReceiver.TYPE_PATIENT_SEND_FLOWER_TO_DOCTOR_NEWS:
				FlowerDetailActivity_.intent(activity).mTargetId(CommonUtility.formatString(myNotification.getTargetId())).start();
				break;
			// Both badge types go straight to the score-record detail with the target id, without
			// the hasTargetId branch used for score records.
			case PDPushReceiver.TYPE_DOCTOR_GOOD_ATTENDANCE_BADGE:
			case PDPushReceiver.TYPE_DOCTOR_LOVE_BADGE:
				ScoreRecordDetailActivity_.intent(activity).mTargetId(CommonUtility.formatString(myNotification.getTargetId())).start();
				break;
			case PDPushReceiver.TYPE_DOCTOR_PATIENT_COMMENT_ACCEPT:
				// The service id is turned into text by string concatenation, while the other
				// routes use CommonUtility.formatString.
				BaseServiceDetailsActivity_.intent(activity).mServiceId(myNotification.getServiceId()+"").start();
				break;
			case PDPushReceiver.TYPE_COMMON_ARTICLE:
				// Articles use kId, the same field the notification list uses for education items.
				ArticleDetailActivity_.intent(activity).mAid(CommonUtility.formatString(myNotification.getkId())).start();
				break;
			case PDPushReceiver.TYPE_TASK_FINISH_NOTIFICATION_DOCTOR:
				// Task completion opens the reward screen without passing any extras.
				MyRewardActivity_.intent(activity).start();
				break;
			default:
				break;
		}
	}
}
