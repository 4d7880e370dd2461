package com.mirevio.byb.physician.event;

/**
 * 关闭注册页面事件
 */
public class EventCloseRegister {
}
