/*
 * Binds RecordNew records to item_rcd rows for a discharge-summary list, each row showing date,
 * time, type icon, notes and one of two ViewFlipper children. getView picks a branch from
 * RecordNew.Type. Text-like records such as drug, exercise and meal fill item text, an optional
 * calorie line and a first-picture thumbnail. Blood sugar, blood pressure and height/weight fill a
 * value and a unit instead, with blood values coloured against limits from
 * ManageGoal.getManageGoal(). idxContentDisplay then picks the visible flipper child, so the
 * branch that fills views and the child shown must cover the same type set.
 */
package com.mirevio.byb.physician.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.model.patient.ManageGoal;
import com.mirevio.byb.physician.model.patient.RecordNew;
import com.mirevio.byb.physician.module.application.AppDctr;
import com.mirevio.byb.physician.util.Constants;
import com.mirevio.byb.physician.util.Util;
import com.mirevio.byb.physician.view.ScaleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 出院小结 内容
 */
public class PatientOutHospitalAdapt extends SimpleBaseAdapter<RecordNew>
{
	Activity mContext;
	public PatientOutHospitalAdapt(List<RecordNew> mObjects,Activity context) {
		super(mObjects, context);
		mContext=context;
		// Row height in pixels for 56dp; getView derives the photo padding from it.
		entH=Util.dip2px(mContext, 56);
	}
	
