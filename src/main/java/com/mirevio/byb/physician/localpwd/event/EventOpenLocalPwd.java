/*
 * Holds one public success flag for the open event, set by the constructor and readable by whoever
 * receives the event.
 */
package com.mirevio.byb.physician.localpwd.event;

/**
 * 打开私图密码
 */
public class EventOpenLocalPwd {
    public boolean isSuccess = false;

    public EventOpenLocalPwd(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }
}
