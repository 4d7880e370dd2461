/*
 * Doctor-side one-to-one chat screen layered on BaseDoctorPatientChatFragment. prepare wires the
 * local DAOs and restores the draft. operateAdapter builds the list adapter once from the server
 * "users" array. operateServices sets the bottom area from the first entry of "services": closed
 * or absent shows the finish view, an open phone service hides the bottom layout, and any other
 * open service shows the input bar. EventBus onEvent handlers insert quick replies, goods,
 * articles and food messages, or open activities. onFinish writes the thread summary locally and
 * notifies the admissions list; popup-menu actions send server requests whose results come back to
 * onSuccess by request tag.
 */
package com.mirevio.byb.physician.chat.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.activity.FoodCategoryLibraryActivity_;
import com.mirevio.byb.physician.bloodsugartarget.activity.BloodSugarTargetActivity_;
import com.mirevio.byb.physician.chat.activity.PhoneSolicitudeActivity_;
import com.mirevio.byb.physician.chat.adapter.ChatAdapter;
import com.mirevio.byb.physician.chat.entity.ChatMenu;
import com.mirevio.byb.physician.chat.event.EventTypeSendMallGoods;
import com.mirevio.byb.physician.chat.event.EventTypeUpdateChatMenu;
import com.mirevio.byb.physician.chat.event.EventTypeUpdateServiceName;
import com.mirevio.byb.physician.chat.view.ChatMenuFuncView;
import com.mirevio.byb.physician.chat.view.ChatMenuFuncView_;
import com.mirevio.byb.physician.chat.view.DoctorRecordPanelView;
import com.mirevio.byb.physician.chat.view.DoctorRecordPanelView_;
import com.mirevio.byb.physician.chat.view.ServiceFinishView;
import com.mirevio.byb.physician.chat.view.ServiceFinishView_;
import com.mirevio.byb.physician.framework.WApplication;
import com.mirevio.byb.physician.framework.fragment.AdmissionsListFragment_;
import com.mirevio.byb.physician.knowledge.activity.ArticleDetailActivity_;
import com.mirevio.byb.physician.knowledge.activity.EducationArticleActivity_;
import com.mirevio.byb.physician.mall.activity.SearchMallGoodsActivity_;
import com.mirevio.byb.physician.patient.activity.chart.BloodSugarChartMainActivity_;
import com.mirevio.byb.physician.patient.event.EventUpdateLog;
import com.mirevio.byb.physician.quickreply.NewQuickReplyCategoryActivity_;
import com.mirevio.byb.physician.quickreply.QuickReplyActivity_;
import com.mirevio.byb.physician.quickreply.entity.NewQuickReplyMsg;
import com.mirevio.byb.physician.quickreply.entity.QuickReplyMsg;
import com.alnedex.common.event.EventTypePushRefresh;
import com.alnedex.common.event.EventTypeRequest;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.utility.CommonUtility.DebugLog;
import com.alnedex.common.utility.CommonUtility.JSONObjectUtility;
import com.alnedex.common.utility.CommonUtility.UIUtility;
import com.alnedex.common.utility.CommonUtility.Utility;
import com.alnedex.pd.activity.WebViewHelpActivity;
import com.alnedex.pd.article.event.EventTypeSendArticles;
import com.alnedex.pd.chat.entity.ChatMessage;
import com.alnedex.pd.chat.entity.ChatMsg;
import com.alnedex.pd.chat.entity.ChatMsgService;
import com.alnedex.pd.chat.entity.ChatPopupMenuItem;
import com.alnedex.pd.chat.entity.ChatThreadEntity;
import com.alnedex.pd.chat.entity.CommonChatMessage;
import com.alnedex.pd.chat.event.EventTypeChatClick;
import com.alnedex.pd.chat.fragment.BaseDoctorPatientChatFragment;
import com.alnedex.pd.constants.PDConstants;
import com.alnedex.pd.db.entity.DoctorChatData;
import com.alnedex.pd.db.entity.DoctorChatDataDao;
import com.alnedex.pd.db.entity.DoctorChatDeleteDao;
import com.alnedex.pd.entity.KnowledgeInfo;
import com.alnedex.pd.event.EventTypeUnReadCount;
import com.alnedex.pd.patient.activity.DrugPlanActivity_;
import com.alnedex.pd.patient.activity.MyMonitoringPlanActivity_;
import com.alnedex.pd.patient.activity.SportPlanActivity_;
import com.alnedex.pd.patient.activity.SystemMonitorPlanListActivity_;
import com.alnedex.pd.patient.event.EventTypeUpdatePatientInfo;
import com.alnedex.pd.service.event.EventUpdateService;
import com.alnedex.pd.sj.keyboard.widget.BaseFuncView;
import com.alnedex.pd.user.entity.Patient;
import com.alnedex.report.ActionInfo;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.EFragment;
import org.json.JSONObject;