	private int entH;
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) 
	{
		// A new holder is built on every call; on a recycled row it is replaced by the tagged one,
		// so only the first-bind path uses it.
		ViewHolder holder = new ViewHolder();
        final RecordNew recordItem=getItem(position);
		if(convertView == null){
			convertView = inflater.inflate(R.layout.item_rcd, null);
			holder.tv_time=(TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_date=(TextView) convertView.findViewById(R.id.tv_date);
			holder.tv_items=(TextView) convertView.findViewById(R.id.tv_items);
			holder.tv_notes=(TextView) convertView.findViewById(R.id.tv_notes);
			holder.tv_items_2nd=(TextView) convertView.findViewById(R.id.tv_items_2nd);
			holder.img_type=(ScaleImageView)convertView.findViewById(R.id.img_type);
			holder.lyt_photo=(RelativeLayout) convertView.findViewById(R.id.lyt_photo);
			holder.iv_photo=(ImageView) convertView.findViewById(R.id.iv_photo);
			holder.flp=(ViewFlipper) convertView.findViewById(R.id.flp);
			holder.tv_unit=(TextView) convertView.findViewById(R.id.tv_unit);
			holder.iv_indicator=(ImageView) convertView.findViewById(R.id.iv_indicator);
			holder.iv_notes=(ImageView)convertView.findViewById(R.id.iv_notes);
			holder.tv_val=(TextView) convertView.findViewById(R.id.tv_val);

			int h3 = Math.round(entH*0.3f);
			// Photo padding is 8% of the row height, e.g. 112 px gives round(8.96) = 9 px on each
			// side.
			int h4 = Math.round(entH*0.08f);
			
			holder.lyt_photo.setPadding(h4, h4, h4, h4);

			holder.tv_time.setTextScaleX(1.1f);//时间 宽度
			
			// The holder is stored as the tag so later binds of this recycled view skip the
			// findViewById lookups.
			convertView.setTag(holder);
		}
		else
			holder=(ViewHolder) convertView.getTag();
		// Long.valueOf yields a Long, which SimpleDateFormat reads as epoch milliseconds in the
		// device's default time zone; the date and time go to separate views.
		SimpleDateFormat formatter = new SimpleDateFormat("yy/MM/dd"); 
		holder. tv_date.setText(formatter.format(Long.valueOf(recordItem.action_time)));
		SimpleDateFormat formatterTime = new SimpleDateFormat("HH:mm"); 
		holder.tv_time.setText(formatterTime.format(Long.valueOf(recordItem.action_time)));
		RecordNew.Type tp = RecordNew.Type.getType(recordItem.type);
		// strType defaults to the type label; the blood-sugar branch replaces it with the
		// situation label.
		String strType=Constants.stringFromId("ID_RCD_TYPE",recordItem.type);
		String strUnit="";
		String strVal="";
		switch(tp) {
		case DRUG:
		case EXERCISE:
		case UNWELL:
		case OHTER:
		case INSULIN:
		case EXAM:
			holder.tv_items_2nd.setVisibility(View.GONE);
			// fall through: text items share the meal layout
		case MEAL:
			// Text types other than MEAL had the calorie line hidden just above and get it back
			// only when content has a positive meal_cal.
			if (recordItem.content!=null) {
				if (recordItem.content.meal_cal>0) {
					holder.tv_items_2nd.setVisibility(View.VISIBLE);
					holder.tv_items_2nd.setText(recordItem.content.meal_cal+"卡");
				}
				else
					holder.tv_items_2nd.setVisibility(View.GONE);
			}
			String strItems=recordItem.getItemsText();
			holder.tv_items.setText(strItems);
			// Only the first picture is shown, loaded from its URL with an "_240" suffix, and
			// ph_img is used as both placeholder and error image.
			boolean hasPic=recordItem.pictures!=null&&recordItem.pictures.size()>0;
			if (hasPic) {
				holder.lyt_photo.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(recordItem.pictures.get(0).picture+"_240", holder.iv_photo,
						AppDctr.getDisplayImageOptions(R.drawable.ph_img, R.drawable.ph_img, false));
			}
			else
				holder.lyt_photo.setVisibility(View.GONE);
			break;
			
		case BLOOD:
		case BLDPRESSURE:
		case WH:
			// Indicator and colour are reset first so a recycled row never keeps the previous
			// record's high/low marking.
			holder.iv_indicator.setVisibility(View.GONE);
			holder.tv_val.setTextColor(Color.BLACK);
			switch(tp) {
			case BLOOD:
				String strBldSituation=Constants.stringFromId("ID_BLD_SITUATION",recordItem.content.bldsugar_situation);
				strType=strBldSituation;
				holder.tv_items.setText(strType);
				strUnit="mmol/L";
				strVal=recordItem.content.bldsugar_value+"";
				ManageGoal goal = ManageGoal.getManageGoal();//得到管理目标
				float high=0,low=0;
				// Odd situation codes other than 7 use the FBG_high/FBG_low limits; code 7 and
				// even codes use the NFBG_ pair, e.g. 3 uses FBG while 4 and 7 use NFBG.
				// Float.parseFloat throws if a goal string is null or not numeric.
				if (recordItem.content.bldsugar_situation%2!=0
						&&recordItem.content.bldsugar_situation!=7) {
					high=Float.parseFloat(goal.FBG_high);
					low=Float.parseFloat(goal.FBG_low);
				}
				else {
					high=Float.parseFloat(goal.NFBG_high);
					low=Float.parseFloat(goal.NFBG_low);
				};

				//---红色标记
				if(recordItem.content.bldsugar_value>high){
					holder.iv_indicator.setVisibility(View.VISIBLE);
					holder.iv_indicator.setImageResource(R.drawable.ic_high_red);
					holder.tv_val.setTextColor(Color.RED);
				}else if(recordItem.content.bldsugar_value<low){
					holder.iv_indicator.setVisibility(View.VISIBLE);
					holder.iv_indicator.setImageResource(R.drawable.ic_low_blue);
					holder.tv_val.setText(strVal);
					holder.tv_val.setTextColor(Color.BLUE);
				}else{
					holder.iv_indicator.setVisibility(View.GONE);
					holder.tv_val.setTextColor(Color.BLACK);
				}
				break;
			case BLDPRESSURE:
				strUnit="mmHg";
				ManageGoal goal1 = ManageGoal.getManageGoal();//得到管理目标
				// Each pressure value is wrapped in a font tag: red when above the goal field it
				// is compared with, blue when below, #107353 when equal.
				if(recordItem.content.bldpressure_h_value>Float.parseFloat(goal1.systolic_pressure_low)){
					strVal="<font color='red'>"+ recordItem.content.bldpressure_h_value+"</font>";	
				}else
				if(recordItem.content.bldpressure_h_value<Float.parseFloat(goal1.systolic_pressure_low))
					strVal="<font color='blue'>"+ recordItem.content.bldpressure_h_value+"</font>";
				else
					strVal="<font color='#107353'>"+ recordItem.content.bldpressure_h_value+"</font>";
				// Systolic and diastolic are joined as "systolic / diastolic", each coloured on
				// its own.
				strVal+=" / " ;
				if(recordItem. content.bldpressure_l_value>Float.parseFloat(goal1.diastolic_pressure_low))
					strVal+="<font color='red'>"+recordItem.content.bldpressure_l_value+"</font>" ;
				else
				if(recordItem.content.bldpressure_l_value<Float.parseFloat(goal1.diastolic_pressure_low))
					strVal+="<font color='blue'>"+recordItem.content.bldpressure_l_value+"</font>" ;
				else
					strVal+="<font color='#107353'>"+recordItem.content.bldpressure_l_value+"</font>" ;
				holder.tv_items.setText(strType);
				break;
			case WH:
				strUnit="cm / kg";
				// Height and weight share one value text under the combined unit "cm / kg".
				strVal=recordItem.content.height+" / "+recordItem.content.weight;

				holder.tv_items.setText(strType);
				break;
			default:
				break;
			}
			// All three value types pass through Html.fromHtml; blood-sugar and height/weight
			// strings hold no tags and render as plain text.
			holder.tv_val.setText(Html.fromHtml(strVal));
			holder.tv_unit.setText(strUnit);
			break;
		// Types outside both groups fill neither layout but still get notes, icon and flipper
		// choice below.
		default:
			break;
		}
		String temp = recordItem.getItemsNotes() ;
		// INVISIBLE rather than GONE keeps the notes icon's space, so the row layout does not
		// shift between records with and without notes.
		if(!TextUtils.isEmpty(temp))
			holder.iv_notes.setVisibility(View.VISIBLE);
		else
          holder.iv_notes.setVisibility(View.INVISIBLE);

		String strNotes=recordItem.getItemsNotes();
		holder.tv_notes.setText(strNotes);
		// type indexes iconForTypes directly, so a type outside the array bounds throws
		// ArrayIndexOutOfBoundsException.
		holder.img_type.setImageResource(RecordNew.iconForTypes[recordItem.type]);	
		
		// Set after both layouts are filled, so only the child matching this record's branch is
		// visible.
		holder.flp.setDisplayedChild(idxContentDisplay(recordItem.type));
		return convertView;
	}
	/**
	 * Flipper child to show: 1 for value records (blood sugar, blood pressure, height/weight), otherwise 0.
	 */
	private final int idxContentDisplay(int rcdType)
	{		
		int idx=0;
		RecordNew.Type tp = RecordNew.Type.getType(rcdType);
		switch(tp) {
		case BLDPRESSURE:
		case BLOOD:
		case WH:
			idx=1;
			break;
		default:
			break;
		}
		return idx;
	}

	/**
	 * Child views of one item_rcd row, kept in the row's tag so recycled rows skip repeated
	 * lookups.
	 */
	class ViewHolder {
		TextView tv_date,tv_time;
		TextView tv_items;
		TextView tv_notes;
		TextView tv_items_2nd;
		ScaleImageView  img_type;
		RelativeLayout lyt_photo;
		ImageView iv_photo, iv_alarm,iv_notes;
		RelativeLayout lyt_type;
		ViewFlipper flp;
		TextView tv_val;
		TextView tv_unit;
		ImageView iv_indicator;
	}
}
