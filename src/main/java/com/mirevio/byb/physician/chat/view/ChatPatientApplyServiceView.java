/*
 * A chat bubble saying a patient applied for a service, along with the points earned. The
 * service's billingType and isBloodSugarTarget set the look. "days" gives a deep blue bubble, and
 * "times" gives blue with a visible bottom strip when the service is a blood sugar target, or
 * green otherwise. Only the blue case gets click listeners, which open the blood sugar target
 * screen for that patient.
 */
package com.mirevio.byb.physician.chat.view;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.bloodsugartarget.activity.BloodSugarTargetActivity_;
import com.alnedex.common.widget.effect.layout.EffectColorLinearLayout;
import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.pd.chat.adapter.CommonChatAdapter;
import com.alnedex.pd.chat.entity.ChatMessage;
import com.alnedex.pd.chat.entity.ChatMsg;
import com.alnedex.pd.chat.entity.ChatMsgService;
import com.alnedex.pd.chat.entity.CommonChatMessage;
import com.alnedex.pd.chat.view.BaseChatView;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_chat_patient_apply_service)
public class ChatPatientApplyServiceView extends BaseChatView implements OnClickListener {

    @ViewById(R.id.image_service_logo)
    ImageLoaderView mImageServiceLogo;
    @ViewById(R.id.text_msg)
    TextView mTextMsg;
    @ViewById(R.id.text_tips)
    TextView mTextTips;
    @ViewById(R.id.effectLinear_bottom)
    EffectColorLinearLayout mEffectLinearBottom;
    @ViewById(R.id.ll_top)
    LinearLayout mLinearTop;

    public ChatPatientApplyServiceView(Context context) {
        super(context);
    }

    @Override
    public void setChatMsg(CommonChatAdapter chatAdapter, CommonChatMessage chatMsg, int position) {
        // The message's object is cast to ChatMsg, and its service drives the rest of the binding.
        ChatMsgService service = ((com.alnedex.pd.chat.entity.ChatMsg) chatMsg.getMsgByObj()).service;
        boolean isBloodSugarTarget = service.isBloodSugarTarget;// type=times且为血糖目标时可跳转血糖目标设置界面
        // onClick reads this tag back, and it is stored as a CommonChatMessage but read there as a
        // ChatMessage.
        setTag(R.id.tag_obj, chatMsg);
        StringBuffer sb = new StringBuffer(service.patientName).append("申请了").append(service.serviceName).append("服务");
        // Any other billingType leaves the background, the strip's visibility and the listeners as
        // an earlier bind left them.
        if ("days".equals(service.billingType)) {
            mLinearTop.setBackgroundResource(R.drawable.bg_chat_left_deep_blue);
            mEffectLinearBottom.setVisibility(View.GONE);
            // Passing null clears a listener an earlier bind may have set on the reused view.
            setOnClickEnable(null);
        } else if ("times".equals(service.billingType)) {

            if (isBloodSugarTarget) {
                mLinearTop.setBackgroundResource(R.drawable.bg_chat_left_blue);
                mEffectLinearBottom.setVisibility(View.VISIBLE);
                setOnClickEnable(this);
            } else {
                mLinearTop.setBackgroundResource(R.drawable.bg_chat_left_green);
                mEffectLinearBottom.setVisibility(View.GONE);
                setOnClickEnable(null);
            }
        }
        mTextMsg.setText(sb.toString());
        // salesAmount is placed inside a font colour tag, and Html.fromHtml renders that, so only
        // the amount appears coloured.
        mTextTips.setText(Html.fromHtml(new StringBuffer("您收入").append("<font color='#f1f201'>").append(service.salesAmount).append("</font>").append("积分").toString()));
    }

    /**
     * The top and the bottom strip share one listener, so a tap on either opens the same screen.
     */
    private void setOnClickEnable(OnClickListener listener) {
        mLinearTop.setOnClickListener(listener);
        mEffectLinearBottom.setOnClickListener(listener);
    }

    @Override
    public void onClick(View v) {
        // the message is tagged on this view, not on the clicked child
        ChatMessage message = (ChatMessage) getTag(R.id.tag_obj);
        ChatMsg chatMsg = (ChatMsg) message.getMsgByObj();
        ChatMsgService service = chatMsg.service;
        // The patient id is passed to the activity as a String.
        BloodSugarTargetActivity_.intent(getContext()).mPatientId(String.valueOf(service.patientId)).start();
    }
}