@EFragment
public class ChatFragment extends BaseDoctorPatientChatFragment implements BaseFuncView.FuncOnItemClickListener<ChatMenu> {
    /**
     * Written in onFinish through DoctorChatData.saveOrUpdate to keep the thread's last content
     * and unread count locally.
     */
    DoctorChatDataDao mDoctorChatDataDao;
    /**
     * Only used in onFinish, where all rows for the current thread id are deleted.
     */
    DoctorChatDeleteDao mDoctorChatDeleteDao;
    /**
     * Finish view currently inside mLayoutBottom, or null; each path that adds or hides it removes
     * the old one first, so at most one is attached.
     */
    ServiceFinishView mServiceFinishView;
    /**
     * First entry of the "services" array; stays null until operateServices finds one. It gates
     * the phone menu item and fills param2 of the click report.
     */
    ChatMsgService mOrderServiceInfo;
    /**
     * Set in initFuncView; event handlers null-check it because events can arrive before the view
     * is built.
     */
    ChatMenuFuncView mChatMenuFuncView;

    @Override
    public void prepare(View view) {
        // The fields read below are used only after super.prepare has run.
        super.prepare(view);
        mDoctorChatDataDao = mApplication.getDaoSession().getDoctorChatDataDao();
        mDoctorChatDeleteDao = mApplication.getDaoSession().getDoctorChatDeleteDao();
        // The system notification helper thread gets no bottom layout; showInputView and
        // showCloseServiceView skip making it visible for this id, so it stays hidden.
        if (mPatientId == PDConstants.WEI_TANG_SYSTEM_NOTIFICATION_HELPER) {
            mLayoutBottom.setVisibility(View.GONE);
        }
        // The draft is keyed by the doctor's user id together with the thread id.
        setChatDraft(mDoctor.getUserId(), mChatThreadEntity.getThreadId());
    }

    @Override
    public void operateAdapter(final JSONObject domainJSONObject) {
        // The adapter is built only on the first call; later calls leave the existing adapter and
        // patient list unchanged.
        if (Utility.isNull(mChatAdapter)) {
            List<Patient> patients = JSONObjectUtility.convertJSONArray2Array(
                    domainJSONObject.optJSONArray("users"), Patient.class);
            this.mChatAdapter = new ChatAdapter(this.activity,
                    patients, this, this);
            // For the helper thread, mPatient is replaced by the entry in "users" whose user id
            // matches; if none matches, mPatient keeps its earlier value.
            if (mPatientId == PDConstants.WEI_TANG_HELPER) {
                for (Patient patient : patients) {
                    if (patient.getUserId() == mPatientId) {
                        this.mPatient = patient;
                        break;
                    }
                }
            }
            this.mChatAdapter.setPatient(mPatient);
            this.mChatAdapter.updateData(mChatMessages);
            this.mListViewChat.setAdapter(mChatAdapter);
        }
    }

