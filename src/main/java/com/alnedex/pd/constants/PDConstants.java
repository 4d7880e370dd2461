/*
 * Gathers the app's fixed values into one place: statistics event codes and tags, unit labels,
 * server request paths, stored-value keys and the numeric or string ids of lookup tables, users
 * and devices. Most members are compile-time constants, and Java copies those into each class that
 * reads them, so a changed value only takes effect in callers once they are compiled again. A few
 * members are plain static fields (the emoticon flags, titleRoles, the Units strings and
 * theIDsMap) and can be reassigned or changed at run time. theIDsMap is the only shared mutable
 * state; getDict only reads it, so it returns null for every name until some caller puts a table
 * in. Because the class extends Constants, the inherited static members can also be reached
 * through PDConstants.
 */
package com.alnedex.pd.constants;

import com.alnedex.common.constant.Constants;

import java.util.LinkedHashMap;

/**
 * 常量汇总
 */
public class PDConstants extends Constants {

    /**
     * Statistics identifiers: int event codes in two ranges, 0 to 67 and 1001 to 1036, followed by
     * string tags and digit-string K codes. None of the int values repeat. Declaration order does
     * not follow numeric order, because 34 to 67 are declared after the 1001 block. A new int code
     * must be checked against both ranges so it does not clash, and the next unused values are 68
     * and 1037.
     */
    public static final class ReportAction {
        /**
         * Zero is an ordinary code here, so a caller cannot use 0 to mean "no event".
         */
        public static final int REPORT_REQUEST = 0;
        public static final int REPORT_TAB_CLICK = 1;// tab点击统计
        /**
         * The add codes 2 to 8 follow one record-kind order: blood sugar, meal, sports, drug,
         * blood pressure, check and HbA1c. The delete and modify codes below use the same order.
         */
        public static final int REPORT_ADD_BLOOD_RECORD = 2;
        public static final int REPORT_ADD_MEAL_RECORD = 3;
        public static final int REPORT_ADD_SPORTS_RECORD = 4;
        public static final int REPORT_ADD_DRUG_RECORD = 5;
        public static final int REPORT_ADD_BLOOD_PRESURE_RECORD = 6;
        public static final int REPORT_ADD_CHEC_RECORD = 7;
        public static final int REPORT_ADD_HBAC1_RECORD = 8;
        public static final int REPORT_RECORD_PAGE_CLICK = 9;
        public static final int REPORT_DOCTOR_GUIDE = 10;// 小帮引导点击统计
        public static final int REPORT_DOCTOR_LIST_CLICK = 11;// 医生列表点击统计
        public static final int REPORT_MONTH_SERVICE_CLICK = 12;
        public static final int REPORT_READ_ARTICLE = 13;// 用户登录前阅读文章
        public static final int REPORT_LOGIN_GUIDE = 14;
        public static final int REPORT_USER_REGISTER = 15;
        public static final int REPORT_FOOD_LIB = 16;
        public static final int REPORT_MEAL_TIPS = 17;
        public static final int REPORT_PROFILE_MODIFY = 18;
        public static final int REPORT_APP_START = 19;
        /**
         * The delete codes are the add codes plus 18. For example, drug is added as 5 and deleted
         * as 23, and HbA1c is added as 8 and deleted as 26. Nothing computes this offset, so a new
         * record kind needs a value chosen by hand in each of the three lists.
         */
        public static final int REPORT_DELETE_BLOOD_RECORD = 20;
        public static final int REPORT_DELETE_MEAL_RECORD = 21;
        public static final int REPORT_DELETE_SPORTS_RECORD = 22;
        public static final int REPORT_DELETE_DRUG_RECORD = 23;
        public static final int REPORT_DELETE_BLOOD_PRESURE_RECORD = 24;
        public static final int REPORT_DELETE_CHEC_RECORD = 25;
        public static final int REPORT_DELETE_HBAC1_RECORD = 26;
        /**
         * The modify codes are the add codes plus 25. For example, blood sugar goes from 2 to 27
         * and blood pressure from 6 to 31, keeping the same record-kind order as the add and
         * delete lists.
         */
        public static final int REPORT_MODIFY_BLOOD_RECORD = 27;
        public static final int REPORT_MODIFY_MEAL_RECORD = 28;
        public static final int REPORT_MODIFY_SPORTS_RECORD = 29;
        public static final int REPORT_MODIFY_DRUG_RECORD = 30;
        public static final int REPORT_MODIFY_BLOOD_PRESURE_RECORD = 31;
        public static final int REPORT_MODIFY_CHEC_RECORD = 32;
        public static final int REPORT_MODIFY_HBAC1_RECORD = 33;
        /**
         * This second range runs without gaps from 1001 to 1036, which is 36 codes, and stays
         * clear of the low range, which ends at 67.
         */
        public static final int REPORT_HOME_TAB = 1001;
        public static final int REPORT_PATIENT_TAB = 1002;
        public static final int REPORT_MY_TAB = 1003;
        public static final int REPORT_BREAKFAST78_TAB = 1004;
        public static final int REPORT_PATIENT_PROFILE = 1005;
        public static final int REPORT_CHAT = 1006;
        public static final int REPORT_ADD_PATIENT = 1007;
        public static final int REPORT_ALL_BLOOD_SUGAR_DATA = 1008;
        public static final int REPORT_MANAGE_TARGET = 1009;
        public static final int REPORT_BLOOD_SUGAR_TARGET = 1010;
        public static final int REPORT_DOCTOR_INFO = 1011;
        public static final int REPORT_DOCTOR_AUTH = 1012;
        public static final int REPORT_OPEN_SERVICE = 1013;// 开通服务
        public static final int REPORT_NOTIFICATION = 1014;// 查看通知
        public static final int REPORT_SERVICE_SETTING = 1015;// 设置服务提醒
        public static final int REPORT_START = 1016;// app启动
        public static final int REPORT_PUSH = 1017;// 推送数
        public static final int REPORT_COMPETING_PRODUCTS = 1018;// 查看竞品
        public static final int REPORT_WORKBENCH = 1019;// 医生工作台
        public static final int REPORT_GALLERY = 1020;// 画廊
        public static final int REPORT_CERTIFIED_DOCTORS = 1021;// 查看认证医生列表
        public static final int REPORT_ATTENDANCE = 1022;// 签到
        public static final int REPORT_RECOMMEND = 1023;// 推荐分享
        public static final int REPORT_LOVING_DOCTOR = 1024;// 爱心医生
        public static final int REPORT_MY_PATIENT = 1025;// 我的患者
        public static final int REPORT_MY_INCOME = 1026;// 我的收入
        public static final int REPORT_FLOWER = 1027;// 获取鲜花数
        public static final int REPORT_CARD = 1028;
        public static final int REPORT_INVITE_PATIENT = 1029;// 邀请患者
        public static final int REPORT_MORE = 1030;// 更多
        public static final int REPORT_KNOWLEDGE = 1031;// 知识库
        public static final int REPORT_FOOD = 1032;
        public static final int REPORT_CALCULATE = 1033;
        public static final int REPORT_BANNER_1 = 1034;// 首页banner:大图
        public static final int REPORT_BANNER_2 = 1035;// 首页banner:双图
        public static final int REPORT_BANNER_3 = 1036;// 首页banner:三图
        /**
         * The low range continues here from 34 after the 1001 block, and runs without gaps up to
         * 67.
         */
        public static final int REPORT_SERVICE_ENTRY = 34;// 问题解答入口
        public static final int REPORT_SERVICE_EXCHANGE = 35;// 问题解答中换医生
        public static final int REPORT_TARGET_EVALUATE = 36;
        public static final int REPORT_HBA1C_ENTRY = 37;// 糖化血红蛋白点击
        public static final int REPORT_DOC_MATCH_VIEW = 38;
        public static final int REPORT_NEW_USER_FIRST = 39;
        public static final int REPORT_DONUTS_BANNER = 40;
        public static final int REPORT_DONUTS_RECOMM = 41;
        public static final int REPORT_ARTICLE = 42;
        public static final int REPORT_CATOGERY = 43;
        public static final int REPORT_PUSH_WAKE = 44;
        public static final int REPORT_BLOOD_SUGER_MONITORING = 45;// 血糖监测
        public static final int REPORT_MANAGEMENT_SCHEME = 46;
        public static final int REPORT_PATIENT_RESTAURANT = 47;
        public static final int REPORT_LUCKY_DRAW = 48;
        public static final int REPORT_LUCKY_DRAW_BEGIN = 49;
        public static final int REPORT_DOC_HOMEPAGE = 50;
        public static final int REPORT_NEW_MESSAGE = 51;
        public static final int REPORT_SHARE = 52;
        public static final int REPORT_PORTABLE_TOOL = 53;//便携工具
        public static final int REPORT_GLUCOSE_DATA = 54;
        public static final int REPORT_GLUCOSE_ANALYSIS = 55;//血糖分析
        public static final int REPORT_FOOD_LIB_SEARCH = 56;//食物搜索
        public static final int REPORT_TIP_RECORD_BLOOD_SUGAR = 57;//记录血糖
        public static final int REPORT_ORDER = 58;//发起订单页
        public static final int REPORT_COUPONS = 59;//发起优惠券页面
        public static final int REPORT_CHINA_GOOD_DOCTOR = 60;
        public static final int REPORT_EVERYONE_IS_ASKING = 61;
        public static final int REPORT_DOCTOR_HOME_SERVICE = 62;//邀请医生首页的开通服务
        public static final int REPORT_BLOOD_SUGAR_REQUIRED_COURSE = 63;//血糖监测的血糖监测必修课
        public static final int REPORT_CHAT_FORM_SERVICE = 64;
        public static final int REPORT_BUY_NOW = 65;
        public static final int REPORT_PAY_NOW = 66;
        public static final int REPORT_ADD_PHONE = 67;

