package com.alnedex.pd.notices.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alnedex.common.adapter.TAdapter;
import com.alnedex.common.event.EventIsMarketNotification;
import com.alnedex.common.event.EventTypeRequest;
import com.alnedex.common.fragment.BasePullRefreshListViewFragment;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;
import com.alnedex.pd.activity.WebViewHelpActivity;
import com.alnedex.pd.entity.CommonError;
import com.alnedex.pd.notices.activity.MyNotificationDetailActivity_;
import com.alnedex.pd.notices.adapter.NotificationAdapter;
import com.alnedex.pd.notices.entity.MyNotification;
import com.alnedex.pd.notices.event.EventPrivateMessageRead;
import com.alnedex.pd.notices.event.EventTypeClearNotification;
import com.alnedex.pd.user.utility.UserUtility;
import com.alnedex.pd.user.utility.UserUtility_;
import com.alnedex.pd.utility.WebUtility;
import com.alnedex.pd.view.CommonErrorView;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 我的私信(站内私信)基类
 */
public abstract class BaseMyPrivateLetterFragment extends BasePullRefreshListViewFragment<MyNotification> {
	public UserUtility mUserUtility;
	public FrameLayout mLayoutErrorContainer;
	
	@Override
	public String initUrl() {

		return "/weitang/users/fetch_business_notice";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mUserUtility = UserUtility_.getInstance_(activity);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View pullSelf = inflater.inflate(R.layout.view_common_pull_listview, null);
		mLayoutErrorContainer = (FrameLayout) pullSelf.findViewById(R.id.mLayoutErrorContainer);
		return pullSelf;
	}

	public void onEvent(EventIsMarketNotification event) {
		mPullRefreshListView.doPullRefreshing(true);
	}

	@Override
	public void onListViewItemClick(MyNotification myNotification) {
		/**
		 * 点击之后，对已读的状态判别处理
		 */
		if (myNotification.getIsRead() == 0) {// 未阅读，调用接口
			HashMap<String, Object> params = NetUtility.getJSONPutMap();
			params.put("msgId", myNotification.getMsgId());
			mRequestInterceptor.request(activity, "/weitang/users/mark_notice_is_read", params, this, R.id.request_1, false);
		}
		// The letter is marked read locally whether or not the request succeeds, so the badge
		// hides at once.
		myNotification.setIsRead(1);
		mAdapter.notifyDataSetChanged();
		// Type 31 opens its url, in the web view when checkUrl accepts it. Type 39 opens the
		// detail screen. Any other type is only marked read.
		switch (myNotification.getType()) {
		case 31 :{
			String url = myNotification.getUrl();
			if (CommonUtility.Utility.checkUrl(url)) {
				WebViewHelpActivity.go2Page(activity, myNotification.getTitle() , url);
			} else if(WebUtility.go2SpecActivity(activity, url)){
				
			}
			break;
		}
		case 39 : {
			MyNotificationDetailActivity_.intent(activity).mNotification(myNotification).start();
			break;
		}
		default:
			break;
		}
	}

	@Override
	public List<MyNotification> parseData(JSONObject data) {
		List<MyNotification> myNotifications = super.parseData(data);
		// Only an empty first page, or a null result from super, swaps the list for the
		// empty-state view. An empty later page keeps the rows already loaded.
		if (mCurrentPage == 0 && (myNotifications == null || myNotifications.isEmpty())) {//没有数据
			mPullRefreshListView.setVisibility(View.GONE);
			CommonErrorView.addErrorView(activity, mLayoutErrorContainer, new CommonError(R.drawable.icon_error_radio, "\u554a\u54e6,\u8fd8\u6ca1\u6709\u4efb\u4f55\u6d88\u606f", "\u4e07\u7c41\u6b64\u4ff1\u5bc2\uff0c\u4f46\u4f59\u949f\u78ec\u97f3"));
		}
		return myNotifications;
	}

	public void onEvent(EventTypeClearNotification event) {
		// Only type 1, the value isPrivateLetter checks, targets this list.
		if (event.type == 1) {
			mPullRefreshListView.setVisibility(View.GONE);
			CommonErrorView.addErrorView(activity, mLayoutErrorContainer, new CommonError(R.drawable.icon_error_radio, "\u554a\u54e6,\u8fd8\u6ca1\u6709\u4efb\u4f55\u6d88\u606f", "\u4e07\u7c41\u6b64\u4ff1\u5bc2\uff0c\u4f46\u4f59\u949f\u78ec\u97f3"));
		}
	}
	
	public void onEvent(EventPrivateMessageRead event) {
		// Marks every loaded letter read; the adapter is refreshed even when there is no data.
		if(!CommonUtility.Utility.isNull(mDataSource)) {
			for(MyNotification notification : mDataSource) {
				notification.setIsRead(1);
			}
		}
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public TAdapter<MyNotification> initAdapter() {
		// Index 1 is NotificationAdapter.MY_PRIVATE_LETTER_INDEX, which selects the isRead rule.
		return new NotificationAdapter(activity, 1);
	}

	@Override
	public void onSuccess(EventTypeRequest event) {
		// The base handling runs first. The mark-read reply tagged request_1 is only logged here.
		super.onSuccess(event);
		if (event.getTag() == R.id.request_1) {
			CommonUtility.DebugLog.e("mark", "data:" + event.getData().toString());
		} else if (event.getTag() == R.id.request_5) {
			
		}
	}
}
