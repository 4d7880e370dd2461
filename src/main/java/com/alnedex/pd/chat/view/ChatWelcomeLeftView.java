/*
 * Left-side welcome variant: it inflates its layout into this view, then runs initData so the base
 * class can find the text view.
 */
package com.alnedex.pd.chat.view;

import android.content.Context;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;

public class ChatWelcomeLeftView extends ChatWelcomeBaseView {

    public ChatWelcomeLeftView(Context context) {
        super(context);
        init();
    }

    void init() {
        CommonUtility.UIUtility.inflate(R.layout.item_chatting_welcome_left, this);
        super.initData();
    }

}
