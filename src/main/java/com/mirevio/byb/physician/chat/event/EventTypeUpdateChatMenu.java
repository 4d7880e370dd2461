package com.mirevio.byb.physician.chat.event;

/**
 * 更新chat界面底部菜单
 */
public class EventTypeUpdateChatMenu {
}
