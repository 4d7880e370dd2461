/*
 * Groups blood-sugar records into one tuple per day, classifies each reading against static goal
 * thresholds, and gathers counts, maximum, minimum and average for a pie chart.
 * makeChartTupleFromRcds sorts the records by action_time and fills a tuple for each run of equal
 * _date_action. It then emits tuples newest first for every day from the end date back to the
 * start date, filling gaps with empty tuples. evalute picks thresholds by situation slot and also
 * logs situation-8 readings as RandomValue entries. The static thresholds are read but never
 * assigned in this class, so they stay 0 until set elsewhere.
 */
package com.mirevio.byb.physician.model.patient;

import android.annotation.SuppressLint;

import com.dw.qlib.util.UtilDateTime;
import com.mirevio.byb.physician.model.RandomValue;
import com.mirevio.byb.physician.util.CommonFunction;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

// 这个类是用于图表的Tuple元组. 每个元组代表一天的记录.
public class ChartTuple implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Evaluation codes stored in blgsugar_evaluations and in RandomValue.color.
	 */
	public static final int BLDSGR_HIGH = 0;
	public static final int BLDSGR_GOOD = 1;
	public static final int BLDSGR_LOW = 2;

	public String date_value;  // 源始日期字符串. 格式为2014-08-13.
	public String date_concise;
	public String _moment; // 一天中的时间, 具体到分钟, 比如23:11.
	public long last_modify_time; // 最后操作时间.
	
	/**
	 * Filled by evalute for situation 8, in ascending action_time order.
	 */
	public List<RandomValue> randoms = new ArrayList<RandomValue>();
	/**
	 * Indexed by situation, with 9 folded into 0. A situation outside 0–9 indexes past the array
	 * and throws. A later reading in the same slot overwrites the earlier one.
	 */
	public Float[] blgsugars = new Float[9];
	/**
	 * Unset entries hold 0, which equals BLDSGR_HIGH, so check the matching blgsugars entry for
	 * null first.
	 */
	public int[] blgsugar_evaluations = new int[9]; // 评定一下是升高,还是降低,还是正常.
	
	public static float FBG_high; // 早餐血糖控制目标:高
	public static float FBG_low; // 早餐血糖控制目标:低
	public static float NFBG_high; // 非早餐血糖目标控制:高
	public static float NFBG_low;// 非早餐血糖目标控制:低
	
	public boolean hasRandomData(){
		return randoms!=null && randoms.size()>0;
	}
	
	/**
	 * -1 in maxValue, minValue or avgValue means no reading has set it.
	 */
	public static class PieChartStats
	{
		public int rcdCountH;
		public int rcdCountN;
		public int rcdCountL;
		public float maxValue = -1, minValue = -1, avgValue = -1;
	}
	
	static String makeConciseDate(String date_value) throws Exception{
		Date dt = UtilDateTime.DF_yyyy_MM_dd.parse(date_value);
		return UtilDateTime.DF_M_d.format(dt);
	}
	
	/**
	 * Formats a millisecond timestamp as 24-hour HH:mm in the default time zone, e.g. "23:11".
	 */
	@SuppressLint("SimpleDateFormat")
	static String makeMoment(long date_value) throws Exception{
		java.text.SimpleDateFormat format=new java.text.SimpleDateFormat("HH:mm");
		return format.format(date_value);
		
	}
	
	/**
	 * Sorts lstRaw in place and clears chartTuples before refilling it. A null lstRaw returns
	 * empty stats and leaves chartTuples untouched.
	 */
	public static PieChartStats makeChartTupleFromRcds(List<RecordNew> lstRaw, List<ChartTuple> chartTuples, String dateStart, String dateEnd) throws Exception{
		PieChartStats pie = new PieChartStats();
		if(lstRaw==null) return pie;
		
		/// 按操作时间升序排序, 如2 3 1 排序为 1 2 3
		Collections.sort(lstRaw, new Comparator<RecordNew>(){
			// Long.compareTo avoids the overflow that subtracting two timestamps could cause.
			@Override public int compare(RecordNew rcdL, RecordNew rcdR) {
				return Long.valueOf(rcdL.action_time).compareTo(rcdR.action_time);
			}			
		});
		
		ChartTuple tpl = null;
		int i=0; float total = 0;
		String date_previous = "";
		chartTuples.clear();
		HashMap<String,ChartTuple> theMap = new HashMap<String, ChartTuple>();
		for(RecordNew rcd : lstRaw)
		{
			i++;
			String date = rcd._date_action;
			// Relies on each date's records sitting next to each other after the sort. If one date
			// appeared in two runs, the later tuple would replace the earlier one in theMap.
			if(!date.equals(date_previous))
			{
				if(tpl!=null) theMap.put(tpl.date_value, tpl);
				tpl = new ChartTuple();
				tpl.date_value = date;
				tpl.date_concise = makeConciseDate(tpl.date_value);
			}
			
			date_previous = date;
			
			int idx = rcd.content.bldsugar_situation;
			// Situation 9 shares array slot 0 with situation 0.
			if(idx == 9) idx = 0;
			tpl.blgsugars[idx] = rcd.content.bldsugar_value;
			total += rcd.content.bldsugar_value;
			
			// max starts at -1 and min uses -1 as "unset", so readings 5.2 and 8.0 give max 8.0
			// and min 5.2, both rounded by getRoundFloat.
			if(rcd.content.bldsugar_value>pie.maxValue) pie.maxValue = CommonFunction.getRoundFloat(rcd.content.bldsugar_value+"");
			if(pie.minValue==-1) pie.minValue = CommonFunction.getRoundFloat(rcd.content.bldsugar_value+"");
			if(rcd.content.bldsugar_value<pie.minValue) pie.minValue = CommonFunction.getRoundFloat(rcd.content.bldsugar_value+"");
			
			// Set before evalute so a situation-8 RandomValue gets this record's time; it ends as
			// the day's latest time.
			tpl._moment = makeMoment(rcd.action_time);
			tpl.blgsugar_evaluations[idx] = evalute(tpl, rcd.content.bldsugar_value, idx);
			
			switch(tpl.blgsugar_evaluations[idx])
			{
			case BLDSGR_HIGH:
				pie.rcdCountH +=1;
				break;
			case BLDSGR_GOOD:
				pie.rcdCountN +=1;
				break;
			case BLDSGR_LOW:
				pie.rcdCountL +=1;
				break;
				
			}
			
			// 是最后一条记录，还要放入map里
			if(i==lstRaw.size())
			{
				// The loop stores a tuple only when the date changes, so the final tuple is stored
				// here.
				theMap.put(tpl.date_value, tpl);
			}
		}
		
		// 根据开始时间和结束时间，计算所有的天数，为空的时间也要补上。 
		Date dtStart = UtilDateTime.DF_yyyy_MM_dd.parse(dateStart);
		Date dtEnd = UtilDateTime.DF_yyyy_MM_dd.parse(dateEnd);
		// Inclusive day count: 08-11 to 08-13 gives an interval of 2, plus 1, which makes 3.
		long size = UtilDateTime.getIntervalDaysOnly(dtStart, dtEnd)+1;
		// 算出平均值
		if(lstRaw.size()>0) pie.avgValue = CommonFunction.getRoundFloat(total/lstRaw.size()+"");
		
		// Map tuples whose dates fall outside the range are never added.
		for(int j=0; j<size; j++)
		{
			String strDate = UtilDateTime.DF_yyyy_MM_dd.format(dtEnd);
			if(theMap.containsKey(strDate))
			{
				chartTuples.add(theMap.get(strDate));
			}else
			{
				tpl = new ChartTuple();
				tpl.date_value = strDate;
				tpl.date_concise = makeConciseDate(tpl.date_value);
				chartTuples.add(tpl);
			}
			dtEnd = UtilDateTime.getPreviousDate_2(dtEnd);
		}
		
		return pie;
	}
	
	/**
	 * Above the high threshold means high, and at or below the low threshold means low, so a
	 * reading equal to NFBG_low 4.4 is BLDSGR_LOW. Situations outside 0–9 count as good.
	 */
	static int evalute(ChartTuple tpl,float bs_value, int bs_situation){
		switch(bs_situation)
		{
		case 1:
		case 3:
		case 5:  // 如果是餐前，用FBG去评定
			if(bs_value>FBG_high) return BLDSGR_HIGH;
			else if(bs_value<=FBG_low) return BLDSGR_LOW;
			else return BLDSGR_GOOD;
			
		case 0:
		case 2:
		case 4:
		case 6:
		case 7:
		case 9: // 其余时段用NFBG评定
			if(bs_value>NFBG_high) return BLDSGR_HIGH;
			else if(bs_value<=NFBG_low) return BLDSGR_LOW;
			else return BLDSGR_GOOD;
			
		case 8:
			// Added to tpl.randoms before its color is set; every branch below assigns a color.
			RandomValue randomValue = new RandomValue();
			
			randomValue.moment = tpl._moment;
			randomValue.valueString = bs_value+"";
			
			tpl.randoms.add(randomValue);
			if(bs_value>NFBG_high) 
			{
				randomValue.color = BLDSGR_HIGH;
				return BLDSGR_HIGH;
			}
			else if(bs_value<=NFBG_low) 
			{
				randomValue.color = BLDSGR_LOW;
				return BLDSGR_LOW;
			}
			else 
			{
				randomValue.color = BLDSGR_GOOD;
				return BLDSGR_GOOD;
			}
			
		default: return BLDSGR_GOOD;
		}
	}
}
