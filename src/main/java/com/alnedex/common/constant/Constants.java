package com.alnedex.common.constant;

/**
 * 公共常量
 */
public class Constants {

    /** Set while the login-expired dialog is shown, so only one is shown at a time. */
    public static boolean IS_CONTINUE_SHOW_ACCOUNT_EXPIRED_DIALOG = false;
}