        /**
         * Unlike the codes above, this one is a String, in the same digit form as the K codes
         * below. The K list skips 10151, which is the value held here, so the two sets do not
         * overlap.
         */
        public static final String REPORT_CRASH = "10151";// crash次数记录

        /**
         * From here on the tags are Strings, compared by content. They are case-sensitive, so
         * "login_click" and "Login_click" count as different tags.
         */
        public static final String LOGIN_CLICK = "login_click";
        public static final String REG_CLICK = "reg_click";// 用户注册
        public static final String START_CLICK = "start_click";
        public static final String RANDOM_REC = "randomRec";// 随机
        public static final String DOC_NORMAL = "doc_normal";//医生首页
        public static final String DOC_VIP = "doc_vip";//vip文章
        public static final String DOC_SEND_ARTICLE = "doc_send_article";//发送文章
        public static final String DOC_MATCH = "doc_match";//医生首页匹配度
        public static final String TIPS = "tips";//首页提示
        public static final String CHART = "chart";//绘图
        public static final String MESSAGE = "message";//消息
        public static final String MONITORING_START = "monitoring_start";//血糖监测完成：开始
        public static final String MONITORING_DONE = "monitoring_done";//血糖监测完成：完成
        public static final String MONITORING_RESULTS = "monitoring_results";//血糖监测完成：更多
        public static final String TARGET_AUTO_START = "target_auto_start";//免操作开始监测
        public static final String TARGET_AUTO_DONE = "target_auto_done";//免操作checkbox
        public static final String MONITORING_SET = "monitoring_set";//出现设置
        public static final String MONITORING_ENTRY = "monitoring_entry";//点击入口数，血糖监测
        public static final String NUTRITION_GUIDANCE = "nutrition_guidance";//营养指南入口
        public static final String PATIENT_RESTAURANT_ENTRY = "patient_restaurant_entry";
        public static final String KNOWLEDGE_RESEARCH = "knowledge_research";
        public static final String KNOWLEDGE = "knowledge";
        public static final String SERVICE = "service";

        public static final String TARGET_SET = "target_set";//达标血糖设置
        public static final String TARGET_ASKDOC = "target_askdoc";
        public static final String MANAGEMENT_STYLE_ENTRY = "management_style_entry";//管理风格入口
        public static final String MANAGEMENT_SCHEME_ENTRY = "management_scheme_entry";//管理方案入口
        public static final String HOW_EAT = "how_eat";//如何吃入口
        public static final String PORTABLE_TOOL = "portable_tool";
        public static final String SYNCDATA = "syncdata";
        public static final String SUGAR = "sugar";//测血糖预警提示
        public static final String TARGET = "target";//血糖目标值预警提示
        public static final String HYPOGLYCEMIA = "hypoglycemia";
        public static final String SPORT = "sport";//运动过量预警提示
        public static final String LIST = "list";
        public static final String ORDER = "order";

        /**
         * The period tags are plain labels. "7days" and "30days" begin with a digit, but they are
         * still text and are never parsed as numbers in this class.
         */
        public static final String LIGHTS = "lights";
        public static final String TODAY = "today";//今天
        public static final String WH = "wh";
        public static final String SEVEN_DAYS = "7days";//最近7天
        public static final String THIRTY_DAYS = "30days";//最近30天
        public static final String RECENT = "recent";//最近记录

        public static final String URL = "url";

        /**
         * The seven step tags differ only in their digit, from p1 to p7, and are also gathered in
         * order into the NEXT array just below.
         */
        public static final String P1_NEXT = "p1_next";
        public static final String P2_NEXT = "p2_next";
        public static final String P3_NEXT = "p3_next";
        public static final String P4_NEXT = "p4_next";
        public static final String P5_NEXT = "p5_next";
        public static final String P6_NEXT = "p6_next";
        public static final String P7_NEXT = "p7_next";
        /**
         * Step n is found at index n - 1, so NEXT[0] is "p1_next" and NEXT[6] is "p7_next". With
         * seven elements, index 7 or any negative index throws ArrayIndexOutOfBoundsException.
         */
        public static final String[] NEXT =
                new String[] {P1_NEXT, P2_NEXT, P3_NEXT, P4_NEXT, P5_NEXT, P6_NEXT, P7_NEXT};
        public static final String SEARCH = "search";
        public static final String RECOMMEND_ = "recommend_";
        public static final String CATALOG = "catalog";
        public static final String ARTICLE = "article";
        /**
         * The value is "entry", which is not taken from the constant's name, so a search by name
         * will not find the value.
         */
        public static final String TIP_2_RECORD_BLOOD_SUGAR_PARAM = "entry";
        public static final String RECORD = "record";
        public static final String RECORDBLOOD = "recordblood";
        public static final String ANALYSIS = "analysis";
        public static final String DIALOGUE = "dialogue";
        public static final String TARGET_ENTRY = "target_entry";
        public static final String WECHAT_SCAN = "wechat_scan";
        /**
         * These values begin with a capital letter, unlike most tags in this class. Any comparison
         * through String.equals must keep that case exactly.
         */
        public static final String ONLINE1 = "Online1";
        public static final String ONLINE2 = "Online2";

        public static final String PICTURE = "Picture";
        public static final String CARD_WORKBENCH = "Card_workbench";
        public static final String CARD_MY = "Card_my";

        public static final String INVITE_ADMISSIONS = "Invite_Admissions";
        public static final String INVITE_LOVING_DOCTOR = "Invite_loving_doctor";
        public static final String INVITE_WORKBENCH = "Invite_Workbench";
        public static final String PHONE = "phone";

        public static final String MANUAL = "manual";

        public static final String APPLICATION = "Application";
        /**
         * The value "CommonBanner" differs from the constant's name BANNER.
         */
        public static final String BANNER = "CommonBanner";
        public static final String FULLSCREEN = "fullscreen";
        public static final String NOTIFICATION = "Notification";
        public static final String HOMEPAGE = "Homepage";
        public static final String SINGLE = "single";
        public static final String FILIAL = "filial";

        public static final String MEAL = "meal";
        public static final String DIABETES = "diabetes";
        public static final String GUIDE = "guide";
        public static final String PROFILE = "profile";
        public static final String INSULIN = "insulin";
        public static final String YUYUE780BLUE = "yuyue780blue";
        public static final String ASK = "ask";
        public static final String STEP_REMIND = "step_remind";
        public static final String PEDOMETER = "pedometer";
        public static final String PEDOMETER0 = "pedometer0";
        public static final String SYS_MESSAGE = "sys_message";
        public static final String SYS_URL = "sys_url";

        public static final String TEAM_BYB = "team_byb";
        public static final String FOOD_LIB = "food_lib";
        public static final String AREA = "area";
        public static final String BLOOD = "blood";
        /**
         * The value is camel case, "bloodPressure", while most tags nearby are lower case.
         */
        public static final String BLOODRESSURE = "bloodPressure";
        public static final String DRUG = "drug";
        public static final String GLUCOSE = "glucose";
        public static final String LIPIDLOWER = "lipidlower";
        /**
         * LUNCH is the bare "lunch". The meal-time tags below join a before or after prefix in
         * camel case, for example "beforeLunch", so the two forms are never equal.
         */
        public static final String LUNCH = "lunch";
        public static final String SPECIALTY = "specialty";
        public static final String BEFORE_BREAKFAST = "beforeBreakfast";
        public static final String BEFORE_DINNER = "beforeDinner";
        public static final String BEFORE_LUNCH = "beforeLunch";
        public static final String BEFORE_SLEEP = "beforeSleep";
        public static final String AFTER_BREAKFAST = "afterBreakfast";
        public static final String AFTER_DINNER = "afterDinner";
        public static final String AFTER_LUNCH = "afterLunch";
        public static final String SUGARLOWER = "sugarlower";
        public static final String SINGLE_TARGET = "single_target";
        public static final String SINGLE_QUESTION = "single_question";

