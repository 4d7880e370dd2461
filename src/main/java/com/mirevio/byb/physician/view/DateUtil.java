/*
 * Converts between dates, millisecond timestamps and strings in a set of fixed patterns, and
 * derives ages and time-of-day offsets. The shared static formats use the device's default locale.
 * getSimpleDateFormat builds a new format on each call with Locale.CHINA, which sets the weekday
 * names for E patterns. Several parsing helpers catch failures and return a fallback instead: 0,
 * an empty string or the current time.
 */
package com.mirevio.byb.physician.view;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {	//静态时间日期转换类
	public static final SimpleDateFormat DF_yyyyMMdd_cn1 = new SimpleDateFormat("yyyy年MM月dd日");	//yyyy年MM月dd日
	public static final SimpleDateFormat DF_yyyyMMdd_E_cn1 = new SimpleDateFormat("yyyy年MM月dd日E");
	public static final SimpleDateFormat DF_yyyyMMdd = new SimpleDateFormat("yyyy/MM/dd");                   //yyyy/MM/dd
	public static final SimpleDateFormat DF_MdE_cn1 = new SimpleDateFormat("M月d日 E");         // M月d日 E
	public static final SimpleDateFormat DF_yyyyMMdd_HHmm_cn = new SimpleDateFormat("yyyy年MM月dd日HH:mm");
	public static final SimpleDateFormat DF_yyyyMMdd_HHmmss_cn = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
	
	public static final SimpleDateFormat DF_HHmm = new SimpleDateFormat("HH:mm");		
	public static final SimpleDateFormat DF_yyyyMd = new SimpleDateFormat("yyyy.M.d");

	public static final SimpleDateFormat DF_HHmmss = new SimpleDateFormat("HH:mm:ss");
	public static final SimpleDateFormat DF_yyyyMMddHHmmss = new SimpleDateFormat("yyyyMMddHHmmss");


	public static final SimpleDateFormat DF_yyyy_MM_dd = new SimpleDateFormat("yyyy-MM-dd");
	public static final SimpleDateFormat DF_yyyy_MM_dd_HH_mm = new SimpleDateFormat("yyyy-MM-dd-HH:mm");
	public static final SimpleDateFormat DF_yyyy_MMdd_HH_mm = new SimpleDateFormat("yyyy-MM-dd HH:mm");


	 /**
	  * Both strings are parsed as yyyy-MM-dd. The result is 1 when DATE1 is later, -1 when it is
	  * earlier, and 0 when they are equal or when either fails to parse.
	  */
	 public static int compareDate(String DATE1,String DATE2){

		 int i = 0;
		 SimpleDateFormat df=DF_yyyy_MM_dd;//设置日期格式
		 try {
			 Date dt1=df.parse(DATE1);
			 Date dt2=df.parse(DATE2);
			 if(dt1.getTime()>dt2.getTime()){
				 i = 1;// DATE1 > DATE2
			 }
			 else if(dt1.getTime()<dt2.getTime()){
				 i = -1;// DATE1 < DATE2
			 }
		 } catch (Exception exception) {
			 exception.printStackTrace();
		 }
		 return i;
	 }
		 public static String getHours(long timer){        //转化为形式："00:00"
		// Formats in the default time zone, so 3,600,000 ms shows as "01:00" only when that zone
		// is UTC.
		return getSimpleDateFormat("HH:mm").format(new Date(timer));
	}

	/**
	 * A parse failure falls back to the current time.
	 */
	public static Date getFormatDate(String date,SimpleDateFormat format){

		Date date1;
		try {
			date1 = format.parse(date);
		} catch (ParseException e) {
			date1 = new Date();
			e.printStackTrace();
		}
		return date1;
	}

	public static Date getFormatDate(String date,String format){

		Date d;
		// An empty date or an empty pattern also yields the current time.
		if(TextUtils.isEmpty(date)||TextUtils.isEmpty(format)) {
			d=new Date();
		}else{
			try {
				d =getSimpleDateFormat(format).parse(date);
			} catch (ParseException e) {
				e.printStackTrace();
				d = new Date();
			}
		}
		return d;
	}

	public static SimpleDateFormat getSimpleDateFormat(String format) {		//获取SimpleDateFormat

		return new SimpleDateFormat(format, Locale.CHINA);
		
	}



	public static String LongTimerToString(SimpleDateFormat df,Date timer){

		return df.format(timer);
	}
	public static String LongTimerToString(SimpleDateFormat df,long timer){

		return df.format(timer);
	}
	public static String LongTimerToString(String format,long timer){

		return getSimpleDateFormat(format).format(timer);
	}
	public static String LongTimerToString(String format,Date timer){

		return getSimpleDateFormat(format).format(timer);
	}
	public static String getCurrentTime(){		//当前时间："yyyy-MM-dd HH:mm"

		return LongTimerToString(DF_yyyy_MMdd_HH_mm,System.currentTimeMillis());
	}
	public static String LongTimerToString(long timer){		//Long类型转换String类型

		return LongTimerToString(DateUtil.DF_yyyyMMdd_HHmmss_cn,timer);
	}
	
	public static String formatString(String format,String timer){

		// The string goes through the legacy Date(String) parser, not through format. Text that
		// parser cannot read throws IllegalArgumentException.
		return  formatString(format,new Date(timer));
	}

	/**
	 * Date 按格式转换为String
	 */
	public static String formatString(String format,Date timer){

		return  getSimpleDateFormat(format).format(timer);
	}

	public static int getAge(long birthday) {
		int age=0;
		try {
			long today = new Date().getTime();
			// The elapsed milliseconds become whole days, then are divided by 365 with truncation,
			// so leap days are ignored. Example: 3,650 days give age 10 and 3,649 give 9. A
			// birthday in the future gives a negative value, which is clamped to 0.
			age=(int)((today-birthday)/86400000/365);
			return age>=0?age:0;
		} catch (Exception e) {
			return age;
		}


	}

	public static int getAge(String birthday) {

		return getAge("yyyy-MM-dd", birthday);
	}

	public static int getAge(String format, String birthday) {
		int age=0;
		try {
			SimpleDateFormat sdf = getSimpleDateFormat(format);
			// Any parse failure, including a null birthday, returns 0.
			Date birthdayDate = sdf.parse(birthday);
			age=getAge(birthdayDate.getTime());
			return age;
		} catch (Exception e) {
			return age;
		}
	}

	//字符转换成时间戳
	public static long parseString(String date,SimpleDateFormat df){
		long timer=0;
		try {
			// On failure the result is 0, the same value as the epoch itself.
			Date d=df.parse(date);
			timer=d.getTime();
		} catch (Exception e) {}
		return timer;
	}

	//timer转String
	public static String fromatString(String date,SimpleDateFormat df) {
		String dataStr = "";
		try {
			// date must be a millisecond count written as text. "1500" formats that instant, and
			// anything that is not a number gives "".
			dataStr = df.format(Long.parseLong(date));
		} catch (Exception e) {}
		return dataStr;

	}

	/**
	 * 計算時間上的差
	 */
	public static long mathHour(String hour) {
		// hour must hold a ':'; without one, timers[1] throws and nothing catches it. Both
		// calendars are set to today, so the result is the time of day in milliseconds. Example:
		// "08:30" gives 8×3,600,000 + 30×60,000 = 30,600,000.
		String[] timers=hour.split("\\:");
		Calendar c1=Calendar.getInstance();
		c1.set(Calendar.HOUR_OF_DAY, (int)Long.parseLong(timers[0]));
		c1.set(Calendar.MINUTE, (int)Long.parseLong(timers[1]));
		c1.set(Calendar.SECOND, 0);
		c1.set(Calendar.MILLISECOND, 0);
		Calendar c2=Calendar.getInstance();
		c2.set(Calendar.HOUR_OF_DAY,0);
		c2.set(Calendar.MINUTE,0);
		c2.set(Calendar.SECOND,0);
		c2.set(Calendar.MILLISECOND,0);
		return c1.getTimeInMillis()-c2.getTimeInMillis();
	}

}
