/*
 * Renders a free-service gift offer and lets the doctor send the gift with one tap. Binding keeps
 * the adapter and message in fields and shows the service logo and name. A click checks the
 * service status: it either shows an already-gifted toast, or posts the gift request. On success
 * the request removes that message from the adapter. The whole view is the click target, and it is
 * registered only for ChatMessage instances.
 */
package com.alnedex.pd.chat.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alnedex.common.handler.RequestHandler;
import com.alnedex.common.handler.callback.HandlerCallback;
import com.alnedex.common.manager.net.NetUtility;
import com.alnedex.common.task.net.RequestInterceptor_;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.pd.R;
import com.alnedex.pd.chat.adapter.CommonChatAdapter;
import com.alnedex.pd.chat.entity.ChatMessage;
import com.alnedex.pd.chat.entity.ChatMsg;
import com.alnedex.pd.chat.entity.ChatMsgService;
import com.alnedex.pd.chat.entity.CommonChatMessage;

import java.util.HashMap;

/**
 * 赠送服务入口
 */
public class ChatGiveServiceView extends BaseChatView implements View.OnClickListener {
    TextView mTextServiceName;
    ImageLoaderView mImageServiceLogo;
    CommonChatAdapter mChatAdapter;
    ChatMessage mChatMessage;

    public ChatGiveServiceView(Context context) {
        super(context);
        init();
    }

    public void init() {
        CommonUtility.UIUtility.inflate(R.layout.view_chat_give_service, this);
        mTextServiceName = (TextView) findViewById(R.id.text_service_name);
        // The logo view is an ImageLoaderView, which loads from a URL with a fallback drawable.
        mImageServiceLogo = (ImageLoaderView) findViewById(R.id.image_service_icon);
        super.initData();
    }

    @Override
    public void setChatMsg(CommonChatAdapter chatAdapter, CommonChatMessage chatMessage, int position) {
        // The adapter is stored for every message type, but mChatMessage changes only for
        // ChatMessage instances.
        mChatAdapter = chatAdapter;
        if (chatMessage instanceof ChatMessage) {
            mChatMessage = (ChatMessage) chatMessage;
            ChatMsg msg = (ChatMsg) chatMessage.getMsgByObj();

            if (msg != null) {
                ChatMsgService service = msg.serviceFree;
                // Shows the default service logo as the fallback passed to loadImage.
                mImageServiceLogo.loadImage(service.logo, R.drawable.icon_chat_default_service_logo);
                mTextServiceName.setText(service.serviceName);
            }

            // The click listener is registered only in this branch, so other message types never
            // reach onClick through this binding.
            setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        ChatMsg msg = (ChatMsg) mChatMessage.getMsgByObj();

        // A message without a payload makes the click do nothing.
        if (msg == null) {
            return;
        }

        final ChatMsgService service = msg.serviceFree;
        // A status above 1 means the gift was already sent, so no request is made. Status 0 or 1
        // proceeds to the request.
        if (service.status > 1) {
            CommonUtility.UIUtility.toast(getContext(), "您已经赠送过该服务!");
        } else {
            HashMap<String, Object> params = NetUtility.getJSONPostMap();
            // The adapter and message are copied into finals when the click happens. If this
            // recycled view is rebound before the response arrives, success still removes the
            // message that was clicked.
            final CommonChatAdapter chatAdapter = mChatAdapter;
            final ChatMessage chatMessage = mChatMessage;
            // The request identifies the patient, service, thread and message. The source is the
            // constant string "2".
            params.put("patientId", service.patientId);
            params.put("serviceId", service.getServiceId());
            params.put("source", "2");
            params.put("threadId", mChatMessage.getThreadId());
            params.put("messageId", mChatMessage.id);

            RequestInterceptor_.getInstance_(getContext()).requestByHandler("/weitang/services/doctors/gift", params, false, true, new RequestHandler(getContext(), new HandlerCallback() {

                @Override
                public void onSuccess(Object result) {
                    CommonUtility.UIUtility.toast(ChatGiveServiceView.this.getContext(), "赠送服务成功!");
                    // Removing the entry drops the gift card from the chat so it cannot be sent
                    // again from this list.
                    chatAdapter.removeEntity(chatMessage);
                }
            }));
        }
    }
}
