/*
 * Builds one chart row per calendar day from blood-sugar records, holding up to seven readings as
 * strings, each with a high/normal/low type computed against goal thresholds.
 * makeChartPoListFromRecord loads the thresholds through initManageGoal into static fields, then
 * walks from the end date back to the start date. For each day it fetches that day's records and
 * passes each reading, by its situation slot, through initChartPo into setChartValueAndType.
 * Classification in getType and getType2 also bumps static tallies shared by every instance, and
 * those tallies keep growing across calls until countClear resets them.
 */
package com.mirevio.byb.physician.model.patient;

import com.dw.qlib.util.UtilDateTime;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class ChartPo {
	
	/**
	 * Codes returned by getType and getType2 and stored in the numN_type fields.
	 */
	public static final String TYPE_HIGH = "1";
	public static final String TYPE_NORMAL = "2";
	public static final String TYPE_LOW = "3";
	
	/**
	 * Month.day label such as "08.13" for a date_value of "2014-08-13", set through setDate.
	 */
	public String date_concise;
	/**
	 * Readings as strings made from a float, e.g. 5.6f becomes "5.6"; the field number matches the
	 * record's bldsugar_situation slot 1–7.
	 */
	public String num1;
	public String num2;
	public String num3;
	public String num4;
	public String num5;
	public String num6;
	public String num7;
	// 通过上面的数值和目标数算出的类型. 1=高, 2=正常, 3=低.
	public String num1_type;
	public String num2_type;
	public String num3_type;
	public String num4_type;
	public String num5_type;
	public String num6_type;
	public String num7_type;
	// 源始日期字符串. 格式为2014-08-13.
	public String date_value;
	
	/**
	 * Static goal thresholds shared by every instance, assigned only by initManageGoal. They stay
	 * 0.0 until it succeeds, so any positive reading then counts as high.
	 */
	static  double FBG_high;
	static  double FBG_low ;
	static  double NFBG_high;
	static  double NFBG_low ;
	// 当天第一条记录的最后操作时间
	public long last_modify_time;
	/**
	 * Sum of the three tallies that getType and getType2 increment.
	 */
	public static  int getCount_total(){
		return count_low+count_NORMAL+count_high;
	}public static  int getCount_high() {
		return count_high;
	}
	public static   int getCount_low(){
		return count_low;
	}
	public static int getCount_NORMAL() {
		return count_NORMAL;
	}
	public static  void countLowMinus(){
		count_low--;
	}
	public static  void countNORMALMinus(){
		count_NORMAL--;
	}
	public static  void countHighMinus(){
		count_high--;
	}
	public static  void countLowPlus(){
		count_low++;
	}
	public static  void countNORMALPlus(){
		count_NORMAL++;
	}
	public static  void countHighPlus(){
		count_high++;
	}
	/**
	 * Without this reset, tallies from earlier classifications carry into the next count, because
	 * the counters are static.
	 */
	public static  void countClear(){
		 count_low = 0;
		 count_NORMAL = 0;
		 count_high = 0;
	}
    private static  int count_low = 0;
    private static  int count_NORMAL = 0;
    private static  int count_high = 0;
	
		/**
		 * Reads and writes date_concise, not date_value.
		 */
		public String getDate() {
		return date_concise;
	}
	public void setDate(String date) {
		this.date_concise = date;
	}
	public String getNum1() {
		return num1;
	}
	public void setNum1(String num1) {
		this.num1 = num1;
	}
	public String getNum2() {
		return num2;
	}
	public void setNum2(String num2) {
		this.num2 = num2;
	}
	public String getNum3() {
		return num3;
	}
	public void setNum3(String num3) {
		this.num3 = num3;
	}
	public String getNum4() {
		return num4;
	}
	public void setNum4(String num4) {
		this.num4 = num4;
	}
	public String getNum5() {
		return num5;
	}
	public void setNum5(String num5) {
		this.num5 = num5;
	}
	public String getNum6() {
		return num6;
	}
	public void setNum6(String num6) {
		this.num6 = num6;
	}
	public String getNum1_type() {
		return num1_type;
	}
	public void setNum1_type(String num1_type) {
		this.num1_type = num1_type;
	}
	public String getNum2_type() {
		return num2_type;
	}
	public void setNum2_type(String num2_type) {
		this.num2_type = num2_type;
	}
	public String getNum3_type() {
		return num3_type;
	}
	public void setNum3_type(String num3_type) {
		this.num3_type = num3_type;
	}
	public String getNum4_type() {
		return num4_type;
	}
	public void setNum4_type(String num4_type) {
		this.num4_type = num4_type;
	}
	public String getNum5_type() {
		return num5_type;
	}
	public void setNum5_type(String num5_type) {
		this.num5_type = num5_type;
	}
	public String getNum6_type() {
		return num6_type;
	}
	public void setNum6_type(String num6_type) {
		this.num6_type = num6_type;
	}
	public String getNum7_type() {
		return num7_type;
	}

	public void setNum7_type(String num7_type) {
		this.num7_type = num7_type;
	}

	public String getNum7() {
		return num7;
	}

	public void setNum7(String num7) {
		this.num7 = num7;
	}

	public String getDate_value() {
		return date_value;
	}

	public void setDate_value(String date_value) {
		this.date_value = date_value;
	}

	/**
	 * Parses a yyyy-MM-dd string and reformats it with DF_M_d; input that does not parse throws.
	 */
	static String makeConciseDate(String date_value) throws Exception{
		Date dt = UtilDateTime.DF_yyyy_MM_dd.parse(date_value);
		return UtilDateTime.DF_M_d.format(dt);
	}
	
	// determine whether the bldsugar is high, normal or low against the FBG goal,
	// count it, and return TYPE_HIGH, TYPE_NORMAL or TYPE_LOW.
	public static String getType(double value,boolean isChart){
		// A value equal to FBG_high or FBG_low counts as normal: with FBG_high 7.0, 7.0 gives
		// TYPE_NORMAL and 7.1 gives TYPE_HIGH.
		String result=null;
		if(value>FBG_high){
			countHighPlus();
			result=TYPE_HIGH;
		}else if(value<FBG_low){
			countLowPlus();
			result=TYPE_LOW;
		}else{
			countNORMALPlus();
			result=TYPE_NORMAL;
		}
		return result;
	}
	/**
	 * Delegates with isChart set to true, so the call also increments a tally.
	 */
	public static String getType(double value) {
		return getType(value,true);
	}
	/**
	 * Same boundaries as getType, but against NFBG_high and NFBG_low, and it feeds the same shared
	 * tallies.
	 */
	public static String getType2(double value,boolean isChart){
		String result=null;
		if(value>NFBG_high){
			countHighPlus();
			result=TYPE_HIGH;
		}else if(value<NFBG_low){
			countLowPlus();
			result=TYPE_LOW;
		}else{
			countNORMALPlus();
			result=TYPE_NORMAL;
		}
		return result;
	}
	public static String getType2(double value) {
		return getType2(value,true);
	}
	
	public static void Date_start_end(String start_date, String end_date) throws Exception{
	}
	public static List<ChartPo> getListChartPos(String startDate,String endDate){
		return null;
	}
	/**
	 * Returns {value, type} for slot 1–7. Any other number yields {"", ""}, and a slot never set
	 * yields null entries.
	 */
	private static String[] getChartValue(ChartPo c, int number) {
		String value = "";
		String type = "";
		switch (number) {
		case 1:
			value = c.getNum1();
			type = c.getNum1_type();
			break;
		case 2:
			value = c.getNum2();
			type = c.getNum2_type();
			break;

		case 3:
			value = c.getNum3();
			type = c.getNum3_type();
			break;

		case 4:
			value = c.getNum4();
			type = c.getNum4_type();
			break;
			
		case 5:
			value = c.getNum5();
			type = c.getNum5_type();
			break;

		case 6:
			value = c.getNum6();
			type = c.getNum6_type();
			break;
		case 7:
			value = c.getNum7();
			type = c.getNum7_type();
			break;
		}
		return new String[]{value,type};
	}
	/**
	 * Slots 1, 3 and 5 are classified against FBG, and slots 2, 4, 6 and 7 against NFBG. A number
	 * outside 1–7 stores nothing and counts nothing. A second reading for the same slot overwrites
	 * the first but is counted again.
	 */
	public static void setChartValueAndType(ChartPo c,int number,float value) {
		switch (number) {
		case 1:
			c.setNum1_type(getType(value));
			c.setNum1(value+"");
			break;
		case 2:
			c.setNum2_type(getType2(value));
			c.setNum2(value+"");
			break;

		case 3:
			c.setNum3_type(getType(value));
			c.setNum3(value+"");
			break;

		case 4:
			c.setNum4_type(getType2(value));
			c.setNum4(value+"");
			break;
		case 5:
			c.setNum5_type(getType(value));
			c.setNum5(value+"");
			break;

		case 6:
			c.setNum6_type(getType2(value));
			c.setNum6(value+"");
			break;

		case 7:
			c.setNum7_type(getType2(value));
			c.setNum7(value+"");
			break;
		}
	}
	/**
	 * The reading is classified, counted and stored in slot number through setChartValueAndType.
	 */
	public static void initChartPo(ChartPo c,int number,long last_modify_time,float bldsugar_value){
		String[] strs = getChartValue(c, number);
		String value = strs[0];
		String type = strs[1];
		setChartValueAndType(c, number, bldsugar_value);
	}
	
	/**
	 * Tries the server first and falls back to ManageGoal.getManageGoal on any exception. If both
	 * give null, the previous static thresholds stay. A goal string that does not parse as a
	 * double throws out of this method.
	 */
	public static void initManageGoal(){
		ManageGoal m = null;
		try {
			m = ManageGoal.getUpdatedFromServer("220");
		} catch (Exception e1) {
			e1.printStackTrace();
			m = ManageGoal.getManageGoal();
		}
		
		if (m != null) {
			FBG_high  =Double.parseDouble(m.FBG_high);
			FBG_low =Double.parseDouble(m.FBG_low);
			NFBG_high=Double.parseDouble(m.NFBG_high);
			NFBG_low=Double.parseDouble(m.NFBG_low);
		}
	}
	/**
	 * Returns rows newest first, one per day, start and end included. For 2014-08-11 to 2014-08-13
	 * that is 08.13, 08.12, 08.11. A start after the end gives an empty list. A date parse error
	 * is caught, and whatever was built so far is returned.
	 */
	public static List<ChartPo> makeChartPoListFromRecord(String startDate,String endDate) {
		initManageGoal();
		List<ChartPo> list = new ArrayList<ChartPo>();
		try {
			Calendar dayc1 = new GregorianCalendar();
			Calendar dayc2 = new GregorianCalendar();
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd");

			Date daystart = df.parse(startDate);
			Date dayend = df.parse(endDate);
			dayc1.setTime(dayend);
			dayc2.setTime(daystart);
			// 从结束日期逐天倒推到开始日期
			while (dayc1.compareTo(dayc2) == 1 || dayc1.compareTo(dayc2) == 0) {

				// Builds a zero-padded yyyy-MM-dd key by hand so that it matches date_value. For
				// example, year 2014, month 8 and day 3 give "2014-08-03".
				String day = dayc1.get(Calendar.YEAR) + "-";
				// Calendar.MONTH is zero-based, so August comes back as 7.
				int month = dayc1.get(Calendar.MONTH) + 1;
				int date = dayc1.get(Calendar.DATE);
				if (month < 10)
					day += "0" + month;
				else
					day += month;
				if (date < 10)
					day += "-0" + date;
				else
					day += "-" + date;
				ChartPo c = new ChartPo();
				List<RecordNew> listRec = RecordNew.getRcdsForTheDay(day);
				c.setDate_value(day);
				// Drops "yyyy-" and turns hyphens into dots: "2014-08-03" becomes "08.03".
				c.setDate(day.substring(5, day.length()).replaceAll("\\-", "\\."));
				// Stepping back here is safe because this day's key string is already built. The
				// loop stops once dayc1 falls before dayc2.
				dayc1.add(Calendar.DAY_OF_YEAR, -1);
				// Both branches add the row, so a day with no records still appears with empty
				// slots.
				if (listRec!=null) {
					for(RecordNew r:listRec){
						if(r.content!=null){
							if (c.last_modify_time==0) {
								c.last_modify_time = r.last_modify_time;
							}
							// bldsugar_situation picks the slot; situations outside 1–7 are
							// ignored by setChartValueAndType.
							initChartPo(c,r.content.bldsugar_situation,r.last_modify_time,r.content.bldsugar_value);
						}
					}
					list.add(c);
				}else{
					list.add(c);
				}
				
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
}
