/*
 * Group chat screen built on BaseChatActivity. It loads message history in pages of 20, going back
 * from the oldest message already loaded. The group's member list is fetched together with the
 * messages on the first load, or when a pushed message comes from an unknown sender, and the two
 * requests are zipped so messages render with a complete id-to-user map. Every history response
 * also replaces the thread entity, whose gag and dissolution flags hide the input bar or close the
 * screen. New messages come from sendMsg and from pushed events. On destroy, if the adapter's data
 * changed, the thread is marked read and the last message is posted to the private chat list.
 */
package com.alnedex.pd.chat.activity;

import android.view.View;
import android.widget.ListView;

import com.alnedex.common.event.EventTypePushRefresh;
import com.alnedex.common.event.EventTypeRequest;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.net.OnApiCallBackListener;
import com.alnedex.common.net.ServiceManager;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.pullrefresh.PullToRefreshBase;
import com.alnedex.pd.R;
import com.alnedex.pd.api.IChatService;
import com.alnedex.pd.chat.adapter.NewChatAdapter;
import com.alnedex.pd.chat.entity.ChatThreadEntity;
import com.alnedex.pd.chat.entity.CombinedGroupChatEntity;
import com.alnedex.pd.chat.entity.GroupChatMessage;
import com.alnedex.pd.chat.entity.NewChatMessage;
import com.alnedex.pd.entity.UserEntity;
import com.alnedex.pd.event.EventTypeUnReadCount;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

@EActivity
public class BaseGroupChatActivity extends BaseChatActivity<NewChatMessage> {

    /**
     * Id used as "endId" for the next page. A value of 0 means nothing has been loaded yet, so the
     * next response replaces the list instead of being prepended.
     */
    private long mBeforeId = 0;

    /**
     * Cleared and refilled in place, so the map object handed to NewChatAdapter stays the same.
     */
    private Map<Long, UserEntity> mUserMaps = new HashMap<>();
    /**
     * Passed to the member list screen opened from the right navigation button.
     */
    List<UserEntity> mUserEntities = new ArrayList<>();

    @AfterViews
    @Override
    public void initView() {
        super.initView();
        mActionBar.setNavTitle(mChatThreadEntity.getName());
        mActionBar.setImageNavRightSVG(R.raw.icon_group_chat);
        checkGroupChatStatus();
    }