        public static final String OP_ARTICLE = "op_article";

        public static final String ALL = "all";
        public static final String DOCTOR = "doctor";
        public static final String HOT = "hot";
        public static final String DIETITIAN = "dietitian";
        public static final String MANAGER = "manager";
        public static final String PRESSRELOWER = "pressrelower";
        public static final String GOODS = "goods";
        public static final String AM3_STUB = "am3Stub";
        public static final String ELSE = "else";
        public static final String EXAM = "exam";
        public static final String HBA = "hba";
        /**
         * The numeric suffix is part of the text, so "manager_15" and "manager_30" are two
         * separate tags.
         */
        public static final String MANAGER_15 = "manager_15";
        public static final String MANAGER_30 = "manager_30";
        public static final String FOOD = "food";
        public static final String DRUG_REMIND = "drug_remind";
        public static final String DRUGPLAN = "drugplan";
        public static final String ADD_DRUG_RECORD = "add_drug_record";
        public static final String ADDRECORD = "addrecord";
        public static final String BREAKFAST_78 = "breakfast_78";
        public static final String FAT = "fat";
        public static final String ADDITION = "addition";

        /**
         * These join "lunch" above as plain meal names. SNACK has no matching before or after
         * variant.
         */
        public static final String BREAKFAST = "breakfast";
        public static final String DINNER = "dinner";
        public static final String SNACK = "snack";


        /**
         * The three HbA1c tags share the "hba1c_" prefix. HBA, declared higher up as "hba", is a
         * separate, shorter tag and equals none of them.
         */
        public static final String HBA1C_BIND = "hba1c_bind";
        public static final String HBA1C_ENTRY = "hba1c_entry";
        public static final String HBA1C_RESULT_VIEW = "hba1c_result_view";
        public static final String SEARCHWORD = "searchword";

        public static final String VIP = "vip";

        // 运行监控统计
        public static final String K1000 = "1000";//启动微糖APP
        public static final String K1001 = "1001";//进入我的页面
        public static final String K1002 = "1002";//我的-点击头像
        public static final String K1003 = "1003";//我的-点击血糖目标
        public static final String K1004 = "1004";//我的-点击测量
        public static final String K1005 = "1005";//我的-点击名医栏
        public static final String K1006 = "1006";//我的-点击在线咨询
        public static final String K1007 = "1007";//我的-点击饮食中心
        public static final String K1008 = "1008";//我的-点击知识库
        public static final String K1009 = "1009";//我的-点击我的反馈
        public static final String K1010 = "1010";//我的-点击申请VIP
        /**
         * The five-digit K codes run one by one from 10000 to 10166. Only 10151 is missing from
         * this list, and it is held by REPORT_CRASH.
         */
        public static final String K10000 = "10000";
        public static final String K10001 = "10001";
        public static final String K10002 = "10002";
        public static final String K10003 = "10003";
        public static final String K10004 = "10004";
        public static final String K10005 = "10005";
        public static final String K10006 = "10006";
        public static final String K10007 = "10007";
        public static final String K10008 = "10008";
        public static final String K10009 = "10009";
        public static final String K10010 = "10010";
        public static final String K10011 = "10011";
        public static final String K10012 = "10012";
        public static final String K10013 = "10013";
        public static final String K10014 = "10014";
        public static final String K10015 = "10015";
        public static final String K10016 = "10016";
        public static final String K10017 = "10017";
        public static final String K10018 = "10018";
        public static final String K10019 = "10019";
        public static final String K10020 = "10020";
        public static final String K10021 = "10021";
        public static final String K10022 = "10022";
        public static final String K10023 = "10023";
        public static final String K10024 = "10024";
        public static final String K10025 = "10025";
        public static final String K10026 = "10026";
        public static final String K10027 = "10027";
        public static final String K10028 = "10028";
        public static final String K10029 = "10029";
        public static final String K10030 = "10030";
        public static final String K10031 = "10031";
        public static final String K10032 = "10032";
        public static final String K10033 = "10033";
        public static final String K10034 = "10034";
        public static final String K10035 = "10035";
        public static final String K10036 = "10036";
        public static final String K10037 = "10037";
        public static final String K10038 = "10038";
        public static final String K10039 = "10039";
        public static final String K10040 = "10040";
        public static final String K10041 = "10041";
        public static final String K10042 = "10042";
        public static final String K10043 = "10043";
        public static final String K10044 = "10044";
        public static final String K10045 = "10045";
        public static final String K10046 = "10046";
        public static final String K10047 = "10047";
        public static final String K10048 = "10048";
        public static final String K10049 = "10049";
        public static final String K10050 = "10050";
        public static final String K10051 = "10051";
        public static final String K10052 = "10052";
        public static final String K10053 = "10053";
        public static final String K10054 = "10054";
        public static final String K10055 = "10055";
        public static final String K10056 = "10056";
        public static final String K10057 = "10057";
        public static final String K10058 = "10058";
        public static final String K10059 = "10059";
        public static final String K10060 = "10060";
        public static final String K10061 = "10061";
        public static final String K10062 = "10062";
        public static final String K10063 = "10063";
        public static final String K10064 = "10064";
        public static final String K10065 = "10065";
        public static final String K10066 = "10066";
        public static final String K10067 = "10067";
        public static final String K10068 = "10068";
        public static final String K10069 = "10069";
        public static final String K10070 = "10070";
        public static final String K10071 = "10071";
        public static final String K10072 = "10072";
        public static final String K10073 = "10073";
        public static final String K10074 = "10074";
        public static final String K10075 = "10075";
        public static final String K10076 = "10076";
        public static final String K10077 = "10077";
        public static final String K10078 = "10078";
        public static final String K10079 = "10079";
        public static final String K10080 = "10080";
        public static final String K10081 = "10081";
        public static final String K10082 = "10082";
        public static final String K10083 = "10083";
        public static final String K10084 = "10084";
        public static final String K10085 = "10085";
        public static final String K10086 = "10086";
        public static final String K10087 = "10087";
        public static final String K10088 = "10088";
        public static final String K10089 = "10089";
        public static final String K10090 = "10090";
        public static final String K10091 = "10091";
        public static final String K10092 = "10092";
        public static final String K10093 = "10093";
        public static final String K10094 = "10094";
        public static final String K10095 = "10095";
        public static final String K10096 = "10096";
        public static final String K10097 = "10097";
        public static final String K10098 = "10098";
        public static final String K10099 = "10099";
        public static final String K10100 = "10100";
        public static final String K10101 = "10101";
        public static final String K10102 = "10102";
        public static final String K10103 = "10103";
        public static final String K10104 = "10104";
        public static final String K10105 = "10105";
        public static final String K10106 = "10106";
        public static final String K10107 = "10107";
        public static final String K10108 = "10108";
        public static final String K10109 = "10109";
        public static final String K10110 = "10110";
        public static final String K10111 = "10111";
        public static final String K10112 = "10112";
        public static final String K10113 = "10113";
        public static final String K10114 = "10114";
        public static final String K10115 = "10115";
        public static final String K10116 = "10116";
        public static final String K10117 = "10117";
        public static final String K10118 = "10118";
        public static final String K10119 = "10119";
        public static final String K10120 = "10120";
        public static final String K10121 = "10121";
        public static final String K10122 = "10122";
        public static final String K10123 = "10123";
        public static final String K10124 = "10124";
        public static final String K10125 = "10125";
        public static final String K10126 = "10126";
        public static final String K10127 = "10127";
        public static final String K10128 = "10128";
        public static final String K10129 = "10129";
        public static final String K10130 = "10130";
        public static final String K10131 = "10131";
        public static final String K10132 = "10132";
        public static final String K10133 = "10133";
        public static final String K10134 = "10134";
        public static final String K10135 = "10135";
        public static final String K10136 = "10136";
        public static final String K10137 = "10137";
        public static final String K10138 = "10138";
        public static final String K10139 = "10139";
        public static final String K10140 = "10140";
        public static final String K10141 = "10141";
        public static final String K10142 = "10142";
        public static final String K10143 = "10143";
        public static final String K10144 = "10144";
        public static final String K10145 = "10145";
        public static final String K10146 = "10146";
        public static final String K10147 = "10147";
        public static final String K10148 = "10148";
        public static final String K10149 = "10149";
        /**
         * The sequence jumps from 10150 to 10152 here, because 10151 is already taken by
         * REPORT_CRASH.
         */
        public static final String K10150 = "10150";
        public static final String K10152 = "10152";
        public static final String K10153 = "10153";
        public static final String K10154 = "10154";
        public static final String K10155 = "10155";
        public static final String K10156 = "10156";
        public static final String K10157 = "10157";
        public static final String K10158 = "10158";
        public static final String K10159 = "10159";
        public static final String K10160 = "10160";
        public static final String K10161 = "10161";
        public static final String K10162 = "10162";
        public static final String K10163 = "10163";
        public static final String K10164 = "10164";
        public static final String K10165 = "10165";
        public static final String K10166 = "10166";
        /**
         * These two codes stand apart from the 10000 to 10166 run, at 10501 and 10511.
         */
        public static final String K10501 = "10501";//点击有食物的日期
        public static final String K10511 = "10511";//点击餐食监测详情
        /**
         * The 30000 block runs from 30000 to 30029 without gaps. Its comments describe taps on
         * shop, merchant and product screens.
         */
        public static final String K30000 = "30000";// 点击养生服务项
        public static final String K30001 = "30001";// 点击权威区
        public static final String K30002 = "30002";// 即可购买
        public static final String K30003 = "30003";// 点击专业区
        public static final String K30004 = "30004";// 我要对比
        public static final String K30005 = "30005";// 点击血糖卡片
        public static final String K30006 = "30006";// 点击圈子卡片
        public static final String K30007 = "30007";// 点击关注列表
        public static final String K30008 = "30008";// 点击H5商家
        public static final String K30009 = "30009";// 搜索商家
        public static final String K30010 = "30010";// 新的商家入住
        public static final String K30011 = "30011";// 点击商品
        public static final String K30012 = "30012";// 查看购买人
        public static final String K30013 = "30013";// 立即购买
        public static final String K30014 = "30014";// 点击评论
        public static final String K30015 = "30015";// 点击专业区医生
        public static final String K30016 = "30016";// 点击购物车
        public static final String K30017 = "30017";// 点击筛选
        public static final String K30018 = "30018";// 点击消息
        public static final String K30019 = "30019";// 点击客服
        public static final String K30020 = "30020";// 发图
        public static final String K30021 = "30021";// 文字链接

