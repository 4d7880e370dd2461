/*
 * Lists the signed-in user's private chat threads from listMyChatThreads. A tap opens a thread and
 * clears its unread count, and a long press hides a thread after the user confirms. EventBus
 * push-refresh events, such as the one PrivateChatActivity posts on destroy, keep rows current or
 * trigger a reload. A share entity passed in is forwarded to whichever chat is opened. An empty
 * first page hides the list and shows an error view instead.
 */
package com.alnedex.pd.chat.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alnedex.common.activity.BasePullRefreshListViewActivity;
import com.alnedex.common.adapter.TAdapter;
import com.alnedex.common.event.EventTypePushRefresh;
import com.alnedex.common.handler.RequestHandler;
import com.alnedex.common.handler.callback.HandlerCallback;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.manager.net.config.Params;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.DialogExt;
import com.alnedex.pd.R;
import com.alnedex.pd.application.PDApplication;
import com.alnedex.pd.chat.adapter.PrivateChatListAdapter;
import com.alnedex.pd.chat.entity.ChatShareEntity;
import com.alnedex.pd.chat.entity.ChatThreadEntity;
import com.alnedex.pd.chat.entity.PrivateChat;
import com.alnedex.pd.chat.entity.PrivateChatMessage;
import com.alnedex.pd.entity.CommonError;
import com.alnedex.pd.sns.event.SNSUnreadEvent;
import com.alnedex.pd.user.entity.Patient;
import com.alnedex.pd.user.utility.UserUtility;
import com.alnedex.pd.view.CommonErrorView;
import com.alnedex.report.ActionInfo;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

/**
 * Title: PrivateChatListActivity
 * Description:私聊列表页
 *
 */
@EActivity
public class PrivateChatListActivity extends BasePullRefreshListViewActivity<PrivateChat> implements AdapterView.OnItemLongClickListener {

    @ViewById
    ViewGroup                            mLayoutErrorContainer;

    @Extra
    ChatShareEntity                      mChatShareEntity;

    @Bean
    UserUtility                          mUserUtility;

    /**
     * Set in initView from the patient account on the patient client and from the doctor account
     * otherwise.
     */
    private long                         mUserId;

