/*
 * Shows one chat thread: it pages message history in from the server, appends messages sent
 * locally or pushed in, and marks the thread read when it closes. The first load, and any pushed
 * message from a sender not in mUserMaps, fetch the member list and the newest message page
 * together and rebuild both. Later pull-downs fetch only older pages, using mBeforeId as the
 * cursor. Both paths end in operateChatThread and then operateMessageList. The adapter is created
 * on the first result and shares mUserMaps and mChatMessages.
 */
package com.alnedex.pd.chat.fragment;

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
import com.alnedex.pd.chat.entity.ChatShareEntity;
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
import org.androidannotations.annotations.EFragment;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * 单聊或群聊父类
 */
@EFragment
public class BaseGroupSingleChatFragment extends BaseChatFragment<NewChatMessage> {
    /**
     * Id of the first message in the last raw page, sent as "endId" to fetch older history. 0
     * means nothing is loaded yet, or a reload is due, and it makes operateMessageList clear the
     * list.
     */
    private long mBeforeId = 0;
    /**
     * Member id to user lookup, filled from the member request. A sender id missing here makes
     * onEvent reload members.
     */
    private Map<Long, UserEntity> mUserMaps = new HashMap<>();
    List<UserEntity> mUserEntities = new ArrayList<>();

    @AfterViews
    public void afterView() {
        // Runs the parent's view setup once AndroidAnnotations has bound the views.
        super.initView();
    }

    /**
     * 根据不同状态更改UI
     */
    private void checkGroupChatStatus() {
        if (mChatThreadEntity != null) {
            // The "ext" object of the last record response decides whether the bottom input bar
            // shows.
            mLayoutBottom.setVisibility(mChatThreadEntity.isCanChat() ? View.VISIBLE : View.GONE);
        }
    }

    public void getData() {
        getData(null);
    }

