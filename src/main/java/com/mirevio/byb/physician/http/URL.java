/*
 * Collects the server request paths and full web page addresses the app uses, as public static
 * final String constants with no behaviour of their own. Most request paths begin with /weitang/
 * and are passed unchanged to the request helper, as ArticleDetailActivity does with
 * REQUEST_KNOWLEDGE_DETAIL. Paths that contain %s are templates, and their placeholders must be
 * filled in order before use. A few paths lack the leading slash and the /weitang prefix, and the
 * URL_ constants are complete http addresses rather than request paths. Not every path the app
 * sends is kept here: AddArticleActivity passes its collect path as a literal.
 */
package com.mirevio.byb.physician.http;

/**
 * Only constants live here and nothing is changed at run time, so editing a value changes every
 * request that reads it.
 */
public class URL {
    /**
     * Unlike most paths here it has neither a leading slash nor the /weitang prefix, so the final
     * address depends on how the request code joins it to the host.
     */
    public static final String REQUEST_PTT_GROUP = "doctor/group/get";

    // 注册账号
    public static final String REQUEST_APPLY_ACCOUNT = "/weitang/account/register";
    public static final String REQUEST_APPLY_ONLINE = "/weitang/doctors/apply_online";
    public static final String REQUEST_VERIFICATION_CODE = "/weitang/account/verification_code";
    public static final String REQUEST_USER_UPDATE = "/weitang/doctors/update_profile";

    public static final String REQUEST_LOGIN = "/weitang/account/login";
    public static final String REQUEST_USER_INFO = "/weitang/doctors/profile";
    /**
     * Template with one %s at the end. The caller fills it, for example with String.format, before
     * the request; otherwise the literal %s is sent.
     */
    public static final String REQUEST_ACCOUNT_MODIFY_ALIAS = "/weitang/account/modify_alias/%s";
    public static final String REQUEST_FETCH_PATIENT_SERVICE = "/weitang/services/doctors/fetch_patient_service";
    @Deprecated
    public static final String REQUEST_FETCH_MY_PATIENTS = "/weitang/doctors/my_patients";                          // 获取我的患者列表
    /**
     * The single %s takes the place of the patient segment, between patients and fetch_groups.
     */
    public static final String REQUEST_PATIENTS_FETCH_GROUPS = "/weitang/groups/doctors/patients/%s/fetch_groups";  // 获取病人分组
    public static final String REQUEST_SETTING_GROUP = "/weitang/groups/doctors/patients/setting_groups";           // 分组设置
    public static final String REQUEST_ADD_GROUP = "/weitang/groups/doctors/add_group";                              // 添加分组
    public static final String REQUEST_MODIFY_GROUP = "/weitang/groups/doctors/modify";                              // 修改分组名称
    public static final String REQUEST_ADD_PATIENTS_TO_GROUP = "/weitang/groups/doctors/patients/add_patients_to_group";   // 添加患者到分组
    public static final String REQUEST_GET_CREDIT_DOCTORS_PROMOTIONS = "/weitang/credits/doctors/promotions";       // 积分抵现
    public static final String REQUEST_GET_DOCTOR_TOTAL_SCORE = "/weitang/credits/doctors/amount";                  // 医生分数
    /**
     * The trailing %s must be filled before the request is sent.
     */
    public static final String REQUEST_GET_PROMOTION = "/weitang/credits/doctors/promotion/%s";                     // 兑现抵用现金
    public static final String REQUEST_GET_SCORE_RECORD = "/weitang/credits/doctors/fetch_history_records";             // 积分记录
    public static final String REQUEST_FETCH_CREDIT_DETAIL = "/weitang/users/fetch_credit_detail";                   // 查询积分详情
    public static final String REQUEST_GET_SEARCH_PATIENT = "/weitang/doctors/mobile";
    public static final String REQUEST_RECOVER_PASSWORD = "/weitang/users/public/recover_password";               // 重置密码
    /**
     * Like REQUEST_PTT_GROUP and REQUEST_GET_HOSPITAL, this is a short path with no leading slash
     * or /weitang prefix.
     */
    public static final String REQUEST_DOCTOR_PATIENTS = "doctor/patients";
    /**
     * The %s sits before the fixed /v2 suffix, so for a value 12 the filled path is
     * /weitang/services/doctors/fetch_message_functions/12/v2.
     */
    public static final String REQUEST_FETCH_MESSAGE_FUNCTIONS = "/weitang/services/doctors/fetch_message_functions/%s/v2";
    public static final String REQUEST_DOCTOR_ADD_PATIENT = "/weitang/doctors/doctor_add_patient";
    public static final String REQUEST_GET_LAST_BLOODSUGAR = "/weitang/bloodsugar/doctors/patients/record/last";
    /**
     * Differs from REQUEST_GET_PHONE_SERVICE_SCHEDULE, which sits under /weitang/services/doctors,
     * so the two are not interchangeable.
     */
    public static final String REQUEST_GET_SERVICE_SCHEDULE = "/weitang/doctors/service_schedule";
    public static final String REQUEST_UPDATE_BANK_INFO = "/weitang/doctors/bank_information";
    /**
     * One %s in the patient segment, ahead of /last/record.
     */
    public static final String REQUEST_FETCH_PATIENT_LAST_RECORD = "/weitang/doctors/patient/%s/last/record";
    public static final String REQUEST_GET_HISTORY_BLOODSUGAR = "/weitang/bloodsugar/doctors/patients/history_records";
    public static final String REQUEST_KNOWLEDGE_DETAIL = "/weitang/knowledge/detail";
    public static final String REQUEST_MESSAGE_COUNT = "/weitang/messages/count";
    public static final String REQUEST_GET_NEW_QUICK_REPLY = "/weitang/user_define_words/doctors/ackList"; // 获取最新快捷回复列表
    public static final String REQUEST_USER_UPDATE_PASSWORD = "/weitang/users/change_password";
    public static final String REQUEST_PATIENT_INFO = "/weitang/doctors/fetch_patient_profile";                     // 获取患者资料

