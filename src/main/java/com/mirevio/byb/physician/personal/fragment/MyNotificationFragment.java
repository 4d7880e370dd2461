/*
 * Customizes the shared notification list. It supplies the request parameters and logs each item
 * click with the reporting client. It then lets the base class handle the click before opening an
 * article for education-type items. The lifecycle and event overrides only delegate to the base
 * class, and @AfterViews makes the generated subclass call initData once views are bound.
 */
package com.mirevio.byb.physician.personal.fragment;

import com.mirevio.byb.physician.framework.WApplication;
import com.mirevio.byb.physician.knowledge.activity.ArticleDetailActivity_;
import com.alnedex.common.event.EventIsMarketNotification;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.manager.net.config.Params;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.notices.entity.MyNotification;
import com.alnedex.pd.notices.event.EventTypeClearNotification;
import com.alnedex.pd.notices.fragment.BaseMyNotificationFragment;
import com.alnedex.pd.receiver.PDPushReceiver;
import com.alnedex.report.ActionInfo;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;

@EFragment
public class MyNotificationFragment extends BaseMyNotificationFragment {

    @Override
    @AfterViews
    public void initData() {
        super.initData();
    };

    @Override
    public Params initParams() {
        Params params = NetUtility.getJSONGetMap();
        // Both values are constants, so every request from this list sends role 1 and platform 2.
        params.put("role", Integer.valueOf(1));
        params.put("platform", Integer.valueOf(2));
        return params;
    }

    @Override
    public void onListViewItemClick(MyNotification myNotification) {
        // The click is reported before the base handling and navigation, with type and id
        // formatted as strings and the title last.
        ActionInfo actionInfo = new ActionInfo("30023", "1001", 1070,
                CommonUtility.formatString(Integer.valueOf(myNotification.getType())), CommonUtility.formatString(Integer.valueOf(myNotification.getId())), myNotification.getTitle());
        WApplication.mReport.saveOnClick(activity, actionInfo);
        super.onListViewItemClick(myNotification);
        // Only education notifications open a screen, and they pass kId rather than the
        // notification id as the article id. Every other type stops after the base handling.
        switch (myNotification.getType()) {

            case PDPushReceiver.TYPE_NORMAL_EDU:
                // 跳转到文章详情
                ArticleDetailActivity_.intent(activity).mAid(CommonUtility.formatString(myNotification.getkId())).start();
                break;

            default:
                break;
        }
    }

    @Override
    public void onEvent(EventTypeClearNotification notification) {
        super.onEvent(notification);
    };

    @Override
    public void onEvent(EventIsMarketNotification eventIsMarketNotification) {
        super.onEvent(eventIsMarketNotification);
    };
}
