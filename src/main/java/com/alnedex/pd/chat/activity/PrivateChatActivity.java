/*
 * Runs a one-to-one chat thread. History is loaded in pages of 20 from the thread-records URL, and
 * each pull-down prepends an older page. Messages the user sends and messages pushed for this
 * thread are appended at the end. The adapter is built lazily from the first history response,
 * because it needs the thread's user list. On open the thread is marked read and its draft is
 * restored; on stop the draft is saved. On destroy, if anything changed, the thread is marked read
 * again and the newest message is posted over EventBus to the private chat list so that row can
 * update.
 */
package com.alnedex.pd.chat.activity;

import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ListView;

import com.alnedex.common.event.EventTypePushRefresh;
import com.alnedex.common.event.EventTypeRequest;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.pullrefresh.PullToRefreshBase;
import com.alnedex.pd.R;
import com.alnedex.pd.application.PDApplication;
import com.alnedex.pd.chat.adapter.NewChatAdapter;
import com.alnedex.pd.chat.entity.ChatShareEntity;
import com.alnedex.pd.chat.entity.CommonChatMessage;
import com.alnedex.pd.chat.entity.NewChatMessage;
import com.alnedex.pd.chat.entity.PrivateChatMessage;
import com.alnedex.pd.chat.fragment.ChatShareDialogFragment;
import com.alnedex.pd.chat.fragment.ChatShareDialogFragment_;
import com.alnedex.pd.entity.UserEntity;
import com.alnedex.report.ActionInfo;
import com.alnedex.pd.user.entity.Patient;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.json.JSONArray;
import org.json.JSONObject;

@EActivity
public class PrivateChatActivity extends BaseChatActivity<NewChatMessage> implements ChatShareDialogFragment.CallBack {

    @Extra
    public ChatShareEntity mChatShareEntity;

    /**
     * Holds -1 before any page is requested. Each pull-down increments it before getData, so the
     * first request is page 0. When a page comes back empty it is rolled back.
     */
    private int            mCurrentPage   = -1;

    /**
     * Rebuilt on each getData call; only the latest request's parameters are kept.
     */
    public HashMap<String, Object> mChatListParams;

    @AfterViews
    public void initData() {
        // PDBaseActivity sets mPatient only on the patient client; on the doctor client the user
        // of this chat (drafts, sending, own messages) is the signed-in doctor.
        if (!isPatientClient) {
            mPatient = new Patient().init();
            mPatient.userId = mDoctor.getUserId();
            mPatient.name = mDoctor.name;
            // sendMsg and sendShare parse mPatientId as the sender id, so it must hold a numeric
            // string; Long.parseLong throws otherwise.
            mPatientId = String.valueOf(mPatient.userId);
        }
        super.initView();
        mActionBar.setNavTitle(mChatThreadEntity.getName());
        // A share entity passed from the chat list opens the share dialog; the dialog reports back
        // through sendShare.
        if (mChatShareEntity != null) {
            DialogFragment dialogFragment = ChatShareDialogFragment_.builder()
                    .arg("EXTRA_CHAT_SHARE_ENTITY", mChatShareEntity)
                    .build();
            dialogFragment.show(getSupportFragmentManager(), "chatShare");
        }
        chatHasRead();
        // Restores the draft keyed by user, thread and type 1, the same key onStop uses to save
        // it.
        setChatDraft(mPatient.getUserId(), mThreadId, 1);

    }

    public void chatHasRead() {
        // The response is tagged request_3, which onSuccess accepts but does nothing with.
        mRequestInterceptor.request(activity, String.format("/weitang/chat/message/public/readMessage/%s", mThreadId)
                , NetUtility.getJSONGetMap(), this, R.id.request_3, false);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        mCurrentPage++;
        getData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Leaving a chat that was opened for sharing also closes the private chat list behind it.
        if (v.getId() == R.id.ll_nav_left) {
            if (mChatShareEntity != null) {
                mApplication.finishActivity(PrivateChatListActivity_.class);
            }
        }
    }

    @Override
    public void sendMsg(int msgType, String content, int time) {
        long userId = Long.parseLong(mPatientId);
        sendMsg(userId, mThreadId, msgType, content, time);
    }

