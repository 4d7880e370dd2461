/*
 * Sticky-header list adapter for a patient's blood sugar table, one row per ChartTuple. Each row
 * shows a date plus eight readings, each coloured by its evaluation. Tapping the date opens the
 * day's random records, and tapping the readings opens the day detail screen. Rows come from the
 * inner ViewHolder_Drug, which the base AdapterObj creates and fills. The adapter's patient id and
 * name are passed on to the detail screen. Header ids are the same for every position, so all rows
 * sit under a single header.
 */
package com.mirevio.byb.physician.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.dw.qlib.adapter.AdapterObj;
import com.dw.qlib.util.UtilMetrics;
import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.activity.patient.PatientDayInfoAct;
import com.mirevio.byb.physician.activity.patient.ShowRandomListAct;
import com.mirevio.byb.physician.model.patient.ChartTuple;
import com.mirevio.byb.physician.module.application.AppDctr;
import com.mirevio.byb.physician.util.CommonFunction;
import com.mirevio.byb.physician.util.UIUtil;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * 
 * 图表用的Adapter.
 */
public class ChartTableNewAdapter extends AdapterObj<ChartTuple> implements StickyListHeadersAdapter, SectionIndexer {

	
	static class ViewHolder {
		
	}
	
	/** 相对于宽度480的比例*/
	public static final float RATIO_480 = 0.0375f;
	
	private int entW;//检查项中的单位宽度
	private Context context;
	Activity mContext;
	private String patient_id,patient_name;

	
	
	public ChartTableNewAdapter(Context context, List<ChartTuple> data, String patient_id, String patient_name, String fromDate) {
		// Delegates to the three-argument constructor so the holder class and entW are set before
		// updateData fills the rows.
		this(context,patient_id, patient_name);
		this.context = context;
		updateData(data);
	}
	
	public ChartTableNewAdapter(Context context, final String patient_id, String patient_name) {
		super(context, ViewHolder_Drug.class);
		this.context = context;
		// One sixth of the screen width, rounded up; for a 480 px width, 80 + 0.5 rounds to 81.
		this.entW = Math.round(AppDctr.ScreenMetrics.x /6f + 0.5f);
																	
		this.patient_id = patient_id;
		this.patient_name = patient_name;
	}
	
	protected void setViewHolderClass(ViewHolder_Drug holdrClass) {

	}

	/**
	 * 数据视图保持器，ViewHolder 具体持有数据(T)相关的对应不同 View, (以便重用相应 View 来做优化)
	 */
	class ViewHolder_Drug extends ViewHolderObj {
		/**
		 * Eight slots, filled in order from tvIdNum, so both arrays must stay the same length.
		 */
		public TextView[] tvNums = new TextView[8];//时间的血糖值
		public TextView tvDate;//时间
		public int[] tvIdNum={R.id.tv1,R.id.tv2,R.id.tv3,R.id.tv4,R.id.tv5,R.id.tv6,R.id.tv7,R.id.tv8};//血糖值id
		public LinearLayout ll_itemLayout;
		
		public LinearLayout ll_sugars;//血糖值张布局
		public View v_indicator_randomdata;//随机记录的标识

		public ViewHolder_Drug() {
			super();
		}
		
		/** 创建该数据项用到的View，保持到holder以优化重用； 因此要求数据副本只要保持当前使用的子View引用即可； 若数据类无本质不同，可以只创建一个holder，否则可由子类改写来进行个性定制*/
		@Override
		protected View createViewAndMapHolder() {
			
			View convertView =  mInflater.inflate(R.layout.chart_item,null);
			tvDate = (TextView) convertView.findViewById(R.id.date);
			ll_sugars = (LinearLayout) convertView.findViewById(R.id.ll_sugars);
			v_indicator_randomdata = convertView.findViewById(R.id.v_indicator_randomdata);
			for (int i = 0; i < tvNums.length; i++) {
				tvNums[i] = (TextView) convertView.findViewById(tvIdNum[i]);
			}
			
			int mWidth_left = Math.round(entW * 0.2f);
			int mWidth = Math.round(entW * 0.1f);
			
			
			UtilMetrics.setFontSizeToDip(tvDate, 18);
			return convertView;
		}

