/*
 * Null pointer exception whose fixed message says the user is not logged in.
 */
package com.alnedex.common.exception;

import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class UserNullPointerException extends NullPointerException {
    public UserNullPointerException() {
        super("您还没有登录呢！");
    }
}
