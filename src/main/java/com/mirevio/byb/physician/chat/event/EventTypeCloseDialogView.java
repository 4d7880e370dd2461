package com.mirevio.byb.physician.chat.event;

//聊天界面侧拉图片界面关闭事件
public class EventTypeCloseDialogView {
}