        /**
         * 30022 carries the same description as 30011, but the values differ, so the two are
         * counted as separate events. From here to 30029 the comments describe actions in product
         * details and the cart.
         */
        public static final String K30022 = "30022";// 点击商品
        public static final String K30023 = "30023";// 商品详情中立即购买
        public static final String K30024 = "30024";// 药品详情中给医生购买
        public static final String K30025 = "30025";// 选择地址
        public static final String K30026 = "30026";// 购物车中点击优惠
        public static final String K30027 = "30027";// 购物车中点击支付方式
        public static final String K30028 = "30028";// 购物车中选择优惠
        public static final String K30029 = "30029";// 购物车中立即购买
    }

    /**
     * These two are not final, so they are read at run time and are not copied into callers. Their
     * values are separate single bits, 0x01 and 0x02, so the two can be told apart, or OR-ed
     * together into 0x03 and each tested with &.
     */
    public static int EMOTICON_CLICK_TEXT = 0x01;
    public static int EMOTICON_CLICK_BIGIMAGE = 0x02;

    /**
     * The six role ids hold the same strings, in the same order, as ID_ROLE_DOCTOR,
     * ID_ROLE_CLINIC, ID_ROLE_PUBLIC, ID_ROLE_MENTAL, ID_ROLE_EXERCISE and ID_ROLE_NORSE further
     * down. For example, titleRoles[3] is "31", which equals ID_ROLE_MENTAL. The field is not
     * final, so it can be reassigned.
     */
    public static String[] titleRoles = {"28", // 专家顾问
            "29", // 临床营养
            "30", // 公共卫生
            "31", // 心理
            "32", // 运动
            "33", // 护理
    };

    /**
     * An outer map from a table name to an inner table. LinkedHashMap keeps insertion order at
     * both levels, so iteration returns entries in the order they were put. The inner keys are
     * typed Object, so Integer 1 and String "1" are different keys, and a lookup must use the same
     * key type that was stored.
     */
    public static LinkedHashMap<String, LinkedHashMap<Object, String>> theIDsMap = new LinkedHashMap<String, LinkedHashMap<Object, String>>();

    /**
     * The table kept in theIDsMap under the given name, or null for an unknown name.
     */
    public static LinkedHashMap<Object, String> getDict(String dctName) {
        // The inner map is handed back by reference, not copied. Anything a caller puts into or
        // removes from it is seen by every later getDict call for the same name. LinkedHashMap
        // accepts a null key, so a null name returns whatever was stored under null, if anything.
        return theIDsMap.get(dctName);
    }


    /**
     * Fixed option lists given as Chinese labels. A selection can be stored as an index into the
     * array, so the order of entries must not change once indexes have been saved.
     */
    public static class ENUM_VALUE{
        public static final String[] ONSET = new String[]{"急性", "慢性"};

        /**
         * There are 14 symptoms at indexes 0 to 13: dry mouth, heavy drinking, heavy urination,
         * heavy eating, weight loss, hunger, hand tremor, fatigue, skin infection, numb hands and
         * feet, foot ulcer, weaker vision, foamy urine and swelling.
         */
        public static final String[] ONSET_SYMPTOM = new String[]{"口干", "多饮", "多尿", "多食", "消瘦", "饥饿",
                "手抖", "乏力", "皮肤感染", "手足麻木", "足部溃疡", "视力减退", "泡沫尿", "浮肿"};
    }

    /**
     * Unit labels to show beside values. The fields are static but not final, so they can be
     * reassigned at run time, and every reader then sees the new label.
     */
    public static final class Units {

        /**
         * The blood-sugar unit is millimoles per litre. The Chinese labels below stand for
         * minutes, kilocalories, years, liang per day, cigarettes per day, times per week and
         * days.
         */
        public static String BLOOD_UNITS = "mmol/L";
        public static String TIME_UNITS = "分钟";
        public static String WEIGHT_UNITS = "g";
        public static String HEAT_UNITS = "大卡";
        public static String MMHG_UNITS = "mmHg";
        public static String PERCENT_UNITS = "%";
        public static String MG_MMOL_UNITS = "mg/mmol";
        public static String UG_MIN_UNITS = "ug/min";
        public static String YEAR_UNITS = "年";
        public static String DRINKING_UNITS = "两/天";
        public static String SMOKING_UNITS = "支/天";
        public static String EXERCISE_UNITS = "次/周";
        public static String MENSTRUATION_UNITS = "天";
    }


    /**
     * The key string "identity_key" is a fixed value that callers on both sides have to spell the
     * same.
     */
    public final static String IDENTITY_KEY = "identity_key";
    /*** 内容选择resultCode */
    public final static int IDENTITY_RESULT_CODE_CONTENT_CHOOSE = 0x12121;
    /*** 内容输入resultCode */
    public final static int IDENTITY_RESULT_CODE_CONTENT_INPUT = 0x121212;


    /**
     * Each label sits at the ordinal of the matching SelectDate constant. For example,
     * StrSelectDate[SelectDate.WEEK.intVal()] is StrSelectDate[2], which is "周" (week). Changing
     * the order of either the array or the enum breaks this match.
     */
    public static final String[] StrSelectDate = new String[] {"年", "月", "周", "日"};
    /**
     * The four constants have the ordinals 0 to 3 in the order they are declared, and both intVal
     * and stringVal are built from that ordinal.
     */
    public static enum SelectDate {
        YEAR, MONTH, WEEK, DAY;

        /**
         * The field is fixed when each constant is built, and it always equals ordinal().
         */
        private final int val;

        /**
         * ordinal() can be called here because the Enum superclass sets it before this constructor
         * body runs. YEAR therefore gets 0 and DAY gets 3.
         */
        private SelectDate() {
            this.val = ordinal();
        }

        /**
         * Returns the stored ordinal. If a constant is inserted ahead of the others, every later
         * value moves up by one.
         */
        public int intVal() {
            return this.val;
        }

        /**
         * Turns the ordinal into its decimal text through string concatenation, so MONTH gives "1"
         * and DAY gives "3".
         */
        public String stringVal() {
            return "" + val;
        }
    }

    /**
     * Server paths, mostly relative and starting with a slash. A %s in a path is a String.format
     * placeholder that needs one argument each. Inside PDConstants the simple name URL means this
     * class rather than java.net.URL, and ReportAction also has a String field with the same name.
     */
    public static final class URL {
        /**
         * This is the same path as REQUEST_SMS_VOICE below, so the path alone does not tell a text
         * code from a voice code.
         */
        public static final String REQUEST_SMS_CODE = "/weitang/account/verification_code";
        public static final String REQUEST_SMS_LOGIN = "/weitang/account/sms_login";
        public static final String REQUEST_SMS_VOICE = "/weitang/account/verification_code";

