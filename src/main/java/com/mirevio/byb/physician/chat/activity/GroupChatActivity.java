/*
 * Extends the shared group chat screen with its own row of function shortcuts and two event-bus
 * handlers. initFuncView builds the shortcut grid and makes this activity its click listener.
 * onFuncItemClickListener lets the base handle a click first, then opens quick replies for id 3 or
 * the article picker for this thread for id 4. Articles sent back from the picker are added to the
 * message list as share messages, and a picked quick reply goes into the input box.
 */
package com.mirevio.byb.physician.chat.activity;

import android.view.View;

import com.mirevio.byb.physician.chat.view.GroupChatFuncAppsGridView;
import com.mirevio.byb.physician.knowledge.activity.EducationArticleActivity_;
import com.mirevio.byb.physician.quickreply.QuickReplyActivity_;
import com.mirevio.byb.physician.quickreply.entity.QuickReplyMsg;
import com.alnedex.pd.article.event.EventTypeSendArticles;
import com.alnedex.pd.chat.activity.BaseGroupChatActivity;
import com.alnedex.pd.chat.entity.ChatShareEntity;
import com.alnedex.pd.chat.entity.GroupChatMessage;
import com.alnedex.pd.entity.KnowledgeInfo;
import com.alnedex.pd.sj.keyboard.data.AppBean;
import com.alnedex.pd.utility.PDUtility;

import java.util.List;

import org.androidannotations.annotations.EActivity;

@EActivity
public class GroupChatActivity extends BaseGroupChatActivity {

    @Override
    public View initFuncView() {
        GroupChatFuncAppsGridView fragment = new GroupChatFuncAppsGridView(activity);
        // Routes grid clicks back to onFuncItemClickListener.
        fragment.setFuncOnItemClickListener(this);
        return fragment;
    }

    @Override
    public void onFuncItemClickListener(AppBean appBean) {
        super.onFuncItemClickListener(appBean);
        switch (appBean.getId()) {
            case 3:
                QuickReplyActivity_.intent(activity).start();
                break;
            case 4:
                EducationArticleActivity_.intent(activity).mThreadId(mThreadId).start();
                break;
            default:
                break;
        }
    }

    public void onEvent(EventTypeSendArticles eventTypeSendArticles) {
        // Each article is wrapped as a share message from the current user in this thread and
        // added to the list without sending it. The adapter is refreshed once after the loop, then
        // the list scrolls to the newest entry.
        List<KnowledgeInfo> list = eventTypeSendArticles.list;
        for (KnowledgeInfo knowledgeInfo : list) {
            GroupChatMessage groupChatMessage = GroupChatMessage.packageShareMessageNotSend(activity,
                    GroupChatMessage.class, mThreadId, PDUtility.getUserId(activity),
                    ChatShareEntity.getChatShareEntity(knowledgeInfo));
            mChatMessages.add(groupChatMessage);
        }

        mChatAdapter.notifyDataSetChanged();
        scrollToBottom();
    }

    public void onEvent(QuickReplyMsg quickReplyMsg) {
        // Replaces any text already in the input box and does not send the message.
        mEditMessage.setText(quickReplyMsg.getMsg());
    }
}