    public static final String REQUEST_DOCTOR_APPLY_CARD = "/weitang/doctor_qrcode_card/apply_card";                // 申请二维码名片
    public static final String REQUEST_QRCODE_CARD_APPLY_STATUS = "/weitang/doctor_qrcode_card/apply_status";       // 查询二维码名片情况
    public static final String REQUEST_GET_DEPARTMENT = "/weitang/hospitals/public/department";                     // 获取科室

    public static final String REQUEST_FETCH_HONOUR_MEDAL = "/weitang/doctors/fetch_honour_medal";                 // 获取荣誉奖牌
    public static final String REQUEST_SERVICES_DOCTORS_STAT = "/weitang/services/doctors/stat";                   // 获取概况
    /**
     * The filled value goes in the middle of the path, between services and doctors, not at its
     * end.
     */
    public static final String REQUEST_CLOSE_SERVICE = "/weitang/services/%s/doctors/close";                        // 关闭某服务列表
    public static final String REQUEST_GET_PRIVATE_VIP = "/weitang/services/doctors/private_vip";                   // 获取vip抢萌设置状态
    public static final String REQUEST_GET_PHONE_SERVICE_SCHEDULE = "/weitang/services/doctors/service_schedule";   // 获取电话排班信息
    public static final String REQUEST_GET_INCOME = "/weitang/services/doctors/fetch_bills";                        // 当月的收入动账
    public static final String REQUEST_HISTORY_SERVICE = "/weitang/services/order/list";                            // 历史服务
    /**
     * Ends in a %s followed by /v3, so a value 5 yields /weitang/services/doctors/5/v3.
     */
    public static final String REQUEST_SETTING_SERVICE = "/weitang/services/doctors/%s/v3";                         // 服务设置
    public static final String REQUEST_DOCTOR_SIGN_IN = "/weitang/credits/doctors/sign_in";                         // 积分签到
    public static final String REQUEST_GET_DOCTOR_ORDER_COUNT = "/weitang/services/doctors/order_amount";           // 查询图文和电话是否过期
    /**
     * Holds the same path as REQUEST_UPDATE_DOCTOR_MAX_NUM. The string alone does not separate
     * reading the setting from changing it, so the difference has to come from how each request is
     * sent.
     */
    public static final String REQUEST_GET_DOCTOR_MAX_NUM = "/weitang/services/doctors/max_num";                    // 获取医生排队数量设置
    public static final String REQUEST_UPDATE_DOCTOR_MAX_NUM = "/weitang/services/doctors/max_num";                 // 修改医生排队数量
    public static final String REQUEST_GET_TOTAL_INCOME = "/weitang/services/doctors/fetch_total_income";           // 获取账单
    public static final String REQUEST_DOCTORS_EXTEND = "/weitang/doctors/extend";                                  // 获取医生详情
    /**
     * Another path without the leading slash or /weitang prefix.
     */
    public static final String REQUEST_GET_HOSPITAL = "public/hospital";                                            // 获取医院列表
    public static final String REQUEST_GET_DOCTOR_WEIXIN_QRCODE = "/weitang/doctors/weixin_qrcode/fetch";           // 获取二维码
    public static final String REQUEST_GET_PATIENT_RECORDS_TYPES = "/weitang/patient_events/doctors/fetch/records/types";   // 获取病人事件类型
    public static final String REQUEST_GET_PATIENT_RECORDS = "/weitang/patient_events/doctors/fetch/records";       // 获取病人事件相关信息
    /**
     * Two placeholders, filled in order: the first goes before /records/ and the second after it,
     * so values a and b give /weitang/patient_events/doctors/a/records/b.
     */
    public static final String REQUEST_GET_PATIENT_RECORDS_DATE = "/weitang/patient_events/doctors/%s/records/%s";  // 获取病人事件相关信息
    public static final String REQUEST_FETCH_ALL_GROUPS = "/weitang/groups/doctors/fetch_all_groups";               // 获取分组,不带分页
    public static final String REQUEST_FETCH_GROUPS = "/weitang/groups/doctors/fetch_groups";                       // 获取分组,带分页
    public static final String REQUEST_FETCH_CHILDREN = "/weitang/groups/doctors/fetch_children";                   // 获取病人
    public static final String REQUEST_DEL_GROUP = "/weitang/groups/doctors/delete";                                // 删除分组
    /**
     * The trailing %s is appended after hidden_patient/.
     */
    public static final String REQUEST_POST_DELETE_PATIENT = "/weitang/groups/doctors/hidden_patient/%s";           // 设置隐藏
    public static final String REQUEST_FETCH_FLOWER_HISTORY_RECORDS = "/weitang/credits/doctors/flower/fetch_history_records";               // 获取每周鲜花记录
    /**
     * The trailing %s is appended after detail/.
     */
    public static final String REQUEST_FETCH_FLOWER_DETAIL = "/weitang/credits/doctors/flower/fetch_history_record/detail/%s";    // 获取每周鲜花详情
    public static final String REQUEST_FETCH_FLOWER_WEEK_RANK = "/weitang/credits/doctors/flower/fetch_flower_rank";         // 获取每周鲜花排名

