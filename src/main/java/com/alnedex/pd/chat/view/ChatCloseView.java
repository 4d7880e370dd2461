/*
 * Shows a fixed chat-closed notice whose patient tip line is visible only in the patient client.
 * Nothing depends on the message itself.
 */
package com.alnedex.pd.chat.view;

import android.content.Context;
import android.view.View;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;
import com.alnedex.pd.chat.adapter.CommonChatAdapter;
import com.alnedex.pd.chat.entity.CommonChatMessage;

public class ChatCloseView extends BaseChatView {

    View mTextTipOnPatient;

    public ChatCloseView(Context context) {
        super(context);
        init();
    }

    void init() {
        CommonUtility.UIUtility.inflate(R.layout.view_chat_close, this);
        super.initData();

        // The tip is looked up only after inflation, since before that it is not a child of this
        // view. Visibility is set both ways so it never relies on the layout default.
        mTextTipOnPatient = findViewById(R.id.text_tip_on_patient);
        if (isPatientClient) {
            mTextTipOnPatient.setVisibility(View.VISIBLE);
        }else{
            mTextTipOnPatient.setVisibility(View.GONE);
        }
    }

    /**
     * Binding does nothing because this view has no per-message content.
     */
    @Override
    public void setChatMsg(CommonChatAdapter CommonChatAdapter, CommonChatMessage chatMessage, int position) {
    }
}
