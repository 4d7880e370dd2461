/*
 * Inflates the right-hand private-chat bubble layout into itself, then calls initData so the
 * inherited views bind to its children.
 */
package com.alnedex.pd.chat.view;

import android.content.Context;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;

public class PrivateChatNormalRightView extends PrivateChatNormalBaseView {
    public PrivateChatNormalRightView(Context context) {
        super(context);
        init();
    }

    private void init() {
        CommonUtility.UIUtility.inflate(R.layout.item_privatechat_msg_text_right, this);
        super.initData();
    }
}
