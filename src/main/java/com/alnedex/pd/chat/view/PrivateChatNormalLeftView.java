/*
 * Inflates the left-hand private-chat bubble layout into itself, then calls initData so the
 * inherited views bind to its children.
 */
package com.alnedex.pd.chat.view;

import android.content.Context;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;

public class PrivateChatNormalLeftView extends PrivateChatNormalBaseView {
    public PrivateChatNormalLeftView(Context context) {
        super(context);
        init();
    }

    private void init() {
        CommonUtility.UIUtility.inflate(R.layout.item_privatechat_msg_text_left, this);
        super.initData();
    }
}