        public static final String REQUEST_GET_SERVICES_DETAIL = "/weitang/services/order/detail";
        /**
         * One argument fills the trailing placeholder. For example,
         * String.format(REQUEST_POST_BUILD_X_XIAOBANG, 42) ends in "/xXiaobang/42". If the
         * argument is left out, String.format throws MissingFormatArgumentException.
         */
        public static final String REQUEST_POST_BUILD_X_XIAOBANG = "/weitang/messages/patient/build/xXiaobang/%s";
        public static final String REQUEST_POST_BUILD_DOCTOR_X_XIAOBANG = "/weitang/messages/doctor/build/xXiaobang/%s";
        public static final String REQUEST_POST_MESSAGE_SEND = "/weitang/chat/message/public/send";
        public static final String REQUEST_GET_SERVICE_ID_BY_ORDER_NO = "/weitang/order/patient/detail";
        public static final String REQUEST_GET_SHOP_ORDER_DETAIL = "/weitang/shop/order/detail";

        public static final String REQUEST_MESSAGE_COUNT = "/weitang/messages/count";
        public static final String UPLOAD_RCDS = "/weitang/patient_events/patients/add_or_update";
        public static final String UPLOAD_RCD_IMAGES = "/weitang/public/upload_record_pic";
        /**
         * This path carries a %s and must be formatted before use. UPLOAD_RMDS on the next line
         * has none and can be used as written.
         */
        public static final String UPLOAD_PUBLIC_RMDS = "/weitang/public/patient_reminder/patients/add_or_update/%s";
        public static final String UPLOAD_RMDS = "/weitang/patient_reminder/patients/add_or_update";

        public static final String GET_ALL_RCDS = "/weitang/patient_events/patients/fetch/records";
        public static final String REQUEST_DOCTOR_FETCH_RECORDS = "/weitang/patient_events/doctors/fetch/records";
        public static final String REQUEST_PATIENT_BLOOD_SUGAR_SHARE = "/weitang/patient_events/patients/share";
        public static final String REQUEST_PATIENT_REMINDER_RECORDS = "/weitang/patient_reminder/public/patients/fetch/records";
        /**
         * The placeholder sits in the middle of the path, so the argument is put between
         * "services/" and "/patients/close".
         */
        public static final String REQUEST_POST_PATIENT_CLOSE_SERVICES = "/weitang/services/%s/patients/close";
        public static final String REQUEST_HISTORY_SERVICE = "/weitang/services/order/list";
        public static final String REQUEST_GET_PATIENT_PROFILE = "/weitang/patients/fetch_profile";

        public static final String REQUEST_GET_DOCTOR_HOME = "/weitang/services/public/view_services/v3";

        public static final String REQUEST_POST_CALCULATE_PRICE = "/weitang/order/service/calculate_price";
        public static final String REQUEST_POST_EDIT_USER_ADDRESS = "/weitang/shop/user_address/modify";
        public static final String REQUEST_POST_ADD_USER_ADDRESS = "/weitang/shop/user_address/add";
        public static final String REQUEST_POST_GENERATE_CHARGE = "/weitang/order/generate/charge";

        public static final String REQUEST_POST_INTEGRAL_SHARE = "/weitang/credits/patients/promotions/share_article/%s";
        public static final String REQUEST_POST_INTEGRAL_SHARE_FRENDS = "/weitang/credits/patients/promotions/invite_friends";
        public static final String REQUEST_POST_UPDATE_PATIENT_PROFILE = "/weitang/patients/update_profile";
        public static final String REQUEST_GET_DOCTOR_PHOTO = "/weitang/doctors/public/photo/list/%s";
        public static final String REQUEST_DOCTOR_COMMENTS = "/weitang/comments/public/patients/doctors/%s";

        public static final String REQUEST_POST_GIFT_SERVICE = "/weitang/services/doctors/gift";
        public static final String REQUEST_ADD_ARTICLE_COMMENT =
                "/weitang/knowledge/add/comment";

        public static final String REQUEST_GET_DOCTOR_COMPLEX =
                "/weitang/doctors/public/patients/%s";
        public static final String REQUEST_ADD_DOCTOR_SUGGEST = "/weitang/services/add/suggest";

        /*** 获取知识分类标签 有序 */
        public static final String REQUEST_GET_CATEGORYTAGS = "/weitang/knowledge/categoryTags/%s";
        public static final String REQUEST_GET_CATEGORY = "/weitang/knowledge/category/%s";
        public static final String REQUEST_GET_DOCTOR_KNOWLEDGE_LIST =
                "/weitang/knowledge/doctor/list_new";
        public static final String REQUEST_GET_KNOWLEDGE_CATEGORIES = "/weitang/knowledge/categories/list";
        public static final String REQUEST_GET_KNOWLEDGE_COMMENT_LIST = "/weitang/knowledge/comment/list";
        public static final String REQUEST_GET_KNOWLEDGE_DETAIL = "/weitang/knowledge/detail";
        public static final String REQUEST_GET_KNOWLEDGE_LIST = "/weitang/knowledge/list";
        public static final String REQUEST_GET_KNOWLEDGE_SEARCH = "/weitang/knowledge/doctor/search";
        public static final String REQUEST_GET_KNOWLEDGE_TAB = "/weitang/knowledge/tab/list";
        public static final String REQUEST_GET_MY_COLLECT = "/weitang/knowledge/my/collect";
        public static final String REQUEST_GET_MY_KNOWLEDGE = "/weitang/knowledge/my";
        public static final String REQUEST_POST_ADD_ARTICLE = "/weitang/knowledge/doctor/add/collect";
        public static final String REQUEST_LIKE_ARTICLE = "/weitang/knowledge/add/appreciate";
        public static final String REQUEST_APPRECIATE_OR_CANCEL = "/weitang/knowledge/comment/add_or_delete/appreciate";
        public static final String REQUEST_COMMENT_ADD_COMMENT = "/weitang/knowledge/comment/add/comment";
        public static final String REQUEST_COMMENT_READ_MARK = "/weitang/knowledge/comment/message/mark_read";
        public static final String REQUEST_DELETE_COMMENTS = "/weitang/knowledge/comment/delete/comment";
        public static final String REQUEST_NEW_COMMENTS = "/weitang/knowledge/comment/message_list";

        public static final String REQUEST_ACCEPT_REFUSED_SERVICE =
                "/weitang/services/patients/gift/accept";
        public static final String REQUEST_GOAL_UPDATE =
                "/weitang/manager_goals/patients/update";

        /**
         * This is the same path as REQUEST_FETCH_BANNER, so both names reach the same address.
         */
        public static final String REQUEST_GET_BANNERS = "/weitang/banners/users";

        public static final String REQUEST_MARK_READ_GROUP_CHAT =
                "/weitang/chat/new/message/mark_read/%s";

        public static final String REQUEST_GET_GROUP_MEMBERS =
                "/weitang/chat/new/message/list_members/%s";
        public static final String REQUEST_GET_ATTENTION_TOPIC_LIST =
                "/weitang/bbs/posts/attention";

        /**
         * Adding and deleting a bookmark use the same path string, and the two constants differ
         * only in name.
         */
        public static final String MTD_EDU_FAV_ADD = "/weitang/knowledge/bookmark";
        public static final String MTD_EDU_FAV_DEL = "/weitang/knowledge/bookmark";
        public static final String READ_DOCTOR_RECOMMEND = "/weitang/knowledge/patient/read";
        public static final String REQUEST_SEND_ARTICLE_TO_PATIENT =
                "/weitang/knowledge/send/article";
        public static final String REQUEST_SEND_FOOD_TO_PATIENT =
                "/weitang/foods/doctors/send_foods";
        public static final String REQUEST_ADD_READ_COUNT = "/weitang/knowledge/add/read/count";
        public static final String REQUEST_POST_SHOP_AUTO_MSG =
                "/weitang/messages/patient/xiaobang/shop/auto_send_msg";

        public static final String REQUEST_ACCOUNT_REFERENCE = "/weitang/account/reference/%s";

