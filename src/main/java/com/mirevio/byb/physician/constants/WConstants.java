/*
 * Holds the preference keys, share text, fixed numbers and file names for the physician app. It
 * extends PDConstants, so callers can reach both sets of constants through WConstants. Almost
 * every member is a compile-time constant; MAIN_TAB_INDEX and SET_TEXT_SIZE are the exceptions, as
 * mutable statics shared across the app.
 */
package com.mirevio.byb.physician.constants;

import com.alnedex.pd.constants.PDConstants;

public class WConstants extends PDConstants {

    public static final String PREF_DOC_NO                               = "doctor_no";
    public static final String PREF_DOC_NAME                             = "doctor_name";
    public static final String PREF_DOC_PIC                              = "doctor_Image";
    public static final String PREF_DOC_SCORE                            = "doctor_score";
    public static final String PREF_DOC_ROLE                             = "doctor_role";
    public static final String PREF_DOC_PWD                              = "password";
    public static final String PREF_DOC_PHONE_NUM                        = "phone_num";
    public static final String PREF_DOC_ON_LINE_STATUS                   = "on_line_status";
    public static final String PREF_DOC_CERTIFICATED                     = "certificated";
    /**
     * The values of these keys and several below end in an underscore, so each one reads as a
     * prefix rather than a complete key.
     */
    public static final String PREF_LOCAL_EXIT_TIME                      = "exit_time_";
    public static final String PREF_LOCAL_PWD                            = "local_pwd_";
    public static final String PREF_LOCAL_IS_OPEN_PWD                    = "isOpenLocalPwd_";
    public static final String PREF_DOC_WEIXIN_CODE_URL                  = "PREF_DOC_WEIXIN_CODE_URL";
    public static final String PREF_DOC_WEIXIN_TICKET                    = "weixin_rcode_ticket";
    public static final String PREF_WEIXIN_AWARD_AMOUNT                  = "weixinAwardAmount";
    public static final String PREF_IS_SHOW_CERTIFICATION_BAR            = "is_show_certification_bar_";
    public static final String PREF_LAST_LOGIN_TIMESTAMP                 = "lastLoginTimestamp";
    public static final String PREF_KNOWLEDGE_CATEGORY_HJCSID            = "knowledgeCategoryHJCSId";
    public static final String PREF_IS_SHOW_NEW_FEATURE_MAIN             = "PREF_SHOW_NEW_FEATURE_MAIN_";


    public static final String PREF_IS_FIRST_LOGIN                       = "is_first_login_";


    public static final String PREF_SECRET                               = "secret";


    public static final String PREF_DOC_HAS_PATIENT_DATA                 = "has_patient_data_";




    /**
     * Holds one %s placeholder, so it has to be formatted with a single argument before it is
     * shown.
     */
    public static final String SHARE_INVITE_DOCTOR_TITLE                   = "朋友%s邀您加盟微糖医生";
    public static final String SHARE_INVITE_DOCTOR_CONTENT                 = "注册认证微糖医生！高效管患者，碎片时间阳光收入";

    public static final String WEI_TANG_SERVICE_HOT_LINE                   = "400-000-0000";


    /**
     * This is not final, so any code can change it; -1 is only its starting value.
     */
    public static int MAIN_TAB_INDEX = -1;

    public static final int APP_CURRENT_USER_ROLE = 1;

    /**
     * 3*60*1000 evaluates to 180,000, which is three minutes when read as milliseconds.
     */
    public static final long LOCAL_TIME_OUT = 3*60*1000;

    public static final String DB_NAME = "doctor.db";

    public static final String DEFAULT_DOC_HEAD = "avatar_v16_d.png";

    /**
     * This is also non-final, unlike its neighbours, so its value of 1001 can be reassigned at
     * runtime.
     */
    public static int SET_TEXT_SIZE = 1001;
}