    @Override
    public void operateServices(final JSONObject domainJSONObject) {
        // System doctors always get the input bar and skip all service handling, so no
        // service-name event is posted for them.
        if (mDoctor.isSystem()) {
            mChatInputBottom.setVisibility(View.VISIBLE);
            return;
        }
        // The helper thread leaves the bottom views as they are and posts no service event.
        if (mPatientId == PDConstants.WEI_TANG_HELPER) {
            return;
        }

        List<ChatMsgService> services = JSONObjectUtility.convertJSONArray2Array(
                domainJSONObject.optJSONArray("services"), ChatMsgService.class);
        // With no services the chat is treated as closed; mOrderServiceInfo keeps any earlier
        // value and no EventTypeUpdateServiceName is posted.
        if (services == null || services.isEmpty()) {
            showCloseServiceView();
            return;
        }
        // Only the first service decides the state, e.g. closed → finish view, open phone service
        // → whole bottom hidden, open other service → input bar.
        mOrderServiceInfo = services.get(0);
        if (mOrderServiceInfo.isClosed) {
            showCloseServiceView();
        } else {
            if (mOrderServiceInfo.isTelService()) {
                hideBottomView();
            } else {
                showInputView();
            }
        }
        // Reached only when a service exists, so listeners always receive a non-null service.
        EventBus.getDefault().post(new EventTypeUpdateServiceName(mOrderServiceInfo));
    }

    @Override
    protected View initFuncView() {
        // Menu clicks come back to onFuncItemClickListener through the listener registered below.
        mChatMenuFuncView = ChatMenuFuncView_.build(getContext(), mPatientId);
        mChatMenuFuncView.setFuncOnItemClickListener(this);
        return mChatMenuFuncView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        DebugLog.e("mark", "onSaveInstanceState ............");
    }

    private void showCloseServiceView() {
        // The finish view is rebuilt on every call, so a repeated closed state never stacks two
        // views; the input bar is hidden under it.
        if (mPatientId != PDConstants.WEI_TANG_SYSTEM_NOTIFICATION_HELPER) {
            mLayoutBottom.setVisibility(View.VISIBLE);
        }
        mChatInputBottom.setVisibility(View.GONE);
        if (mServiceFinishView != null) {
            this.mLayoutBottom.removeView(mServiceFinishView);
            mServiceFinishView = null;
        }
        mServiceFinishView = ServiceFinishView_.build(this.activity, mPatientId);
        this.mLayoutBottom.addView(mServiceFinishView);
    }

    /**
     * This hides the whole bottom layout, not just the input bar. showInputView and
     * showCloseServiceView make mLayoutBottom visible again.
     */
    private void hideBottomView() {
        // Removing the finish view here means a later showCloseServiceView adds a fresh one.
        if (!Utility.isNull(mServiceFinishView)) {
            this.mLayoutBottom.removeView(mServiceFinishView);
            mServiceFinishView = null;
        }
        mLayoutBottom.setVisibility(View.GONE);
    }