        public static final String REQUEST_FOOD_PUBLIC_ALL_COMMENT_DOCTORS =
                "/weitang/foods/public/all_comment_doctors";
        public static final String REQUEST_FOODS_MENU = "/weitang/foods/public/posts/%s";
        public static final String REQUEST_FOOD_ALL_HOT_KEYWORD =
                "/weitang/foods/public/all_hot_keyword";
        /**
         * These two are complete web addresses with their own scheme and host, not relative paths
         * like the rest of this class.
         */
        public static final String URL_BLOOD_MONITORING_COMMONLY_USED_METHOD =
                "http://www.clinic.example/webapp/bybapp.php?page=knowledge_detail&id=2282&cid=102";
        public static final String URL_BLOOD_MONITORING_REFERENCE_MATERIAL =
                "http://www.clinic.example/webapp/bybapp.php?page=knowledge_list&cid=116";

        public static final String REQUEST_CHAT_MESSAGE_LIST =
                "/weitang/messages/threads/message_records";
        public static final String REQUEST_GET_FETCH_FOOD_BANNER =
                "/weitang/notices/patients/fetch_food_banner";
        public static final String REQUEST_GET_FETCH_BANNERS = "/weitang/notices/doctors/fetch_banners";
        /**
         * This is the same path as REQUEST_USER_CONFIG further down.
         */
        public static final String REQUEST_INIT_DATA = "/weitang/users/config";
        public static final String REQUEST_FETCH_BANNER = "/weitang/banners/users";
        public static final String REQUEST_FETCH_SPLASH = "/weitang/admins/flash/fetch";
        public static final String REQUEST_GET_NEW_CATEGORIES_LIST =
                "/weitang/knowledge/categories/new_list";
        public static final String REQUEST_GET_NEW_KNOWLEDGE_LIST =
                "/weitang/knowledge/new_list";

        /**
         * These are two complete addresses for the same QR-code page, one for release and one for
         * stage. The choice between them is left to the caller.
         */
        public static final String URL_MYQRCODE_RELEASE =
                "http://www.clinic.example/m/help/redirect.php?code=myqrcode";
        public static final String URL_MYQRCODE_STAGE =
                "http://stage.clinic.example/webapp/base/index.php#forum/myqrcode";

        public static final String REQUEST_GET_CITY = "/weitang/public/city/list";
        public static final String REQUEST_GET_PROVINCE = "/weitang/public/province/list";
        public static final String REQUEST_POST_BBS = "/weitang/bbs/posts/publish";
        public static final String REQUEST_GET_ALL_TOPIC = "/weitang/bbs/topic/all";// 话题接口
        public static final String REQUEST_GET_RECOMMEND_TOPIC_LIST =
                "/weitang/bbs/posts/recommend";// 推荐接口
        public static final String REQUEST_GET_ALL_TOPIC_LIST =
                "/weitang/bbs/posts/all";

        public final static String REQUEST_DOCTOR_UPDATE_PATIENT_PROFILE =
                "/weitang/doctors/update_patient_profile";

        public final static String REQUEST_DATA_UPLOAD =
                "/weitang/yidu/data/upload";
        /**
         * The %s sits at the end, after "send_message/", so it must be filled before use.
         */
        public final static String REQUEST_CHAT_SEND_MESSAGE_YIDU =
                "/weitang/yidu/chat/message/send_message/%s";
        public final static String REQUEST_DELETE_ALL_NOTIFICATION_YIDU =
                "/weitang/notices/yidu/mark_read";

        public final static String REQUEST_GET_USERS_FETCH_CREDIT_DETAIL =
                "/weitang/users/fetch_credit_detail";

        public static final String REQUEST_SEARCH_ARTICLE = "/weitang/knowledge/query/knowledges/list";
        public static final String REQUEST_GET_FOOD_CATEGORY = "/weitang/foods/public/function_types";

        public static final String REQUEST_GET_NOTICELIST =
                "/weitang/bbs/posts/operation/noticeList";
        public static final String REQUEST_NOTICE_MARK_READ =
                "/weitang/users/mark_notice_is_read";
        public static final String REQUEST_FETCH_NOTICE =
                "/weitang/users/fetch_business_notice";
        public final static String REQUEST_HAVE_UNREAD_NOTICE =
                "/weitang/users/have_unread_notice";
        public final static String REQUEST_CLEAR_BUSINESS_NOTICE =
                "/weitang/users/clear_business_notice";
        public final static String REQUEST_GET_FOOD = "/weitang/foods/public/all_foods";
        public final static String REQUEST_GET_FOOD_ZIP = "/weitang/foods/public/all_foods_zip";

        public final static String REQUEST_NOTIFICATION_MARK_READ =
                "/weitang/notices/users/mark_read";
        public final static String REQUEST_CHAT_SEND_MESSAGE =
                "/weitang/messages/send";
        public final static String REQUEST_GET_NOTICES_UNREAD =
                "/weitang/notices/users/unread";
        public final static String REQUEST_PUT_NOTICES_ALL_IS_READ =
                "/weitang/notices/users/mark_all_is_read";
        public final static String REQUEST_FETCH_NOTIFICATION =
                "/weitang/notices/users/fetch_notices";
        public final static String REQUEST_DELETE_ALL_NOTIFICATION =
                "/weitang/notices/users/delete_notice";
        public final static String REQUEST_GET_ALL_HOSPITAL_ZIP =
                "/weitang/hospitals/fetch_all_hospital_zip";
        public final static String REQUEST_USER_CONFIG = "/weitang/users/config";

        /**
         * Updating a patient's target and fetching the latest goal each take one argument, placed
         * at the end of the path.
         */
        public final static String REQUEST_PATIENT_TARGET_UPDATE =
                "/weitang/manager_goals/doctors/update/%s";
        public final static String REQUEST_GET_MANAGER_GOAL =
                "/weitang/manager_goals/public/latest/%s";

        /***
         * 新的会话列表
         */

        public final static String REQUEST_GET_PRIVATE_CHAT_LIST =
                "/weitang/chat/message/public/listMyChatThreads";
        /**
         * The thread id, or other argument, fills the %s after "listChatThreadRecords/".
         */
        public final static String REQUEST_GET_PRIVATE_CHAT_MESSAGE_RECORDS_LIST =
                "/weitang/chat/message/public/listChatThreadRecords/%s";
        public final static String REQUEST_POST_PRIVATE_CHAT_BUILD =
                "/weitang/chat/message/public/build_chat";
        public final static String REQUEST_POST_HIDE_CHAT =
                "/weitang/chat/message/public/hideMessageThread/%s";
        public final static String REQUEST_PUT_PRIVATE_MESSAGE_ALL_IS_READ =
                "/weitang/users/mark_all_notice_is_read";
        public final static String REQUEST_SEND_GROUP_MESSAGE =
                "/weitang/chat/new/message/public/send";

        public final static String REQUEST_READ_PRIVATE_CHAT =
                "/weitang/chat/message/public/readMessage/%s";

        public final static String REQUEST_GET_HOMEPAGE =
                "/weitang/bbs/topic/homepage";

        /**
         * This is the same path as REQUEST_GET_SERVICE_COUPON on the next line. Likewise,
         * REQUEST_GET_ALL_COUPON and REQUEST_GET_COUPON_FETCH_ALL below share one path.
         */
        public static final String REQUEST_GET_MY_FORM_ID_COUPON_FETCH = "/weitang/coupon/patients/fetch/%s";
        public static final String REQUEST_GET_SERVICE_COUPON = "/weitang/coupon/patients/fetch/%s";
        public static final String REQUEST_GET_MY_COUPON_OVERDUE = "/weitang/coupon/patients/overdue";
        public static final String REQUEST_GET_CART_COUPON = "/weitang/coupon/patients/for_cart";
        public static final String REQUEST_GET_ALL_COUPON = "/weitang/coupon/patients/fetch_all";
        public static final String REQUEST_GET_COUPON_FETCH_ALL = "/weitang/coupon/patients/fetch_all";


        /**
         * 商城相关接口
         */

        // 获取商城地区
        public static final String REQUEST_SHOP_CITY = "/weitang/shop/all/region";
        // 创建商城订单Ping++
        public static final String REQUEST_POST_CREATE_SHOP_CHARGE = "/weitang/shop/generate/charge";

        /**
         * This path is used as written and takes no format argument.
         */
        public static final String REQUEST_GET_MALL_ALL_GOODS_LIST = "/weitang/shop/goods/list";
        public static final String REQUEST_POST_COMMENT_ADD_PRAISE =
                "/weitang/bbs/posts/comment/add/praise";

