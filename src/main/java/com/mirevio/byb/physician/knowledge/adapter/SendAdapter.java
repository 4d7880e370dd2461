/*
 * Lists knowledge items that have been sent. Each row shows the title, a fixed sent label followed
 * by the create time down to the minute, and a read-state button. createViewAndMapHolder inflates
 * the send row and finds its views. populateItemView sets all three views on every bind, taking
 * both the button's text and its enabled state from getIsRead.
 */
package com.mirevio.byb.physician.knowledge.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.alnedex.common.adapter.TAdapter;
import com.alnedex.common.widget.effect.button.EffectColorButton;
import com.alnedex.pd.entity.KnowledgeInfo;

public class SendAdapter extends TAdapter<KnowledgeInfo>  {

    public SendAdapter(Context context) {
        super(context, KnowledgeViewHolder.class);
    }

    public class KnowledgeViewHolder extends ViewHolderObj {

        private TextView mTextKnowledgeTitle;
        private TextView mTextSendTime;
        private EffectColorButton mEffectBtnIsRead;

        @Override
        protected void populateItemView(View convertView, KnowledgeInfo obj, int position) {
            mTextKnowledgeTitle.setText(obj.title);
            // createTime is formatted as year-month-day plus hour and minute, and follows the sent
            // prefix after two spaces.
            mTextSendTime.setText("已发送  " + obj.getCreateTime("yyyy-MM-dd HH:mm"));
            // A read item gets the read label and a disabled button, an unread one the
            // unread label and an enabled button, as the row starts.
            if(obj.getIsRead() == true) {
                mEffectBtnIsRead.setText("已读");
                mEffectBtnIsRead.setEnabled(false);
            } else {
                mEffectBtnIsRead.setText("未读");
                mEffectBtnIsRead.setEnabled(true);
            }
        }

        @Override
        protected View createViewAndMapHolder() {
            View convertView = mInflater.inflate(R.layout.item_knowledge_send, null);
            mTextKnowledgeTitle = (TextView) convertView.findViewById(R.id.text_knowledge_title);
            mTextSendTime = (TextView) convertView.findViewById(R.id.text_send_time);
            mEffectBtnIsRead = (EffectColorButton) convertView.findViewById(R.id.effectBtn_is_read);
            return convertView;
        }
    }
}
