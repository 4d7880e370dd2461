/*
 * Text message row: the constructor inflates item_chatting_normal_text_right, then runs the
 * inherited initData, which finds chat_text.
 */
package com.alnedex.pd.chat.view;

import android.content.Context;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;

public class ChatNormalTextRightView extends ChatNormalBaseTextView {

    public ChatNormalTextRightView(Context context) {
        super(context);
        init();
    }
    void init() {
        CommonUtility.UIUtility.inflate(R.layout.item_chatting_normal_text_right, this);
        super.initData();
    }
}