    private void showInputView() {
        // Unlike hideBottomView, this keeps mLayoutBottom and only swaps the finish view for the
        // input bar.
        if (mPatientId != PDConstants.WEI_TANG_SYSTEM_NOTIFICATION_HELPER) {
            mLayoutBottom.setVisibility(View.VISIBLE);
        }
        if (!Utility.isNull(mServiceFinishView)) {
            this.mLayoutBottom.removeView(mServiceFinishView);
            mServiceFinishView = null;
        }
        mChatInputBottom.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccess(EventTypeRequest eventTypeRequest) {
        // The tag names the request: request_2 comes from addManageLog and request_4 from
        // addQuickReply.
        switch (eventTypeRequest.getTag()) {
            case R.id.request_2:
                UIUtility.toast(activity, "添加诊疗记录成功!");
                // Posted so that EventUpdateLog listeners can reload the management log.
                EventBus.getDefault().post(new EventUpdateLog(null, false));
                break;
            case R.id.request_4:
                UIUtility.toast(activity, "添加快捷回复成功!");
            default:
                break;
        }
    }

    @Override
    public void onFail(final CommonChatMessage chatMessage, final JSONObject jsonObject) {
        // After the base handling, the server's "messageToUser" text is toasted when present; a
        // null body or an empty text shows nothing.
        super.onFail(chatMessage, jsonObject);
        if (!Utility.isNull(jsonObject)) {
            String msgToServer = jsonObject.optString("messageToUser");
            if (!TextUtils.isEmpty(msgToServer)) {
                UIUtility.toast(activity, msgToServer);
            }
        }
    }

    /**
     * A plain quick reply only fills the edit box; the doctor still has to send it.
     */
    public void onEvent(QuickReplyMsg quickReplyMsg) {
        mEditMessage.setText(quickReplyMsg.getMsg());
    }

    public void onEvent(NewQuickReplyMsg quickReplyMsg) {
        // Text with image sends the text at once as type 0 and then the image as type 2. Text
        // alone goes into the edit box unsent. An image alone is sent by itself. The image path is
        // then added to mImagePathList.
        if (!TextUtils.isEmpty(quickReplyMsg.getMsgText()) && !TextUtils.isEmpty(quickReplyMsg.getMsgImg())) {
            sendMsg(0, quickReplyMsg.getMsgText(), 0);
        } else if (!TextUtils.isEmpty(quickReplyMsg.getMsgText()) && TextUtils.isEmpty(quickReplyMsg.getMsgImg())) {
            mEditMessage.setText(quickReplyMsg.getMsgText());
        }
        if (!TextUtils.isEmpty(quickReplyMsg.getMsgImg())) {
            sendMsg(2, quickReplyMsg.getMsgImg(), 0);
            mImagePathList.add(quickReplyMsg.getMsgImg());
        }
    }

    public void onEvent(EventTypeSendMallGoods sendMallGoods) {
        // Goods are sent with the patient id, the doctor's user id and the thread id; a null goods
        // object is ignored.
        if (sendMallGoods.mallGoods != null) {
            sendMsg(mPatientId, mDoctor.getUserId(), mThreadId, sendMallGoods.mallGoods);
        }
    }

    @Override
    public void operatePushMessage(CommonChatMessage commonChatMessage) {
        super.operatePushMessage(commonChatMessage);
        // After the base handling, only ChatMessage pushes change the bottom views and are
        // appended here.
        if (commonChatMessage instanceof ChatMessage) {
            ChatMessage chatMessage = (ChatMessage) commonChatMessage;
            switch (chatMessage.getMsgType()) {
                case ChatMessage.MSG_TYPE_PATIENT_APPLY_SERVICE:
                    ChatMsg msg = (ChatMsg) chatMessage.getMsgByObj();
                    ChatMsgService chatMsgService = msg.service;
                    // A phone service application hides only the input bar and leaves
                    // mLayoutBottom as it was; other services show both, except on the
                    // notification helper thread.
                    if (chatMsgService.isTelService()) {
                        mChatInputBottom.setVisibility(View.GONE);
                    } else {
                        if (mPatientId != PDConstants.WEI_TANG_SYSTEM_NOTIFICATION_HELPER) {
                            mLayoutBottom.setVisibility(View.VISIBLE);
                        }
                        mChatInputBottom.setVisibility(View.VISIBLE);
                    }
                    break;
                case ChatMessage.MSG_TYPE_WEB_VIEW:
                    ChatMsg chatMsg = (ChatMsg) chatMessage.getMsgByObj();
                    // Only chatMsg.type 4 changes the bottom area: serviceType 23 hides the whole
                    // layout and any other serviceType shows the input bar.
                    if (chatMsg.type == 4) {
                        if (chatMsg.serviceType == 23) {
                            hideBottomView();
                        } else {
                            showInputView();
                        }
                    }
                    break;
                default:
                    break;
            }
            // Every ChatMessage push is appended and shown, whatever its type.
            mChatMessages.add(chatMessage);
            mChatAdapter.notifyDataChangedManual();
        }
    }

    public void onEvent(EventTypeUpdatePatientInfo eventTypeUpdatePatientInfo) {
        // mPatient is replaced first, so the monitor plan id read below comes from the updated
        // patient.
        this.mPatient = eventTypeUpdatePatientInfo.mPatient;
        if (eventTypeUpdatePatientInfo.mIsUpdateMonitoringToSendMessage) {
            // The message sent has type 18; its content is the GSON JSON of a ChatMsg with type 3
            // and the patient's monitor plan id.
            ChatMsg chatMsg = new ChatMsg();
            chatMsg.type = 3;
            chatMsg.monitorPlanId = mPatient.getMonitorPlanId();
            sendMsg(18, JSONObjectUtility.GSON.toJson(chatMsg), 0);
        }
    }

    @Override
    public void destroy() {
        // The unread-count event for this thread is posted first; then the adapter's last item is
        // passed to postChatRefresh.
        EventBus.getDefault().post(new EventTypeUnReadCount(mChatThreadEntity.getThreadId(), 2));
        ChatMessage chatMessage = (ChatMessage) mChatAdapter.getItem(mChatAdapter.getCount() - 1);
        postChatRefresh(chatMessage);
    }

    public void postChatRefresh(ChatMessage chatMessage) {
        // A null message posts nothing. Here the refresh target is the class object, while
        // onFinish passes the class's simple name.
        if (!Utility.isNull(chatMessage)) {
            EventTypePushRefresh eventTypePushRefresh = new EventTypePushRefresh(AdmissionsListFragment_.class);
            eventTypePushRefresh.setObject(chatMessage);
            EventBus.getDefault().post(eventTypePushRefresh);
        }
    }

    @Override
    public void sendMsg(int messageType, String messageContent, int duration) {
        DebugLog.e("mark", "mPatient:" + (mPatient == null) + ";mDoctor:" + (mDoctor == null) + ";mChatThreadEntity:" + (mChatThreadEntity == null));
        // If the patient, doctor or thread is missing, the message is dropped without notice;
        // otherwise the seven-argument overload gets the patient's getUserId and a null last
        // argument.
        if (mPatient == null || mDoctor == null || mChatThreadEntity == null) {
            return;
        }
        sendMsg(mPatient.getUserId(), mDoctor.getUserId(), mChatThreadEntity.getThreadId(),
                messageType, messageContent, duration, null);
    }

    public void onEvent(EventTypeSendArticles sendArticles) {
        List<KnowledgeInfo> list = sendArticles.list;
        // Each article becomes a local ChatMessage appended straight to the list, not passed
        // through sendMsg; the adapter is refreshed and scrolled once after the loop.
        for (KnowledgeInfo knowledgeInfo : list) {
            ChatMessage chatMessage = ChatMessage.packageArticleMessage(mChatThreadEntity.getThreadId(),
                    mPatient.getUserIdForDoctor(), mDoctor.getUserId(), KnowledgeInfo.getChatMsgArticle(knowledgeInfo));
            // A msgId of 0 leaves the message's own id; any other value is copied onto it.
            if (knowledgeInfo.getMsgId() != 0) {
                chatMessage.setId(knowledgeInfo.getMsgId());
            }
            mChatMessages.add(chatMessage);
        }
        this.mChatAdapter.notifyDataSetChanged();
        scrollToBottom();
    }

    public void onEvent(EventTypeChatClick event) {
        // clickEnum 0 opens the article, 1 the blood sugar chart at index 1, 2 the target for
        // event.id, 3 the monitor plan, 4 appends a food message locally, 5 the drug plan and 6
        // the sport plan; other values do nothing.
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
                // A monitor plan id of 0 opens the system plan list to pick from; any other id
                // opens the patient's own plan.
                if (mPatient.getMonitorPlanId() == 0) {
                    SystemMonitorPlanListActivity_.intent(activity).mPatient(mPatient).start();
                } else {
                    MyMonitoringPlanActivity_.intent(activity).mPatient(mPatient).start();
                }
                break;
            case 4:
                ChatMessage chatMessage = ChatMessage.packageFoodMessage(mChatThreadEntity.getThreadId(),
                        mPatient.getUserIdForDoctor(), mDoctor.getUserId(), event.id);
                mChatMessages.add(chatMessage);
                this.mChatAdapter.notifyDataSetChanged();
                scrollToBottom();
                break;
            case 5:
                DrugPlanActivity_.intent(activity).mPatient(mPatient).start();
                break;
            case 6:
                SportPlanActivity_.intent(activity).mPatient(mPatient).start();
                break;
            default:
                break;
        }
    }

