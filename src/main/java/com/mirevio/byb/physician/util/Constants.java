/*
 * Holds the shared constants of a diabetes-care doctor app: server request paths, preference keys,
 * message and dialog codes, option lists, and numbered dictionaries that turn stored ids into
 * Chinese display labels. The static block fills one id-to-label table per dictionary name and
 * then builds its label-to-id inverse. getDict, stringFromId, getMuloteValue and idFromString only
 * read these tables. The class also keeps process-wide mutable state with no locking of its own:
 * the activity list that logOff closes, the fragment cache of getFragment and clearFragment, and
 * the RUNTIME and counter fields. Loading the class reads the list page size through AppDBPref.
 */
package com.mirevio.byb.physician.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.dw.qlib.app.AppDBPref;
import com.mirevio.byb.physician.activity.patient.FragmentKnowledge;
import com.mirevio.byb.physician.activity.patient.FragmentMessage;
import com.mirevio.byb.physician.activity.patient.FragmentTarget;
import com.mirevio.byb.physician.activity.patient.FragmentUserInfo;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Every member is static. Each nested class gives its group of codes its own number space, so
 * equal numbers in two nested classes mean different things.
 */
public class Constants {

	/**
	 * 未登录
	 */
	public static final String NeedAuthenticate = "You must authenticate";
	public static final boolean STOP_ONNETERR = false;

	public static final String BYB_SERVICE_HOTLINE = "400-000-0000";
	public static final String BYB_GZ_SERVICE_HOTLINE = "185-0000-0001";
	public static final String BYB_BJ_SERVICE_HOTLINE = "182-0000-0002";
	public static final String BYB_SH_SERVICE_HOTLINE = "185-0000-0003";
	public static final String BYB_SERVICE_EMAIL = "service@mail.example";

	public static final String TERM_TITLE = "微糖医生用户协议";
	public static final String TERM_URL = "http://www.service.example/m/terms.html";

	/**
	 * A mutable list shared across the process. It is not final, so any code can replace it as
	 * well as fill it, and ArrayList does no locking.
	 */
	public static List<String> MSGTHREAD = new ArrayList<String>();
	// 各角色职称对应的字典名
	public static String[] titleRoles = {"ID_ROLE_DOCTOR", "ID_ROLE_CLINIC", "ID_ROLE_PUBLIC", "ID_ROLE_MENTAL", "ID_ROLE_EXERCISE", "ID_ROLE_EDUCATOR", "ID_ROLE_NORSE"};
	// 最近下载的声音文件ID
	public static final String SOUND_ID_KEY = "SOUND_ID";

	public static final String WEITANG_HELPER = "433969";
	public static final String WEITANG_SYSTEM_NOTIFICATION_HELPER = "111";

	/**
	 * Activities recorded here are the ones logOff finishes, and logOff then empties the list, so
	 * they must be added again after a log-off. LinkedList has no locking, so adding and logOff's
	 * loop should run on the same thread. Adding during that loop throws
	 * ConcurrentModificationException.
	 */
	public static LinkedList<Activity> activitys = new LinkedList<Activity>();

	// 默认头像
	public static final String DEFAULT_DOC_HEAD = "avatar_v16_d.png";

	public static final String IMG_SUF_240 = "_240";
	public static final String IMG_SUF_640 = "_640";

	// 语音文件路径
	public static final String DIR_AUDIO = "audio";

	/**
	 * Equals the 16f at index 2 of ENUM_VALUE.TEXT_SIZE, which is the entry for id 2 (正常) of the
	 * ID_TEXT_SIZE dictionary.
	 */
	public static final int COMMONTEXTSIZE = 16; // 普通字体

	// 向上，向下反馈
	public static final int UP = 0;
	public static final int DOWN = 1;

	/**
	 * Action codes run from 0 to 8 with no gaps, and each value is used once, so a new action can
	 * take 9 without a clash.
	 */
	public static final class CIP_ACTIONS {

		public static final int APP_START = 0;
		public static final int ARTICLE_ENTER = 1;
		public static final int ARTICLE_LOADED = 2;
		public static final int ARTICLE_TOEND = 3;
		public static final int ARTICLE_LEAVE = 4;
		public static final int ARTICLE_INTERRUPTED = 5;
		public static final int ARTICLE_RESUME = 6;
		public static final int APP_LAUNCH = 7;
		public static final int APP_UPLOAD_CRASH_FILE = 8;
	}

	public static final String LAST_UPDATA_DATE_KEY = "LAST_UPDATA_DATA";

	/**
	 * Changing any key string below changes which stored entry it names, so values saved under the
	 * old string are no longer found.
	 */
	public static final String PREF_NAME = "doctor_preference";

	public static final String PREF_EXIT_TIME = "exit_time";
	public static final String PREF_ACCESS_ID = "access_id";
	public static final String PREF_SECRET = "secret";
	public static final String PREF_LAST_LOGIN_TIMESTAMP = "lastLoginTimestamp";
	public static final String PREF_IS_SHOW_NEW_FEATURE_MAIN = "is_show_new_feature_main";
	public static final String PREF_IS_OPEN_LOCAL_PWD = "isOpenLocalPwd_";
	public static final String PREF_LOCAL_PASSWORD = "local_pwd_";

	// 医生信息
	public static final String PREF_DOC_ID = "id";
	public static final String PREF_DOC_NO = "doctor_no";
	public static final String PREF_DOC_PHONE_NUM = "phone_num";
	public static final String PREF_DOC_PWD = "password";
	public static final String PREF_DOC_NAME = "doctor_name";
	public static final String PREF_DOC_PIC = "doctor_Image";
	public static final String PREF_DOC_ROLE = "doctor_role";
	public static final String PREF_DOC_ON_LINE_STATUS = "on_line_status";

	public static final String PREF_DOC_JSON = "doctorJson_"; // 医生信息json

	public static final String PREF_QUICK_REPLY_MSG = "quick_reply_msg_json"; // 快捷回复消息json

	// 用户积分key
	public static final String PREF_SCORE = "doctor_score";
	// 微信二维码
	public static final String PREF_WEIXIN_CODE_URL = "weixin_rcode_share_url_";
	public static final String PREF_WEIXIN_TICKET = "weixin_rcode_ticket_";

	public static final int SHOWRCDNUMORDER = 2;
	public static final int SHOWRCDDATE = 1;
	public static final String[] ORDERBYRCDNUMNAME = { "blood_suger_count", "max_blood_sugar", "min_blood_sugar", "diabetes_type", "age", "gender", "diagnosed_month" };
	public static final String[] ORDER = { "1", "0" };
	public static final String[] ORDERGender = { "0", "1" };

	// 线上请求超时时间
	public static final long TIME_OUT = 1000 * 60 * 3;

	public static final String STR_INDEV_CAVEAT = "此功能仍在开发\n日夜赶工中\n\nSEE YOU SOON!";

	/**
	 * A mutable counter shared across the process. It starts at 0 each time the class loads, and
	 * this class never saves it.
	 */
	public static int MSGCOUNT = 0;
	public static final int MESSAGE_TYPE = 0;
	public static final int MSG_RIGHT_SHOW_MORE = 1;
	public static final int PATIENT_RIGHT_SHOW_MORE = 2;
	/**
	 * Not final, unlike the other extra names, so one assignment anywhere changes the extra name
	 * for every later sender and reader alike.
	 */
	public static String EXTRA_IS_FROM_NOTIFICATION = "IS_FROM_NOTIFICATION";
	public static final String SUCCESS = "SUCCESS";

	/**
	 * TYPE_TEXT and TYPE_IMG use 0 and 1, while MESSAGE uses 0 for text and 2 for pictures, so
	 * values from the two sets cannot be mixed.
	 */
	public static final int TYPE_TEXT = 0;

	public static final int TYPE_IMG = 1;

	// 处理图片所用到的参数值
	public static final int PHOTOHRAPH = 16;// 拍照
	public static final int PHOTOZOOM = 32; // 缩放
	public static final int PHOTORESOULT = 48;// 结果
	/**
	 * A cache that getFragment fills on demand and clearFragment empties. It stays null until the
	 * first getFragment call.
	 */
	public static List<Fragment> fragments;

	/**
	 * Evaluated once, when the class loads: AppDBPref.get is called with "20" as its second
	 * argument, and the result is parsed to an int. A non-numeric result throws
	 * NumberFormatException, which makes class loading fail with ExceptionInInitializerError. The
	 * field is not final, so later assignments take effect without a reload.
	 */
	public static int PAGE_SIZE_IN_LISTVIEW = Integer.parseInt(AppDBPref.get("PAGE_SIZE", "20"));

	/**
	 * Declared without a value, so it reads false until the static block near the end sets it to
	 * true. Code outside the class only sees it after class initialization, so it reads true
	 * unless something reassigns it.
	 */
	public static boolean SHOW_RCD;

