/*
 * Holds one public success flag for the close event, set by the constructor and readable by
 * whoever receives the event.
 */
package com.mirevio.byb.physician.localpwd.event;

/**
 * 关闭私图密码
 */
public class EventCloseLocalPwd {
    public boolean isSuccess = false;

    public EventCloseLocalPwd(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }
}
