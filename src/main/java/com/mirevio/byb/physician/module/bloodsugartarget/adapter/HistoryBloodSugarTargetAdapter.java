/*
 * Binds each BloodSugarTarget to one row of the history list. The base adapter is given the holder
 * class. For each new row the holder inflates the row layout and keeps references to its views.
 * populateItemView then writes the doctor's avatar and name, the date range, the limit values and
 * the hba1c percentage into those views.
 */
package com.mirevio.byb.physician.module.bloodsugartarget.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.adapter.TAdapter;
import com.mirevio.byb.physician.model.BloodSugarTarget;
import com.alnedex.common.utility.CommonUtility;
import com.alnedex.common.widget.image.ImageLoaderView;

public class HistoryBloodSugarTargetAdapter extends TAdapter<BloodSugarTarget>{

    public HistoryBloodSugarTargetAdapter(Context con) {
        super(con, ViewHolder_HistoryBloodSugarTarget.class);
    }
    
     class ViewHolder_HistoryBloodSugarTarget extends TAdapter<BloodSugarTarget>.ViewHolderObj{
        private ImageLoaderView avatar;
        private TextView name,time,empty_stomach,meal2,meal1,lower_limit,saccharification;
        @Override
        protected void populateItemView(View convertView, BloodSugarTarget bloodSugarTarget, int position) {
           avatar.loadImage(bloodSugarTarget.avatar,R.drawable.doctor_default_avater);
           name.setText(bloodSugarTarget.doctorName);
           // The range is shown as fromTime, then " 至 ", then toTime.
           time.setText(bloodSugarTarget.fromTime+" 至 "+bloodSugarTarget.toTime);
           // Meal values get a "<" prefix, which marks them as upper limits. The lower_limit value
           // further down is shown without any prefix.
           empty_stomach.setText("<"+bloodSugarTarget.beforeMeal);
           meal2.setText("<"+bloodSugarTarget.afterMeal);
           // When CommonUtility reports oneHourAfterMeal as null, the row shows a fixed "<7"
           // instead of the field.
           if(CommonUtility.Utility.isNull(bloodSugarTarget.oneHourAfterMeal)){
               meal1.setText("<"+"7");
           }else{
               meal1.setText("<"+bloodSugarTarget.oneHourAfterMeal);
           }
           lower_limit.setText(bloodSugarTarget.lowLimit);
           // The hba1c value is followed by a percent sign.
           saccharification.setText(bloodSugarTarget.hba1c+"%");
        }

        @Override
        protected View createViewAndMapHolder() {
            // Inflated with no parent. The views found below are kept in this holder, so
            // populateItemView can fill them without looking them up again.
            View convertView = mInflater.inflate(R.layout.item_history_bloodsugar_target, null);
            avatar = (ImageLoaderView)convertView.findViewById(R.id.avatar);
            name = (TextView)convertView.findViewById(R.id.name);
            time = (TextView)convertView.findViewById(R.id.time);
            empty_stomach = (TextView)convertView.findViewById(R.id.empty_stomach);
            meal2 = (TextView)convertView.findViewById(R.id.meal2);
            meal1 = (TextView)convertView.findViewById(R.id.meal1);
            lower_limit = (TextView)convertView.findViewById(R.id.lower_limit);
            saccharification = (TextView)convertView.findViewById(R.id.saccharification);
            return convertView;
        }
    }

}
