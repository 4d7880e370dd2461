/*
 * Left-side card variant: it inflates its own layout into this view first, so that initData can
 * find the inflated children.
 */
package com.alnedex.pd.chat.view;

import android.content.Context;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;

public class ChatWebViewLeftView extends ChatWebViewBaseView {

    public ChatWebViewLeftView(Context context) {
        super(context);
        init();
    }

    public void init() {
        CommonUtility.UIUtility.inflate(R.layout.item_chatting_webview_left, this);
        super.initData();
    }
}