	/**
	 * REMIND_MEDICATION through REMIND_CHECK use the same numbers 0 to 9 as the ID_RCD_TYPE
	 * dictionary, so stringFromId(ID_RCD_TYPE, REMIND_SPORT) gives 运动.
	 */
	public static class REMIND {
		public final static int REMIND_MEDICATION = 0;
		public final static int REMIND_TEST_BlOOD_SUGAR = 1;
		public final static int REMIND_SPORT = 2;
		public final static int REMIND_DIET = 3;
		public final static int REMIND_UNWELL = 4;
		public final static int REMIND_CUSTOM = 5;
		public final static int REMIND_TEST_BOLLD_PRESSURE = 6;
		public final static int REMIND_TEST_HEIGHT_WEIGHT = 7;
		public final static int REMIND_INJECTION_INSULIN = 8;
		public final static int REMIND_CHECK = 9;
		public final static int REMIND_CREATE_TO_REMARK = 9;
		public final static int REMIND_CREATE_TO_REPEAT = 10;
		public final static int REMIND_CREATE_TO_SPORT_MANNER = 11;
		public final static int REMIND_CREATE_TO_SPORT_RUNTIME = 12;
		public final static int REMIND_CREATE_TO_DIET = 13;
		/**
		 * -1 lies outside every other value in this class, so it cannot clash with a reminder
		 * kind.
		 */
		public final static int REMARK_CUSTOM_ITME_ID = -1;//备注
	}

	public static class REMIND_STATE {
		public final static int ADD = 0;
		public final static int SAVE = 1;
		public final static int LOOK = 2;
	}

	public static class DRUG {
		/**
		 * Holds the same 48 labels, in the same order, as Entrance_C.RCD_UNWELL_MAPS, so the label
		 * at index i has id i + 1 there. 头晕 appears twice, at indexes 13 and 23.
		 */
		public static final String[] DISCOMFORT = new String[] { "口渴", "多饮", "多尿", "多食", "体重减轻", "恶心", "厌食", "呕吐", "疲乏", "烦躁", "嗜睡", "昏迷", "虚汗", "头晕", "心慌", "饥饿感", "无力", "视力下降", "视物不清", "失明", "胸痛", "胸闷", "呼吸困难", "头晕",
				"眩晕", "半身麻木", "抽搐", "踩棉花感", "下肢麻木", "刺痛", "手套或袜套样麻木", "泡沫尿", "水肿", "血尿", "足部溃疡", "破溃", "红", "肿痛", "发热", "咳嗽", "咳痰", "尿频", "尿急", "尿痛", "关节肿痛", "腹痛", "牙龈红肿", "其他" };
		/**
		 * Each entry is a drug name, then its pack size in square brackets, then "&d" and a dose
		 * unit such as 片 or U(单位); code that splits entries depends on that layout. Some entries
		 * repeat exactly (for example 诺和灵R[40u/ml×10ml×1支]), so a label alone does not pick out
		 * one index.
		 */
		public final static String[] DRUGS = { "甲苯磺丁脲[500毫克×100片]&d片", "氯磺丙脲[100毫克/片]&d片", "格列本脲[2.5毫克×100片]&d片", "格列本脲(优降糖)[2.5毫克×100片]&d片", "格列齐特(达美康缓释片)[30毫克×30片]&d片", "格列齐特(达美康缓释片)[30毫克×60片]&d片", "格列齐特(达美康缓释片)[60毫克×15片]&d片", "格列齐特(达美康缓释片)[60毫克×30片]&d片", "格列吡嗪(美吡达)[5毫克×30片]&d片", "格列吡嗪控释片(瑞易宁)[5毫克×14片]&d片", "格列喹酮(糖适平)[30毫克×24片]&d片", "格列喹酮(糖适平)[30毫克×30片]&d片", "格列喹酮(糖适平)[30毫克×60片]&d片", "格列美脲(亚莫利)[2毫克×15片]&d片", "格列美脲(万苏平)[2毫克×15片]&d片", "马来酸罗格列酮片(文迪雅)[4毫克×7片]&d片", "马来酸罗格列酮片(太罗)[4毫克×7片]&d片", "吡格列酮(瑞彤)[15毫克×7片]&d片", "吡格列酮(瑞彤)[15毫克×21片]&d片", "吡格列酮(瑞彤)[30毫克×7片]&d片", "吡格列酮(瑞彤)[30毫克×14片]&d片", "吡格列酮(艾汀)[15毫克×7片]&d片", "吡格列酮(艾可拓)[15毫克×7片]&d片", "吡格列酮(艾可拓)[30毫克×7片]&d片", "吡格列酮(卡司平)[15毫克×7片]&d片", "瑞格列奈(诺和龙)[1毫克×30片]&d片", "瑞格列奈(诺和龙)[2毫克×30片]&d片", "瑞格列奈(孚来迪)[0.5毫克×30片]&d片", "那格列奈(唐力)[120毫克×12片]&d片", "那格列奈(唐力)[60毫克×24片]&d片", "那格列奈(唐瑞)[120毫克×10片]&d片", "那格列奈(唐瑞)[120毫克×30片]&d片", "米格列奈(法迪)[5毫克×36片]&d片", "米格列奈钙(快如妥)[10毫克×20片]&d片", "普通二甲双胍片[250毫克×48片]&d片", "盐酸二甲双胍缓释片(卜可)[500毫克×10片]&d片", "盐酸二甲双胍缓释片(泰白)[500毫克×30片]&d片", "盐酸二甲双胍片(格华止)[500毫克×20片]&d片", "盐酸二甲双胍片(格华止)[850毫克×20片]&d片", "阿卡波糖(拜糖平)[50毫克×30片]&d片", "阿卡波糖(卡博平)[50毫克×30片]&d片", "伏格列波糖(倍欣)[0.2毫克×30片]&d片", "米格列醇(来平)[50毫克×30片]&d片", "艾塞那肽(百泌达)[5ug×60次/支]&dug", "艾塞那肽(百泌达)[10ug×60次/支]&dug", "沙格列汀(安立泽)[2.5毫克×7片]&d片", "沙格列汀(安立泽)[2.5毫克×10片]&d片", "沙格列汀(安立泽)[2.5毫克×14片]&d片", "沙格列汀(安立泽)[5毫克×7片]&d片", "沙格列汀(安立泽)[5毫克×10片]&d片", "沙格列汀(安立泽)[5毫克×14片]&d片", "利拉鲁肽(诺和力)[18毫克/3毫升×1支]&d毫克", "西格列汀(捷诺维)[100毫克×7片]&d片", "西格列汀(捷诺维)[100毫克×14片]&d片", "维格列汀(佳维乐)[50毫克*7片]&d片", "维格列汀(佳维乐)[50毫克*14片]&d片", "维格列汀(佳维乐)[50毫克*28片]&d片", "维格列汀(佳维乐)[50毫克*56片]&d片", "(复瑞酮)[10片(吡格列酮15毫克+二甲双胍500毫克)]&d片", "(复瑞酮)[20片(吡格列酮15毫克+二甲双胍500毫克)]&d片", "(复瑞酮)[30片(吡格列酮15毫克+二甲双胍500毫克)]&d片", "优泌林R[100u/ml×3ml×1支]&dU(单位)",
				"优泌林R[40u/ml×10ml×1支]&dU(单位)", "优泌林N[100u/ml×3ml×1支]&dU(单位)", "优泌林N[40u/ml×10ml×1支]&dU(单位)", "优泌林70/30[100u/ml×3ml×1支]&dU(单位)", "优泌乐[100u/ml×3ml×1支]&dU(单位)", "优泌乐25[100u/ml×3ml×1支]&dU(单位)", "优泌乐50[100u/ml×3ml×1支]&dU(单位)", "诺和锐[特充注射液100u/ml×3ml×1支]&dU(单位)", "诺和锐[笔芯注射液100u/ml×3ml×1支]&dU(单位)", "诺和锐30R[特充注射液100u/ml×3ml×1支]&dU(单位)",
				"诺和锐30R[笔芯注射液100u/ml×3ml×1支]&dU(单位)", "诺和灵R[40u/ml×10ml×1支]&dU(单位)", "诺和灵R[40u/ml×10ml×1支]&dU(单位)", "诺和灵N[40u/ml×10ml×1支]&dU(单位)", "诺和灵N[特充注射液100u/ml×3ml×1支]&dU(单位)", "诺和灵N[40u/ml×10ml×1支]&dU(单位)", "诺和灵30R[40u/ml×10ml×1支]&dU(单位)", "诺和灵30R[100u/ml×3ml×1支]&dU(单位)", "诺和灵50R[100u/ml×3ml×1支]&dU(单位)", "诺和平[特充注射液300u/ml×3ml×1支]&dU(单位)", "诺和平[笔芯注射笔300u/ml×3ml×1支]&dU(单位)", "来得时[预充注射液100u/ml×3ml×1支]&dU(单位)", "重和林N[100u/ml×3ml×1支]&dU(单位)", "重和林N[400u/ml×10ml×1支]&dU(单位)", "重和林R[100u/ml×3ml×1支]&dU(单位)", "重和林R[400u/ml×10ml×1支]&dU(单位)", "重和林M30[100u/ml×3ml×1支]&dU(单位)", "重和林M30[400u/ml×10ml×1支]&dU(单位)", "重和林M30[1000u/ml×10ml×1支]&dU(单位)", "艾倍得[预充注射液300u/ml×3ml×1支]&dU(单位)", "甘舒霖R[40u/ml×10ml×1瓶]&dU(单位)", "甘舒霖R[笔芯：100u/ml×3ml×1支]&dU(单位)",
				"甘舒霖N[瓶装400iu/10ml]&dU(单位)", "甘舒霖N[笔芯300iu/3ml]&dU(单位)", "甘舒霖30R[瓶装400iu/10ml]&dU(单位)", "甘舒霖30R[笔芯300iu/3ml]&dU(单位)", "甘舒霖50R[笔芯300iu/3ml]&dU(单位)" };
	}