		/** 持着数据(data)填充当前视图项 */
		@Override
		protected void populateItemView(View convertView, final ChartTuple tuple) {
			// Shows the second "-"-separated part of date_concise (for "x-y" it shows "y"), so a
			// value without "-" throws ArrayIndexOutOfBoundsException.
			tvDate.setText(tuple.date_concise.split("-")[1]+"");
			tvDate.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The tuple itself goes into the Intent, so ChartTuple must be Serializable or
					// Parcelable for putExtra to accept it.
					if(tuple.hasRandomData()){
						Intent i = new Intent(context, ShowRandomListAct.class);
						i.putExtra("chartTuple", tuple);
						context.startActivity(i);
					}else{
						UIUtil.showToast(_context, "当日没有随机记录");
					}
				}
			});
			ll_sugars.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent i= new Intent(context,PatientDayInfoAct.class);
					i.putExtra("fromDate", tuple.date_value);
					i.putExtra("patient_id", patient_id);
					i.putExtra("patient_name", patient_name);
					context.startActivity(i);
				}
			});
			
			v_indicator_randomdata.setVisibility(tuple.hasRandomData()?View.VISIBLE:View.INVISIBLE);
			
			// Reads indexes 0 to 7 of both blgsugars and blgsugar_evaluations, so each tuple needs
			// at least eight entries in each array.
			for (int i = 0; i < tvNums.length; i++) {
				setUI(tvNums[i], tuple.blgsugars[i], tuple.blgsugar_evaluations[i]);
			}
		}
	}
	
	protected long getItemId(ChartTuple data) {
		return 0;
	}
	
	/**
	 * Index 0 is the high colour, 1 normal and 2 low; setUI indexes this array with the evaluation
	 * value, so evaluations outside 0 to 2 throw.
	 */
	int[] colors = {
			_context.getResources().getColor(R.color.chart_table_text_high),
			_context.getResources().getColor(R.color.chart_table_text_normal),
			_context.getResources().getColor(R.color.chart_table_text_low),
	};
	
	private void setUI(TextView tv, Float value, int type) {
		// 按评估类型设置颜色
		tv.setTextColor(colors[ type ]);

		UtilMetrics.setFontSizeToDip(tv, 18);
		
		// A missing reading shows "-"; otherwise the value goes through
		// CommonFunction.getRoundFloat as a string.
		if (null == value) {
			tv.setText("-");
		} else {
			tv.setText(CommonFunction.getRoundFloat(""+value) + "");
		}
	}

	
	@Override
	public Object[] getSections() {
		return null;
	}

	@Override
	public int getPositionForSection(int section) {
		return 0;
	}

	@Override
	public int getSectionForPosition(int position) {
		return 0;
	}
	
	class HeaderViewHolder {
		TextView text;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderViewHolder holder;
		if (convertView == null) {
			holder = new HeaderViewHolder();
			convertView = mInflater.inflate(R.layout.part_chart_header_new, parent, false);
			convertView.setTag(holder);
		} else {
			holder = (HeaderViewHolder) convertView.getTag();
		}
		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		// Every position returns the same id (the row count), so the sticky list treats the whole
		// table as one section under one header.
		return _dataEntries.size();
	}

	@Override
	protected void setViewHolderClass(Class<? extends com.dw.qlib.adapter.AdapterObj<ChartTuple>.ViewHolderObj> holdrClass) {
		// Ignores the argument and always uses ViewHolder_Drug, so the base class builds rows with
		// this holder whatever is passed in.
		_viewHolderClass = ViewHolder_Drug.class;
	}
}
