/*
 * Inflates the right-side article chat layout into this view, storing the card type first so that
 * it is already set when the base initData runs.
 */
package com.alnedex.pd.chat.view;

import android.content.Context;

import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.R;

public class ChatArticleRightView extends ChatArticleBaseView {

    public ChatArticleRightView(Context context, CardEnum cardEnum) {
        super(context);
        mCardEnum = cardEnum;
        init();
    }

    private void init() {
        CommonUtility.UIUtility.inflate(R.layout.item_chatting_article_right, this);
        super.initData();
    }
}