    private void checkGroupChatStatus() {
        if (mChatThreadEntity != null) {
            // The gag flag wins: the input bar is hidden and dissolution is not checked. A
            // dissolved group shows a toast and closes the screen.
            if (mChatThreadEntity.isGag()) {
                mLayoutBottom.setVisibility(View.GONE);
            } else {
                if (mChatThreadEntity.isGroupDissolution()) {
                    CommonUtility.UIUtility.toast(activity, "当前群已被解散,请联系健康管理师开通");
                    finish();
                } else {
                    mLayoutBottom.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public void getData() {
        getData(null);
    }

    /**
     * 刷新数据的接口
     */
    public void getData(final Long patientId) {
        Map<String, Object> params = new HashMap<>();
        params.put("limit", 20);
        if (mBeforeId != 0) {
            params.put("endId", mBeforeId);
        }
        //刷新与某个病人的聊天记录,那需要清除掉数据
        boolean clearOldRecords = patientId != null && !mUserMaps.containsKey(patientId);
        if (clearOldRecords) {
            mBeforeId = 0;
            params.remove("endId");
        }
        final Observable<JSONObject> messageRecordObservable = ServiceManager
                .createService(activity, IChatService.class)
                .getGroupChatRecord(mThreadId, params);
        // 首次进入聊天窗口执行
        if (mUserMaps.isEmpty() || clearOldRecords) {
            Map<String, Object> groupMembersMap = new HashMap<>();
            groupMembersMap.put("start", 0);
            groupMembersMap.put("limit", 0);
            final Observable<JSONObject> groupMembersObservable = ServiceManager
                    .createService(activity, IChatService.class)
                    .getGroupMembers(mThreadId, groupMembersMap);
            //zip以后一起完成
            Observable<CombinedGroupChatEntity> combinedMessageObservable = Observable.zip(groupMembersObservable, messageRecordObservable, new Func2<JSONObject, JSONObject, CombinedGroupChatEntity>() {
                @Override
                public CombinedGroupChatEntity call(JSONObject jsonObject, JSONObject jsonObject2) {
                    CombinedGroupChatEntity combinedMessage = new CombinedGroupChatEntity();
                    combinedMessage.setUserEntities(CommonUtility.JSONObjectUtility.convertJSONArray2Array(jsonObject.optJSONArray("itemList"), UserEntity.class));
                    //解析用户聊天数据源
                    combinedMessage.setChatMessageDataSource(jsonObject2);
                    // 消息json数据转java实体类
                    combinedMessage.setGroupChatMessages(CommonUtility.JSONObjectUtility.convertJSONArray2Array(jsonObject2.optJSONArray("itemList"), NewChatMessage.class));
                    return combinedMessage;
                }
            });
            //subscribe
            combinedMessageObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new Subscriber<CombinedGroupChatEntity>() {
                        @Override
                        public void onCompleted() {
                            mListViewChat.doComplete();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Stops the refresh indicator so the list does not stay in its loading
                            // state.
                            mListViewChat.doComplete();
                            CommonUtility.DebugLog.e("mark", "e:" + e.getMessage());
                        }

                        @Override
                        public void onNext(CombinedGroupChatEntity combinedMessage) {
                            mUserEntities = combinedMessage.getUserEntities();
                            //拿到用户Map
                            mUserMaps.clear();
                            mUserMaps.putAll(combinedMessage.getUserEntityMap());
                            operateChatThread(combinedMessage.getChatMessageDataSource());
                            operateMessageList(combinedMessage.getGroupChatMessages());
                        }
                    });
        } else {
            mApiProcess.execute(activity, messageRecordObservable, new OnApiCallBackListener<JSONObject>() {
                @Override
                public void onSuccess(JSONObject object) {
                    //解析成List
                    List<NewChatMessage> messages = CommonUtility.JSONObjectUtility.convertJSONArray2Array(object.optJSONArray("itemList"), NewChatMessage.class);
                    operateChatThread(object);
                    operateMessageList(messages);
                }
            });
        }
    }

    /**
     * 解析聊天会话数据
     */
    private void operateChatThread(JSONObject jsonObject) {
        // The thread entity is replaced with the "ext" object of every page, and the status check
        // runs again on that copy.
        mChatThreadEntity = CommonUtility.JSONObjectUtility.convertJSONObject2Obj(jsonObject.optJSONObject("ext"), ChatThreadEntity.class);
        checkGroupChatStatus();
    }

    /**
     * 解析消息列表
     */
    private void operateMessageList(List<NewChatMessage> newChatMessages) {
        mListViewChat.doComplete();
        // The adapter is created on the first response and bound to mChatMessages and the shared
        // user map.
        if (CommonUtility.Utility.isNull(mChatAdapter)) {
            mChatAdapter = new NewChatAdapter(activity, mUserMaps, false);
            mChatAdapter.setGetImagePathListener(this);
            mChatAdapter.updateData(mChatMessages);
            mListViewChat.setAdapter(mChatAdapter);
        }
        if (!CommonUtility.Utility.isNull(newChatMessages) && !newChatMessages.isEmpty()) {
            // The size and the first id are both taken before filtering. A page with fewer than 20
            // messages turns off pull-to-refresh, because it is treated as the last older page.
            boolean lastPage = newChatMessages.size() < 20;
            long beforeId = newChatMessages.get(0).id;
            // The filter is given the current user's id: the patient's id on the patient client,
            // otherwise the doctor's id.
            newChatMessages = NewChatMessage.filterMessages(newChatMessages, isPatientClient ? Long.parseLong(mPatientId) : mDoctor.getUserId());
            // The count is taken before filtering. Fewer than 20 is treated as no older page, and
            // pull-to-refresh is turned off.
            if (lastPage) {
                mListViewChat.setPullRefreshEnabled(false);
            }
            // The first page replaces both the messages and the collected image paths.
            if (mBeforeId == 0) {
                mChatMessages.clear();
                mImagePathList.clear();
            }
            // Older messages go on top. For example, after 20 are prepended, the selection moves
            // to index 19, the item just above the previously oldest one.
            mChatMessages.addAll(0, newChatMessages);
            saveVoiceRecord(newChatMessages, 3);
            collectImagePath(newChatMessages);
            mChatAdapter.notifyDataSetChanged();
            mListViewChat.getRefreshableView().setSelection(newChatMessages.size() - 1);
            // Set only after the zero check above, so that check still sees the earlier state.
            mBeforeId = beforeId;
        } else {
            // A null or empty page also ends paging.
            mListViewChat.setPullRefreshEnabled(false);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Loads the page before mBeforeId.
        getData();
    }

    @Override
    public void sendMsg(int msgType, String content, int voiceTime) {
        long fromId = 0;
        if (isPatientClient) {
            fromId = Long.parseLong(mPatientId);
        } else {
            fromId = mDoctor.getUserId();
        }
        GroupChatMessage chatMessage = GroupChatMessage.packageMessage(activity,
                GroupChatMessage.class, this, fromId, msgType, content, mThreadId, voiceTime);
        // The message is added to the list right away. Without an adapter, only a toast is shown.
        mChatMessages.add(chatMessage);
        if (!CommonUtility.Utility.isNull(mChatAdapter)) {
            mChatAdapter.notifyDataChangedManual();
            scrollToBottom();
        } else {
            CommonUtility.UIUtility.toast(activity, "正在初始化聊天数据，请稍后再试。");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs only when the adapter reports changed data. It marks the thread read and posts the
        // last item to refresh PrivateChatListActivity_.
        if (!CommonUtility.Utility.isNull(mChatAdapter) && mChatAdapter.isAdapterDataChanged()) {
            chatHasRead();
            NewChatMessage msg = (NewChatMessage) mChatAdapter.getItem(mChatAdapter.getCount() - 1);
            EventTypePushRefresh event = new EventTypePushRefresh(PrivateChatListActivity_.class);
            event.setObject(msg);
            EventBus.getDefault().post(event);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.ll_nav_right) {
            PDGroupChatMemberActivity_.intent(activity).mUserEntities((ArrayList) mUserEntities).mThreadId(mThreadId).start();
        }
    }

    @Override
    public void onEvent(EventTypePushRefresh eventTypePushRefresh) {
        // Only type 1 events that carry a NewChatMessage are handled. Thread ids are compared as
        // numbers, and a parse failure is caught below.
        if (eventTypePushRefresh.mType == 1 && eventTypePushRefresh.getObject() instanceof NewChatMessage) {
            NewChatMessage chatMessage = (NewChatMessage) eventTypePushRefresh.getObject();
            try {
                // 判断消息是否属于当前聊天
                if (chatMessage != null && chatMessage.getThreadIdByLong() == Long.parseLong(mThreadId)) {
                    // 判断聊天中是否包含用户数据
                    if (mUserMaps.containsKey(chatMessage.getFromId())) {
                        switch (chatMessage.getMsgType()) {
                            case NewChatMessage.MSG_TYPE_VOICE:
                                saveVoiceRecord(chatMessage, 1);
                                break;
                            case NewChatMessage.MSG_TYPE_IMAGE:
                                mImagePathList.add(chatMessage.getResFile());
                                break;
                        }
                        mChatMessages.add(chatMessage);
                        mChatAdapter.notifyDataChangedManual();
                    } else {
                        getData(chatMessage.getFromId());
                    }
                    //滑动到最下面
                    scrollToBottom();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onSuccess(EventTypeRequest event) {
        super.onSuccess(event);
        // request_3 is the mark-read call from chatHasRead. When it succeeds, listeners are told
        // to refresh unread counts.
        if (event.getTag() == R.id.request_3) {
            EventBus.getDefault().post(new EventTypeUnReadCount());
        }
    }

    private void chatHasRead() {
        // Sends a PUT with the thread id in the path. R.id.request_3 tags the request so that
        // onSuccess can recognise it.
        mRequestInterceptor.request(activity, String.format("/weitang/chat/new/message/mark_read/%s", mThreadId),
                NetUtility.getJSONPutMap(), this, R.id.request_3, false);
    }
}
