/*
 * An abstract LinearLayout base for chat bars. setData does nothing by default, and subclasses
 * override it to fill themselves from a ChatMsgService.
 */
package com.mirevio.byb.physician.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.alnedex.pd.chat.entity.ChatMsgService;

public abstract class ChatBarView extends LinearLayout {

    public ChatBarView(Context context) {
        super(context);
    }

    public ChatBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(ChatMsgService service) {

    }
}
