/*
 * Text message row: the constructor inflates item_chatting_normal_text_left, then runs the
 * inherited initData, which finds chat_text.
 */
package com.alnedex.pd.chat.view;

import android.content.Context;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;

public class ChatNormalTextLeftView extends ChatNormalBaseTextView {

    public ChatNormalTextLeftView(Context context) {
        super(context);
        init();
    }
    void init() {
        CommonUtility.UIUtility.inflate(R.layout.item_chatting_normal_text_left, this);
        super.initData();
    }
}
