/*
 * Composes and sends one group message to many patients, and shows the history of an existing
 * group thread. There are two entry modes. With mChatMassEntity, the recipients come from that
 * entity, sends reuse its msgGuid, and older thread messages are paged in through getData. Without
 * it, an EventTypeChoosePatient fills in the recipient ids, the names and the service type.
 * sendMsg checks that recipients are set, builds a post map and sends it to group_send. On success
 * (request_1) the returned message is appended and an EventTypeSendMass is posted on the EventBus.
 * History pages (request_2) are added at the top of the list.
 */
package com.mirevio.byb.physician.chat.mass.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.chat.adapter.ChatAdapter;
import com.mirevio.byb.physician.chat.mass.event.EventTypeSendMass;
import com.alnedex.common.event.EventTypeRequest;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.pullrefresh.PullToRefreshBase;
import com.alnedex.pd.chat.activity.BaseChatActivity;
import com.alnedex.pd.chat.adapter.BaseChatAdapter;
import com.alnedex.pd.chat.entity.ChatMessage;
import com.alnedex.pd.entity.PatientGroup;
import com.alnedex.pd.event.EventTypeChoosePatient;
import com.alnedex.pd.user.entity.Patient;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;

@EActivity
public class MassChatActivity extends BaseChatActivity<ChatMessage> {

    private Map<Object, PatientGroup> mSelectGroupMap;
    private Map<Object, Patient> mSelectMap;
    /**
     * In choose-all mode this is set to "0", with the names set to "所有".
     */
    public String mGroupIds;
    public String mPatientIds;
    private boolean mIsChooseAll;
    /**
     * This gates sendMsg: while it is false, nothing is sent, whatever ids are set.
     */
    private boolean mHasPatient;
    private String mUserNames;
    @Extra
    public ChatMessage mChatMassEntity;
    @ViewById
    TextView mTextPatients;
    @ViewById
    TextView mTextPrompt;
    @Extra
    public EventTypeChoosePatient mEventTypeChoosePatient;
    /**
     * This is filled with the recipient count, for example 3 gives "你将发送消息给 3 位朋友".
     */
    private String tips = "你将发送消息给 %s 位朋友";
    String mServiceType;

    @Override
    @AfterViews
    public void initView() {
        super.initView();
        mActionBar.setNavTitle("群发");

        if (null != mChatMassEntity) {
            mHasPatient = true;
            mUserNames = mChatMassEntity.userNames;
            mTextPatients.setText(mUserNames);
            int userCount = mChatMassEntity.userSize;
            // A userSize of zero shows the send-to-everyone prompt instead of a count.
            if (userCount == 0) {
                mTextPrompt.setText("你将发送消息给所有朋友");
            } else {
                mTextPrompt.setText(String.format(tips, userCount));
            }
            // In this mode mPatientIds only has to be non-empty to pass the check in sendMsg,
            // since the request sends msgGuid rather than to/groupTo.
            mPatientIds = mChatMassEntity.getGroupId();
            // This starts the first history load: onPullDownToRefresh moves mCurrentPage from -1
            // to 0 and calls getData.
            mListViewChat.doPullRefreshing(true);
        } else {
            // The selection passed as an extra is applied through the same handler that receives
            // it from the bus.
            onEvent(mEventTypeChoosePatient);
        }
    }

    @Override
    protected boolean autoPullRefresh() {
        // Automatic refresh is off, so history loads only through the explicit call in initView,
        // and only when a thread entity exists.
        return false;
    }

    @Override
    public int getContentView() {
        return R.layout.activity_mass_chat;
    }

    public void onEvent(EventTypeChoosePatient event) {
        mTextPatients.setVisibility(View.VISIBLE);
        mIsChooseAll = event.mIsChooseAll;
        mServiceType = event.mServiceType;
        if (mIsChooseAll) {
            mHasPatient = event.mHasPatient;
            // "0" keeps mPatientIds non-empty, so sendMsg's second check passes in choose-all
            // mode.
            mPatientIds = "0";
            mUserNames = "所有";
            mTextPrompt.setText("你将发送消息给所有朋友");
        } else {
            mUserNames = event.getUserNames();
            mGroupIds = event.getSelectGroupIds();
            mPatientIds = event.getSelectPatientIds();
            // mHasPatient follows whether individual patient ids or group ids were chosen.
            mHasPatient = !TextUtils.isEmpty(mPatientIds) || !TextUtils.isEmpty(mGroupIds);
            mTextPrompt.setText(String.format(tips, event.getSelectPatientCount()));
        }

        mTextPatients.setText(mUserNames);
        mSelectGroupMap = event.mSelectGroupMap;
        mSelectMap = event.mSelectMap;
    }