    @Override
    public void onFinish(final CommonChatMessage chatMessage) {
        // All DOCTOR_CHAT_DELETE rows for this thread are removed with a bound parameter; this
        // runs for every finished message, before the type check.
        mDoctorChatDeleteDao.getDatabase().execSQL(
                CommonUtility.formatString("delete from ", "DOCTOR_CHAT_DELETE", " where ", DoctorChatDeleteDao.Properties.ThreadId.columnName, "=?"),
                new Object[]{mChatThreadEntity.getThreadId()});
        if (chatMessage instanceof ChatMessage) {
            ChatMessage message = (ChatMessage) chatMessage;
            // Missing thread data is built from the patient's avatar and name with type 0 and the
            // id from ChatThreadEntity.getThreadId(activity, mPatientId).
            if (mChatThreadEntity == null) {
                mChatThreadEntity = new ChatThreadEntity();
                mChatThreadEntity.setAvatar(mPatient.avatar);
                mChatThreadEntity.setName(mPatient.name);
                mChatThreadEntity.setType(0);
                mChatThreadEntity.setThreadId(ChatThreadEntity.getThreadId(activity, mPatientId));
            }
            // The summary keeps the finished message's text with unread reset to 0, and is stored
            // before the admissions list is told to refresh.
            mChatThreadEntity.setContent(message.getMsgContent(activity));
            mChatThreadEntity.setUnread(0);
            DoctorChatData.saveOrUpdate(mDoctorChatDataDao, mChatThreadEntity);

            EventTypePushRefresh eventTypePushRefresh = new EventTypePushRefresh(
                    AdmissionsListFragment_.class.getSimpleName());
            eventTypePushRefresh.setObject(message);
            EventBus.getDefault().post(eventTypePushRefresh);
            // super.onFinish runs only for ChatMessage instances; other message types get just the
            // delete above.
            super.onFinish(message);
        }
    }

