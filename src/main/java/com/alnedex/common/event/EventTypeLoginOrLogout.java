/*
 * An event whose own payload is a login status int, set once in the constructor and never changed
 * afterwards.
 */
package com.alnedex.common.event;

/**
 * 登录或退出事件: status 1 is a login, 2 a logout.
 */
public class EventTypeLoginOrLogout extends EventType {
    public static final int STATUS_LOGIN = 1;
    public static final int STATUS_LOGOUT = 2;

    private int loginStatus;

    public EventTypeLoginOrLogout(int loginStatus) {
        this.loginStatus = loginStatus;
    }

    public int getLoginStatus() {
        return loginStatus;
    }
}
