/*
 * A bottom bar that shows only for a closed service. Its button text depends on whether the
 * patient has commented, and setWaitStatus replaces the button with a waiting message. setData
 * stores the service on the button under tag_obj, where the click handler reads it back.
 */
package com.mirevio.byb.physician.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.alnedex.common.widget.effect.button.EffectColorButton;
import com.alnedex.pd.chat.entity.ChatMsgService;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_chat_cover_bottom_bar)
public class ChatCoverBottomBarView extends ChatBarView implements OnClickListener {
        @ViewById(R.id.effectBtn_submit)
        EffectColorButton mEffectBtnSubmit;
        @ViewById(R.id.tv_msg)
        TextView mTextMsg;

        public ChatCoverBottomBarView(Context context) {
            this(context, null);
        }

        public ChatCoverBottomBarView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }


    @Override
    public void setData(ChatMsgService service) {
        // An open service hides the whole bar, and GONE also frees its space in the layout.
        if (service.isClosed) {
            setVisibility(View.VISIBLE);
            mTextMsg.setVisibility(View.GONE);
            mEffectBtnSubmit.setVisibility(View.VISIBLE);
            if (service.hasComment) {
                mEffectBtnSubmit.setText("患者已经评价，查看本次评价");
            } else {
                mEffectBtnSubmit.setText("等待患者评价服务，查看本次订单详情");
            }
            // A resource-id key keeps this tag apart from any plain setTag(Object) value on the
            // button.
            mEffectBtnSubmit.setTag(R.id.tag_obj, service);
            mEffectBtnSubmit.setOnClickListener(this);
        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * Shows only the waiting text and hides the button. setData shows the button again for a
     * closed service.
     */
    public void setWaitStatus() {
            setVisibility(View.VISIBLE);
        // setData makes the text GONE again, so whichever of the two methods runs last decides
        // what shows.
        mTextMsg.setVisibility(View.VISIBLE);;
            mEffectBtnSubmit.setVisibility(View.GONE);
            mTextMsg.setText("等待患者接受“赠送服务”中……");
        }

        @Override
        public void onClick(View v) {
        ChatMsgService service = (ChatMsgService) v.getTag(R.id.tag_obj);
        }
}