    /**
     * 查询数据
     * 从服务器获取消息时 判断是否存在用户信息  若不存在则获取用户信息 并进行聊天记录展示
     */
    public void getData(final Long userId) {
        //通过接口直接查询消息记录
        Map<String, Object> params = new HashMap<>();
        params.put("limit", 20);
        if (mBeforeId != 0) {
            params.put("endId", mBeforeId);
        }

        // True only when a pushed message names a sender not yet known, which forces a full reload
        // of members and the newest page.
        final boolean flag = userId != null && !mUserMaps.containsKey(userId) ? true : false;
        if (flag) {
            // Resetting the cursor drops the endId already put in params and makes
            // operateMessageList clear the old list before inserting the fresh page.
            mBeforeId = 0;
            params.remove("endId");
        }
        final Observable<JSONObject> messageRecordObservable = ServiceManager.createService(activity, IChatService.class).getGroupChatRecord(mThreadId, params);
        // Members are fetched on the first load, when the map is empty, or for an unknown sender;
        // otherwise only the next message page is requested.
        if (mUserMaps.isEmpty() || flag) {
            //通过接口获取成员
            Map<String, Object> groupMembersMap = new HashMap<>();
            groupMembersMap.put("start", 0);
            groupMembersMap.put("limit", 0);
            Observable<JSONObject> groupMembersObservable = ServiceManager.createService(activity, IChatService.class).getGroupMembers(mThreadId, groupMembersMap);
            // zip emits once, after both requests have answered. If either request fails, onError
            // runs and no data is applied.
            Observable<CombinedGroupChatEntity> combinedMessageObservable = Observable.zip(groupMembersObservable, messageRecordObservable, new Func2<JSONObject, JSONObject, CombinedGroupChatEntity>() {
                @Override
                public CombinedGroupChatEntity call(JSONObject jsonObject, JSONObject jsonObject2) {
                    CombinedGroupChatEntity combinedMessage = new CombinedGroupChatEntity();
                    combinedMessage.setUserEntities(CommonUtility.JSONObjectUtility.convertJSONArray2Array(jsonObject.optJSONArray("itemList"), UserEntity.class));
                    combinedMessage.setChatMessageDataSource(jsonObject2);
                    combinedMessage.setGroupChatMessages(CommonUtility.JSONObjectUtility.convertJSONArray2Array(jsonObject2.optJSONArray("itemList"), NewChatMessage.class));
                    return combinedMessage;
                }
            });

            // The requests run on the io scheduler and results are handled on the main thread,
            // where views and lists are touched.
            combinedMessageObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<CombinedGroupChatEntity>() {
                @Override
                public void onCompleted() {
                    mListViewChat.doComplete();
                }

                @Override
                public void onError(Throwable e) {
                    // A failure only stops the refresh spinner and logs; the list and members stay
                    // as they were.
                    mListViewChat.doComplete();
                    CommonUtility.DebugLog.e("mark", "e:" + e.getMessage());
                }

                @Override
                public void onNext(CombinedGroupChatEntity combinedMessage) {
                    // Member list and map contents are replaced wholesale, not merged. The map
                    // object is kept because the adapter holds it.
                    mUserEntities = combinedMessage.getUserEntities();
                    mUserMaps.clear();
                    mUserMaps.putAll(combinedMessage.getUserEntityMap());
                    operateChatThread(combinedMessage.getChatMessageDataSource());
                    operateMessageList(combinedMessage.getGroupChatMessages());
                }
            });
        } else {
            // Pull-down path: members are already known, so only the record request runs through
            // the shared ApiProcess.
            mApiProcess.execute(activity, messageRecordObservable, new OnApiCallBackListener<JSONObject>() {
                @Override
                public void onSuccess(JSONObject o) {
                    List<NewChatMessage> messages = CommonUtility.JSONObjectUtility.convertJSONArray2Array(o.optJSONArray("itemList"), NewChatMessage.class);
                    operateChatThread(o);
                    operateMessageList(messages);
                }
            });
        }
    }

    /**
     * 处理群聊数据
     *
     * @param jsonObject
     */
    private void operateChatThread(JSONObject jsonObject) {
        mChatThreadEntity = CommonUtility.JSONObjectUtility.convertJSONObject2Obj(jsonObject.optJSONObject("ext"), ChatThreadEntity.class);
        checkGroupChatStatus();
    }

    /**
     * 数据源加入聊天数据集合
     *
     * @param newChatMessages 数据源
     */
    private void operateMessageList(List<NewChatMessage> newChatMessages) {
        // Creates the adapter on the first call and then merges one page: it clears on a reload,
        // prepends older messages and moves the cursor.
        mListViewChat.doComplete();
        // The adapter is built lazily over the shared mUserMaps and mChatMessages, so later
        // changes to either only need a notify.
        if (CommonUtility.Utility.isNull(mChatAdapter)) {
            mChatAdapter = new NewChatAdapter(activity, mUserMaps, false);
            mChatAdapter.setGetImagePathListener(this);
            mChatAdapter.updateData(mChatMessages);
            mListViewChat.setAdapter(mChatAdapter);
        }

        if (CommonUtility.Utility.isNull(newChatMessages) || newChatMessages.isEmpty()) {
            // An empty or missing page ends paging; mBeforeId is left unchanged.
            mListViewChat.setPullRefreshEnabled(false);
            return;
        }

        // The page is filtered with the current user's id, which is the patient id on the patient
        // client and the doctor id otherwise.
        List<NewChatMessage> messages = NewChatMessage.filterMessages(newChatMessages, isPatientClient ? mPatientId : mDoctor.getUserId());
        // The size is checked before filtering against the page size of 20. A short page is treated
        // as the last one.
        if (newChatMessages.size() < 20) {
            mListViewChat.setPullRefreshEnabled(false);
        }

        if (mBeforeId == 0) {
            // mBeforeId is 0 on the first load or after a reset in getData, so old messages and
            // image paths are dropped before the newest page goes in.
            mChatMessages.clear();
            mImagePathList.clear();
        }
        // Older pages go in at the top of the list.
        mChatMessages.addAll(0, messages);

        saveVoiceRecord(messages, 3);//保存语音文件
        collectImagePath(messages);//将图片添加至预览list

        mChatAdapter.notifyDataSetChanged();
        if (!messages.isEmpty()) {
            // Selects the last inserted row, so the view stays where the old content began instead
            // of jumping to the top.
            mListViewChat.getRefreshableView().setSelection(messages.size() - 1);
        }
        // The cursor comes from the unfiltered page, so paging still moves on even if filtering
        // removed every message. Example: a page whose first item has id 500 makes the next pull
        // send endId 500.
        mBeforeId = newChatMessages.get(0).id;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        getData();
    }

    /**
     *
     * @param msgType      消息类型
     * @param content      消息纯文本信息 语音（路径） 图片（路径）
     * @param voiceDuration    语音时长
     */
    @Override
    public void sendMsg(int msgType, String content, int voiceDuration) {
        // Same sender rule as the filter in operateMessageList: the patient id on the patient
        // client, otherwise the doctor's user id.
        long fromId = isPatientClient ? mPatientId : mDoctor.getUserId();
        GroupChatMessage groupChatMessage = GroupChatMessage.packageMessage(activity, GroupChatMessage.class, this, fromId, msgType, content, mThreadId, voiceDuration);
        // The new message goes at the end, below history, and is added to the list even if the
        // adapter does not exist yet.
        mChatMessages.add(groupChatMessage);
        if (!CommonUtility.Utility.isNull(mChatAdapter)) {
            mChatAdapter.notifyDataChangedManual();
            scrollToBottom();
        } else {
            CommonUtility.UIUtility.toast(activity, "正在初始化聊天数据，请稍后再试。");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Read marking and the refresh event happen only when the adapter saw data changes during
        // this screen.
        if (CommonUtility.Utility.isNull(mChatAdapter) || !mChatAdapter.isAdapterDataChanged()) return;
        chatHasRead();
        // The last adapter row is posted so the screen tagged "InfoCenterActivity_" can refresh
        // its entry.
        NewChatMessage message = (NewChatMessage) mChatAdapter.getItem(mChatAdapter.getCount() - 1);
        EventTypePushRefresh event = new EventTypePushRefresh("InfoCenterActivity_");
        event.setObject(message);
        EventBus.getDefault().post((event));
    }

    @Override
    public void onSuccess(EventTypeRequest event) {
        super.onSuccess(event);
        // request_3 is the tag chatHasRead uses, so a successful mark-read triggers an
        // unread-count refresh.
        if (event.getTag() == R.id.request_3) {
            EventBus.getDefault().post(new EventTypeUnReadCount());
        }
    }

    @Override
    public void onEvent(EventTypePushRefresh eventTypePushRefresh) {
        // Only pushes of type 1 that carry a NewChatMessage are handled here.
        if (eventTypePushRefresh.mType != 1 || !(eventTypePushRefresh.getObject() instanceof NewChatMessage))
            return;
        NewChatMessage chatMessage = (NewChatMessage) eventTypePushRefresh.getObject();
        // Long.parseLong on mThreadId can throw, and that exception, like any other here, is
        // caught below and only printed.
        try {
            // 群聊  在本页面
            if (chatMessage == null || chatMessage.getThreadIdByLong() != Long.parseLong(mThreadId)) return;
            //查看内存中是否有该user 无则重新获取成员及消息 有则直接加入消息
            if (mUserMaps.containsKey(chatMessage.getFromId())) {
                switch (chatMessage.getMsgType()) {
                    case NewChatMessage.MSG_TYPE_VOICE:
                        saveVoiceRecord(chatMessage, 1);//保存语音文件
                        break;
                    case NewChatMessage.MSG_TYPE_IMAGE:
                        mImagePathList.add(chatMessage.getResFile());//将图片添加至预览list
                        break;
                }
                // For type 1001 the message is kept only when its payload parses to a
                // ChatShareEntity; every other type is appended unconditionally.
                if (chatMessage.getMsgType() == 1001) {
                    if (chatMessage.getMsgByObj() instanceof ChatShareEntity) {
                        mChatMessages.add(chatMessage);
                    }
                } else {
                    mChatMessages.add(chatMessage);
                }
                mChatAdapter.notifyDataChangedManual();
            } else {
                // An unknown sender triggers a reload of members and the newest page, which
                // replaces the list; the pushed message is not appended here.
                getData(chatMessage.getFromId());
            }
            scrollToBottom();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 群聊消息已读
     */
    @Override
    public void chatHasRead() {
        // A PUT to the thread's mark_read path, tagged request_3 so onSuccess can react to it.
        mRequestInterceptor.request(activity, String.format("/weitang/chat/new/message/mark_read/%s", mThreadId), NetUtility.getJSONPutMap(), this, R.id.request_3, false);
    }

    /**
     * 聊天会话转发分享消息
     *
     * @param mChatShareEntity 选中转发的文章
     */
    public void sendShare(ChatShareEntity mChatShareEntity) {
        try {
            // Shares are always packaged with mPatientId as the sender id, whatever the client
            // side.
            GroupChatMessage groupChatMessage = GroupChatMessage.packageShareMessage(activity, GroupChatMessage.class, mThreadId, mPatientId, mChatShareEntity);
            mChatMessages.add(groupChatMessage);
            mChatAdapter.notifyDataSetChanged();
            scrollToBottom();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
