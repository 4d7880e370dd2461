/*
 * Shows one quick-reply message, hiding its text and its picture when each is empty, and posts the
 * message object on the default EventBus when send is clicked. The AndroidAnnotations-generated
 * subclass inflates the layout and binds the views, so setData works only after inflation. The
 * click posts whatever setData last stored.
 */
package com.mirevio.byb.physician.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.quickreply.entity.NewQuickReplyMsg;
import com.alnedex.common.widget.image.ImageLoaderView;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * One service phrase: its text and/or picture, and a send button that posts the phrase on the
 * EventBus for the chat (ChatFragment sends it, the category screen closes).
 */
@EViewGroup(R.layout.view_new_quick_reply)
public class NewQuickReplyView extends LinearLayout {

    @ViewById TextView        mTextMsg;
    @ViewById ImageLoaderView mImageMsg;

    NewQuickReplyMsg mNewQuickReplyMsg;

    public NewQuickReplyView(Context context) {
        super(context);
    }

    public void setData(NewQuickReplyMsg newQuickReplyMsg) {
        mNewQuickReplyMsg = newQuickReplyMsg;
        // Both views get their visibility set on every call, so a view filled before does not keep
        // a state from an earlier message.
        mTextMsg.setVisibility(TextUtils.isEmpty(newQuickReplyMsg.getMsgText()) ? View.GONE : View.VISIBLE);
        mTextMsg.setText(newQuickReplyMsg.getMsgText());
        if (TextUtils.isEmpty(newQuickReplyMsg.getMsgImg())) {
            mImageMsg.setVisibility(View.GONE);
        } else {
            mImageMsg.setVisibility(View.VISIBLE);
            mImageMsg.loadImage(newQuickReplyMsg.getMsgImg());
        }
    }

    @Click(R.id.mEffectBtnSend)
    public void onSendClick() {
        EventBus.getDefault().post(mNewQuickReplyMsg);
    }
}