	public static class Video {
		public static final String videoPath = "/byb_doctor/";
	}

	public static class EDUCATION_LIBRARY {
		public static final int defaultLoadNo = 20;

	}

	public static class MESSAGE {
		/**
		 * This default is a separate constant from EDUCATION_LIBRARY.defaultLoadNo and from the
		 * "20" default behind PAGE_SIZE_IN_LISTVIEW, so changing one leaves the others unchanged.
		 */
		public static final int defaultLoadNo = 20;// 默认加载数目
		public static final String DOCTOR_PHOTO_PATH = "mnt/sdcard/byb_DocImg/doctor.jpg";
		public static final int TEXT_MSG_TYPE = 0;
		public static final int VOICE_MSG_TYPE = 1;
		public static final int PIC_MSG_TYPE = 2;
		public static final int OTHER_TYPE = 3;
		public static final int DOC_SUGGEST_TYPE = 4;
		public static final int IMAGE_CONSULTING_TYPE = 5;
		public static final int SERVICE_APPLICATION_SYSTEM_PROMPT_FOR_DOC_TYPE = 6;
		public static final int SERVICE_APPLICATION_SYSTEM_PROMPT_FOR_PATIENT_TYPE = 7;
		public static final int DOC_GIVE_SERVICE = 8;
		public static final int PATIENT_GET_SERVICE = 9;
		public static final int SYSTEM_MESSAGE_TEXT = 10;
		public static final int BLOOD_SUGAR_SET_TARGET = 11;
		/**
		 * Shares 0 with TEXT_MSG_TYPE, so a value of 0 alone cannot tell the two apart.
		 */
		public static final int MESSAGE_PATIENTLIST_ACTIVITY = 0;
	}

	/**
	 * The class is final, but its fields are not, so any assignment changes the unit text for
	 * every later reader.
	 */
	public static final class Units {
		public static String BLOOD_UNITS = "mmol/L";
		public static String TIME_UNITS = "分钟";
		public static String WEIGHT_UNITS = "g";
		public static String HEAT_UNITS = "大卡";
		public static String MMHG_UNITS = "mmHg";
		public static String PERCENT_UNITS = "%";
		public static String MG_MMOL_UNITS = "mg/mmol";
		public static String UG_MIN_UNITS = "ug/min";
		public static String CM_UNITS = "cm";
		public static String KG_UNITS = "kg";
		public static String YEAR_UNITS = "年";
		public static String DRINKING_UNITS = "两/天";
		public static String SMOKING_UNITS = "支/天";
		public static String EXERCISE_UNITS = "次/周";
	}

	/**
	 * These are plain static values used to pass data between screens. The last writer wins and
	 * nothing here resets them, so a reader can see values left by an earlier reminder flow unless
	 * they are set again first.
	 */
	public static class RUNTIME {
		public static int REMIND_TYPE = 0;
		public static int PATIENT_ID = 0;// 创建提醒所需要的病人ID
		public static boolean REMIND_IS_MODIFY = false;// 提醒是否为修改
	}

	/**
	 * GET_DATA and DO_SAVE take 0 and 1, the same numbers as TYPE_TEXT and TYPE_IMG, so the
	 * constant's name carries the meaning, not the number.
	 */
	public static class TARGET_DO_WHAT {
		public final static int GET_DATA = 0;
		public final static int DO_SAVE = 1;
	}

	public static class TOAST_TEXT {
		public static final String CREATE_VCODE_ERROR = "获取验证码失败，请稍候重试！";
	}

	/**
	 * Single-choice dialog ids 0 to 12 are distinct. MULTIPLE_DIALOG_NAME reuses 0 to 6 for other
	 * dialogs, so callers must know which class a number came from.
	 */
	public static class SINGAL_DIALOG_NAME {
		public final static int SEX_DIALOG = 0;
		public final static int DIABETES_DIALOG = 1;
		public final static int ONSET_DIALOG = 2;
		public final static int MEDICARE_DIALOG = 3;
		public final static int JOB_DIALOG = 4;
		public final static int EXERCISE_INTENSITY = 5;
		public final static int EXERCISE_DURATION = 6;
		public final static int PREGNANCY = 7;
		public final static int FEED_TYPE = 8;
		public final static int EYE_BOTTOM = 9;
		public final static int BLOOD_TYPE = 10;
		public final static int CARD_TYPE = 11;
		public static final int CHECK_ONSET_DIALOG = 12;
	}

	public static class MULTIPLE_DIALOG_NAME {
		public final static int ONSET_SYMPTOM = 0;
		public final static int DRINK_TYPE = 1;
		public final static int FAMILY_DIABETES = 2;
		public final static int FAMILY_CORONARY_DISEASE = 3;
		public final static int FAMILY_HYPERTENSION = 4;
		public final static int FAMILY_HYPERLIPEMIA = 5;
		public final static int FAMILY_CEREBROVASCULAR_ACCIDENT = 6;
	}

	/**
	 * These display arrays depend on their order. Several line up with the static block's
	 * dictionaries only through an index offset, noted on each, and idFromString accepts only
	 * labels spelled exactly as in those dictionaries.
	 */
	public static class ENUM_VALUE {
		/**
		 * Index 0 is 全部 ("all"), so the label at index i ≥ 1 pairs with DIABETES_TYPE_VALUE[i - 1]
		 * and with id i of ID_DIABETES_TYPE. For example, 妊娠型 at i = 3 gives value "3" and id 3.
		 */
		public final static String[] DIABETES_TYPE = new String[] { "全部", "1型", "2型", "妊娠型", "特殊型", "糖前型", "不知道" };
		public final static String[] DIABETES_TYPE_VALUE = new String[] { "1", "2", "3", "4", "5", "6" };
		/**
		 * Paired with RCD_TIME_VALUE by index, so 过去一周 at index 3 gives "7". The ID_RCD_TIME
		 * dictionary numbers the same labels 1 to 5 instead, so the two codings must not be mixed.
		 */
		public final static String[] RCD_TIME = new String[] { "全部时段", "过去一天", "过去三天", "过去一周", "过去一月" };
		public final static String[] RCD_TIME_VALUE = new String[] { "0", "1", "3", "7", "30" };
		/**
		 * The index equals the ID_TEXT_SIZE id: id 2 (正常) gives 16f, and id 4 (特大) gives 32f.
		 */
		public final static float[] TEXT_SIZE = new float[] { 8f, 12f, 16f, 24f, 32f };
		/**
		 * With 全部 at index 0, the indexes of 男 and 女 equal their ID_GENDER ids, 1 and 2. In TWOSEX
		 * the index is one less than the id.
		 */
		public final static String[] SEX = new String[] { "全部", "男", "女" };
		public final static String[] TWOSEX = new String[] { "男", "女" };
		public final static String[] PTTFROM = new String[] { "全部", "线上购买", "主动添加" };
		public final static String[] ONSET = new String[] { "急性", "慢性" };
		/**
		 * The order here is 自费 then 医保, while ID_MEDICARE_TYPE gives 医保 id 1 and 自费 id 2, so index
		 * + 1 is not the id. Convert by label through idFromString.
		 */
		public final static String[] MEDICATE_TYPE = new String[] { "自费", "医保" };
		/**
		 * Index i pairs with ID_FAMILY id i - 2: index 0 (上二代) is -2, and index 2 (同代) is 0.
		 */
		public final static String[] FAMILY_HISTORY = new String[] { "上二代", "上一代", "同代", "下一代", "下二代" };
		/**
		 * The order differs from ID_ALCOHOL_TYPE, which gives 红酒 id 2 and 黄酒 id 4, while here 黄酒
		 * sits at index 1, so map by label, not by index.
		 */
		public final static String[] DRINK_TYPE = new String[] { "白酒", "黄酒", "红酒", "啤酒", "其他" };
		public final static String[] WORK_TYPE = new String[] { "脑力", "体力", "结合" };
		public final static String[] EXERCISE_INTENSITY = new String[] { "轻", "中", "重" };
		/**
		 * Plain numbers held as text rather than dictionary ids; index 2 holds the string "45".
		 */
		public final static String[] EXERCISE_DURATION = new String[] { "15", "30", "45", "60", "75", "90" };
		public final static String[] FEED_METHOD = new String[] { "母乳", "人工", "混合" };
		public final static String[] EYE_BOTTOM = new String[] { "有", "无" };
		/**
		 * Index i pairs with ID_BLOOD_TYPE id i + 1. That dictionary also has id 5 (其他), which has
		 * no entry in this array.
		 */
		public final static String[] BOOLD_TYPE = new String[] { "A", "B", "AB", "O" };
		/**
		 * The labels at indexes 3 and 4 are spelled differently from ids 4 and 5 of
		 * ID_PREGNANCY_HISTORY, so only the first three labels here are keys of its reverse
		 * dictionary.
		 */
		public final static String[] PREGNANCY_HISTORY = new String[] { "顺产", "早产", "流产", "破腹产", "死婴" };
		/**
		 * Same order as ID_SYMPTOMS_OF_ONSET, so index i is id i + 1; for example, 浮肿 at index 13
		 * is id 14.
		 */
		public final static String[] ONSET_SYMPTOM = new String[] { "口干", "多饮", "多尿", "多食", "消瘦", "饥饿", "手抖", "乏力", "皮肤感染", "手足麻木", "体检发现", "视力减退", "泡沫尿", "浮肿" };
		public static final String[] CARD = new String[] { "身份证" };
	}