    /**
     * 添加管理日志
     */
    private void addManageLog(String data, boolean isImage) {
        // The image case sends type 2 with msgId parsed from data, so data must be a decimal
        // integer string or Integer.parseInt throws; text sends type 1 with the log text. The
        // reply is tagged request_2 for onSuccess.
        HashMap<String, Object> params = NetUtility.getJSONPostMap();
        params.put("patientUserId", mPatient.getUserIdForDoctor());
        if (isImage) {
            params.put("type", 2);
            params.put("msgId", Integer.parseInt(data));
        } else {
            params.put("type", 1);
            params.put("log", data);
        }
        mRequestInterceptor.request(activity, "/weitang/doctors/add_or_update_manager_log", params, this,
                R.id.request_2, true);
    }

    /**
     * The reply is tagged request_4, so onSuccess shows the quick-reply toast.
     */
    private void addQuickReply(String msg) {
        HashMap<String, Object> params = NetUtility.getJSONPostMap();
        params.put("msg", msg);
        mRequestInterceptor.request(activity, "/weitang/user_define_words/doctors/add", params, this,
                R.id.request_4, true);
    }

    public void onEvent(EventTypeUpdateChatMenu eventTypeUpdateChatMenu) {
        // The menu is reloaded only if initFuncView has already built it.
        if (mChatMenuFuncView != null) {
            mChatMenuFuncView.initChatMenuData();
        }
    }

    /**
     * Data is reloaded from the newest messages before the menu. The menu view is null until initFuncView has run.
     */
    public void onEvent(EventUpdateService eventUpdateService) {
        mBeforeId = 0;
        getData();
        if (mChatMenuFuncView != null) {
            mChatMenuFuncView.initChatMenuData();
        }
    }

