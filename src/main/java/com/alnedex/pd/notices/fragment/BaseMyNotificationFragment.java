package com.alnedex.pd.notices.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnedex.common.adapter.TAdapter;
import com.alnedex.common.event.EventIsMarketNotification;
import com.alnedex.common.fragment.BasePullRefreshListViewFragment;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;
import com.alnedex.pd.activity.WebViewHelpActivity;
import com.alnedex.pd.application.PDApplication;
import com.alnedex.pd.entity.CommonError;
import com.alnedex.pd.notices.activity.MyNotificationDetailActivity_;
import com.alnedex.pd.notices.adapter.NotificationAdapter;
import com.alnedex.pd.notices.entity.MyNotification;
import com.alnedex.pd.notices.event.EventNotificationRead;
import com.alnedex.pd.notices.event.EventSingleNotificationRead;
import com.alnedex.pd.notices.event.EventTypeClearNotification;
import com.alnedex.pd.user.utility.UserUtility;
import com.alnedex.pd.user.utility.UserUtility_;
import com.alnedex.pd.utility.WebUtility;
import com.alnedex.pd.view.CommonErrorView;
import com.alnedex.report.ActionInfo;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 我的消息中心基类
 */
public abstract class BaseMyNotificationFragment extends BasePullRefreshListViewFragment<MyNotification> {

	public UserUtility mUserUtility;
	
	ViewGroup mLayoutErrorContainer;

	@Override
	public String initUrl() {
		return "/weitang/notices/users/fetch_notices";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mUserUtility = UserUtility_.getInstance_(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View pullSelf = inflater.inflate(R.layout.view_common_pull_listview, null);
		mLayoutErrorContainer = (ViewGroup) pullSelf.findViewById(R.id.mLayoutErrorContainer);
		return pullSelf;
	}

	public void onEvent(EventIsMarketNotification event) {
		mPullRefreshListView.doPullRefreshing(true);
	}

	@Override
	public void onListViewItemClick(MyNotification notification) {
		/**
		 * 点击之后，对已读的状态判别处理
		 */
		if (notification.getUserId() == 0L) {
			HashMap<String, Object> params = NetUtility.getJSONPostMap();
			params.put("msgId", notification.getMsgId());
			mRequestInterceptor.request(activity, "/weitang/notices/users/mark_read", params, this, false);
			EventBus.getDefault().post(new EventSingleNotificationRead(notification.getId()));
		}
		// Storing the current user's id on the item is what hides the unread badge. Patient and
		// doctor builds read that id from different user objects.
		if (isPatientClient) {
			PDApplication.mReport.saveOnClick(activity, new ActionInfo("10134", "1002", 228,
					CommonUtility.formatString(notification.getType()), CommonUtility.formatString(notification.getId())));

			notification.setUserId(mUserUtility.getUserEntity().getUserId());
		} else {
			notification.setUserId(mUserUtility.getDoctor().getUserId());
		}
		// Refresh first so the badge change is already shown when the next screen opens.
		mAdapter.notifyDataSetChanged();
		// Type 4 opens the detail screen. Type 6 opens its url in the web view when checkUrl
		// accepts it, and otherwise hands it to WebUtility.go2SpecActivity.
		if (notification.getType() == 4) {
			MyNotificationDetailActivity_.intent(activity).mNotification(notification).start();
		} else if(notification.getType() == 6) {
			String url = notification.getUrl();
			if (CommonUtility.Utility.checkUrl(url)) {
				WebViewHelpActivity.go2Page(activity, notification.getTitle() , url);
			} else if(WebUtility.go2SpecActivity(activity, url)){
				
			}
		} else if(notification.getType() == 5) {
			
		}
	}

	@Override
	public List<MyNotification> parseData(JSONObject data) {
		List<MyNotification> notifications = super.parseData(data);
		// Only an empty first page, or a null result from super, swaps the list for the
		// empty-state view. An empty later page keeps the rows already loaded.
		if (mCurrentPage == 0 && ( notifications == null || notifications.isEmpty() )) {//没有数据
			mPullRefreshListView.setVisibility(View.GONE);
			CommonErrorView.addErrorView(activity, mLayoutErrorContainer, new CommonError(R.drawable.icon_error_radio, "\u554a\u54e6,\u8fd8\u6ca1\u6709\u4efb\u4f55\u6d88\u606f", "\u4e07\u7c41\u6b64\u4ff1\u5bc2,\u4f46\u4f59\u949f\u78ec\u97f3"));
		}
		return notifications;
	}

	/**
	 * 清空新消息的event处理
	 * 
	 * @param event
	 */
	public void onEvent(EventTypeClearNotification event) {
		// Only type 0 targets this list; type 1 is handled by the private letter list.
		if (event.type == 0) {
			mPullRefreshListView.setVisibility(View.GONE);
			CommonErrorView.addErrorView(activity, mLayoutErrorContainer, new CommonError(R.drawable.icon_error_radio, "\u554a\u54e6,\u8fd8\u6ca1\u6709\u4efb\u4f55\u6d88\u606f", "\u4e07\u7c41\u6b64\u4ff1\u5bc2,\u4f46\u4f59\u949f\u78ec\u97f3"));
		}
	}
	
	public void onEvent(EventNotificationRead event) {
		// Marks every loaded item read in the same way a single click does. The adapter is
		// refreshed even when there is no data.
		if(!CommonUtility.Utility.isNull(mDataSource)) {
			for(MyNotification notification : mDataSource) {
				if(isPatientClient) {
					notification.setUserId(mUserUtility.getUserEntity().getUserId());
				} else {
					notification.setUserId(mUserUtility.getDoctor().getUserId());
				}
			}
		}
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public TAdapter<MyNotification> initAdapter() {
		// Index 0 is NotificationAdapter.MY_NOTIFICATION_INDEX, which selects the user-id read
		// rule.
		return new NotificationAdapter(activity, 0);
	}

}