    PDApplication mPDApplication;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the @AfterViews method runs, so that the injected views
        // and the list exist there.
        setContentView(R.layout.activity_common_pull_listview);
        mPullRefreshListView.setBackgroundColor(getResources().getColor(R.color.white));
    }

    @Override
    public List<PrivateChat> parseData(JSONObject jsonObject) {
        List<PrivateChat> lisPrivateChatMessageEntities = super.parseData(jsonObject);
        // The empty-state view is added only for the first page; an empty later page leaves the
        // shown list as it is.
        if (mCurrentPage == 0) {
            if (lisPrivateChatMessageEntities == null || lisPrivateChatMessageEntities.isEmpty()) {
                mPullRefreshListView.setVisibility(View.GONE);

                CommonErrorView.addErrorView(activity, mLayoutErrorContainer, new CommonError(R.drawable.icon_error_radio, "啊哦,还没有任何私聊记录", "去甜甜圈找个朋友聊聊吧"));
            }
        }
        return lisPrivateChatMessageEntities;
    }

    @AfterViews
    public void initView() {
        mPDApplication = (PDApplication) getApplication();
        initActionBar();
        mActionBar.setNavTitle("私聊列表");
        if (isPatientClient) {
            mUserId = mUserUtility.getUserEntity().getUserId();
        } else {
            mUserId = mUserUtility.getDoctor().getUserId();
        }
        super.initData();
        mPullRefreshListView.getRefreshableView().setOnItemLongClickListener(this);
    }

    @Override
    public void onListViewItemClick(PrivateChat entity) {
        super.onListViewItemClick(entity);
        // Clears the unread count locally and posts the cleared amount in an SNSUnreadEvent, so
        // other unread counters can be reduced by the same number.
        int unread = entity.getChatThreadUsers().getUnread();
        if (unread > 0) {
            entity.getChatThreadUsers().setUnread(0);
            mAdapter.notifyDataSetChanged();
            EventBus.getDefault().post(new SNSUnreadEvent("3", unread));
        }
        // Takes the chat title and avatar from the first other user; getOtherUsers() must have at
        // least one entry here, or get(0) throws.
        Patient patient = entity.getOtherUsers().get(0);
        //此处取otherUser的name和头像作为聊天页面标题和头像
        ChatThreadEntity chatThreadEntity = ChatThreadEntity.getChatThreadEntity(String.valueOf(entity.getChatThreadUsers()
                .getThreadId()),
                patient.name, patient.avatar
        );
        PrivateChatActivity_.intent(activity)
                .mChatThreadEntity(chatThreadEntity)
                .mChatShareEntity(mChatShareEntity)
                .start();
    }

    @Override
    public Params initParams() {
        // Uses the cached GET parameter map.
        return NetUtility.getJSONCacheGetMap(activity);
    }

    @Override
    public String initUrl() {
        return "/weitang/chat/message/public/listMyChatThreads";
    }

    @Override
    public TAdapter<PrivateChat> initAdapter() {
        return new PrivateChatListAdapter(activity);
    }

    @Override
    public boolean isHideFooterView() {
        return true;
    }

    /**
     * Finds the row whose thread id equals the message's and copies the message text and type into
     * its last message. Unread goes up by one only when the sender is the other user, so 2 becomes
     * 3, and drops to 0 when the chat screen for that thread is on top. It stops at the first
     * match; if the message is null or no row matches, the list is reloaded.
     */
    public void onEvent(EventTypePushRefresh eventRefresh) {
        String eventClass = eventRefresh.classType;
        // getClass() is the generated PrivateChatListActivity_, matching the event
        // PrivateChatActivity posts in onDestroy.
        if (getClass().getSimpleName().equals(eventClass)) {
            // The event object must be a PrivateChatMessage or null; any other type throws
            // ClassCastException here.
            PrivateChatMessage chatMessage = (PrivateChatMessage) eventRefresh.getObject();
            if (!CommonUtility.Utility.isNull(chatMessage)) {
                for (PrivateChat privateChat : mDataSource) {
                    if (privateChat.getChatThreadUsers().getThreadId().equals(chatMessage.getThreadId())) {
                        privateChat.getLastChatMessage().setMsg(chatMessage.getMsg());
                        privateChat.getLastChatMessage().setMsgType(chatMessage.getMsgType());
                        if (chatMessage.getFromId() == privateChat.getOtherUsers().get(0).getId()) {
                            int unread = privateChat.getChatThreadUsers().getUnread() + 1;
                            privateChat.getChatThreadUsers().setUnread(unread);
                        }

                        // 如果在私聊页面，则未读数量设置为0
                        if (CommonUtility.UIUtility.isActivityOnTop(activity, PrivateChatActivity_.class)
                        		&&privateChat.getChatThreadUsers().getThreadId().equals(PrivateChatActivity.getThreadId())) {
                            privateChat.getChatThreadUsers().setUnread(0);
                        }
                        mAdapter.notifyDataSetChanged();
                        return;
                    }
                }
            }
            // 消息为空或找不到对应会话时重新加载列表
            mPullRefreshListView.doPullRefreshing(false);
        }

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // A row without an attached object still consumes the long press, so no dialog opens and
        // no click follows.
        final PrivateChat privateChat = (PrivateChat) CommonUtility.UIUtility
                .getObjFromView(view);
        if (CommonUtility.Utility.isNull(privateChat))
            return true;
        final DialogExt dialog = CommonUtility.DialogUtility.confirm(activity, "删除与" + privateChat.getOtherUsers().get(0).name + "的对话吗？");
        dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, Object> params = NetUtility.getJSONGetMap();
                // The row is removed locally only when the server's hide request succeeds; the
                // dialog closes at once without waiting for it.
                mRequestInterceptor.requestByHandler(
                        String.format("/weitang/chat/message/public/hideMessageThread/%s"
                                , privateChat.getChatThreadUsers().getThreadId()),
                        params
                        , false
                        , true
                        , new RequestHandler(activity, new HandlerCallback() {
                            @Override
                            public void onSuccess(Object msg) {
                                mDataSource.remove(privateChat);
                                mAdapter.notifyDataSetChanged();
                            }
                        })
                );
                dialog.dismiss();
            }
        });
        return true;
    }

    @Override
	protected void onResume() {
    	// Records the view in the report before the base class resumes.
    	PDApplication.mReport.saveOnClick(activity, new ActionInfo("10119", "1000", 88));
		super.onResume();
	}
    
}