	public static class SHARED_KEY {
		/**
		 * Holds the same string as PREF_DOC_ID, so in any store read with either key, both name
		 * the same entry.
		 */
		public static final String DOCTOR_ID = "id";
	}

	public static class P_LIST_ITEM_DIALOG_STATE {
		public final static int NULL = 0;
		public final static int SINGAL = 1;
		public final static int CHECKBOX = 2;
		public final static int DATE = 3;
		public final static int EDIT = 4;
	}

	/**
	 * Group ids 0 to 4 are distinct. P_DATA and P_FOLLOW_UP reuse the same numbers for unrelated
	 * choices.
	 */
	public static class P_ALL_INFO_GROUP {
		public final static int INFO = 0;
		public final static int OUT_HOSPITAL = 1;
		public final static int FOLLOW_UP = 2;
		public final static int MESSAGE = 3;
		public final static int FOLLOW_UP_CHILD = 4;
	}

	public static final class PATIENT_CHOOSE_TYPE {
		public final static String EXTRA_PATIENT_ID = "EXTRA_PATIENT_ID";
		public final static String EXTRA_MDL_TO_SHOW = "EXTRA_MDL_TO_SHOW";
		public final static String EXTRA_FROM_PATIENT = "EXTRA_FROM_PATIENT";
		public final static String EXTRA_PATIENT_NAME = "EXTRA_PATIENT_NAME";
		public final static String EXTRA_IS_MULTIFY = "EXTRA_IS_MULTIFY";
		public final static String EXTRA_USER = "EXTRA_USER";
		/**
		 * The eight FLAG_TO_ values use each of 0 to 7 exactly once, though they are not listed in
		 * that order, so a new flag needs 8 or higher to stay distinct.
		 */
		public final static int FLAG_TO_KNOWLEDGE = 1;
		public final static int FLAG_TO_GROUP = 5;
		public final static int FLAG_TO_MESSAGE = 4;
		public final static int FLAG_TO_REMIND = 2;
		public final static int FLAG_TO_TARGET = 3;
		public final static int FLAG_TO_DATA = 7;
		public final static int FLAG_TO_TREATMENT = 6;
		public final static int FLAG_TO_OUT_HOSPITAL = 0;
	}

	public static class P_DATA {
		public final static int BASIC = 0;
		public final static int COMPLICATION = 1;
		public final static int PERSONAL = 2;
		public final static int FAMILY = 3;
		public final static int INSPECTION = 4;
	}

	public static class P_FOLLOW_UP {
		/**
		 * Tab values use each of 0 to 4 once. Ordered by value they run CHECK, TARGET, DIAGNOSIS,
		 * TEACH, REMIND, which is not their listing order.
		 */
		public final static int SELECT_TAB_CHECK = 0;
		public final static int SELECT_TAB_TARGET = 1;
		public final static int SELECT_TAB_REMIND = 4;
		public final static int SELECT_TAB_TEACH = 3;
		public final static int SELECT_TAB_DIAGNOSIS = 2;
		/**
		 * The first three labels equal ids 1 to 3 of FLUP_MAPS and getFlupName. The fourth is
		 * shorter than their id 4 label 并发症筛查, so it does not equal it.
		 */
		public final static String[] ADD_FOLLOW_UP = { "初诊", "复诊", "代配药", "并发症" };

		/**
		 * Indexes 0 to 4 follow ids 0 to 4 of ID_COMPLICATIONS, but 神经病 and 皮肤病 lack the 变 ending
		 * used there, so idFromString finds only the labels at indexes 0, 1 and 4.
		 */
		public final static String[] ADD_NEW_DIAGNOSIS = { "视网膜病变", "肾病", "神经病", "皮肤病", "冠心病" };
	}

	public static final class IDENTITY {
		public final static String IDENTITY_KEY = "identity_key";
		public final static String IDENTITY_CITY = "identity_city";
		public final static String IDENTITY_ADDRESS = "identity_address";
		public final static String IDENTITY_CAP = "identity_cap";
		public final static String IDENTITY_FILEPATH = "identity_filepath";
		public final static int ACTIVITY_CHOOSEFILE_CODE = 0x101;

	}

	public static class PATIENT_DRAWER_ACTIVITY_RESULT {
		public final static int INBOX_TAG = 0;
		public final static int REMIND_TYPE = 1;
		public final static int REMIND_MEDICNE = 2;
		public final static int REMIND_CREATE_TO_PATIENT_DRAW = 3;
		public final static int FOLLOW_UP_CHILD_BACK = 4;
		public final static int REMIND_BACK = 5;
	}

	/**
	 * CHANGE, SAVE and ADD_FOLLOW_UP take 0 to 2; SAVE shares its value 1 with REMIND_STATE.SAVE,
	 * but the two belong to separate groups.
	 */
	public static class P_CHANGE_STATE {
		public final static int CHANGE = 0;
		public final static int SAVE = 1;
		public final static int ADD_FOLLOW_UP = 2;
	}

	/**
	 * Each path starts with "/" and carries no scheme or host. Entries containing %s must go
	 * through String.format with one argument before use: CLOSE_SERVICE with "12" gives
	 * "/weitang/services/12/doctors/close".
	 */
	public static class RequestURL {

		public static final String APPLY_ACCOUNT = "/weitang/account/register";

		public static final String LOGIN = "/weitang/account/login";

		public static final String USER_IMAGE_UPDATE = "/account/avatar/update";

		public static final String MESSAGE_GROUP_LIST = "/weitang/messages/doctors/message_threads";

		public static final String MESSAGES_IS_EFFECTIVE = "/weitang/messages/is_effective";

		public static final String MESSAGES_PUBLIC_FETCH = "/weitang/messages/public/fetch";

		public static final String MESSAGE_THREAD_LIST = "/weitang/messages/threads/message_records";

		public static final String MESSAGE_COUNT = "/weitang/messages/count";

		public static final String GET_PRIVATE_VIP = "/weitang/services/doctors/private_vip";

		public static final String GET_DOCTOR_MAX_NUM = "/weitang/services/doctors/max_num";

		/**
		 * The same path as GET_DOCTOR_MAX_NUM, so the path alone does not tell reading from
		 * updating.
		 */
		public static final String UPDATE_DOCTOR_MAX_NUM = "/weitang/services/doctors/max_num";

		public static final String GET_PURCHASE_RECORDS = "/doctor/doctorserviceorder/list";

		public static final String DOCTOR_RECORD = "/doctor/patient/record/list";

		public static final String DOCTOR_PATIENTS = "/doctor/patients";

		public static final String MESSAGE_READ = "/weitang/messages/read";

		public static final String MESSAGE_SEND = "/weitang/messages/send";

		public static final String GET_SERVICES = "/weitang/services/doctors/fetch";

		public static final String POST_GIFT_SERVICE = "/weitang/services/doctors/gift";

		public static final String POST_GIFT_CANCLE_SERVICE = "/weitang/services/doctors/cancle_gift";

		public static final String SETTING_SERVIVCE = "/weitang/services/%s/doctors/";

		public static final String GET_SEARCH_PATIENT = "/weitang/doctors/mobile";

		public static final String GET_ORDER_LIST = "/weitang/services/doctors/orders";

		public static final String GET_ORDER_DETAILS = "/weitang/services/doctors/orders/%s/";

		public static final String GET_USER_ONLINE_STATUS = "/weitang/doctors/public/patients/%s/online_status";

		public static final String GET_SERVICE_SCHEDULE = "/weitang/doctors/service_schedule";

		/**
		 * The same prefix as GET_ORDER_DETAILS, but without the %s and the trailing slash, so the
		 * caller appends the rest itself.
		 */
		public static final String GET_DOCTOR_ORDER_DETAILS = "/weitang/services/doctors/orders/";

		public static final String COMMENT_LIST = "/weitang/comments/public/patients/doctors/%s";

		public static final String SET_USER_ONLINE_STATUS = "/weitang/users/change_online_status";

		/**
		 * The same path as GET_ORDER_LIST.
		 */
		public static final String GET_DOCTOR_ORDERS = "/weitang/services/doctors/orders";

		public static final String GET_DOCTOR_ORDER_COUNT = "/weitang/services/doctors/order_amount";

		public static final String CLOSE_SERVICE = "/weitang/services/%s/doctors/close";

		public static final String GET_HOME_DATA = "/weitang/doctors/detail";

		/**
		 * A word rather than a path, so it must not be joined to an address like the entries
		 * around it.
		 */
		public static final String ERROR_CODE_IS_3 = "NeedLogin";

		public static final String MESSAGE_GET = "/message/get";

		public static final String MESSAGE_UPLOAD = "/message/upload";

		public static final String UNREAD_NEWS = "/message/unread";

		public static final String MESSAGE_MASS_HELPER_LIST = "/message/thread/get";

		public static final String SEND_MESSAGE = "/message/send";

		public static final String MESSAGE_WORDS_DELETE = "/message/words/delete";

		public static final String MESSAGE_WORDS_LIST = "/message/words/list";

		public static final String MESSAGE_WORDS_UPDATE = "/message/words/update";

		public static final String VERIFICATION_CODE = "/weitang/account/verification_code";

		public static final String MARK_MESSAGE = "/message/thread/mark";

