/*
 * Runs a doctor–patient chat screen on top of a shared chat fragment base. After the views are
 * ready it wires the message DAO, fills the input from the launching intent and fetches the
 * doctor's working hours to drive an off-hours tip banner. History loads backwards in pages of 20,
 * using mBeforeId as the cursor, and each page is prepended to the shared message and image path
 * lists. Send, fail, resend and revoke paths persist messages through the DAO and keep the
 * in-memory list in step. Working hours are cached in shared preferences per doctor id, so each
 * send or receive event can recheck the banner without a network call.
 */
package com.alnedex.pd.chat.fragment;

import static com.alnedex.common.utility.CommonUtility.ImageUtility.formatUrl;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alnedex.common.event.EventTypeRequest;
import com.alnedex.common.net.OnApiCallBackListener;
import com.alnedex.common.net.ServiceManager;
import com.alnedex.common.utility.CommonUtility.SharedPreferencesUtility;
import com.alnedex.common.utility.CommonUtility.UIUtility;
import com.alnedex.common.utility.CommonUtility.Utility;
import com.alnedex.common.widget.pullrefresh.PullToRefreshBase;
import com.alnedex.pd.R;
import com.alnedex.pd.api.IDoctorNetService;
import com.alnedex.pd.api.IMessageNetService;
import com.alnedex.pd.chat.entity.ChatMessage;
import com.alnedex.pd.chat.entity.ChatMessageExtra;
import com.alnedex.pd.chat.entity.ChatMsg;
import com.alnedex.pd.chat.entity.CommonChatMessage;
import com.alnedex.pd.chat.event.EventTypeChatRefresh;
import com.alnedex.pd.chat.event.EventTypeChatSendOrReceiver;
import com.alnedex.pd.chat.event.EventTypeResend;
import com.alnedex.pd.chat.i.MessageRecordCallback;
import com.alnedex.pd.db.entity.ChatMessageDao;
import com.alnedex.pd.db.entity.RequestRecord;
import com.alnedex.pd.entity.Doctor;
import com.alnedex.pd.event.EventTypeUnReadCount;
import com.alnedex.pd.mall.MallGoods;
import com.alnedex.pd.utility.PDUtility;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.joda.time.DateTime;
import org.json.JSONObject;

@EFragment
public abstract class BaseDoctorPatientChatFragment extends BaseChatFragment<ChatMessage> {

	/**
	 * Set in afterView and used by saveChatMessage, so no message can be saved before the views
	 * are initialised.
	 */
	protected ChatMessageDao mChatMessageDao;
	/**
	 * Paging cursor, one below the id of the oldest loaded message, or 0 for the newest page;
	 * after a page whose first message has id 500 it becomes 499.
	 */
	public long mBeforeId = 0;
	/**
	 * Passed to the loader and overwritten with the flag its callback reports, so the next page
	 * request carries the loader's latest answer.
	 */
	private boolean isExistInDB = false;
	TextView mTextTips;

	@AfterViews
	public void afterView() {
		// Must run first: mRootView and mEditMessage, used on the following lines, are set up by
		// the base initialisation.
		super.initView();
		mChatMessageDao = mApplication.getDaoSession().getChatMessageDao();
		mTextTips = (TextView) mRootView.findViewById(R.id.mTextTips);
		String content = getActivity().getIntent().getStringExtra("EXTRA_MESSAGE");
		if (!TextUtils.isEmpty(content)) mEditMessage.setText(content);

		prepare(mRootView);

		// The patient side always requests the tip, while the doctor side hides the banner for a
		// system doctor or system patient; the two requesting branches differ only in banner
		// colour.
		if (isPatientClient) {
			mTextTips.setBackgroundColor(Color.parseColor("#9900C27E"));
			requestDoctorWorkTime();
		} else {
			if (Doctor.isSystem(getDoctorId())
					|| mChatThreadEntity.getPatient().isSystemUser()) {
				mTextTips.setVisibility(View.GONE);
			} else {
				mTextTips.setBackgroundColor(Color.parseColor("#9926CAD0"));
				requestDoctorWorkTime();
			}
		}

	}

