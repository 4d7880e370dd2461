/*
 * Renders a doctor's free-service offer as a chat row and lets the patient accept or refuse it.
 * setChatMsg builds the offer text and, based on the offer's status, shows either the accept and
 * refuse buttons or a status label. A button press posts the choice to the server. On a successful
 * response, the new status is written into the message's JSON and the adapter is notified.
 */
package com.alnedex.pd.chat.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnedex.common.application.BaseApplication;
import com.alnedex.common.handler.RequestHandler;
import com.alnedex.common.handler.callback.HandlerCallback;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.task.net.RequestInterceptor_;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.DialogExt;
import com.alnedex.common.widget.LoadingView;
import com.alnedex.common.widget.effect.button.EffectColorButton;
import com.alnedex.pd.R;
import com.alnedex.pd.chat.adapter.CommonChatAdapter;
import com.alnedex.pd.chat.entity.ChatMessage;
import com.alnedex.pd.chat.entity.ChatMsg;
import com.alnedex.pd.chat.entity.CommonChatMessage;
import com.alnedex.pd.chat.event.EventTypePatientAcceptService;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EViewGroup;
import org.json.JSONObject;

@EViewGroup
public class BlueBubbleLeftView extends BaseChatView implements View.OnClickListener {
	/**
	 * These codes are compared with serviceFree.status and sent as the status request parameter.
	 */
	private static final int STATUS_PENDING = 1;// 默认
	private static final int STATUS_ACCEPT = 2;// 接受
	private static final int STATUS_REFUSE = 3;// 拒绝
	private ChatMsg mChatMsg;
	private ChatMessage mChatMessage;
	private CommonChatAdapter mChatAdapter;

	ImageView mImageServiceIcon;
	TextView mTextServiceContent;
	View mLayoutConfirmBtns;
	EffectColorButton mEffectBtnStatus;
	EffectColorButton mEffectBtnRefused;
	EffectColorButton mEffectBtnAccept;

	BaseApplication mApplication;

	public BlueBubbleLeftView(Context context) {
		super(context);
	}

	@AfterInject
	@Override
	public void initData() {
		CommonUtility.UIUtility.inflate(R.layout.view_chat_left_blue, this);
		mImageServiceIcon = (ImageView) findViewById(R.id.icon_service);
		mTextServiceContent = (TextView) findViewById(R.id.text_service_content);
		mLayoutConfirmBtns = findViewById(R.id.ll_confirm_btns);
		mEffectBtnStatus = (EffectColorButton) findViewById(R.id.effectBtn_status);
		mEffectBtnRefused = (EffectColorButton) findViewById(R.id.effectBtn_refused);
		mEffectBtnAccept = (EffectColorButton) findViewById(R.id.effectBtn_accept);

		mEffectBtnRefused.setOnClickListener(this);
		mEffectBtnAccept.setOnClickListener(this);
		mApplication = (BaseApplication) getContext().getApplicationContext();
		super.initData();
	}

	@Override
	public void setChatMsg(CommonChatAdapter chatAdapter, CommonChatMessage chatMessage, int position) {
		// Messages of any other type leave the row as it was.
		if (chatMessage instanceof ChatMessage) {
			mChatMessage = (ChatMessage) chatMessage;
			mChatMsg = (ChatMsg) mChatMessage.getMsgByObj();
			mChatAdapter = chatAdapter;
			if (!CommonUtility.Utility.isNull(mChatMsg)) {
				mTextServiceContent.setText(CommonUtility.formatString(mChatMsg.serviceFree.doctorName, "医生希望为您提供", mChatMsg.serviceFree.serviceName, "服务，持续", mChatMsg.serviceFree.numDays, "天时间，免积分兑换"));
				int status = mChatMsg.serviceFree.status;
				if (status == STATUS_PENDING) {
					mLayoutConfirmBtns.setVisibility(VISIBLE);
					mEffectBtnStatus.setVisibility(GONE);
				} else {
					mLayoutConfirmBtns.setVisibility(GONE);
					mEffectBtnStatus.setVisibility(VISIBLE);
					// Statuses other than the three constants show the status label with whatever
					// text it already had.
					if (status == STATUS_ACCEPT) {
						mEffectBtnStatus.setText("您接受了服务");
					} else if (status == STATUS_REFUSE) {
						mEffectBtnStatus.setText("您拒绝了服务");
					}
				}
			}
		}
	}