    @Override
    public void sendMsg(int msgType, String content, int voiceDuration) {
        // The checks run in order: no recipients at all, then no patient ids and no group ids.
        // Either one shows a toast and sends nothing.
        if (!mHasPatient) {
            CommonUtility.UIUtility.toast(activity, "您还没有需要群发的患者,请先选择患者");
        } else if (TextUtils.isEmpty(mPatientIds) && TextUtils.isEmpty(mGroupIds)) {
            CommonUtility.UIUtility.toast(activity, "请先选择需要群发的患者或者分组");
        } else {
            HashMap<String, Object> map = NetUtility.getJSONPostMap();
            map.put("msgType", msgType);
            // When replying in an existing thread, only msgGuid identifies the recipients; to and
            // groupTo are left out.
            if (null != mChatMassEntity) {
                map.put("msgGuid", mChatMassEntity.getMsgGuid());
            } else {
                if (!TextUtils.isEmpty(mPatientIds)) {
                    map.put("to", mPatientIds);
                }
                if (!TextUtils.isEmpty(mGroupIds)) {
                    map.put("groupTo", mGroupIds);
                }
            }
            switch (msgType) {
                case ChatMessage.MSG_TYPE_TEXT:
                    map.put("msg", content);
                    break;

                // The voice duration is converted from seconds to milliseconds (5 becomes 5000).
                // The case then falls through, so voice sends the file at path content, just as an
                // image does.
                case ChatMessage.MSG_TYPE_VOICE:
                    map.put("audioDuration", voiceDuration * 1000);
                case ChatMessage.MSG_TYPE_IMAGE:
                    File file = new File(content);
                    map.put("files", file);
                    break;
                // Other message types send no content fields.
                default:
                    break;
            }
            if (!TextUtils.isEmpty(mServiceType)) {
                map.put("inService", mServiceType);
            }
            mRequestInterceptor.request(activity, "/weitang/message/group_send", map, this, R.id.request_1, true, true);
        }
    }

    @Override
    public void onSuccess(EventTypeRequest event) {
        switch (event.getTag()) {
            case R.id.request_1:
                // The server's "domain" object becomes the shown message. It is marked as no
                // longer uploading and gets this screen's recipient names.
                ChatMessage chatMessage = CommonUtility.JSONObjectUtility.convertJSONObject2Obj(event.getData().optJSONObject("domain"), ChatMessage.class);
                chatMessage.isUploading = false;
                chatMessage.userNames = mUserNames;
                mChatMessages.add(chatMessage);
                mChatAdapter.notifyDataSetChanged();
                if (chatMessage.getMsgType() == ChatMessage.MSG_TYPE_TEXT) {
                    // Only text messages clear the input box.
                    mEditMessage.setText(null);
                }
                scrollToBottom();
                //发送群发消息
                EventBus.getDefault().post(new EventTypeSendMass(chatMessage));
                break;

            case R.id.request_2:
                mListViewChat.doComplete();
                JSONArray jsonArray = event.getData().optJSONArray("itemList");
                if (jsonArray != null) {
                    List<ChatMessage> tempList = CommonUtility.JSONObjectUtility.convertJSONArray2Array(jsonArray, ChatMessage.class);
                    // With a page size of 4, fewer than 4 items means there is no older history.
                    // An empty page also undoes the page increment, so the next pull asks for the
                    // same offset again.
                    if (tempList.size() < mPageSize) {// 不够一页
                        mListViewChat.setHasMoreData(false);
                        if (tempList.size() == 0) {
                            mCurrentPage--;
                        }
                    } else {
                        mListViewChat.setHasMoreData(true);
                    }
                    // A non-empty first page replaces the list. Later pages are inserted at index
                    // 0, so older messages appear above newer ones.
                    if (mCurrentPage == 0 && tempList.size() > 0) {
                        mChatMessages.clear();
                        scrollToBottom();
                    }
                    mChatMessages.addAll(0, tempList);
                    collectImagePath(tempList);
                    mChatAdapter.notifyDataSetChanged();
                } else {
                    // A response without itemList also rolls back the page increment.
                    mCurrentPage--;
                }
                break;

            default:
                break;
        }
    }

    /**
     * This starts at -1 so that the first pull-down increment gives page 0, which is start 0.
     */
    private int mCurrentPage = -1;
    private int mPageSize = 4;

    /**
     * @Purpose 请求mass聊天内容数据
     */
    public void getData() {
        HashMap<String, Object> mChatListParams = NetUtility.getJSONGetMap();
        // The offset is page times page size, so page 2 asks for start 8.
        mChatListParams.put("start", mCurrentPage * mPageSize);
        NetUtility.addReportUrl(mChatListParams, "/message/thread/get_thread_messages/{msgUid}");
        // This dereferences mChatMassEntity; onPullDownToRefresh only calls it when that field is
        // set.
        mRequestInterceptor.request(activity, String.format("/weitang/message/thread/get_thread_messages/%s", mChatMassEntity.getMsgGuid()), mChatListParams, this, R.id.request_2, false);
    }

    @Override
    public void onPullDownToRefresh(com.alnedex.common.widget.pullrefresh.PullToRefreshBase<ListView> refreshView) {
        if (mChatMassEntity != null) {
            mCurrentPage++;
            getData();
        } else {
            // Without a thread there is no history to load, so only the refresh indicator is
            // stopped.
            mListViewChat.doComplete();
        }
    }

    @Override
    protected void initListView() {//设置适配器
        super.initListView();
        mChatAdapter = new ChatAdapter(activity, this, true);//群发消息的adapter
        // The adapter gets a Patient with id "-1" and name 群发 as the chat partner.
        Patient patient = new Patient("-1", "群发");//设置聊天对象的昵称
        mChatAdapter.setPatient(patient);
        mChatAdapter.updateData((List) mChatMessages);
        mListViewChat.setAdapter(mChatAdapter);
    }
}