	public void requestDoctorWorkTime() {
		final long doctorId = getDoctorId();
		// Runs without error UI or a dialog and has no failure handling, so a failed request
		// leaves the banner as the layout defines it.
		mApiProcess.executeWithoutShowErrorAndDialog(activity,
				ServiceManager.createService(activity,
						IDoctorNetService.class).doctorTip(doctorId),
				new OnApiCallBackListener<JSONObject>() {
					@Override
					public void onSuccess(JSONObject o) {
						JSONObject domain = o.optJSONObject("domain");
						int tipUse = domain.optInt("tipUse");
						// Only tipUse 1 caches start, stop and tip text under keys suffixed with
						// the doctor id and evaluates the banner; any other value hides it.
						if (tipUse == 1) {
							String workStart = domain.optString("workStart");
							String workStop = domain.optString("workStop");
							String workTip = domain.optString("workTip");
							SharedPreferencesUtility.put(activity,
									"workStart_" + doctorId, workStart);
							SharedPreferencesUtility.put(activity,
									"workStop_" + doctorId, workStop);
							SharedPreferencesUtility.put(activity,
									"workTip_" + doctorId, workTip);
							operateWorkTime(workStart, workStop, workTip);
						} else {
							mTextTips.setVisibility(View.GONE);
						}
					}
				});
	}

	/**
	 * Rechecks the banner on every send or receive from cached values; before any successful tip
	 * request these are empty strings and operateWorkTime does nothing.
	 */
	public void onEventMainThread(EventTypeChatSendOrReceiver event) {
		long doctorId = getDoctorId();
		String workStart = SharedPreferencesUtility.getString(activity,
				"workStart_" + doctorId, "");
		String workStop = SharedPreferencesUtility.getString(activity,
				"workStop_" + doctorId, "");
		String workTip = SharedPreferencesUtility.getString(activity,
				"workTip_" + doctorId, "");
		operateWorkTime(workStart, workStop, workTip);
	}