		public static final String UNMARK_MESSAGE = "/message/thread/unmark";

		public static final String USER_INFO = "/doctor/profile";

		public static final String USER_UPDATE = "/doctor/profile/update";

		public static final String VERIFY_PHONE = "/doctor/verifycellphone";

		public static final String PATIENT_REQUEST = "/doctor/patient/applyaccess";

		public static final String PATIENT_INFO = "/doctor/patient";

		public static final String GET_HISTORY_BLOODSUGAR = "/weitang/bloodsugar/doctors/patients/history_records";

		public static final String GET_LAST_BLOODSUGAR = "/weitang/bloodsugar/doctors/patients/record/last";

		public static final String GET_DOCTOR_TOTAL_SCORE = "/accumulatepoints/doctor/obtaintotalpoints";

		public static final String GET_SCORE_PRO = "/accumulatepoints/doctor/querycreditpromotion";

		public static final String GET_SCORE_RECORD = "/accumulatepoints/doctor/queryhistoryaccumulatepoints";

		public static final String GET_DOCTOR_WEIXIN_QRCODE = "/doctor/getDoctorWeixinQrcode";

		public static final String RECALL_PASSWORD = "/account/recallpsw";

		public static final String RECOVER_PASSWORD = "/weitang/users/public/recover_password";

		public static final String PTT_GROUP = "/doctor/group/get";

		public static final String PTT_GROUP_MEMBERS = "/doctor/group/getpatient";

		public static final String PATIENT_TARGET = "/doctor/patient/goal";

		public static final String PATIENT_EDU = "/doctor/knowledge/p/get";

		public static final String MYPATIENT = "/doctor/patient/list";

		public static final String SAVE_PATIENT = "/doctor/patient/update";

		public static final String GET_DEPARTMENT = "/public/hospital/department";

		public static final String GET_HOSPITAL = "/public/hospital";

		public static final String GET_CITY = "/public/city";

		public static final String GET_PROVINCE = "/public/province";

		public static final String EDU_CATEGORY = "/doctor/knowledge/category/list";

		public static final String EDU_CATEGORY_lIST = "/doctor/knowledge/article/list";

		public static final String PATIENT_GROUP_ADDPATIENTS = "/doctor/group/addpatient";

		public static final String PTT_DEL_GROUP_MEMBERS = "/doctor/group/removepatient";

		public static final String PTT_DEL_GROUP = "/doctor/group/delete";

		public static final String PTT_ADD_GROUP = "/doctor/group/update";

		public static final String PTT_CHANGE_GROUP = "/doctor/group/updatepatient";

		public static final String PATIENT_REMIND = "/doctor/patient/reminder/list";

		public static final String PATIENT_REMIND_UPDATE = "/doctor/patient/reminder/update";

		public static final String PATIENT_REMIND_DEL = "/doctor/patient/reminder/delete";

		public static final String PATIENT_TARGETS = "/doctor/patient/goal/list";

		public static final String PATIENT_TARGET_UPDATE = "/doctor/patient/goal/update";

		public static final String PATIENT_EDU_ADD = "/doctor/knowledge/p/mulupload";

		public static final String PATIENT_EDU_DEL = "/doctor/knowledge/p/delete";

		public static final String USER_UPDATE_PASSWORD = "/weitang/users/change_password";

		public static final String UPDATE_PATIENT_PASSWORD = "/doctor/resendppasswd";

		public static final String UP_SERVICE = "/doctor/service/update";

		public static final String SEARCH_PATIENT = "/doctor/findpatient";

		public static final String FOLLOW_UP = "/doctor/flup/get";

		public static final String FOLLOW_UP_LIST = "/doctor/flup/getsummary";

		public static final String FOLLOW_UP_INFO = "/doctor/flup/list";

		public static final String FOLLOW_UP_UPDATE = "/doctor/flup/update";

		public static final String FOLLOW_UP_TARGET = "/doctor/flup/updatemanagegoal";

		public static final String FOLLOW_UP_TARGET_NEW = "/doctor/flup/updatemultiplemanagegoal";

		public static final String FOLLOW_UP_UPDATE_DIAGNOSE = "/doctor/flup/updatediagnose";

		public static final String FOLLOW_UP_DELETE_DIAGNOSE = "/doctor/flup/deletediagnose";

		public static final String FOLLOW_UP_UPDATE_DIAGNOSE_NEW = "/doctor/flup/updatemultiplediagnose";

		/**
		 * The same path as FOLLOW_UP.
		 */
		public static final String FOLLOW_UP_FLUPVALUE = "/doctor/flup/get";

		public static final String RECORD_UPDATE = "/patient/record/update";
	}

	public static class ProfileFrgmtGeneral_C {
		public static class SectionNames {
			public static final String prf_basic = "prf_basic";//基本信息
			public static final String prf_exam = "prf_exam"; //检查
			public static final String prf_dgns = "prf_dgns"; //诊断
			public static final String prf_family = "prf_family"; //家族史
			public static final String prf_psnl = "prf_psnl"; //个人资料
		}

		public static class WgtNames {
		}
	}

	/**
	 * The reply codes are strings such as "100", so compare them with equals. The MSGWHAT values
	 * are separate ints.
	 */
	public static class Login {
		/**
		 * 登陆之后的返回值
		 */
		public static final String ERRORCODE = "error_code";
		/**
		 * Matching uses the exact text, so "0" matches but "00" or an int 0 does not.
		 */
		public static final String ERRORCODE_OK = "0";
		public static final String ERRORCODE_TELERROR = "100";
		public static final String ERRORCODE_PASSWDERROR = "101";

		public static final String ERROR_MSG = "error_msg";
		/**
		 * Handler的Message的what，用于表示登录之后服务端返回的值
		 */
		public static final int MSGWHAT_ERRORCODE_NULL = 0;
		/**
		 * The MSGWHAT values 0, 1, 2 and 4 are distinct ints and skip 3. They are not the reply
		 * codes above, so each reply code must be mapped to one, for example "101" to
		 * MSGWHAT_ERRORCODE_PASSWDERROR (4).
		 */
		public static final int MSGWHAT_ERRORCODE_OK = 1;
		public static final int MSGWHAT_ERRORCODE_TELERROR = 2;
		public static final int MSGWHAT_ERRORCODE_PASSWDERROR = 4;

		/**
		 * Map keys for the phone number and the password.
		 */
		public static final String MAPKEY_TELNUM = "mobile";
		public static final String MAPKEY_PASSWD = "passwd";
	}

	/**
	 * Builds a new table on each call, so callers may change it freely. A Hashtable keeps no
	 * order; Entrance_C.REM_INTERVAL_MAPS holds the same keys in insertion order but labels "o" as
	 * 不重复 rather than 只提醒一次.
	 */
	public static Hashtable<String, String> getInterval() {
		Hashtable<String, String> table = new Hashtable<String, String>();
		table.put("o", "只提醒一次");
		table.put("w", "每周");
		table.put("m", "每月");
		table.put("q", "每季度");
		table.put("y", "每年");
		return table;
	}

	/**
	 * Returns the table stored for dctName itself, not a copy. Changes made by the caller
	 * therefore alter what stringFromId reads, while the reverse table used by idFromString stays
	 * as built. An unknown name gives null.
	 */
	public static Hashtable<Integer, String> getDict(String dctName) {
		return theIDsMap.get(dctName);
	}

	/**
	 * Looks up the reverse table built in the static block; for example, (ID_GENDER, "女") gives 2.
	 * An unknown dictionary name, or text that is not an exact label, makes a get return null. The
	 * call then throws NullPointerException, either on the second get or when unboxing to int.
	 */
	public static int idFromString(String dctName, String txt) {
		return theIDsMap_reverse.get(dctName).get(txt);
	}

	/**
	 * Turns a "|"-separated list of ids into their labels joined by commas. With ID_DIABETES_TYPE,
	 * "1|2" gives "1型,2型", while "1|9" builds "1型,," and then trims it to "1型,", because id 9 has
	 * no label.
	 */
	public static String getMuloteValue(String dctName, String id) {

		// TextUtils.isEmpty is true for both null and "", and both cases return null rather than
		// an empty string.
		if (TextUtils.isEmpty(id)) {
			return null;
		}
		StringBuffer sb = new StringBuffer();
		String[] strs = null;
		try {
			// split drops trailing empty parts, so "1|2|" reads as 1 and 2. An empty middle part,
			// as in "1||2", reaches parseInt and throws.
			strs = id.split("\\|");
			for (int i = 0; i < strs.length; i++) {
				// The parsed int is autoboxed, so stringFromId's null check never applies here. An
				// id missing from the dictionary adds "" followed by a comma.
				sb.append(stringFromId(dctName, Integer.parseInt(strs[i]))).append(",");
			}
			// The last comma is always dropped. A single id with no label therefore gives "",
			// because stringFromId maps an unknown id to "".
			if (sb.length() > 0)
				sb.deleteCharAt(sb.length() - 1);
		} catch (Exception e) {
			// A parse error, or an unknown dctName, lands here, and the text built so far is
			// returned with its last comma still in place: "1||2" with ID_DIABETES_TYPE gives
			// "1型,".
			e.printStackTrace();
		}

		return sb.toString();
	}

