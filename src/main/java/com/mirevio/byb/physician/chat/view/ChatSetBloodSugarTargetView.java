/*
 * Chat item that shows the service logo and name from a blood sugar target message and, when
 * tapped, opens the blood sugar target screen for the patient who sent it.
 */
package com.mirevio.byb.physician.chat.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.bloodsugartarget.activity.BloodSugarTargetActivity_;
import com.alnedex.common.widget.effect.layout.EffectColorLinearLayout;
import com.alnedex.common.widget.image.ImageLoaderView;
import com.alnedex.pd.chat.adapter.CommonChatAdapter;
import com.alnedex.pd.chat.entity.ChatBloodSugarTarget;
import com.alnedex.pd.chat.entity.ChatMessage;
import com.alnedex.pd.chat.entity.ChatMsg;
import com.alnedex.pd.chat.entity.CommonChatMessage;
import com.alnedex.pd.chat.view.BaseChatView;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * @Description: 设置血糖目标的chatView, 点击后, 跳转到血糖目标设置activity
 */
@EViewGroup(R.layout.view_chat_set_blood_sugar_target)
public class ChatSetBloodSugarTargetView extends BaseChatView implements View.OnClickListener {
    @ViewById(R.id.effectLinear_bottom)
    EffectColorLinearLayout mEffectLinearBottom;
    @ViewById(R.id.image_service_logo)
    ImageLoaderView mImageServiceLogo;
    @ViewById(R.id.text_msg)
    TextView mTextMsg;

    public ChatSetBloodSugarTargetView(Context context) {
        super(context);
    }

    @Override
    public void setChatMsg(CommonChatAdapter chatAdapter, CommonChatMessage chatMessage, int position) {
        // The message body must be a ChatMsg carrying a bloodSugarTarget; anything else makes the
        // cast or the field access fail.
        ChatBloodSugarTarget chatBloodSugarTarget = ((ChatMsg) chatMessage.getMsgByObj()).bloodSugarTarget;
        // The default service logo drawable is passed as the fallback image.
        mImageServiceLogo.loadImage(chatBloodSugarTarget.logo, R.drawable.icon_chat_default_service_logo);
        mTextMsg.setText(chatBloodSugarTarget.serviceName);
        // The listener is this view, so a tap anywhere on the item reaches onClick.
        this.setOnClickListener(this);
    }

    /**
     * 点击: 跳转到血糖目标设置activity
     */
    @Override
    public void onClick(View v) {
        // The message comes from the clicked view's R.id.tag_obj tag, not from setChatMsg. Its
        // sender id becomes the patient id and is passed to the target screen as a string.
        ChatMessage chatMessage = (ChatMessage) v.getTag(R.id.tag_obj);
        BloodSugarTargetActivity_.intent(getContext())
                .mPatientId(String.valueOf(chatMessage.getFromId()))
                .start();
    }
}
