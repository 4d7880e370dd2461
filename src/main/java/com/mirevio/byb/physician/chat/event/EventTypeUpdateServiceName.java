/*
 * Event object that hands one ChatMsgService, held in a public field, to its receivers.
 */
package com.mirevio.byb.physician.chat.event;

import com.alnedex.pd.chat.entity.ChatMsgService;

//传递chat服务数据 聊天界面使用
public class EventTypeUpdateServiceName {

    public EventTypeUpdateServiceName(ChatMsgService chatMsgService) {
        this.mChatMsgService = chatMsgService;
    }

    public ChatMsgService mChatMsgService;

}