	/**
	 * A null id gives "" without any lookup. An id missing from an existing dictionary also gives
	 * "", as 7 does for ID_GENDER.
	 */
	public static String stringFromId(String dctName, Integer id) {
		String rval;
		if (id == null || "".equals(id)) {
			return "";
		}

		// If dctName names no dictionary, the first get returns null and the second throws
		// NullPointerException. getMuloteValue's catch absorbs that exception, but other callers
		// receive it.
		rval = theIDsMap.get(dctName).get(id);
		if (rval == null) {
			rval = "";
		}

		return rval;
	}

	/**
	 * Builds a new table on each call. Ids 1 to 5 carry the same labels that getFlupName returns
	 * for them.
	 */
	public static Hashtable<Integer, String> FLUP_MAPS() {
		Hashtable<Integer, String> map = new Hashtable<Integer, String>();
		map.put(1, "初诊");
		map.put(2, "复诊");
		map.put(3, "代配药");
		map.put(4, "并发症筛查");
		map.put(5, "其他");
		return map;
	}

	/**
	 * Any purpose outside 1 to 4 falls to the default and gets 其他, so 5, 0 and -1 all return the
	 * same label. Unlike a FLUP_MAPS lookup, it never returns null.
	 */
	public static String getFlupName(int purpose) {
		String title;
		switch (purpose) {
			case 1:
				title = "初诊";
				break;
			case 2:
				title = "复诊";
				break;
			case 3:
				title = "代配药";
				break;
			case 4:
				title = "并发症筛查";
				break;
			default:
				title = "其他";
				break;
		}
		return title;
	}

	/**
	 * Builds the nine-slot list on first use, or after clearFragment, and returns the same
	 * instances on later calls. Only positions 1, 3, 4 and 7 hold fragments; positions 0, 2, 5, 6
	 * and 8 give null. A position of 9 or more, or a negative one, throws
	 * IndexOutOfBoundsException.
	 */
	public static Fragment getFragment(int position) {
		if (fragments == null || fragments.size() == 0) {
			fragments = new ArrayList<Fragment>();
			// The null placeholders keep each fragment at a fixed index, so inserting or removing
			// a slot shifts every later position.
			fragments.add(null);
			fragments.add(new FragmentKnowledge());
			fragments.add(null);
			fragments.add(new FragmentTarget());
			fragments.add(new FragmentMessage());
			fragments.add(null);
			fragments.add(null);
			fragments.add(new FragmentUserInfo());
			fragments.add(null);
		}
		return fragments.get(position);
	}

	/**
	 * Empties the list rather than dropping it. getFragment treats an empty list like null and
	 * creates fresh fragment instances on its next call.
	 */
	public static void clearFragment() {
		if (fragments != null) {
			fragments.clear();
		}
	}

	// 关闭所有已记录的界面后跳转到指定界面
	public static void logOff(Context context, Class toClass) {
		// Finishes each recorded activity that is not already finishing, empties the list, then
		// starts toClass from context with no intent flags. If context is itself in the list, it
		// is finished first but is still used to start the new screen.
		if (activitys != null) {
			for (Activity activity : activitys) {
				if (activity != null && !activity.isFinishing()) {
					activity.finish();
				}
			}
			// Clearing after the loop, not inside it, avoids changing the list while the for-each
			// iterator walks it, which would throw ConcurrentModificationException.
			activitys.clear();
		}
		Intent intent = new Intent(context, toClass);
		context.startActivity(intent);
	}

	/**
	 * Maps each dictionary name to its id-to-label table and is filled once in the static block
	 * below. This declaration must stay above that block, because static initializers run in
	 * source order.
	 */
	private static Hashtable<String, Hashtable<Integer, String>> theIDsMap = new Hashtable<String, Hashtable<Integer, String>>();
	/**
	 * Holds the label-to-id inverse of each table, built at the end of the static block. It is
	 * never rebuilt, so later changes made to a table through getDict do not reach it.
	 */
	private static Hashtable<String, Hashtable<String, Integer>> theIDsMap_reverse = new Hashtable<String, Hashtable<String, Integer>>();

	/**
	 * These dictionary names are the keys of both maps, and each string equals its constant name.
	 * titleRoles lists the seven ID_ROLE_ names in declaration order.
	 */
	public static final String ID_TEXT_SIZE = "ID_TEXT_SIZE";
	public static final String ID_RCD_TIME = "ID_RCD_TIME";
	public static final String ID_BLD_SITUATION = "ID_BLD_SITUATION";
	public static final String ID_RCD_TYPE = "ID_RCD_TYPE";
	public static final String ID_EXAM = "ID_EXAM";
	public static final String ID_EXERCISE_LEVEL = "ID_EXERCISE_LEVEL";
	public static final String ID_DIABETES_TYPE = "ID_DIABETES_TYPE";
	public static final String ID_GENDER = "ID_GENDER";
	public static final String ID_MODE_OF_ONSET = "ID_MODE_OF_ONSET";
	public static final String ID_SYMPTOMS_OF_ONSET = "ID_SYMPTOMS_OF_ONSET";
	public static final String ID_MEDICARE_TYPE = "ID_MEDICARE_TYPE";
	public static final String ID_FAMILY = "ID_FAMILY";
	public static final String ID_BLOOD_TYPE = "ID_BLOOD_TYPE";

	public static final String ID_EXERCISE_INTENSITY = "ID_EXERCISE_INTENSITY";
	public static final String ID_ALCOHOL_TYPE = "ID_ALCOHOL_TYPE";
	public static final String ID_WORK_TYPE = "ID_WORK_TYPE";
	public static final String ID_PREGNANCY_HISTORY = "ID_PREGNANCY_HISTORY";
	public static final String ID_FEEDING_TYPE = "ID_FEEDING_TYPE";
	public static final String ID_COMPLICATIONS = "ID_COMPLICATIONS";

	public static final String ID_SERVICE_ORDER_STATE = "ID_SERVICE_ORDER_STATE";
	public static final String ID_FOOD_HABITS = "ID_FOOD_HABITS";
	public static final String ID_ROLE_DOCTOR = "ID_ROLE_DOCTOR";
	public static final String ID_ROLE_CLINIC = "ID_ROLE_CLINIC";
	public static final String ID_ROLE_PUBLIC = "ID_ROLE_PUBLIC";
	public static final String ID_ROLE_MENTAL = "ID_ROLE_MENTAL";
	public static final String ID_ROLE_EXERCISE = "ID_ROLE_EXERCISE";
	public static final String ID_ROLE_EDUCATOR = "ID_ROLE_EDUCATOR";
	public static final String ID_ROLE_NORSE = "ID_ROLE_NORSE";
	public static final String ID_OTHERS = "ID_OTHERS";
	public static final String ID_INTERVAL = "ID_INTERVAL";