    public static final String REQUEST_SEND_MESSAGE = "/weitang/message/group_send";                                // 群组消息发送
    public static final String REQUEST_ADD_OR_UPDATE_MANAGER_LOG = "/weitang/doctors/add_or_update_manager_log";    // 添加或更新随访日志
    public static final String REQUEST_DEL_LOG = "/weitang/doctors/delete_manager_log";                             // 删除随访日志
    public static final String REQUEST_FETCH_MANAGER_LOGS = "/weitang/doctors/fetch_manager_logs";                  // 获取随访日志
    public static final String REQUEST_FETCH_RECOMMEND_SEQUENCE = "/weitang/doctors/fetch_recommend_sequence";      // 获取规则内容
    public static final String REQUEST_SERVICES_DOCTORS_STATISTICS = "/weitang/services/doctors/statistics/v2";     // 获取详情
    /**
     * The %s fills the threads segment ahead of is_marked.
     */
    public static final String REQUEST_GET_IS_MARKED = "/weitang/messages/threads/%s/is_marked";     // 查询是否已标记

    /**
     * Three placeholders are filled left to right. All three must be given to String.format, or it
     * throws MissingFormatArgumentException.
     */
    public static final String REQUEST_POST_REAL_TIME_CALL_PHONE = "/weitang/phone/realTimeCallPhone/%s/%s/%s";     // 实时拨打电话

