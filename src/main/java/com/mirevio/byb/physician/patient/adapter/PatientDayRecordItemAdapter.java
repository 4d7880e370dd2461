/*
 * Shows one day's patient records as one-line text summaries, with the summary chosen by the
 * record's numeric type. Medication records are resolved to a drug name through the local
 * MedicineDao. Tapping a row passes the record and the adapter's mType to the listener set with
 * setDayRecordItemClickListener.
 */
package com.mirevio.byb.physician.patient.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.framework.WApplication;
import com.mirevio.byb.physician.patient.view.PatientDayBaseListView;
import com.alnedex.common.adapter.TAdapter;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.pd.db.entity.Medicine;
import com.alnedex.pd.db.entity.MedicineDao;
import com.alnedex.pd.db.entity.Rcd;
import com.alnedex.pd.record.content.drug.TempDrugContent;
import com.alnedex.pd.record.content.food.FoodContent;
import com.alnedex.pd.record.content.hw.HWContent;
import com.alnedex.pd.record.content.pressure.BloodPressureContent;
import com.alnedex.pd.record.content.sport.SportContent;
import com.alnedex.pd.utility.DictionaryUtility_;

import org.joda.time.DateTime;

public class PatientDayRecordItemAdapter extends TAdapter<Rcd> {

	public PatientDayRecordItemAdapter(Context con) {
		super(con, DayRecordViewHolder.class);
	}

	/**
	 * Optional; while it is null, taps on rows do nothing.
	 */
	public PatientDayBaseListView.DayRecordItemClickListener mDayRecordItemClickListener;

	public void setDayRecordItemClickListener(PatientDayBaseListView.DayRecordItemClickListener dayRecordItemClickListener) {
		this.mDayRecordItemClickListener = dayRecordItemClickListener;
	}

	/**
	 * Not interpreted here; it is only passed through to the click listener.
	 */
	public int mType;

	public void setType(int type) {
		this.mType = type;
	}

	public class DayRecordViewHolder extends ViewHolderObj {

		private TextView mTextView;

		/**
		 * Each holder takes the Medicine DAO from the application's DAO session.
		 */
		MedicineDao mDrugDao = ((WApplication) _context.getApplicationContext()).getDaoSession().getMedicineDao();

		public DayRecordViewHolder() {
			super();
		}

		@Override
		protected void populateItemView(View viewContdent, final Rcd data, int index) {
			String str = "";
			// getType must hold a decimal integer or parseInt throws. Types not listed below, such
			// as 1 or 4, leave the text empty.
			int typeRecord = Integer.parseInt(data.getType());
			switch(typeRecord){
			case 0:
			case 8:
				// Types 0 and 8 share this path: only the first drug's ID is looked up, and its
				// name is shown only when a matching Medicine row exists.
				TempDrugContent recordDrugContent = data.getContent(TempDrugContent.class);
				if (recordDrugContent != null && recordDrugContent.drugs != null && !recordDrugContent.drugs.isEmpty()) {
					Medicine drugInfo = mDrugDao.queryBuilder().where(MedicineDao.Properties.Id.eq(recordDrugContent.drugs.get(0).drug_id)).unique();
					if (drugInfo != null) {
						str = drugInfo.getName();
					}
				}
				break;
			case 2:
				SportContent recordSportContent = data.getContent(SportContent.class);
				if (recordSportContent != null) {
					// exercise_level is parsed as an integer and turned into display text by a
					// dictionary lookup under the key "8".
					str = DictionaryUtility_.getInstance_(_context).stringFromId("8",Integer.parseInt(recordSportContent.exercise_level));
				}
				break;
			case 3:
				FoodContent fc = data.getContent(FoodContent.class);
				if(fc!=null){
					str = fc.meal_name;
				}
				break;
			case 7:
				HWContent hw = data.getContent(HWContent.class);
				if(hw!=null){
					// Weight and height are passed to formatString together with their unit
					// strings and a comma separator.
					str = CommonUtility.formatString(hw.weight, "kg", ",",hw.height,"cm");
				}
				break;
			case 5:
				// this type shows no text
				break;
			case 6:
				BloodPressureContent bpContent = data.getContent(BloodPressureContent.class);
				if(bpContent!=null){
					// Only the high value is shown, followed by "mmHg".
					str = bpContent.bldpressure_h_value + "mmHg";
				}
				break;
			case 9:
				// action_time is parsed as milliseconds since the epoch and formatted in the
				// default time zone.
				DateTime dateTime = new DateTime(Long.parseLong(data.getAction_time()));
				str = dateTime.toString("yyyy-MM-dd HH:mm");
				break;
			}
			mTextView.setText(str);
			// A new listener is attached on each bind, so it captures this row's record. mType is
			// read at click time, so a later setType changes what the click reports.
			mTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mDayRecordItemClickListener != null) {
						mDayRecordItemClickListener.onRecordItemClick(data, mType);
					}
				}
			});
		}

		@Override
		protected View createViewAndMapHolder() {
			View convertView = mInflater.inflate(R.layout.item_patient_day_record, null);
			mTextView = (TextView) convertView.findViewById(R.id.tv_name);
			return convertView;
		}
	}
}
