/*
 * Voice message row: the constructor inflates item_chatting_normal_voice_left, then runs the
 * inherited initData on its voice views.
 */
package com.alnedex.pd.chat.view;

import android.content.Context;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;

public class ChatNormalVoiceLeftView extends ChatNormalBaseVoiceView {

    public ChatNormalVoiceLeftView(Context context) {
        super(context);
        init();
    }
    void init() {
        CommonUtility.UIUtility.inflate(R.layout.item_chatting_normal_voice_left, this);
        super.initData();
    }
}