    @Override
    public void onFuncItemClickListener(ChatMenu chatMenu) {
        DebugLog.e("mark", "id:" + chatMenu.getId());
        // The report records the patient's user id, the service id as param2 when one exists, and
        // the menu name as param3.
        ActionInfo actionInfo = new ActionInfo("30021", "1004", 1069, CommonUtility.formatString(mPatient.getUserId()));
        if (!Utility.isNull(mOrderServiceInfo) &&!Utility.isNull(mOrderServiceInfo.id)) {
            actionInfo.param2 = CommonUtility.formatString(mOrderServiceInfo.id);
        }
        actionInfo.param3 = CommonUtility.formatString(chatMenu.getName());
        // Menu items that carry a webView open its title and URL in a web page and skip the id
        // switch.
        if (chatMenu.webView == null) {
            switch (chatMenu.getId()) {
                case 1:
                    pickPic();
                    break;
                case 2:
                    takePhoto();
                    break;
                case 3:
                    // Owner doctors get the categorised quick-reply screen; other doctors get the
                    // plain list.
                    if (mDoctor.isOwner()) {
                        NewQuickReplyCategoryActivity_.intent(activity).start();
                    } else {
                        QuickReplyActivity_.intent(activity).start();
                    }
                    break;
                case 4:
                    EducationArticleActivity_.intent(activity).mPatient(mPatient).start();
                    break;
                case 6:
                    // Takes the patient id from the thread's withId, not from mPatientId.
                    BloodSugarTargetActivity_.intent(activity).mPatientId(String.valueOf(mChatThreadEntity.getWithId())).start();
                    break;
                case 7:
                    if (mPatient.getMonitorPlanId() == 0) {
                        SystemMonitorPlanListActivity_.intent(activity).mPatient(mPatient).start();
                    } else {
                        MyMonitoringPlanActivity_.intent(activity).mPatient(mPatient).start();
                    }
                    break;
                case 8:
                    // Without service info the phone item does nothing.
                    if (mOrderServiceInfo != null) {
                        PhoneSolicitudeActivity_.intent(activity).mChatMenu(chatMenu).mPatient(mPatient).start();
                    }
                    break;
                case 14:
                    // Opens the food library in preview mode with the patient and thread ids.
                    FoodCategoryLibraryActivity_.intent(activity).isPreview(true).mPatientId(String.valueOf(mPatientId)).mThreadId(mThreadId).start();
                    break;
                case 17:
                    SearchMallGoodsActivity_.intent(activity).start();
                    break;
                default:
                    // Any menu id not listed here only shows a toast asking the user to update the
                    // app.
                    CommonUtility.UIUtility.toast(activity, "当前版本不支持,请更新版本");
                    break;
            }
        } else {
            ChatMenu.ChatMenuWebView chatMenuWebView = chatMenu.webView;
            WebViewHelpActivity.go2Page(activity, chatMenuWebView.getTitle(), chatMenuWebView.getUrl());
        }
        // Clicks are reported only when param2 holds a service id, so clicks without a service are
        // not recorded.
        if (!TextUtils.isEmpty(actionInfo.param2))
            WApplication.mReport.saveOnClick(activity, actionInfo);
    }

    @Override
    public long getDoctorId() {
        return mDoctor.getUserId();
    }

    @Override
    public void onChatPopupMenuItemClick(ChatPopupMenuItem chatPopupMenuItem) {
        // The base class handles the item first. Ids 4 and 5 add a management log from the message
        // text or the message id, 6 saves the text as a quick reply, and 10 opens the record
        // panel.
        super.onChatPopupMenuItemClick(chatPopupMenuItem);
        CommonChatMessage chatMessage = chatPopupMenuItem.getChatMessage();
        switch (chatPopupMenuItem.getId()) {
            case 4:
                addManageLog(chatMessage.getMsg(), false);
                break;
            case 5:
                addManageLog(String.valueOf(chatMessage.id), true);
                break;
            case 6:
                addQuickReply(chatMessage.getMsg());
                break;
            case 10:
                showDoctorRecordPanel(chatPopupMenuItem.getChatMessage());
                break;
            default:
                break;
        }
    }

    public void showDoctorRecordPanel(CommonChatMessage chatMessage) {
        DoctorRecordPanelView doctorRecordPanelView = DoctorRecordPanelView_.build(activity, chatMessage, mPatientId);
        // The panel is added over the activity with a scale-fade animation, and the keyboard is
        // hidden so it does not cover the panel.
        UIUtility.addView(activity, doctorRecordPanelView, R.anim.scale_fade_in, true, false);
        UIUtility.hideKeyboard(activity);
    }
}