    public void getData() {
        mChatListParams = NetUtility.getJSONGetMap();
        mChatListParams.put("limit", 20);
        // A page of -1 is treated as 0 so the offset is never negative; page 2, for example, gives
        // start 40 with limit 20.
        int start = mCurrentPage == -1 ? 0 : mCurrentPage;
        mChatListParams.put("start", start * 20);

        mRequestInterceptor.request(activity, String.format("/weitang/chat/message/public/listChatThreadRecords/%s", mThreadId), mChatListParams, this, R.id.request_1, false);
    }

    @Override
    public void onSuccess(EventTypeRequest eventRequest) {
        super.onSuccess(eventRequest);
        int tag = eventRequest.getTag();
        if (tag == R.id.request_1) {
            // Ends the pull-down indicator before the response is parsed.
            mListViewChat.doComplete();
            JSONObject domainjsonObject = eventRequest.getData().optJSONObject(
                    "domain");
            // The adapter is created only from a response that carries "users"; if that array is
            // missing, the adapter stays null and the next response tries again.
            if (CommonUtility.Utility.isNull(mChatAdapter)) {
                JSONArray userjsonArray = domainjsonObject.optJSONArray("users");
                if (userjsonArray != null) {
                    List<UserEntity> userEntityList = CommonUtility.JSONObjectUtility.convertJSONArray2Array(userjsonArray, UserEntity.class);
                    mChatAdapter = new NewChatAdapter(activity, userEntityList, true);
                    mChatAdapter.setGetImagePathListener(this);
                    mChatAdapter.setChatViewOnLongClickListener(this);
                    // Hands the existing message list to the new adapter, so messages added before
                    // it existed are part of its data.
                    mChatAdapter.updateData(mChatMessages);
                    mListViewChat.setAdapter(mChatAdapter);
                }
            }
            JSONArray jsonArray = domainjsonObject.optJSONArray("chatMessages");
            if (jsonArray != null) {
                List<PrivateChatMessage> lastTempList = CommonUtility.JSONObjectUtility.convertJSONArray2Array(
                        jsonArray, PrivateChatMessage.class);
                //判断返回的数据是否为0或者小于既定值，当为0或者小于limit时即为加载完毕
                if (lastTempList.size() < 20) {
                    mListViewChat.setHasMoreData(false);
                    if (lastTempList.size() == 0 && mCurrentPage != 0) {
                        mCurrentPage--;
                    }
                } else {
                    mListViewChat.setHasMoreData(true);
                }
                boolean isFirst = false;
                // The first non-empty page replaces whatever mChatMessages held, including
                // messages added locally before it arrived.
                if (mCurrentPage == 0 && lastTempList.size() > 0) {
                    mChatMessages.clear();
                    isFirst = true;
                }
                // Older pages go in at index 0, in front of what is already loaded, keeping their
                // own order.
                mChatMessages.addAll(0, lastTempList);
                saveVoiceRecord(mChatMessages, 1);
                collectImagePath(lastTempList);

                if (!CommonUtility.Utility.isNull(mChatAdapter)) {
                    mChatAdapter.notifyDataSetChanged();
                }
                if (isFirst) {
                    scrollToBottom();
                } else {
                    // After prepending, selecting the last item of the new block keeps the view
                    // near where the user was; 20 prepended messages select position 19.
                    mListViewChat.getRefreshableView().setSelection(lastTempList.size() - 1);
                }
            } else {
                // A response with no message array is treated like an empty page and rolls the
                // page counter back.
                if (mCurrentPage != 0) {
                    mCurrentPage--;
                }
            }
        } else if (tag == R.id.request_3) {

        }
    }


    @Override
    protected void onResume() {
        PDApplication.mReport.saveOnClick(activity, new ActionInfo("10116", "1000", 88, mThreadId));
        super.onResume();
    }

