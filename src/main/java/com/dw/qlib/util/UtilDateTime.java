/*
 * Static helpers that turn millisecond timestamps, Date objects and date strings into display
 * text, mostly Chinese relative labels such as minutes or days ago, and that parse strings back
 * into Date or milliseconds. Relative labels come from separate routes. getTimeDifferenct buckets
 * the gap to the current clock. getDate compares calendar year and week-of-year and hands
 * same-week cases to getWeek. timeElapsedApprox reads a non-negative span as a UTC date after the
 * epoch. Most parsing helpers swallow failures and fall back to the current time, 0, -1 or an
 * empty string. Patterns are applied either through a fresh Locale.CHINA SimpleDateFormat per call
 * or through the shared static DF_ instances.
 */
package com.dw.qlib.util;

import android.text.TextUtils;

import com.dw.qlib.log.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class UtilDateTime {
	/**
	 * Pattern strings shared by the formatters. PATTERN_MM_DD_HH_MM.substring(6) is used
	 * throughout to get the time part "HH:mm", because index 6 is the first H after "MM-dd ".
	 */
	public static final String PATTERN_YYYY_MM_DD_HH_MM = "yyyy-MM-dd HH:mm";
	public static final String PATTERN_MM_DD_HH_MM = "MM-dd HH:mm";
	public static final String PATTERN_YY_MM_DD_HH_MM = "yy-MM-dd HH:mm";
	public static final String PATTERN_YYYY_MM_DD = "yyyy-MM-dd";
	public static final String PATTERN_MM_DD = "MM-dd";
	public static final String PATTERN_YY_MM_DD = "yy-MM-dd";

	/**
	 * 获取时间差
	 * 
	 * @param times
	 * @return
	 */
	public static String getTimeDifferenct(long times) {
		String time = "";
		// This is 31 days in milliseconds (2,678,400,000), which overflows int, hence the long
		// literals. Gaps above it are shown as a date rather than as a relative label.
		long delta_ = 86400000L * 31L;
		org.joda.time.DateTime cur;
		org.joda.time.DateTime ago; 
		ago = new org.joda.time.DateTime(times);
		cur = new org.joda.time.DateTime(System.currentTimeMillis());
		long delta = cur.getMillis() - ago.getMillis();
		// 大于31天
		if (delta > delta_) {
			// A timestamp in the current calendar year drops the year (MM-dd); older ones get
			// yyyy-MM-dd.
			if (ago.getYear() == org.joda.time.DateTime.now().getYear()) {// 当年
				time = ago.toString(PATTERN_MM_DD);
			} else {
				time = ago.toString(PATTERN_YYYY_MM_DD);
			}
		} else {
			// Thresholds are strict and checked from the largest down. A gap of exactly 7 days
			// therefore falls through to the day branch and prints "7天前".
			if (delta > 86400000L * 30L) {// 1个月
				time = "1个月前";
			} else if (delta > 86400000L * 21L) {// 3周到1个月
				time = "3周前";
			} else if (delta > 86400000L * 14L) {// 2周到3周
				time = "2周前";
			} else if (delta > 86400000L * 7L) {// 1周到2周
				time = "1周前";
			} else {
				if (delta > 86400000) {
					// Counts whole 24-hour blocks, rounded down, not calendar days: 50 hours gives
					// 2 and the label "前天".
					int days = (int) Math.floor(delta / 86400000f);
					if (days == 1) {
						time = "昨天";
					} else if (days == 2) {
						time = "前天";
					} else {
						time = days + "天前";
					}
				} else {
					// A gap of exactly one day is not greater than 86400000, so it lands here and
					// gives "24小时前".
					if (delta > 3600000) {
						time = (int) Math.floor(delta / 3600000f) + "小时前";
					} else {
						if (delta > 60000) {
							// Integer division on a long, so 150000 ms gives 2.
							time = (int) Math.floor(delta / 60000l) + "分钟前";
						} else {
							// Reached for gaps of one minute or less, and also for negative gaps,
							// meaning timestamps later than now.
							time = "刚刚";
						}
					}
				}
			}
		}
		return time;
	}

	/**
	 * 按与当前时间所在年、周的远近格式化时间戳
	 * 
	 * @param currentTimer
	 * @return
	 */
	public static String getDate(Long currentTimer) {
		// currentTimer is the timestamp being formatted, not the clock; the current time comes
		// from Calendar.getInstance() below. A null Long fails when it is unboxed.
		java.util.Date now = new Date(currentTimer);
		Calendar cur = Calendar.getInstance();

		int curYear = cur.get(Calendar.YEAR);
		int curday_of_week = cur.get(Calendar.DAY_OF_WEEK);
		int curweek_of_year = cur.get(Calendar.WEEK_OF_YEAR);

		// The same Calendar is reused, so the current-time fields must be read before setTime
		// overwrites them with the target.
		cur.setTime(now);
		int year = cur.get(Calendar.YEAR);
		int month = cur.get(Calendar.MONTH);
		int day_of_week = cur.get(Calendar.DAY_OF_WEEK);
		// WEEK_OF_YEAR and DAY_OF_WEEK follow the default locale's first day of the week.
		int week_of_year = cur.get(Calendar.WEEK_OF_YEAR);
		if (curYear == year) {
			if (curweek_of_year == week_of_year) {
				return getWeek(curday_of_week, day_of_week, currentTimer);
			} else {
				if (curweek_of_year - week_of_year == 1) {
					// Only reached when the target is in the previous week. DAY_OF_WEEK runs 1..7,
					// so the difference lies in -6..6, and these three branches cover that whole
					// range. In a Sunday-start week, a Saturday target seen on a Sunday gives 1-7
					// = -6 and "昨日"; differences of -4 and above get MM-dd.
					if (curday_of_week - day_of_week >= -4) {
						return LongTimerToString(
								PATTERN_MM_DD, currentTimer);
					} else if (curday_of_week - day_of_week == -5) {
						return "前日 "
								+ LongTimerToString(PATTERN_MM_DD_HH_MM
										.substring(6), currentTimer);
					} else if (curday_of_week - day_of_week == -6) {
						return "昨日 "
								+ LongTimerToString(PATTERN_MM_DD_HH_MM
										.substring(6), currentTimer);
					}
				} else {
					return LongTimerToString(
							PATTERN_MM_DD, currentTimer);
				}
			}
		} else {
			if (curYear - year == 1) {
				// Calendar months are 0-based, so 11 is December. A December date outside the
				// current week is shown with its year.
				if (month == Calendar.DECEMBER) {
					if (curweek_of_year == week_of_year) {
						return getWeek(curday_of_week, day_of_week,
								currentTimer);
					}
					return LongTimerToString(PATTERN_YY_MM_DD,
							currentTimer);
				} else {
					return LongTimerToString(PATTERN_YY_MM_DD,
							currentTimer);
				}
			} else {
				return LongTimerToString(PATTERN_YY_MM_DD,
						currentTimer);
			}
		}
		// The compiler needs a return after the nested ifs, but the branches above already return
		// for every DAY_OF_WEEK difference.
		return "";
	}
	
	/**
	 * Indexed by Calendar.DAY_OF_WEEK, which runs from SUNDAY = 1 to SATURDAY = 7, so slot 0 is
	 * padding.
	 */
	private static final String[] WEEK_NAMES = { "", "星期日", "星期一", "星期二",
			"星期三", "星期四", "星期五", "星期六" };

	/**
	 * 获得星期几
	 * @param curday_of_week
	 * @param day_of_week
	 * @param currentTimer
	 * @return
	 */
	private static String getWeek(int curday_of_week, int day_of_week, long currentTimer) {
		// Yesterday and the day before are labelled by offset from today, earlier days by
		// day_of_week itself. A target later than today in the same week returns "".
		if (curday_of_week - 1 == day_of_week) {
			return "昨天 "
					+ LongTimerToString(
							PATTERN_MM_DD_HH_MM
									.substring(6),
							currentTimer);
		} else if (curday_of_week - 2 == day_of_week) {
			return "前天 "
					+ LongTimerToString(
							PATTERN_MM_DD_HH_MM
									.substring(6),
							currentTimer);
		} else if (curday_of_week - 3 == day_of_week) {
			return WEEK_NAMES[day_of_week] + " "
					+ LongTimerToString(
							PATTERN_MM_DD_HH_MM
									.substring(6),
							currentTimer);
		} else if (curday_of_week - 4 == day_of_week) {
			return WEEK_NAMES[day_of_week] + " "
					+ LongTimerToString(
							PATTERN_MM_DD_HH_MM
									.substring(6),
							currentTimer);
		} else if (curday_of_week - 5 == day_of_week) {
			return WEEK_NAMES[day_of_week] + " "
					+ LongTimerToString(
							PATTERN_MM_DD_HH_MM
									.substring(6),
							currentTimer);
		} else if (curday_of_week - 6 == day_of_week) {
			return WEEK_NAMES[day_of_week] + " "
					+ LongTimerToString(
							PATTERN_MM_DD_HH_MM
									.substring(6),
							currentTimer);
		} else if (curday_of_week == day_of_week) {
			// The same weekday position as today gets the time only.
			return LongTimerToString(
					PATTERN_MM_DD_HH_MM.substring(6),
					currentTimer);
		} 
		return "";
		
	}

	public static final String simple_format = "yyyy年MM月dd日 HH:mm:ss";
	public static final String simple_format_1 = "yyyy年MM月dd日 HH:mm";
	public static final String simple_format_2 = "yyyy-MM-dd";
	
	/**
	 * Parses simple_format text. Any parse failure yields the current time, so callers can't tell
	 * a bad string from now.
	 */
	public static Date getFormatDate(String creatData) {
		Date date;
		try {
			date = getSimpleDateFormat().parse(creatData);
		} catch (ParseException e) {
			e.printStackTrace();
			date = new Date();
		}
		return date;
	}
	
	public static SimpleDateFormat getSimpleDateFormat() {
		// A new instance on each call, so callers never share parser state; Locale.CHINA fixes the
		// locale-dependent fields.
		return new SimpleDateFormat(simple_format, Locale.CHINA);// 简体中文
	}
	
	/**
	 * 获得当前时间 yyyy年MM月dd日 HH:mm:ss
	 * 
	 * @return
	 */
	public static String getCurrentTime() {
		return getSimpleDateFormat().format(new Date());
	}

	public static String LongTimerToString(String format, long timer) {
		return LongTimerToString(format, new Date(timer));
	}
	
	public static String LongTimerToString(String format, Date timer) {
		return getSimpleDateFormat(format).format(timer);
	}
	
	/**
	 * timer is decimal milliseconds. A non-numeric string is logged and returns "".
	 */
	public static String LongTimerToString(String format, String timer) {
		String dateStr = "";
		try {
			long con = Long.parseLong(timer);
			dateStr = LongTimerToString(format, con);
		} catch (Exception err) {
			Logger.e(err);
			dateStr = "";
		}
		return dateStr;
	}
	

	/**
	 * Shared formatters built with the default locale and time zone, unlike getSimpleDateFormat,
	 * which pins Locale.CHINA. The E weekday field in DF_yyyyMMdd_E_cn1 and DF_MdE_cn1 therefore
	 * follows the device language.
	 */
	public static final SimpleDateFormat DF_yyyyMMdd_cn1 = new SimpleDateFormat(
			"yyyy年MM月dd日");
	public static final SimpleDateFormat DF_yyyyMMdd_E_cn1 = new SimpleDateFormat(
			"yyyy年MM月dd日E");
	public static final SimpleDateFormat DF_MdE_cn1 = new SimpleDateFormat(
			"M月d日 E");
	public static final SimpleDateFormat DF_yyyyMMdd_HHmm_cn = new SimpleDateFormat(
			"yyyy年MM月dd日HH:mm");
	public static final SimpleDateFormat DF_yyyyMMdd_HHmmss_cn = new SimpleDateFormat(
			"yyyy年MM月dd日 HH:mm:ss");
	public static final SimpleDateFormat DF_HHmm = new SimpleDateFormat(
			"HH:mm");
	public static final SimpleDateFormat DF_yyyyMd = new SimpleDateFormat(
			"yyyy.M.d");
	
	public static final SimpleDateFormat DF_HHmmss = new SimpleDateFormat(
			"HH:mm:ss");
	/**
	 * getPreviousDate and getIntervalDaysOnly use these two formatters internally, so changing
	 * their patterns changes those results.
	 */
	public static final SimpleDateFormat DF_yyyyMMddHHmmss = new SimpleDateFormat(
			"yyyyMMddHHmmss");
	public static final SimpleDateFormat DF_yyyyMMdd = new SimpleDateFormat(
			"yyyyMMdd");
	public static final SimpleDateFormat DF_yyyy_MM_dd = new SimpleDateFormat(
			PATTERN_YYYY_MM_DD);
	public static final SimpleDateFormat DF_yyyy_MM_dd_HH_mm = new SimpleDateFormat(
			"yyyy-MM-dd-HH:mm");
	public static final SimpleDateFormat DF_MM_dd = new SimpleDateFormat(
			PATTERN_MM_DD);
	public static final SimpleDateFormat DF_M_d = new SimpleDateFormat("M-d");

	/**
	 * 比较两个日期的大小，日期格式为yyyy-MM-dd
	 * 
	 * @param DATE1
	 * @param DATE2
	 * @return 大于为1，小于为-1，相等或解析失败为0
	 */
	public static int compareDate(String DATE1, String DATE2) {
		int result = 0;
		SimpleDateFormat df = DF_yyyy_MM_dd;
		try {
			Date dt1 = df.parse(DATE1);
			Date dt2 = df.parse(DATE2);
			if (dt1.getTime() > dt2.getTime()) {
				result = 1;
			} else if (dt1.getTime() < dt2.getTime()) {
				result = -1;
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return result;
	}

	/**
	 * 获得时间点 HH:mm
	 * 
	 * @param dl
	 * @return
	 */
	public static String getHours(long dl) {
		return getSimpleDateFormat("HH:mm").format(new Date(dl));
	}

	public static Date getFormatDate(String strDate, SimpleDateFormat formatDate) {
		Date date;
		try {
			date = formatDate.parse(strDate);
		} catch (ParseException e) {
			e.printStackTrace();
			// On a parse failure this falls back to now, as the other getFormatDate overloads do.
			date = new Date();
		}
		return date;
	}
	
	public static Date getFormatDate(String creatData, String patten) {
		Date date;
		// Empty input or an empty pattern returns the current time without parsing. A non-empty
		// invalid pattern makes the SimpleDateFormat constructor throw IllegalArgumentException,
		// which is not caught here.
		if (TextUtils.isEmpty(creatData) || TextUtils.isEmpty(patten)) {
			return new Date();
		}
		
		try {
			date = getSimpleDateFormat(patten).parse(creatData);
		} catch (ParseException e) {
			e.printStackTrace();
			date = new Date();
		}
		return date;
	}
	
	public static SimpleDateFormat getSimpleDateFormat(String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA);// 简体中文
	}
	
	public static String LongTimerToString(SimpleDateFormat df, Date time) {
		return df.format(time);
	}
	
	public static String LongTimerToString(SimpleDateFormat df, long timer) {
		// DateFormat.format(Object) accepts a Number as epoch milliseconds, so the long is
		// autoboxed and formatted without building a Date.
		return df.format(timer);
	}

	/**
	 * 获取最精确的时间yyyy年MM月dd日 HH:mm:ss
	 * 
	 * @param timer
	 * @return
	 */
	public static String LongTimerToString(long timer) {
		return LongTimerToString(DF_yyyyMMdd_HHmmss_cn, timer);
	}

	/**
	 * 按指定格式格式化日期
	 * 
	 * @param format
	 * @param creatData
	 * @return
	 */
	public static String formatString(String format, String creatData) {
		// Uses the Date(String) constructor, which parses through Date.parse and throws
		// IllegalArgumentException for text it cannot read.
		return formatString(format, new Date(creatData));
	}

	/**
	 * 按指定格式格式化日期
	 * 
	 * @param format
	 * @param creatData
	 * @return
	 */
	public static String formatString(String format, Date creatData) {
		return getSimpleDateFormat(format).format(creatData);
	}

	public static int getAge(long birthday) {
		int age = 0;
		try {
			// Divides by 365-day years and ignores leap days, so the count can tick over a few
			// days before the real anniversary; 3652 days gives 10. A future birthday gives a
			// negative span, which is clamped to 0.
			long years = (new Date().getTime() - birthday) / (1000 * 60 * 60 * 24) / 365;
			age = years >= 0 ? (int) years : 0;
		} catch (Exception exp) {
			age = 0;
		}
		return age;
	}
	
	/**
	 * @param birthday 格式yyyy-MM-dd
	 * @return
	 */
	public static int getAge(String birthday) {
		return getAge(PATTERN_YYYY_MM_DD, birthday);
	}

	public static int getAge(String format, String birthday) {
		int age = 0;
		try {
			// Any parse error, including one from a null string, yields age 0.
			age = getAge(getSimpleDateFormat(format).parse(birthday).getTime());
		} catch (Exception exp) {
			age = 0;
		}
		return age;
	}

	public static long parseString(String strDate, SimpleDateFormat df) {
		// A parse failure returns 0, which callers cannot tell apart from the epoch.
		long timer = 0;
		try {
			Date d = df.parse(strDate);
			timer = d.getTime();
		} catch (Exception outputProperties) {
		}
		return timer;
	}

	/**
	 * 时间转换 HH:mm --> 距当天零点的毫秒数
	 * 
	 * @param hour
	 * @return
	 */
	public static long mathHour(String hour) {
		String[] c1 = hour.split("\\:");
		Calendar calendar1 = Calendar.getInstance();
		// Both calendars start from the current instant and share today's date, so their
		// difference is just the time of day: "08:30" gives 30600000. Input without a colon, or
		// with non-numeric parts, throws, because nothing is caught.
		calendar1.set(Calendar.HOUR_OF_DAY, (int) Long.parseLong(c1[0]));
		calendar1.set(Calendar.MINUTE, (int) Long.parseLong(c1[1]));
		calendar1.set(Calendar.SECOND, 0);
		calendar1.set(Calendar.MILLISECOND, 0);
		Calendar calendar2 = Calendar.getInstance();
		calendar2.set(Calendar.HOUR_OF_DAY, 0);
		calendar2.set(Calendar.MINUTE, 0);
		calendar2.set(Calendar.SECOND, 0);
		calendar2.set(Calendar.MILLISECOND, 0);
		return calendar1.getTimeInMillis() - calendar2.getTimeInMillis();
	}

	/**
	 * 格式化时间戳为当天0时0分0秒0毫秒
	 * 
	 * @param currentTimer
	 * @return
	 */
	public static Calendar getCalendar(long currentTimer) {
		// The result is midnight, in the default time zone, of the day the timestamp falls on.
		Calendar cc = Calendar.getInstance();
		cc.setTimeInMillis(currentTimer);
		cc.set(Calendar.HOUR_OF_DAY, 0);
		cc.set(Calendar.MINUTE, 0);
		cc.set(Calendar.SECOND, 0);
		cc.set(Calendar.MILLISECOND, 0);
		return cc;
	}
	
	/**
	 * 获取前一个日期
	 * 
	 * @param date
	 * @return
	 */
	public static int getPreviousDate(int date) {
		int Previous_Date = -1;
		try {
			Date thisDate = DF_yyyyMMdd.parse("" + date);
			// Midnight of the given yyyyMMdd day minus 30 seconds lands at 23:59:30 of the
			// previous day, which formats as that day; month and year ends are crossed by the
			// millisecond arithmetic. Returns -1 if the int does not parse.
			long previousDateTS = thisDate.getTime() - 30 * 1000;
			String previous_Date_Str = DF_yyyyMMdd.format(previousDateTS);
			Previous_Date = Integer.parseInt(previous_Date_Str);
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		return Previous_Date;
	}

	/**
	 * 获取前一个日期
	 * 
	 * @param date
	 * @return
	 */
	public static int getPreviousDate_2(int date) {
		int Previous_Date = -1;
		try {
			Date thisDate = DF_yyyyMMdd.parse("" + date);
			Calendar cal = Calendar.getInstance();
			cal.setTime(thisDate);
			// 当前时间减去一天，即一天前的时间
			cal.add(Calendar.DAY_OF_YEAR, -1);
			String previous_Date_Str = DF_yyyyMMdd.format(cal.getTime());// 一天前的日期
			Previous_Date = Integer.parseInt(previous_Date_Str);
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		return Previous_Date;
	}

	/**
	 * 获取前一个日期
	 * 
	 * @param thisDate
	 * @return
	 */
	public static Date getPreviousDate_2(Date thisDate) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(thisDate);
		// 当前时间减去一天，即一天前的时间
		cal.add(Calendar.DAY_OF_YEAR, -1);
		return cal.getTime();
	}
	
	public static Date getNextDate_2(Date thisDate) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(thisDate);
		// 当前时间加上一天，即明天的时间
		cal.add(Calendar.DAY_OF_YEAR, 1);
		return cal.getTime();
	}

	public static String numberToDurationStr(int sec) {
		// Minutes and seconds are zero-padded to two digits, so 125 gives "02:05". Minutes are not
		// capped, so 6000 gives "100:00".
		return String.format("%1$02d:%2$02d", new Object[] { sec / 60,
				sec % 60 });
	}

	public static String numberToDurationStr(float f) {
		// Rounds to whole seconds first, so 59.6 becomes "01:00".
		return numberToDurationStr(Math.round(f));
	}

	public static String timeElapsedApprox(String pastTimePoint) {
		Date dt = getDateTimeFromString(pastTimePoint);
		if (dt == null)
			return "";
		Date now = new Date(System.currentTimeMillis());
		return timeElapsedApprox(dt, now);
	}

	public static Date getDateTimeFromString(String strDate) {
		SimpleDateFormat formatter;
		// Expects an RFC 822 zone offset such as "+0800" after the seconds and uses the default
		// locale. It returns null on failure, which timeElapsedApprox(String) turns into "".
		formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z");

		Date date = null;
		try {
			date = formatter.parse(strDate);
		} catch (ParseException ex) {
			ex.printStackTrace();
		}
		return date;
	}

	public static String timeElapsedApprox(Date from) {
		return timeElapsedApprox(from, /* isChinese */true);
	}

	public static String timeElapsedApprox(Date from, boolean isChinese) {
		Date now = new Date(System.currentTimeMillis());
		return timeElapsedApprox(from, now, isChinese);
	}

	public static String timeElapsedApprox(Date from, Date to) {
		return timeElapsedApprox(from, to, true);
	}

	public static String timeElapsedApprox(Date from, Date to,
			boolean isChinese) {

		String YEAR, MONTH, DAY, HOUR, MINUTE, SECOND, JUSTNOW;

		if (isChinese) {
			YEAR = "年";
			MONTH = "月";
			DAY = "天";
			HOUR = "小时";
			MINUTE = "分钟";
			SECOND = "秒";
			JUSTNOW = "刚刚";
		} else {
			YEAR = "years";
			MONTH = "months";
			DAY = "days";
			HOUR = "hours";
			MINUTE = "mins";
			SECOND = "secs";
			JUSTNOW = "just now";
		}

		String timeBefore = "";
		Date elapse = timeElapsed(from, to);
		// null means that to precedes from; that case is shown as just now.
		if (elapse == null)
			return JUSTNOW;
		// The elapsed span is read as a UTC date after the epoch. Subtracting the epoch's own
		// fields gives the span, e.g. 3 days 2 hours gives "3天", because only the largest
		// non-zero unit is returned.
		Calendar span = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		span.setTime(elapse);
		Calendar zero = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		zero.setTime(new Date(0));
		int num;
		num = span.get(Calendar.YEAR) - zero.get(Calendar.YEAR);
		if (num > 0) {
			timeBefore = num + YEAR;
			return timeBefore;
		}

		// With 45 days elapsed the span falls in the second month after the epoch, so MONTH
		// differs by 1 and the result is "1月". English labels are appended without a space, e.g.
		// "1months".
		num = span.get(Calendar.MONTH) - zero.get(Calendar.MONTH);
		if (num > 0) {
			timeBefore = num + MONTH;
			return timeBefore;
		}

		// The epoch's DAY_OF_MONTH is 1, so 3 elapsed days read as day 4 and give 3.
		num = span.get(Calendar.DAY_OF_MONTH) - zero.get(Calendar.DAY_OF_MONTH);
		if (num > 0) {
			timeBefore = num + DAY;
			return timeBefore;
		}

		num = span.get(Calendar.HOUR_OF_DAY) - zero.get(Calendar.HOUR_OF_DAY);
		if (num > 0) {
			timeBefore = num + HOUR;
			return timeBefore;
		}

		num = span.get(Calendar.MINUTE) - zero.get(Calendar.MINUTE);
		if (num > 0) {
			timeBefore = num + MINUTE;
			return timeBefore;
		}

		num = span.get(Calendar.SECOND) - zero.get(Calendar.SECOND);
		if (num > 0) {
			timeBefore = num + SECOND;
			return timeBefore;
		}

		// Zero elapsed time, or any span under a second, has no positive field and ends here.
		return JUSTNOW;
	}


	private static Date timeElapsed(Date from, Date to) {
		long timeFrom = from.getTime();
		long timeTo = to.getTime();

		return timeElapsed(timeFrom, timeTo);
	}

	@SuppressWarnings("unused")
	private static long timeElapsed_milisec(long timeFrom, long timeTo) {
		return timeTo - timeFrom;
	}

	private static Date timeElapsed(long timeFrom, long timeTo) {
		long timeElapsed = timeTo - timeFrom;
		if (timeElapsed < 0)
			return null;

		// A span of 0 still returns a Date; only negative spans give null.
		return new Date(timeElapsed);
	}

	/**
	 * 只关心天数 求两个日期的间隔天数（不足一天的时间不计入总间隔的日数）
	 * 
	 * @param d_early
	 * @param d_late
	 * @return
	 * @throws ParseException
	 */
	public static long getIntervalDaysOnly(Date d_early, Date d_late)
			throws ParseException {
		{
			String str_early, str_late;

			// Truncates each instant to its calendar day: it formats the instant, keeps the first
			// 8 characters (the length of the yyyyMMdd pattern) and parses them back to midnight.
			// 23:00 one day to 01:00 the next counts 1, not 0, and a d_late earlier than d_early
			// gives a negative count.
			str_early = DF_yyyyMMddHHmmss.format(d_early);
			str_late = DF_yyyyMMddHHmmss.format(d_late);
			int len_sdf_dayOnly = DF_yyyyMMdd.toPattern().length();

			Date d_early_dayonly = DF_yyyyMMdd.parse(str_early.substring(0,
					len_sdf_dayOnly));
			Date d_late_dayonly = DF_yyyyMMdd.parse(str_late.substring(0,
					len_sdf_dayOnly));
			long intervalDays = ((d_late_dayonly.getTime() - d_early_dayonly
					.getTime()) / (24 * 60 * 60 * 1000));

			return intervalDays;
		}
	}

	public static long getIntervalDaysOnly(Date d) throws ParseException {
		return getIntervalDaysOnly(d, new Date());
	}

	/**
	 * 只关心天数 求两个日期的间隔天数（不足一天的时间不计入总间隔的日数）
	 * 
	 * @param d_early
	 * @param d_late
	 * @return
	 * @throws ParseException
	 */
	public static long getIntervalDaysOnly(long d_early, long d_late)
			throws ParseException {
		{
			String str_early, str_late;

			// Uses the same day truncation as the Date overload; each long is formatted directly
			// as epoch milliseconds.
			str_early = DF_yyyyMMddHHmmss.format(d_early);
			str_late = DF_yyyyMMddHHmmss.format(d_late);
			int len_sdf_dayOnly = DF_yyyyMMdd.toPattern().length();

			Date d_early_dayonly = DF_yyyyMMdd.parse(str_early.substring(0,
					len_sdf_dayOnly));
			Date d_late_dayonly = DF_yyyyMMdd.parse(str_late.substring(0,
					len_sdf_dayOnly));
			long intervalDays = ((d_late_dayonly.getTime() - d_early_dayonly
					.getTime()) / (24 * 60 * 60 * 1000));

			return intervalDays;
		}
	}

	public static long getIntervalDaysOnly(long d) throws ParseException {
		return getIntervalDaysOnly(d, System.currentTimeMillis());
	}

	/**
	 * 通过月份获取年数
	 * 
	 * @param months
	 * @return
	 */
	public static String getReadableYears(String months) {
		if (TextUtils.isEmpty(months))
			return "";
		try {
			int nummonth = Integer.parseInt(months);
			if (nummonth <= 0) {
				return "";
			}
			// 14 months gives "1年2个月" and 12 gives "1年", because zero parts are omitted. Zero,
			// negative or non-numeric input gives "".
			int year = nummonth / 12;
			int month = nummonth % 12;
			String val = "";

			val += (year > 0 ? (year + "年") : "");
			val += (month > 0 ? (month + "个月") : "");

			return val;
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return "";
	}
	
}