        public static final String REQUEST_POST_COMMENT_CANCEL_PRAISE =
                "/weitang/bbs/posts/comment/cancel/praise";
        public static final String REQUEST_GET_BBS_POSTS_PRAISE =
                "/weitang/bbs/posts/praise";
        // 社区 圈子
        public static final String REQUEST_GET_SNS_TOPIC_LIST =
                "/weitang/bbs/topic/list/%s";
        public static final String REQUEST_TOPIC_SNS =
                "/weitang/bbs/posts/topic";
        /**
         * The lone placeholder follows "posts/". Filling it with "topic" gives exactly the text of
         * REQUEST_TOPIC_SNS, so formatted and fixed paths under this prefix can turn out equal.
         */
        public static final String REQUEST_SNS_DETAIL =
                "/weitang/bbs/posts/%s";
        public static final String REQUEST_SNS_COMMENT =
                "/weitang/bbs/posts/comment/list";
        public static final String REQUEST_SNS_GET_TOPIC = "/weitang/bbs/topic/%s";
        public static final String REQUEST_SNS_DELETE_COMMENT = "/weitang/bbs/posts/delete/comment";
        public static final String REQUEST_SNS_REPLY_COMMENT = "/weitang/bbs/posts/add/comment";
        public static final String REQUEST_SNS_PRAISE = "/weitang/bbs/posts/add/praise";
        public static final String REQUEST_SNS_CANCEL_PRAISE = "/weitang/bbs/posts/cancel/praise";
        public static final String REQUEST_USER_UPDATE_PICTURE = "/weitang/public/picture/upload";

        public static final String REQUEST_GET_SOCIAL_RECOMMEND_LIST = "/weitang/bbs/follow/recommend";
        public static final String REQUEST_GET_SOCIAL_ATTENTION_COUNT_AND_USER_INFO = "/weitang/bbs/follow/user_info";
        public static final String REQUEST_GET_SOCIAL_ADD_ATTENTION = "/weitang/bbs/follow/add";
        public static final String REQUEST_GET_SOCIAL_DELETE_ATTENTION = "/weitang/bbs/follow/cancel";
        public static final String REQUEST_GET_SOCIAL_ATTENTION_TO_MY = "/weitang/bbs/follow/passive_list";
        public static final String REQUEST_GET_SOCIAL_I_FOCUS_ON_ = "/weitang/bbs/follow/master_list";
        public static final String REQUEST_PERSONAL_SNS = "/weitang/bbs/posts/fetch/%s";

        public static final String REQUEST_GET_SPORT_TYPES = "/weitang/public/exercise";
        public static final String REQUEST_PATIENTS_SPORTS_RECOMMEND = "/weitang/patients/sports/recommend";

        public static final String REQUEST_SNS_UNREAD = "/weitang/bbs/follow/unread_msg_count";

        /**
         * The argument goes after "delete/". Without String.format, the literal "%s" would stay in
         * the path.
         */
        public static final String REQUEST_SNS_DELETE = "/weitang/bbs/posts/delete/%s";

        public static final String REQUEST_SNS_READ_TOPIC = "/weitang/bbs/topic/mark_read/%s";

        public static final String REQUEST_SNS_ZAN_COMMENT = "/weitang/bbs/posts/operation/list";

        public static final String REQUEST_SNS_SEARCH_PATIENT = "/weitang/bbs/follow/search/user";

        public static final String REQUEST_GET_SG_SUGAR_RECORD = "/weitang/sgSugarRecord/download";

        public static final String REQUEST_GET_TECHNICAL = "/weitang/knowledge/doctor/technical";

        public static final String REQUEST_SHOP_STOCKOUT_CHECKIN = "/weitang/shop/stockout/checkin";

        public static final String REQUEST_GET_MEDICINE_CATEGORY_ZIP = "/weitang/public/medicine/category/zip_url";
        public static final String REQUEST_GET_MEDICINE_ZIP = "/weitang/public/medicine/zip_url";
        public static final String REQUEST_DELETE_DRUG_PLANS = "/weitang/public/delete_patient_drug_plan";
        public static final String REQUEST_POST_MODIFY_ALL_DRUG_PLANS = "/weitang/public/modify_all_drug_plans";

        public static final String REQUEST_GET_MY_BLOOD_REPORT = "/weitang/lfh/report/list_for_patient";
        public static final String REQUEST_PATIENT_ASSESS = "/weitang/patient_assess/list";

        // 监测计划
        public static final String REQUEST_GET_MONITOR_PLAN_LIST = "/weitang/public/patients/fetch_monitor_plan_list";
        public static final String URL_MONITOR_PLAN = "/weitang/public/patients/monitor_plan";
        public static final String URL_ADD_MONITOR_PLAN_TIME = "/weitang/public/monitor_plan_time/add_or_update";
        /**
         * This is the only path with two placeholders, and they are filled in order. For example,
         * String.format(URL_GET_PATIENT_MONITOR_PLAN, 7, 3) gives
         * "/weitang/public/patients/7/monitor_plan/3". Passing only one argument throws
         * MissingFormatArgumentException.
         */
        public static final String URL_GET_PATIENT_MONITOR_PLAN = "/weitang/public/patients/%s/monitor_plan/%s";
        public static final String URL_PATIENT_MONITOR_PLANS = "/weitang/public/patients/fetch_patient_monitor_plans";
        public static final String URL_UPLOAD_PIC = "/weitang/public/monitor_plan/picture";

    }

    /**
     * These two report addresses are complete, each with its own scheme and host. They sit
     * directly on PDConstants rather than inside the URL class, so they are read as
     * PDConstants.URL_REPORT and PDConstants.URL_REQUEST_REPORT.
     */
    public static final String URL_REPORT = "http://stage.clinic.example/customer_center/customer_behavior";
    public static final String URL_REQUEST_REPORT = "http://192.168.1.99:8080/customer_center/api_report";

    /**
     * 通用常量
     */
    public static final String PREFKEY_ARTICLE = "PREFKEY_ARTICLE";// 知识库
    /**
     * Key strings. Most hold their own name as the value, but any lookup compares the value, not
     * the constant's name.
     */
    public static final String PREFKEY_ISMERGER_USRESECRET = "PREFKEY_ISMERGER_USRESECRET";
    public static final String PREFKEY_MEDICINE_LOGIC_LIST = "PREFKEY_MEDICINE_LOGIC_LIST";
    public static final String PREFKEY_MEDICINE_LOGIC = "PREFKEY_MEDICINE_LOGIC";// 用药指导分页
    public static final String PREFKEY_SNS_UNREAD = "PREFKEY_SNS_UNREAD";// 圈子未读消息
    public static final String SHARE_PREF_WAITING_2_TIP = "SHARE_PREF_WAITING_2_TIP";//首页提示记录
    public static final String SHARE_PREF_WAITING_2_TIP_TRIGGER_TIME = "SHARE_PREF_WAITING_2_TIP_TRIGGER_TIME";
    public static final String PREFKEY_SHOW_VOICE_RED_TIME = "PREFKEY_SHOW_VOICE_RED_TIME";//仅在同一天显示录入语音的小红点
    public static final String PREFKEY_IS_FIRST_WHETHER = "PREFKEY_IS_FIRST_WHETHER";//首页疾病是否第一次
    public static final String PREFKEY_IS_FIRST_WHETHER_COMPLICATION = "PREFKEY_IS_FIRST_WHETHER_COMPLICATION";//首页并发症是否第一次

    public static final String PREFKEY_IS_NEED_SHOW_NEW_NOTIFICATION =
            "PREFKEY_IS_NEED_SHOW_NEW_NOTIFICATION";

    /**
     * The key here is "access_id", which is lower case and unlike the constant's name.
     */
    public static final String PREF_ACCESS_ID = "access_id";
    public final static String PREF_LAST_UPDATE_MEDICINES_TIME =
            "PREF_LAST_UPDATE_MEDICINES_TIME";
    public static final String PREFKEY_IS_NEED_SHOW_NEW_PRIVATE_MSG =
            "PREFKEY_IS_NEED_SHOW_NEW_PRIVATE_MSG";
    public static final String PREF_LAST_UPDATE_MEDICINES_TYPE_TIME =
            "PREF_LAST_UPDATE_MEDICINES_TYPE_TIME";
    public final static String PREF_LAST_UPDATE_FOOD_COMMENT_DOCTOR_TIME =
            "PREF_LAST_UPDATE_FOOD_COMMENT_DOCTOR_TIME";
    public static final String PREF_LAST_UPDATE_PROVINCE_TIME = "PREF_LAST_UPDATE_PROVINCE_TIME";
    public static final String PREF_LAST_UPDATE_HOSPITAL_TIME = "PREF_LAST_UPDATE_HOSPITAL_TIME";
    public static final String PREF_LAST_UPDATE_CITY_TIME = "PREF_LAST_UPDATE_CITY_TIME";
    /**
     * The value "textSize" is camel case, unlike the upper-case keys around it.
     */
    public static final String PREF_TEXT_SIZE = "textSize";
    public static final String PREF_LAST_UPDATE_APP_TIME = "PREF_LAST_UPDATE_APP_TIME";