    /**
     * The packaged message is appended to mChatMessages even when the adapter is not yet built; in
     * that case the toast is the only feedback.
     */
    public void sendMsg(long fromUserId, String threadId, int msgType, String msg, int voiceLength) {
        PrivateChatMessage chatMessage;
        chatMessage = PrivateChatMessage.packageMessage(activity, PrivateChatMessage.class, this, fromUserId, msgType, msg, threadId, voiceLength);
        mChatMessages.add(chatMessage);
        if (!CommonUtility.Utility.isNull(mChatAdapter)) {
            mChatAdapter.notifyDataChangedManual();
            scrollToBottom();
        } else {
            CommonUtility.UIUtility.toast(activity, "正在初始化聊天数据，请稍后再试。");
        }

    }

    @Override
    public void onEvent(EventTypePushRefresh eventRefresh) {
        String eventClass = eventRefresh.classType;
        // getClass() is the generated PrivateChatActivity_ subclass, so only events whose
        // classType is that subclass's simple name are handled here.
        if (this.getClass().getSimpleName().equals(eventClass)
                && eventRefresh.getObject() instanceof NewChatMessage) {
            NewChatMessage newTopicMessage = (NewChatMessage) eventRefresh.getObject();
            try {
                // Messages for other threads are ignored; a non-numeric mThreadId or a null
                // adapter ends in the catch below.
                if (newTopicMessage != null && newTopicMessage.getThreadIdByLong() == Long.parseLong(mThreadId)) {
                    switch (newTopicMessage.getMsgType()) {
                    case CommonChatMessage.MSG_TYPE_IMAGE:
                        // Image messages add their file to mImagePathList, as collectImagePath
                        // does for loaded pages.
                        mImagePathList.add(newTopicMessage.getResFile());
                        break;
                    case CommonChatMessage.MSG_TYPE_VOICE:
                        saveVoiceRecord(newTopicMessage, 1);
                        break;
                    default:
                        break;
                    }

                    mChatMessages.add(newTopicMessage);
                    mChatAdapter.notifyDataChangedManual();
                    scrollToBottom();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs only when the adapter's data changed during this visit. The last item is the
        // newest, because history is prepended and new messages are appended.
        if (!CommonUtility.Utility.isNull(mChatAdapter) && mChatAdapter.isAdapterDataChanged()) {
            chatHasRead();
            PrivateChatMessage chatMessage = (PrivateChatMessage) mChatAdapter.getItem(mChatAdapter.getCount() - 1);
            // Addressed to the list screen's generated class, whose onEvent updates the matching
            // thread row with this message.
            EventTypePushRefresh eventTypePushRefresh = new EventTypePushRefresh(PrivateChatListActivity_.class);
            eventTypePushRefresh.setObject(chatMessage);
            EventBus.getDefault().post(eventTypePushRefresh);
        }
    }


    @Override
    public void sendShare(ChatShareEntity mChatShareEntity) {
        try {
            // Any exception while packaging is only printed, and nothing is added to the list.
            PrivateChatMessage _chatMessage = PrivateChatMessage.packageShareMessage(activity, PrivateChatMessage.class, mThreadId, Long.parseLong(mPatientId), mChatShareEntity);
            mChatMessages.add(_chatMessage);
            mChatAdapter.notifyDataSetChanged();
            scrollToBottom();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void operatePushMessage(CommonChatMessage commonNewTopicMessage) {
        // Unlike onEvent, this handler neither checks the thread id nor scrolls to the bottom.
        boolean newTopicMessage = commonNewTopicMessage instanceof NewChatMessage;
        try {
            if (newTopicMessage ) {
            	NewChatMessage chatMessage = (NewChatMessage) commonNewTopicMessage; 
                switch (chatMessage.getMsgType()) {
                    case CommonChatMessage.MSG_TYPE_IMAGE:
                        mImagePathList.add(chatMessage.getResFile());
                        break;
                    case CommonChatMessage.MSG_TYPE_VOICE:
                        saveVoiceRecord(chatMessage, 1);
                        break;
                    default:
                        break;
                }
                mChatMessages.add(chatMessage);
                mChatAdapter.notifyDataChangedManual();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Saved on every stop, so the draft survives leaving the screen, under the same key that
        // initData restores.
        saveChatDraft(mPatient.getUserId(), mThreadId, 1);
    }
}
