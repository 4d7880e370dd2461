/*
 * Inflates the right-hand chat text layout into itself, then runs the inherited initData on the
 * freshly inflated children.
 */
package com.alnedex.pd.chat.view;

import android.content.Context;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;

public class ChatNormalRightView extends ChatNormalBaseView {
    public ChatNormalRightView(Context context) {
        super(context);
        init();
    }

    void init() {
        CommonUtility.UIUtility.inflate(R.layout.item_chatting_msg_text_right, this);
        super.initData();
    }
}