	static {
		// 文字大小  ID_TEXT_SIZE
		Hashtable<Integer, String> id2txt = new Hashtable<Integer, String>();
		// Each dictionary gets a fresh Hashtable before it is filled. Reusing the previous table
		// would make two names share one table and overwrite each other's ids.
		id2txt.put(0, "特小");
		id2txt.put(1, "较小");
		id2txt.put(2, "正常");
		id2txt.put(3, "较大");
		id2txt.put(4, "特大");
		theIDsMap.put(ID_TEXT_SIZE, id2txt);

		id2txt = new Hashtable<Integer, String>();
		// These ids 1 to 5 are not the day counts of ENUM_VALUE.RCD_TIME_VALUE: 过去一周 is id 4 here
		// but "7" there.
		id2txt.put(1, "全部时段");
		id2txt.put(2, "过去一天");
		id2txt.put(3, "过去三天");
		id2txt.put(4, "过去一周");
		id2txt.put(5, "过去一月");
		theIDsMap.put(ID_RCD_TIME, id2txt);

		id2txt = new Hashtable<Integer, String>();
		id2txt.put(1, "空腹");
		id2txt.put(2, "早餐后");
		id2txt.put(3, "午餐前");
		id2txt.put(4, "午餐后");
		id2txt.put(5, "晚餐前");
		id2txt.put(6, "晚餐后");
		id2txt.put(7, "睡前");
		id2txt.put(8, "随机");
		theIDsMap.put(ID_BLD_SITUATION, id2txt);

		id2txt = new Hashtable<Integer, String>();
		// Ids 0 to 9 match the REMIND constants REMIND_MEDICATION through REMIND_CHECK.
		id2txt.put(0, "服药");
		id2txt.put(1, "测血糖");
		id2txt.put(2, "运动");
		id2txt.put(3, "饮食");
		id2txt.put(4, "不适");
		id2txt.put(5, "其它");
		id2txt.put(6, "测血压");
		id2txt.put(7, "身高体重");
		id2txt.put(8, "胰岛素");
		id2txt.put(9, "检查");
		theIDsMap.put(ID_RCD_TYPE, id2txt);

		id2txt = new Hashtable<Integer, String>();
		id2txt.put(0, "血常规");
		id2txt.put(1, "糖化血红蛋白");
		id2txt.put(2, "尿常规");
		id2txt.put(3, "血脂四项");
		id2txt.put(4, "尿微量白蛋白");
		id2txt.put(5, "肌酐/肾功能");
		id2txt.put(6, "肝功能");
		id2txt.put(7, "心电图");
		id2txt.put(8, "眼底检查");
		id2txt.put(9, "足部检查");
		theIDsMap.put(ID_EXAM, id2txt);

		// 运动等级
		id2txt = new Hashtable<Integer, String>();
		id2txt.put(1, "弱(太极拳、家务活动、自行车、步行、慢跑)");
		id2txt.put(2, "中等(羽毛球、快跑、乒乓球、游泳)");
		id2txt.put(3, "强(跳有氧操、中长跑、足球、跳绳)");
		theIDsMap.put(ID_EXERCISE_LEVEL, id2txt);

		// 糖尿病类型
		id2txt = new Hashtable<Integer, String>();
		id2txt.put(1, "1型");
		id2txt.put(2, "2型");
		id2txt.put(3, "妊娠型");
		id2txt.put(4, "特殊型");
		id2txt.put(5, "糖前型");
		id2txt.put(6, "不知道");
		theIDsMap.put(ID_DIABETES_TYPE, id2txt);

		// 性别
		id2txt = new Hashtable<Integer, String>();
		id2txt.put(1, "男");
		id2txt.put(2, "女");
		theIDsMap.put(ID_GENDER, id2txt);

		// 起病方式
		id2txt = new Hashtable<Integer, String>();
		id2txt.put(1, "急性");
		id2txt.put(2, "慢性");
		theIDsMap.put(ID_MODE_OF_ONSET, id2txt);

		// 起病症状
		id2txt = new Hashtable<Integer, String>();
		id2txt.put(1, "口干");
		id2txt.put(2, "多饮");
		id2txt.put(3, "多尿");
		id2txt.put(4, "多食");
		id2txt.put(5, "消瘦");
		id2txt.put(6, "饥饿");
		id2txt.put(7, "手抖");
		id2txt.put(8, "乏力");
		id2txt.put(9, "皮肤感染");
		id2txt.put(10, "手足麻木");
		id2txt.put(11, "体检发现");
		id2txt.put(12, "视力减退");
		id2txt.put(13, "泡沫尿");
		id2txt.put(14, "浮肿");
		theIDsMap.put(ID_SYMPTOMS_OF_ONSET, id2txt);

		// 医保类型
		id2txt = new Hashtable<Integer, String>();
		// 医保 is id 1 and 自费 is id 2, the reverse of their order in ENUM_VALUE.MEDICATE_TYPE.
		id2txt.put(1, "医保");
		id2txt.put(2, "自费");
		theIDsMap.put(ID_MEDICARE_TYPE, id2txt);

		// 家庭
		id2txt = new Hashtable<Integer, String>();
		// Ids run from -2 to 2, so negative ids are valid here; getMuloteValue parses "-1" to 上一代.
		id2txt.put(-2, "上二代");
		id2txt.put(-1, "上一代");
		id2txt.put(0, "同代");
		id2txt.put(1, "下一代");
		id2txt.put(2, "下二代");
		theIDsMap.put(ID_FAMILY, id2txt);

		// 血型
		id2txt = new Hashtable<Integer, String>();
		id2txt.put(1, "A");
		id2txt.put(2, "B");
		id2txt.put(3, "AB");
		id2txt.put(4, "O");
		id2txt.put(5, "其他");
		theIDsMap.put(ID_BLOOD_TYPE, id2txt);

		// 运动强度
		id2txt = new Hashtable<Integer, String>();
		id2txt.put(1, "轻");
		id2txt.put(2, "中");
		id2txt.put(3, "重");
		theIDsMap.put(ID_EXERCISE_INTENSITY, id2txt);

		// 酒类型
		id2txt = new Hashtable<Integer, String>();
		id2txt.put(1, "白酒");
		id2txt.put(2, "红酒");
		id2txt.put(3, "啤酒");
		id2txt.put(4, "黄酒");
		id2txt.put(5, "其他");
		theIDsMap.put(ID_ALCOHOL_TYPE, id2txt);

		// 工作
		id2txt = new Hashtable<Integer, String>();
		id2txt.put(1, "脑力");
		id2txt.put(2, "体力");
		id2txt.put(3, "结合");
		theIDsMap.put(ID_WORK_TYPE, id2txt);

		// 妊娠史
		id2txt = new Hashtable<Integer, String>();
		id2txt.put(1, "顺产");
		id2txt.put(2, "早产");
		id2txt.put(3, "流产");
		id2txt.put(4, "剖腹产");
		id2txt.put(5, "死胎");
		theIDsMap.put(ID_PREGNANCY_HISTORY, id2txt);

		// 喂养方式
		id2txt = new Hashtable<Integer, String>();
		id2txt.put(1, "母乳");
		id2txt.put(2, "人工");
		id2txt.put(3, "混合");
		theIDsMap.put(ID_FEEDING_TYPE, id2txt);

		// 并发症
		id2txt = new Hashtable<Integer, String>();
		id2txt.put(0, "视网膜病变");
		id2txt.put(1, "肾病");
		id2txt.put(2, "神经病变");
		id2txt.put(3, "皮肤病变");
		id2txt.put(4, "冠心病");
		id2txt.put(5, "高血压");
		id2txt.put(6, "脑血管病变");
		id2txt.put(7, "肥胖");
		id2txt.put(8, "颈动脉");
		id2txt.put(9, "双下肢动脉病变");
		id2txt.put(10, "脂肪肝");
		id2txt.put(11, "胆石症");
		id2txt.put(12, "胆囊炎");
		id2txt.put(13, "高尿酸血症");
		id2txt.put(14, "糖尿病足");
		id2txt.put(15, "周围血管病变");
		id2txt.put(16, "甲状腺");
		id2txt.put(17, "酮症酸中毒");
		id2txt.put(18, "尿酮");
		theIDsMap.put(ID_COMPLICATIONS, id2txt);

		// 服务单状态
		id2txt = new Hashtable<Integer, String>();
		// -1 is a valid state here. The label for id 1 contains a line break, so it takes two
		// lines wherever it is drawn.
		id2txt.put(-1, "取消");
		id2txt.put(0, "未付款");
		id2txt.put(1, "已付款\n待处理");
		id2txt.put(2, "处理中");
		id2txt.put(3, "已完成");
		theIDsMap.put(ID_SERVICE_ORDER_STATE, id2txt);

		// 饮食习惯
		id2txt = new Hashtable<Integer, String>();
		id2txt.put(0, "否");
		id2txt.put(1, "是");
		theIDsMap.put(ID_FOOD_HABITS, id2txt);

		// 医生和职称
		id2txt = new Hashtable<Integer, String>();
		// The ids are inserted from 3 down to 0, but a Hashtable keeps no order, so this has no
		// effect. Id 0 is 主任医师, as in ID_ROLE_CLINIC.
		id2txt.put(3, "住院医师");
		id2txt.put(2, "主治医师");
		id2txt.put(1, "副主任医师");
		id2txt.put(0, "主任医师");
		theIDsMap.put(ID_ROLE_DOCTOR, id2txt);

		// Repeats ids 0 to 3 of ID_ROLE_DOCTOR with the same labels and adds 4 to 6. Each role
		// table is a separate dictionary, so the same id can mean different titles in different
		// roles.
		id2txt = new Hashtable<Integer, String>();
		id2txt.put(0, "主任医师");
		id2txt.put(1, "副主任医师");
		id2txt.put(2, "主治医师");
		id2txt.put(3, "住院医师");
		id2txt.put(4, "高级");
		id2txt.put(5, "中级");
		id2txt.put(6, "初级");
		theIDsMap.put(ID_ROLE_CLINIC, id2txt);

		id2txt = new Hashtable<Integer, String>();
		id2txt.put(0, "一级公共营养师");
		id2txt.put(1, "二级公共营养师");
		id2txt.put(2, "三级公共营养师");
		id2txt.put(3, "四级公共营养师");
		theIDsMap.put(ID_ROLE_PUBLIC, id2txt);

		id2txt = new Hashtable<Integer, String>();
		id2txt.put(0, "心理咨询师一级");
		id2txt.put(1, "心理咨询师二级");
		id2txt.put(2, "心理咨询师三级");
		theIDsMap.put(ID_ROLE_MENTAL, id2txt);

		id2txt = new Hashtable<Integer, String>();
		id2txt.put(2, "初级运动治疗师");
		id2txt.put(1, "中级运动治疗师");
		id2txt.put(0, "高级运动治疗师");
		theIDsMap.put(ID_ROLE_EXERCISE, id2txt);

		id2txt = new Hashtable<Integer, String>();
		id2txt.put(0, "无");
		theIDsMap.put(ID_ROLE_EDUCATOR, id2txt);

		id2txt = new Hashtable<Integer, String>();
		// Ids run from 0 (主任护师) up to 5 (助理护士), the same direction as the other role tables, where
		// 0 is the highest title.
		id2txt.put(5, "助理护士");
		id2txt.put(4, "护士");
		id2txt.put(3, "护师");
		id2txt.put(2, "主管护师");
		id2txt.put(1, "副主任护师");
		id2txt.put(0, "主任护师");
		theIDsMap.put(ID_ROLE_NORSE, id2txt);

		id2txt = new Hashtable<Integer, String>();
		id2txt.put(0, "无特殊情况");
		id2txt.put(1, "精神及智力障碍");
		id2txt.put(2, "重症监护室治疗中");
		id2txt.put(3, "近期择期大中小手术");
		id2txt.put(4, "择期精细手术");
		id2txt.put(5, "择期器官移植手术");
		id2txt.put(6, "急诊大中小手术");
		id2txt.put(7, "急诊精细手术");
		id2txt.put(8, "急症器官移植手术");
		id2txt.put(9, "糖尿病计划妊娠");
		id2txt.put(10, "独居与否");
		theIDsMap.put(ID_OTHERS, id2txt);

		// 生成文字到ID的反向字典
		for (String dictName : theIDsMap.keySet()) {
			// For each dictionary, swaps keys and labels into a new table. Labels within one
			// dictionary must be unique: a repeated label would keep only the id that the
			// unordered key iteration visits last, and idFromString could not find the other id.
			Hashtable<Integer, String> dictTemp = theIDsMap.get(dictName);
			Hashtable<String, Integer> txt2id = new Hashtable<String, Integer>();
			for (Integer key : dictTemp.keySet()) {
				txt2id.put(dictTemp.get(key), key);
			}
			// Runs only for the dictionaries added above. A dictionary put into theIDsMap after
			// this loop gets no reverse table, and idFromString throws for it.
			theIDsMap_reverse.put(dictName, txt2id);
		}
		SHOW_RCD = true;
	}