    /**
     * 工作时段操作
     * @param workStart h:m
     * @param workStop h:m
     * @param workTip
     */
	public void operateWorkTime(String workStart, String workStop,
			String workTip) {
		// Both times are "h:m" strings placed on today's date; the banner shows when now is before
		// start or after stop, so with 09:00 and 18:00 it shows at 20:15 and hides at 12:00.
		if (!TextUtils.isEmpty(workStart) && !TextUtils.isEmpty(workStop)) {
			try {
				String[] split = workStart.split(":");
				DateTime workStartTime = DateTime.now().withTime(
						Integer.parseInt(split[0]), Integer.parseInt(split[1]),
						0, 0);
				split = workStop.split(":");
				DateTime workStopTime = DateTime.now().withTime(
						Integer.parseInt(split[0]), Integer.parseInt(split[1]),
						0, 0);
				DateTime now = DateTime.now();
				if (now.isBefore(workStartTime) || now.isAfter(workStopTime)) {
					mTextTips.setVisibility(View.VISIBLE);
					mTextTips.setText(workTip);
				} else {
					mTextTips.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public int getContentView() {
		return R.layout.fragment_base_doctor_patient_chat;
	}

	public abstract void operateAdapter(JSONObject domain);

	public void prepare(View parent) {
	}

	/**
	 * Requests up to 20 messages older than mBeforeId for this thread; firstCallback forwards to
	 * refreshUI with the current field value.
	 */
	public void getData() {
		ChatMessage.getMessageRecordList(activity, mBeforeId, isExistInDB,
				mThreadId, 20, new MessageRecordCallback() {
					@Override
					public void firstCallback(RequestRecord record,
							List<ChatMessage> messages) {
						refreshUI(record, messages, isExistInDB);
					}

					@Override
					public void refreshUI(RequestRecord record,
							List<ChatMessage> messages, boolean isExistInDB2) {
						// When a server record exists, the thread is marked read if either unread
						// count is positive, and the domain is handed to the subclass.
						if (record != null) {
							try {
								JSONObject domain = new JSONObject(record.getResult())
										.optJSONObject("domain");
								int unReadCount = domain.optJSONObject("count").optInt("unread");
								int sysUnReadCount = domain.optJSONObject("count").optInt("sysUnread");
								if (unReadCount > 0 || sysUnReadCount > 0) {
									chatHasRead();
								}
								operateAdapter(domain);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						// Clearing both lists before nextCallback makes this page replace what was
						// shown instead of being added to it.
						mChatMessages.clear();
						mImagePathList.clear();
						nextCallback(record, messages, isExistInDB2);
					}

					@Override
					public void nextCallback(RequestRecord record,
							List<ChatMessage> messages, boolean isExistInDB2) {
						// Stores the loader's flag for the next request and stops the refresh
						// spinner before any early return.
						isExistInDB = isExistInDB2;
						mListViewChat.doComplete();
						try {
							JSONObject json = record.getResultJSONObject();
							// A null result returns here, after the spinner has already stopped.
							if (json == null) return;
							JSONObject jsonData = json.optJSONObject("domain");
							if (!Utility.isNull(messages) && messages.size() > 0) {
								// Page size plus removeCount below 20 means no older history
								// remains, so pull is disabled; for example, 15 messages plus 3
								// removed gives 18.
								if (messages.size() + jsonData.optInt("removeCount") < 20) {
									mListViewChat.setPullRefreshEnabled(false);
								}
								// Prepending assumes the page is ordered oldest first; the cursor
								// below is taken from element 0 for the same reason.
								mChatMessages.addAll(0, messages);

								saveVoiceRecord(messages);
								collectImagePath(messages);

								mChatAdapter.notifyDataSetChanged();
								// Selecting the last prepended message keeps the view on the
								// boundary between old and already-shown messages.
								mListViewChat.getRefreshableView().setSelection(messages.size() - 1);
								mBeforeId = messages.get(0).id - 1;
							} else {
								mListViewChat.setPullRefreshEnabled(false);
							}

							// Reached for both empty and non-empty pages whenever a result exists.
							operateServices(jsonData);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void fail() {
						// Guarded because the list view may not be set when the loader fails.
						if (mListViewChat != null) {
							mListViewChat.doComplete();
						}
					}
				});
	}

	public void operateServices(JSONObject jsonData) {

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Each pull loads the next older page from the current mBeforeId.
		getData();
	}

	@Override
	public void onSuccess(EventTypeRequest event) {
		super.onSuccess(event);
		// Only the request tagged request_1 ends the refresh spinner here.
		if (event.getTag() == R.id.request_1) {
			mListViewChat.doComplete();
		}
	}

	@Override
	public void onFail(EventTypeRequest event) {
		super.onFail(event);
		mListViewChat.doComplete();
		JSONObject json = event.getData();
		// Status 103006 also shows the server's message; other failures only stop the spinner
		// after the base handling.
		if (json.optInt("status") == 103006) {
			UIUtility.toast(activity, mApplication.getRespMsg(json));
		}
	}

	public void sendMsg(long toUserId, long fromUserId, String threadId,
			int msgType, String filePath, int time, ChatMessageExtra extra) {

		// The message is built with this fragment as its listener and appended immediately, and
		// the upload result later arrives in onFinish or onFail.
		ChatMessage mChatMessage = ChatMessage.packageMessage(getActivity(),
				this, toUserId, fromUserId, msgType, filePath, threadId, time,
				extra);
		// Appended before sending completes, so the user sees it at once; the list refresh and
		// scroll run only once an adapter exists.
		mChatMessages.add(mChatMessage);

		if (!Utility.isNull(mChatAdapter)) {
			mChatAdapter.notifyDataChangedManual();
			scrollToBottom();
		}
	}

	/**
	 * 包装商品于消息实体
	 * 
	 * @param mallGoods
	 *            商品实体
	 */
	public void sendMsg(long toUserId, long fromUserId, String threadId,
			MallGoods mallGoods) {
		// Wraps the goods in a web-view message and follows the same append-then-refresh path as
		// the plain sendMsg.
		ChatMessage mChatMessage = ChatMessage.packageWebViewMessageByMallGoods(
				activity, this, threadId, toUserId, fromUserId, mallGoods);
		mChatMessages.add(mChatMessage);
		if (!Utility.isNull(mChatAdapter)) {
			mChatAdapter.notifyDataChangedManual();
			scrollToBottom();
		}
	}

	@Override
	public void onFinish(CommonChatMessage message) {
		// Saved with send status 0, then matching list entries, found by equal hashCode, receive
		// the server id, file, time and local row id.
		saveChatMessage(message);

		if (mChatMessages != null && mChatMessages.size() > 0) {
			for (CommonChatMessage cMessage : mChatMessages) {
				if (message.hashCode() == cMessage.hashCode()) {
					cMessage.setId(message.getId());
					cMessage.setResFile(message.getResFile());
					cMessage.setCreateTime(message.getCreateTime());
					cMessage.set_id(message.get_id());

					if (message.getMsgType() == 2) {
						// Sent images add their formatted URL so the viewer can open the uploaded
						// file.
						mImagePathList.add(formatUrl(message.getResFile()));
					}

				}
			}
		}

		super.onFinish(message);

		// This event makes onEventMainThread recheck the off-hours banner.
		EventBus.getDefault().post(new EventTypeChatSendOrReceiver());
	}

	@Override
	public void onFail(CommonChatMessage cmessage, JSONObject requestTag) {
		// Stored with send status 1 so it can later be resent through EventTypeResend.
		saveChatMessage(cmessage, 1);

		// SendImage
		if (cmessage.getMsgType() == 2) {
			mImagePathList.add(formatUrl(cmessage.getResFile()));
		}
		super.onFail(cmessage, requestTag);
	}

	public void saveChatMessage(CommonChatMessage chatMessage) {
		saveChatMessage(chatMessage, 0);
	}

	public void saveChatMessage(CommonChatMessage chatMessage, int sentStaus) {

		if (chatMessage instanceof ChatMessage) {
			ChatMessage mChatMessage = (ChatMessage) chatMessage;

			// A message without a server id gets ChatMessage.getMinId and the current time before
			// insertOrReplace; only a positive returned row id is copied back.
			if (mChatMessage.getId() == null) {
                mChatMessage.setId(ChatMessage.getMinId(activity));
				mChatMessage.setCreateTime(System.currentTimeMillis());
			}
			mChatMessage.setSendStatus(sentStaus);
			long _id = mChatMessageDao.insertOrReplace(mChatMessage);
			if (_id > 0) {
				chatMessage.set_id(_id);
			}
		}
	}

	public void onEvent(EventTypeChatRefresh event) {
		// Resetting the cursor makes the triggered pull-refresh load the newest page again.
		mBeforeId = 0;
		if (mListViewChat != null) mListViewChat.doPullRefreshing(true);
	}

	public void onEvent(EventTypeResend resend) {
		CommonChatMessage mChatMessage = resend.chatMessage;
		// Re-registering this fragment as listener routes the retry result to onFinish or onFail.
		mChatMessage.isUploading = true;
		mChatMessage.setSendStatus(0);
		mChatMessage.setOnChatUploadFinishedListener(this);
		mChatMessage.sendMsg(getContext());
		mChatAdapter.notifyDataChangedManual();
	}

	@Override
	public void operatePushMessage(CommonChatMessage chatMessage) {
		if (!(chatMessage instanceof ChatMessage)) return;

		ChatMessage mChatMessage = (ChatMessage) chatMessage;
		switch (mChatMessage.getMsgType()) {
		case CommonChatMessage.MSG_TYPE_IMAGE:
			// Pushed images add the raw resFile, unlike onFinish, which formats the URL.
			mImagePathList.add(mChatMessage.getResFile());
			break;
		case CommonChatMessage.MSG_TYPE_VOICE:
			saveVoiceRecord(mChatMessage);
			break;
		// Picture-text messages contribute every file path they carry, in order.
		case ChatMessage.MSG_TYPE_PICTURE_TEXT:
			ChatMsg mChatMsg = (ChatMsg) mChatMessage.getMsgByObj();
			if (!Utility.isNull(mChatMsg.filePath)
					&& mChatMsg.filePath.length > 0) {
				for (String filePath : mChatMsg.filePath) {
					mImagePathList.add(filePath);
				}
			}
			break;
		}
	}

	public void saveVoiceRecord(CommonChatMessage chatMessage) {
		super.saveVoiceRecord(chatMessage, 0);
	}

	public void saveVoiceRecord(List<? extends CommonChatMessage> chatMessages) {
		super.saveVoiceRecord(chatMessages, 0);
	}

	@Override
	public void collectImagePath(List<? extends CommonChatMessage> chatMessages) {
		// Paths are gathered in page order and prepended, so the image list follows the message
		// list; for example, [image A, text, picture-text B and C] inserts A, B, C before the
		// existing paths.
		ArrayList<String> tempMessages = new ArrayList<String>();
		for (CommonChatMessage message : chatMessages) {
			if (message.getMsgType() == 2) {
				tempMessages.add(message.getResFile());
			} else if (message instanceof ChatMessage
					&& message.getMsgType() == 5) {
				ChatMsg mChatMsg = (ChatMsg) message.getMsgByObj();
				if (!Utility.isNull(mChatMsg.filePath)
						&& mChatMsg.filePath.length > 0) {
					for (String filePath : mChatMsg.filePath) {
						tempMessages.add(filePath);
					}
				}
			}
		}
		mImagePathList.addAll(0, tempMessages);
	}

	public void setChatDraft(long userId, String threadId) {
		setChatDraft(userId, threadId, 0);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The draft is saved on every destroy, but read marking and the destroy hook run only when
		// the adapter reports changed data.
		saveChatDraft(PDUtility.getUserId(activity), mThreadId);
		if (!Utility.isNull(mChatAdapter) && mChatAdapter.isAdapterDataChanged()) {
			chatHasRead();
			destroy();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Stops any voice playback when the fragment leaves the foreground.
		CommonChatMessage.stopPlayWhenActivityDestroy();
	}
	
	public long getDoctorId() {
		// Default for subclasses to override; the value keys the cached work times and the tip
		// request.
		return 0;
	}

	public void destroy() {
	}

	public void saveChatDraft(long userId, String threadId) {
		saveChatDraft(userId, threadId, 0);
	}

	@Override
	public void chatHasRead() {
		Map<String, Object> mRequestMap = new HashMap<String, Object>();
		mRequestMap.put("threadId", mThreadId);
		mApiProcess.executeWithoutShowErrorAndDialog(activity, ServiceManager.createService(activity,
        IMessageNetService.class).read(mRequestMap), new OnApiCallBackListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject o) {
                // Posts an unread-count event for this thread only after the server accepts the
                // read request.
                EventBus.getDefault().post(new EventTypeUnReadCount(mChatThreadEntity.getThreadId(), 2));
            }
        });
	}
	
	@Override
	public void revokeMessageCallback(CommonChatMessage chatMessage) {
		if (mChatAdapter == null || mChatMessages == null || mChatMessages.size() <= 0) {
			return;
		}
		for (CommonChatMessage mCommonChatMessage : mChatMessages) {
			// Ids are compared null-safely, so two null ids also count as a match.
			if (mCommonChatMessage.getId() == null ? chatMessage.getId() == null
					: mCommonChatMessage.getId().equals(chatMessage.getId())) {
				saveChatMessage(chatMessage);
				mChatMessages.remove(mCommonChatMessage);
				mChatAdapter.updateData(mChatMessages);
				// Stopping right after the removal avoids continuing to iterate a list that was
				// just modified.
				break;
			}
		}
	}
}
