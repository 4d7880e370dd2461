/*
 * Turns the per-day records in the Record.values map into a newest-first list of ChartPo rows, one
 * for each calendar day in an inclusive date range, with up to seven measurement slots filled per
 * row. getListChartPos walks the days and passes each record item to initChartPo. initChartPo
 * reads the target slot through getChartValue and writes it through setChartValueAndType.
 * getDateSync runs that walk inside a ProgressAsyncTask and hands the list to a callback.
 */
package com.mirevio.byb.physician.business.patient;

import android.content.Context;
import android.text.TextUtils;

import com.mirevio.byb.physician.api.OnProcessComplete;
import com.mirevio.byb.physician.api.ProgressAsyncTask;
import com.mirevio.byb.physician.model.patient.ChartPo;
import com.mirevio.byb.physician.model.patient.Record;
import com.mirevio.byb.physician.model.patient.RecordItem;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/** 
* @Description: 有关chart的业务逻辑
*/
public class ChartBussiness {
	
	 //根据数值获取类型
   private static String getType(double value){
	   return "2";
   }
	private static String getType2(double value){
		   return "2";
	   }

/**
 * Slot numbers 1 to 7 map to num1 to num7, and any other number leaves the ChartPo unchanged. The
 * value is stored as its float text, so 5.6f becomes "5.6".
 */
public static void setChartValueAndType(ChartPo c,int time,float value){
	   
	   switch (time) {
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
	default:
		break;
	}
   }

/** 
* @Description  获取指定测量时段已经保存的数值和类型
* @return 数值和类型
*/
private static String[] getChartValue(ChartPo c,int time){
	String value = "";
	String type = "";
	switch (time) {
	case 1:
		value  = c.getNum1();
		type   = c.getNum1_type();
		break;
	case 2:
		value  = c.getNum2();
		type   = c.getNum2_type();
		break;
	case 3:
		value  = c.getNum3();
		type   = c.getNum3_type();
		
		break;
	case 4:
		value  = c.getNum4();
		type   = c.getNum4_type();
		break;
	case 5:
		value  = c.getNum5();
		type   = c.getNum5_type();
		break;
	case 6:
		value  = c.getNum6();
		type   = c.getNum6_type();
		break;
	case 7:
		value  = c.getNum7();
		type   = c.getNum7_type();
		break;
	default:
		
		break;
	}
	
	return new String[] { value, type };
}
	
/** 
* @param last_modify_time 后台给的指定时间
* @Description  写入测量时段的数值，已有数值时仅在时间不早于已保存时间时覆盖
*/
public static void initChartPo(ChartPo c,int time,long last_modify_time,float bldsugar_value){
	// Slot 8 is never written. When the slot already holds a value, the row's last_modify_time
	// decides the outcome. With a stored time of 100, an item at 100 or 120 replaces the value and
	// calls the ChartPo count method matching the old type ("1", "3" or any other). An item at 90
	// is dropped.
	if(time != 8){
		String[] strs = getChartValue(c, time);
		String value   = strs[0];
		String type   = strs[1];
		
		if(!TextUtils.isEmpty(value)){
				if(c.last_modify_time<=last_modify_time){
					c.last_modify_time = last_modify_time;
					if(type.equals("1")){
						ChartPo.countHighMinus();
					}else if(type.equals("3")){
						ChartPo.countLowMinus();
					}else {
						ChartPo.countNORMALMinus();
					}
					setChartValueAndType(c, time, bldsugar_value);
				}
			}else{
				setChartValueAndType(c, time, bldsugar_value);
		}
	}
	
}

public static void Date_start_end(String beginTime_task,String endTime_task) throws Exception{
	
}

//从结束日期倒序获取日期范围内每天的ChartPo对象
	public static List<ChartPo> getListChartPos(String startDate,
			String endDate) {
		// An unparseable date gives an empty list, and so does a start date later than the end
		// date. An exception inside the loop returns the rows built before it.
		List<ChartPo> list = new ArrayList<ChartPo>();
		
		try{	
			Calendar day1 = new GregorianCalendar();
			Calendar day2 = new GregorianCalendar();
			DateFormat df  = new SimpleDateFormat("yyyy-MM-dd");
			Date date1 = df.parse(startDate);
			Date date2 = df.parse(endDate);
			// day1 walks backward from the end date while day2 stays on the start date. Rows
			// therefore come out newest first, and both end dates are included.
			day1 .setTime(date2);
			day2 .setTime(date1);

			while (day1.compareTo(day2) == 1 || day1.compareTo(day2) == 0) {
				String dateTemp = day1.get(Calendar.YEAR) + "-";
				int month =day1.get(Calendar.MONTH) + 1;
				int date =day1.get(Calendar.DATE);
				
				// Single-digit months and days get a leading zero so the key has the yyyy-MM-dd
				// form used to look up Record.values.
				if (month < 10) {
					dateTemp += "0" + month;
				} else {
					dateTemp += month;
				}
				if (date < 10) {
					dateTemp += "-" + "0" + date;
				} else {
					dateTemp += "-" + date;
				}
				ChartPo newInstance2= new ChartPo();
				
		    	Record temp = Record.values.get(dateTemp);
		    	newInstance2.setDate_value(dateTemp);
		    	// Dropping the first five characters removes the year and its dash, which leaves a
		    	// display label in MM.dd form.
		    	dateTemp = dateTemp.substring(5, dateTemp.length());
		    	dateTemp = dateTemp.replaceAll("\\-", "\\.");
		    	newInstance2.setDate(dateTemp); 
				day1.add(Calendar.DATE, -1);

				if(temp==null){
					list.add(newInstance2);
				}else{
					for (RecordItem recordItem : temp.getList_type2()) {
						// The day's first item seeds the row's comparison time. A later item for
						// an already filled slot must match or exceed it to overwrite that slot.
						if(newInstance2.last_modify_time==0){
							newInstance2.last_modify_time = recordItem.last_modify_time;
						}
						Double double1 = new Double(recordItem.getValue());
						initChartPo(newInstance2,recordItem.getTestTime(),recordItem.last_modify_time,double1.floatValue());
					}
					list.add(newInstance2);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return list;
	}
	
/**
 * synchronized covers only creating and starting the task, because the list is built on the task's
 * background thread. The listener is skipped if null, and it receives an empty list instead of
 * null.
 */
public static synchronized void getDateSync(Context context, final String startDate, final String endDate,
			final OnProcessComplete<List<ChartPo>> mOnFinishLisener) {
		new ProgressAsyncTask<Void, Void, List<ChartPo>>(context) {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected List<ChartPo> doInBackground(Void... params) {
				   return getListChartPos(startDate,endDate);
			}

			@Override
			protected void onPostExecute(List<ChartPo> result) {
				super.onPostExecute(result);
				if (mOnFinishLisener != null) {
					if(result == null){
						result=new ArrayList<ChartPo>();
					}
					mOnFinishLisener.complete(result);
				}
			}
		}.execute();
	}
}