    public static final String REQUEST_SEND_PATIENT_EDU = "/weitang/knowledge/sent_knowledge";      // 文章发送给病人

    public static final String REQUEST_MESSAGES_PUBLIC_FETCH = "/weitang/messages/public/fetch";      // 根据 threadId 获取
    public static final String REQUEST_MESSAGE_WORDS_LIST = "/weitang/user_define_words/doctors/list";
    public static final String REQUEST_MESSAGE_WORDS_ADD = "/weitang/user_define_words/doctors/add";
    public static final String REQUEST_MESSAGE_WORDS_UPDATE = "/weitang/user_define_words/doctors/modify";
    public static final String REQUEST_MESSAGE_WORDS_DELETE = "/weitang/user_define_words/doctors/delete";       // 删除快捷语
    public static final String REQUEST_MESSAGE_SEND = "/weitang/messages/send";
    public static final String REQUEST_EDU_CATEGORY = "/weitang/knowledge/doctor/categories/list";
    public static final String REQUEST_SET_USER_ONLINE_STATUS = "/weitang/users/change_online_status";      // 用户在线和离线状态的切换

    // 群消息记录
    public static final String REQUEST_MESSAGE_GET_THREAD_MESSAGES_BY_MSGUID = "/weitang/message/thread/get_thread_messages/%s";
    public static final String REQUEST_MESSAGE_GROUP_LIST = "/weitang/chat/new/message/thread/list";
    public static final String REQUEST_MESSAGE_MASS_HELPER_LIST = "/weitang/message/thread/get_new";
    /**
     * Two placeholders after markMessageThread, filled in order.
     */
    public static final String REQUEST_MARK_GROUP_MESSAGE_THREAD = "/weitang/chat/new/message/public/markMessageThread/%s/%s";


    /**
     * Marking and unmarking use separate paths rather than one path with a flag, and the unMark
     * path keeps its capital M.
     */
    public static final String REQUEST_MARK_MESSAGE = "/weitang/messages/doctor/thread/mark";
    public static final String REQUEST_UNMARK_MESSAGE = "/weitang/messages/doctor/thread/unMark";
    /**
     * The trailing %s goes after unread/.
     */
    public static final String REQUEST_MARK_MESSAGE_UNREAD = "/weitang/messages/doctor/message/unread/%s";


    /**
     * From here on the values are complete page addresses carrying their own scheme and host, not
     * request paths.
     */
    public static final String URL_SCORE_RECORD_EXPLAIN = "http://www.sugar-clinic.example/webapp/docapp.php?page=knowledge_detail&id=1362&cid=89";   // 分数说明
    public static final String URL_SCORE_PRO_LOOK = "http://www.sugar-clinic.example/webapp/docapp.php?page=knowledge_detail&id=1363&cid=89";   // 积分换卡流程
    public static final String URL_REFERENCE_MATERIAL = "http://www.sugar-clinic.example/webapp/docapp.php?page=knowledge_list&cid=101";
    public static final String URL_COMMONLY_USED_METHOD = "http://www.sugar-clinic.example/webapp/docapp.php?page=knowledge_detail&id=1465&cid=102";
    public static final String URL_INTRODUCE = "http://www.sugar-clinic.example/webapp/docapp.php?page=knowledge_list&cid=107";

    /**
     * A bare site address with no path or query.
     */
    public static final String URL_ABOUT_WEB_SITE = "http://www.sugar-clinic.example";
    public static final String URL_ABOUT_WEB = "http://weibo.com/medhelper";
    public static final String URL_ABOUT_HISTORY = "http://www.med-helper.example/m/app_log.php?type=android_doctor";
    public static final String URL_ABOUT_DISCLAIMERS = "http://www.sugar-clinic.example/m/terms.php?v=v2&t=d";
    public static final String URL_TERM = "http://www.med-helper.example/m/terms.php?v=v2&t=d";   // 使用条款
}