	/**
	 * Each method builds a new map per call, so callers own the result. The Hashtable results keep
	 * no order, while the LinkedHashMap results return entries in insertion order.
	 */
	public static class Entrance_C {

		/**
		 * Ids 1 to 7 carry the same labels, in the same order, as RCD_DIET_MAPS_POSITION.
		 */
		public static Hashtable<Integer, String> RCD_DIET_MAPS() {
			Hashtable<Integer, String> map = new Hashtable<Integer, String>();
			map.put(1, "早餐");
			map.put(2, "午餐");
			map.put(3, "晚餐");
			map.put(4, "下午茶");
			map.put(5, "夜宵");
			map.put(6, "加餐");
			map.put(7, "零食");
			return map;
		}

		/**
		 * The inverse of RCD_DIET_MAPS, but written out separately, so a label changed in one must
		 * be changed in the other.
		 */
		public static Hashtable<String, Integer> RCD_DIET_MAPS_POSITION() {
			Hashtable<String, Integer> map = new Hashtable<String, Integer>();
			map.put("早餐", 1);
			map.put("午餐", 2);
			map.put("晚餐", 3);
			map.put("下午茶", 4);
			map.put("夜宵", 5);
			map.put("加餐", 6);
			map.put("零食", 7);
			return map;
		}

		/**
		 * Maps text to id for five sports; its ids 1 to 5 follow the order written here.
		 */
		public static Hashtable<String, Integer> RCD_SPORT_MAPS_POSITION() {
			Hashtable<String, Integer> map = new Hashtable<String, Integer>();
			map.put("散步", 1);
			map.put("慢跑", 2);
			map.put("登楼", 3);
			map.put("游泳", 4);
			map.put("太极拳", 5);
			return map;
		}

		/**
		 * Keys are short codes such as "0.5h" or "3d+", and values are labels, listed from
		 * shortest to longest time. LinkedHashMap keeps that order on iteration.
		 */
		public static LinkedHashMap<String, String> RCD_TIME_MAPS() {
			LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
			map.put("5m", "5分钟");
			map.put("10m", "10分钟");
			map.put("0.5h", "半小时");
			map.put("1.0h", "1小时");
			map.put("1.5h", "1个半小时");
			map.put("2.0h", "2小时");
			map.put("2.5h", "2个半小时");
			map.put("3.0h", "3小时");
			map.put("3.5h", "3个半小时");
			map.put("4.0h", "4小时");
			map.put("4.5h", "4个半小时");
			map.put("5.5h", "5小时以上");
			map.put("12h", "12小时以上");
			map.put("1d", "1天");
			map.put("2d", "2天");
			map.put("3d", "3天");
			map.put("3d+", "3天以上");
			return map;
		}

		/**
		 * The exact inverse of RCD_TIME_MAPS, in the same order, so a label taken from that map's
		 * values converts back to its code here.
		 */
		public static LinkedHashMap<String, String> RCD_TIME_MAPS_POSITION() {
			LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
			map.put("5分钟", "5m");
			map.put("10分钟", "10m");
			map.put("半小时", "0.5h");
			map.put("1小时", "1.0h");
			map.put("1个半小时", "1.5h");
			map.put("2小时", "2.0h");
			map.put("2个半小时", "2.5h");
			map.put("3小时", "3.0h");
			map.put("3个半小时", "3.5h");
			map.put("4小时", "4.0h");
			map.put("4个半小时", "4.5h");
			map.put("5小时以上", "5.5h");
			map.put("12小时以上", "12h");
			map.put("1天", "1d");
			map.put("2天", "2d");
			map.put("3天", "3d");
			map.put("3天以上", "3d+");
			return map;
		}

		/**
		 * Holds the same 48 labels, in the same order, as DRUG.DISCOMFORT, numbered from 1.
		 */
		public static Hashtable<Integer, String> RCD_UNWELL_MAPS() {
			Hashtable<Integer, String> map = new Hashtable<Integer, String>();
			map.put(1, "口渴");
			map.put(2, "多饮");
			map.put(3, "多尿");
			map.put(4, "多食");
			map.put(5, "体重减轻");
			map.put(6, "恶心");
			map.put(7, "厌食");
			map.put(8, "呕吐");
			map.put(9, "疲乏");
			map.put(10, "烦躁");
			map.put(11, "嗜睡");
			map.put(12, "昏迷");
			map.put(13, "虚汗");
			map.put(14, "头晕");
			map.put(15, "心慌");
			map.put(16, "饥饿感");
			map.put(17, "无力");
			map.put(18, "视力下降");
			map.put(19, "视物不清");
			map.put(20, "失明");
			map.put(21, "胸痛");
			map.put(22, "胸闷");
			map.put(23, "呼吸困难");
			map.put(24, "头晕");
			map.put(25, "眩晕");
			map.put(26, "半身麻木");
			map.put(27, "抽搐");
			map.put(28, "踩棉花感");
			map.put(29, "下肢麻木");
			map.put(30, "刺痛");
			map.put(31, "手套或袜套样麻木");
			map.put(32, "泡沫尿");
			map.put(33, "水肿");
			map.put(34, "血尿");
			map.put(35, "足部溃疡");
			map.put(36, "破溃");
			map.put(37, "红");
			map.put(38, "肿痛");
			map.put(39, "发热");
			map.put(40, "咳嗽");
			map.put(41, "咳痰");
			map.put(42, "尿频");
			map.put(43, "尿急");
			map.put(44, "尿痛");
			map.put(45, "关节肿痛");
			map.put(46, "腹痛");
			map.put(47, "牙龈红肿");
			map.put(48, "其他");
			return map;
		}

		public static Hashtable<String, Integer> RCD_UNWELL_MAPS_POSITION() {
			Hashtable<String, Integer> map = new Hashtable<String, Integer>();
			map.put("口渴", 1);
			map.put("多饮", 2);
			map.put("多尿", 3);
			map.put("多食", 4);
			map.put("体重减轻", 5);
			map.put("恶心", 6);
			map.put("厌食", 7);
			map.put("呕吐", 8);
			map.put("疲乏", 9);
			map.put("烦躁", 10);
			map.put("嗜睡", 11);
			map.put("昏迷", 12);
			map.put("虚汗", 13);
			// 头晕 is put twice, with 14 here and 24 further down. The second put replaces the
			// first, so this map returns 24 for 头晕 and no label maps to 14.
			map.put("头晕", 14);
			map.put("心慌", 15);
			map.put("饥饿感", 16);
			map.put("无力", 17);
			map.put("视力下降", 18);
			map.put("视物不清", 19);
			map.put("失明", 20);
			map.put("胸痛", 21);
			map.put("胸闷", 22);
			map.put("呼吸困难", 23);
			map.put("头晕", 24);
			map.put("眩晕", 25);
			map.put("半身麻木", 26);
			map.put("抽搐", 27);
			map.put("踩棉花感", 28);
			map.put("下肢麻木", 29);
			map.put("刺痛", 30);
			map.put("手套或袜套样麻木", 31);
			map.put("泡沫尿", 32);
			map.put("水肿", 33);
			map.put("血尿", 34);
			map.put("足部溃疡", 35);
			map.put("破溃", 36);
			map.put("红", 37);
			map.put("肿痛", 38);
			map.put("发热", 39);
			map.put("咳嗽", 40);
			map.put("咳痰", 41);
			map.put("尿频", 42);
			map.put("尿急", 43);
			map.put("尿痛", 44);
			map.put("关节肿痛", 45);
			map.put("腹痛", 46);
			map.put("牙龈红肿", 47);
			map.put("其他", 48);
			return map;
		}

		/**
		 * Holds the same keys as getInterval, in insertion order; only the label for "o" differs.
		 */
		public static LinkedHashMap<String, String> REM_INTERVAL_MAPS() {
			LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
			map.put("o", "不重复");
			map.put("w", "每周");
			map.put("m", "每月");
			map.put("q", "每季度");
			map.put("y", "每年");
			return map;
		}

		/**
		 * Holds the same ids and labels as the ID_DIABETES_TYPE dictionary, but iterates in
		 * insertion order, 1 to 6.
		 */
		public static LinkedHashMap<Integer, String> DIABETES_TYPE_MAPS() {
			LinkedHashMap<Integer, String> map = new LinkedHashMap<Integer, String>();
			map.put(1, "1型");
			map.put(2, "2型");
			map.put(3, "妊娠型");
			map.put(4, "特殊型");
			map.put(5, "糖前型");
			map.put(6, "不知道");
			return map;
		}
	}
}