    public static final String PREF_LAST_UPDATE_DRUG_PLAN_TIME =
            "PREF_LAST_UPDATE_DRUG_PLAN_TIME";
    public static final String PREF_LAST_UPDATE_GLUCOSE_METER =
            "PREF_LAST_UPDATE_GLUCOSE_METER";
    /***
     * 更新商城省市区时间
     */
    public static final String PREF_LAST_UPDATE_SHOP_CITY_TIME =
            "PREF_LAST_UPDATE_SHOP_CITY_TIME";
    /**
     * Both values repeat their constant names exactly, in upper case.
     */
    public final static String SELF_CHECK_URL = "SELF_CHECK_URL";
    public final static String SELF_CHECK_ENABLE = "SELF_CHECK_ENABLE";

    public static final String SPORT_TIP="SPORT_TIP";

    /**
     * "46" is also the value of ID_COMPLICATION_HBZ, so these two ids cannot be told apart by
     * value.
     */
    public static final String ID_ILLNESS = "46";

    /**
     * These ids are held as strings, so "8" and "08" are not equal. They must be compared with
     * equals rather than ==.
     */
    public static final String ID_ROLE_NAME = "1";
    public static final String ID_EXERCISE_LEVEL = "8";
    public static final String ID_DIABETES_TYPE = "9";
    public static final String ID_DIABETES_TYPE_INFO = "10";
    public static final String ID_DIABETES_TYPE_INFO_FOR_MAN = "11";

    public static final String ID_ACTIVITY_TYPE = "19";
    public static final String ID_ALCOHOL_TYPE = "21";
    public static final String ID_SYMPTOMS_OF_ONSET = "15";
    public static final String ID_MODE_OF_ONSET = "14";

    /**
     * These are the six role ids also listed in titleRoles, declared here in a different order.
     */
    public static final String ID_ROLE_CLINIC = "29";
    public static final String ID_ROLE_EXERCISE = "32";
    public static final String ID_ROLE_NORSE = "33";
    public static final String ID_ROLE_MENTAL = "31";
    public static final String ID_ROLE_DOCTOR = "28";
    public static final String ID_ROLE_PUBLIC = "30";

    /**
     * There are two choices, numbered 1 and 2. No constant is given for 0, so 0 matches neither.
     */
    public static final int DIABETES_WHETHER_ONE = 1;
    public static final int DIABETES_WHETHER_TWO = 2;

    /**
     * The knowledge type constants take the values 1, 2 and 3.
     */
    public static final int KNOWLEDGE_TYPE_ONE = 1;
    public static final int KNOWLEDGE_TYPE_TWO = 2;
    public static final int KNOWLEDGE_TYPE_THREE = 3;

    /**
     * 微糖圈---常驻好友以及字体大小
     */
    public static final String ID_TEXT_SIZE = "2";
    public static final String ID_FRIEND = "39";

    /***
     * 设备类型ID
     */
    public static final String DEVICE_TYPE_BLUETOOTH = "1";
    /**
     * The device type ids are the strings "1" to "5". The third constant's name is spelled
     * DEVICE_TYE, and that spelling must be used to reach it.
     */
    public static final String DEVICE_TYPE_CONFIDANT_BOX = "2";
    public static final String DEVICE_TYE_THREE_GLUCOSE_METER = "3";
    public static final String DEVICE_TYPE_CONTINUOUS_BLOOD = "4";
    public static final String DEVICE_TYPE_CALIBRATION = "5";


    public static final String ID_FAMILY = "17";
    /**
     * The value is negative, so it stays apart from positive user ids such as XIAOBANG_ID and
     * DOCTOR_XIAOBANG_ID below.
     */
    public static final int NO_USER_ID = -1001;

    public static final int XIAOBANG_ID = 101;
    /**
     * The value 433969 is also held by WEI_TANG_HELPER further down, so both names refer to the
     * same user id.
     */
    public static final int DOCTOR_XIAOBANG_ID = 433969;
    public static final int BENG_XIAOBANG_ID = 99;
    public static final String XIAO_BANG_UNREAD_MSGS_COUNT = "XIAO_BANG_UNREAD_MSGS_COUNT";
    /**
     * ID_COMPLICATION_HBZ repeats ID_ILLNESS's "46", while the other two ids here, "42" and "48",
     * are unique among the ID constants.
     */
    public static final String ID_COMPLICATION_JWS = "42";
    public static final String ID_COMPLICATION_HBZ = "46";
    public static final String ID_COMPLICATION_BFZ = "48";


    /**
     * Each key's value drops the "PREFKEY_" prefix, for example "REPORT_LAST_TIME". Searching by
     * value will not find the constant names.
     */
    public final static String PREFKEY_REPORT_APP_START_LAST_TIME =
            "REPORT_LAST_TIME";
    public final static String PREFKEY_REPORT_AWAKEN_APP_START_LAST_TIME =
            "REPORT_AWAKEN_LAST_TIME";
    public final static String PREFKEY_REPORT_SESSION_ID = "REPORT_SESSION_ID";
    public final static String PREFKEY_REPORT_SESSION_LAST_TIME =
            "REPORT_SESSION_LAST_TIME";

    /**
     * The pump ids are "44" and "43", declared with the higher value first.
     */
    public static final String ID_PUMP_PINHEAD_TYPE = "44";
    public static final String ID_PUMP_BRAND = "43";

    public static final String ID_MOMENTS = "40";
    public static final String ID_MOMENTS_PUMP = "41";
    public static final String ID_GENDER = "13";
    public static final String ID_DEFAULT_REMARKS = "35";
    public static final String ID_MANAGEMENT_STYLE = "36";//管理风格
    public static final String ID_HOSPITAL_GRADE = "37";
    public static final String ID_HOSPITAL_SIMPLE_GRADE = "38";

    /**
     * "MONITOR_PLAN" is an upper-case key, while the three field-name strings that follow are
     * camel or lower case.
     */
    public static final String MONITOR_PLAN = "MONITOR_PLAN";//检测计划表列表
    public static final String DOMAIN = "domain";
    public static final String ITEM_LIST = "itemList";
    public static final String EXTENDED_PROPERTIES = "extendedProperties";


    /**
     * 数据表存储状态
     */
    public final static String DATA_DELETE = "0";//表示数据库该数据被删除
    /**
     * The statuses are the strings "0" (deleted), "1" (in use) and "2" (changed, not yet synced).
     * A check has to compare against these strings, not the ints 0, 1 or 2.
     */
    public final static String DATA_INUSE = "1";//表示数据库该数据正常使用的
    public final static String DATA_UPDATE_ADD_SYNC = "2";//表示数据需要重新更新未同步

    /**
     * This has the same value, "1", as DATA_INUSE, so a status of "1" matches both.
     */
    public final static String DATA_NOT_NEED_SYNC = "1";//不需要同步
    /**
     * This is an int count of 500, not a string like the status values above.
     */
    public final static int SYNC_SIZE = 500;

    /**
     * The default avatars are plain file names with no path, "avatar_v16_d.png" for doctors and
     * "avatar_v16_xx.png" for patients.
     */
    public final static String DEFAULT_DOC_HEAD = "avatar_v16_d.png";

    public final static String DEFAULT_PATIENT_AVATAR = "avatar_v16_xx.png";

    public final static String WEI_TANG_HELPER_NAME = "微糖医生助手";

    public static final String DRUG_TIP = "DRUG_TIP";
    /**
     * This is a plain int limit of 7000, and no unit is stated here.
     */
    public static final int MAX_STEP = 7000;

    /***
     * 内置助手id
     */
    public static final int WEI_TANG_HELPER = 433969;
    /**
     * The value 111 differs from both WEI_TANG_HELPER (433969) and XIAOBANG_ID (101).
     */
    public static final int WEI_TANG_SYSTEM_NOTIFICATION_HELPER = 111;

    /**
     * The database file name is "alnedex.db".
     */
    public static final String DB_PATIENT_NAME = "alnedex.db";
    public final static String toChatUsername = "kefu";

    /**
     * Doctors are 1 and patients are 2. No value is given for 0.
     */
    public static final int TYPE_PATIENT = 2;
    public static final int TYPE_DOCTOR = 1;

    /**
     * The value is a plain int, 1.
     */
    public static final int HOSPITAL_ID = 1;

    /**
     * This hex request code is distinct from IDENTITY_RESULT_CODE_CONTENT_CHOOSE (0x12121) and
     * IDENTITY_RESULT_CODE_CONTENT_INPUT (0x121212). Their digits look alike, but the three values
     * are all different.
     */
    public static final int TIP_2_RECORD_BLOOD_SUGAR_REQUEST_CODE = 0x1212212;
}