	@Override
	public void onClick(View view) {
		// Does nothing until setChatMsg has bound a message whose payload parsed.
		if (CommonUtility.Utility.isNull(mChatMessage) || CommonUtility.Utility.isNull(mChatMsg)) {
			return;
		}
		int id = view.getId();
		if (id == R.id.effectBtn_refused) {
			// Refusing asks for confirmation first; accepting sends at once.
			final DialogExt dialog = CommonUtility.DialogUtility.confirm(getContext(), "确认拒绝接受医生赠送的服务吗？");
			dialog.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					dialog.dismiss();
					acceptOrRefused(STATUS_REFUSE);
				}
			});
		} else if (id == R.id.effectBtn_accept) {
			acceptOrRefused(STATUS_ACCEPT);
		}
	}

	/**
	 * 接受或拒绝医生赠送的服务
	 * 
	 * @param status
	 *            2-接受,3-不接受
	 */
	private void acceptOrRefused(final int status) {
		// Both buttons stay disabled while the request runs, which blocks a second submission, and
		// are enabled again on success or failure.
		mEffectBtnAccept.setEnabled(false);
		mEffectBtnRefused.setEnabled(false);
		HashMap<String, Object> map = NetUtility.getJSONPostMap();
		map.put("messageId", mChatMessage.id);
		map.put("freeId", mChatMsg.serviceFree.id);
		map.put("status", status);
		// The request works on these captured references, so its result updates the message that
		// was clicked even if setChatMsg rebinds this view in the meantime.
		final ChatMsg chatMsg = mChatMsg;
		final ChatMessage chatMessage = mChatMessage;
		final CommonChatAdapter chatAdapter = mChatAdapter;
		LoadingView.show(getContext());
		RequestInterceptor_.getInstance_(getContext()).requestByHandler("/weitang/services/patients/gift/accept", map, new RequestHandler(getContext(), new HandlerCallback() {

			@Override
			public void onSuccess(Object obj) {
				CommonUtility.DebugLog.e("mark", "-------------------------->>>>>status" + status);
				LoadingView.hide(getContext());
				mEffectBtnRefused.setEnabled(true);
				mEffectBtnAccept.setEnabled(true);
				JSONObject jsonObject = (JSONObject) obj;
				// A null response only re-enables the buttons.
				if (!CommonUtility.Utility.isNull(jsonObject)) {
					if (mApplication.isRespSuccess(jsonObject)) {
						chatMsg.serviceFree.status = status;
						// Writes the updated payload back as the message's JSON text.
						chatMessage.setMsg(CommonUtility.JSONObjectUtility.GSON.toJson(chatMsg));
						// Asks the adapter to redraw with the updated message.
						chatAdapter.notifyDataSetChanged();
						if (status == STATUS_ACCEPT) {
							// Only acceptance is broadcast on the EventBus.
							EventBus.getDefault().post(new EventTypePatientAcceptService());
						}
					} else {
						// Shows the server's errorMessageToUser text; the status stays unchanged
						// and the buttons usable.
						CommonUtility.UIUtility.toast(getContext(), jsonObject.optString("errorMessageToUser"));
					}
				}
			}

			@Override
			public void onFailure(Context context, Object e) {
				super.onFailure(context, e);
				LoadingView.hide(getContext());
				mEffectBtnRefused.setEnabled(true);
				mEffectBtnAccept.setEnabled(true);
			}
		}));
	}
}
